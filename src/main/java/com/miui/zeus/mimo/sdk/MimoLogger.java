/*
 * Writes tagged text to the Android log at five severities, gated by a threshold that depends on
 * the SDK debug switch. Each public level method builds a composite tag with buildMessage, which
 * combines the logTag and packageTag stored by init or initLogger with the caller's tag and a
 * thread label. The two-argument forms then pass the text to logChunked, which splits it into
 * calls of at most 3000 characters, while the Throwable overloads log the message plus a stack
 * trace in one call. Every method first calls PatchProxy with its own numeric id, and when the
 * result reports isSupported it returns that result (or just returns) without running its own
 * body.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.util.text.StringDecoder;

public class MimoLogger {

    /**
     * Passed to every PatchProxy call together with the calling method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Severities ordered from most to least important; a message is written only when
     * getLogLevel() is at least its level, so a higher threshold admits more messages.
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    /**
     * Upper bound on characters per Log call made by logChunked; longer text is split across
     * several calls.
     */
    private static final int MAX_SEGMENT_LENGTH = 3000;
    private static final String mainThreadName = StringDecoder.decode(new byte[]{}, "");
    /**
     * Captured once at class load from the main looper's thread, so buildMessage can label
     * main-thread output with mainThreadName instead of the thread's own name.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * Overwritten by initLogger; until then buildMessage starts every tag with this decoded
     * default.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays null until initLogger runs with a context and withPackageTag true, and can also be set
     * to null by trimPackageName; buildMessage leaves it out while it is empty.
     */
    private static String packageTag;

    private static int getLogLevel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2619, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Debug on gives 1000, which passes every level up to LEVEL_VERBOSE; otherwise 1 equals
        // LEVEL_WARN, so only error and warn output is written and the info, debug and verbose
        // calls return silently.
        return MimoSdkInitHolder.isDebugOn() ? 1000 : 1;
    }

    public static void debug(String tag, Object... parts) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, parts}, null, changeQuickRedirect, true, 2622, new Class[]{String.class, Object[].class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The level is checked here as well as in the String overload so that the concatenation is
        // skipped when debug output is off; a null array logs nothing.
        if (getLogLevel() < LEVEL_DEBUG || parts == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Null parts are dropped, not printed; if every part is null the joined text is empty
            // and logChunked ignores it.
            if (part != null) {
                sb.append(part.toString());
            }
        }
        // A String argument selects the debug(String, String) overload rather than this varargs
        // one, so this call does not recurse.
        debug(tag, sb.toString());
    }

    public static void info(String tag, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2629, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_INFO) {
            logChunked(buildMessage(tag), message, LEVEL_INFO);
        }
    }

    public static void verbose(String tag, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2631, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_VERBOSE) {
            logChunked(buildMessage(tag), message, LEVEL_VERBOSE);
        }
    }

    public static void init(Context context, String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, tag}, null, changeQuickRedirect, true, 2620, new Class[]{Context.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Always attaches the package tag; anything logged before this call uses the default
        // logTag and no package tag.
        initLogger(context, tag, true);
    }

    public static void debug(String tag, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2623, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_DEBUG) {
            logChunked(buildMessage(tag), message, LEVEL_DEBUG);
        }
    }

    public static void error(String tag, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2625, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_ERROR) {
            logChunked(buildMessage(tag), message, LEVEL_ERROR);
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 2630, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_INFO) {
            // Unlike the two-argument form, the message and stack trace are not split; they go out
            // in a single Log call.
            Log.i(buildMessage(tag), formatWithStack(message, throwable));
        }
    }

    public static void initLogger(Context context, String tag, boolean withPackageTag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, tag, new Byte(withPackageTag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2621, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // A null context or a false flag keeps any earlier packageTag; logTag is replaced
        // regardless, even by null, which StringBuilder then appends as the text null.
        if (context != null && withPackageTag) {
            packageTag = trimPackageName(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
        }
        logTag = tag;
    }

    public static void warn(String tag, String message, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 2628, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_WARN) {
            Log.w(buildMessage(tag), formatWithStack(message, throwable));
        }
    }

    private static String trimPackageName(String packageName, String separator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, separator}, null, changeQuickRedirect, true, 2634, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns null when either argument is empty, the whole name when the separator does not
        // occur, and otherwise the text after its last occurrence; for example, name a-b-c with
        // separator - gives c.
        return (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(separator)) ? null : !packageName.contains(separator) ? packageName : packageName.substring(packageName.lastIndexOf(separator) + 1);
    }

    public static void error(String tag, String message, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 2626, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_ERROR) {
            Log.e(buildMessage(tag), formatWithStack(message, throwable));
        }
    }

    public static void verbose(String tag, String message, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 2632, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_VERBOSE) {
            Log.v(buildMessage(tag), formatWithStack(message, throwable));
        }
    }

    public static void warn(String tag, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2627, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_WARN) {
            logChunked(buildMessage(tag), message, LEVEL_WARN);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 2624, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_DEBUG) {
            Log.d(buildMessage(tag), formatWithStack(message, throwable));
        }
    }

    private static void logChunked(String tag, String message, int level) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, new Integer(level)}, null, changeQuickRedirect, true, 2633, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        int segment = 0;
        // Null or empty messages produce no output at all.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        int length = message.length();
        int segmentLength = MAX_SEGMENT_LENGTH;
        // One more segment than there are whole 3000-character blocks: a length of 7000 gives 3
        // segments, covering 0 to 3000, 3000 to 6000 and 6000 to 7000.
        int segmentCount = (length / segmentLength) + 1;
        while (segment < segmentCount) {
            int start = segment * segmentLength;
            segment++;
            int end = Math.min(message.length(), segment * segmentLength);
            // Needed when the length is an exact multiple: length 6000 also gives 3 segments, but
            // the third has start and end both at 6000 and is skipped.
            if (start < end) {
                String substring = message.substring(start, end);
                // A level outside 0 to 4 matches no branch, so its segments are discarded without
                // output.
                if (level == LEVEL_ERROR) {
                    Log.e(tag, substring);
                } else if (level == LEVEL_WARN) {
                    Log.w(tag, substring);
                } else if (level == LEVEL_INFO) {
                    Log.i(tag, substring);
                } else if (level == LEVEL_DEBUG) {
                    Log.d(tag, substring);
                } else if (level == LEVEL_VERBOSE) {
                    Log.v(tag, substring);
                }
            }
        }
    }

    public static String buildMessage(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 2635, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The main thread gets the fixed mainThreadName; other threads use their name, or their
        // numeric id when the name is empty.
        String threadName = mainThreadId == Thread.currentThread().getId() ? mainThreadName : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        StringBuilder sb = new StringBuilder();
        // The parts are logTag, the caller's tag, the optional packageTag and the thread label,
        // with fixed decoded strings between them; every level method uses the result as its
        // Android log tag.
        sb.append(logTag);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(tag);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(packageTag)) {
            sb.append(packageTag);
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(threadName);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        return sb.toString();
    }

    private static String formatWithStack(String message, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message, throwable}, null, changeQuickRedirect, true, 2636, new Class[]{String.class, Throwable.class}, String.class);
        // Joins the message and the filtered stack trace with a newline; a null message is
        // concatenated as the text null.
        return proxy.isSupported ? (String) proxy.result : message + "\n" + stackTraceToString(throwable);
    }

    // IP addresses inside the stack trace are replaced before logging.
    public static String stackTraceToString(Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 2637, new Class[]{Throwable.class}, String.class);
        // Log.getStackTraceString returns an empty string for a null throwable, so in that case
        // formatWithStack adds only the newline after the message.
        return proxy.isSupported ? (String) proxy.result : Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }
}
