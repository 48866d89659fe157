/*
 * Keeps per-key ad callbacks, reward-video download listeners and frame-bitmap controls in one
 * process-wide registry, so code that registers them and code that later fires them can share them
 * by a string key. Each public method first asks PatchProxy, and when the result reports
 * isSupported it returns that result instead of running its own body. The three maps are
 * concurrent and reject nulls, so the listener setters turn a null listener into a removal and
 * every method rejects a null or empty key before touching a map. removeAll clears one key from
 * all three maps at once.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.common.MimoRetrieverFrameBitmapControl;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCallbackRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed registry.
     */
    private static volatile AdCallbackRegistry instance;

    /**
     * ConcurrentHashMap throws on null keys or values, which is why each access is guarded by
     * TextUtils.isEmpty and null checks.
     */
    private final Map<String, AdCallback2> adListeners = new ConcurrentHashMap<>();
    private final Map<String, RewardVideoAd.RewardVideoDownloadListener> downloadListeners = new ConcurrentHashMap<>();
    private final Map<String, MimoRetrieverFrameBitmapControl> frameControls = new ConcurrentHashMap<>();

    public static AdCallbackRegistry getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 966, new Class[0], AdCallbackRegistry.class);
        if (patchProxyResult.isSupported) {
            return (AdCallbackRegistry) patchProxyResult.result;
        }
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from creating two registries.
        if (instance == null) {
            synchronized (AdCallbackRegistry.class) {
                if (instance == null) {
                    instance = new AdCallbackRegistry();
                }
            }
        }
        return instance;
    }

    private AdCallbackRegistry() {
    }

    public void setAdListener(String key, AdCallback2 listener) {
        if (PatchProxy.proxy(new Object[]{key, listener}, this, changeQuickRedirect, false, 969, new Class[]{String.class, AdCallback2.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) return;
        // Passing null unregisters the key instead of storing it, since the map cannot hold null.
        if (listener != null) {
            adListeners.put(key, listener);
        } else {
            adListeners.remove(key);
        }
    }

    public void setDownloadListener(String key, RewardVideoAd.RewardVideoDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{key, listener}, this, changeQuickRedirect, false, 967, new Class[]{String.class, RewardVideoAd.RewardVideoDownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) return;
        if (listener != null) {
            downloadListeners.put(key, listener);
        } else {
            downloadListeners.remove(key);
        }
    }

    public void setFrameBitmapControl(String materialId, MimoRetrieverFrameBitmapControl control) {
        if (PatchProxy.proxy(new Object[]{materialId, control}, this, changeQuickRedirect, false, 972, new Class[]{String.class, MimoRetrieverFrameBitmapControl.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other setters, a null control is ignored rather than removing the existing
        // entry; only removeAll drops it.
        if (!TextUtils.isEmpty(materialId) && control != null) {
            frameControls.put(materialId, control);
        }
    }


    public AdCallback2 getAdListener(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 970, new Class[]{String.class}, AdCallback2.class);
        if (patchProxyResult.isSupported) {
            return (AdCallback2) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(key)) return null;
        return adListeners.get(key);
    }

    public RewardVideoAd.RewardVideoDownloadListener getDownloadListener(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 968, new Class[]{String.class}, RewardVideoAd.RewardVideoDownloadListener.class);
        if (patchProxyResult.isSupported) {
            return (RewardVideoAd.RewardVideoDownloadListener) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(key)) return null;
        return downloadListeners.get(key);
    }

    /**
     * Returns the control's current frame bitmap, not the control itself; null when the id is
     * empty or no control is registered.
     */
    public Bitmap getFrameBitmapControl(String materialId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{materialId}, this, changeQuickRedirect, false, 973, new Class[]{String.class}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(materialId)) return null;
        MimoRetrieverFrameBitmapControl frameBitmapControl = frameControls.get(materialId);
        if (frameBitmapControl == null) return null;
        return frameBitmapControl.getFrameBitmap();
    }


    public void removeAll(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 971, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same key is used for all three maps, so a frame control is cleared here only if it
        // was registered under a materialId equal to this key.
        if (TextUtils.isEmpty(key)) return;
        adListeners.remove(key);
        downloadListeners.remove(key);
        frameControls.remove(key);

    }

}
