/*
 * Reads a string by looking up a class by name at runtime and calling one of its static methods by
 * reflection. One method passes only the Context and the other passes the Context plus an extra
 * string. Each result is logged through MimoLogger before it is returned, and any failure yields
 * null instead of an exception.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class ReflectionStringHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * The lookup runs again on every call with nothing cached. invoke gets a null receiver, so the
     * target method must be static, and its parameters must be exactly Context and String for
     * getMethod to find it.
     */
    public static String fetchStringWithArg(Context context, String str) {
        String value;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 2571, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        value = null;
        try {
            // Besides a missing class or method, a result that is not a String fails the cast here
            // and reaches the catch with value still null.
            value = (String) Class.forName(StringDecoder.decode(new byte[]{}, "")).getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class).invoke(null, context, str);
            MimoLogger.d(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + value);
        } catch (Exception e) {
            // Lookup failures are ignored; the caller gets whatever was read so far
            return value;
        }
        return value;
    }

    /**
     * Works like fetchStringWithArg, but the target static method takes only a Context.
     */
    public static String fetchString(Context context) {
        String value;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2572, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        value = null;
        try {
            value = (String) Class.forName(StringDecoder.decode(new byte[]{}, "")).getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class).invoke(null, context);
            MimoLogger.d(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + value);
        } catch (Exception e) {
            // Lookup failures are ignored; the caller gets whatever was read so far
            return value;
        }
        return value;
    }
}
