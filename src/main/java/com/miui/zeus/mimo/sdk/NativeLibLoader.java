/*
 * Singleton that decides whether an ad can use the in-SDK video player by checking for a fixed set
 * of native library files in a directory under the app's files dir and loading them.
 * prepareVideoPlayer checks the ad flag, the static loaded flag and the files, then loads;
 * preloadVideo, when files are missing, queues a scheduler job that asks the disk cache for each
 * library. Once libLoaded is true, later prepareVideoPlayer calls return at once.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

import mimo_1011.text.codec.StringDecoder;

public final class NativeLibLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static final String LIB_DIR_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String ARCH_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String LIB_PREFIX = StringDecoder.decode(new byte[]{}, "");
    public static final String LIB_SUFFIX = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set true only after every library in LIB_NAMES loaded without throwing.
     */
    private static boolean libLoaded = false;
    /**
     * Three entries, each used as a file name inside the lib directory and, after two replaceAll
     * calls, as the name given to System.loadLibrary.
     */
    private static final String[] LIB_NAMES = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NativeLibLoader instance;

    private NativeLibLoader() {
    }

    public static boolean tryLoad(NativeLibLoader nativeLibLoader, File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nativeLibLoader, file}, null, changeQuickRedirect, true, 2008, new Class[]{NativeLibLoader.class, File.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : nativeLibLoader.checkLibraries(file);
    }

    public static NativeLibLoader getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1999, new Class[0], NativeLibLoader.class);
        if (proxy.isSupported) {
            return (NativeLibLoader) proxy.result;
        }
        if (instance == null) {
            synchronized (NativeLibLoader.class) {
                if (instance == null) {
                    instance = new NativeLibLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Calls FileUtils2.delete on the directory, then queries the cache for each name in order and
     * stops at the first nonzero status; returns true only if every status is 0, calling delete
     * again otherwise.
     */
    private boolean checkLibraries(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 2004, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        FileUtils2.delete(file);
        boolean allReady = true;
        // Example: statuses 0 then 3 give false after two queries, and the third name is never
        // queried.
        for (String str : LIB_NAMES) {
            if (queryCacheStatus(str) != 0) {
                allReady = false;
                break;
            }
        }
        if (!allReady) {
            FileUtils2.delete(file);
        }
        return allReady;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns false for a null ad or one with the player flag off, true if already loaded, false
     * if any library file is missing, otherwise the result of loading now.
     */
    public boolean prepareVideoPlayer(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 2001, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (baseAdInfo == null || !baseAdInfo.isUseXiaomiVideoPlayer()) {
            return false;
        }
        if (libLoaded) {
            return true;
        }
        File file = new File(getLibDir(SdkGlobals.getAppContext()));
        if (!checkLibFiles(file)) {
            return false;
        }
        return loadNativeLibs(file);
    }

    /**
     * Acts only for a flagged video ad with a non-empty URL; when a library file is missing,
     * tryLoad runs on the single scheduler thread, so the caller never waits and the result is
     * only logged.
     */
    public void preloadVideo(BaseAdInfo baseAdInfo) {
        if (!PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 2000, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported && baseAdInfo != null && baseAdInfo.isUseXiaomiVideoPlayer()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            boolean isVideoAd = baseAdInfo.isVideoAd();
            if (!TextUtils.isEmpty(videoUrl) && isVideoAd) {
                File file = new File(getLibDir(SdkGlobals.getAppContext()));
                if (!checkLibFiles(file)) {
                    ThreadPools.SCHEDULER.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2009, new Class[0], Void.TYPE).isSupported) {
                                if (NativeLibLoader.tryLoad(NativeLibLoader.this, file)) {
                                    MimoLogger.info(NativeLibLoader.getTag(), StringDecoder.decode(new byte[]{}, ""));
                                } else {
                                    MimoLogger.debug(NativeLibLoader.getTag(), StringDecoder.decode(new byte[]{}, ""));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private boolean loadNativeLibs(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 2002, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Any Throwable from the install or from a loadLibrary call, such as UnsatisfiedLinkError,
        // is caught below and turns into false.
        try {
            libLoaded = false;
            DexInstaller.install(SdkGlobals.getAppContext().getClassLoader(), file);
            for (String str : LIB_NAMES) {
                // Libraries load in LIB_NAMES order, and the first failure skips the rest.
                System.loadLibrary(str.replaceAll(StringDecoder.decode(new byte[]{}, ""), "").replaceAll(StringDecoder.decode(new byte[]{}, ""), ""));
            }
            libLoaded = true;
            MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        } catch (Throwable th) {
            libLoaded = false;
            MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, ""), th);
            return false;
        }
    }

    private boolean checkLibFiles(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 2003, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (String str : LIB_NAMES) {
            File file2 = new File(file, str);
            // A name that exists as a directory counts as missing.
            if (!file2.exists() || !file2.isFile()) {
                return false;
            }
        }
        return true;
    }

    private int queryCacheStatus(String libName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{libName}, this, changeQuickRedirect, false, 2005, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A new cache service is built for each query; 0 means ready, and any other status is
        // logged with its value.
        int status = new MsaDiskLruCacheProxyService(SdkGlobals.getAppContext()).fetchFile(libName);
        if (status == 0) {
            MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, "") + libName + StringDecoder.decode(new byte[]{}, ""));
        } else {
            MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, "") + libName + StringDecoder.decode(new byte[]{}, "") + status);
        }
        return status;
    }

    /**
     * Exact, case-sensitive match against LIB_NAMES; TextUtils.equals makes a null name return
     * false rather than throw.
     */
    public boolean isLibName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2007, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (String libName : LIB_NAMES) {
            if (TextUtils.equals(name, libName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds LIB_DIR_NAME under the app's files directory and calls mkdirs when absent; the mkdirs
     * result is not checked, so the path is returned either way.
     */
    private String getLibDir(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2006, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        File file = new File(context.getFilesDir(), LIB_DIR_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
