/*
 * Shows a highlight guide over the download area of a reward ad once the base dialog is shown. It
 * targets the card or download view of the ad view, rounds the highlight corners according to the
 * template's corner style, and attaches a mask view that carries the two parts of the split guide
 * text. A new show dismisses any previous guide, so only one is active at a time. The guide's
 * visibility callbacks are forwarded to the stored GuideListener, and dismiss tears down the guide
 * and then notifies and clears the listener.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoMaskCView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RewardGuideDialog2 extends AdDialogBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current guide, or null when none is shown; replaced on each show that passes its checks and
     * cleared by dismiss.
     */
    private GuideController guideController;
    private AdDialog.GuideListener guideListener;

    /**
     * Lets the anonymous visibility listener read the field when each callback fires, so callbacks
     * that arrive after dismiss has cleared it reach nobody.
     */
    public static AdDialog.GuideListener accessGuideListener(RewardGuideDialog2 rewardGuideDialog2) {
        return rewardGuideDialog2.guideListener;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base dialog is dismissed first, then the guide animates out and the listener is told
        // once. Nulling both makes a repeat call do nothing beyond super.dismiss.
        super.dismiss();
        if (this.guideController != null) {
            this.guideController.dismissWithAnimation();
            this.guideController = null;
        }
        if (this.guideListener != null) {
            this.guideListener.onDismiss();
            this.guideListener = null;
        }
    }

    @Override
    public void show(final Activity activity, BaseAdInfo baseAdInfo, final AdInfoWrapper adView, AdDialog.GuideListener guideListener) {
        if (PatchProxy.proxy(new Object[]{activity, baseAdInfo, adView, guideListener}, this, changeQuickRedirect, false, 1268, new Class[]{Activity.class, BaseAdInfo.class, AdInfoWrapper.class, AdDialog.GuideListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base show runs before any check, so it happens even when the guide is skipped below.
        super.show(activity, baseAdInfo, adView, guideListener);
        if (activity == null || baseAdInfo == null || adView == null) {
            return;
        }
        RewardTemplatePType typeOf = RewardTemplatePType.typeOf(baseAdInfo);
        if (typeOf == null) {
            return;
        }
        // Image P1 template views highlight their card layout; all other views highlight their
        // download view.
        final View bRCardLayout = adView instanceof RewardTemplateImgP1View ? adView.getBRCardLayout() : adView.getBRCardDownloadView();
        if (bRCardLayout == null) {
            return;
        }
        final String[] splitGuideText = splitGuideText(baseAdInfo);
        // A null split text aborts with no guide. A non-null array must hold at least two entries,
        // since getView reads indexes 0 and 1.
        if (splitGuideText == null) {
            return;
        }
        // The listener is stored only after every check has passed, so an aborted show keeps the
        // previous listener.
        this.guideListener = guideListener;
        if (this.guideController != null) {
            this.guideController.dismissWithAnimation();
            this.guideController = null;
        }
        int downloadBtnCornerStyle = typeOf.getDownloadBtnCornerStyle();
        int topLeft;
        int topRight;
        int bottomLeft;
        int bottomRight;
        // Style 0 gives 72.7dp on all four corners, style 2 gives 13.1dp on all four, and any
        // value other than 0, 1 or 2 leaves them square. Corners are passed in the order top-left,
        // top-right, bottom-left, bottom-right.
        if (downloadBtnCornerStyle == 0) {
            topLeft = AndroidUtils.dp2px(activity, 72.7f);
            topRight = topLeft;
            bottomLeft = topRight;
            bottomRight = bottomLeft;
        } else if (downloadBtnCornerStyle == 1) {
            // only the last two corners are rounded in this style
            bottomLeft = AndroidUtils.dp2px(activity, 13.1f);
            bottomRight = bottomLeft;
            topLeft = 0;
            topRight = 0;
        } else if (downloadBtnCornerStyle != 2) {
            topLeft = 0;
            topRight = 0;
            bottomLeft = 0;
            bottomRight = 0;
        } else {
            topLeft = AndroidUtils.dp2px(activity, 13.1f);
            topRight = topLeft;
            bottomLeft = topRight;
            bottomRight = bottomLeft;
        }
        GuideBuilder guideBuilder = new GuideBuilder();
        // Highlights exactly the target's bounds, with padding 0 and the corner radii computed
        // above.
        guideBuilder.setTargetView(bRCardLayout).setAlpha(150).setHighlightPadding(0).setOverlayTarget(true).setOutsideTouchable(true).setHighlightCorners(topLeft, topRight, bottomLeft, bottomRight).setHighlightType(0);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (RewardGuideDialog2.accessGuideListener(RewardGuideDialog2.this) != null) {
                    RewardGuideDialog2.accessGuideListener(RewardGuideDialog2.this).onDismiss();
                }
            }

            @Override
            public void onShown() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1270, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (RewardGuideDialog2.accessGuideListener(RewardGuideDialog2.this) != null) {
                    RewardGuideDialog2.accessGuideListener(RewardGuideDialog2.this).onShown();
                }
            }
        });
        guideBuilder.addComponent(new AdViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View getView(ViewGroup viewGroup) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 1272, new Class[]{ViewGroup.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                // The mask is inflated into the guide's parent, given the two text parts and
                // capped at the target's measured width, which holds a real value only after the
                // target has been laid out.
                RewardVideoMaskCView maskView = RewardVideoMaskCView.inflate(viewGroup);
                maskView.setTexts(splitGuideText[0], splitGuideText[1]);
                maskView.setMaxWith(bRCardLayout.getMeasuredWidth());
                return maskView;
            }

            @Override
            public int getAnchor() {
                return 2;
            }

            @Override
            public int getOffsetX() {
                return 0;
            }

            @Override
            public int getOffsetY() {
                return 0;
            }

            @Override
            public int getFitPosition() {
                return 32;
            }
        });
        // The built guide is kept so that dismiss or a later show can remove it.
        this.guideController = guideBuilder.build();
        this.guideController.show(activity);
    }
}
