package com.xiaomi.ad.mediation.mimonew;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad service, which is not rebuilt here. It keeps whether it was set up and the
 * personalised-ad choice, and shows no ad.
 */
public class MiMoNewSdk {
    private static boolean initialized;
    private static boolean personalizedAdEnabled = true;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }

    public static boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }

    /** Returns whether an ad was shown: never, here. */
    public static boolean showAd(Activity activity) {
        return false;
    }
}
