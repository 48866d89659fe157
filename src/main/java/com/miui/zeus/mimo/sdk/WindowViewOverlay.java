/*
 * Shows a View in its own application-type window over the Activity that owns the view, anchored
 * at the bottom center and lifted by offsetY. It removes the window again on dismiss or after
 * delayMillis. show and dismiss both resolve the Activity from the view and, with a log, skip when
 * it is missing or unavailable. They share the cached WindowManager and the isAdded flag, which
 * keeps addView and removeView paired. A view must be set through setView or create before show,
 * and each public step defers to PatchProxy.proxy first.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

/**
 * 展示View的窗口，目前仅支持窗口View跟随Activity生命周期，不支持跨页面展示窗口
 */
public class WindowViewOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built once in the constructor and reused; show overwrites its width, height and y before
     * each add.
     */
    private final WindowManager.LayoutParams layoutParams;
    private View view;
    /**
     * Zero by default, which means show schedules no automatic dismiss.
     */
    private long delayMillis;
    /**
     * 在垂直屏幕方向距离屏幕底部的像素点
     */
    private int offsetY;

    /**
     * Cached by getWindowManager from the first Activity passed in and reused for every later show
     * and dismiss.
     */
    private WindowManager windowManager;
    /**
     * 窗口是否已绑定
     */
    private boolean isAdded;

    public void setView(@NonNull View view) {
        this.view = view;
    }

    public WindowViewOverlay() {
        layoutParams = createLayoutParams();
        // The default lift is 30.0 converted to pixels by AndroidUtils.toPixels using the app
        // context.
        offsetY = AndroidUtils.toPixels(SdkGlobals.getAppContext(), 30.0F);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult obj = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], WindowManager.LayoutParams.class);
        if (obj.isSupported) {
            return (WindowManager.LayoutParams) obj.result;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input stays with the Activity and touches
        // outside the window pass through to it; FLAG_ALT_FOCUSABLE_IM inverts how
        // FLAG_NOT_FOCUSABLE treats the input method.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With BOTTOM gravity, layoutParams.y is measured up from the bottom edge, which is how
        // offsetY lifts the window.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * 展示窗口
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Activity activity = ViewUtils.getActivity(view);
        if (activity == null || ViewUtils.isUnavailable(activity)) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The isAdded guard stops a second addView of the same view, which the WindowManager would
        // throw on; a repeated show only schedules another dismiss.
        if (!isAdded) {
            try {
                ViewGroup.LayoutParams layoutParamsOfView = view.getLayoutParams();
                // The view's own layout size, if set, replaces WRAP_CONTENT; for example, width
                // 300 with WRAP_CONTENT height gives a window 300 pixels wide that fits its
                // content in height.
                if (null != layoutParamsOfView) {
                    layoutParams.width = layoutParamsOfView.width;
                    layoutParams.height = layoutParamsOfView.height;
                }
                layoutParams.y = offsetY;
                windowManager.addView(view, layoutParams);
                // Set only after addView succeeds, so a failed add leaves the overlay not added
                // and a later show tries again.
                isAdded = true;
            } catch (Exception e) {
                MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }

        // Each show with a positive delay posts its own dismiss on the main thread; two shows
        // within the delay post two, and the earlier one removes the window first.
        if (delayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3251, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            }, delayMillis);
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 设置窗口展示的时长
     *
     * @param delayMillis 窗口展示的时长,小于等于0则窗口一直显示，需要自行销毁
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Writes the view and delay fields directly, with the same effect as calling setView and
     * setDelayMillis on a new instance.
     */
    public static WindowViewOverlay create(@NonNull View view, long delayMillis) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{view, new Long(delayMillis)}, null, changeQuickRedirect, true, 3246, new Class[]{View.class, Long.TYPE}, WindowViewOverlay.class);
        if (obj.isSupported) {
            return (WindowViewOverlay) obj.result;
        }
        WindowViewOverlay windowViewOverlay = new WindowViewOverlay();
        windowViewOverlay.view = view;
        windowViewOverlay.delayMillis = delayMillis;
        return windowViewOverlay;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Activity activity = ViewUtils.getActivity(view);
        if (activity == null || ViewUtils.isUnavailable(activity)) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Removal runs only while added, so a second dismiss, or one after a failed show, does
        // nothing past the checks above.
        if (isAdded) {
            try {
                windowManager.removeView(view);
                isAdded = false;
            } catch (Exception e) {
                MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }

    private WindowManager getWindowManager(@NonNull Activity activity) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3250, new Class[]{Activity.class}, WindowManager.class);
        if (obj.isSupported) {
            return (WindowManager) obj.result;
        }
        // The first Activity's service is kept; once the field is set, later calls ignore their
        // argument.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return windowManager;
    }
}
