/*
 * Static helpers that resolve a directory under the app's storage, create it if it is missing and
 * return its absolute path. getFilesSubDir works under the internal files directory;
 * getExternalCacheDir works under the external files directory, using a decoded subdirectory name.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

import mimo_1011.text.codec.StringDecoder;

public final class AppDirs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppDirs() {
    }

    public static String getFilesSubDir(Context context, String subDir) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, subDir}, null, changeQuickRedirect, true, 2561, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        File file = new File(context.getFilesDir(), subDir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories on the way.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getExternalCacheDir(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2562, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // getExternalFilesDir(null) gives the app's top-level external files directory, and the
        // decoded subdirectory is placed under it.
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder.decode(new byte[]{}, ""));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
