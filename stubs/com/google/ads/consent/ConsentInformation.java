package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the consent library's information (not served). No location is known here, so the
 * user counts as one whose consent is asked: d() answers true.
 */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public boolean d() {
        return true;
    }
}
