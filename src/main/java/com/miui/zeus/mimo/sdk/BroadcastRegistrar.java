/*
 * Registers one receiver per process on the application context and flushes ErrorReporter on a
 * worker thread when a broadcast with the expected action arrives. init hands registration to
 * ThreadPools.executor. There, the static registered flag is checked and set before
 * registerReceiver, so repeated init calls do not add more receivers. The flushes triggered by the
 * receiver go through the same executor, so neither registration nor flushing runs on the calling
 * thread.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.jni.NativeUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.strings.codec.StringDecoder;

public class BroadcastRegistrar implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Process-wide flag shared by all instances and read and written only through isRegistered and
     * setRegistered.
     */
    private static boolean registered;
    private static final String actionNameOne = StringDecoder.decode(new byte[]{}, "");
    private static final String actionNameTwo = StringDecoder.decode(new byte[]{}, "");

    /**
     * The constructor is private, so only this class creates receivers, one per successful
     * registration.
     */
    public static class ActionReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2474, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Ignores null arguments and any intent whose action differs from the name
            // NativeUtils.a returns. This lookup passes true, while the filter built in init
            // passes false.
            if (context == null || intent == null || !TextUtils.equals(intent.getAction(), NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true))) {
                return;
            }
            // The flush is moved off the receiving thread so onReceive returns at once. Exceptions
            // from it are dropped, so one failed flush does not reach the executor.
            ThreadPools.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2475, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        ErrorReporter.flush();
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Returns the value it stored, so callers can set and test in one expression.
     */
    public static boolean setRegistered(boolean value) {
        registered = value;
        return value;
    }

    @Override
    public void init(final Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2472, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Skips everything once registered is true, so a second init call finds the flag
                // already set and registers nothing.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2473, new Class[0], Void.TYPE).isSupported || isRegistered()) {
                    return;
                }
                // The flag is set before the filter is built and the receiver registered.
                setRegistered(true);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false));
                // API level 33 added the registerReceiver overload that takes flags. The value 2
                // is Context.RECEIVER_EXPORTED, so broadcasts from other apps can reach this
                // receiver. Older levels use the two-argument form, which takes no flag.
                if (Build.VERSION.SDK_INT >= 33) {
                    application.registerReceiver(new ActionReceiver(), intentFilter, 2);
                } else {
                    application.registerReceiver(new ActionReceiver(), intentFilter);
                }
            }
        });
    }
}
