/*
 * Static checks that classify a BaseAdInfo for rendering: fast-mode video, full-screen
 * interstitial video, a blurred frame for reward templates, and a template type equal to a fixed
 * constant. Each method first offers the call to PatchProxy.proxy and returns the patched result
 * when isSupported is set. It then treats a null ad as the negative case, false or null, before
 * inspecting the ad.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateEType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class AdInfoChecks {
    /**
     * Shared by every PatchProxy.proxy call in this class; when a call reports isSupported, its
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否是快速模式
     *
     * @param adInfo 广告对象
     * @return 当为视频广告时，该字符串表示视频是否是快速模式, 非视频广告时返回null
     */
    public static String getFastModeFlag(BaseAdInfo adInfo) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2560, new Class[]{BaseAdInfo.class}, String.class);
        if (obj.isSupported) {
            return (String) obj.result;
        }
        if (adInfo == null) {
            return null;
        }
        // Gives a three-state string: "true" for a fast-mode video, "false" for a video ad with a
        // non-empty URL, and null otherwise, so a video ad with an empty URL also yields null.
        if (adInfo.isFastModeVideo()) {
            return String.valueOf(true);
        }
        if (adInfo.isVideoAd()) {
            if (!TextUtils.isEmpty(adInfo.getVideoUrl())) {
                return String.valueOf(false);
            }
        }
        return null;
    }

    /**
     * 是否是全屏插屏视频
     */
    public static boolean isFullScreenInterstitial(BaseAdInfo adInfo) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2557, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (obj.isSupported) {
            return ((Boolean) obj.result).booleanValue();
        }
        if (adInfo == null) {
            return false;
        }
        // Full-screen status comes wholly from the interstitial template type derived from the ad.
        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(adInfo);
        return templateType.isFullScreenInterstitialVideo();
    }

    /**
     * 是否使用模糊的视频帧
     */
    public static boolean isBlurFrameReward(BaseAdInfo adInfo) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2559, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (obj.isSupported) {
            return ((Boolean) obj.result).booleanValue();
        }
        if (adInfo == null) {
            return false;
        }
        // Only new-style reward templates are checked; the template type and its E type may each
        // be null, and either null gives false.
        if (RewardTemplatePType.isNewStyle(adInfo)) {
            RewardTemplatePType templateType = RewardTemplatePType.typeOf(adInfo);
            if (templateType != null) {
                RewardTemplateEType rewardTemplateEType = templateType.getRewardTemplateEType(adInfo);
                if (rewardTemplateEType != null && rewardTemplateEType.isBlurVideoFrameBitmap()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是特殊模板类型
     *
     * @param adInfo 广告对象
     */
    public static boolean isSpecialTemplate(BaseAdInfo adInfo) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2558, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (obj.isSupported) {
            return ((Boolean) obj.result).booleanValue();
        }
        if (adInfo == null) {
            return false;
        }
        boolean isSpecialTemplate = false;
        String templateType = adInfo.getTemplateType();
        // A null or empty template type is rejected first, so only a non-empty value equal to the
        // decoded constant counts as special.
        if (!TextUtils.isEmpty(templateType)
                && TextUtils.equals(templateType, StringDecoder.decode(new byte[]{}, ""))) {
            isSpecialTemplate = true;
        }
        return isSpecialTemplate;
    }
}
