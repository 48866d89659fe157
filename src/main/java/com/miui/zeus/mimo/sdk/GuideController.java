/*
 * Builds a dimming overlay that highlights one target view, attaches it to an activity's decor
 * view or to a given container, and later removes it. Callers first supply options, component
 * providers and an optional visibility callback through the setters. show reads the options and
 * components through createOverlay, so both must be set before it is called. show plays the
 * optional enter animation and reports onShown. dismissWithAnimation plays the optional exit
 * animation, removes the overlay and reports onDismissed. Both dismiss paths end in reset, which
 * clears the overlay, options, components and listener, so the controller must be configured again
 * before another show.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Shows a guide overlay that highlights a target view of an activity.
 */
public class GuideController {
    /**
     * Patch hook consulted at the start of show, dismiss, dismissWithAnimation, reset,
     * dismissImmediately and createOverlay. When the proxy reports a call as supported, that call
     * returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overlay built by the latest show. It is null before the first show and after reset, and that
     * null makes both dismiss methods return early.
     */
    private AdViewLayout overlay;
    /**
     * Read by show for the enter animation id, by dismissWithAnimation for the exit id and by
     * createOverlay for every visual setting.
     */
    private GuideOptions options;
    /**
     * Each provider becomes one child view of the overlay, added in array order.
     */
    private AdViewProvider[] components;
    /**
     * Optional receiver of onShown and onDismissed; every use checks it for null.
     */
    private GuideBuilder.VisibilityCallback listener;

    public void setOptions(GuideOptions options) {
        this.options = options;
    }

    public void setComponents(AdViewProvider[] components) {
        this.components = components;
    }

    public void setListener(GuideBuilder.VisibilityCallback listener) {
        this.listener = listener;
    }

    public void show(Activity host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 3316, new Class[]{Activity.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A null container makes the overlay attach to the activity's decor view.
        show(host, null);
    }

    public void show(Activity host, ViewGroup container) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, container}, this, changeQuickRedirect, false, 3317, new Class[]{Activity.class, ViewGroup.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A new overlay is built on each call, reading options and components at this moment.
        overlay = createOverlay(host, container);
        // Same fallback as in createOverlay, so the view whose window offset placed the highlight
        // is also the view that receives the overlay.
        if (container == null) {
            container = (ViewGroup) host.getWindow().getDecorView();
        }
        // Only a parentless overlay is added, so onShown is reported only after a real attach.
        if (overlay.getParent() == null) {
            container.addView(overlay);
            int enterAnimId = options.enterAnimationId;
            // View.NO_ID means no enter animation, so onShown fires synchronously. Otherwise
            // onShown waits until the animation ends.
            if (enterAnimId != View.NO_ID) {
                Animation animation = AnimationUtils.loadAnimation(host, enterAnimId);
                assert animation != null;
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3323, new Class[]{Animation.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                        // The listener is read when the animation ends, so a reset in between
                        // suppresses onShown.
                        if (listener != null) {
                            listener.onShown();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                overlay.startAnimation(animation);
            } else {
                if (listener != null) {
                    listener.onShown();
                }
            }
        }
    }

    /**
     * Detaches the overlay without animation and resets, without calling onDismissed. Nothing
     * happens when there is no overlay or it is already detached.
     */
    public void dismiss() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3318, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (overlay == null) return;
        final ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent == null) return;
        parent.removeView(overlay);
        reset();
    }

    public void dismissWithAnimation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3319, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (overlay == null) return;
        final ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent == null) return;
        // With an exit animation, the removal, the onDismissed call and the reset wait for the
        // animation to end. Otherwise they run at once in the same order.
        if (options.exitAnimationId != View.NO_ID) {
            Context context = overlay.getContext();
            assert context != null;
            Animation animation = AnimationUtils.loadAnimation(context, options.exitAnimationId);
            assert animation != null;
            animation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3324, new Class[]{Animation.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // The parent was captured before the animation started, and the listener is
                    // notified after removal but before the reset that nulls it.
                    parent.removeView(overlay);
                    if (listener != null) {
                        listener.onDismissed();
                    }
                    // State is cleared last, because clearing it earlier would null the listener
                    // and overlay used just above.
                    dismissImmediately(GuideController.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            overlay.startAnimation(animation);
        } else {
            parent.removeView(overlay);
            if (listener != null) {
                listener.onDismissed();
            }
            reset();
        }
    }

    /**
     * Empties the overlay's children and drops the configured references. overlay must be non-null
     * here, which both dismiss methods check before calling.
     */
    private void reset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3321, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        options = null;
        components = null;
        listener = null;
        overlay.removeAllViews();
        overlay = null;
    }

    /**
     * Static entry that runs reset on the given controller without detaching its overlay from the
     * parent.
     */
    public static void dismissImmediately(GuideController controller) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{controller}, null, changeQuickRedirect, true, 3322, new Class[]{GuideController.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        controller.reset();
    }

    /**
     * Builds the overlay from the options, sets the highlight rect from the target's bounds and
     * adds one child per provider.
     */
    private AdViewLayout createOverlay(Activity host, ViewGroup container) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, container}, this, changeQuickRedirect, false, 3320, new Class[]{Activity.class, ViewGroup.class}, AdViewLayout.class);
        if (proxyResult.isSupported) {
            return (AdViewLayout) proxyResult.result;
        }
        if (container == null) {
            container = (ViewGroup) host.getWindow().getDecorView();
        }
        final AdViewLayout overlay = new AdViewLayout(host);
        overlay.setFullingColor(host.getResources().getColor(options.fullingColorId));
        overlay.setFullingAlpha(options.fullingAlpha);
        overlay.setHighTargetBorderBlurMask(options.highTargetBorderBlurMask);
        overlay.setHighTargetBorder(options.borderLeft, options.borderTop, options.borderRight, options.borderBottom);
        overlay.setPadding(options.padding);
        overlay.setPaddingLeft(options.paddingLeft);
        overlay.setPaddingTop(options.paddingTop);
        overlay.setPaddingRight(options.paddingRight);
        overlay.setPaddingBottom(options.paddingBottom);
        overlay.setHighTargetGraphStyle(options.highTargetGraphStyle);
        overlay.setOverlayTarget(options.overlayTarget);
        overlay.setInterceptClickEvent(options.interceptClickEvent);
        // The container's window location is passed to getViewBounds together with the target. For
        // example, a container at window position (0, 72) gives tX = 0 and tY = 72.
        int tX = 0;
        int tY = 0;
        if (container != null) {
            int[] tLocs = new int[2];
            container.getLocationInWindow(tLocs);
            tX = tLocs[0];
            tY = tLocs[1];
        }
        // An explicit targetView takes precedence over targetViewId. If neither resolves to a
        // view, no target rect is set.
        if (options.targetView != null) {
            overlay.setTargetRect(AdViewFactory.getViewBounds(options.targetView, tX, tY));
        } else {
            View targetView = host.findViewById(options.targetViewId);
            if (targetView != null) {
                overlay.setTargetRect(AdViewFactory.getViewBounds(targetView, tX, tY));
            }
        }
        // An empty components array leaves the overlay with no children.
        for (AdViewProvider provider : components) {
            overlay.addView(AdViewFactory.createAdView(overlay, provider));
        }
        return overlay;
    }
}
