/*
 * Builds the ad server client, picking its base URL from the staging switch in MimoSdkInitHolder.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class MimoAdServerProvider {
    public static final double API_VERSION = 2.3;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String STAGING_HOST = StringDecoder.decode(new byte[]{}, "");
    private static final String PRODUCTION_HOST = StringDecoder.decode(new byte[]{}, "");
    private static final String STAGING_SERVER_URL = StringDecoder.decode(new byte[]{}, "");
    private static final String PRODUCTION_SERVER_URL = StringDecoder.decode(new byte[]{}, "");

    public static MimoAdServer createAdServer() {
        // A patch that handles this call supplies the returned server instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2211, new Class[0], MimoAdServer.class);
        if (proxyResult.isSupported) {
            return (MimoAdServer) proxyResult.result;
        }
        // The switch is read on every call and a new MimoAdServer is created each time, so a
        // change to the staging setting affects only servers created afterwards.
        return MimoSdkInitHolder.isStagingOn() ? new MimoAdServer(STAGING_SERVER_URL) : new MimoAdServer(PRODUCTION_SERVER_URL);
    }
}
