/*
 * Shows six menu buttons that each open DetailActivity, and a back button; both paths first show
 * an interstitial ad if one is held. Each resume without a held ad hides the content behind a
 * loading layout while loadInterstitial runs. Its load callback then reveals the content and
 * starts the banner load. A consent flag in shared preferences chooses personalized or
 * non-personalized requests, and the consent form rewrites it. A click or finish() sets nextIntent
 * and pendingNavigation; proceedAfterAd reads them once the ad closes or cannot show, and either
 * starts the detail screen or closes this one.
 */
package com.eltara.zoo_animals_mod_mcpe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class AnimalMenuActivity extends AppCompatActivity {

    /**
     * Preference file name; MainActivity declares the same value, so both screens read and write
     * one consent flag.
     */
    public static final String PREFS_NAME = "dszrlyyrvzcr";
    /**
     * Key of the boolean consent flag: true means personalized requests, false means requests
     * carrying the non-personalized extra.
     */
    private static final String CONSENT_KEY = "by3hlvmenmu";
    /**
     * Intent queued by the last menu-button click; only proceedAfterAd starts it, and only while
     * pendingNavigation is true.
     */
    private Intent nextIntent;
    /**
     * Set true by each menu-button click and false by finish(), so it records which path led to
     * the ad. Example: tapping the third button sets it true, and dismissing the ad then starts
     * DetailActivity with the third extra set to "3".
     */
    private boolean pendingNavigation;

    /**
     * A loaded interstitial that has not yet been shown; it is set to null as soon as the ad is
     * displayed or fails to display, which is what makes onResume request a fresh one.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private ConsentForm consentForm;
    /**
     * Chooses between the two request forms in both load methods; read from preferences in
     * onCreate and updated when the consent form closes.
     */
    private boolean personalizedAds;


    /**
     * Loads the interstitial ad; the banner ad is loaded once it has loaded or failed.
     */
    private void loadInterstitial() {

        // Load an ad.
        AdRequest adRequest;
        // The else branch attaches the AdMob "npa" extra with value "1", which asks for
        // non-personalized ads; the if branch sends a plain request.
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The load is asynchronous; whichever callback below runs reveals the content, so the
        // buttons stay hidden until the ad has either arrived or failed.
        InterstitialAd.load(this, getString(R.string.Wocsokqngnb8jvpok), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        // This callback drives what happens after the ad, so it is attached before
                        // any show() call can reach the ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            /**
                             * Called if displaying the ad fails.
                             */
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                // Clearing the field before proceedAfterAd matters: if that leads
                                // to finish(), finish sees no ad and calls super.finish() rather
                                // than showing the failed ad again.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            /**
                             * Called when fullscreen content is dismissed.
                             */
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The field was already cleared in onAdShowedFullScreenContent, so
                                // a finish() reached from here closes the screen directly.
                                proceedAfterAd();
                            }

                            /**
                             * Called when fullscreen content is shown.
                             */
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Dropping the reference makes each ad single-use and lets the
                                // next onResume, for example on return from DetailActivity, load a
                                // new one.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // With no ad held, button taps go straight to proceedAfterAd and the next
                        // resume retries the load.
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * Shows interstitial ad.
     */
    private void showInterstitial() {
        // The banner is hidden on both paths; it reappears only when a later loadBannerAd reports
        // a successful load.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AnimalMenuActivity.this);
        } else {
            // No ad held, because loading failed or the ad was already used, so navigation or
            // closing happens at once.
            proceedAfterAd();
        }
    }

    /**
     * Shows GDPR consent form.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.B9r1pb4t));
        } catch (MalformedURLException e) {
        }
        // The form offers both personalized and non-personalized choices; show() is called only
        // from onConsentFormLoaded, after load() at the end has fetched the form.
        consentForm = new ConsentForm.Builder(AnimalMenuActivity.this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED stores true; every other status stores false. The
                        // personalizedAds field follows, for the ads this screen loads next.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(CONSENT_KEY, true)
                                    .commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(CONSENT_KEY, false)
                                    .commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .build();
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three views are looked up here because onResume, which runs next, toggles both
        // layouts, and the load callbacks later use the banner.
        setContentView(R.layout.yizj6l4keo7nmct);
        loadingLayout = findViewById(R.id.Pbzzizhh6po);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.tnlzpwp3qetl);

        // Personalized ads are assumed when nothing is stored.
        personalizedAds = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).
                getBoolean(CONSENT_KEY, true);

        // Back goes through the overridden finish(), so a held ad is shown before the screen
        // closes.
        Button backButton = findViewById(R.id.Pvach7dwayt5t);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button firstButton = findViewById(R.id.Rvrnqvdwmeztynoga);
        Button secondButton = findViewById(R.id.wpju6jc08jq0tlum);
        Button thirdButton = findViewById(R.id.Xrrrcoq);
        Button fourthButton = findViewById(R.id.cpt2xavt);
        Button fifthButton = findViewById(R.id.zct6t9r2meb);
        Button sixthButton = findViewById(R.id.ukv9vej1witwpf5);

        // The six listeners differ only in the value of the third extra, "1" to "6"; the other
        // three extras are identical. Each queues its intent and calls showInterstitial, which
        // opens it once the ad is dismissed or unavailable.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingNavigation = true;
                nextIntent = new Intent(AnimalMenuActivity.this, DetailActivity.class);
                nextIntent.putExtra("hfimup4ewfe6ykfm", "2");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "1");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.P53rdl0hlgkhcx));
                showInterstitial();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingNavigation = true;
                nextIntent = new Intent(AnimalMenuActivity.this, DetailActivity.class);
                nextIntent.putExtra("hfimup4ewfe6ykfm", "2");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "2");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.P53rdl0hlgkhcx));
                showInterstitial();
            }
        });
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingNavigation = true;
                nextIntent = new Intent(AnimalMenuActivity.this, DetailActivity.class);
                nextIntent.putExtra("hfimup4ewfe6ykfm", "2");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "3");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.P53rdl0hlgkhcx));
                showInterstitial();
            }
        });
        fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingNavigation = true;
                nextIntent = new Intent(AnimalMenuActivity.this, DetailActivity.class);
                nextIntent.putExtra("hfimup4ewfe6ykfm", "2");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "4");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.P53rdl0hlgkhcx));
                showInterstitial();
            }
        });
        fifthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingNavigation = true;
                nextIntent = new Intent(AnimalMenuActivity.this, DetailActivity.class);
                nextIntent.putExtra("hfimup4ewfe6ykfm", "2");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "5");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.P53rdl0hlgkhcx));
                showInterstitial();
            }
        });
        sixthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingNavigation = true;
                nextIntent = new Intent(AnimalMenuActivity.this, DetailActivity.class);
                nextIntent.putExtra("hfimup4ewfe6ykfm", "2");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "6");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.P53rdl0hlgkhcx));
                showInterstitial();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ad is requested only when none is held: on first resume, after a failed load, and
        // after one has been shown or has failed to show.
        if (interstitialAd == null) {
            // Hiding the content during the load keeps the buttons out of reach until the ad
            // outcome is known.
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitial();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the privacy URL string with ACTION_VIEW; any exception, such as no app able to
        // handle it, is caught and the tap has no effect.
        if (id == R.id.hjpoesnu) {
            // privacy policy
            String url = getString(R.string.B9r1pb4t);
            Uri uri = Uri.parse(url);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        } else if (id == R.id.yzxnzuusrbozpdvs) {
            // GDPR settings
            try {
                // Any exception while building or loading the consent form is caught and ignored,
                // leaving the screen unchanged.
                showConsentForm();
            } catch (Exception e) {
            }
        }

        // Returns true for every item, matched or not, so the selection counts as handled here.
        return true;
    }

    @Override
    public void finish() {
        // Clearing pendingNavigation makes the ad's dismissal lead back to finish() rather than to
        // a queued detail screen.
        bannerAd.setVisibility(View.GONE);
        pendingNavigation = false;
        // With an ad held, the screen does not close yet. show() displays the ad, its
        // shown-callback clears the field, and on dismissal proceedAfterAd calls finish() again,
        // which now reaches super.finish(). Example: back tapped with a loaded ad takes two
        // finish() calls to close.
        if (interstitialAd != null) {
            interstitialAd.show(AnimalMenuActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * Runs after an ad is dismissed or fails to show, or at once when none is held; a pending
     * click starts its DetailActivity, otherwise the screen closes.
     */
    private void proceedAfterAd() {
        if (pendingNavigation) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }


    /**
     * Loads the banner ad and shows it once it has loaded.
     */
    private void loadBannerAd() {

        // Same request choice as loadInterstitial, read from the field at call time, so a consent
        // change applies to the next banner load.
        AdRequest adRequest;
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The banner stays hidden until onAdLoaded makes it visible; a failed load changes
        // nothing, so it stays hidden.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

}
