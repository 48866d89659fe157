/*
 * Stores string values in a size-bounded DiskLruCache and addresses each entry by a hash of the
 * caller's key. Instances come only from open, which returns null if the cache cannot be opened.
 * Writes take two steps: startEdit opens an editor and records it in pendingEditors under the
 * caller's unhashed key, and a later finishEdit with the same key commits or aborts it and flushes
 * the cache. getValue reads an entry's single value, while getFilePath and getAbsolutePath build
 * names from the hashed key without touching the cache.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheImpl implements Cache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    /**
     * Joined directly to the result of getFilePath in getAbsolutePath, with no separator added.
     */
    private String cacheDir;
    private DiskLruCache diskCache;
    /**
     * Holds at most one open editor per caller key between startEdit and finishEdit; the
     * ConcurrentHashMap makes putIfAbsent atomic.
     */
    private ConcurrentHashMap<String, DiskLruCache.Editor> pendingEditors;

    private DiskCacheImpl() {
        this.pendingEditors = new ConcurrentHashMap<>();
    }

    /**
     * Any exception while opening is swallowed and yields null, so callers must check the result.
     * Index 0 is the only value index this class reads or writes.
     */
    public static DiskCacheImpl open(String dir, long maxSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dir, new Long(maxSize)}, null, changeQuickRedirect, true, 2390, new Class[]{String.class, Long.TYPE}, DiskCacheImpl.class);
        if (proxy.isSupported) {
            return (DiskCacheImpl) proxy.result;
        }
        try {
            DiskCacheImpl diskCacheImpl = new DiskCacheImpl();
            diskCacheImpl.cacheDir = dir;
            diskCacheImpl.diskCache = DiskLruCache.open(new File(dir), 1, 1, maxSize);
            return diskCacheImpl;
        } catch (Exception e) {
            return null;
        }
    }

    private String toKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2396, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return Digest.hash(key);
    }

    /**
     * Returns null when the cache was never opened, when the entry is absent, or when reading
     * throws, and the last case is logged. The snapshot is closed in finally even if getString
     * fails, and the cache is flushed only after a hit.
     */
    @Override
    public String getValue(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2393, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String value = null;
        try {
            DiskLruCache diskLruCache = this.diskCache;
            if (diskLruCache == null) {
                return null;
            }
            DiskLruCache.Snapshot snapshot = diskLruCache.getSnapshot(toKey(key));
            if (snapshot != null) {
                try {
                    value = snapshot.getString(0);
                } finally {
                    snapshot.close();
                }
                this.diskCache.flush();
            }
        } catch (Exception e) {
            MimoLogger.error(TAG, mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
        return value;
    }

    @Override
    public String getFilePath(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2394, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The name is the hashed key plus a fixed suffix, and it is computed whether or not the
        // entry exists.
        return toKey(key) + mimo_1011.s.s.s_2.d(new byte[]{}, "");
    }

    public String getAbsolutePath(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2395, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return this.cacheDir + getFilePath(key);
    }

    @Override
    public String startEdit(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2391, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            DiskLruCache diskLruCache = this.diskCache;
            if (diskLruCache == null) {
                return null;
            }
            DiskLruCache.Editor editor = diskLruCache.edit(toKey(key));
            // putIfAbsent lets only the first editor for a key register. A second startEdit before
            // finishEdit returns null, and so does a null editor.
            if (editor != null && this.pendingEditors.putIfAbsent(key, editor) == null) {
                return editor.getString(0);
            }
            return null;
        } catch (Exception e) {
            MimoLogger.error(TAG, mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
            return null;
        }
    }

    /**
     * The editor is removed before committing, so the key is freed even when commit or flush
     * throws. A key with no pending editor, including a repeated finishEdit, still reports success
     * without touching the cache. Passing false for success aborts the edit, and any exception
     * returns a failure whose message ends with the exception message.
     */
    @Override
    public CacheResult<Boolean> finishEdit(String key, boolean success) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2392, new Class[]{String.class, Boolean.TYPE}, CacheResult.class);
        if (proxy.isSupported) {
            return (CacheResult) proxy.result;
        }
        DiskLruCache.Editor editor = this.pendingEditors.get(key);
        this.pendingEditors.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                DiskLruCache diskLruCache = this.diskCache;
                if (diskLruCache == null) {
                    return CacheResult.fail(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
                }
                diskLruCache.flush();
            } catch (Exception e) {
                return CacheResult.fail(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, mimo_1011.s.s.s_2.d(new byte[]{}, "") + e.getMessage());
            }
        }
        return CacheResult.success(Boolean.TRUE);
    }
}
