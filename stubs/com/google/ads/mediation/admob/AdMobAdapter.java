package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter (the SDK is not served here): the class under which
 * an ad request carries AdMob's network extras, such as "npa".
 */
public class AdMobAdapter {
}
