/*
 * Base for ad guide dialogs that watch the market install of the ad's app. show registers a
 * MarketReceiverManager for the ad's package with this object as its listener, and dismiss
 * unregisters it and clears popup. onComplete hands dismiss to MainThreadPoster, so a finished
 * download also tears the receiver down. The download and install callbacks are empty no-ops for
 * subclasses to override. splitGuideText turns the ad's guide toast text into a two-part array for
 * display. When PatchProxy reports a call as supported, its result replaces the method body.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public abstract class AdDialogBase implements AdDialog, AdInstallListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The receiver manager currently registered for this dialog, or null when none is; show and
     * dismiss keep at most one registered at a time.
     */
    public MarketReceiverManager popup;

    @Override
    public void dismiss() {
        // The field is nulled after unregistering, so a second dismiss call falls through as a
        // no-op.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            if (popup != null) {
                popup.unregisterReceiver();
                popup = null;
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(AdController adController, int value) {

    }

    @Override
    public void onError(AdController adController, int code) {

    }

    @Override
    public void onResult(AdController adController, String str) {

    }

    @Override
    public void onMessage(String str) {

    }

    /**
     * Returns {first, second} from the guide text split on a decoded separator, keeping only the
     * first two pieces. A missing or empty piece becomes "", and null is returned when the text is
     * empty or both pieces are empty. For pieces "A", "B", "C" the result is {"A", "B"}; for a
     * text with the single piece "A" it is {"A", ""}.
     */
    public String[] splitGuideText(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 1259, new Class[]{BaseAdInfo.class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        String guideToastText = baseAdInfo.getGuideToastText();
        if (TextUtils.isEmpty(guideToastText)) {
            return null;
        }
        String[] split = guideToastText.split(StringDecoder.decode(new byte[]{}, ""));
        // Java's split drops trailing empty strings, so a text made only of separators yields a
        // zero-length array here.
        if (split.length <= 0) {
            return null;
        }
        String first = split[0];
        String second = split.length > 1 ? split[1] : null;
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return null;
        }
        if (TextUtils.isEmpty(first)) {
            first = "";
        }
        if (TextUtils.isEmpty(second)) {
            second = "";
        }
        return new String[]{first, second};
    }

    @Override // com.miui.zeus.mimo.sdk.AdInstallListener
    public void onInstallFailed(int code) {
    }

    @Override // com.miui.zeus.mimo.sdk.AdInstallListener
    public void onInstallStart() {
    }

    @Override // com.miui.zeus.mimo.sdk.AdInstallListener
    public void onInstallSuccess() {
    }

    @Override // com.miui.zeus.mimo.sdk.AdDialog
    public void onBegin(AdController adController) {
    }

    @Override // com.miui.zeus.mimo.sdk.AdDialog
    public void show(Activity activity, final BaseAdInfo baseAdInfo, AdInfoWrapper adInfoWrapper, AdDialog.GuideListener guideListener) {
        // A null activity, ad info or wrapper makes show return without registering anything.
        if (!PatchProxy.proxy(new Object[]{activity, baseAdInfo, adInfoWrapper, guideListener}, this, changeQuickRedirect, false, 1256, new Class[]{Activity.class, BaseAdInfo.class, AdInfoWrapper.class, AdDialog.GuideListener.class}, Void.TYPE).isSupported && activity != null && baseAdInfo != null && adInfoWrapper != null) {
            // Any receiver from an earlier show is unregistered first, so two receivers never
            // listen for the same dialog.
            if (popup != null) {
                popup.unregisterReceiver();
                popup = null;
            }
            popup = new MarketReceiverManager(activity);
            popup.registerReceiver(baseAdInfo.getPackageName(), this);
        }
    }

    @Override // com.miui.zeus.mimo.sdk.AdDialog
    public void onComplete(final AdController adController) {
        if (!PatchProxy.proxy(new Object[]{adController}, this, changeQuickRedirect, false, 1257, new Class[]{AdController.class}, Void.TYPE).isSupported) {
            // dismiss is handed to MainThreadPoster rather than run directly on the caller's
            // thread.
            MainThreadPoster.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE).isSupported) {
                        AdDialogBase.this.dismiss();
                    }
                }
            });
        }
    }
}
