/*
 * Acts as a hub: three buttons open ZooAnimalsActivity, AnimalMenuActivity and MenuActivity
 * directly, and a back button shows a held interstitial before closing. Each resume without a held
 * ad hides the content behind a loading layout and loads an interstitial. When that load settles,
 * the content is revealed and the banner load starts. A consent flag in shared preferences chooses
 * personalized or non-personalized requests, and the consent form rewrites it. Here an ad is shown
 * only from finish(), and its dismissal or failure always ends the screen.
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

public class MainActivity extends AppCompatActivity {

    /**
     * Same file name and key values as AnimalMenuActivity, so a choice made in either consent form
     * is read by the other screen's next onCreate.
     */
    public static final String PREFS_NAME = "dszrlyyrvzcr";
    private static final String CONSENT_KEY = "by3hlvmenmu";

    /**
     * Loaded interstitial not yet shown; cleared when shown or when showing fails, so the next
     * onResume loads another.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private ConsentForm consentForm;
    /**
     * Picks the request form in both load methods; read in onCreate and updated when the consent
     * form closes.
     */
    private boolean personalizedAds;


    /**
     * Loads the interstitial ad; the banner ad is loaded once it has loaded or failed.
     */
    private void loadInterstitial() {

        // Load an ad.
        AdRequest adRequest;
        // The else branch adds the "npa" extra set to "1", which asks AdMob for non-personalized
        // ads.
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Whichever callback below runs shows the content, hides the loading layout and starts the
        // banner load.
        InterstitialAd.load(this, getString(R.string.sha520r), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            /**
                             * Called if displaying the ad fails.
                             */
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                // Clearing the field first lets the finish() reached through
                                // proceedAfterAd skip the ad and call super.finish().
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            /**
                             * Called when fullscreen content is dismissed.
                             */
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The field was cleared when the ad showed, so the finish()
                                // reached here closes the screen.
                                proceedAfterAd();
                            }

                            /**
                             * Called when fullscreen content is shown.
                             */
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Makes each ad single-use; a later onResume fetches the next one.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // A failed load leaves no ad, so back closes the screen at once and the
                        // next onResume retries the load.
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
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
        consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after load() has finished fetching it.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED stores true; every other status stores false. commit()
                        // writes synchronously. The personalizedAds field follows, for the next ads.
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
        // The three views are found here because onResume, which runs after onCreate, toggles both
        // layouts.
        setContentView(R.layout.klozmclorkjnma);
        loadingLayout = findViewById(R.id.Pbzzizhh6po);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.tnlzpwp3qetl);

        // Personalized ads are assumed when nothing is stored.
        personalizedAds = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).
                getBoolean(CONSENT_KEY, true);

        // Back uses the overridden finish(), so a held ad is shown first.
        Button backButton = findViewById(R.id.Pvach7dwayt5t);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These three buttons start their screens directly, with no ad and no extras, and leave
        // this activity in the back stack beneath them.
        Button zooAnimalsButton = findViewById(R.id.zoo_animals_button);
        zooAnimalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ZooAnimalsActivity.class));
            }
        });
        Button animalMenuButton = findViewById(R.id.animal_menu_button);
        animalMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AnimalMenuActivity.class));
            }
        });
        Button menuButton = findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MenuActivity.class));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loaded ad is kept across pauses. A new one is requested only when none is held: on
        // first resume, after a failed load, and after an ad has been shown or has failed to show.
        if (interstitialAd == null) {
            // Content stays hidden until a load callback reveals it, so back cannot be tapped
            // before the ad outcome is known.
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitial();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the privacy URL with ACTION_VIEW; any exception, such as no app to handle it, is
        // caught and ignored.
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
                // Exceptions while creating or loading the consent form are caught and ignored.
                showConsentForm();
            } catch (Exception e) {
            }
        }

        // Returns true for every item, matched or not.
        return true;
    }

    @Override
    public void finish() {
        // The banner is hidden whether the screen closes now or after the ad.
        bannerAd.setVisibility(View.GONE);
        // With an ad held, the screen stays open: the ad shows, its callback clears the field, and
        // on dismissal proceedAfterAd calls finish() again, which then reaches super.finish().
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * No navigation is queued on this screen, so both outcomes of showing the ad end in finish().
     */
    private void proceedAfterAd() {
        finish();
    }


    /**
     * Loads the banner ad and shows it once it has loaded.
     */
    private void loadBannerAd() {

        // Reads personalizedAds at call time, so a consent change applies to the next banner
        // request.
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
        // The banner becomes visible only in onAdLoaded; a failed load leaves its visibility as it
        // was.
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
