/*
 * Shows an image from the app's assets, runs two simulated progress bars and serves a banner and
 * an interstitial ad around them. Each time the activity resumes without an interstitial ready it
 * loads one, and that load's outcome, success or failure, then triggers the banner load. The start
 * button runs a worker thread that fills the first bar and then the second, posting each UI change
 * through the handler; the restart button then resets the screen and shows the interstitial before
 * the next screen opens. Closing the ad calls openNextScreen, which either starts the queued
 * intent or finishes. The consent form's choice is saved to shared preferences, and onCreate reads
 * it back.
 */
package com.eltara.zoo_animals_mod_mcpe;

import android.content.Context;
import android.content.Intent;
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

public class LoadingAdActivity extends AppCompatActivity {
    /**
     * Kept hidden until a banner loads, and hidden again right before an interstitial is shown or
     * the activity closes.
     */
    private AdView bannerAdView;
    /**
     * Null whenever no ad is ready. It is cleared as soon as an ad shows or fails to show, so each
     * loaded ad is shown at most once and onResume knows to load another.
     */
    private InterstitialAd interstitialAd;
    /**
     * Chooses what openNextScreen does: the restart button sets it true to start nextIntent, and
     * finish() sets it false so dismissing the ad ends the activity.
     */
    private boolean launchNextOnClose;
    private Intent nextIntent;
    /**
     * Decides whether ad requests are personalized. It is read from preferences in onCreate and
     * updated when the consent form closes.
     */
    private boolean personalizedAds;
    private static final String PERSONALIZED_KEY = "by3hlvmenmu";
    public static final String PREFS_NAME = "dszrlyyrvzcr";


    /**
     * Only requests made after a consent change use the new choice, because the flag is read each
     * time a request is built.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Adding the "npa" extra through the AdMob adapter marks the request as
            // non-personalized.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.Qnrsg0xkm), adRequest, new InterstitialAdLoadCallback() {
            @Override 
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // With no ad held, showInterstitialAd goes straight to openNextScreen and finish()
                // goes straight to super.finish().
                LoadingAdActivity.this.interstitialAd = null;
                LoadingAdActivity.this.loadBannerAd();
            }

            @Override 
            public void onAdLoaded(InterstitialAd ad) {
                LoadingAdActivity.this.interstitialAd = ad;
                // The callback is attached before the ad can be shown, so closing or failing
                // always routes back to openNextScreen.
                LoadingAdActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override 
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LoadingAdActivity.this.interstitialAd = null;
                        LoadingAdActivity.this.openNextScreen();
                    }

                    @Override 
                    public void onAdDismissedFullScreenContent() {
                        LoadingAdActivity.this.openNextScreen();
                    }

                    @Override 
                    public void onAdShowedFullScreenContent() {
                        // Clearing the ad here lets the finish() call that follows its dismissal
                        // reach super.finish() instead of showing the ad again.
                        LoadingAdActivity.this.interstitialAd = null;
                    }
                });
                LoadingAdActivity.this.loadBannerAd();
            }
        });
    }

    /**
     * Hides the banner first so it is not left on screen behind the full-screen ad.
     */
    private void showInterstitialAd() {
        this.bannerAdView.setVisibility(View.GONE);
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            openNextScreen();
        }
    }

    private ConsentForm consentForm;

    /**
     * If the privacy string is not a valid URL, the builder gets null. The form is only shown from
     * its own loaded callback, after load() finishes.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.B9r1pb4t));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override 
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override 
                    public void onConsentFormOpened() {
                    }

                    @Override 
                    public void onConsentFormClosed(ConsentStatus newStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including non-personalized or
                        // unknown, turns personalization off. commit() writes the choice to disk
                        // before returning.
                        LoadingAdActivity.this.personalizedAds = newStatus.equals(ConsentStatus.PERSONALIZED);
                        if (newStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_KEY, false).commit();
                        }
                    }

                    @Override 
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }

    /**
     * Runs both on first start and when coming back from a shown ad, whose field was already
     * cleared, so a fresh interstitial is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.interstitialAd == null) {
            loadInterstitialAd();
        }
    }


    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
        return true;
    }

    /**
     * Starting the next activity leaves this one on the back stack, while the other branch goes
     * through the overridden finish().
     */
    private void openNextScreen() {
        if (this.launchNextOnClose) {
            startActivity(this.nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Percent counters from 0 to 100, advanced by the worker thread and read inside runnables
     * posted to the main thread. Each is reset to 0 once its bar completes.
     */
    private int firstProgress;
    private int secondProgress;
    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private TextView firstProgressText;
    private TextView secondProgressText;
    private Button startButton;
    private Button restartButton;
    private TextView infoText;
    String itemName;
    String imageVariant;
    String imageSuffix;
    String imageSetId;

    /**
     * The banner becomes visible only when a load succeeds; a failure leaves it in whatever state
     * it had.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        this.bannerAdView.loadAd(adRequest);
        this.bannerAdView.setAdListener(new AdListener() {
            @Override 
            public void onAdLoaded() {
                LoadingAdActivity.this.bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override 
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Trace: with an ad held, it is shown and cleared, and dismissing it calls openNextScreen.
     * Because launchNextOnClose is now false, that calls finish() again, finds no ad, and reaches
     * super.finish().
     */
    @Override
    public void finish() {
        this.bannerAdView.setVisibility(View.GONE);
        this.launchNextOnClose = false;
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Created with the thread that builds the activity, the main thread, so every runnable posted
     * from the worker updates views on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Returns null if the asset cannot be opened or decoded; an IOException is only printed.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
        AssetManager manager = context.getResources().getAssets();
        Bitmap image = null;
        try{
            InputStream is = manager.open(assetName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return image;

    }

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fdrnoyxkzkqfzcddh);
        this.bannerAdView = findViewById(R.id.bannerAdView);

        // It defaults to personalized when no choice was saved.
        this.personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_KEY, true);
        this.secondProgressText = findViewById(R.id.Zhvjvpxz);
        this.infoText = findViewById(R.id.K2eqp92ywsjx);
        this.imageSuffix = getIntent().getStringExtra("Ish12hi6i");
        this.startButton = findViewById(R.id.Ars27ed);
        this.firstProgressText = findViewById(R.id.Hw8wk9d2aula1);
        this.imageSetId = getIntent().getStringExtra("hfimup4ewfe6ykfm");
        this.restartButton = findViewById(R.id.Yxc4o67zdyrve9);
        ImageView imageView = findViewById(R.id.khk1tmmcjkdtw8r);
        this.secondProgressBar = findViewById(R.id.zxyw8sq57behi);
        this.itemName = getIntent().getStringExtra("pen9xh79auddty0");
        this.firstProgressBar = findViewById(R.id.izqzuidnckvw);
        this.infoText.setText(getString(R.string.avqiinrwc3rhqpncj) + " " + this.itemName);
        this.imageVariant = getIntent().getStringExtra("awtvvonhfmpxljgq");
        // The path joins a fixed prefix with the set id, variant and suffix extras, then ".jpg".
        // For example, "3", "b" and "_1" give the prefix followed by "3b_1.jpg".
        imageView.setImageBitmap(loadAssetBitmap(this, "img/mnkbu9x8dhz" + this.imageSetId +this.imageVariant + this.imageSuffix + ".jpg"));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Restart stays hidden until the second bar reports completion.
        this.restartButton.setVisibility(View.INVISIBLE);
        // Runs on a worker thread, so the sleeps never block the UI; every view change goes
        // through handler.post.
        Runnable runnable = new Runnable()
        {
            @Override public void run()
            {
                SystemClock.sleep(812); 
                // Stops stepping once the activity is destroyed. The posts that follow the loop
                // still run.
                while (LoadingAdActivity.this.firstProgress<100 && !isDestroyed())
                {
                    Random rand = new Random();
                    SystemClock.sleep(6);
                    // nextInt(157) yields 0 to 156, so each step waits 7 to 163 ms in total with
                    // the 6 ms above, and 100 steps take roughly 0.7 to 16.3 s.
                    SystemClock.sleep(rand.nextInt(157)+1);
                    LoadingAdActivity.this.firstProgress++;
                    // The posted runnable reads the counter when it runs, not when it was posted,
                    // so it can show a later value.
                    handler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            LoadingAdActivity.this.firstProgressBar.setProgress(LoadingAdActivity.this.firstProgress);
                            LoadingAdActivity.this.firstProgressText.setText(String.valueOf(LoadingAdActivity.this.firstProgress) + getString(R.string.Iol6xhz) + " " + LoadingAdActivity.this.itemName);
                        }
                    });
                }
                handler.post(new Runnable()
                {
                    @Override public void run()
                    {
                        // Handler posts run in order, so this final text replaces the last
                        // percentage update. Resetting the counter lets the next run start from
                        // zero.
                        LoadingAdActivity.this.firstProgressText.setText("100% OK");
                        LoadingAdActivity.this.firstProgress = 0;
                    }
                });

                 // Pause between the end of the first bar and the appearance of the second.
                 SystemClock.sleep(1730); 

                 handler.post(new Runnable()
                 {
                     @Override public void run()
                     {
                         LoadingAdActivity.this.secondProgressBar.setVisibility(View.VISIBLE);
                         LoadingAdActivity.this.secondProgressText.setVisibility(View.VISIBLE);
                     }
                 });
                while (LoadingAdActivity.this.secondProgress<100 && !isDestroyed())
                {
                    Random rand = new Random();
                    SystemClock.sleep(3);
                    // Each step waits 4 to 138 ms, so the second bar takes roughly 0.4 to 13.8 s.
                    SystemClock.sleep(rand.nextInt(135)+1);
                    LoadingAdActivity.this.secondProgress++;
                    handler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            LoadingAdActivity.this.secondProgressBar.setProgress(LoadingAdActivity.this.secondProgress);
                            LoadingAdActivity.this.secondProgressText.setText(String.valueOf(LoadingAdActivity.this.secondProgress) + getString(R.string.Jljcisjtd5dq0ali) + " " + LoadingAdActivity.this.itemName);
                        }
                    });
                }
                handler.post(new Runnable()
                {
                    @Override public void run()
                    {
                        // The start button stays disabled here; only the restart handler enables
                        // it again.
                        LoadingAdActivity.this.restartButton.setVisibility(View.VISIBLE);
                        LoadingAdActivity.this.secondProgressText.setText("100% OK");
                        LoadingAdActivity.this.secondProgress = 0;
                    }
                });

            }
        };

        // Disabling the button stops a second worker thread from starting while one is running.
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                LoadingAdActivity.this.firstProgressBar.setProgress(0);
                LoadingAdActivity.this.secondProgressBar.setProgress(0);
                LoadingAdActivity.this.firstProgressBar.setVisibility(View.VISIBLE);
                LoadingAdActivity.this.firstProgressText.setVisibility(View.VISIBLE);
                LoadingAdActivity.this.startButton.setBackgroundResource(R.drawable.bkmdlke6zfsyqml);
                LoadingAdActivity.this.startButton.setEnabled(false);
                LoadingAdActivity.this.restartButton.setVisibility(View.INVISIBLE);
                new Thread(runnable).start();
            }
        });

        // Returns the screen to its initial state, then queues the next activity behind the
        // interstitial.
        this.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
            LoadingAdActivity.this.firstProgress = 0;
            LoadingAdActivity.this.secondProgress = 0;
            LoadingAdActivity.this.firstProgressText.setText("");
            LoadingAdActivity.this.secondProgressText.setText("");
            LoadingAdActivity.this.startButton.setBackgroundResource(R.drawable.znymkubld);
            LoadingAdActivity.this.startButton.setEnabled(true);
            LoadingAdActivity.this.restartButton.setVisibility(View.INVISIBLE);
            LoadingAdActivity.this.firstProgressBar.setVisibility(View.INVISIBLE);
            LoadingAdActivity.this.secondProgressBar.setVisibility(View.INVISIBLE);
            LoadingAdActivity.this.firstProgressText.setVisibility(View.INVISIBLE);
            LoadingAdActivity.this.secondProgressText.setVisibility(View.INVISIBLE);
            LoadingAdActivity.this.launchNextOnClose = true;
            // Passes on the four extras under the same keys that onCreate reads, so the next
            // screen receives the same item and image.
            LoadingAdActivity.this.nextIntent = new Intent(LoadingAdActivity.this, AdLoadingActivity.class);
            LoadingAdActivity.this.nextIntent.putExtra("pen9xh79auddty0", LoadingAdActivity.this.itemName);
            LoadingAdActivity.this.nextIntent.putExtra("awtvvonhfmpxljgq", LoadingAdActivity.this.imageVariant);
            LoadingAdActivity.this.nextIntent.putExtra("Ish12hi6i", LoadingAdActivity.this.imageSuffix);
            LoadingAdActivity.this.nextIntent.putExtra("hfimup4ewfe6ykfm", LoadingAdActivity.this.imageSetId);
            LoadingAdActivity.this.showInterstitialAd();
            }
        });
    }

    /**
     * One item opens the privacy URL in a viewer and swallows any exception, such as when no app
     * can handle it; the other opens the consent form. It returns true for every item, including
     * ones not matched.
     */
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.hjpoesnu:
                Uri uri = Uri.parse(getString(R.string.B9r1pb4t));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;
                } catch (Exception e) {
                    break;
                }
            case R.id.yzxnzuusrbozpdvs:
                try {
                    showConsentForm();
                    break;
                } catch (Exception e) {
                    break;
                }
        }
        return true;
    }
}
