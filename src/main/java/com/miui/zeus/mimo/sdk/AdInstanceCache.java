/*
 * Process-wide cache that maps each ad info object to one AdController, so repeated requests for
 * the same ad reuse the same controller and its download. obtainController creates, registers and
 * initializes a controller on first use, wrapping the caller's install listener so events are
 * logged before being forwarded. getController only looks up, and removeController deletes the
 * controller's download file and drops the entry on a background thread. Most methods first ask
 * PatchProxy whether a patch handles the call and return its result if so; the map is synchronized
 * because removal runs off the caller's thread.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mimo_1011.strings.codec.StringDecoder;

public class AdInstanceCache<T extends BaseAdInfo> {
    /**
     * Volatile so that, under the double-checked locking in getInstance, another thread can't see
     * a reference to a partly constructed cache.
     */
    private static volatile AdInstanceCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Keys are matched by the ad info's equals and hashCode, so an equal ad info object finds the
     * same controller as the original one.
     */
    private Map<T, AdController> cache = Collections.synchronizedMap(new HashMap<T, AdController>());

    private AdInstanceCache() {

    }

    public static AdInstanceCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2113, new Class[0],
                AdInstanceCache.class);
        if (result.isSupported) {
            return (AdInstanceCache) result.result;
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdInstanceCache.class) {
                if (instance == null) {
                    instance = new AdInstanceCache();
                }
            }

        }
        return instance;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the cached controller for adInfo, creating one with the given context on a miss, and
     * initializes it from the ad's action URL and package name whenever its initialized flag is
     * still false.
     */
    public AdController obtainController(Context context, T adInfo, AdInstallListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, adInfo, listener}, this, changeQuickRedirect,
                false, 2114, new Class[]{Context.class, BaseAdInfo.class, AdInstallListener.class}, AdController.class);
        if (result.isSupported) {
            return (AdController) result.result;
        }
        // A null listener is not wrapped, so a new controller gets no listener set at all.
        DelegatingListener addListener = listener == null ? null : new DelegatingListener(listener);
        AdController adController = cache.get(adInfo);
        // On a cache hit the listener passed now is ignored; the controller keeps whatever
        // listener it got from the call that created it.
        if (adController == null) {
            adController = new AdController(context);
            if (addListener != null) {
                adController.setListener(addListener);
            }
            cache.put(adInfo, adController);
        }
        // Also runs for cached controllers, so a controller whose flag is still false is
        // initialized again on the next call; adInfo must not be null because its action URL and
        // package name are read here.
        if (!adController.initialized) {
            adController.init(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return adController;
    }

    /**
     * Pure lookup: returns null when no controller has been registered for adInfo and never
     * creates one.
     */
    public AdController getController(T adInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 2116,
                new Class[]{BaseAdInfo.class}, AdController.class);
        if (result.isSupported) {
            return (AdController) result.result;
        }
        return cache.get(adInfo);
    }

    /**
     * Returns before the removal happens, so getController called right after may still return the
     * controller until the background task has run.
     */
    public void removeController(T adInfo) {
        if (PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 2115,
                new Class[]{BaseAdInfo.class}, void.class).isSupported) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2117, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // The controller is looked up when the task runs, not when it was queued, so if
                // the entry is already gone the task does nothing.
                AdController adController = cache.get(adInfo);
                if (adController != null) {
                    // The download file is deleted before the entry is removed, so while deletion
                    // runs a lookup can still return the controller.
                    FileUtils2.delete(adController.downloadFile);
                    cache.remove(adInfo);
                }
            }
        });

    }

    /**
     * Install listener wrapper that logs every event; only the download events (started, paused,
     * progress, finished, failed) are forwarded to the delegate, while install start, success,
     * failure and cancellation are only logged and onOpenUrl does nothing.
     */
    public static class DelegatingListener implements AdInstallListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Dereferenced without a null check by the forwarding methods; obtainController only
         * builds this wrapper from a non-null listener.
         */
        private AdInstallListener delegate;

        public DelegatingListener(AdInstallListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallCancelled() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2126, new Class[0],
                    void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onOpenUrl(String url) {
        }

        @Override
        public void onDownloadFinished(AdController controller) {
            if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 2119,
                    new Class[]{AdController.class}, void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
            delegate.onDownloadFinished(controller);
        }

        @Override
        public void onDownloadStarted(AdController controller) {
            if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 2118,
                    new Class[]{AdController.class}, void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
            delegate.onDownloadStarted(controller);
        }

        @Override
        public void onDownloadPaused(AdController controller, int percent) {
            if (PatchProxy.proxy(new Object[]{controller, new Integer(percent)}, this, changeQuickRedirect, false, 2120,
                    new Class[]{AdController.class, int.class}, void.class).isSupported) {
                return;
            }
            // The percentage is passed to the logger as an extra argument next to the message.
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""), percent);
            delegate.onDownloadPaused(controller, percent);
        }

        @Override
        public void onDownloadFailed(AdController controller, String msg) {
            if (PatchProxy.proxy(new Object[]{controller, msg}, this, changeQuickRedirect, false, 2121,
                    new Class[]{AdController.class, String.class}, void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""), msg);
            delegate.onDownloadFailed(controller, msg);
        }

        @Override
        public void onDownloadProgress(AdController controller, int percent) {
            if (PatchProxy.proxy(new Object[]{controller, new Integer(percent)}, this, changeQuickRedirect, false, 2122,
                    new Class[]{AdController.class, int.class}, void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""), percent);
            delegate.onDownloadProgress(controller, percent);
        }

        @Override
        public void onInstallFailed(int reason) {
            if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 2123,
                    new Class[]{int.class}, void.class).isSupported) {
                return;
            }
            // Install failure is logged at error level with the reason code appended to the
            // message text, for example reason 3 gives the message followed by "3".
            MimoLogger.error(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, "") + reason);
        }

        @Override
        public void onInstallStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2124, new Class[0],
                    void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onInstallSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0],
                    void.class).isSupported) {
                return;
            }
            MimoLogger.debug(AdInstanceCache.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

}
