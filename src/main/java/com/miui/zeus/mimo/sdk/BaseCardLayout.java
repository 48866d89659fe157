/*
 * Abstract ad card that, once inflated, lets a subclass bind its views through setupViews and then
 * rounds and clips the BR and T card app icon and layout views. During measuring it narrows a
 * brand label to the width of the text stored in its tag. setScreenOrientation sizes or re-anchors
 * the video tips container. getVideoView lazily builds a video view over a cropped background
 * image inside the image/video container, unless isVideoDisabled returns true. Most methods first
 * let PatchProxy answer in their place and skip their own body when it does.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class BaseCardLayout extends EventRecordRelativeLayout
        implements AdInfoWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until getVideoView first creates it; it then becomes the bottom layer of the
     * image/video container, cropped to fill the space behind the video.
     */
    public ImageView videoContainerBgView;
    /**
     * Created on the first getVideoView call made while video is enabled, then reused.
     */
    private TemplateView videoView;
    /**
     * Last value given to setScreenOrientation, and 0 before any call.
     */
    public int orientation;

    public BaseCardLayout(Context context) {
        super(context);
    }

    public BaseCardLayout(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardLayout(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        // A supported PatchProxy result replaces this whole method; the later checks in this class
        // follow the same pattern, each with its own id.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        // setupViews runs before the clip steps, which fetch each target view through its getter
        // and skip any view that is null.
        setupViews();
        clipBRCardAppIcon();
        clipBRCardLayout();
        clipTCardAppIcon();
        clipTCardLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 1286, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // super.onMeasure runs first so that getMeasuredWidth below reflects this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero width or height spec skips the adjustment, and so does a card without a brand
        // container.
        if (width > 0 && height > 0 && getBRCardBrandContainerView() != null) {
            TextView textView = getBRCardBrandView();
            if (textView != null) {
                Object tag = textView.getTag();
                // The text measured is the view's tag, not its getText value; a tag that is not a
                // String leaves the label alone.
                if (tag instanceof String) {
                    // Shrink the brand label to its text width when the text is narrower than the view
                    float measureTextWidth =
                            measureTextWidth(textView, (String) tag);
                    // The cast requires the label's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) textView.getLayoutParams();
                    // Example: a measured width of 300 px and text of 180.6 px give width 180 with
                    // weight 0, so the parent LinearLayout stops stretching the label; text of 320
                    // px keeps the old params.
                    if (measureTextWidth < textView.getMeasuredWidth()) {
                        layoutParams.width = (int) measureTextWidth;
                        layoutParams.weight = 0;
                    }
                    // Reapplying the params requests another layout pass, so a changed width takes
                    // effect.
                    textView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * All four radii default to 13.1 dp converted to pixels for this display. Each is read when
     * its clip method builds the outline, so a changed radius needs that clip method to run again.
     */
    @Override
    public int getBRCardAppIconRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1287, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return AndroidUtils.dpToPx(getContext(), 13.1F);
    }

    @Override
    public int getBRCardLayoutRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return AndroidUtils.dpToPx(getContext(), 13.1F);
    }

    @Override
    public int getTCardAppIconRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return AndroidUtils.dpToPx(getContext(), 13.1F);
    }

    @Override
    public int getTCardLayoutRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1290, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return AndroidUtils.dpToPx(getContext(), 13.1F);
    }

    /**
     * Uses the label's own Paint so that text size and typeface match what is drawn; a null view
     * or a null paint gives 0.
     */
    private float measureTextWidth(TextView tv,
                                   String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tv, text}, this, changeQuickRedirect, false, 1292,
                new Class[]{TextView.class, String.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (tv == null) {
            return 0;
        }
        Paint textPaint = tv.getPaint();
        if (textPaint == null) {
            return 0;
        }
        return textPaint.measureText(text);
    }

    /**
     * Outline providers and outline clipping need API 21, hence the annotation. The view's drawing
     * is clipped to a rounded outline with this radius, and the three clip methods that follow do
     * the same for their own view and radius.
     */
    @RequiresApi(api = 21)
    public void clipBRCardAppIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], void.class).isSupported) {
            return;
        }
        View view = getBRCardAppIconView();
        if (view != null) {
            ViewOutlineProvider viewOutlineProvider =
                    new RoundedOutlineProvider(getBRCardAppIconRoundingRadius());
            view.setOutlineProvider(viewOutlineProvider);
            view.setClipToOutline(true);
        }
    }

    @RequiresApi(api = 21)
    public void clipBRCardLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1282, new Class[0], void.class).isSupported) {
            return;
        }
        View brCardDetailView = getBRCardLayout();
        if (brCardDetailView != null) {
            ViewOutlineProvider viewOutlineProvider =
                    new RoundedOutlineProvider(getBRCardLayoutRoundingRadius());
            brCardDetailView.setOutlineProvider(viewOutlineProvider);
            brCardDetailView.setClipToOutline(true);
        }
    }

    @RequiresApi(api = 21)
    public void clipTCardAppIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1283, new Class[0], void.class).isSupported) {
            return;
        }
        View tCardAppIconView = getTCardAppIconView();
        if (tCardAppIconView != null) {
            ViewOutlineProvider viewOutlineProvider =
                    new RoundedOutlineProvider(getTCardAppIconRoundingRadius());
            tCardAppIconView.setOutlineProvider(viewOutlineProvider);
            tCardAppIconView.setClipToOutline(true);
        }
    }

    @RequiresApi(api = 21)
    public void clipTCardLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], void.class).isSupported) {
            return;
        }
        View tCardDetailView = getTCardLayout();
        if (tCardDetailView != null) {
            ViewOutlineProvider viewOutlineProvider =
                    new RoundedOutlineProvider(getTCardLayoutRoundingRadius());
            tCardDetailView.setOutlineProvider(viewOutlineProvider);
            tCardDetailView.setClipToOutline(true);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1285,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The value is stored even when there is no tips view or container to reposition.
        this.orientation = orientation;
        MimoTemplateVideoTipsView videoTipsView = this.getVideoTipsView();
        if (videoTipsView != null) {
            View mContainerView = videoTipsView.getContainerView();
            if (mContainerView != null) {
                // The cast requires the tips container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mContainerView.getLayoutParams();
                // Orientation 2 only sets the width, to 960/2340 of the screen width. Multiplying
                // before dividing keeps integer precision: for example, 1080 px gives 1080 * 960 /
                // 2340 = 443.
                if (orientation == 2) {
                    layoutParam.width = AndroidUtils.getScreenWidth(this.getContext()) * 960 / 2340;
                } else {
                    // Any other value moves the container from the center to the bottom, centered
                    // horizontally, with 21.8 dp side margins and a 60 dp bottom margin.
                    layoutParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParam.leftMargin = AndroidUtils.dpToPx(this.getContext(), 21.8F);
                    layoutParam.rightMargin = AndroidUtils.dpToPx(this.getContext(), 21.8F);
                    layoutParam.bottomMargin = AndroidUtils.dpToPx(this.getContext(), 60.0F);
                }
                mContainerView.setLayoutParams(layoutParam);
            }
        }
    }

    public abstract void setupViews();

    public abstract boolean isVideoDisabled();

    /**
     * Overrides View.getRootView, which otherwise walks up to the topmost view, so callers get
     * this card itself.
     */
    @Override
    public EventRecordRelativeLayout getRootView() {
        return this;
    }

    @Override
    public ImageView getVideoContainerBgView() {
        return videoContainerBgView;
    }

    @Override
    public TemplateView getVideoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0],
                TemplateView.class);
        if (result.isSupported) {
            return (TemplateView) result.result;
        }
        // With video disabled nothing is built and callers get null.
        if (isVideoDisabled()) {
            return null;
        }

        // Creation happens only once; later calls return the cached view, even if no container was
        // there to attach it to.
        if (videoView == null) {
            videoView = new TemplateView(getContext());
            videoView.setRootBackgroundColor(Color.TRANSPARENT);
            videoContainerBgView = new ImageView(getContext());
            videoContainerBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup imageVideoContainer = getImageVideoContainer();
            if (imageVideoContainer != null) {
                // The container is emptied, then the background goes in before the video so that
                // the FrameLayout draws the video on top; both views fill the container.
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(videoContainerBgView,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        ));
                imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                ));
            }
        }
        return videoView;
    }

    public int getOrientation() {
        return this.orientation;
    }

}
