package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's error (the SDK is not served here). */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
