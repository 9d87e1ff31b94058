package com.cyrofen.developmobileapp;

import android.content.Context;

/** Stand-in for the ad service, which is not rebuilt here: no network shows ads. */
public class AdHelper {

    public boolean initialize(final Context context, final String network) {
        return false;
    }
}
