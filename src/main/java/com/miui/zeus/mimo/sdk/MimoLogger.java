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

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    private static final int MAX_SEGMENT_LENGTH = 3000;
    private static final String mainThreadName = StringDecoder.decode(new byte[]{}, "");
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    private static String packageTag;

    private static int getLogLevel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2619, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return MimoSdkInitHolder.isDebugOn() ? 1000 : 1;
    }

    public static void debug(String str, Object... objArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, objArr}, null, changeQuickRedirect, true, 2622, new Class[]{String.class, Object[].class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() < 3 || objArr == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : objArr) {
            if (obj != null) {
                sb.append(obj.toString());
            }
        }
        debug(str, sb.toString());
    }

    public static void info(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2629, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 2) {
            logChunked(buildMessage(str), str2, 2);
        }
    }

    public static void verbose(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2631, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 4) {
            logChunked(buildMessage(str), str2, 4);
        }
    }

    public static void init(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 2620, new Class[]{Context.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        initLogger(context, str, true);
    }

    public static void debug(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2623, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 3) {
            logChunked(buildMessage(str), str2, 3);
        }
    }

    public static void error(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2625, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 0) {
            logChunked(buildMessage(str), str2, 0);
        }
    }

    public static void info(String str, String str2, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, th}, null, changeQuickRedirect, true, 2630, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 2) {
            Log.i(buildMessage(str), formatWithStack(str2, th));
        }
    }

    public static void initLogger(Context context, String str, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2621, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (context != null && z) {
            packageTag = trimPackageName(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
        }
        logTag = str;
    }

    public static void warn(String str, String str2, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, th}, null, changeQuickRedirect, true, 2628, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 1) {
            Log.w(buildMessage(str), formatWithStack(str2, th));
        }
    }

    private static String trimPackageName(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2634, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) ? null : !str.contains(str2) ? str : str.substring(str.lastIndexOf(str2) + 1);
    }

    public static void error(String str, String str2, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, th}, null, changeQuickRedirect, true, 2626, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 0) {
            Log.e(buildMessage(str), formatWithStack(str2, th));
        }
    }

    public static void verbose(String str, String str2, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, th}, null, changeQuickRedirect, true, 2632, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 4) {
            Log.v(buildMessage(str), formatWithStack(str2, th));
        }
    }

    public static void warn(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2627, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 1) {
            logChunked(buildMessage(str), str2, 1);
        }
    }

    public static void debug(String str, String str2, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, th}, null, changeQuickRedirect, true, 2624, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (getLogLevel() >= 3) {
            Log.d(buildMessage(str), formatWithStack(str2, th));
        }
    }

    private static void logChunked(String str, String str2, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, new Integer(i)}, null, changeQuickRedirect, true, 2633, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        int i2 = 0;
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        int length = str2.length();
        int i3 = MAX_SEGMENT_LENGTH;
        int i4 = (length / i3) + 1;
        while (i2 < i4) {
            int i5 = i2 * i3;
            i2++;
            int min = Math.min(str2.length(), i2 * i3);
            if (i5 < min) {
                String substring = str2.substring(i5, min);
                if (i == 0) {
                    Log.e(str, substring);
                } else if (i == 1) {
                    Log.w(str, substring);
                } else if (i == 2) {
                    Log.i(str, substring);
                } else if (i == 3) {
                    Log.d(str, substring);
                } else if (i == 4) {
                    Log.v(str, substring);
                }
            }
        }
    }

    public static String buildMessage(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2635, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String valueOf = mainThreadId == Thread.currentThread().getId() ? mainThreadName : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(logTag);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(str);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(packageTag)) {
            sb.append(packageTag);
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(valueOf);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        return sb.toString();
    }

    private static String formatWithStack(String str, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, th}, null, changeQuickRedirect, true, 2636, new Class[]{String.class, Throwable.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : str + "\n" + stackTraceToString(th);
    }

    // IP addresses inside the stack trace are replaced before logging.
    public static String stackTraceToString(Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{th}, null, changeQuickRedirect, true, 2637, new Class[]{Throwable.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }
}
