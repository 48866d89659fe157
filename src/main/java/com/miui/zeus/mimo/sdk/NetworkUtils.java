/*
 * Reports the device's network situation: a local IPv4 address, optionally Base64-encoded, and a
 * connection type read from ConnectivityManager. getNetworkType reduces the active network to an
 * int code (TYPE_WIFI for unmetered networks, the subtype for metered type-0 networks, TYPE_MOBILE
 * otherwise). toNetState buckets that code into a NetState, which isWifi and isMobile4G compare
 * and getNetStateName returns by name. Lookups catch their exceptions and return a fallback value
 * instead of propagating them.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.NetState;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.util.text.StringDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

@SuppressLint({"HardwareIds, MissingPermission"})
public final class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Code 0 is returned for a metered non-mobile network, for no connection and for a failed
    // lookup, and -1 for any unmetered network; other codes are mobile subtypes.
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = -1;

    private NetworkUtils() {
    }

    public static String getLocalIpAddress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2905, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
            // addresses; any exception during enumeration makes the method return null.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                Iterator it = Collections.list(networkInterface.getInetAddresses()).iterator();
                while (it.hasNext()) {
                    InetAddress inetAddress = (InetAddress) it.next();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static int getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2911, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // A null context or a failed cast throws inside the try and yields 0, which toNetState
            // maps to NONE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // Unmetered networks count as Wi-Fi (-1) whatever their real type; a metered
                // network of type 0 returns its subtype, e.g. subtype 13 returns 13, which
                // toNetState maps to MN4G, and any other metered network returns 0.
                return !connectivityManager.isActiveNetworkMetered() ? -1 : activeNetworkInfo.getType() == 0 ? activeNetworkInfo.getSubtype() : 0;
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    public static boolean isMobile4G(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2907, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return NetState.MN4G.equals(getNetState(context));
    }

    public static boolean isNetworkConnected(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2908, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception unused) {
            // A failed lookup reports the network as connected, so callers proceed as if online.
            return true;
        }
    }

    public static boolean isWifi(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2906, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return NetState.WIFI.equals(getNetState(context));
    }

    private static NetState getNetState(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2910, new Class[]{Context.class}, NetState.class);
        return proxy.isSupported ? (NetState) proxy.result : toNetState(getNetworkType(context));
    }

    private static NetState toNetState(int networkType) {
        // Codes not listed, including 0 and any subtype this switch does not name, fall through to
        // NONE.
        switch (networkType) {
            case -1:
                return NetState.WIFI;
            case 0:
            default:
                return NetState.NONE;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NetState.MN3G;
            case 13:
            case 20:
                return NetState.MN4G;
        }
    }

    public static String getNetStateName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2909, new Class[]{Context.class}, String.class);
        // Returns the enum constant's name, such as WIFI or NONE.
        return proxy.isSupported ? (String) proxy.result : getNetState(context).name();
    }

    public static String getLocalIpEncoded() {
        String encodeToString;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2904, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String localIpAddress = getLocalIpAddress();
        // No address gives null, while a failure during encoding gives an empty string, so callers
        // have to handle both results.
        if (TextUtils.isEmpty(localIpAddress)) {
            return null;
        }
        try {
            // Encodes the address text's bytes in the platform default charset; flag 2 is
            // Base64.NO_WRAP, so the result contains no line breaks.
            encodeToString = Base64.encodeToString(localIpAddress.getBytes(), 2);
        } catch (Exception unused) {
            encodeToString = "";
        }
        return encodeToString;
    }
}
