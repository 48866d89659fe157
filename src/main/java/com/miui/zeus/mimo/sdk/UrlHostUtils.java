/*
 * Checks whether a URL string has a required scheme and a host ending in one of three allowed
 * suffixes. A helper pulls the host out through java.net.URL and logs it. Both methods first defer
 * to PatchProxy.proxy and return its result when isSupported is set.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URL;

import mimo_1011.strings.codec.StringDecoder;

public class UrlHostUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final String ALLOWED_SUFFIX_1 = StringDecoder.decode(new byte[]{}, "");

    private static final String ALLOWED_SUFFIX_2 = StringDecoder.decode(new byte[]{}, "");

    private static final String ALLOWED_SUFFIX_3 = StringDecoder.decode(new byte[]{}, "");

    public static boolean isAllowedHost(String urlStr) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{urlStr}, null, changeQuickRedirect, true, 2726, new Class[]{String.class}, Boolean.TYPE);
        if (obj.isSupported) {
            return ((Boolean) obj.result).booleanValue();
        }
        if (urlStr == null) {
            return false;
        }

        // Uri.parse does not validate; a string without an authority, such as a relative path,
        // yields a null host and is rejected below.
        Uri uri = Uri.parse(urlStr);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            // The constant is the receiver of equals, so a null scheme gives false; suffix
            // matching is plain endsWith on the host text.
            return StringDecoder.decode(new byte[]{}, "").equals(scheme) &&
                    (host.endsWith(ALLOWED_SUFFIX_1) || host.endsWith(ALLOWED_SUFFIX_2) ||
                            host.endsWith(ALLOWED_SUFFIX_3));
        }
    }

    private static String extractHost(String urlStr) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{urlStr}, null, changeQuickRedirect, true, 2725, new Class[]{String.class}, String.class);
        if (obj.isSupported) {
            return (String) obj.result;
        }

        String host = "";
        // A null or malformed URL makes the constructor throw; the error is logged and the empty
        // host is returned.
        try {
            URL url = new URL(urlStr);
            host = url.getHost();
        } catch (Exception e) {
            MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }

        MimoLogger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + host);
        return host;
    }
}
