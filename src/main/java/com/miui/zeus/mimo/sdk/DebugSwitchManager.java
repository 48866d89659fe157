/*
 * Copies the stored debug setting into MimoSdkInitHolder when the app starts. It then registers a
 * broadcast receiver on a background thread, so the debug state can be switched at runtime. The
 * static debugEnabled flag is checked and then set before registration, so a later run of the task
 * skips registering again. Each matching broadcast writes the new state to DebugSettings and
 * MimoSdkInitHolder and logs a line, which keeps the two stores in step.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.text.codec.StringDecoder;

public class DebugSwitchManager implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Despite its name, this flag only records that the receiver was registered; the shown code
     * only ever sets it to true, in init's background task.
     */
    private static boolean debugEnabled = false;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String DEBUG_KEY = StringDecoder.decode(new byte[]{}, "");
    private static final String DEBUG_ON_VALUE = StringDecoder.decode(new byte[]{}, "");
    private static final String DEBUG_OFF_VALUE = StringDecoder.decode(new byte[]{}, "");
    private static final String DEBUG_HINT = StringDecoder.decode(new byte[]{}, "");

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the value it was given, so a caller can assign and test in one expression.
     */
    public static boolean setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        return enabled;
    }

    @Override // com.miui.zeus.mimo.sdk.AppInitializer
    public void init(final Application application) {
        // When PatchProxy reports that an installed patch handled the call, the patch replaces
        // this body; every method here opens with the same guard.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2469, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on the calling thread, so MimoSdkInitHolder holds the stored setting before the
        // background registration below happens.
        MimoSdkInitHolder.setDebugOnSetting(DebugSettings.isDebugOn());
        ThreadPools.BACKGROUND_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // The receiver is registered only once per process
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2470, new Class[0], Void.TYPE).isSupported && !DebugSwitchManager.isDebugEnabled()) {
                    // Set before the receiver is built, so any later run of this task sees true
                    // and returns.
                    DebugSwitchManager.setDebugEnabled(true);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false));
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false));
                    // From API 33 the registerReceiver overload that takes a flags value is used,
                    // here with 2; older releases use the two-argument form.
                    if (Build.VERSION.SDK_INT >= 33) {
                        application.registerReceiver(new DebugReceiver(), intentFilter, 2);
                    } else {
                        application.registerReceiver(new DebugReceiver(), intentFilter);
                    }
                }
            }
        });
    }

    public static final class DebugReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DebugReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent makes the broadcast a no-op.
            if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2471, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported && context != null && intent != null) {
                String action = intent.getAction();
                // The comparisons built with false select the off branch and those built with true
                // select the on branch; an action matching neither changes nothing and logs
                // nothing.
                if (TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false)) || TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), false))) {
                    DebugSettings.setDebugOn(false);
                    MimoSdkInitHolder.setDebugOnSetting(false);
                    Log.i(DebugSwitchManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
                } else if (TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true)) || TextUtils.equals(action, NativeUtils.a(StringDecoder.decode(new byte[]{}, ""), true))) {
                    DebugSettings.setDebugOn(true);
                    MimoSdkInitHolder.setDebugOnSetting(true);
                    Log.i(DebugSwitchManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }
    }
}
