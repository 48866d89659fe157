/*
 * Callback contract through which ad views and their download button report events to a listener:
 * view attach, detach and exposure, plain, long, URL, deep-link and data-carrying clicks, custom
 * named events, dismissal, binding of the download button, and video playback start, pause, resume
 * and end.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

public interface AdEventListener {
    void onAdViewAttached(View view);

    void onAdViewDetached(View view);

    void onAdExposure();

    void onAdViewLongClick(View view);
    void onAdDismiss();

    void onAdClickWithData(View view, AdCallback data);

    void onAdViewExposed(View view);

    void onAdViewClick(View view);

    void onAdViewEvent(View view, String event);

    void onAdUrlClick(View view, String url);

    void onDownloadButtonBound(DownloadBtnView downloadBtnView);

    /**
     * The first parameter is named like a download button but is typed as a plain View, so any
     * clicked view can be passed.
     */
    void onAdDeepLinkClick(View downloadBtnView, String url);
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoEnd();

}
