/*
 * Shows a view as an application-level window at the bottom centre of the current activity and
 * reports show and hide outcomes through an optional VisibilityCallback. Builder collects the
 * view, size, vertical offset and callback. build creates the window, whose constructor makes the
 * layout params first, then applies the values through static setters that write into those
 * params. show adds the view once and marks it added; hide removes it and clears the flag.
 * Repeated calls in the same state only change visibility and notify nothing. The window manager
 * is taken lazily from the tracked current activity and kept.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class FloatingWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view to display; when null, show and hide report failure at once.
     */
    private View view;

    /**
     * Cached after the first successful lookup and reused afterwards, even if the current activity
     * later changes.
     */
    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * True only between a successful addView and a successful removeViewImmediate; it keeps show
     * from adding twice and hide from removing a view that is not attached.
     */
    private boolean added;

    private VisibilityCallback callback;

    private WindowManager getWindowManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3114, new Class[0], WindowManager.class);
        if (proxy.isSupported) {
            return (WindowManager) proxy.result;
        }
        // Stays null while no activity is tracked, so a later call can still succeed once one
        // exists.
        if (windowManager != null) {
            return windowManager;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return windowManager;
    }

    private void notifyFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifySuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3111, new Class[0], WindowManager.LayoutParams.class);
        if (proxy.isSupported) {
            return (WindowManager.LayoutParams) proxy.result;
        }
        // Starts at WRAP_CONTENT in both directions. With bottom gravity, the y value set by
        // assignYOffset is measured up from the bottom edge.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, -3);
        wmParams.flags = 196648;
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }


    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            notifyFailure();
            return;
        }
        WindowManager mgr = getWindowManager();
        if (mgr == null) {
            notifyFailure();
            return;
        }
        // Visibility is set before the add check, so a repeated show on an added window only makes
        // it visible and fires no callback.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (!added) {
            try {
                // If addView throws, added stays false, so the finally block reports failure; the
                // exception itself is swallowed.
                mgr.addView(view, layoutParams);
                added = true;
            } catch (Exception e) {
            } finally {
                if (added) {
                    notifySuccess();
                } else {
                    notifyFailure();
                }
            }
        }
    }


    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            notifyFailure();
            return;
        }
        WindowManager mgr = getWindowManager();
        if (mgr == null) {
            notifyFailure();
            return;
        }
        // The view is set GONE first, so it is hidden even when removal then fails or the view was
        // never added.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (added) {
            try {
                // Removes the view synchronously. On an exception, added stays true, so the
                // finally block reports failure and a later hide can retry.
                mgr.removeViewImmediate(view);
                added = false;
            } catch (Exception e) {
            } finally {
                if (!added) {
                    notifySuccess();
                } else {
                    notifyFailure();
                }
            }
        }
    }

    /**
     * Unset fields keep their defaults: null view and callback, zero size and offset.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View view;

        private int width;

        private int height;

        private VisibilityCallback callback;

        private int yOffset;

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder callback(VisibilityCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public FloatingWindow build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3119, new Class[0], FloatingWindow.class);
            if (proxy.isSupported) {
                return (FloatingWindow) proxy.result;
            }
            FloatingWindow window = new FloatingWindow();
            FloatingWindow.setView(window, view);
            // Size is always applied, so skipping size() leaves width and height at 0, overriding
            // WRAP_CONTENT.
            FloatingWindow.setSize(window, width, height);
            FloatingWindow.setYOffset(window, yOffset);
            FloatingWindow.setCallback(window, callback);
            return window;
        }
    }

    private void assignView(View view) {
        this.view = view;
    }

    /**
     * Writes into layoutParams, so it relies on the constructor having created them first.
     */
    private void assignSize(int width, int height) {
        this.layoutParams.width = width;
        this.layoutParams.height = height;
    }

    private void assignYOffset(int yOffset) {
        this.layoutParams.y = yOffset;
    }

    private void assignCallback(VisibilityCallback callback) {
        this.callback = callback;
    }

    public interface VisibilityCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * The static setters let Builder reach the private assign methods; each one changes only its
     * own field or params.
     */
    public static void setCallback(FloatingWindow instance, VisibilityCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance, callback}, null, changeQuickRedirect, true, 3118, new Class[]{FloatingWindow.class, VisibilityCallback.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        instance.assignCallback(callback);
    }

    public static void setYOffset(FloatingWindow instance, int yOffset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance, Integer.valueOf(yOffset)}, null, changeQuickRedirect, true, 3117, new Class[]{FloatingWindow.class, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        instance.assignYOffset(yOffset);
    }

    public static void setSize(FloatingWindow instance, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance, Integer.valueOf(width), Integer.valueOf(height)}, null, changeQuickRedirect, true, 3116, new Class[]{FloatingWindow.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        instance.assignSize(width, height);
    }

    public static void setView(FloatingWindow instance, View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance, view}, null, changeQuickRedirect, true, 3115, new Class[]{FloatingWindow.class, View.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        instance.assignView(view);
    }

    /**
     * Private, so instances come only from Builder. The params are created here because assignSize
     * and assignYOffset write into them.
     */
    private FloatingWindow() {
        layoutParams = createLayoutParams();
    }
}
