/*
 * Resolves Android resource ids by name at runtime through Resources.getIdentifier, searching the
 * package of the SDK's stored application context. The three single-argument helpers each fix the
 * resource type to their own constant and delegate to getResourceIdOfType. Each lookup method
 * first lets PatchProxy supply the result when a patch handles the call.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

@SuppressWarnings("WeakerAccess")
public class ResourceIds {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Note the argument order: getIdentifier takes the name first and the type second. It returns
     * 0 when no resource matches, so callers should treat 0 as not found; SdkGlobals must already
     * hold an application context, since it is dereferenced without a check.
     */
    public static int getResourceIdOfType(String type, String strId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, strId}, null, changeQuickRedirect, true, 2677,
                new Class[]{String.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Context context = SdkGlobals.getAppContext();
        return context.getResources().getIdentifier(strId, type, context.getPackageName());
    }

    @SuppressWarnings("UnusedDeclaration")
    public static int getResourceId(String strId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strId}, null, changeQuickRedirect, true, 2679,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResourceIdOfType(StringDecoder.decode(new byte[]{}, ""), strId);
    }

    public static int getPrimaryResourceId(String strId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strId}, null, changeQuickRedirect, true, 2678,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResourceIdOfType(StringDecoder.decode(new byte[]{}, ""), strId);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static int getSecondaryResourceId(String strId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strId}, null, changeQuickRedirect, true, 2680,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResourceIdOfType(StringDecoder.decode(new byte[]{}, ""), strId);
    }

    public ResourceIds() {
    }
}
