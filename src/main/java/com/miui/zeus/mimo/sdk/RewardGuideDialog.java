/*
 * Shows a guide overlay over a reward ad card. A mask view holding two text parts is placed beside
 * an anchor view from the card, with its offset taken from the ad's template type. show builds a
 * fresh GuideController each time, replacing any earlier one, and forwards the overlay's shown and
 * dismissed events to the stored listener. dismiss closes the dialog, tears down the controller,
 * and notifies the listener once before dropping it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoMaskBView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RewardGuideDialog extends AdDialogBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GuideController guideController;
    private AdDialog.GuideListener listener;

    /**
     * Static accessor that the anonymous visibility listener in show uses to read the current
     * listener.
     */
    public static AdDialog.GuideListener getListener(RewardGuideDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base dialog closes first; the controller and listener are then released so a later
        // show starts clean.
        super.dismiss();
        if (this.guideController != null) {
            this.guideController.dismiss();
            this.guideController = null;
        }
        // Clearing the listener after its callback means this path calls onDismiss at most once
        // until show sets a new listener.
        if (this.listener != null) {
            this.listener.onDismiss();
            this.listener = null;
        }
    }

    @Override
    public void show(Activity activity, BaseAdInfo baseAdInfo, AdInfoWrapper adInfoWrapper, AdDialog.GuideListener guideListener) {
        if (PatchProxy.proxy(new Object[]{activity, baseAdInfo, adInfoWrapper, guideListener}, this, changeQuickRedirect, false, 1261, new Class[]{Activity.class, BaseAdInfo.class, AdInfoWrapper.class, AdDialog.GuideListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class gets the call even when the arguments below turn out to be null or
        // unusable.
        super.show(activity, baseAdInfo, adInfoWrapper, guideListener);
        // Every early return from here on leaves the earlier listener and guide controller in
        // place, since both are replaced only after all checks pass.
        if (activity == null || baseAdInfo == null || adInfoWrapper == null) {
            return;
        }
        // getView reads elements 0 and 1, so a non-null result must hold at least two entries.
        String[] splitGuideText = splitGuideText(baseAdInfo);
        if (splitGuideText == null) {
            return;
        }
        final RewardTemplatePType typeOf = RewardTemplatePType.typeOf(baseAdInfo);
        if (typeOf == null) {
            return;
        }
        // The image template anchors the guide on the whole card, the others on the download button
        final View rewardCardDownloadView = ((adInfoWrapper instanceof RewardTemplateImgP1View) ? adInfoWrapper.getBRCardLayout() : adInfoWrapper.getBRCardDownloadView());
        if (rewardCardDownloadView == null) {
            return;
        }
        this.listener = guideListener;
        // Only one overlay exists at a time, because an older controller is closed before the new
        // one is built.
        if (this.guideController != null) {
            this.guideController.dismiss();
            this.guideController = null;
        }
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(rewardCardDownloadView).setAlpha(0).setHighlightCorner(0).setOverlayTarget(false).setHighlightPadding(0);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // dismiss may already have cleared the listener, so each event is forwarded only
                // while one is set.
                if (RewardGuideDialog.getListener(RewardGuideDialog.this) != null) {
                    RewardGuideDialog.this.listener.onDismiss();
                }
            }

            @Override
            public void onShown() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (RewardGuideDialog.getListener(RewardGuideDialog.this) != null) {
                    RewardGuideDialog.this.listener.onShown();
                }
            }
        });
        guideBuilder.addComponent(new AdViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getAnchor() {
                return 2;
            }

            @Override
            public int getYOffset() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
                // Two density-independent pixels, converted to device pixels for the current
                // screen.
                return AndroidUtils.dpToPx(2.0f);
            }

            @Override
            public View getView(ViewGroup viewGroup) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 1265, new Class[]{ViewGroup.class}, View.class);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
                RewardVideoMaskBView maskView = RewardVideoMaskBView.create(viewGroup);
                maskView.setTexts(splitGuideText[0], splitGuideText[1]);
                // Caps the mask at three fifths of the anchor's measured width minus the
                // horizontal offset; a 1000 px anchor with offset 40 gives 3000 / 5 - 40 = 560.
                // Multiplying before the integer division keeps precision: 1003 px gives 601,
                // where dividing first would give 600.
                maskView.setMaxWith(((rewardCardDownloadView.getMeasuredWidth() * 3) / 5) - getXOffset());
                return maskView;
            }

            @Override
            public int getXOffset() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
                // The offset comes from the template type resolved in show, which the provider
                // captures as a final local.
                return typeOf.getXOffset();
            }

            @Override
            public int getFitPosition() {
                return 32;
            }
        });
        // The controller is kept in a field so that dismiss or the next show can close it.
        this.guideController = guideBuilder.createGuide();
        this.guideController.show(activity);
    }
}
