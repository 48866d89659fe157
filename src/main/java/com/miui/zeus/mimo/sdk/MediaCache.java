/*
 * Process-wide media cache that pairs disk storage with a FileDownloader. initCache builds it once
 * using double-checked locking, and getInstance returns null until initCache has run.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.strings.codec.StringDecoder;

public class MediaCache extends AdCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the unlocked null check in initCache see a fully constructed instance.
     */
    private static volatile MediaCache instance;

    private MediaCache(Cache storage, BaseDownloader baseDownloader) {
        super(storage, baseDownloader);
    }

    public static MediaCache getInstance() {
        return instance;
    }

    public static void initCache(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2319, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Later calls keep the first instance and ignore their context.
        if (instance == null) {
            synchronized (MediaCache.class) {
                if (instance == null) {
                    // 500 MB disk cache
                    Cache storage = DiskCacheImpl.open(
                            AppDirs.getFilesSubDir(context, StringDecoder.decode(new byte[]{}, ""))
                            , 524288000L);
                    // The downloader and the storage are created together, only on the call that
                    // builds the instance.
                    BaseDownloader baseDownloader = new FileDownloader();
                    instance = new MediaCache(storage,
                            baseDownloader);
                }
            }
        }
    }
}
