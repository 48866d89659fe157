/*
 * Transparent RelativeLayout base for bubbles whose child images move with a looping animation.
 * The constructor has the subclass build its ImageViews into imageViews, then starts a
 * ValueAnimator whose value is passed to the subclass's onAnimationProgress on each frame.
 * Visibility changes pause and resume the animator, detaching cancels it, and reattaching builds a
 * fresh one. setImageList and setOnBubbleClickListener work on imageViews in the order the
 * subclass added them, so that order decides which URL lands in which view.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 带动态效果的气泡形状
 */
public abstract class AnimatedBubbleLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled only by initImageViews. Its initializer runs right after super(context), so the list
     * exists before the constructor body calls initImageViews.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private ValueAnimator animator;

    /**
     * Stored as given by the subclass; nothing in this class reads it.
     */
    public int bubbleType;

    /**
     * initImageViews must run before startAnimation, because onAnimationProgress uses the views it
     * creates.
     */
    public AnimatedBubbleLayout(@NonNull Context context, int bubbbleType) {
        super(context);
        this.bubbleType = bubbbleType;
        setBackgroundColor(Color.TRANSPARENT);
        ViewUtils2.initView(this);
        initImageViews(imageViews);
        startAnimation();
    }

    /**
     * 初始化imageView
     *
     * @param imageViews 需要在本方法中把多个imageView组装好，并且加入imageViews List
     */
    public abstract void initImageViews(List<ImageView> imageViews);

    private void startAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE).isSupported) {
            // The value goes from 0 to 1 over 1000 ms and back in reverse, repeating forever, so
            // the subclass sees one full rise and fall every 2 seconds. Each call replaces
            // animator with a new instance and a new listener.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                    if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 3288, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        AnimatedBubbleLayout.this.onAnimationProgress(floatValue);
                    }
                }
            });
            animator.start();
        }
    }

    public abstract void onAnimationProgress(float fraction);

    /**
     * Cancels the animator and strips its update listener but leaves animator non-null. Because a
     * cancelled animator is no longer started, onAttachedToWindow will then create a new one.
     */
    public void stopAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE).isSupported) {
            ValueAnimator valueAnimator = animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
                animator.removeAllUpdateListeners();
            }
        }
    }

    /**
     * Only a running animator is paused, so calling this while stopped does nothing.
     */
    public void pauseAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3283, new Class[0], Void.TYPE).isSupported) {
            ValueAnimator valueAnimator = animator;
            if (valueAnimator != null && valueAnimator.isRunning()) {
                animator.pause();
            }
        }
    }

    /**
     * Only a paused animator is resumed; a cancelled one stays stopped until the view is
     * reattached.
     */
    public void resumeAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Void.TYPE).isSupported) {
            Animator animator2 = animator;
            if (animator2 != null && animator2.isPaused()) {
                animator.resume();
            }
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After onDetachedFromWindow cancels the animator, isStarted is false, so reattaching the
        // view starts a new animator.
        if (animator != null && !animator.isStarted()) {
            startAnimation();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE).isSupported) {
            super.onDetachedFromWindow();
            stopAnimation();
        }
    }

    @Override // android.view.View
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, 3282, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onVisibilityChanged(view, visibility);
            // Any state other than VISIBLE, such as INVISIBLE or GONE, pauses the animation.
            if (visibility == View.VISIBLE) {
                resumeAnimation();
            } else {
                pauseAnimation();
            }
        }
    }

    /**
     * Pairs list entries with imageViews by index. URLs past the last view are ignored, and views
     * past the end of the list are left as they were; a null or empty list changes nothing. With
     * four views and three URLs, only the first three views are updated.
     */
    public void setImageList(List<String> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3287, new Class[]{List.class}, Void.TYPE).isSupported && list != null && !list.isEmpty()) {
            for (int index = 0; index < list.size(); index++) {
                if (index < imageViews.size()) {
                    ImageView imageView = imageViews.get(index);
                    String str = list.get(index);
                    String cachedPath = MediaCache.getInstance().getCachedPath(str, false);
                    // A view is hidden only when both the URL and its cached path are empty;
                    // otherwise it is shown and loaded.
                    if (TextUtils.isEmpty(str) && TextUtils.isEmpty(cachedPath)) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        ViewUtils2.setClickAreaType(imageView, ClickAreaType.TYPE_MOD);
                        imageView.setBackgroundResource(0);
                        RequestManager with = Glide.with(getContext());
                        // A non-blank local cached path takes precedence over the remote URL when
                        // Glide loads the image.
                        if (StringUtils.isNotBlank(cachedPath)) {
                            str = cachedPath;
                        }
                        with.load(str).into(imageView);
                    }
                }
            }
        }
    }

    /**
     * The same listener goes on every image view, so a click can be told apart only by the View it
     * receives.
     */
    public void setOnBubbleClickListener(OnClickListener onClickListener) {
        if (!PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 3286, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            for (ImageView imageView : imageViews) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }
}
