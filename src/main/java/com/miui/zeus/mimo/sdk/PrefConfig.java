/*
 * Static access to a lazily created PrefStore, named by a decoded preference name, that holds one
 * count and one time in milliseconds under decoded keys. Reads fall back to defaults when nothing
 * is stored: -1 for the count and 0 for the time. Every accessor goes through getPrefStore, so the
 * store is created on the first call to any of them.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public final class PrefConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_UNUSED = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_COUNT = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_TIME_MILLIS = StringDecoder.decode(new byte[]{}, "");
    private static final String PREF_NAME = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on first use by getPrefStore and then shared by all accessors.
     */
    private static PrefStore prefStore;

    private static PrefStore getPrefStore() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1922, new Class[0], PrefStore.class);
        if (proxy.isSupported) {
            return (PrefStore) proxy.result;
        }
        if (prefStore == null) {
            prefStore = new PrefStore(PREF_NAME);
        }
        return prefStore;
    }

    public static void saveTimeMillis(long timeMillis) {
        if (!PatchProxy.proxy(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true, 1923, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // Read back by getTimeMillis through the same KEY_TIME_MILLIS.
            getPrefStore().putLong(KEY_TIME_MILLIS, timeMillis);
        }
    }

    public static int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1926, new Class[0], Integer.TYPE);
        // Returns -1 when no count has been stored, which keeps that case apart from a saved count
        // of 0.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getPrefStore().getInt(KEY_COUNT, -1);
    }

    public static long getTimeMillis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1924, new Class[0], Long.TYPE);
        // Returns 0 when no time has been saved.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getPrefStore().getLong(KEY_TIME_MILLIS, 0L);
    }

    public static void saveCount(int count) {
        if (!PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 1925, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Read back by getCount through the same KEY_COUNT.
            getPrefStore().putInt(KEY_COUNT, count);
        }
    }
}
