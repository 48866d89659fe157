/*
 * Abstract base for splash ad layouts that sizes and decorates the views a subclass exposes. After
 * inflation, onFinishInflate lets the subclass bind its children in setupViews and then clips the
 * content info view to a rounded outline. Once that view has been measured, adjustImageSize
 * derives the size of the image and its container from its height, using a 3:2 or 16:9 width. The
 * scale helpers multiply the margins, sizes and text size of children laid out in a LinearLayout.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 公共开屏广告布局
 */
public abstract class BaseSplashLayout extends EventRecordRelativeLayout implements SplashLayoutListener {
    /**
     * Passed to every PatchProxy.proxy call below. When the proxy reports isSupported, the method
     * returns at once instead of running its own body, returning the proxy's result where the
     * method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseSplashLayout(Context context) {
        super(context);
    }

    public BaseSplashLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseSplashLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Does nothing until the content info view exists and has a positive measured height, so it
     * must run after a measure pass. Multiplying before dividing keeps integer precision: a height
     * of 300 gives a width of 450 for TYPE_3X2, and 4800 / 9 = 533 for any other type.
     */
    @Override
    public void adjustImageSize(int width, int height, SplashResType splashResType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), splashResType}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.TYPE, Integer.TYPE, SplashResType.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        View contentInfoView = getContentInfoView();
        if (contentInfoView == null) {
            return;
        }
        int measuredHeight = contentInfoView.getMeasuredHeight();
        if (measuredHeight <= 0) {
            return;
        }
        View imageView = getImageView();
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (splashResType == SplashResType.TYPE_3X2) {
                layoutParams.width = (measuredHeight * 3) / 2;
            } else {
                layoutParams.width = (measuredHeight * 16) / 9;
            }
            layoutParams.height = measuredHeight;
            imageView.setLayoutParams(layoutParams);
        }
        // The container gets the same size as the image so the two stay aligned.
        View imageContainer = getImageContainer();
        if (imageContainer != null) {
            ViewGroup.LayoutParams layoutParams2 = imageContainer.getLayoutParams();
            if (splashResType == SplashResType.TYPE_3X2) {
                layoutParams2.width = (measuredHeight * 3) / 2;
            } else {
                layoutParams2.width = (measuredHeight * 16) / 9;
            }
            layoutParams2.height = measuredHeight;
            imageContainer.setLayoutParams(layoutParams2);
        }
    }

    /**
     * setOutlineProvider and setClipToOutline exist only from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public void applyContentInfoOutline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View contentInfoView = getContentInfoView();
        if (contentInfoView != null) {
            contentInfoView.setOutlineProvider(new RoundedOutlineProvider(getContentInfoRoundingRadius()));
            contentInfoView.setClipToOutline(true);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super runs first and setupViews runs before the outline step, so the subclass has bound
        // its children before the content info view is looked up.
        super.onFinishInflate();
        setupViews();
        applyContentInfoOutline();
    }

    public abstract void setupViews();

    /**
     * The view's layout params must be LinearLayout.LayoutParams or the cast throws
     * ClassCastException, and a null view is ignored. Each value is scaled and then truncated, so
     * with scale 0.5 a top margin of 15 becomes 7.
     */
    public void scaleTextView(TextView textView, float scale) {
        if (PatchProxy.proxy(new Object[]{textView, new Float(scale)}, this, changeQuickRedirect, false, 1537, new Class[]{TextView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (textView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = (int) (layoutParams.topMargin * scale);
            layoutParams.width = (int) (layoutParams.width * scale);
            layoutParams.height = (int) (layoutParams.height * scale);
            textView.setLayoutParams(layoutParams);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, the same unit getTextSize returns, so the size
            // is scaled once without a second density conversion.
            textView.setTextSize(0, textView.getTextSize() * scale);
        }
    }

    public void scaleImageView(ImageView imageView, float scale) {
        if (PatchProxy.proxy(new Object[]{imageView, new Float(scale)}, this, changeQuickRedirect, false, 1538, new Class[]{ImageView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (imageView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = (int) (layoutParams.topMargin * scale);
            layoutParams.width = (int) (layoutParams.width * scale);
            layoutParams.height = (int) (layoutParams.height * scale);
            imageView.setLayoutParams(layoutParams);
        }
    }
}
