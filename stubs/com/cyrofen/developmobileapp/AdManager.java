package com.cyrofen.developmobileapp;

/** Stand-in for the ad service's switch, which is not rebuilt here: it only records the state. */
public class AdManager {

    private static boolean adsEnabled;

    public static void setAdsEnabled(final boolean enabled) {
        adsEnabled = enabled;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }
}
