/*
 * Runs a fixed, ordered set of ten AppInitializer classes against the Application.
 * getPluginClasses builds the class list once, on first use. initialize creates each class with
 * its no-argument constructor and calls init. Failures in creating or running one initializer are
 * swallowed, so the rest still run.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

public class PluginInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built lazily by getPluginClasses and then reused; list order is the order in which
     * initialize runs them.
     */
    private static List<Class<? extends AppInitializer>> pluginClasses;

    private static List<Class<? extends AppInitializer>> getPluginClasses() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2466, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (pluginClasses == null) {
            pluginClasses = new ArrayList();
            pluginClasses.add(FirstInitializer.class);
            pluginClasses.add(SecondInitializer.class);
            pluginClasses.add(ThirdInitializer.class);
            pluginClasses.add(FourthInitializer.class);
            pluginClasses.add(FifthInitializer.class);
            pluginClasses.add(SixthInitializer.class);
            pluginClasses.add(SeventhInitializer.class);
            pluginClasses.add(EighthInitializer.class);
            pluginClasses.add(NinthInitializer.class);
            pluginClasses.add(TenthInitializer.class);
        }
        return pluginClasses;
    }

    public static void initialize(@NonNull Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2467, new Class[]{Application.class}, Void.TYPE).isSupported) {
            // Each call creates fresh instances and calls init again, so calling initialize twice
            // runs every initializer twice.
            for (Class<? extends AppInitializer> cls : getPluginClasses()) {
                if (cls != null) {
                    AppInitializer appInitializer = null;
                    try {
                        // newInstance needs an accessible no-argument constructor; a class that
                        // fails to instantiate is skipped silently.
                        appInitializer = cls.newInstance();
                    } catch (Exception ignored) {
                    }
                    if (appInitializer != null) {
                        try {
                            // An exception from one init is caught, so later initializers in the
                            // list still run.
                            appInitializer.init(application);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }
}
