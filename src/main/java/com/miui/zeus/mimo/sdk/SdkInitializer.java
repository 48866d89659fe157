/*
 * Starts the SDK when the host app initialises: init hands off to the StartupManager singleton and
 * does nothing else with the Application it receives.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class SdkInitializer implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2464, new Class[]{Application.class}, Void.TYPE).isSupported) {
            StartupManager.getInstance().start();
        }
    }
}
