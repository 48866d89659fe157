/*
 * Value holder for the parameters attached to one tracking event. Each static factory fills one
 * combination of fields on a fresh instance and leaves the rest null, so consumers must null-check
 * anything a given factory did not set. Numeric inputs are stored as decimal strings, and maps and
 * info objects are stored as given. The click factories chain: ofInfo and ofClickArea call
 * ofClickAreaWithSource, which calls ofClickAreaAction, passing null for the parts they lack. Each
 * static factory first lets PatchProxy supply the result when a patch handles the call.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;

import mimo_1011.strings.codec.StringDecoder;

public final class TrackingParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by ofClickAreaAction, directly or through the factories that call it, and by
     * ofClickInfo.
     */
    private ClickInfo clickInfo;
    private AdActionInfo actionInfo;
    /**
     * Decimal text of the value given to ofLongValue, for example 1500L becomes "1500".
     */
    private String longValue;
    /**
     * Decimal text of the value given to ofIntValue, for example -2 becomes "-2".
     */
    private String intValue;
    private String label;
    /**
     * Assigned by reference in ofExtras, so later changes the caller makes to the map show up
     * here.
     */
    private Map<String, Object> extras;
    private Map<String, Long> longValues;
    private String contentId;
    /**
     * Text form of the integer code from ofCodeMessage; it can also be replaced afterwards through
     * setCode.
     */
    private String code;
    private String message;

    private SourceInfo sourceInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds params carrying only a code and a message; for example code 404 with message "x"
     * gives code "404" and message "x".
     */
    public static TrackingParams ofCodeMessage(int code, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), message}, null, changeQuickRedirect,
                true, 2520, new Class[]{int.class, String.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.setCode(String.valueOf(code));
        params.setMessage(message);
        return params;
    }

    /**
     * Gives a click info with no view name and no click area, only the click options.
     */
    public static TrackingParams ofInfo(ClickOptions clickOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickOptions}, null, changeQuickRedirect, true, 2507,
                new Class[]{ClickOptions.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        return ofClickAreaWithSource(null, null, clickOptions);
    }

    public static TrackingParams ofClickArea(ClickAreaType clickAreaType, ClickOptions clickOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickAreaType, clickOptions}, null, changeQuickRedirect,
                true, 2508, new Class[]{ClickAreaType.class, ClickOptions.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        return ofClickAreaWithSource(null, clickAreaType, clickOptions);
    }

    /**
     * Same as ofClickAreaAction with no action info.
     */
    public static TrackingParams ofClickAreaWithSource(String viewName, ClickAreaType clickAreaType, ClickOptions clickOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewName, clickAreaType, clickOptions}, null,
                changeQuickRedirect, true, 2509, new Class[]{String.class, ClickAreaType.class, ClickOptions.class},
                TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        return ofClickAreaAction(viewName, clickAreaType, clickOptions, null);
    }

    /**
     * Builds the click info with the given view name, a fixed constant as its second argument, the
     * area and the options; viewName, clickAreaType and actionInfo may each be null when reached
     * from the shorter factories.
     */
    public static TrackingParams ofClickAreaAction(String viewName, ClickAreaType clickAreaType, ClickOptions clickOptions, AdActionInfo actionInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewName, clickAreaType, clickOptions, actionInfo}, null,
                changeQuickRedirect, true, 2510,
                new Class[]{String.class, ClickAreaType.class, ClickOptions.class, AdActionInfo.class},
                TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.clickInfo = new ClickInfo(viewName, StringDecoder.decode(new byte[]{}, ""), clickAreaType, clickOptions);
        params.actionInfo = actionInfo;
        return params;
    }

    /**
     * Unlike ofClickAreaAction, passes null instead of the fixed constant as the second ClickInfo
     * argument and sets no click area or action info.
     */
    public static TrackingParams ofClickInfo(String viewName, ClickOptions clickOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewName, clickOptions}, null, changeQuickRedirect, true,
                2511, new Class[]{String.class, ClickOptions.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.clickInfo = new ClickInfo(viewName, null, null, clickOptions);
        return params;
    }

    /**
     * The long is turned into text right away, so getLongValue returns a String, not a number.
     */
    public static TrackingParams ofLongValue(long longValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(longValue)}, null, changeQuickRedirect, true,
                2512, new Class[]{long.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.longValue = String.valueOf(longValue);
        return params;
    }

    public static TrackingParams ofIntValue(int intValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(intValue)}, null, changeQuickRedirect, true,
                2513, new Class[]{int.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.intValue = String.valueOf(intValue);
        return params;
    }

    public static TrackingParams ofLabel(String label) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{label}, null, changeQuickRedirect, true, 2514,
                new Class[]{String.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.setLabel(label);
        return params;
    }

    /**
     * The map is kept by reference, not copied, so the caller should not change it after handing
     * it over.
     */
    public static TrackingParams ofLongValues(Map<String, Long> longValues) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{longValues}, null, changeQuickRedirect, true, 2515,
                new Class[]{Map.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.longValues = longValues;
        return params;
    }

    public static TrackingParams ofExtras(Map<String, Object> extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extras}, null, changeQuickRedirect, true, 2516,
                new Class[]{Map.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.extras = extras;
        return params;
    }

    public static TrackingParams ofLabelAndSource(String label, SourceInfo sourceInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{label, sourceInfo}, null, changeQuickRedirect, true,
                2517, new Class[]{String.class, SourceInfo.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.setLabel(label);
        params.sourceInfo = sourceInfo;
        return params;
    }

    /**
     * Combines the fields of ofLabelAndSource and ofContentId in one instance.
     */
    public static TrackingParams ofLabelSourceContent(String label, SourceInfo sourceInfo, String contentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{label, sourceInfo, contentId}, null, changeQuickRedirect,
                true, 2518, new Class[]{String.class, SourceInfo.class, String.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.setLabel(label);
        params.sourceInfo = sourceInfo;
        params.contentId = contentId;
        return params;
    }

    public static TrackingParams ofContentId(String contentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentId}, null, changeQuickRedirect, true, 2519,
                new Class[]{String.class}, TrackingParams.class);
        if (result.isSupported) {
            return (TrackingParams) result.result;
        }
        TrackingParams params = new TrackingParams();
        params.contentId = contentId;
        return params;
    }

    /**
     * Null unless the params came from one of the click factories.
     */
    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    /**
     * Non-null only when a non-null action info was passed to ofClickAreaAction.
     */
    public AdActionInfo getActionInfo() {
        return actionInfo;
    }

    public String getLongValue() {
        return longValue;
    }

    public String getIntValue() {
        return intValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public Map<String, Long> getLongValues() {
        return longValues;
    }

    public String getContentId() {
        return contentId;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }
}
