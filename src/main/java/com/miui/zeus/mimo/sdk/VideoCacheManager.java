/*
 * Caches ad videos through a local proxy cache and keeps a copy of each finished file.
 * getCachedUrl registers a CacheDownloadCallback and returns a proxy URL for playback, while
 * preloadVideo reads the same proxy URL on a background thread to fill the cache ahead of time.
 * downloadingMap, keyed by Digest.hash(url), is shared by the two: preload sets its key true and
 * getCachedUrl sets it false, which stops a running preload. When a download completes, either
 * path calls finishCaching, which copies the file into an app files subdirectory and may drop the
 * URL from the MediaCache store. Most methods first offer the call to PatchProxy and, when its
 * result is marked supported, return that result and skip their body.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.common.strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String TEMP_SUFFIX = StringDecoder.decode(new byte[]{}, "");
    private static final String OTHER_TEMP_SUFFIX = StringDecoder.decode(new byte[]{}, "");
    /**
     * Value true means a preload owns the download for that key; false means getCachedUrl has
     * handed the URL to playback, and a running preload loop stops at its next read.
     */
    private Map<String, Boolean> downloadingMap = new ConcurrentHashMap();
    /**
     * Cache capped at 209715200 bytes = 200 × 1024 × 1024, i.e. 200 MiB. Names come from
     * FileNameGenerator, so each URL maps to its hashed name.
     */
    private VideoProxyCache videoCache = new VideoProxyCache.Builder(SdkGlobals.getAppContext()).maxCacheSize(209715200L).fileNameGenerator(new FileNameGenerator()).build();
    private MediaCacheStore reporter = MediaCache.getInstance();

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the anonymous Runnables and inner classes below reach the
     * instance's fields through an explicit manager argument.
     */
    public static Map getDownloadingMap(VideoCacheManager manager) {
        return manager.downloadingMap;
    }

    public static VideoProxyCache getVideoCache(VideoCacheManager manager) {
        return manager.videoCache;
    }

    public static MediaCacheStore getReporter(VideoCacheManager manager) {
        return manager.reporter;
    }

    private VideoCacheManager() {
    }

    /**
     * The instance is built when InstanceHolder is first initialised, so the cache and its
     * SdkGlobals.getAppContext() lookup are only created on the first getInstance call.
     */
    public static VideoCacheManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1903, new Class[0], VideoCacheManager.class);
        if (proxy.isSupported) {
            return (VideoCacheManager) proxy.result;
        }
        return InstanceHolder.getInstance();
    }

    public boolean isCacheEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1907, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.videoCache.isEnabled();
    }

    public static void runFinishCaching(VideoCacheManager manager, File file, String url, boolean useMsaDiskCache) {
        if (!PatchProxy.proxy(new Object[]{manager, file, url, new Byte(useMsaDiskCache ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, true, 1910, new Class[]{VideoCacheManager.class, File.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            manager.finishCaching(file, url, useMsaDiskCache);
        }
    }

    public static boolean checkTempFile(VideoCacheManager manager, File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, file}, (Object) null, changeQuickRedirect, true, 1911, new Class[]{VideoCacheManager.class, File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return manager.isTempFile(file);
    }

    public String getCachedUrl(String url, boolean useMsaDiskCache) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Byte(useMsaDiskCache ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1904, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Setting the key false stops any preload loop for the same URL at its next read, leaving
        // the download to the player's request through the proxy.
        this.downloadingMap.put(Digest.hash(url), false);
        // The listener is registered before the proxy URL is handed out. It removes itself once
        // the final file appears or an error is reported.
        this.videoCache.registerCacheListener(new CacheDownloadCallback(useMsaDiskCache, url), url);
        return this.videoCache.getProxyUrl(url);
    }

    public File getCachedFile(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1905, new Class[]{String.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        // Returns null unless the proxy cache reports the URL as fully cached.
        if (this.videoCache.isCached(url)) {
            return this.videoCache.getCacheFile(url);
        }
        return null;
    }

    public void preloadVideo(BaseAdInfo adInfo) {
        if (!PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 1906, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            // The URL and flag are read on the caller thread, and only the download runs on
            // backgroundExecutor. The report below is logged at once, before the download
            // finishes.
            final String url = adInfo.getVideoUrl();
            final boolean useMsaDiskCache = adInfo.isUseMsaDiskLruCache();
            ThreadPools.backgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    String key = Digest.hash(url);
                    // Setting true claims the download for this preload; getCachedUrl may later
                    // flip it to false to stop the loop.
                    VideoCacheManager.getDownloadingMap(VideoCacheManager.this).put(key, true);
                    String proxyUrl = VideoCacheManager.getVideoCache(VideoCacheManager.this).getProxyUrl(url);
                    HttpURLConnection connection = null;
                    try {
                        // Reading through the proxy URL rather than the source makes the proxy
                        // cache store the bytes. The connect and read timeouts are each 10000 ms,
                        // i.e. 10 s.
                        connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        InputStream stream = new BufferedInputStream(connection.getInputStream());
                        byte[] buffer = new byte[CommonUtils.BUFFER_SIZE];
                        // Starts at -1 so it stays -1 only when the first read hits end of stream:
                        // a 1-byte body gives 0, and a 4096-byte body gives 4095.
                        int total = -1;
                        while (true) {
                            int read = stream.read(buffer);
                            if (read != -1) {
                                total += read;
                                Boolean downloading = (Boolean) VideoCacheManager.getDownloadingMap(VideoCacheManager.this).get(key);
                                // keep reading until the entry is marked false
                                if (downloading == null || downloading) {
                                    continue;
                                }
                            }
                            // Reached at end of stream or once the map entry turns false; both
                            // branches below leave the loop.
                            File file = VideoCacheManager.getVideoCache(VideoCacheManager.this).getCacheFile(url);
                            // Nothing was read, so any cache file for the URL is deleted instead
                            // of being finished.
                            if (total == -1) {
                                if (file.exists()) {
                                    file.delete();
                                }
                                break;
                            }
                            // Finishes only when the proxy reports the URL fully cached and the
                            // file exists. A preload stopped early finishes only if the whole file
                            // is already there.
                            if (VideoCacheManager.getVideoCache(VideoCacheManager.this).isCached(url) && file.exists()) {
                                MimoLogger.debug(VideoCacheManager.getTag(), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
                                VideoCacheManager.runFinishCaching(VideoCacheManager.this, file, url, useMsaDiskCache);
                            }
                            break;
                        }
                        stream.close();
                    } catch (Exception e) {
                        // preloading is best effort
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
            ReportLogger.log(adInfo.getUpId(), adInfo.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis(), null);
        }
    }

    private boolean isTempFile(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1908, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A name ending in either temporary suffix marks a file still being written;
        // CacheDownloadCallback uses this to skip progress updates.
        return file.getName().endsWith(TEMP_SUFFIX) || file.getName().endsWith(OTHER_TEMP_SUFFIX);
    }

    private void finishCaching(final File file, final String url, final boolean useMsaDiskCache) {
        if (!PatchProxy.proxy(new Object[]{file, url, new Byte(useMsaDiskCache ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1909, new Class[]{File.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Runs on backgroundExecutor, so the caller returns before the copy starts.
            ThreadPools.backgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1913, new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Copies the cached file into an app files subdirectory, using its own
                            // name plus a suffix. The store lookups and log below run only when
                            // the copy reports success.
                            if (FileUtils2.copyFile(file.getAbsolutePath(), AppDirs.getFilesSubDir(SdkGlobals.getAppContext(), StringDecoder.decode(new byte[]{}, "")), file.getName() + StringDecoder.decode(new byte[]{}, ""))) {
                                VideoCacheManager.getReporter(VideoCacheManager.this).getPath(url);
                                if (VideoCacheManager.getReporter(VideoCacheManager.this).isCached(url, true)) {
                                    MimoLogger.debug(VideoCacheManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
                                } else {
                                    MimoLogger.debug(VideoCacheManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
                                }
                            }
                            // This runs whatever the copy returned: with the flag set,
                            // removeCacheAsync is called for the URL if the store returns a
                            // non-empty cache path.
                            if (useMsaDiskCache) {
                                String cachePath = VideoCacheManager.getReporter(VideoCacheManager.this).getCachePath(url, false);
                                if (!TextUtils.isEmpty(cachePath)) {
                                    VideoCacheManager.getReporter(VideoCacheManager.this).removeCacheAsync(url);
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for the singleton: the JVM creates INSTANCE once, during InstanceHolder's class
     * initialisation.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();

        private InstanceHolder() {
        }

        public static VideoCacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * One listener per getCachedUrl call. It carries the useMsaDiskCache flag to pass to
     * finishCaching and the URL it was registered under, so it can unregister itself.
     */
    public class CacheDownloadCallback implements CacheListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean useMsaDiskCache;
        private String url;

        public CacheDownloadCallback(boolean useMsaDiskCache, String url) {
            this.useMsaDiskCache = useMsaDiskCache;
            this.url = url;
        }

        @Override
        public void onCacheAvailable(File cacheFile, String sourceUrl, int percentsAvailable) {
            if (!PatchProxy.proxy(new Object[]{cacheFile, sourceUrl, new Integer(percentsAvailable)}, this, changeQuickRedirect, false, 1914, new Class[]{File.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                // Progress on a temporary file is only logged with its percentage, and the
                // listener stays registered until a final file is reported.
                if (VideoCacheManager.checkTempFile(VideoCacheManager.this, cacheFile)) {
                    MimoLogger.debug(VideoCacheManager.getTag(), StringDecoder.decode(new byte[]{}, "") + percentsAvailable + StringDecoder.decode(new byte[]{}, ""));
                    return;
                }
                MimoLogger.debug(VideoCacheManager.getTag(), StringDecoder.decode(new byte[]{}, "") + cacheFile.getAbsolutePath() + StringDecoder.decode(new byte[]{}, "") + sourceUrl);
                // Finishing uses sourceUrl from the callback, while unregistering uses the url
                // stored when the listener was registered.
                VideoCacheManager.runFinishCaching(VideoCacheManager.this, cacheFile, sourceUrl, this.useMsaDiskCache);
                VideoCacheManager.getVideoCache(VideoCacheManager.this).unregisterCacheListener(this, this.url);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1915, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                // On error the listener is removed without calling finishCaching, so no copy is
                // made for this URL.
                MimoLogger.debug(VideoCacheManager.getTag(), StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                VideoCacheManager.getVideoCache(VideoCacheManager.this).unregisterCacheListener(this, this.url);
            }
        }
    }

    public static class FileNameGenerator implements NameGenerator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FileNameGenerator() {
        }

        @Override
        public String generate(String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1916, new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // The name is the same Digest.hash key used in downloadingMap, followed by a fixed
            // suffix.
            return Digest.hash(url) + StringDecoder.decode(new byte[]{}, "");
        }
    }
}
