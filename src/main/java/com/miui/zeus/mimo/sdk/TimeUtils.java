/*
 * Time helpers: millisecond constants, formatting a timestamp with a fixed SimpleDateFormat
 * pattern, testing whether a timestamp falls in the current local day, and testing whether it lies
 * further than a given interval from now. getToday formats the current time through formatDate.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mimo_1011.text.codec.StringDecoder;

public final class TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Lengths in milliseconds. They are public, static and not final, and isToday reads DAY on
     * every call, so reassigning DAY changes its window.
     */
    public static int SECOND = 1000;
    public static int MINUTE = 60000;
    public static int HOUR = 3600000;
    public static int HALF_DAY = 43200000;
    public static int DAY = 86400000;
    /**
     * Seven days, 604,800,000, still fits in an int, whose maximum is about 2.147 billion.
     */
    public static int WEEK = 604800000;

    private TimeUtils() {
    }


    public static String getToday() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2717, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return formatDate(System.currentTimeMillis());
    }

    public static boolean isToday(long timestamp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 2716, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them
        // gives local midnight at the start of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long todayStart = calendar.getTimeInMillis();
        long nextDayStart = todayStart + DAY;
        // The range is half-open: a timestamp at midnight today counts as today, and one exactly
        // at todayStart + DAY does not.
        return todayStart <= timestamp && timestamp < nextDayStart;
    }

    public static String formatDate(long timestamp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 2718, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        try {
            Date date = new Date(timestamp);
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, ""));
            return format.format(date);
        } catch (Exception e) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            return "";
        }
    }

    public static boolean isExpired(long timestamp, long intervals) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timestamp), new Long(intervals)}, null, changeQuickRedirect, true, 2719, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // The absolute difference makes future timestamps count as well. For example, now 10000,
        // timestamp 4000 and intervals 5000 give 6000 > 5000, so the timestamp is expired; a
        // difference equal to intervals is not expired.
        return Math.abs(System.currentTimeMillis() - timestamp) > intervals;
    }
}
