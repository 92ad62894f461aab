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

/**
 * Shows an animal photo behind a simulated progress bar, then an interstitial when the activity
 * closes. The photo and name come from intent extras.
 */
public class AdLoadingActivity extends AppCompatActivity {

    //access to consent information stored in a local file
    public static final String PREFS_NAME = "dszrlyyrvzcr";

    //confirm the consent info key construct
    private static final String ADS_CONSENT_KEY = "by3hlvmenmu";

    //read the saved consent choice from the user for showing personalized ads
    private boolean personalizedAds;

    //space for the google consent form in case it is needed
    private ConsentForm consentForm;

    //menu with the privacy policy and the consent settings
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu: this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_ad_loading, menu);
        return true;
    }

    //method to open the privacy policy or let the user change their ad consent choice
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true, so unknown ids are consumed too.
        int id = item.getItemId();

        //review privacy policy
        if (id == R.id.action_privacy_policy) {

            Uri webAddress = Uri.parse(getString(R.string.privacy_policy_url));

            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, webAddress);

            try {
                // The empty catch keeps a device with no activity for ACTION_VIEW from crashing.
                startActivity(launchBrowser);
            } catch (Exception e) {
            }

        }

        //activate showing the google's official consent form
        if (id == R.id.action_consent_settings) {

            try {
                showConsentForm();
            } catch (Exception e) {
            }

        }

        return true;

    }

    //method to ask for permission or not from user to show personalized or not personalized ads
    private void showConsentForm() {

        URL privacyUrl = null;

        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        }
        catch (MalformedURLException e) {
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
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            SharedPreferences sharedPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            sharedPref.edit().putBoolean(ADS_CONSENT_KEY, true).commit();
                        }
                        else {
                            SharedPreferences sharedPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            sharedPref.edit().putBoolean(ADS_CONSENT_KEY, false).commit();

                        }

                    }

                    // On error, the previously stored choice stays in place.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                })

                .build();

        consentForm.load();

    }

    //banner space at the top of ad presentation window for banner
    private AdView bannerAdView;

    //text fields presented at 0 progress already on this new window
    private TextView statusText;
    private TextView messageText;

    //space for interstitial presentation
    private InterstitialAd interstitialAd;

    //method to load the interstitial ad, then the banner whether it loaded or not
    private void loadInterstitialAd() {

        AdRequest.Builder adRequestBuilder;

        if (personalizedAds) {
            adRequestBuilder = new AdRequest.Builder();
        }
        else {
            Bundle extras = new Bundle();
            // "npa" = "1" in the AdMobAdapter extras requests non-personalized ads. loadBannerAd
            // builds the same request.
            extras.putString("npa", "1");
            adRequestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad_unit_id),
                adRequestBuilder.build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {

                        //save this new interstitial ad for showing just in time
                        interstitialAd = ad;

                        //set interstitial listeners
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            //close this activity once the ad is dismissed
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // This routes through the overridden finish(); interstitialAd is
                                // already null from onAdShowedFullScreenContent, so the activity
                                // really closes.
                                closeAfterAd();
                            }

                            //close this activity if the ad could not be shown
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitialAd = null;
                                closeAfterAd();
                            }

                            //an interstitial can only be shown once
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the ad here keeps finish() from showing it a second
                                // time after dismissal.
                                interstitialAd = null;
                            }

                        });
                        // The banner is requested only after the interstitial result, on either
                        // outcome.
                        loadBannerAd();

                    }

                    //load the banner even if the interstitial fails
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }

                }
        );
    }

    //load an interstitial whenever none is waiting to be shown
    @Override
    public void onResume() {
        super.onResume();
        // This runs on the first start and on every return to the foreground. An ad already
        // waiting is kept rather than reloaded.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    //method to properly finish() this activity
    private void closeAfterAd() {
        finish();
    }

    //method to load the banner ad of the activity
    private void loadBannerAd() {

        AdRequest.Builder adRequestBuilder;

        if (personalizedAds) {
            adRequestBuilder = new AdRequest.Builder();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        bannerAdView.loadAd(adRequestBuilder.build());

        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

        });

    }

    //progress bar that shows each time the activity is shown and is restarted
    //again - declared here to be reachable from the nested runnables
    private ProgressBar progressBar;
    private int progress = 0;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, the main thread for
     * an activity, so posted runnables may touch views.
     */
    private Handler handler = new Handler();

    //keys read from the intent bundle of this activity
    String animalName;
    String imageKeyFirst;
    String imageKeySecond;
    String imageKeyThird;

    //override finish() to show a loaded interstitial before this activity closes
    @Override
    public void finish() {

        // The banner is hidden before the interstitial covers the screen.
        bannerAdView.setVisibility(View.GONE);

        // With an ad loaded, this call only shows it. The real close happens when the dismiss or
        // show-failure callback calls finish() again with interstitialAd null.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        else {
            super.finish();
        }

    }

    //decode a bitmap from the app's assets, null if it can't be read
    public static Bitmap loadAssetBitmap(Context context, String fileName) {

        final AssetManager assetManager = context.getResources().getAssets();

        Bitmap bitmap = null;

        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(fileName);
            // Returns null when the asset is missing or cannot be decoded; the caller passes the
            // result straight to setImageBitmap.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }

        catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);

        //banner space to be shown in this activity
        bannerAdView = findViewById(R.id.bannerAdView);

        //check the user consent choice, defaults to personalized
        SharedPreferences sharedPref = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The default of true applies when no choice has been stored yet.
        personalizedAds = sharedPref.getBoolean(ADS_CONSENT_KEY, true);

        //text fields for the message and the loading status
        messageText = findViewById(R.id.message_text);
        statusText = findViewById(R.id.status_text);

        //read the image keys and the animal name from the intent
        imageKeyFirst = this.getIntent().getStringExtra("hfimup4ewfe6ykfm");
        imageKeySecond = this.getIntent().getStringExtra("awtvvonhfmpxljgq");
        imageKeyThird = this.getIntent().getStringExtra("Ish12hi6i");
        // The asset path is "img/mnkbu9x8dhz" plus the three keys plus ".jpg". A missing extra is
        // concatenated as the text "null" in the path or the message.
        animalName = this.getIntent().getStringExtra("pen9xh79auddty0");

        //the main substance of the activity, zoo animal images
        ImageView animalPhoto = findViewById(R.id.animal_photo);

        //connect the progress bar to progressBar field of th activity
        progressBar = findViewById(R.id.progress_bar);

        //text to show the user what is happening at 0 progress
        messageText.setText(
                getString(R.string.message_prefix) + " " + animalName + " " +
                        getString(R.string.message_suffix)
        );

        //image to show the user what photo is being prepared for them
        animalPhoto.setImageBitmap(loadAssetBitmap(
                this, "img/mnkbu9x8dhz" + imageKeyFirst + imageKeySecond + imageKeyThird + ".jpg"));

        //let the photo fit the screen
        animalPhoto.setAdjustViewBounds(true);
        animalPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //make OK button exist but invisible until after progress bar and status text has run
        final Button okButton = findViewById(R.id.ok_button);
        // The message and OK button appear only once the count reaches 100.
        messageText.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);

        //make sure progress bar and status text are visible when you present the activity
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        //timer to create randomized wait and nice 838ms start
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {

                // The worker thread sleeps; all view changes are posted to the main thread through
                // handler.
                SystemClock.sleep(838);

                // There are 100 steps, each 7 to 158 ms (6 plus 1..152). That gives about 0.7 to
                // 15.8 s, averaging roughly 8.3 s, after the 838 ms start.
                while (progress < 100 && !isDestroyed()) {

                    Random randomPulse = new Random();

                    SystemClock.sleep(6);
                    SystemClock.sleep(1 + randomPulse.nextInt(152));

                    //randomization done, let's progress the progress bar
                    progress++;

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The post reads the shared field when it runs, so it can show a later
                            // value than the step that posted it.
                            progressBar.setProgress(progress);
                            statusText.setText(
                                    String.valueOf(progress) + getString(R.string.progress_suffix) + " " + animalName
                            );
                        }

                    });

                }

                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        statusText.setText("100% OK");
                        // Resetting lets a new progress thread, started by a later onCreate, count
                        // from 0 again.
                        progress=0;
                        messageText.setVisibility(View.VISIBLE);
                        okButton.setVisibility(View.VISIBLE);

                    }

                });

            }

        };

        //start this new thread
        new Thread(progressRunnable).start();

        //ok button closes the activity, which shows the interstitial if one is loaded
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                //hide the progress views
                progressBar.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                statusText.setText("");

                // This goes through the overridden finish(), so a loaded interstitial is shown
                // before the activity closes.
                finish();

            }

        });

    }

}
