/*
 * Static entry points that forward an ad event and its ad info to the MimoTrackManager singleton's
 * trackAdEvent, each call tagged with a freshly generated random UUID string. The variants differ
 * only in which callback and tracking parameters they pass on: track passes neither, trackWithSlot
 * passes the parameters alone, and trackWithSlotOrLog takes the callback from the parameters'
 * click info when it is there. Each method first offers its arguments to PatchProxy and returns
 * without tracking if the proxy reports the call as handled.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.UUID;

import mimo.text.codec.StringCipher;

public final class AdEventTracker {
    /**
     * Read by every PatchProxy.proxy call in this class; while it leaves the calls unhandled, the
     * methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void track(AdEvent adEvent, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{adEvent, baseAdInfo}, null, changeQuickRedirect, true, 2501, new Class[]{AdEvent.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        trackWithCallback(adEvent, baseAdInfo, null, null);
    }

    public static void trackWithCallback(AdEvent adEvent, BaseAdInfo baseAdInfo, AdCallback adCallback, TrackingParams trackingParams) {
        if (PatchProxy.proxy(new Object[]{adEvent, baseAdInfo, adCallback, trackingParams}, null, changeQuickRedirect, true, 2503, new Class[]{AdEvent.class, BaseAdInfo.class, AdCallback.class, TrackingParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new UUID is made on every call, so two calls for the same event and ad never share an
        // id.
        MimoTrackManager.getInstance().trackAdEvent(adEvent, baseAdInfo, adCallback, trackingParams, UUID.randomUUID().toString());
    }

    public static void trackWithSlot(AdEvent adEvent, BaseAdInfo baseAdInfo, TrackingParams trackingParams) {
        if (PatchProxy.proxy(new Object[]{adEvent, baseAdInfo, trackingParams}, null, changeQuickRedirect, true, 2502, new Class[]{AdEvent.class, BaseAdInfo.class, TrackingParams.class}, Void.TYPE).isSupported) {
            return;
        }
        trackWithCallback(adEvent, baseAdInfo, null, trackingParams);
    }

    public static void trackWithSlotCheck(AdEvent adEvent, BaseAdInfo baseAdInfo, TrackingParams trackingParams) {
        if (PatchProxy.proxy(new Object[]{adEvent, baseAdInfo, trackingParams}, null, changeQuickRedirect, true, 2505, new Class[]{AdEvent.class, BaseAdInfo.class, TrackingParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // trackingParams is dereferenced without a null check, so callers must pass a non-null
        // value here. A missing source info only writes a debug log; the event is still tracked,
        // with no callback.
        if (trackingParams.getSourceInfo() == null) {
            MimoLogger.debug(StringCipher.d(new byte[]{}, ""), StringCipher.d(new byte[]{}, ""));
        }
        MimoTrackManager.getInstance().trackAdEvent(adEvent, baseAdInfo, null, trackingParams, UUID.randomUUID().toString());
    }

    public static void trackWithSlotOrLog(AdEvent adEvent, BaseAdInfo baseAdInfo, TrackingParams trackingParams) {
        if (PatchProxy.proxy(new Object[]{adEvent, baseAdInfo, trackingParams}, null, changeQuickRedirect, true, 2504, new Class[]{AdEvent.class, BaseAdInfo.class, TrackingParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each link in the chain is null-checked, so a null params, click info or callback holder
        // falls through to the logged path below instead of throwing.
        if (trackingParams != null && trackingParams.getClickInfo() != null && trackingParams.getClickInfo().getCallbackHolder() != null) {
            MimoTrackManager.getInstance().trackAdEvent(adEvent, baseAdInfo, trackingParams.getClickInfo().getCallbackHolder().callback, trackingParams, UUID.randomUUID().toString());
            return;
        }
        // Fallback: log, then track with no callback; trackingParams may be null on this path.
        MimoLogger.debug(StringCipher.d(new byte[]{}, ""), StringCipher.d(new byte[]{}, ""));
        MimoTrackManager.getInstance().trackAdEvent(adEvent, baseAdInfo, null, trackingParams, UUID.randomUUID().toString());
    }
}
