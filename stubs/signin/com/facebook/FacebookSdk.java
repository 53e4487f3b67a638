/*
 * Stand-in for the Facebook SDK's entry point, which the sign-in service stand-in needs. The real
 * service is gone and sign-in services are not rebuilt; this keeps the app's code running.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
