/*
 * Listens for one download-status broadcast on behalf of a single APK URL. registerReceiver builds
 * a MarketDownloadBroadcastReceiver for that URL, attaches the install listener and registers it
 * with the stored Context. unregisterReceiver releases and unregisters it. The receiver field is
 * the only shared state: while it is non-null, further registrations are ignored, so callers must
 * unregister before watching another URL.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.common.strings.StringDecoder;

public class MarketReceiverManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private Context context;
    private MarketDownloadBroadcastReceiver receiver;

    public MarketReceiverManager(Context context) {
        this.context = context;
    }

    public void registerReceiver(String apkUrl, AdInstallListener listener) {
        if (!PatchProxy.proxy(new Object[]{apkUrl, listener}, this, changeQuickRedirect, false, 2174, new Class[]{String.class, AdInstallListener.class}, Void.TYPE).isSupported) {
            MimoLogger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            // Guard against double registration: a second call, even with a different apkUrl or
            // listener, does nothing until unregisterReceiver clears the field.
            if (this.receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
                MarketDownloadBroadcastReceiver marketDownloadBroadcastReceiver = new MarketDownloadBroadcastReceiver(apkUrl);
                this.receiver = marketDownloadBroadcastReceiver;
                marketDownloadBroadcastReceiver.setInstallListener(listener);
                // API 33 and up use the flags overload; 2 is Context.RECEIVER_EXPORTED, so the
                // broadcast may come from another app.
                if (Build.VERSION.SDK_INT >= 33) {
                    this.context.registerReceiver(this.receiver, intentFilter, 2);
                } else {
                    this.context.registerReceiver(this.receiver, intentFilter);
                }
            }
        }
    }

    public void unregisterReceiver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2175, new Class[0], Void.TYPE).isSupported) {
            MimoLogger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            try {
                if (this.receiver != null) {
                    // Release runs before unregistering. If either step throws, the catch below
                    // only logs it and the field stays set, so a later registerReceiver call is
                    // still a no-op.
                    this.receiver.release();
                    this.context.unregisterReceiver(this.receiver);
                    this.receiver = null;
                }
            } catch (Exception e) {
                MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }
}
