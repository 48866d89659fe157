/*
 * Picks which of two package names to use: the preferred one only when a boolean flag read by
 * reflection is true and that package is installed on the device, and the fallback one in every
 * other case.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;

import mimo_1011.strings.codec.StringDecoder;

public class PackageNameHelper {
    public static final String fallbackPackage = StringDecoder.decode(new byte[]{}, "");
    public static final String preferredPackage = StringDecoder.decode(new byte[]{}, "");

    private PackageNameHelper() {

    }

    /**
     * The flag is checked first, so the package manager is queried only when the feature is on.
     */
    public static String getPackageName(Context context) {
        if (isFeatureEnabled() && hasInstalledPackage(context, preferredPackage)) {
            return preferredPackage;
        }
        return fallbackPackage;
    }
    private static boolean hasInstalledPackage(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        // Counts a package as installed only when its info and its application info are both
        // present.
        return packageInfo != null && packageInfo.applicationInfo != null;
    }
    /**
     * Any exception from the package manager, including a missing package, is swallowed and null
     * is returned, so callers must null-check.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        } catch (Exception e) {
        }
        return packageInfo;
    }
    /**
     * Reads a public static field of a class found by name; a missing class or field, a
     * non-Boolean value or any other exception all yield false.
     */
    private static boolean isFeatureEnabled() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Field field = clazz.getField(StringDecoder.decode(new byte[]{}, ""));
            Object value = field.get(null);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        } catch (Exception e) {
            // NOOP
        }
        return false;
    }

}
