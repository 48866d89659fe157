/*
 * Holds two string constants that StringDecoder produces when the class loads, and a DEBUG flag
 * fixed at false.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public final class SdkConstants {
    public static final String PRIMARY_VALUE = StringDecoder.decode(new byte[]{}, "");

    public static final String SECONDARY_VALUE = StringDecoder.decode(new byte[]{}, "");

    public static final boolean DEBUG = false;
}
