/*
 * Static checks on ad data. One method matches a string against two decoded token constants.
 * Another tests whether a link starts with one of four decoded prefixes. The third accepts a
 * BaseAdInfo only when its template type is a single digit from 0 to 3 and it carries an H5
 * template. Every method first offers the call to PatchProxy and returns the patch's result when
 * that result is supported, so the checks below run only when no patch handles the call.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class AdInfoChecker {
    // Hot-fix hook consulted by PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constant is decoded once, when the class is initialized, and is then reused by every
     * later call.
     */
    public static final String validTokenA = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenB = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenC = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenD = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenE = StringDecoder.decode(new byte[]{}, "");

    public static final String validPrefixF = StringDecoder.decode(new byte[]{}, "");


    public static final String validTokenG = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenH = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenI = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenJ = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenK = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenL = StringDecoder.decode(new byte[]{}, "");

    public static final String validTokenM = StringDecoder.decode(new byte[]{}, "");

    public static boolean isKnownToken(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 1564,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Calling equals on the constant rather than on token means a null token returns false
        // instead of throwing.
        if (validTokenA.equals(token) || validTokenH.equals(token)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasValidPrefix(String link) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{link}, null, changeQuickRedirect, true, 1563,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The first three prefixes are decoded again on every call, while validPrefixF was decoded
        // once at class load. A match on any one of the four is enough.
        if (StringUtils.isNotEmpty(link) && (link.startsWith(StringDecoder.decode(new byte[]{}, ""))
                || link.startsWith(StringDecoder.decode(new byte[]{}, "")) || link.startsWith(StringDecoder.decode(new byte[]{}, ""))
                || link.startsWith(validPrefixF))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidTemplate(BaseAdInfo adInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 1565,
                new Class[]{BaseAdInfo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Accepted input is a one-character type from 0 to 3 plus a non-empty H5 template. For
            // example, "2" passes, "5" fails the > 3 test, "12" fails on length, and "a" makes
            // parseInt throw, which lands in the catch below.
            if (!StringUtils.isNotEmpty(adInfo.getTemplateType()) || adInfo.getTemplateType().length() != 1
                    || Integer.parseInt(adInfo.getTemplateType()) > 3
                    || !StringUtils.isNotEmpty(adInfo.getH5Template())) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }

        // Reached only when a check threw, such as for a non-digit type or a null adInfo, and both
        // cases count as invalid.
        return false;
    }
}
