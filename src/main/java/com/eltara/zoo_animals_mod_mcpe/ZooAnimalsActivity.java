/*
 * Runs a menu screen of six buttons that each open DetailActivity, with an interstitial ad shown
 * first and a banner ad below. On each resume without a ready interstitial, it hides the content
 * behind a loading layout and loads one. Either outcome of that load reveals the content and then
 * starts the banner. Button taps and finish() both go through the interstitial, whose dismissal or
 * show failure reaches continueAfterAd(), which either starts the queued nextIntent or finishes.
 * The personalizedAds flag, read from shared preferences at creation and updated by the consent
 * form, chooses between a plain ad request and one marked non-personalized.
 */
package com.eltara.zoo_animals_mod_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public class ZooAnimalsActivity extends AppCompatActivity {

    /**
     * Holds a loaded interstitial that has not been shown yet; null means none is ready. It is
     * cleared once the ad shows or fails to show, which lets a later finish() fall through to
     * super.finish() and lets onResume() load a new one.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Name of the private shared-preferences file where the consent choice is stored under
     * PERSONALIZED_ADS_KEY.
     */
    public static final String PREFS_NAME = "dszrlyyrvzcr";
    /**
     * loadingLayout and contentLayout are always toggled as a pair: loading is visible only while
     * an interstitial request is in flight.
     */
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    // Consent management
    private ConsentForm consentForm;
    private static final String PERSONALIZED_ADS_KEY = "by3hlvmenmu";
    /**
     * True sends a plain ad request, and false adds the non-personalized extra. It is read once in
     * onCreate() and changed in memory by the consent form, so a new choice applies to the next ad
     * load without a restart.
     */
    private boolean personalizedAds;

    // Track if the next activity should be launched after the interstitial is dismissed
    private boolean shouldLaunchNextOnClose;

    /**
     * Queued by a button before the interstitial and replaced on each tap. continueAfterAd() reads
     * it only when shouldLaunchNextOnClose is true.
     */
    private Intent nextIntent;

    /**
     * Uses the same personalization rule as loadBannerAd(). On success and on failure it reveals
     * the content before calling loadBannerAd(), so the banner load always follows the reveal.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" tells the AdMob adapter to serve non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(
                this,
                getString(R.string.wh11hw5a0it8av),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        // The callbacks are attached at load time so that both dismissal and show
                        // failure end in continueAfterAd().
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Dismissal does not touch interstitialAd, but
                                        // onAdShowedFullScreenContent() has already nulled it. A
                                        // finish() reached from here therefore calls
                                        // super.finish() instead of showing the ad again.
                                        continueAfterAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        continueAfterAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared as soon as the ad is on screen, so the next
                                        // onResume() sees null and requests a fresh ad.
                                        interstitialAd = null;
                                    }
                                });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // The content is revealed anyway; with interstitialAd null, taps and
                        // finish() proceed with no ad.
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    // If an interstitial is ready, show it; continueAfterAd() runs once it is closed.
    // Without an interstitial, continue right away.
    private void showInterstitialAd() {
        // The banner stays hidden until loadBannerAd() gets another ad, for example after
        // onResume() reloads on return.
        adView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            continueAfterAd();
        }
    }

    // Loads the consent form
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, the exception is ignored and the builder receives
            // null.
            privacyUrl = new URL(getString(R.string.B9r1pb4t));
        } catch (MalformedURLException e) {
        }
        consentForm =
                new ConsentForm.Builder(this, privacyUrl)
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .withListener(
                                new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        // The form is shown only after it has loaded; the load()
                                        // call at the end of loadConsentForm() starts that load.
                                        consentForm.show();
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                    }

                                    @Override
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Any status other than PERSONALIZED, including an unknown
                                        // one, counts as non-personalized. The in-memory flag
                                        // affects the next ad request, while the saved value is
                                        // only read in the next onCreate().
                                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                                            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean(PERSONALIZED_ADS_KEY, true);
                                            // commit() writes the preference synchronously on the
                                            // calling thread.
                                            editor.commit();
                                        } else {
                                            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean(PERSONALIZED_ADS_KEY, false);
                                            editor.commit();
                                        }
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                    }
                                })
                        .build();
        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when no ad is waiting: on first start, after an ad was shown, or after a
        // failed load. The content stays hidden until a load callback fires.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items inflated here are handled in onOptionsItemSelected().
        getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
        return true;
    }

    // Single point of continuation after ad is closed or fails.
    // If an action was queued, execute it. Otherwise, just finish.
    private void continueAfterAd() {
        // Example: tapping the third button sets the flag and queues an intent with
        // "Ish12hi6i"="3", so this branch starts DetailActivity. From the back button the flag is
        // false, so finish() runs, and because interstitialAd is null by then, the activity ends.
        if (shouldLaunchNextOnClose) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The listener is set right after loadAd(). onAdLoaded reveals the banner that
        // showInterstitialAd() or finish() hid, and a failed load leaves it hidden.
        adView.loadAd(adRequest);
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    // When finish is called, we first try to show an ad.
    // After the ad is closed, continueAfterAd() calls finish() again to really finish.
    @Override
    public void finish() {
        adView.setVisibility(View.GONE);
        shouldLaunchNextOnClose = false; // A plain finish should not launch anything
        // Trace for the back button: ad ready, show(), then onAdShowedFullScreenContent nulls the
        // field. Dismissal calls continueAfterAd(), the flag is false, finish() runs again, the
        // field is null, and super.finish() ends the activity.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // If no ad, finish immediately.
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views must be looked up here, because onResume() and the ad callbacks use them
        // without null checks.
        setContentView(R.layout.xcz0i3ixmuwndbvp7);
        loadingLayout = findViewById(R.id.Pbzzizhh6po);
        adView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.tnlzpwp3qetl);
        SharedPreferences prefs =
                getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored choice this defaults to personalized.
        personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);

        Button backButton = findViewById(R.id.Pvach7dwayt5t);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish(), so leaving by this button may show the
                // interstitial first.
                finish();
            }
        });

        Button firstButton = findViewById(R.id.Rvrnqvdwmeztynoga);
        Button secondButton = findViewById(R.id.wpju6jc08jq0tlum);
        Button thirdButton = findViewById(R.id.Xrrrcoq);
        Button fourthButton = findViewById(R.id.cpt2xavt);
        Button fifthButton = findViewById(R.id.zct6t9r2meb);
        Button sixthButton = findViewById(R.id.ukv9vej1witwpf5);

        // The six handlers differ only in the "Ish12hi6i" extra, "1" through "6". Each sets the
        // flag and overwrites nextIntent before calling showInterstitialAd(), which must come last
        // because it may call continueAfterAd() at once.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set up the intent and the variable (using a class field).
                shouldLaunchNextOnClose = true;
                nextIntent = new Intent(ZooAnimalsActivity.this, DetailActivity.class);
                // Add the extra K-V pairs
                nextIntent.putExtra("hfimup4ewfe6ykfm", "1");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "1");
                // The string resource is resolved at tap time and passed as a plain value.
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.lpxrwirt));

                // Show the ad.
                showInterstitialAd();
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set up the intent and the variable (using a class field).
                shouldLaunchNextOnClose = true;
                nextIntent = new Intent(ZooAnimalsActivity.this, DetailActivity.class);
                // Add the extra K-V pairs
                nextIntent.putExtra("hfimup4ewfe6ykfm", "1");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "2");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.lpxrwirt));

                // Show the ad.
                showInterstitialAd();
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set up the intent and the variable (using a class field).
                shouldLaunchNextOnClose = true;
                nextIntent = new Intent(ZooAnimalsActivity.this, DetailActivity.class);
                // Add the extra K-V pairs
                nextIntent.putExtra("hfimup4ewfe6ykfm", "1");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "3");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.lpxrwirt));

                // Show the ad.
                showInterstitialAd();
            }
        });

        fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set up the intent and the variable (using a class field).
                shouldLaunchNextOnClose = true;
                nextIntent = new Intent(ZooAnimalsActivity.this, DetailActivity.class);
                // Add the extra K-V pairs
                nextIntent.putExtra("hfimup4ewfe6ykfm", "1");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "4");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.lpxrwirt));

                // Show the ad.
                showInterstitialAd();
            }
        });

        fifthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set up the intent and the variable (using a class field).
                shouldLaunchNextOnClose = true;
                nextIntent = new Intent(ZooAnimalsActivity.this, DetailActivity.class);
                // Add the extra K-V pairs
                nextIntent.putExtra("hfimup4ewfe6ykfm", "1");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "5");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.lpxrwirt));

                // Show the ad.
                showInterstitialAd();
            }
        });

        sixthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set up the intent and the variable (using a class field).
                shouldLaunchNextOnClose = true;
                nextIntent = new Intent(ZooAnimalsActivity.this, DetailActivity.class);
                // Add the extra K-V pairs
                nextIntent.putExtra("hfimup4ewfe6ykfm", "1");
                nextIntent.putExtra("awtvvonhfmpxljgq", "for");
                nextIntent.putExtra("Ish12hi6i", "6");
                nextIntent.putExtra("pen9xh79auddty0", getString(R.string.lpxrwirt));

                // Show the ad.
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the URL from the same resource used as the consent form's privacy link. If
        // starting the viewer throws, the exception is ignored.
        if (id == R.id.hjpoesnu) {
            Uri uri = Uri.parse(getString(R.string.B9r1pb4t));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch(Exception exception) {
            }
        } else if (id == R.id.yzxnzuusrbozpdvs) {
            try {
                // Lets the user reopen the consent form, which shows itself once loaded and
                // updates personalizedAds when closed.
                loadConsentForm();
            } catch(Exception exception) {
            }
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }
}
