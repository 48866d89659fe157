/*
 * Coordinates caching of ad resources. requestCache starts a download through the downloader
 * unless the key is already pending. The downloader's callback then clears the pending key,
 * re-queries the Cache with an integrity check, and reports success or failure to the loggers and
 * to each registered CacheListener. Lookups go through Cache, and getCachePath can also consult
 * the MsaDiskLruCacheProxyService store when the Cache has no path. pendingKeys is shared between
 * requestCache and the callback. Each method with a body first offers its call to PatchProxy and
 * returns early when isSupported is set.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import mimo_1011.util.text.StringDecoder;

public class AdCacheManager {
    /**
     * Hook handed to PatchProxy.proxy by the outer class's methods; the anonymous classes below
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * A set, so adding the same listener twice keeps one entry. Copy-on-write, so the report loops
     * iterate over a snapshot.
     */
    private final CopyOnWriteArraySet<CacheListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Keys whose download is in flight. requestCache adds them and the download callback removes
     * them, so a repeat request for a pending key is dropped.
     */
    private final List<String> pendingKeys = new CopyOnWriteArrayList<>();
    private Cache cache;
    private BaseDownloader reporter;

    public AdCacheManager(Cache cache, BaseDownloader reporter) {
        this.cache = cache;
        this.reporter = reporter;
        if (reporter != null) {
            // Field initializers run before the constructor body, so downloadCallback is already
            // built here even though it is declared below. With a null reporter no callback is
            // registered and requestCache starts no download.
            reporter.registerCallback(downloadCallback);
        }
    }

    private DownloadCallback downloadCallback = new DownloadCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(String url, @NonNull DownloadCallback2 downloadCallback, long startTime) {
            if (PatchProxy.proxy(new Object[]{url, downloadCallback, new Long(startTime)}, this, changeQuickRedirect, false, 2410,
                    new Class[]{String.class, DownloadCallback2.class, long.class}, void.class).isSupported) {
                return;
            }
            // The delete runs on the thread pool and is not awaited, so the query below may run
            // before it finishes.
            if (downloadCallback.shouldRemove()) {
                removeCacheAsync(url);
            }
            // Clearing the key lets a later requestCache for the same url start a new download.
            if (!pendingKeys.isEmpty()) {
                pendingKeys.remove(url);
            }
            // The integrity-checked query decides the outcome. A failed query becomes a
            // DownloadError with the query's code and message, so a finished download whose file
            // fails the check is reported as a failure.
            CacheResult<Boolean> queryResult = queryCache(url, true);
            if (!queryResult.isSuccess()) {
                reportFailure(url, downloadCallback, startTime, new DownloadError(queryResult.getCode(), null, new Throwable(queryResult.getMessage())));
            } else {
                reportSuccess(url, downloadCallback, startTime);
            }
        }

        @Override
        public void onFailure(String url, @NonNull DownloadCallback2 downloadCallback, long startTime, @NonNull DownloadError downloadError) {
            if (PatchProxy.proxy(new Object[]{url, downloadCallback, new Long(startTime), downloadError}, this, changeQuickRedirect, false, 2411,
                    new Class[]{String.class, DownloadCallback2.class, long.class, DownloadError.class}, void.class).isSupported) {
                return;
            }
            if (!pendingKeys.isEmpty()) {
                pendingKeys.remove(url);
            }
            isCached(url, false);

            // Failures are reported with the downloader's own error rather than a query result.
            reportFailure(url, downloadCallback, startTime, downloadError);
        }
    };

    /**
     * Returns the Cache's path at once if it has one, and returns null for an empty url or a
     * missing cache. Otherwise, when checkIntegrity is true, it asks the disk store about the file
     * key. On code 0 it runs getPath and an integrity-checked isCached before reading the path
     * again. A Throwable from the store is logged, and the method still falls through to the final
     * lookup.
     */
    public String getCachePath(String url, boolean checkIntegrity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(checkIntegrity ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2400, new Class[]{String.class, boolean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url) || cache == null) {
            return null;
        }
        String path = cache.getCachedPath(url);
        if (path != null) {
            MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, ""));
            return path;
        }
        if (checkIntegrity) {
            try {
                MsaDiskLruCacheProxyService client = new MsaDiskLruCacheProxyService(SdkGlobals.getAppContext());
                // The store is asked about cache.cacheFileKey(url), not the raw url. Code 0 takes
                // the refresh branch; any other code is only logged.
                int exist = client.exists(cache.cacheFileKey(url));
                if (exist == 0) {
                    MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, ""));
                    getPath(url);
                    isCached(url, true);
                } else {
                    MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, "") + exist);
                }
            } catch (Throwable t) {
                MimoLogger.info(TAG, StringDecoder.decode(new byte[]{}, "") + t.getMessage());
            }
        }
        // Read again so the result reflects whatever the calls above changed; it can still be
        // null.
        return cache.getCachedPath(url);
    }

    public String getPath(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2401,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null when there is no Cache. requestCache also passes this lookup to the downloader.
        return cache != null ? cache.lookupPath(url) : null;
    }

    /**
     * Collapses any query failure into false. For example, a null Cache gives a failure result
     * from queryCache, and the method returns false.
     */
    public boolean isCached(String url, boolean checkIntegrity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(checkIntegrity ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2402, new Class[]{String.class, boolean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        CacheResult<Boolean> result = queryCache(url, checkIntegrity);
        if (!result.isSuccess()) {
            return false;
        }
        return result.getValue();
    }

    /**
     * Synchronized with removeListener and the report methods, so listener changes never land
     * mid-notification. A null listener is ignored.
     */
    public synchronized void addListener(CacheListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2397, new Class[]{CacheListener.class},
                void.class).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(CacheListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2398, new Class[]{CacheListener.class},
                void.class).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns without downloading for an empty key or one already pending.
     */
    public void requestCache(final String key, @NonNull DownloadCallback2 downloadCallback) {
        if (PatchProxy.proxy(new Object[]{key, downloadCallback}, this, changeQuickRedirect, false, 2399,
                new Class[]{String.class, DownloadCallback2.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (pendingKeys.contains(key)) {
            return;
        }
        MimoLogger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + downloadCallback.getAdId());
        // The key is marked pending before download() is called, so the callback finds it to
        // remove whenever it fires.
        pendingKeys.add(key);
        if (reporter != null) {
            // The second argument is the path the Cache maps this key to.
            reporter.download(key, cache.lookupPath(key), downloadCallback);
        }
    }

    @SuppressWarnings("unchecked")
    private CacheResult<Boolean> queryCache(String url, boolean checkIntegrity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(checkIntegrity ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2403, new Class[]{String.class, boolean.class}, CacheResult.class);
        if (proxyResult.isSupported) {
            return (CacheResult<Boolean>) proxyResult.result;
        }
        if (cache == null) {
            return CacheResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                    StringDecoder.decode(new byte[]{}, ""));
        }
        return cache.query(url, checkIntegrity);
    }

    /**
     * 在后台删除该 url 对应的缓存文件
     */
    public void removeCacheAsync(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2404, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // The caller returns immediately; the store call and its logging happen on
        // ThreadPools.executor.
        ThreadPools.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2412, new Class[0], void.class).isSupported) {
                    return;
                }
                try {
                    MsaDiskLruCacheProxyService client = new MsaDiskLruCacheProxyService(SdkGlobals.getAppContext());
                    // A result of 0 and any other code are logged differently. Exceptions are
                    // caught and logged, so nothing reaches the executor.
                    int remove = client.remove(cache.cacheFileKey(url));
                    if (remove == 0) {
                        MimoLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        MimoLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + remove);
                    }
                } catch (Throwable t) {
                    MimoLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + t.getMessage());
                }
            }
        });
    }

    /**
     * spendInMills receives the download's start time. The log line turns it into elapsed time as
     * now minus start, while ReportLogger gets the raw value. Listeners are told only after both
     * reports.
     */
    private synchronized void reportSuccess(String url, @NonNull DownloadCallback2 downloadCallback, long spendInMills) {
        if (PatchProxy.proxy(new Object[]{url, downloadCallback, new Long(spendInMills)}, this, changeQuickRedirect, false, 2405,
                new Class[]{String.class, DownloadCallback2.class, long.class}, void.class).isSupported) {
            return;
        }
        MimoLogger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + downloadCallback.getAdId() + StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - spendInMills)
                + StringDecoder.decode(new byte[]{}, ""));
        ReportLogger.report(downloadCallback.getAdId(), downloadCallback.getConfig(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), spendInMills, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onCached(url);
            }
        }
    }

    /**
     * Error type 0, 1 or 2 selects the ErrorBuilder overload with one, two or three arguments. Any
     * other type skips ErrorReporter but still reaches ReportLogger and the listeners.
     */
    private synchronized void reportFailure(String url, @NonNull DownloadCallback2 downloadCallback, long spendInMills, @NonNull DownloadError downloadError) {
        if (PatchProxy.proxy(new Object[]{url, downloadCallback, new Long(spendInMills), downloadError}, this, changeQuickRedirect, false, 2406,
                new Class[]{String.class, DownloadCallback2.class, long.class, DownloadError.class}, void.class).isSupported) {
            return;
        }
        MimoLogger.error(TAG, StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + downloadCallback.getAdId() + StringDecoder.decode(new byte[]{}, "") + downloadError.getMessage());
        if (downloadError.getErrorType() == 0) {
            ErrorReporter.report(downloadCallback.getAdId(), ErrorBuilder.build(downloadError.getArgA()));
        } else if (downloadError.getErrorType() == 1) {
            ErrorReporter.report(downloadCallback.getAdId(), ErrorBuilder.build(downloadError.getArgA(), downloadError.getArg()));
        } else if (downloadError.getErrorType() == 2) {
            ErrorReporter.report(downloadCallback.getAdId(), ErrorBuilder.build(downloadError.getArgA(), downloadError.getArgB(), downloadError.getArgC()));
        }
        ReportLogger.report(downloadCallback.getAdId(), downloadCallback.getConfig(), StringDecoder.decode(new byte[]{}, ""), downloadError.getArgA().name(), url, spendInMills, Result.describe(downloadError), Result.describeExtra(downloadError));
        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onCacheFailed(url);
            }
        }
    }

    /**
     * onCached follows a download whose integrity-checked query succeeded; onCacheFailed follows a
     * failed download or a failed query.
     */
    public interface CacheListener {
        void onCached(String url);
        void onCacheFailed(String url);
    }
}
