/*
 * Opens WebViewActivity either for a plain URL or for an ad's landing page. Both public methods
 * check their inputs, log, and hand off to startWebViewActivity, which builds the intent. Ad info
 * and download listeners are not put in the intent. They are stored in AdInfoCache and
 * DownloadListenerRegistry under keys chosen by the caller, and only the keys go in as extras.
 * Each public method returns true only when the activity start was reached without an exception.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public final class WebViewLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    public static boolean openUrl(final Context context, final String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 2760, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            // A null context or an empty URL returns false without starting anything.
            if (context != null) {
                if (!TextUtils.isEmpty(url)) {
                    MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, ""));
                    startWebViewActivity(context, url, null, null, null, null);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    public static boolean openAdLanding(final Context context, final String adInfoKey, final BaseAdInfo baseAdInfo, final String listenerKey, final BaseMimoDownloadListener baseMimoDownloadListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, adInfoKey, baseAdInfo, listenerKey, baseMimoDownloadListener}, null, changeQuickRedirect, true, 2761, new Class[]{Context.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Requires a non-null context and ad info, and a non-empty landing page URL. No URL is put
        // in the intent; the activity gets only the ad info key. If adInfoKey is empty, the
        // activity still starts and true is returned, but no ad info is cached.
        if (context != null && baseAdInfo != null) {
            try {
                if (!TextUtils.isEmpty(baseAdInfo.getLandingPageUrl())) {
                    MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, ""));
                    startWebViewActivity(context, null, adInfoKey, baseAdInfo, listenerKey, baseMimoDownloadListener);
                    return true;
                }
            } catch (Exception e) {
                MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
        // Reached when an input is missing, the landing page URL is empty, or starting the
        // activity threw.
        return false;
    }

    private static void startWebViewActivity(Context context, String url, String adInfoKey, BaseAdInfo baseAdInfo, String listenerKey, BaseMimoDownloadListener baseMimoDownloadListener) {
        // The body runs only when PatchProxy did not handle the call and the context is non-null.
        if (!PatchProxy.proxy(new Object[]{context, url, adInfoKey, baseAdInfo, listenerKey, baseMimoDownloadListener}, null, changeQuickRedirect, true, 2762, new Class[]{Context.class, String.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class}, Void.TYPE).isSupported && context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
            }
            // The key and the object must both be present. If either is missing, nothing is cached
            // and the extra is left out.
            if (!TextUtils.isEmpty(adInfoKey) && baseAdInfo != null) {
                AdInfoCache.put(adInfoKey, baseAdInfo);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adInfoKey);
            }
            if (!TextUtils.isEmpty(listenerKey) && baseMimoDownloadListener != null) {
                // The listener is registered before the activity starts, so it is already in the
                // registry when the activity is launched with its key.
                DownloadListenerRegistry.getInstance().register(listenerKey, baseMimoDownloadListener);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), listenerKey);
            }
            // This extra is added on every launch with a fixed value, whichever method called.
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so application and service contexts get the flag.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
