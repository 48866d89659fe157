/*
 * Holds shared int constants for states, modes, flags, a timeout and a missing-value marker, plus
 * string keys that StringDecoder produces when the class is initialized. The int fields are
 * compile-time constants and are inlined at each use. The first read of any key, by contrast, runs
 * the static initializer, which decodes every key in one pass.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class Constants2 {

    /**
     * The three states use the same numbers as MODE_DEFAULT and FLAG_NONE, all of which are 0, so
     * a bare 0 cannot tell them apart.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_ACTIVE = 2;

    public static final int MODE_DEFAULT = 0;
    /**
     * -1 lies outside the 0-based state, mode and flag values above.
     */
    public static final int NO_VALUE = -1;
    public static final int TIMEOUT_SECONDS = 30;
    public static final int FLAG_NONE = 0;

    /**
     * Each key is decoded once here and kept for the life of the class. None of them is a
     * compile-time constant, so switch cases cannot use them.
     */
    public static final String KEY_A = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_B = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_C = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_D = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_E = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_F = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_G = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_H = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_I = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_J = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_K = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_L = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_M = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_N = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_O = StringDecoder.decode(new byte[]{}, "");

    public static final String KEY_W = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_X = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_Y = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_Z = StringDecoder.decode(new byte[]{}, "");

    public static final String KEY_UPPER_A = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_B = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_C = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_D = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_E = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_F = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_G = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_H = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_I = StringDecoder.decode(new byte[]{}, "");
}
