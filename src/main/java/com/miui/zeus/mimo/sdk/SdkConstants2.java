/*
 * Holds SDK settings: a compile-time debug flag fixed to false and two strings decoded when the
 * class initializes.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.util.text.StringDecoder;

public final class SdkConstants2 {
    public static final boolean IS_DEBUG = false;
    public static final String SDK_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SDK_VERSION = StringDecoder.decode(new byte[]{}, "");
}
