package com.obnorex.merge.util;

import android.util.Log;

/**
 * Writes the library's messages to Android's log under one tag.
 */
public class LogInfo {

    public static final String TAG = "me_sdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
