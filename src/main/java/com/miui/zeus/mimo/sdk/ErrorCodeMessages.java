/*
 * Turns integer error codes into message text assembled from fragments returned by
 * StringDecoder.decode, through two static methods that share only the patch redirect field.
 * buildErrorMessage starts with a prefix chosen by errorType, then appends a fixed fragment for
 * each listed code; for any other code it appends the number itself, plus the caller's message
 * when one is given. getErrorMessage maps codes, some grouped to share one branch, to one to three
 * fixed fragments, with a fallback for unlisted codes. Both methods first offer the call to
 * PatchProxy and return the patched result whenever it reports support.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class ErrorCodeMessages {
    /**
     * Passed to both PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the message for errorCode. realMessageInfo is read only in the default branch, and
     * errorType only selects the prefix. For example, code 5001 gives the prefix plus the 5001
     * fragment whatever realMessageInfo holds, while code 7 with message "timeout" gives the
     * prefix, a fragment, 7, another fragment, then timeout.
     */
    public static String buildErrorMessage(int errorCode, String realMessageInfo, int errorType) {
        // The int arguments are boxed to fit the Object array, which is paired with their Class
        // types and the String return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), realMessageInfo, new Integer(errorType)}, null, changeQuickRedirect, true, 2014, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, String.class);
        // When the proxy reports support, its result replaces everything below, so edits to the
        // switch have no effect in that case.
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder error = new StringBuilder();
        // errorType 为 0 与非 0 时使用不同的前缀
        if (errorType == 0) {
            error.append(StringDecoder.decode(new byte[]{}, ""));
        } else {
            error.append(StringDecoder.decode(new byte[]{}, ""));
        }

        // Listed codes append one fixed fragment and ignore realMessageInfo. Code 5000 is not
        // listed here, although getErrorMessage lists it, so here it takes the default branch.
        switch (errorCode) {
            case 1:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5007:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300250:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5001:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5002:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5003:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5004:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5005:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5009:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5010:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5011:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5012:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9000:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9001:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9002:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300215:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300216:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            default:
                // TextUtils.isEmpty is true for both null and "", so a null message never reaches
                // the concatenation below as the text null.
                if (TextUtils.isEmpty(realMessageInfo)) {
                    // Without a message, the fragment is followed only by the code number. For
                    // example, code 42 gives the fragment followed by 42.
                    error.append(StringDecoder.decode(new byte[]{}, "") + errorCode);
                    break;
                }
                // With a message, the code is followed by a separator fragment and then the
                // caller's text. For example, code 42 with "net" gives a fragment, 42, a fragment,
                // then net.
                error.append(StringDecoder.decode(new byte[]{}, "") + errorCode
                        + StringDecoder.decode(new byte[]{}, "") + realMessageInfo);
                break;
        }
        return error.toString();
    }

    /**
     * 根据错误码生成错误信息
     *
     * @param errorCode 错误码
     * @return 错误信息
     */
    public static String getErrorMessage(int errorCode) {
        // This is the same patch check as in buildErrorMessage, under its own method number. This
        // method takes no caller message, so each result here is fixed text chosen by the code
        // alone.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, true, 2015, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder error = new StringBuilder();
        //异常错误码分类返回的告知信息
        switch (errorCode) {
            // Stacked case labels share one branch. Codes 1 and 300215 produce the same two
            // fragments, and every code from 3002 through 9002 in the next group produces one
            // shared fragment.
            case 1:
            case 300215:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            case 5009:
            case 5010:
            case 5011:
            case 5012:
            case 9000:
            case 9001:
            case 9002:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5007:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                error.append(StringDecoder.decode(new byte[]{}, ""));
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            // Codes 300250 and 300216 share one fragment here, although buildErrorMessage gives
            // them separate cases.
            case 300250:
            case 300216:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            // Unlisted codes, negative ones included, get fixed two-fragment text. Unlike
            // buildErrorMessage's default branch, the code number is not appended.
            default:
                error.append(StringDecoder.decode(new byte[]{}, ""));
                error.append(StringDecoder.decode(new byte[]{}, ""));
                break;
        }
        return error.toString();
    }
}
