/*
 * Abstract base for promotion-style interstitial views, where most view getters return null or
 * zero so subclasses override only the views their layout has. bindAdInfo sizes the image/video
 * container to the ad's aspect ratio and gives the video background the same size. It then starts
 * an InterstitialPromotionController wired to promotionListener, and runs an endless up-and-down
 * animation on two gold image views. The animator is kept in goldAnimator, so a later bind and
 * onDetachedFromWindow can both cancel it.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class BaseInterstitialPromotionView extends BaseInterstitialTemplateView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on every bind that has both gold views, and cleared on detach.
     */
    private ValueAnimator goldAnimator;

    public BaseInterstitialPromotionView(Context context) {
        super(context);
    }

    /**
     * Defaults to 30dp in pixels; a subclass returning zero or less turns off the gold animation
     * in bindAdInfo.
     */
    public int getGoldViewTranslationValue() {
        // When the PatchProxy call reports isSupported, its result is used and the method body is
        // skipped; the other methods here follow the same pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 603, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return AndroidUtils.dpToPx(getContext(), 30.0f);
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public int getImageRatio(InterstitialResType interstitialResType) {
        return 0;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public ViewFlipper getAppIconView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public MimoTemplateAppInfoView getAppInfoView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public ViewGroup getBottomContentView() {
        return null;
    }

    public ViewGroup getContentLayout() {
        return null;
    }

    /**
     * Null here, or from getGoldRightView, makes bindAdInfo skip the gold animation, so a subclass
     * must override both to get it.
     */
    public ImageView getGoldLeftView() {
        return null;
    }

    public ImageView getGoldRightView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public MimoTemplateMarkView getMarkView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public InterstitialSkipCountDownView getSkipCountDownView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public View getTopOtherView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public int getVideoRatio(InterstitialResType interstitialResType) {
        return 0;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 602, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.goldAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.goldAnimator = null;
        }
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public void setPromotionIndex(int index, InterstitialResType interstitialResType) {
        // Only the index is stored; the resource type argument is not used here.
        this.promotionIndex = index;
    }

    /**
     * True makes the right gold view move opposite to the left one; a subclass returning false
     * moves them in step.
     */
    public boolean shouldReverseGoldAnimation() {
        return true;
    }

    public BaseInterstitialPromotionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseInterstitialPromotionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // com.miui.zeus.mimo.sdk.BaseInterstitialTemplateView
    public void bindAdInfo(BaseAdInfo baseAdInfo) {
        final int translationRange;
        int height;
        int width;
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 601, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The resource type chooses the aspect ratio below: 3x2 gets 3:2, and any other type gets
        // 16:9.
        InterstitialResType typeOf = InterstitialResType.typeOf(baseAdInfo);
        View imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer != null) {
            // This uses the measured width, so a container that has not been measured yet gets a
            // width and height of 0.
            int measuredWidth = imageVideoContainer.getMeasuredWidth();
            // For example, a 900px width gives 600px for 3x2, or 900*9/16 = 506 after integer
            // division for 16:9.
            if (typeOf == InterstitialResType.TYPE_3X2) {
                height = (measuredWidth * 2) / 3;
            } else {
                height = (measuredWidth * 9) / 16;
            }
            ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
            layoutParams.width = measuredWidth;
            layoutParams.height = height;
            imageVideoContainer.setLayoutParams(layoutParams);
            width = measuredWidth;
        } else {
            height = 0;
            width = 0;
        }
        // The video background is resized only when the container exists, and it gets exactly the
        // container's computed size.
        if (imageVideoContainer != null) {
            View videoBackgroundView = getVideoBackgroundView();
            if (videoBackgroundView != null) {
                ViewGroup.LayoutParams layoutParams2 = videoBackgroundView.getLayoutParams();
                layoutParams2.width = width;
                layoutParams2.height = height;
                videoBackgroundView.setLayoutParams(layoutParams2);
            }
        }
        // A new controller is made on each bind; the listener is set before start so it is in
        // place when the controller begins.
        InterstitialPromotionController interstitialPromotionController = new InterstitialPromotionController(getContext(), this, baseAdInfo);
        interstitialPromotionController.setPromotionListener(this.promotionListener);
        interstitialPromotionController.start();
        final ImageView goldLeftView = getGoldLeftView();
        final ImageView goldRightView = getGoldRightView();
        // The translation range is read only after both gold views are found, and the animation
        // needs it to be positive.
        if (goldLeftView != null && goldRightView != null && (translationRange = getGoldViewTranslationValue()) > 0) {
            ValueAnimator valueAnimator = this.goldAnimator;
            // Cancelling the previous animator keeps a rebind from leaving two animators driving
            // the same views.
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, translationRange);
            this.goldAnimator = animator;
            animator.setDuration(1000L);
            // A repeat count of -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so the value
            // runs 0 to range in one second, back again, and so on until cancel.
            this.goldAnimator.setRepeatCount(-1);
            this.goldAnimator.setRepeatMode(2);
            this.goldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator updatedAnimator) {
                    if (PatchProxy.proxy(new Object[]{updatedAnimator}, this, changeQuickRedirect, false, 604, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The animated value is an Integer because the animator was built with ofInt.
                    int intValue = ((Integer) updatedAnimator.getAnimatedValue()).intValue();
                    View view = goldLeftView;
                    if (view != null) {
                        view.setTranslationY(intValue);
                    }
                    View view2 = goldRightView;
                    if (view2 != null) {
                        // With a range of 90px and a value of 30, the left view sits at 30 and the
                        // reversed right view at 60, so they move in opposite directions.
                        view2.setTranslationY(BaseInterstitialPromotionView.this.shouldReverseGoldAnimation() ? translationRange - intValue : intValue);
                    }
                }
            });
            this.goldAnimator.start();
        }
    }
}
