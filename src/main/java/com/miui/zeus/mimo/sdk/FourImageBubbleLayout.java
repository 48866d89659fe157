/*
 * Bubble with four images laid out in a RelativeLayout and moved by the inherited looping
 * animation. initImageViews places them around an imageless centre line view and adds them to the
 * list as top, middle, bottom, side, which is the order setImageList fills. onAnimationProgress
 * turns the animator's value into pixel translations for each image.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class FourImageBubbleLayout extends AnimatedBubbleLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are assigned in initImageViews, which runs from the superclass constructor; an
     * initializer added here would run afterwards and overwrite them.
     */
    private ImageView bottomImage;
    private ImageView middleImage;
    private ImageView sideImage;
    private ImageView topImage;

    public FourImageBubbleLayout(@NonNull Context context) {
        // Passes bubble type 1 to the base class.
        super(context, 1);
    }

    @Override // com.miui.zeus.mimo.sdk.AnimatedBubbleLayout
    public void initImageViews(List<ImageView> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3289, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.topImage = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(AndroidUtils.dpToPx(56.0f), AndroidUtils.dpToPx(56.0f));
            layoutParams.topMargin = AndroidUtils.dpToPx(1.0f);
            layoutParams.leftMargin = AndroidUtils.dpToPx(6.0f);
            addView(this.topImage, layoutParams);
            ImageView imageView = new ImageView(getContext());
            // A full-width view (-1 is MATCH_PARENT), 5 pixels high and centred vertically by rule
            // 15 (CENTER_VERTICAL). It gets an id only so the middle image can be placed below it.
            LayoutParams layoutParams2 = new LayoutParams(-1, 5);
            layoutParams2.addRule(15);
            imageView.setId(Res.mimo_middle_line);
            addView(imageView, layoutParams2);
            this.middleImage = new ImageView(getContext());
            LayoutParams layoutParams3 = new LayoutParams(AndroidUtils.dpToPx(72.0f), AndroidUtils.dpToPx(72.0f));
            layoutParams3.leftMargin = AndroidUtils.dpToPx(3.0f);
            layoutParams3.topMargin = AndroidUtils.dpToPx(12.5f);
            // Rule 3 is BELOW, which anchors the middle image under the centre line.
            layoutParams3.addRule(3, imageView.getId());
            addView(this.middleImage, layoutParams3);
            this.bottomImage = new ImageView(getContext());
            LayoutParams layoutParams4 = new LayoutParams(AndroidUtils.dpToPx(72.0f), AndroidUtils.dpToPx(72.0f));
            layoutParams4.rightMargin = AndroidUtils.dpToPx(13.0f);
            layoutParams4.bottomMargin = AndroidUtils.dpToPx(5.0f);
            // Rules 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT.
            layoutParams4.addRule(12);
            layoutParams4.addRule(11);
            addView(this.bottomImage, layoutParams4);
            this.sideImage = new ImageView(getContext());
            LayoutParams layoutParams5 = new LayoutParams(AndroidUtils.dpToPx(56.0f), AndroidUtils.dpToPx(56.0f));
            layoutParams5.topMargin = AndroidUtils.dpToPx(12.0f);
            layoutParams5.rightMargin = AndroidUtils.dpToPx(13.0f);
            // Rule 11 pins the side image to the right edge.
            layoutParams5.addRule(11);
            addView(this.sideImage, layoutParams5);
            // This order fixes the index each view gets in setImageList; the centre line is left
            // out, so it never receives an image or a click listener.
            list.add(this.topImage);
            list.add(this.middleImage);
            list.add(this.bottomImage);
            list.add(this.sideImage);
        }
    }

    @Override // com.miui.zeus.mimo.sdk.AnimatedBubbleLayout
    public void onAnimationProgress(float fraction) {
        if (!PatchProxy.proxy(new Object[]{new Float(fraction)}, this, changeQuickRedirect, false, 3290, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // At fraction 0.5, top and middle move down 50 px and middle also moves right 10 px,
            // while bottom moves down 10 px and side down 20 px. Translations are raw pixels, not
            // dp.
            float offsetY = fraction * 100.0f;
            this.topImage.setTranslationY(offsetY);
            this.middleImage.setTranslationY(offsetY);
            // The bottom image reuses this value as a vertical offset.
            float offsetX = fraction * 20.0f;
            this.middleImage.setTranslationX(offsetX);
            this.bottomImage.setTranslationY(offsetX);
            this.sideImage.setTranslationY(fraction * 40.0f);
        }
    }
}
