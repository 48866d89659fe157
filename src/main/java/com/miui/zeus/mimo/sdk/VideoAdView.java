/*
 * Hosts a template video ad made of an inflated layout that holds a video view and a picture view,
 * and relays their clicks and the playback state to one optional TemplateVideoListener. initView
 * inflates the layout and looks up the child views, so the view fields stay null until it has run,
 * and the other methods then read them. Each child view is looked up together with a click area
 * type, which setClickAreaType can later apply again to the video view. Rotation swaps how the
 * picture view fills its parent.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import mimo_1011.text.decoder.StringDecoder;

/**
 * 视频模板广告的通用View
 */
@SuppressLint("ClickableViewAccessibility")
public class VideoAdView extends BaseView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Child of the inflated layout that setRootBackgroundColor paints; stays null until initView
     * runs.
     */
    private View rootView;
    private View containerView;
    private ImageView backgroundImageView;
    private TextureVideoView textureVideoView;

    /**
     * The single receiver for clicks and play-state changes; null means events are dropped, and
     * setting it again replaces the previous one.
     */
    private TemplateVideoListener templateVideoListener;

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }

    public void setClickAreaType(ClickAreaType clickAreaType) {
        if (PatchProxy.proxy(new Object[]{clickAreaType}, this, changeQuickRedirect, false, 777, new Class[]{ClickAreaType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses textureVideoView, which is null until initView has run; only the video view is
        // affected, not the picture view.
        ViewUtils2.applyClickAreaType(textureVideoView, clickAreaType);
    }

    /**
     * Implemented by the owner of this view; each method is called only while a listener is set.
     */
    public interface TemplateVideoListener {
        /**
         * 视频状态变更回调
         *
         * @param isPlaying 视频是否在播放
         */
        void onPlayStateChanged(boolean isPlaying);

        /**
         * VideoView被点击后的回调
         *
         * @param view the video view.
         */
        void onVideoClick(View view);

        /**
         * pictureView被点击后的回调
         *
         * @param view the imageview.
         */
        void onPictureClick(View view);
    }

    public VideoAdView(Context context) {
        super(context);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 775, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes this view as the parent; every lookup below searches inside the returned
        // containerView.
        containerView = ViewUtils2.inflateView(context, ResourceIds.getPrimaryResourceId(StringDecoder.decode(new byte[]{}, "")), this);
        rootView = ViewUtils2.findView(containerView, ResourceIds.getSecondaryResourceId(StringDecoder.decode(new byte[]{}, "")));

        // The video and picture views are each found together with their click area type,
        // TYPE_VIDEO and TYPE_PICTURE. The casts assume the layout holds those view classes at
        // these ids.
        textureVideoView = (TextureVideoView) ViewUtils2.findClickableView(containerView, ResourceIds.getSecondaryResourceId(StringDecoder.decode(new byte[]{}, "")),
            ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils2.findClickableView(containerView, ResourceIds.getSecondaryResourceId(StringDecoder.decode(new byte[]{}, "")),
            ClickAreaType.TYPE_PICTURE);

        // Both listeners read templateVideoListener at click time, so a listener set after
        // initView still receives the clicks.
        ViewClickHelper.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 780, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (templateVideoListener != null) {
                    templateVideoListener.onPictureClick(v);
                }
            }
        });
        ViewClickHelper.setOnClickListener(textureVideoView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 781, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (templateVideoListener != null) {
                    templateVideoListener.onVideoClick(v);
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

    public void setRootBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 778, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Before initView has run, rootView is null and the color is ignored.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void onOrientationChanged(int screenOrientation) {
        if (PatchProxy.proxy(new Object[]{screenOrientation}, this, changeQuickRedirect, false, 776, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onOrientationChanged(screenOrientation);
        // The cast assumes the picture view sits in a FrameLayout. backgroundImageView must
        // already be set by initView, because it is used here without a null check.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape gives wrap width and full height; portrait and any other value, such as
        // ORIENTATION_UNDEFINED, give full width and wrap height.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params back makes the new size take effect; changing the object alone does
        // not request a new layout.
        backgroundImageView.setLayoutParams(params);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The flag goes to the proxy boxed as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(playing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 779, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a listener the state change is dropped.
        if (templateVideoListener != null) {
            templateVideoListener.onPlayStateChanged(playing);
        }
    }
}
