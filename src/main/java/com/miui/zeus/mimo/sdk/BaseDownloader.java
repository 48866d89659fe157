package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class BaseDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DownloadCallback listener;

    public abstract void download(String str, String str2, DownloadCallback2 downloadCallback2);

    public void setListener(DownloadCallback downloadCallback) {
        this.listener = downloadCallback;
    }

    public void dispatchEvent(String str, @NonNull DownloadCallback2 downloadCallback2, long value) {
        Object[] objArr = {str, downloadCallback2, new Long(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(objArr, this, redirect, false, 2373, new Class[]{String.class, DownloadCallback2.class, Long.TYPE}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onEvent(str, downloadCallback2, value);
        }
    }

    public void dispatchEvent(String str, @NonNull DownloadCallback2 downloadCallback2, long value, @NonNull DownloadError downloadError) {
        Object[] objArr = {str, downloadCallback2, new Long(value), downloadError};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.proxy(objArr, this, redirect, false, 2374, new Class[]{String.class, DownloadCallback2.class, Long.TYPE, DownloadError.class}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onEvent(str, downloadCallback2, value, downloadError);
        }
    }
}
