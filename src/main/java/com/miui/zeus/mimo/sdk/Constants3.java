/*
 * Holds SDK-wide static constants; DEBUG is a compile-time constant fixed at false.
 */
package com.miui.zeus.mimo.sdk;

/**
 * SDK 本地常量
 */
public final class Constants3 {

    public static final String PRIMARY_VALUE = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String SECONDARY_VALUE = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    public static final boolean DEBUG = false;
}
