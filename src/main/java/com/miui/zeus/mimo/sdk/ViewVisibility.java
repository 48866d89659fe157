/*
 * Measures how much of a View is on screen and whether views drawn after it cover it, using global
 * visible rectangles. isVisibleInRect compares the visible area fraction with a threshold.
 * isVisibleExcludingRatio, reached through isVisibleExcluding and isShownInParent, walks up the
 * parent chain and tests later siblings for overlap; it returns true when the view is hidden or
 * covered. getVisibleFraction combines the on-screen fraction with getCoveredFraction, which skips
 * floating layers. Every method first lets a patch redirect return its result.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 判断View的可见性
 */
public class ViewVisibility {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The threshold check runs with a fresh rect; ratio 0.5 passes when half the view's area is on
   * screen.
   */
  public static boolean isVisibleRatio(View v, @FloatRange(from = 0.0f, to = 1.0f) float ratio) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Float(ratio)}, null, changeQuickRedirect, true,
        2731, new Class[]{View.class, float.class}, boolean.class);
    if (result.isSupported)
    {
      return (Boolean) result.result;
    }
    return isVisibleInRect(v, null, ratio);
  }

  /**
   * 是否在父窗口中被其它View遮挡或不可见
   */
  public static boolean isShownInParent(View view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2733,
        new Class[]{View.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // This returns true when the view is not fully visible or any later sibling overlaps it at
    // all, and false otherwise.
    return isVisibleExcluding(view, null);
  }

  /**
   * View在Window上的展现比例是否不小于ratio
   */
  public static boolean isVisibleInRect(View v, Rect visibleRect,
      @FloatRange(from = 0.0f, to = 1.0f) float ratio) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, visibleRect, new Float(ratio)}, null,
        changeQuickRedirect, true, 2732, new Class[]{View.class, Rect.class, float.class}, boolean.class);
    if (result.isSupported)
    {
      return (Boolean) result.result;
    }
    if (v == null) {
      return false;
    }
    if (!v.isShown()) {
      return false;
    }

    if (visibleRect ==null) {
      visibleRect = new Rect();
    }
    if (!v.getGlobalVisibleRect(visibleRect)) {
      return false;
    }
    // The fraction is the visible height share times the visible width share. A 100x200 view
    // showing 100x50 gives 1.0 * 0.25 = 0.25.
    float radio = (visibleRect.height() * 1.0f / v.getHeight()) * (visibleRect.width() * 1.0f / v
        .getWidth());
    return radio >= ratio;
  }

  /**
   * 排除指定Class的其它View的遮挡
   *
   * @param v v
   * @param clazz 排除指定的Class,当Class为null时等处于isShownInParent
   * @return 是否有其它View在当前view的顶层遮挡
   */
  public static boolean isVisibleExcluding(View v, Class<?> clazz) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, clazz}, null, changeQuickRedirect, true, 2734,
        new Class[]{View.class, Class.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return isVisibleExcludingRatio(v, clazz, 0);

  }

  /**
   * View展现比例, 且自定义Class的其它View的遮挡
   *
   * @param ratio 0,1 当有一点其它View遮挡或其它View(无图)展现都认为Vie不展现
   */
  public static boolean isVisibleExcludingRatio(View v, Class<?> clazz,
      @FloatRange(from = 0.0f, to = 1.0f) float ratio) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, clazz, new Float(ratio)}, null,
        changeQuickRedirect, true, 2735, new Class[]{View.class, Class.class, float.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    Rect ivRect = new Rect();
    // Passing 1 - ratio means that with ratio 0 the view must be fully visible, and anything less
    // counts as hidden. ivRect is filled here and reused for every overlap test.
    boolean isVisibleInRect = isVisibleInRect(v, ivRect, 1.0f - ratio);
    if (!isVisibleInRect) {
      return true;
    }

    Rect otherRect = new Rect();
    //不是ViewGroup 没有相邻的View
    while (v != null && v.getParent() instanceof ViewGroup) {
      final ViewGroup parent = (ViewGroup) v.getParent();
      //如果获取不到index 返回True
      int index = parent.indexOfChild(v);
      if (index < 0) {
        return true;
      }
      //寻找 它上面的View ,全局是否可以拿到 大小 ，如果可以就判断两个Viwe的Rect
      for (int i = index + 1; i < parent.getChildCount(); i++) {
        View otherView = parent.getChildAt(i);
        //只判断可见的相邻View
        if (otherView.getVisibility() == View.VISIBLE && otherView.getGlobalVisibleRect(otherRect)) {
          // 被上层View遮挡就返回True
          if (isOverlapAbove(ivRect, otherRect, ratio)) {
            return true;
          }
        }
      }
      //如果设置了特殊的Class判断,到相应的class就直接返回False
      if (clazz != null && clazz.isInstance(parent)) {
        return false;
      }
      v = parent;
    }
    return false;
  }


  /**
   * 判断rectBelow是否被rectAbove 覆盖
   *
   * @param rectBelow 底部view 矩形
   * @param rectAbove 顶部view 矩形
   * @param ratio [0,1] 当于有其它View有ratio的区块是可见的就认为被遮挡
   * @return true 被覆盖
   */
  private static boolean isOverlapAbove(Rect rectBelow, Rect rectAbove,
      @FloatRange(from = 0.0f, to = 1.0f) float ratio) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rectBelow, rectAbove, new Float(ratio)}, null,
        changeQuickRedirect, true, 2736, new Class[]{Rect.class, Rect.class, float.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    if (rectBelow == null || rectAbove == null) {
      return false;
    }

    if (!Rect.intersects(rectBelow, rectAbove)) {
      return false;
    }

    float area = rectBelow.width() * rectBelow.height();
    float overlapArea = (float) (Math.min(rectBelow.right, rectAbove.right) - Math
        .max(rectBelow.left, rectAbove.left)) * (Math.min(rectBelow.bottom, rectAbove.bottom)
        - Math.max(rectBelow.top, rectAbove.top));
    // The comparison is strict, so with ratio 0 any positive overlap counts. Example: a 100x100
    // rect overlapped 50x20 gives 1000 / 10000 = 0.1.
    return overlapArea / area > ratio;
  }

  public static float getVisibleFraction(View v, boolean hasCoveredDown) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Byte((byte) (hasCoveredDown ? 1 : 0))}, null,
        changeQuickRedirect, true, 2737, new Class[]{View.class, boolean.class}, float.class);
    if (result.isSupported) {
      return (Float) result.result;
    }

    if (v == null) {
      return 0f;
    }

    Rect visibleRect = new Rect();
    if (!v.getGlobalVisibleRect(visibleRect)) {
      return 0f;
    } else {
      // Example: a 200x100 view showing 200x50 gives 0.5. With hasCoveredDown and a covered
      // fraction of 0.3, the result is min(0.5, 0.7) = 0.5.
      float percentage = visibleRect.height() * visibleRect.width() * 1.0f / (v.getHeight() * v
          .getWidth());
      if (hasCoveredDown) {
        return Math.min(percentage, 1.0f - getCoveredFraction(v, visibleRect));
      } else {
        return percentage;
      }
    }
  }

  /**
   * 反向寻找底部遮盖的View遮挡，返回最大一层遮挡的百分比
   * 排除浮窗
   *
   * @param view 当前view
   * @param rect 当前view的可见区域
   * @return 返回最大一层遮挡的百分比
   */
  public static float getCoveredFraction(@NonNull View view, @NonNull Rect rect) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, rect}, null, changeQuickRedirect, true, 2738,
        new Class[]{View.class, Rect.class}, float.class);
    if (result.isSupported) {
      return (Float) result.result;
    }
    Rect otherRect = new Rect();
    // The climb stops after five parent levels, even if more ancestors exist.
    int maxParents = 5;
    int index = 0;
    boolean covered = false;
    float score = 0;

    // 寻找它下面的View
    while (view.getParent() instanceof ViewGroup && index < maxParents) {
      final ViewGroup parent = (ViewGroup) view.getParent();
      //没有获取到自己 返回无遮挡
      int ixView = parent.indexOfChild(view);
      if (ixView < 0) {
        return 0f;
      }

      int childCount = parent.getChildCount();
      // Hidden children and floating layers are skipped. The first later sibling that has an
      // on-screen rect and a positive overlap ends the whole search with its fraction.
      for (int i = ixView + 1; i < childCount; i++) {
        View child = parent.getChildAt(i);
        if (child.getVisibility() != View.VISIBLE) {
          continue;
        }
        if (isCoveredByMask(child)) {
          continue;
        }
        covered = child.getGlobalVisibleRect(otherRect);
        score = getOverlapFraction(rect, otherRect);
        if (covered && score > 0.0f) {
          //找到后不再寻找更底层的遮挡
          return score;
        }
      }
      view = parent;
      index++;
    }
    return 0f;
  }

  /**
   * 返回rectAbove覆盖rectBelow的面积占rectBelow的比例, 两者不相交时直接返回 0
   *
   * @param rectBelow 被覆盖的区域
   * @param rectAbove 它上面的那个View
   */
  private static float getOverlapFraction(Rect rectBelow, Rect rectAbove) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rectBelow, rectAbove}, null, changeQuickRedirect,
        true, 2739, new Class[]{Rect.class, Rect.class}, float.class);
    if (result.isSupported) {
      return (Float) result.result;
    }

    if (rectBelow == null || rectAbove == null) {
      return 0f;
    }

    if (!Rect.intersects(rectBelow, rectAbove)) {
      return 0f;
    }

    float area = rectBelow.width() * rectBelow.height();
    float horizontalOverlap =
        Math.min(rectBelow.right, rectAbove.right) - Math.max(rectBelow.left, rectAbove.left);
    float verticalOverlap =
        Math.min(rectBelow.bottom, rectAbove.bottom) - Math.max(rectBelow.top, rectAbove.top);
    // The result is clamped to the range 0 to 1. Example: a 100x100 rect overlapped 40x50 gives
    // 2000 / 10000 = 0.2.
    float result2 = Math.max(horizontalOverlap * verticalOverlap / area, 0);
    return Math.min(result2, 1.0f);
  }

  private static boolean isCoveredByMask(View view) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2740,
        new Class[]{View.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Whether a view counts as a floating layer is decided by ViewUtils2.
    return ViewUtils2.isFloatingLayer(view);
  }
}
