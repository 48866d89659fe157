/*
 * Base for downloaders: subclasses implement download and report outcomes through dispatchEvent,
 * which forwards to the single listener set by setListener. Both dispatch overloads skip their
 * body when PatchProxy.proxy reports the call as supported, and do nothing when no listener is
 * set.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class BaseDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one listener is held; a later setListener call replaces the earlier one, and setting
     * null stops dispatch.
     */
    public DownloadCallback listener;

    public abstract void download(String url, String targetPath, DownloadCallback2 callback);

    public void setListener(DownloadCallback downloadCallback) {
        this.listener = downloadCallback;
    }

    public void dispatchEvent(String url, @NonNull DownloadCallback2 callback, long value) {
        if (!PatchProxy.proxy(new Object[]{url, callback, new Long(value)}, this, changeQuickRedirect, false, 2373, new Class[]{String.class, DownloadCallback2.class, Long.TYPE}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onEvent(url, callback, value);
        }
    }

    public void dispatchEvent(String url, @NonNull DownloadCallback2 callback, long value, @NonNull DownloadError downloadError) {
        if (!PatchProxy.proxy(new Object[]{url, callback, new Long(value), downloadError}, this, changeQuickRedirect, false, 2374, new Class[]{String.class, DownloadCallback2.class, Long.TYPE, DownloadError.class}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onEvent(url, callback, value, downloadError);
        }
    }
}
