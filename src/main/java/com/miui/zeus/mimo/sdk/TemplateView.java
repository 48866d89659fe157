/*
 * Ad template view that inflates its layout into itself and exposes a background image and a video
 * surface to BaseView. Clicks on either view, and play-state changes reported by BaseView, go to
 * one optional TemplateVideoListener. initViews must run before applyOrientation, which changes
 * the layout of the image view it looks up; setRootBackgroundColor does nothing until then.
 * applyOrientation switches the background image between filling the width in portrait and filling
 * the height in landscape.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

@SuppressLint("ClickableViewAccessibility")
public class TemplateView extends BaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup rootView;
    private ImageView backgroundImageView;
    private TextureVideoView textureVideoView;
    private View contentView;
    /**
     * Optional receiver of click and play-state events; each event is dropped while it is null.
     */
    private TemplateVideoListener videoListener;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the root, the video and the image views by resource id. The two clickable views are
     * tagged with their ClickAreaType, and a click listener is set on each one.
     */
    @Override
    public void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1377, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated with this view as parent, so the found views become descendants
        // of the template.
        contentView = ViewUtils2.inflate(context,
                ResourceIds.getPrimaryResourceId(mimo_1011.s.s.s_2.d(new byte[]{}, "")), this);
        rootView = (ViewGroup) ViewUtils2.findView(contentView,
                ResourceIds.getSecondaryResourceId(mimo_1011.s.s.s_2.d(new byte[]{}, "")));
        textureVideoView = (TextureVideoView) ViewUtils2.findClickableView(contentView,
                ResourceIds.getSecondaryResourceId(mimo_1011.s.s.s_2.d(new byte[]{}, "")),
                ClickAreaType.TYPE_FULL_VIDEO);
        backgroundImageView = (ImageView) ViewUtils2.findClickableView(contentView,
                ResourceIds.getSecondaryResourceId(mimo_1011.s.s.s_2.d(new byte[]{}, "")),
                ClickAreaType.TYPE_PICTURE);
        // The listener is read when the click happens, not when it is registered, so a listener
        // set after initViews still receives clicks.
        ViewClickHelper.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1381, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getVideoListener(TemplateView.this) != null) {
                    getVideoListener(TemplateView.this).onPictureClick(v);
                }
            }
        });
        // Video clicks follow the same path as picture clicks but call onVideoClick.
        ViewClickHelper.setOnClickListener(textureVideoView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1382, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getVideoListener(TemplateView.this) != null) {
                    getVideoListener(TemplateView.this).onVideoClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

 
    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    public 
    void setRootBackgroundColor(int color) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 1380, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // rootView is still null before initViews, so an early call is ignored.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    public void setTemplateVideoListener(TemplateVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Static accessor used by the anonymous click listeners to read the current listener.
     */
    public static TemplateVideoListener getVideoListener(TemplateView view) {
        return view.videoListener;
    }

    /**
     * Callbacks from the template to its host: onVideoClick and onPictureClick are invoked by the
     * click listeners set in initViews, and onVisibilityChanged by onPlayStateChanged.
     */
    public interface TemplateVideoListener {

        void onVideoClick(View view);

        void onPictureClick(View view);

        /**
         * Receives the playing flag passed to onPlayStateChanged.
         */
        void onVisibilityChanged(boolean z);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The boolean goes to PatchProxy as a Byte, 1 for playing and 0 otherwise.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (playing ? 1 : 0))}, this, changeQuickRedirect, false, 1379, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (videoListener != null) {
            videoListener.onVisibilityChanged(playing);
        }
    }

 
    /**
     * Runs the base class logic first, then resizes only the background image.
     */
    @Override
    public void applyOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 1378, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.applyOrientation(orientation);
        // Needs initViews to have set backgroundImageView, and its parent must give it
        // FrameLayout.LayoutParams for the cast to succeed.
        FrameLayout.LayoutParams backgroundImageViewLP = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // In landscape the image fills the height and takes its natural width; in every other
        // orientation it fills the width and takes its natural height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundImageViewLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            backgroundImageViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            //LayoutParams.WRAP_CONTENT和LayoutParams.MATCH_PARENT都是负数
            backgroundImageViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            backgroundImageViewLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(backgroundImageViewLP);
    }
}
