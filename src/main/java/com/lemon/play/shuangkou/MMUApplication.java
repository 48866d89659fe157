package com.lemon.play.shuangkou;

import android.app.Application;
import android.content.Context;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMUApplication extends Application {
    private static MMUApplication instance;

    public static MMUApplication getInstance() {
        return instance;
    }

    /** Also called again by hand once the user agrees, so the setup that needs consent runs then. */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The ad SDK starts only once "ysxy" is stored true in the shuangkou preferences; a
        // missing key reads false.
        if (getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).getBoolean("ysxy", false)) {
            MiMoNewSdk.init(this);
        }
    }
}
