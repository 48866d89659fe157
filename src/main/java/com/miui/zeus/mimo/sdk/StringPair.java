/*
 * String pair built on android.util.Pair that refuses null in either slot by throwing
 * IllegalArgumentException, and exposes the two values through named getters.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Pair;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import mimo_1011.strings.codec.StringDecoder;

public class StringPair extends Pair<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringPair(String firstValue, String secondValue) {
        // The super call must come first in Java, so the null checks run after the fields are set;
        // the object is never returned when a check fails.
        super(firstValue, secondValue);
        if (firstValue == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        if (secondValue == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
