/*
 * Exposes build and ROM flags as static booleans, computed once when the class loads from Build
 * fields and from system properties read through SystemProps. The static block runs first, and the
 * remaining field initialisers then run in declaration order. The class cannot be instantiated.
 * detectRoot lets a patch redirect supply its answer before it falls back to a property check.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo.strings.codec.StringCodec;

public class BuildInfo extends Build {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String sPrefix = StringCodec.decode(new byte[]{}, "");
    public static final boolean isIncrementalBuild;
    public static final boolean isUserBuild;
    public static final boolean isMiui;

    static {
        isIncrementalBuild = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(StringCodec.decode(new byte[]{}, ""));

        // This reads isIncrementalBuild, so the line above must assign it first; an incremental
        // build is never reported as a user build.
        isUserBuild = StringCodec.decode(new byte[]{}, "").equals(TYPE) && !isIncrementalBuild;

        isMiui = SystemProps.get(StringCodec.decode(new byte[]{}, ""), "").endsWith(StringCodec.decode(new byte[]{}, "")) || SystemProps
                .get(StringCodec.decode(new byte[]{}, ""), "").endsWith(StringCodec.decode(new byte[]{}, ""));
    }

    public static final boolean isPropertyMatch = StringCodec.decode(new byte[]{}, "")
            .equals(SystemProps.get(StringCodec.decode(new byte[]{}, "")));
    public static final boolean isRomContained = SystemProps.get(StringCodec.decode(new byte[]{}, ""), "")
            .contains(StringCodec.decode(new byte[]{}, ""));

    public static final boolean isRooted = detectRoot();

    /**
     * This always throws, so the flags can only be reached statically.
     */
    public BuildInfo() throws InstantiationException {
        throw new InstantiationException(StringCodec.decode(new byte[]{}, ""));
    }

    private static boolean detectRoot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2570,
                new Class[0], boolean.class);
        // When the redirect reports isSupported, its boxed result is returned and the property
        // check below is skipped.
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return SystemProps.get(StringCodec.decode(new byte[]{}, ""))
                    .contains(StringCodec.decode(new byte[]{}, ""));
        }
    }
}
