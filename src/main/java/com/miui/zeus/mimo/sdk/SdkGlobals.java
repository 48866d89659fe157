/*
 * Process-wide holder for the application Context, a random SDK id, a main-thread Handler and a
 * lazily created worker Handler. init must run before getWorkHandler, because the worker thread's
 * name is built from appContext's package name. All state is static and lives for the life of the
 * process.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.UUID;

public final class SdkGlobals {
    public static com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect changeQuickRedirect;
    
    //主线程Handler
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so the double-checked creation in getWorkHandler publishes a fully built Handler to
     * other threads.
     */
    private static volatile Handler workHandler;

    /**
     * A fresh random UUID string, created once per process by init and kept only in memory.
     */
    private static String sdkId;
    private static Context appContext;

    // Prevent instanced.
    private SdkGlobals() {

    }

    public 
    static void init(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2597, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first context passed in wins; later calls keep the stored application context.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (TextUtils.isEmpty(sdkId)) {
            // Generate the SDK ID only if none exists yet
            sdkId = UUID.randomUUID().toString();
        }

        // Runs on every init call, not only the first. The cast requires the stored application
        // context to be an Application instance.
        PluginInitializer.init(((Application) appContext));
    }

    //工作线程Handler
    public static 
    Handler getWorkHandler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2598, new Class[0], Handler.class);
        if (proxyResult.isSupported) {
            return (Handler) proxyResult.result;
        }
        // Double-checked locking: the synchronized block is entered only while the handler is
        // still missing, and the second check stops two threads from each creating a thread.
        if (workHandler == null) {
            synchronized (SdkGlobals.class) {
                if (workHandler == null) {
                    HandlerThread t = new HandlerThread(mimo_1011.s.s.s_2.d(new byte[]{}, "") + appContext.getPackageName());
                    // A newly constructed HandlerThread is not alive yet, so it is started here.
                    if (!t.isAlive()) {
                        t.start();
                    }
                    // HandlerThread.getLooper blocks until the new thread has prepared its Looper,
                    // so the Handler is bound to the worker thread.
                    workHandler = new Handler(t.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static 
    String getSdkId() {
        return sdkId;
    }

    public static 
    Handler getMainHandler() {
        return mainHandler;
    }

    public static 
    Context getAppContext() {
        return appContext;
    }

}
