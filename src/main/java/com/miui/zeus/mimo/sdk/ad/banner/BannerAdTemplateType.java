/*
 * Maps a banner ad's template-type string to one of two layout variants and answers styling
 * questions for each variant. Each constant lists the exact strings it accepts. isNewStyle and
 * typeOf walk those lists in declaration order, and typeOf falls back to TEMPLATE_2 when nothing
 * matches. TEMPLATE_2 then picks a layout resource from the string's size suffix and a location
 * flag, while the text colour and shadow flag come from whichever constant was chosen.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.ResourceIds;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅广告样式类型
 */
public enum BannerAdTemplateType {

    TEMPLATE_1() {
        @Override
        public int getLayoutId(String templateType, boolean isDefaultLocation) {
            return 0;
        }

        @Override
        public int getSixElementsTextColor() {
            // ARGB colour: white with alpha 0x66, about 40 percent opacity.
            return Color.parseColor("#66FFFFFF");
        }

        @Override
        public boolean isSixElementsHasShadowLayer() {
            return true;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Builds a fresh three-item list on every call: bannerB1, bannerB1_1x1 and
            // bannerB1_16x9.
            String[] prefixArray = new String[]{"bannerB"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
                result.add(type + "1_1x1");
                result.add(type + "1_16x9");
            }
            return result;
        }
    },
    TEMPLATE_2() {
        @Override
        public int getLayoutId(String templateType, boolean isDefaultLocation) {
            // A null or empty type gets the 3x2 layout, the same one as the final return. The
            // isDefaultLocation flag only chooses between the plain resource name and the one
            // ending in _default.
            if (TextUtils.isEmpty(templateType)) {
                return ResourceIds.getPrimaryResourceId(isDefaultLocation ? "mimo_banner_template_2_3x2" : "mimo_banner_template_2_3x2_default");
            }
            // The suffix checks look at the end of the whole string, so "bannerC1_1x1" picks the
            // 1x1 layout, while "bannerC1" matches neither check and reaches the 3x2 return.
            if (templateType.endsWith("1_1x1")) {
                return ResourceIds.getPrimaryResourceId(isDefaultLocation ? "mimo_banner_template_2_1x1" : "mimo_banner_template_2_1x1_default");
            }
            if (templateType.endsWith("1_16x9")) {
                return ResourceIds.getPrimaryResourceId(isDefaultLocation ? "mimo_banner_template_2_16x9" : "mimo_banner_template_2_16x9_default");
            }
            return ResourceIds.getPrimaryResourceId(isDefaultLocation ? "mimo_banner_template_2_3x2" : "mimo_banner_template_2_3x2_default");
        }

        @Override
        public int getSixElementsTextColor() {
            return Color.parseColor("#4D000000");
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Four prefixes times three suffixes give twelve strings, none shared with TEMPLATE_1,
            // so the order of the two constants never changes a lookup.
            String[] prefixArray = new String[]{"bannerA", "bannerC", "bannerD", "bannerE"};
            List<String> result = new ArrayList<>();
            for (String type : prefixArray) {
                result.add(type + "1");
                result.add(type + "1_1x1");
                result.add(type + "1_16x9");
            }
            return result;
        }
    };

    /**
     * 判断是否为新样式
     *
     * @param baseAdInfo 横幅广告响应信息
     * @return true，新样式
     */
    public static boolean isNewStyle(@NonNull BaseAdInfo baseAdInfo) {
        // Unlike typeOf, there is no null check on baseAdInfo itself. An exact, case-sensitive
        // match in any constant's list counts as new style.
        String templateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        BannerAdTemplateType[] types = BannerAdTemplateType.values();
        for (BannerAdTemplateType type : types) {
            for (String templateTypeItem : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(templateTypeItem, templateType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null info, an empty type and an unmatched type all resolve to TEMPLATE_2. For example,
     * "bannerB1_16x9" gives TEMPLATE_1 and "bannerB2" gives TEMPLATE_2.
     */
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return TEMPLATE_2;
        }
        String adType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(adType)) {
            return TEMPLATE_2;
        }
        BannerAdTemplateType[] types = BannerAdTemplateType.values();
        for (BannerAdTemplateType type : types) {
            for (String templateTypeItem : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(templateTypeItem, adType)) {
                    return type;
                }
            }
        }
        return TEMPLATE_2;
    }


    public abstract int getLayoutId(String templateType, boolean isDefaultLocation);

    /**
     * 6要素的文字颜色
     *
     * @return 文字颜色
     */
    public abstract int getSixElementsTextColor();

    /**
     * Only TEMPLATE_1 overrides this to return true.
     */
    public boolean isSixElementsHasShadowLayer() {
        return false;
    }

    public abstract List<String> getSupportTemplateTypes();
}
