/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.evtalix.sdk.utils;

import android.util.Log;

public class LMH5GameLogger {
    private static final String TAG = "lmh5game";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
