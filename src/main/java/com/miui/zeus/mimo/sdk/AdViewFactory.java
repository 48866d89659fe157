/*
 * Builds ad views from an AdViewProvider and computes a view's bounds in window coordinates
 * relative to an offset. In both static methods, PatchProxy gets the call first; when it reports
 * the call as supported, its result is returned and the method body is skipped.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static View createView(ViewGroup viewGroup, AdViewProvider adViewProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, adViewProvider}, null, changeQuickRedirect, true, 3346, new Class[]{ViewGroup.class, AdViewProvider.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The provider builds the view under viewGroup, and the provider's four edge values are
        // copied onto the new layout params so the enclosing layout can position it.
        View view = adViewProvider.createView(viewGroup);
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so both width and height wrap
        // the content.
        AdViewLayout.LayoutParams layoutParams = new AdViewLayout.LayoutParams(-2, -2);
        layoutParams.right = adViewProvider.getRight();
        layoutParams.bottom = adViewProvider.getBottom();
        layoutParams.left = adViewProvider.getLeft();
        layoutParams.top = adViewProvider.getTop();
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static Rect getRectInWindow(View view, int offsetX, int offsetY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(offsetX), new Integer(offsetY)}, null, changeQuickRedirect, true, 3347, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Rect.class);
        if (result.isSupported) {
            return (Rect) result.result;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        // Uses the measured size, so a view that has not been measured yet gives a zero-size rect
        // at its location. Example: location (100, 200), measured 50x30 and offset (10, 20) give
        // (90, 180, 140, 210).
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        rect.offset(-offsetX, -offsetY);
        return rect;
    }
}
