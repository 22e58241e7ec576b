package com.obnorex.merge.manager;

import android.content.Context;

/**
 * Holds the context that the app gives the library. Whatever reads it does nothing while it is
 * null.
 */
public class SdkManager {

    public static SdkManager instance = null;

    public Context context;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }
}
