/*
 * Provides static helpers for clamping, random ids and random longs. Each method first defers to
 * PatchProxy and returns its result when isSupported is set. randomLong is randomLongInRange with
 * a lower bound of 0.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Random;
import java.util.UUID;

import mimo_1011.util.text.StringDecoder;

final public class NumberUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NumberUtils() {
    }

    /**
     * Applies max and then min. clamp(15, 0, 10) gives max(15,0)=15, then min(15,10)=10. clamp(-3,
     * 0, 10) gives 0. If minimum exceeds maximum, the result is always maximum.
     */
    public static long clamp(long value, long minimum, long maximum) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(value), new Long(minimum), new Long(maximum)}, null,
                changeQuickRedirect, true, 2638, new Class[]{long.class, long.class, long.class}, long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        return Math.min(Math.max(value, minimum), maximum);
    }

    /**
     * Same max-then-min order as the long overload, with the same result when the bounds are
     * reversed.
     */
    public static int clamp(int value, int minimum, int maximum) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(value), new Integer(minimum), new Integer(maximum)}, null,
                changeQuickRedirect, true, 2639, new Class[]{int.class, int.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return Math.min(Math.max(value, minimum), maximum);
    }

    /**
     * Hashes a fresh UUID string joined with a random long from a generator seeded by
     * System.nanoTime(). If that throws, it hashes the random long alone.
     */
    public static String randomId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2640, new Class[0],
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Random rnd = new Random(System.nanoTime());
        try {
            return Digest.hash(UUID.randomUUID().toString() + StringDecoder.decode(new byte[]{}, "") + rnd.nextLong());
        } catch (Exception e) {
            return Digest.hash(Long.toString(rnd.nextLong()));
        }
    }

    /**
     * randomLong(0) becomes randomLongInRange(0, 0), which returns 0.
     */
    public static long randomLong(long maxValuePlusOne) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(maxValuePlusOne)}, null,
                changeQuickRedirect, true, 2641, new Class[]{long.class}, long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        return randomLongInRange(0, maxValuePlusOne);
    }

    public static long randomLongInRange(long minValue, long maxValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(minValue), new Long(maxValue)}, null,
                changeQuickRedirect, true, 2642, new Class[]{long.class, long.class}, long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Returning early for equal bounds also keeps the modulo below from dividing by zero.
        if (minValue == maxValue) {
            return minValue;
        }
        // Reversed bounds are swapped. For randomLongInRange(10, 4) the bounds become 4 and 10,
        // the span is 6, and the result is abs(random) % 6 + 4.
        if (minValue > maxValue) {
            long temp = minValue;
            minValue = maxValue;
            maxValue = temp;
        }
        return Math.abs(new Random().nextLong()) % (maxValue - minValue) + minValue;
    }
}
