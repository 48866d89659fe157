/*
 * Lays out six icon ImageViews inside a bubble container and slides them as an animation
 * progresses. initImageViews builds each view with dp-sized RelativeLayout params, choosing
 * margins by bubbleType (type 1 against every other value). It adds each view to this layout and
 * appends it to the caller's list in a fixed order: top, left, right, bottom, center-top,
 * top-right. onAnimationProgress moves those same fields, so it must run only after initImageViews
 * has created them, while the fields are non-null. Both methods first give a patch redirect the
 * chance to handle the call.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class IconLayout extends AnimatedBubbleLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView topIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView bottomIcon;
    private ImageView centerTopIcon;
    private ImageView topRightIcon;

    public IconLayout(@NonNull Context context, int bubbleType) {
        super(context, bubbleType);
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 3291,
                new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        // Offsets grow linearly with progress and are raw pixels, not dp. At progress 0.5 the top
        // icon moves 50 px down, and the right icon moves 50 px up and 10 px left.
        topIcon.setTranslationY(100 * progress);
        leftIcon.setTranslationY(100 * progress);
        leftIcon.setTranslationX(20 * progress);

        rightIcon.setTranslationY(-100 * progress);
        rightIcon.setTranslationX(-20 * progress);

        bottomIcon.setTranslationY(20 * progress);

        centerTopIcon.setTranslationY(-40 * progress);

        topRightIcon.setTranslationY(progress * 40);
    }

    @Override
    public void initImageViews(List<ImageView> imageViews) {
        if (PatchProxy.proxy(new Object[]{imageViews}, this, changeQuickRedirect, false, 3292,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        //1、topIcon
        topIcon = new ImageView(getContext());
        LayoutParams topIconLayoutParams = new LayoutParams(
                AndroidUtils.dp2px(72), AndroidUtils.dp2px(72)
        );

        // The default top margin is 60dp; bubble type 1 overrides it to 38dp, which lifts the
        // icon.
        topIconLayoutParams.topMargin = AndroidUtils.dp2px(60);
        if (bubbleType == 1) {
            topIconLayoutParams.topMargin = AndroidUtils.dp2px(38);
        }
        topIconLayoutParams.leftMargin = AndroidUtils.dp2px(20);

        addView(topIcon, topIconLayoutParams);

        // 2、 middle line
        View centerView = new ImageView(getContext());
        LayoutParams centerViewLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 5
        );
        centerViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The BELOW and ABOVE rules further down refer to this view by id, so it must have an id
        // before those rules are added.
        centerView.setId(Res.mimo_middle_line);
        addView(centerView, centerViewLayoutParams);

        //3、 left view
        leftIcon = new ImageView(getContext());
        LayoutParams leftIconLayoutParams = new LayoutParams(
                AndroidUtils.dp2px(96), AndroidUtils.dp2px(96)
        );
        leftIconLayoutParams.leftMargin = AndroidUtils.dp2px(3);
        leftIconLayoutParams.topMargin = AndroidUtils.dp2px(12.5f);
        leftIconLayoutParams.addRule(RelativeLayout.BELOW, centerView.getId());

        addView(leftIcon, leftIconLayoutParams);

        //4、 right view
        rightIcon = new ImageView(getContext());
        LayoutParams rightIconLayoutParams = new LayoutParams(
                AndroidUtils.dp2px(72), AndroidUtils.dp2px(72)
        );

        // Type 1 pins the right icon 3dp from the right edge with a 12.5dp bottom margin above the
        // line. Other types use a 16dp right margin and no bottom margin.
        if (bubbleType == 1) {
            rightIconLayoutParams.rightMargin = AndroidUtils.dp2px(3);
            rightIconLayoutParams.bottomMargin = AndroidUtils.dp2px(12.5f);
        } else {
            rightIconLayoutParams.rightMargin = AndroidUtils.dp2px(16);
        }
        rightIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT

        );
        rightIconLayoutParams.addRule(RelativeLayout.ABOVE, centerView.getId());

        addView(rightIcon, rightIconLayoutParams);

        //5、 bottom view
        bottomIcon = new ImageView(getContext());
        LayoutParams bottomIconLayoutParams = new LayoutParams(
                AndroidUtils.dp2px(96), AndroidUtils.dp2px(96)
        );
        // The icon is anchored bottom-right; type 1 raises it 140dp from the bottom, against 20dp
        // for other types.
        if (bubbleType == 1) {
            bottomIconLayoutParams.rightMargin = AndroidUtils.dp2px(20);
            bottomIconLayoutParams.bottomMargin = AndroidUtils.dp2px(140);
        } else {
            bottomIconLayoutParams.rightMargin = AndroidUtils.dp2px(4);
            bottomIconLayoutParams.bottomMargin = AndroidUtils.dp2px(20);
        }
        bottomIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(bottomIcon, bottomIconLayoutParams);

        //6、center top view
        centerTopIcon = new ImageView(getContext());
        LayoutParams centerTopIconLayoutParams = new LayoutParams(
                AndroidUtils.dp2px(56), AndroidUtils.dp2px(56)
        );
        centerTopIconLayoutParams.topMargin = AndroidUtils.dp2px(40);
        // Type 1 pushes this icon lower, to 60dp from the top instead of 40dp.
        if (bubbleType == 1) {
            centerTopIconLayoutParams.topMargin = AndroidUtils.dp2px(60);
        }
        centerTopIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(centerTopIcon, centerTopIconLayoutParams);

        //7、 top right icon
        topRightIcon = new ImageView(getContext());
        LayoutParams topRightIconLayoutParams = new LayoutParams(
                AndroidUtils.dp2px(56), AndroidUtils.dp2px(56)
        );

        if (bubbleType == 1) {
            topRightIconLayoutParams.topMargin = AndroidUtils.dp2px(53);
            topRightIconLayoutParams.rightMargin = AndroidUtils.dp2px(32);
        } else {
            topRightIconLayoutParams.topMargin = AndroidUtils.dp2px(30);
            topRightIconLayoutParams.rightMargin = AndroidUtils.dp2px(90);
        }
        // This has no vertical rule, so topMargin is measured from the parent's top edge.
        topRightIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT
        );
        addView(topRightIcon, topRightIconLayoutParams);

        // Views are appended after any the caller's list already holds, in the same order in every
        // call.
        imageViews.add(topIcon);
        imageViews.add(leftIcon);
        imageViews.add(rightIcon);
        imageViews.add(bottomIcon);
        imageViews.add(centerTopIcon);
        imageViews.add(topRightIcon);
    }

}
