package com.eltara.zoo_animals_mod_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Launch gate that stores one ads consent choice, initializes Mobile Ads, then starts
 * MainActivity. Every path through the consent callbacks ends in saveConsentAndStart.
 */
public class ConsentGateActivity extends AppCompatActivity {

    //store any consent info in a local file
    public static final String PREFS_NAME = "dszrlyyrvzcr";

    //key for user consent choice preference for ads in the local file
    private static final String ADS_CONSENT_KEY = "by3hlvmenmu";

    //space for the google consent form in case it is needed
    private ConsentForm consentForm;

    //method to save the users choice to show personalized vs non-personalized ads
    private void saveConsentAndStart(boolean consent) {

        //save this choice in the local shared preferences so ad load screen can access it
        SharedPreferences sharedPref = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit() writes synchronously, so the choice is stored before MainActivity starts.
        // AdLoadingActivity reads it back under the same PREFS_NAME and key.
        sharedPref.edit().putBoolean(ADS_CONSENT_KEY, consent).commit();

        // MainActivity is started only from this completion callback, so initialization always
        // precedes it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                //only open the main activity once the consent choice is recorded
                Intent i = new Intent(ConsentGateActivity.this, MainActivity.class);

                startActivity(i);

                //no reason to keep this activity alive in the activity stack since it's a gate
                finish();
            }
        });

    }

    //method to ask for permission or not from user to show personalized or not personalized ads
    private void requestConsentInfo() {

        //publisher id used to look up the consent status
        String[] publisherIds = {getString(R.string.publisher_id)};

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            //if the consent info can't be accessed, fall back to non-personalized ads
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Even when the update fails, the app still starts, with non-personalized stored.
                saveConsentAndStart(false);
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                //request exact location - EEA, non-EEA or unknown?
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                // This is true for the EEA and also for an undetermined location, so an unknown
                // location takes the consent path.
                boolean inEea = consentInformation.isRequestLocationInEeaOrUnknown();

                //if the user is outside the EEA, let's assume the personalized consent is granted
                if (!inEea) {
                    // Outside the EEA, the consentStatus returned above is not consulted.
                    saveConsentAndStart(true);
                }
                //if the user is in the EEA or unknown, use the stored status or show google's consent form when it is unknown
                else {
                    switch (consentStatus) {

                        case UNKNOWN:
                            // Only UNKNOWN shows the form; a stored status is reused without
                            // asking again.
                            showConsentForm();
                            break;

                        case PERSONALIZED:
                            saveConsentAndStart(true);
                            break;

                        case NON_PERSONALIZED:
                            saveConsentAndStart(false);
                            break;
                    }
                }
            }

        });

    }

    //method to show google's consent form and save the choice made in it
    private void showConsentForm() {

        // privacyUrl stays null if the resource string is not a valid URL, and it is passed to the
        // builder as is.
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
                        // Anything but PERSONALIZED is saved as non-personalized, whatever
                        // userPrefersAdFree says.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndStart(true);
                        }
                        else {
                            saveConsentAndStart(false);
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form that fails to load or show still lets the app start.
                        saveConsentAndStart(false);
                    }
                })
                .build();

        consentForm.load();

    }

    //show the gate layout and request the user's consent status
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_gate);

        //get the user's ad consent - or non-personalized ads as fallback
        requestConsentInfo();

    }

}
