/*
 * Static helpers for finding views, inflating layouts and storing small markers on views as keyed
 * tags. The find and inflate variants funnel into findViewInActivity, findViewInView,
 * inflateInGroupFull and inflateIntoGroupWithArea. Variants that take a ClickAreaType pass the
 * resulting view to bindClickArea, so getClickArea can read the type back later. The boolean and
 * floating-layer helpers store and compare string tags, and isVisibleRatioAtLeast checks how much
 * of a view's height is on screen. Each method first consults the patch proxy and returns the
 * proxy's result when the call is reported as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class ViewUtils2 {
    /**
     * Patch hook shared by every static method below; a supported proxy result replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 在源Activity 中查找控件
     */
    public static <T extends View> T findViewInActivity(@NonNull Activity activity, @IdRes int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Integer(id)},
                null, changeQuickRedirect, true, 2741, new Class[]{Activity.class, int.class}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Returns null when no view with this id exists in the activity's hierarchy.
        return activity.findViewById(id);
    }

    /**
     * 在源Activity 中查找控件，并根据控件类型绑定信息
     */
    public static <T extends View> T findClickAreaInActivity(@NonNull Activity activity, @IdRes int id, ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Integer(id), type},
                null, changeQuickRedirect, true, 2742, new Class[]{Activity.class, int.class, ClickAreaType.class}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // A missing view or a null type skips binding, and the possibly null view is returned
        // unchanged.
        T view = findViewInActivity(activity, id);
        if (view != null) {
            if (type != null) {
                bindClickArea(view, type);
            }
        }
        return view;
    }

    /**
     * 在指定控件中查找指定的控件
     */
    public static <T extends View> T findViewInView(@NonNull View group, @IdRes int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group, new Integer(id)},
                null, changeQuickRedirect, true, 2743, new Class[]{View.class, int.class}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Searches group and its descendants, including group itself when its own id matches.
        return group.findViewById(id);
    }

    /**
     * 在指定控件中查找指定的控件，并绑定类型
     */
    public static <T extends View> T findClickAreaInView(
            @NonNull View group, @IdRes int id, ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group, new Integer(id), type},
                null, changeQuickRedirect, true, 2744, new Class[]{View.class, int.class, ClickAreaType.class}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Same binding rule as findClickAreaInActivity, but the search starts from group instead
        // of the activity.
        T view = findViewInView(group, id);
        if (view != null) {
            if (type != null) {
                bindClickArea(view, type);
            }
        }
        return view;
    }

    /**
     * 给特定的控件绑定特定的类型
     */
    public static <T extends View> void bindClickArea(@Nullable T view, @Nullable ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, type},
                null, changeQuickRedirect, true, 2745, new Class[]{View.class, ClickAreaType.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // A null view or a null type makes this a no-op. The type's own tag value is stored rather
        // than the type object, and getClickArea maps a String tag back through
        // ClickAreaType.typeOf.
        if (view == null) return;
        if (type == null) return;
        view.setTag(ResourceIds.getSecondaryResourceId(
                StringDecoder.decode(new byte[]{}, "")), type.getTag());
    }

    /**
     * 得到控件绑定过的类型
     */
    public static <T extends View> ClickAreaType getClickArea(@Nullable T view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null,
                changeQuickRedirect, true, 2746, new Class[]{View.class}, ClickAreaType.class);
        if (proxyResult.isSupported) {
            return (ClickAreaType) proxyResult.result;
        }
        if (view == null) return null;
        Object tag = view.getTag(ResourceIds.getSecondaryResourceId(
                StringDecoder.decode(new byte[]{}, "")));
        // A missing tag or any non-String value under this key yields null; otherwise typeOf
        // decides the result.
        if (!(tag instanceof String)) return null;
        ClickAreaType type = ClickAreaType.typeOf((String) tag);
        return type;
    }

    /**
     * 对于控件绑定 自定义的 bool 值
     */
    public static <T extends View> void setBooleanTag(@NonNull T view, boolean value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Byte(value ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 2747, new Class[]{View.class, boolean.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // The flag is stored as the text "true" or "false", which readBooleanTag parses back.
        view.setTag(ResourceIds.getSecondaryResourceId(
                StringDecoder.decode(new byte[]{}, "")), String.valueOf(value));
    }

    /**
     * 读取控件绑定的 自定义 bool 值
     */
    public static <T extends View> boolean readBooleanTag(@Nullable T view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null,
                changeQuickRedirect, true, 2748, new Class[]{View.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (view == null) return false;
        Object tag = view.getTag(ResourceIds.getSecondaryResourceId(
                StringDecoder.decode(new byte[]{}, "")));
        // A missing or non-String tag reads as false. parseBoolean returns true only for "true" in
        // any letter case, so "TRUE" reads true and "yes" reads false.
        if (!(tag instanceof String)) return false;
        boolean val;
        try {
            val = Boolean.parseBoolean((String) tag);
        } catch (Exception ignore) {
            val = false;
        }
        return val;
    }

    /**
     * 对控件标记为 自定义的浮窗类型
     */
    public static void markFloatingLayer(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null,
                changeQuickRedirect, true, 2749, new Class[]{View.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        if (view == null) return;
        // A null view is ignored. isFloatingLayer later compares the tag under this key with a
        // value produced by the same decode call.
        view.setTag(Res.mimo_floating_layer_tag, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 判断控件 是否是 自定义的浮窗类型
     */
    public static boolean isFloatingLayer(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view},
                null, changeQuickRedirect, true, 2750, new Class[]{View.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (view == null) return false;
        try {
            Object tag = view.getTag(Res.mimo_floating_layer_tag);
            // equals returns false for a null tag, so an unmarked view is not a floating layer.
            // Any exception is logged and also reads as false.
            return StringDecoder.decode(new byte[]{}, "").equals(tag);
        } catch (Exception e) {
            MimoLogger.debug(StringDecoder.decode(new byte[]{}, ""), e.getMessage());
            return false;
        }
    }

    /**
     * 判断查看是否大于给定比例 （是否较大比例可见）
     */
    public static boolean isVisibleRatioAtLeast(View view, double ratio) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Double(ratio)},
                null, changeQuickRedirect, true, 2751, new Class[]{View.class, double.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (view == null) {
            return false;
        }
        // A view that is not shown, is wholly off screen or has not been measured counts as not
        // visible.
        if (!view.isShown()) {
            return false;
        }
        // 获取当前在屏幕内的实际Rect
        final Rect actualPosition = new Rect();
        // getGlobalVisibleRect fills the rect with the visible part and returns false when no part
        // is visible.
        boolean isVisible = view.getGlobalVisibleRect(actualPosition);
        if (!isVisible) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (height <= 0 || width <= 0) {
            return false;
        }
        // 控件在屏幕中可见的高度
        int actualWidth = actualPosition.bottom - actualPosition.top;
        // 当前View可见高度不小于总高度乘以ratio
        return actualWidth >= height * ratio;
    }

    // -------------------------------------
    // inflate in Group
    // -------------------------------------

    /**
     * 在Group 当中Inflate 控件以及正常绑定
     */
    public static View inflateInGroup(ViewGroup parent, int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(id)},
                null, changeQuickRedirect, true, 2752, new Class[]{ViewGroup.class, int.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflates without attaching and without binding a click area; parent only supplies the
        // context and layout params.
        return inflateInGroupFull(parent, id, false, null);
    }

    /**
     * 在Group 当中Inflate 控件以及正常绑定同时根据类型绑定信息
     */
    public static View inflateInGroupWithArea(ViewGroup parent, int id, ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(id), type},
                null, changeQuickRedirect, true, 2753, new Class[]{ViewGroup.class, int.class, ClickAreaType.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflateInGroupFull(parent, id, false, type);
    }

    /**
     * 在Group 当中Inflate 控件以及正常绑定，同时根据是否绑定group决定是否返回到group
     */
    public static View inflateInGroupWithAttach(ViewGroup parent, int id, boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(id), new Byte(attachToParent ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 2754, new Class[]{ViewGroup.class, int.class, boolean.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflateInGroupFull(parent, id, attachToParent, null);
    }

    /**
     * 在Group 当中Inflate 控件以及正常绑，同时根据是否绑定group决定是否返回到group根据类型绑定信息
     */
    public static View inflateInGroupFull(ViewGroup parent, int id,
                                          boolean attachToParent, ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(id), new Byte(attachToParent ? (byte) 1 : (byte) 0), type},
                null, changeQuickRedirect, true, 2755, new Class[]{ViewGroup.class, int.class, boolean.class, ClickAreaType.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // With attachToParent true, the inflater adds the new view to parent and returns parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, attachToParent);
        if (view != null) {
            if (type != null) {
                // The new view is parent's last child when attached. For example, a parent that
                // had 2 children gets the bound view at index 2; otherwise the returned view
                // itself is bound.
                bindClickArea(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view, type);
            }
        }
        return view;
    }

    // -------------------------------------
    // inflate in Context
    // -------------------------------------

    public static View inflateWithContext(Context context, int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(id)},
                null, changeQuickRedirect, true, 2756, new Class[]{Context.class, int.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // With no group, the returned view is the detached inflated root.
        return inflateIntoGroupWithArea(context, id, null, null);
    }

    public static View inflateWithContextArea(Context context, int id, ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(id), type},
                null, changeQuickRedirect, true, 2757, new Class[]{Context.class, int.class, ClickAreaType.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflateIntoGroupWithArea(context, id, null, type);
    }

    /**
     * @param context 资源载体
     */
    public static View inflateIntoGroup(Context context, int id, ViewGroup group) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(id), group},
                null, changeQuickRedirect, true, 2758, new Class[]{Context.class, int.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A non-null group makes the inflater attach the view and return the group rather than the
        // new view.
        return inflateIntoGroupWithArea(context, id, group, null);
    }

    public static View inflateIntoGroupWithArea(Context context, int id, ViewGroup group, ClickAreaType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(id), group, type},
                null, changeQuickRedirect, true, 2759, new Class[]{Context.class, int.class, ViewGroup.class, ClickAreaType.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // inflate(id, group) attaches whenever group is non-null, so the group's last child
        // receives the click-area tag. With a null group, the returned view itself is tagged.
        View view = LayoutInflater.from(context).inflate(id, group);
        if (view != null) {
            if (type != null) {
                bindClickArea(group != null ? group.getChildAt(group.getChildCount() - 1) : view, type);
            }
        }
        return view;
    }
}
