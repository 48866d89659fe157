/*
 * Maps a splash ad's template-type string to one of five layout kinds. Each kind lists the strings
 * it accepts, builds its view inside a parent ViewGroup, and says whether it needs blur. The
 * static helpers read the string from BaseAdInfo and scan the constants in declaration order for
 * an exact match. Null, empty or unknown input falls back to TEMPLATE_A_1 for layout, while the
 * style checks return false, so callers can tell a real match from the default.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateA1View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateA2View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateA3View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateB1View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateB2View;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.u0;

import java.util.ArrayList;
import java.util.List;

public enum SplashAdTemplateType {
    TEMPLATE_A_1 {
        @Override
        public List<String> getSupportTemplateTypes() {
            // Each constant accepts its base name plus the same name with "_3x2" appended; for A1
            // this yields ["screenPictureA1", "screenPictureA1_3x2"]. A new list is built on each
            // call.
            String[] supportTypes = new String[]{"screenPictureA1"};
            List<String> supportList = new ArrayList<>();
            String base = supportTypes[0];
            supportList.add(base);
            supportList.add(base + "_3x2");
            return supportList;
        }

        @Override
        public u0 newTemplateView(ViewGroup parent) {
            // Every constant delegates view creation to the static a(parent) of its own view
            // class.
            return SplashTemplateA1View.a(parent);
        }
    },
    TEMPLATE_A_2 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String[] supportTypes = new String[]{"screenPictureA2"};
            List<String> supportList = new ArrayList<>();
            String base = supportTypes[0];
            supportList.add(base);
            supportList.add(base + "_3x2");
            return supportList;
        }

        @Override
        public u0 newTemplateView(ViewGroup parent) {
            return SplashTemplateA2View.a(parent);
        }
    },
    TEMPLATE_A_3 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String[] supportTypes = new String[]{"screenPictureA3"};
            List<String> supportList = new ArrayList<>();
            String base = supportTypes[0];
            supportList.add(base);
            supportList.add(base + "_3x2");
            return supportList;
        }

        @Override
        public u0 newTemplateView(ViewGroup parent) {
            return SplashTemplateA3View.a(parent);
        }

        // A3, B1 and B2 return true here, while A1 and A2 keep the default false.
        @Override
        public boolean isNeedBlur() {
            return true;
        }
    },
    TEMPLATE_B_1 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String[] supportTypes = new String[]{"screenPictureB1"};
            List<String> supportList = new ArrayList<>();
            String base = supportTypes[0];
            supportList.add(base);
            supportList.add(base + "_3x2");
            return supportList;
        }

        @Override
        public u0 newTemplateView(ViewGroup parent) {
            return SplashTemplateB1View.a(parent);
        }

        @Override
        public boolean isNeedBlur() {
            return true;
        }
    },
    TEMPLATE_B_2 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String[] supportTypes = new String[]{"screenPictureB2"};
            List<String> supportList = new ArrayList<>();
            String base = supportTypes[0];
            supportList.add(base);
            supportList.add(base + "_3x2");
            return supportList;
        }

        @Override
        public u0 newTemplateView(ViewGroup parent) {
            return SplashTemplateB2View.a(parent);
        }

        @Override
        public boolean isNeedBlur() {
            return true;
        }
    };

    /**
     * These strings are the only values typeOf and isNewStyle compare against, so a new constant
     * is recognized only through what it lists here.
     */
    public abstract List<String> getSupportTemplateTypes();

    public abstract u0 newTemplateView(ViewGroup parent);

    public boolean isNeedBlur() {
        return false;
    }

    /**
     * Resolves the layout to use and never returns null, because every path that finds no match
     * ends in TEMPLATE_A_1.
     */
    public static SplashAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return TEMPLATE_A_1; //mTemplateType 默认都是 A_1的样式
        }
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return TEMPLATE_A_1;
        }
        // The comparison is exact and case-sensitive, and the first match in declaration order
        // wins. For example, "screenPictureB1_3x2" resolves to TEMPLATE_B_1, while
        // "screenpictureb1" matches nothing and falls through to A_1.
        for (SplashAdTemplateType type : SplashAdTemplateType.values()) {
            for (String supportType : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportType, templateType)) {
                    return type;
                }
            }
        }
        return TEMPLATE_A_1;
    }

    /**
     * Runs the same scan as typeOf but reports whether a match was found. "screenPictureA1" gives
     * true, while null gives false, even though typeOf maps both to TEMPLATE_A_1.
     */
    public static boolean isNewStyle(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        for (SplashAdTemplateType type : SplashAdTemplateType.values()) {
            for (String supportType : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportType, templateType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNewStyle3x2(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        SplashAdTemplateType type = typeOf(adInfo);
        // typeOf never returns null, so the result depends only on the suffix. Any non-empty
        // string ending in "_3x2" gives true, including one that no constant lists.
        if (type != null && templateType.endsWith("_3x2")) {
            return true;
        }
        return false;
    }
}
