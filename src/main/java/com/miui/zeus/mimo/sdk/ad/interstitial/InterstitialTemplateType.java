/*
 * Maps an interstitial ad's template-type string, together with whether the ad is an app download,
 * to one of seventeen layout variants. Each variant builds its view through a view class and
 * answers styling and resource questions. Every constant lists the exact strings it accepts.
 * typeOf scans the constants in declaration order, skips those whose isAppDownloadTemplateType
 * differs from the ad's, and returns the first constant whose list holds the string. Only the
 * DEFAULT_ constants are marked non-download, so a string such as screenVerticalC1 maps to
 * TEMPLATE_CD for a download ad and to TEMPLATE_DEFAULT_CD otherwise. The video helpers build on
 * typeOf, while isNewStyle checks every list without the download filter.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate1View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate2View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate3View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate4View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate5View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate6View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate7View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8HorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultEFView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultGHView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateGHView;
import com.miui.zeus.mimo.sdk.s_2;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告类型
 */
public enum InterstitialTemplateType {
    /**
     * Besides matching its own strings, this is what typeOf returns for any app-download ad whose
     * type string is empty or unmatched.
     */
    TEMPLATE_1() {
        @Override
        public s_2 newTemplateView(Context context) {
            // Both factory overloads pass their argument to a view class and return its result
            // unchanged, and every constant follows this pattern.
            return InterstitialTemplate1View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate1View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Eight prefixes, each with the suffixes 1 and 1_3x2, give sixteen strings such as
            // screenVerticalA1 and screenHorizontalF1_3x2. TEMPLATE_2 to TEMPLATE_7 repeat this
            // pattern with their own digit.
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
                result.add(type + "1_3x2");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return true;
        }

        // Among the constants open to download ads, only this one skips the app icon download; the
        // DEFAULT_ constants also return false.
        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },
    /**
     * Same prefixes as TEMPLATE_1 with digit 2, but it keeps the default true for downloading the
     * app icon.
     */
    TEMPLATE_2() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate2View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate2View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "2");
                result.add(type + "2_3x2");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return true;
        }
    },
    TEMPLATE_3() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate3View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate3View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "3");
                result.add(type + "3_3x2");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return true;
        }
    },
    TEMPLATE_4() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate4View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate4View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "4");
                result.add(type + "4_3x2");
            }
            return result;
        }

        // From TEMPLATE_4 to TEMPLATE_7 the shadow follows isDefaultLocation directly. None of the
        // four overrides isButtonBigStyle, so they keep the big button.
        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return isDefaultLocation;
        }

    },
    TEMPLATE_5() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate5View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate5View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "5");
                result.add(type + "5_3x2");
            }
            return result;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return isDefaultLocation;
        }

    },
    TEMPLATE_6() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate6View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate6View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "6");
                result.add(type + "6_3x2");
            }
            return result;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return isDefaultLocation;
        }

    },
    TEMPLATE_7() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate7View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate7View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"
                    , "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "7");
                result.add(type + "7_3x2");
            }
            return result;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return isDefaultLocation;
        }

    },
    TEMPLATE_8() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate8View.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate8View.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Vertical prefixes only. The horizontal strings with digit 8 belong to
            // TEMPLATE_8_HORIZONTAL, so the two lists never overlap and both can be reached.
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "8");
                result.add(type + "8_3x2");
            }
            return result;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return true;
        }


    },
    /**
     * Matches the horizontal half of the digit-8 strings. Unlike TEMPLATE_8, it turns the big
     * button off.
     */
    TEMPLATE_8_HORIZONTAL() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplate8HorizontalView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplate8HorizontalView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "8");
                result.add(type + "8_3x2");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return true;
        }


    },
    TEMPLATE_GH() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateGHView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateGHView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // The G and H strings use only digit 1, giving four entries. The same four appear in
            // TEMPLATE_DEFAULT_GH, which typeOf reaches only for non-download ads.
            String[] prefixArray = new String[]{"screenVerticalG", "screenVerticalH"
                    , "screenHorizontalG", "screenHorizontalH"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            // Here the shadow is the inverse of the location flag, the opposite of TEMPLATE_4 to
            // TEMPLATE_7.
            return !isDefaultLocation;
        }

    },
    /**
     * One of the four constants that isFullScreenInterstitialVideo treats as full-screen video.
     * Its vertical C and D strings are shared with TEMPLATE_DEFAULT_CD, and the download flag
     * decides between the two.
     */
    TEMPLATE_CD() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateCDView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateCDView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalC", "screenVerticalD"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return false;
        }


    },
    /**
     * Horizontal counterpart of TEMPLATE_CD, also counted as full-screen video. Its strings are
     * shared with TEMPLATE_DEFAULT_CD_HORIZONTAL.
     */
    TEMPLATE_CD_HORIZONTAL() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateCDHorizontalView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateCDHorizontalView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenHorizontalC", "screenHorizontalD"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
            }
            return result;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
            return false;
        }


    },
    /**
     * typeOf falls back here for non-download ads. It builds the same view class as
     * TEMPLATE_DEFAULT_EF.
     */
    TEMPLATE_DEFAULT_AB() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateDefaultEFView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateDefaultEFView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalA", "screenVerticalB", "screenHorizontalA", "screenHorizontalB"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                // Digits 1 to 8, with and without _3x2, over four prefixes give 64 strings. They
                // cover every A and B string listed by TEMPLATE_1 to TEMPLATE_8_HORIZONTAL, so a
                // non-download ad carrying any of them lands here.
                for (int i = 1; i <= 8; i++) {
                    result.add(type + i);
                    result.add(type + i + "_3x2");
                }
            }
            return result;
        }

        // Returning false lets typeOf pick this constant for non-download ads and hides it from
        // download ads. Every DEFAULT_ constant does the same.
        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

    },
    /**
     * Same strings as TEMPLATE_CD, and both count as full-screen video. Unlike DEFAULT_AB and
     * DEFAULT_EF, it turns the big button off.
     */
    TEMPLATE_DEFAULT_CD() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateDefaultCDView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalC", "screenVerticalD"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
            }
            return result;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

    },
    TEMPLATE_DEFAULT_CD_HORIZONTAL() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDHorizontalView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateDefaultCDHorizontalView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenHorizontalC", "screenHorizontalD"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
            }
            return result;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

    },
    /**
     * E and F counterpart of TEMPLATE_DEFAULT_AB with the same 64-string pattern. It also keeps
     * the default big button and no shadow.
     */
    TEMPLATE_DEFAULT_EF() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateDefaultEFView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateDefaultEFView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalE", "screenVerticalF", "screenHorizontalE", "screenHorizontalF"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                for (int i = 1; i <= 8; i++) {
                    result.add(type + i);
                    result.add(type + i + "_3x2");
                }
            }
            return result;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },
    /**
     * Non-download counterpart of TEMPLATE_GH. It keeps the default big button, which TEMPLATE_GH
     * turns off, and the default false shadow.
     */
    TEMPLATE_DEFAULT_GH() {
        @Override
        public s_2 newTemplateView(Context context) {
            return InterstitialTemplateDefaultGHView.a(context);
        }

        @Override
        public s_2 newTemplateView(ViewGroup container) {
            return InterstitialTemplateDefaultGHView.a(container);
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] prefixArray = new String[]{"screenVerticalG", "screenVerticalH", "screenHorizontalG", "screenHorizontalH"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
            }
            return result;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    };

    /**
     * Only the DEFAULT_ constants rely on this default; TEMPLATE_CD and TEMPLATE_CD_HORIZONTAL
     * return false explicitly.
     */
    public boolean isSixElementsHasShadowLayer(boolean isDefaultLocation) {
        return false;
    }

    /**
     * One overload builds from a Context and the other from a parent ViewGroup. Each constant
     * implements both.
     */
    public abstract s_2 newTemplateView(Context context);

    public abstract s_2 newTemplateView(ViewGroup container);

    /**
     * Entries must be exact, case-sensitive strings, because typeOf and isNewStyle compare them
     * with TextUtils.equals. A new list is built on every call, so each lookup rebuilds every list
     * it scans.
     */
    public abstract List<String> getSupportTemplateTypes();

    //是否是app下载广告
    public boolean isAppDownloadTemplateType() {
        // Only the DEFAULT_ constants override this to false. That splits the constants into the
        // two groups typeOf filters by.
        return true;
    }

    //是否是大按钮样式
    public boolean isButtonBigStyle() {
        // TEMPLATE_1, 2, 3, 8_HORIZONTAL, GH, CD and CD_HORIZONTAL, plus DEFAULT_CD and
        // DEFAULT_CD_HORIZONTAL, turn this off. TEMPLATE_4 to TEMPLATE_8, DEFAULT_AB, DEFAULT_EF
        // and DEFAULT_GH keep it.
        return true;
    }

    //是否需要下载应用icon图片
    public boolean isNeedDownloadAppIconResource() {
        // TEMPLATE_1 and the five DEFAULT_ constants return false; every other constant keeps
        // true.
        return true;
    }

    //是否是全屏视频
    public static boolean isFullScreenInterstitialVideo(BaseAdInfo baseAdInfo) {
        // Inherits typeOf's non-null precondition. For example, a download ad with
        // screenHorizontalD1 resolves to TEMPLATE_CD_HORIZONTAL and gives true, while a download
        // ad with screenVerticalA1 resolves to TEMPLATE_1 and gives false.
        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        return templateType == TEMPLATE_CD
                || templateType == TEMPLATE_CD_HORIZONTAL
                || templateType == TEMPLATE_DEFAULT_CD
                || templateType == TEMPLATE_DEFAULT_CD_HORIZONTAL;
    }

    //是否是半屏视频
    public static boolean isHalfInterstitialVideo(BaseAdInfo baseAdInfo) {
        // The full-screen check comes first, so a video ad on a C or D template is never reported
        // as half-screen. Any other template, including a fallback, defers to isVideoAd.
        if (isFullScreenInterstitialVideo(baseAdInfo)) {
            return false;
        }
        return baseAdInfo.isVideoAd();
    }

    /**
     * 判断是否为新样式
     *
     * @param baseAdInfo 广告信息
     * @return true，新样式
     */
    public static boolean isNewStyle(BaseAdInfo baseAdInfo) {
        // Unlike typeOf, this ignores the download flag, so a string from any list counts; for
        // example, screenVerticalC1 is new style for either kind of ad.
        if (baseAdInfo == null) {
            return false;
        }
        String templateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        InterstitialTemplateType[] types = InterstitialTemplateType.values();
        for (InterstitialTemplateType type : types) {
            for (String templateTypeItem : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(templateTypeItem, templateType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * adInfo must be non-null: isAppDownloadAd is called on it before any check.
     */
    public static InterstitialTemplateType typeOf(@NonNull BaseAdInfo adInfo) {
        boolean isAppDownload = adInfo.isAppDownloadAd();
        String adType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(adType)) {
            //没有模板类型时返回默认模板
            return isAppDownload ? TEMPLATE_1 : TEMPLATE_DEFAULT_AB;
        }
        // Declaration order settles ties, but within each download group the lists are disjoint,
        // so at most one constant can match.
        InterstitialTemplateType[] types = InterstitialTemplateType.values();
        for (InterstitialTemplateType type : types) {
            if (type.isAppDownloadTemplateType() != isAppDownload) {
                //跳过与广告是否为下载类不匹配的模板
                continue;
            }
            // For a non-download ad with screenHorizontalE3_3x2, every download constant is
            // skipped, DEFAULT_AB, DEFAULT_CD and DEFAULT_CD_HORIZONTAL hold no match, and
            // DEFAULT_EF is returned.
            for (String templateTypeItem : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(templateTypeItem, adType)) {
                    return type;
                }
            }
        }
        // An unmatched string falls back the same way as an empty type; for example, a download ad
        // with screenVerticalA9 gets TEMPLATE_1 here.
        return isAppDownload ? TEMPLATE_1 : TEMPLATE_DEFAULT_AB;
    }
}
