package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

/**
 * Stand-in for the sign-in service, which is not rebuilt here. It answers every sign-in with
 * "nobody signed in".
 */
public class MiCommplatform {
    public static final int LOGIN_NOBODY = -1;

    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(LOGIN_NOBODY);
    }
}
