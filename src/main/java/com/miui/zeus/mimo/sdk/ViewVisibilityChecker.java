/*
 * Decides heuristically whether a view, or a whole view tree, shows nothing on screen.
 * isViewHidden judges one view by its visibility flag, its text colour and its drawable or
 * background. isGroupHidden applies that check to the group, then recurses through its children,
 * so a tree counts as hidden only when the group and every non-null descendant pass.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class ViewVisibilityChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isGroupHidden(@NonNull ViewGroup group) {
        boolean result = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{group}, (Object) null, changeQuickRedirect, true, 2723, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The group's own check must pass first, so a group with a non-transparent background
        // counts as visible whatever its children are.
        if (!isViewHidden(group)) {
            return false;
        }
        int childCount = group.getChildCount();
        // An empty group that passed its own check counts as hidden.
        if (childCount <= 0) {
            return true;
        }
        int i = 0;
        while (true) {
            if (i >= childCount) {
                result = true;
                break;
            }
            View childView = group.getChildAt(i);
            // Null children are skipped. The first visible child breaks out with result still
            // false, so a VISIBLE child with a background makes the answer false even if the group
            // is INVISIBLE.
            if (childView != null) {
                if (!(childView instanceof ViewGroup)) {
                    if (!isViewHidden(childView)) {
                        break;
                    }
                } else if (!isGroupHidden((ViewGroup) childView)) {
                    break;
                }
            }
            i++;
        }
        return result;
    }

    public static boolean isViewHidden(@NonNull View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, (Object) null, changeQuickRedirect, true, 2724, new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // 0 is View.VISIBLE, so INVISIBLE and GONE views count as hidden at once.
        if (view.getVisibility() != 0) {
            return true;
        }
        Drawable bgDrawable = null;
        if (view instanceof TextView) {
            Paint paint = ((TextView) view).getPaint();
            if (paint != null) {
                int color = paint.getColor();
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Any non-zero channel makes a TextView visible: text colour 0x80000000 (alpha
                // 128) returns false, and only 0x00000000 falls through to the background check.
                if (alpha > 0 || red > 0 || green > 0 || blue > 0) {
                    return false;
                }
            }
            bgDrawable = view.getBackground();
        } else if (view instanceof ImageView) {
            bgDrawable = ((ImageView) view).getDrawable();
            if (bgDrawable == null) {
                bgDrawable = view.getBackground();
            }
        } else {
            bgDrawable = view.getBackground();
        }
        // A view with no drawable counts as hidden; an ImageView checks its image first and falls
        // back to its background.
        if (bgDrawable == null) {
            return true;
        }
        // Only a ColorDrawable with alpha and RGB all zero counts as hidden: 0x00000000 is hidden,
        // but 0x00FF0000 (alpha 0, red 255) is not. Every other drawable type counts as visible.
        if (bgDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
            int backgroundColor = colorDrawable.getColor();
            int bgAlpha = colorDrawable.getAlpha();
            int red2 = Color.red(backgroundColor);
            int green2 = Color.green(backgroundColor);
            int blue2 = Color.blue(backgroundColor);
            if (bgAlpha <= 0 && red2 <= 0 && green2 <= 0 && blue2 <= 0) {
                return true;
            }
        }
        return false;
    }
}
