/*
 * Keeps a single string setting in a PrefStore whose name, like the key, is decoded by
 * StringDecoder when the class loads. getStoredValue reads it with "" as the fallback argument,
 * and setStoredValue writes the given value under the same key.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class SettingsStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_VALUE = StringDecoder.decode(new byte[]{}, "");
    /**
     * One shared PrefStore serves both static accessors.
     */
    private static final PrefStore prefStore = new PrefStore(StringDecoder.decode(new byte[]{}, ""));

    public static String getStoredValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2865, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return prefStore.get(KEY_VALUE, "");
    }

    public static void setStoredValue(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2866, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        prefStore.put(KEY_VALUE, value);
    }
}
