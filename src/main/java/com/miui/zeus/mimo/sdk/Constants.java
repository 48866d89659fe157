/*
 * Holds two strings decoded once in a static initializer and a cache size limit of 500 MiB, which
 * is 524,288,000 bytes.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class Constants {
    public static final String stringConstantOne;
    public static final String stringConstantTwo;
    public static final long CACHE_SIZE_LIMIT = 500 * 1024 * 1024;

    static {
        stringConstantOne = StringDecoder.decode(new byte[]{}, "");
        stringConstantTwo = StringDecoder.decode(new byte[]{}, "");
    }

}
