package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the consent SDK's consent information (the SDK is not served here). The status is
 * the one last picked in the consent form on this device, kept in its own preferences. Where the
 * SDK asks its server for the location, this takes the country of the device's locale.
 */
public class ConsentInformation {

    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));
    private static final String STATUS_KEY = "consent_status";

    private static ConsentInformation instance;

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    /**
     * The SDK asks its server here; this reaches no network. It only checks each id against the
     * "pub-" digits form and reports the status last stored, or UNKNOWN.
     */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher id.");
                    return;
                }
                for (String publisherId : publisherIds) {
                    if (publisherId == null || !publisherId.matches("pub-\\d+")) {
                        listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + publisherId);
                        return;
                    }
                }
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences().getString(STATUS_KEY, ConsentStatus.UNKNOWN.name())));
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }

    /**
     * Package-private here, while the SDK's setConsentStatus is public for apps to call.
     */
    void setConsentStatus(ConsentStatus consentStatus) {
        preferences().edit().putString(STATUS_KEY, consentStatus.name()).commit();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }
}
