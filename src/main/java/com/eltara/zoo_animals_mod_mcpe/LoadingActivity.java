/*
 * Shows one item's picture from the app assets and runs two timed progress bars one after the
 * other on a worker thread, then shows a next button that opens LoadingAdActivity with the same
 * four intent extras. Ads depend on the shared flag personalizedAds, which onCreate reads from
 * SharedPreferences and the consent form callback rewrites. onResume loads an interstitial when
 * none is held, and every finished interstitial load, good or failed, then loads the banner.
 * openNextOnClose and nextIntent are shared by the next button, finish() and the ad callbacks.
 * Together they decide whether proceedAfterAd() starts the next screen or closes this one once an
 * ad is gone.
 */
package com.eltara.zoo_animals_mod_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * onCreate reads these four values from the intent extras. The prefix, middle and suffix are
     * joined into the asset image path, and all four are sent on to the next activity under the
     * same keys.
     */
    String imageMiddle;
    String imagePrefix;
    String itemName;
    String imageSuffix;
    private ProgressBar progressBar;
    private TextView firstProgressText;
    private TextView secondPercentText;
    /**
     * The worker thread increments these counters and the posted UI runnables read them. They are
     * set back to 0 on the UI thread when a bar finishes and when next is pressed.
     */
    private int progress = 0;
    private int secondProgress = 0;
    private TextView titleText;
    /**
     * The Handler is built without a Looper while the activity is created, so it takes the main
     * thread's looper and runnables posted from the worker thread run on the UI thread.
     */
    private Handler handler = new Handler();
    private Button startButton;
    private Button nextButton;
    private ProgressBar secondProgressBar;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * The next button sets this to true and finish() sets it to false. It is read only in
     * proceedAfterAd().
     */
    private boolean openNextOnClose;
    private Intent nextIntent;
    private ConsentForm form;
    /**
     * Defaults to true in onCreate when no choice has been stored.
     */
    private boolean personalizedAds;
    public static final String MY_PREFS_NAME = "dszrlyyrvzcr";
    private static final String PERSONALIZED_ADS_KEY = "by3hlvmenmu";

    /**
     * Called after an interstitial closes, fails to show or is absent. openNextOnClose picks the
     * path: true only from the next button, false after finish() has been requested.
     */
    private void proceedAfterAd() {
        if (openNextOnClose) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }


    private void loadBannerAd() {
        AdRequest adRequest;
        // When personalization is off, the AdMob adapter extras carry "npa" = "1" to ask for
        // non-personalized ads. Otherwise a plain request is built.
        if(personalizedAds){adRequest = new AdRequest.Builder().build();}else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        mAdView.loadAd(adRequest);
        // Set an AdListener.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest;
        if(personalizedAds){interstitialAdRequest = new AdRequest.Builder().build();}else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            interstitialAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The ad unit id comes from a string resource. The banner is loaded from both callbacks,
        // so it always waits until the interstitial attempt has ended.
        InterstitialAd.load(this, getString(R.string.Ng95y0jiahus5),
                interstitialAdRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // set full screen call back methods to detect close and error events
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The reference is cleared before proceeding so that, if
                                // proceedAfterAd() calls finish(), finish() reaches super.finish()
                                // and does not try to show the same ad again.
                                mInterstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // interstitial ad is shown, so set the mInterstitialAd as null;
                                mInterstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        loadBannerAd();
                    }
                });

    }

    private void showAd() {
        // The banner is hidden before the interstitial so it is not left on screen behind the next
        // screen or the full-screen ad.
        mAdView.setVisibility(View.GONE); // hide Banner

        // Show Interstitial Ad and then proceed for further code flow
        if (mInterstitialAd != null) {
            mInterstitialAd.show(LoadingActivity.this);
        } else {
            proceedAfterAd();
        }
    }


    /*
     *  Show the Consent Form
     *  onConsentFormLoaded: event calls when Consent form is successfully loaded
     *  onConsentFormClosed : event calls when Consent form is Closed
     *  onConsentFormError : event calls when consent form fails
     */

    private void showConsentForm() {
        // If the resource string is not a valid URL, privacyUrl stays null and the builder still
        // receives it.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.B9r1pb4t));
        } catch (MalformedURLException e) {
            // Handle exception.
        }
        // The form is kept in a field because loading is asynchronous. form.load() returns at
        // once, and onConsentFormLoaded later uses the field to show it.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // Both branches store the same value just given to personalizedAds.
                            // commit() writes it synchronously, so onCreate reads it on the next
                            // launch.
                            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putBoolean(PERSONALIZED_ADS_KEY, true);
                            editor.commit();
                        } else {
                            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putBoolean(PERSONALIZED_ADS_KEY, false);
                            editor.commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Load a new interstitial if none is waiting.
        if (mInterstitialAd == null) {
        	loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
        return true;
    }

    @Override
    public void finish() {
        // Hide Banner Ad
        mAdView.setVisibility(View.GONE);
        // Trace with a loaded ad: show() runs and onAdShowedFullScreenContent clears
        // mInterstitialAd. On dismissal proceedAfterAd() sees false and calls finish() again,
        // which now reaches super.finish().
        openNextOnClose = false;
        // Show Interstitial Ad if it is available
        if (mInterstitialAd != null) {
            mInterstitialAd.show(LoadingActivity.this);
        } else {
            super.finish();
        }
    }


    /**
     * Returns null when the asset cannot be opened, because the IOException is caught, or when
     * BitmapFactory cannot decode the bytes.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager as = context.getResources().getAssets();
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = as.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waif9pf7fiorrhvm);

        // Get the Banner Ad
        mAdView = this.findViewById(R.id.bannerAdView);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);

        secondPercentText = findViewById(R.id.Zhvjvpxz);
        titleText = findViewById(R.id.K2eqp92ywsjx);

        nextButton = findViewById(R.id.Yxc4o67zdyrve9);
        secondProgressBar = findViewById(R.id.zxyw8sq57behi);
        progressBar = findViewById(R.id.izqzuidnckvw);
        startButton = findViewById(R.id.dblla0ww);

        firstProgressText = findViewById(R.id.Hw8wk9d2aula1);

        itemName = getIntent().getStringExtra("pen9xh79auddty0");
        imageMiddle = getIntent().getStringExtra("awtvvonhfmpxljgq");
        imageSuffix = getIntent().getStringExtra("Ish12hi6i");
        imagePrefix = getIntent().getStringExtra("hfimup4ewfe6ykfm");

        titleText.setText(getString(R.string.m6o84nzcgydn) + " " + itemName);

        ImageView animalImage = findViewById(R.id.khk1tmmcjkdtw8r);
        // The path is "img/", a fixed string, prefix, middle and suffix, then ".jpg". A missing
        // extra becomes the text "null" inside the path.
        Bitmap bmp = loadAssetBitmap(LoadingActivity.this, "img/" + "mnkbu9x8dhz" + imagePrefix + imageMiddle + imageSuffix + ".jpg");
        animalImage.setImageBitmap(bmp);
        animalImage.setAdjustViewBounds(true);
        animalImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The next button stays hidden until the second bar reaches 100, so the user can only move
        // on after both bars finish.
        nextButton.setVisibility(View.INVISIBLE);

        // Runs on a background thread to animate the two progress bars
        final Runnable barRunnable = new Runnable() {
            @Override
            public void run() {
                // Timing: 830 ms first. Each first-bar step then sleeps 7 plus 1 to 330 ms, which
                // is 8 to 337 ms. For 100 steps that is about 0.8 to 33.7 s, about 17 s on
                // average.
                SystemClock.sleep(830);
                // The isDestroyed() check ends the loop when the activity goes away, so the thread
                // does not keep sleeping for a closed screen.
                while (progress < 100 && !isDestroyed()) {

                    Random rand = new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(rand.nextInt(330) + 1);
                    progress++;
                    // The posted runnable reads the field when it runs, so it can show a value
                    // that has moved past the one just set.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            firstProgressText.setText(String.valueOf(progress) + getString(R.string.Rtnlwiw9qxm7) + " " + itemName);
                        }
                    });

                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstProgressText.setText("100% OK");
                        // Resetting the counter on the UI thread lets the next run of the worker
                        // start its first loop from zero.
                        progress = 0;
                    }
                });

                // The second bar is shown only after this 1740 ms pause, which comes after the
                // first bar is done.
                SystemClock.sleep(1740);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondPercentText.setVisibility(View.VISIBLE);
                    }
                });
                while (secondProgress < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    SystemClock.sleep(4);
                    // Each second-bar step sleeps 4 plus 1 to 172 ms, which is 5 to 176 ms. For
                    // 100 steps that is about 0.5 to 17.6 s, about 9 s on average.
                    SystemClock.sleep(rand.nextInt(172) + 1);
                    secondProgress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondPercentText.setText(String.valueOf(secondProgress) + getString(R.string.srugurqciglqo) + " " + itemName);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Showing next only here keeps its handler from running until both loops
                        // have reached 100.
                        nextButton.setVisibility(View.VISIBLE);
                        secondPercentText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                firstProgressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.bkmdlke6zfsyqml);
                // Disabling start means one click starts one worker thread. The button comes back
                // only through the next handler, so two threads never run the shared counters at
                // once.
                startButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);
                new Thread(barRunnable).start();
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything is put back to the state onCreate left it in, so when the user comes
                // back from the next activity, start can run the bars again.
                progress = 0;
                secondProgress = 0;

                firstProgressText.setText("");
                secondPercentText.setText("");
                startButton.setBackgroundResource(R.drawable.znymkubld);
                startButton.setEnabled(true);
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                firstProgressText.setVisibility(View.INVISIBLE);
                secondPercentText.setVisibility(View.INVISIBLE);

                // Show Ads while click to the next button

                openNextOnClose = true;

                // nextIntent is built before showAd() because proceedAfterAd() may run at once when
                // no interstitial is loaded.
                nextIntent = new Intent(LoadingActivity.this, LoadingAdActivity.class);
                // The keys match the ones read in onCreate, so LoadingAdActivity gets the item
                // name and image parts under the same names.
                nextIntent.putExtra("pen9xh79auddty0", itemName);
                nextIntent.putExtra("awtvvonhfmpxljgq", imageMiddle);
                nextIntent.putExtra("Ish12hi6i", imageSuffix);
                nextIntent.putExtra("hfimup4ewfe6ykfm", imagePrefix);

                showAd();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.yzxnzuusrbozpdvs) {
            try {
                // Any exception thrown while building or loading the consent form is swallowed,
                // and the menu click still returns true.
                showConsentForm();
            } catch (Exception e) {
            }
        } else if (id == R.id.hjpoesnu) {
            // The same privacy string used by the consent form is opened in a browser. If no app
            // can handle the view intent, startActivity throws and the exception is ignored.
            String url = getString(R.string.B9r1pb4t); 

            Uri uri = Uri.parse(url);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);
            } catch (Exception e) {
            }

        }
        // Returns true for every item, including ids that match neither branch, so the selection
        // is always reported as handled here.
        return true;
    }
}
