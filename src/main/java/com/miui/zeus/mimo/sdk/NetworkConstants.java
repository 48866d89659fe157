/*
 * Three fixed timeout values of 4000, 5000 and 6000 and a default tag string, kept as shared
 * constants.
 */
package com.miui.zeus.mimo.sdk;

public class NetworkConstants {

    public static final int TIMEOUT_SHORT = 4000;

    public static final int TIMEOUT_MEDIUM = 5000;

    public static final int TIMEOUT_LONG = 6000;

    public static final String DEFAULT_TAG = mimo_1011.s.s.s_2.d(new byte[]{}, "");
}
