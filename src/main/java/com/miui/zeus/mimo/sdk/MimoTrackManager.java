/*
 * Sends analytics and ad events from the SDK to one OneTrack instance, which the private
 * constructor creates and the double-checked getInstance shares. Each public track method first
 * consults PatchProxy, then queues a TrackTask on ThreadPools.executor, so building parameters and
 * calling OneTrack happen off the caller's thread. Inside a task, values go into a fresh
 * TrackParams map, and the map is then handed to OneTrack's track or adTrack. trackAdEvent also
 * merges ad and interaction details through appendAdParams, which packs them into one JSON string,
 * and it attaches monitor URL lists picked by event type.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mimo_1011.text.codec.StringDecoder;

/**
 * Singleton that implements both Tracker and AdTracker on top of one OneTrack instance. Tasks
 * running on the executor reach the instance through the static bridges further down.
 */
public final class MimoTrackManager implements Tracker, AdTracker {

    /**
     * Redirect read by the PatchProxy.proxy calls in this class. When a call reports isSupported,
     * the method returns at once and its body is skipped; a method that returns a value hands back
     * the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile is needed for the double-checked locking in getInstance. Without it, a thread could
     * see a reference to an instance whose constructor has not finished.
     */
    private static volatile MimoTrackManager instance = null;

    /**
     * Assigned once in the constructor and never reassigned. Every queued task reads it through
     * getTracker.
     */
    private OneTrack oneTrack;
    /**
     * Tag passed as the first TrackTask argument by all four track methods.
     */
    private static final String trackTag = StringDecoder.decode(new byte[]{}, "");
    private static final String configTag = StringDecoder.decode(new byte[]{}, "");
    private static final String fallbackTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Runs once, inside getInstance's lock. It sets the static OneTrack debug flag from
     * MimoSdkInitHolder and allows network access for the app context before building the
     * Configuration.
     */
    private MimoTrackManager() {
        OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
        OneTrack.setAccessNetworkEnable(SdkGlobals.getAppContext(), true);

        // Builds the configuration in SDK mode with exception catching on and activity auto
        // tracking off. The channel, app id and ad event app id come from decoded constants.
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDecoder.decode(new byte[]{}, ""))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDecoder.decode(new byte[]{}, ""))
                .setAdEventAppId(StringDecoder.decode(new byte[]{}, ""))
                .build();
        // The instance is created from the finished configuration against the same app context
        // used throughout this class.
        oneTrack = OneTrack.createInstance(SdkGlobals.getAppContext(), configuration);
        // The custom privacy policy is marked accepted right after creation, before any event can
        // be queued through this object.
        oneTrack.setCustomPrivacyPolicyAccepted(true);

        // Logs the debug flag that was just applied, appended to a decoded prefix.
        String message = StringDecoder.decode(new byte[]{}, "") + MimoSdkInitHolder.isDebugOn();
        MimoLogger.info(StringDecoder.decode(new byte[]{}, ""), message);
    }

    /**
     * Returns the shared instance and creates it on the first call. If the proxy reports
     * isSupported, its result is returned instead, and the singleton field is neither read nor
     * set.
     */
    public static MimoTrackManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2524, new Class[0], MimoTrackManager.class);
        if (patchProxyResult.isSupported) {
            return (MimoTrackManager) patchProxyResult.result;
        }
        // The unlocked check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two racing threads from both running the constructor.
        if (instance == null) {
            synchronized (MimoTrackManager.class) {
                if (instance == null) {
                    instance = new MimoTrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Changes only the static OneTrack debug flag at runtime. It overrides the value the
     * constructor took from MimoSdkInitHolder but does not change that holder.
     */
    public void setDebugMode(boolean debugMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(debugMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2525, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrack.setDebugMode(debugMode);
    }

    @Override
    public void trackEvent(final String eventName, final String content) {
        if (PatchProxy.proxy(new Object[]{eventName, content}, this, changeQuickRedirect, false, 2527, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isBlank(content)) {
            return;
        }
        // The anonymous TrackTask captures the final parameters. runTask then reads them on an
        // executor thread, after this method has already returned.
        ThreadPools.executor.execute(new TrackTask(trackTag, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void runTask() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String message = StringDecoder.decode(new byte[]{}, "") + eventName;
                MimoLogger.debug(StringDecoder.decode(new byte[]{}, ""), message);
                // Each task builds its own TrackParams, so no map is shared between threads.
                TrackParams trackParams = new TrackParams();
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), content);
                String versionName = MimoSdkInitHolder.getVersionName();
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), versionName);
                // The OneTrack instance is reached through the static getTracker bridge, because
                // this code runs inside the anonymous task.
                MimoTrackManager.getTracker(MimoTrackManager.this).track(eventName, trackParams.getParams());
            }
        });
    }

    @Override
    public void trackText(final String eventName, final String content) {
        if (PatchProxy.proxy(new Object[]{eventName, content}, this, changeQuickRedirect, false, 2526, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isBlank(content)) {
            return;
        }
        ThreadPools.executor.execute(new TrackTask(trackTag, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void runTask() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String message = StringDecoder.decode(new byte[]{}, "") + eventName;
                MimoLogger.debug(StringDecoder.decode(new byte[]{}, ""), message);
                TrackParams trackParams = new TrackParams();
                String versionName = MimoSdkInitHolder.getVersionName();
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), versionName);
                // content is cut to at most 1500 characters
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""),
                        content.length() > 1500 ? content.substring(0, 1500) : content);
                MimoTrackManager.getTracker(MimoTrackManager.this).track(eventName, trackParams.getParams());
            }
        });
    }

    @Override
    public void trackAdRequest(final String tagId, final String adType, final URLParser.AdConfig adConfig, final String eventName, final String errorMessage, final String requestId, final long startTime, final String adCount, final String extra) {
        if (PatchProxy.proxy(new Object[]{tagId, adType, adConfig, eventName, errorMessage, requestId, new Long(startTime), adCount, extra}, this, changeQuickRedirect, false, 2528, new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.executor.execute(new TrackTask(trackTag, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void runTask() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // With no error message, only the event name is logged; otherwise the error is
                // appended after a decoded separator.
                if (TextUtils.isEmpty(errorMessage)) {
                    String message = StringDecoder.decode(new byte[]{}, "") + eventName;
                    MimoLogger.debug(StringDecoder.decode(new byte[]{}, ""), message);
                } else {
                    String message = StringDecoder.decode(new byte[]{}, "") + eventName
                            + StringDecoder.decode(new byte[]{}, "") + errorMessage;
                    MimoLogger.debug(StringDecoder.decode(new byte[]{}, ""), message);
                }
                TrackParams trackParams = new TrackParams();
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), tagId);
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), requestId);
                // Measured when the task runs, so the time spent waiting in the executor queue is
                // included. For example, a startTime of 1000 with the task running at 1250 stores
                // 250.
                long elapsed = System.currentTimeMillis() - startTime;
                TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), elapsed);
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), errorMessage);
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), adType);
                String channelKey = StringDecoder.decode(new byte[]{}, "");
                // The channel comes from the server ad config when one is given. Otherwise the
                // app's own channel, as returned by AndroidUtils, is used.
                TrackParams.putString(trackParams, channelKey,
                        adConfig != null ? adConfig.channel : AndroidUtils.getChannel(SdkGlobals.getAppContext()));
                String versionName = MimoSdkInitHolder.getVersionName();
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), versionName);
                // The network type is stored as a long, so it is kept even when it is zero.
                long networkType = NetworkUtils.getNetworkType(SdkGlobals.getAppContext());
                TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), networkType);
                String sdkId = SdkGlobals.getSdkId();
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), sdkId);
                // This entry and the one two lines down carry fixed decoded values rather than
                // caller data.
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), extra);
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // adCount is added only when StringUtils.isNumeric accepts it. It is parsed as an
                // int and widened to a long, so "3" stores 3, while non-numeric text leaves the
                // key out.
                if (StringUtils.isNumeric(adCount)) {
                    long count = Integer.parseInt(adCount);
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), count);
                }
                MimoTrackManager.getTracker(MimoTrackManager.this).track(eventName, trackParams.getParams());
            }
        });
    }

    @Override
    public void trackAdEvent(final AdEvent event, final BaseAdInfo adInfo, final AdCallback callback, final TrackingParams trackingParams, final String placeHolder) {
        if (PatchProxy.proxy(new Object[]{event, adInfo, callback, trackingParams, placeHolder}, this, changeQuickRedirect, false, 2529, new Class[]{AdEvent.class, BaseAdInfo.class, AdCallback.class, TrackingParams.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.executor.execute(new TrackTask(trackTag, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void runTask() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2539, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String message = StringDecoder.decode(new byte[]{}, "") + event.getName();
                MimoLogger.debug(StringDecoder.decode(new byte[]{}, ""), message);
                // Stays null unless adInfo is present and the event is one of the five types
                // handled below. A null or empty list chooses the adTrack overload that has no URL
                // list.
                List list = null;
                TrackParams trackParams = new TrackParams();
                // placeHolder is stored as a field here and is also used later to fill
                // placeholders in the monitor URLs.
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), placeHolder);
                String networkTypeName = NetworkUtils.getNetworkTypeName(SdkGlobals.getAppContext());
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), networkTypeName);
                TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                URLParser.AdConfig adConfig;
                if (adInfo != null) {
                    adConfig = adInfo.getAdConfig();
                } else {
                    adConfig = null;
                }
                // With a server ad config, its channel, config version and app id are sent.
                // Without one, the package name, version code and signing signature of the host
                // app are sent instead.
                if (adConfig != null) {
                    String channel = adConfig.channel;
                    TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), channel);
                    long configVersion = adConfig.configVersion;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), configVersion);
                    String appId = adConfig.appId;
                    TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), appId);
                } else {
                    String packageName = SdkGlobals.getAppContext().getPackageName();
                    TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), packageName);
                    long versionCode = AndroidUtils.getVersionCode(SdkGlobals.getAppContext());
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), versionCode);
                    String signature = AndroidUtils.getSignature(SdkGlobals.getAppContext());
                    TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), signature);
                }
                // Down and up coordinates and times are read from the callback only for CLICK
                // events. Other events carry no touch fields at this level.
                if (callback != null && event == AdEvent.CLICK) {
                    long downX = callback.downX;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), downX);
                    long downY = callback.downY;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), downY);
                    long upX = callback.upX;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), upX);
                    long upY = callback.upY;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), upY);
                    long downTime = callback.downTime;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), downTime);
                    long upTime = callback.upTime;
                    TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), upTime);
                }
                // The pass-back value is wrapped as a one-element list holding a single-entry map.
                // It is stored through putMonitorList, which passes it on to putListValue. An
                // empty pass-back adds nothing.
                String adPassBack = MimoTrackManager.getAdPassBack(MimoTrackManager.this, adInfo);
                if (!TextUtils.isEmpty(adPassBack)) {
                    List arrayList = new ArrayList<>();
                    Map hashMap = new HashMap<>();
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), adPassBack);
                    arrayList.add(hashMap);
                    TrackParams.putMonitorList(trackParams, StringDecoder.decode(new byte[]{}, ""), arrayList);
                }
                // Adds the extra fields to this same trackParams. It may also rewrite the label,
                // code and message held in trackingParams.
                MimoTrackManager.addAdParams(MimoTrackManager.this, event, trackParams, trackingParams, adInfo);
                if (adInfo != null) {
                    if (event == AdEvent.CLICK) {
                        // Click URLs first go through resolveUrls, which fills click placeholders
                        // from the callback and drops empty entries. The other events use adInfo's
                        // lists as they are.
                        list = MimoTrackManager.resolveMonitorUrls(MimoTrackManager.this, callback, adInfo.getClickMonitorUrls());
                    } else if (event == AdEvent.VIEW) {
                        list = adInfo.getViewMonitorUrls();
                    } else if (event == AdEvent.VIDEO_START) {
                        list = adInfo.getPlayMonitorUrls();
                    } else if (event == AdEvent.VIDEO_PAUSE) {
                        list = adInfo.getStopMonitorUrls();
                    } else if (event == AdEvent.VIDEO_FINISH) {
                        list = adInfo.getFinishMonitorUrls();
                    }
                    // fillPlaceholders runs after click resolution, so click URLs receive both
                    // passes, with the click fields filled first.
                    if (list != null && !list.isEmpty()) {
                        list = MonitorUrlHelper.fillPlaceholders(list, placeHolder);
                    }
                }
                // The URL-carrying overload is used only when at least one monitor URL is left
                // after filling.
                if (list != null && !list.isEmpty()) {
                    MimoTrackManager.getTracker(MimoTrackManager.this).adTrack(event.getName(), trackParams.getParams(), list);
                } else {
                    MimoTrackManager.getTracker(MimoTrackManager.this).adTrack(event.getName(), trackParams.getParams());
                }
            }
        });
    }

    /**
     * Builds a second TrackParams of ad, click, source and action details. Gson turns that map
     * into one JSON string stored under a single key of trackParams. The label goes to trackParams
     * directly as a long. This method also writes the label, code and message back into
     * trackingParams, so callers holding that object see the changes.
     */
    private void appendAdParams(AdEvent event, TrackParams trackParams, TrackingParams trackingParams, BaseAdInfo adInfo) {
        if (PatchProxy.proxy(new Object[]{event, trackParams, trackingParams, adInfo}, this, changeQuickRedirect, false, 2530, new Class[]{AdEvent.class, TrackParams.class, TrackingParams.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        TrackParams trackParams2 = new TrackParams();
        if (adInfo != null) {
            String templateType = adInfo.getTemplateType();
            TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), templateType);
            long adStyle = adInfo.getAdStyle();
            TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), adStyle);
            // For reward ads, the top card type is added. The install guide value is added only
            // when the toast is shown; otherwise null is passed and putObjectValue drops it.
            if (adInfo.isRewardAd()) {
                String topCardType = adInfo.getTopCardType();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), topCardType);
                TrackParams.putObject(trackParams2, StringDecoder.decode(new byte[]{}, ""),
                        adInfo.isShowInstallGuideToast() ? adInfo.getInstallGuideToastTypeReturnValue() : null);
            }
            String videoPlayerType = adInfo.getVideoPlayerType();
            TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), videoPlayerType);
        }
        // Read from trackingParams after the longValues step, which may have replaced it. Stays
        // null when there is no trackingParams.
        String label;
        if (trackingParams != null) {
            ClickInfo clickInfo = trackingParams.getClickInfo();
            if (clickInfo != null) {
                String clickLabel = clickInfo.getLabel();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), clickLabel);
                String sourceId = clickInfo.getSourceId();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), sourceId);
                ClickAreaType clickArea = clickInfo.getClickArea();
                if (clickArea != null && adInfo != null) {
                    String tag = clickArea.getTag();
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), tag);
                    ClickEventType typeOf = adInfo.typeOf(clickArea);
                    // The click event type is stored as 0 for DEFAULT, 1 for auto download and 2
                    // for no auto download. Any other type stores nothing.
                    if (typeOf == ClickEventType.DEFAULT) {
                        TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), 0L);
                    } else if (typeOf == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), 1L);
                    } else if (typeOf == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), 2L);
                    }
                }
                ClickOptions options = clickInfo.getOptions();
                if (options != null) {
                    // Each named touch is stored under its own name as a six-field map. A name
                    // equal to another key in this map replaces that entry or is replaced by it,
                    // depending on which is put later.
                    HashMap<String, TouchPoint> hashMap = options.namedTouches;
                    if (hashMap != null && !hashMap.isEmpty()) {
                        for (Map.Entry<String, TouchPoint> entry : options.namedTouches.entrySet()) {
                            TrackParams.putBean(trackParams2, entry.getKey(), entry.getValue());
                        }
                    }
                    // Stored through putList, which becomes putMonitorListValue. Null points are
                    // skipped, and a null or empty list adds no key.
                    List<TouchPoint> list = options.touchList;
                    TrackParams.putList(trackParams2, StringDecoder.decode(new byte[]{}, ""), list);
                    long startTime = options.startTime;
                    TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), startTime);
                    long endTime = options.endTime;
                    TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), endTime);
                    String areaCode = options.areaCode;
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), areaCode);
                    String areaLabel = options.areaLabel;
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), areaLabel);
                }
            }
            SourceInfo sourceInfo = trackingParams.getSourceInfo();
            if (sourceInfo != null) {
                // Source touches follow the same rules as the click option touches above,
                // including the overwrite of equal names.
                HashMap<String, TouchPoint> hashMap2 = sourceInfo.namedTouches;
                if (hashMap2 != null && !hashMap2.isEmpty()) {
                    for (Map.Entry<String, TouchPoint> entry2 : sourceInfo.namedTouches.entrySet()) {
                        TrackParams.putBean(trackParams2, entry2.getKey(), entry2.getValue());
                    }
                }
                List<TouchPoint> list2 = sourceInfo.touchList;
                TrackParams.putList(trackParams2, StringDecoder.decode(new byte[]{}, ""), list2);
                String sourceId = sourceInfo.sourceId;
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), sourceId);
                String sourceName = sourceInfo.sourceName;
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), sourceName);
            }
            String contentId = trackingParams.getContentId();
            if (!TextUtils.isEmpty(contentId)) {
                // A non-empty content id is parsed as a boolean, with false as the fallback handed
                // to StringUtils.parseBoolean.
                boolean parseBoolean = StringUtils.parseBoolean(contentId, false);
                TrackParams.putBoolean(trackParams2, StringDecoder.decode(new byte[]{}, ""), parseBoolean);
            }
            String intValue = trackingParams.getIntValue();
            if (!TextUtils.isEmpty(intValue)) {
                // A non-empty int value is parsed with 0 as the fallback and stored widened to a
                // long.
                long parsedInt = StringUtils.parseInt(intValue, 0);
                TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), parsedInt);
            }
            String longValue = trackingParams.getLongValue();
            if (!TextUtils.isEmpty(longValue)) {
                long parsedLong = StringUtils.parseLong(longValue, 0L);
                TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), parsedLong);
            }
            Map<String, Long> longValues = trackingParams.getLongValues();
            if (longValues != null && !longValues.isEmpty()) {
                // A long value found under the first key also becomes the label. For example, 42
                // sets the label to "42", and the end of this method then stores 42 on
                // trackParams.
                Long l = longValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (l != null) {
                    trackingParams.setLabel(String.valueOf(l));
                    TrackParams.putObject(trackParams2, StringDecoder.decode(new byte[]{}, ""), l);
                }
                Long l2 = longValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (l2 != null) {
                    TrackParams.putObject(trackParams2, StringDecoder.decode(new byte[]{}, ""), l2);
                }
            }
            Map<String, Object> extras = trackingParams.getExtras();
            if (extras != null && !extras.isEmpty()) {
                Object obj = extras.get(StringDecoder.decode(new byte[]{}, ""));
                if (obj instanceof Long) {
                    TrackParams.putObject(trackParams2, StringDecoder.decode(new byte[]{}, ""), obj);
                }
                Object obj2 = extras.get(StringDecoder.decode(new byte[]{}, ""));
                // A String reason is reported as TYPE_OTHER, with its message plus the text. For
                // example, "timeout" gives TYPE_OTHER's message followed by "timeout". A
                // LossReason is reported with its own value and message. Both forms are written
                // into trackingParams and into this map.
                if (obj2 instanceof String) {
                    String reasonText = (String) obj2;
                    BaseAd.LossReason lossReason = BaseAd.LossReason.TYPE_OTHER;
                    trackingParams.setCode(String.valueOf(lossReason.getValue()));
                    trackingParams.setMessage(lossReason.getMessage() + reasonText);
                    long value = lossReason.getValue();
                    TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), value);
                    String message = lossReason.getMessage() + reasonText;
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), message);
                } else if (obj2 instanceof BaseAd.LossReason) {
                    BaseAd.LossReason lossReason2 = (BaseAd.LossReason) obj2;
                    trackingParams.setCode(String.valueOf(lossReason2.getValue()));
                    trackingParams.setMessage(lossReason2.getMessage());
                    long value2 = lossReason2.getValue();
                    TrackParams.putLong(trackParams2, StringDecoder.decode(new byte[]{}, ""), value2);
                    String message2 = lossReason2.getMessage();
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), message2);
                }
                Object obj3 = extras.get(StringDecoder.decode(new byte[]{}, ""));
                if (obj3 instanceof Integer) {
                    TrackParams.putObject(trackParams2, StringDecoder.decode(new byte[]{}, ""), obj3);
                }
            }
            // The code may have just been set by the loss reason step. It is added only when
            // non-empty.
            String code = trackingParams.getCode();
            if (!TextUtils.isEmpty(code)) {
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), code);
            }
            String message3 = trackingParams.getMessage();
            // Put without a check of its own, since putStringValue already drops null and empty
            // messages.
            TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), message3);
            label = trackingParams.getLabel();
            AdActionInfo actionInfo = trackingParams.getActionInfo();
            // Action info text and links are added only when present. Title, deep link and
            // fallback URL are checked here, and the remaining fields rely on putStringValue to
            // drop empty values.
            if (actionInfo != null) {
                String title = actionInfo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), title);
                }
                String deepLink = actionInfo.getDeepLink();
                if (!TextUtils.isEmpty(deepLink)) {
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), deepLink);
                }
                String fallbackUrl = actionInfo.getFallbackUrl();
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), fallbackUrl);
                }
                String buttonText = actionInfo.getButtonText();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), buttonText);
                String description = actionInfo.getDescription();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), description);
                String iconUrl = actionInfo.getIconUrl();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), iconUrl);
                String type = actionInfo.getType();
                TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), type);
            }
        } else {
            label = null;
        }
        // The ad's click area settings are sent only for CLICK events that have ad info.
        if (adInfo != null && event == AdEvent.CLICK) {
            String clickArea2 = adInfo.getClickArea();
            TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), clickArea2);
            String nonAutoDownloadArea = adInfo.getNonAutoDownloadArea();
            TrackParams.putString(trackParams2, StringDecoder.decode(new byte[]{}, ""), nonAutoDownloadArea);
        }
        boolean isDebugBuild = AndroidUtils.isDebugBuild(SdkGlobals.getAppContext());
        // The host app's debug build flag is added on every call.
        TrackParams.putBoolean(trackParams2, StringDecoder.decode(new byte[]{}, ""), isDebugBuild);
        Map<String, Object> params = trackParams2.getParams();
        // The whole extras map is serialized once, after all puts, so later entries with the same
        // key have already replaced earlier ones.
        if (!params.isEmpty()) {
            // collected extras go out as one JSON string
            String json = GsonHolder.getGson().toJson(params);
            TrackParams.putString(trackParams, StringDecoder.decode(new byte[]{}, ""), json);
        }
        // The label is parsed with 0 as the fallback, so "123" stores 123 and text that is not a
        // number stores 0.
        if (!TextUtils.isEmpty(label)) {
            long parsedLabel = StringUtils.parseLong(label, 0L);
            TrackParams.putLong(trackParams, StringDecoder.decode(new byte[]{}, ""), parsedLabel);
        }
    }

    /**
     * Null in gives null out. Empty URLs are skipped and order is kept, so ["a", "", "b"] gives
     * two filled URLs. Each one is filled from the click callback by
     * MonitorUrlHelper.fillClickPlaceholders.
     */
    private List<String> resolveUrls(AdCallback callback, List<String> urls) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{callback, urls}, this, changeQuickRedirect, false, 2531, new Class[]{AdCallback.class, List.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        if (urls == null) {
            return null;
        }
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                arrayList.add(MonitorUrlHelper.fillClickPlaceholders(SdkGlobals.getAppContext(), url, callback));
            }
        }
        return arrayList;
    }

    /**
     * Returns the ad's pass-back value, or null when there is no ad or the value is empty. Callers
     * therefore only need to check for null or empty.
     */
    private String getAdPassBackValue(BaseAdInfo adInfo) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 2532, new Class[]{BaseAdInfo.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (adInfo == null) {
            return null;
        }
        String adPassBack = adInfo.getAdPassBack();
        if (!TextUtils.isEmpty(adPassBack)) {
            return adPassBack;
        }
        return null;
    }

    /**
     * Static accessor used by the anonymous tasks. Unlike the other bridges, it has no proxy
     * check.
     */
    public static OneTrack getTracker(MimoTrackManager mimoTrackManager) {
        return mimoTrackManager.oneTrack;
    }

    /**
     * Static bridge from the tasks to getAdPassBackValue. It has its own proxy check before
     * delegating.
     */
    public static String getAdPassBack(MimoTrackManager mimoTrackManager, BaseAdInfo baseAdInfo) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mimoTrackManager, baseAdInfo}, null, changeQuickRedirect, true, 2533, new Class[]{MimoTrackManager.class, BaseAdInfo.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return mimoTrackManager.getAdPassBackValue(baseAdInfo);
    }

    /**
     * Static bridge from the tasks to appendAdParams. It has its own proxy check before
     * delegating.
     */
    public static void addAdParams(MimoTrackManager mimoTrackManager, AdEvent adEvent, TrackParams trackParams, TrackingParams trackingParams, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{mimoTrackManager, adEvent, trackParams, trackingParams, baseAdInfo}, null, changeQuickRedirect, true, 2534, new Class[]{MimoTrackManager.class, AdEvent.class, TrackParams.class, TrackingParams.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        mimoTrackManager.appendAdParams(adEvent, trackParams, trackingParams, baseAdInfo);
    }

    /**
     * Static bridge from the tasks to resolveUrls. It has its own proxy check before delegating.
     */
    public static List resolveMonitorUrls(MimoTrackManager mimoTrackManager, AdCallback adCallback, List list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mimoTrackManager, adCallback, list}, null, changeQuickRedirect, true, 2535, new Class[]{MimoTrackManager.class, AdCallback.class, List.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        return mimoTrackManager.resolveUrls(adCallback, list);
    }

    /**
     * Wraps a HashMap of event parameters. The private constructor means only the outer class
     * creates one. Each static put helper checks the proxy and then calls a private put method
     * that skips empty keys. The map is not synchronized, which works here because every task
     * builds its own.
     */
    public static class TrackParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A later put with the same key replaces the earlier value.
         */
        private Map<String, Object> params = new HashMap<>();

        private TrackParams() {
        }

        public static void putString(TrackParams trackParams, String key, String value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, value}, null, changeQuickRedirect, true, 2547, new Class[]{TrackParams.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putStringValue(key, value);
        }

        public static void putLong(TrackParams trackParams, String key, long value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, new Long(value)}, null, changeQuickRedirect, true, 2548, new Class[]{TrackParams.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putLongValue(key, value);
        }

        /**
         * Delegates to putListValue and stores the list itself, such as the pass-back list of
         * string maps.
         */
        public static void putMonitorList(TrackParams trackParams, String key, List value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, value}, null, changeQuickRedirect, true, 2549, new Class[]{TrackParams.class, String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putListValue(key, value);
        }

        public static void putBean(TrackParams trackParams, String key, TouchPoint value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, value}, null, changeQuickRedirect, true, 2550, new Class[]{TrackParams.class, String.class, TouchPoint.class}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putBeanValue(key, value);
        }

        /**
         * Delegates to putMonitorListValue, which turns TouchPoint objects into plain maps.
         */
        public static void putList(TrackParams trackParams, String key, List value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, value}, null, changeQuickRedirect, true, 2551, new Class[]{TrackParams.class, String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putMonitorListValue(key, value);
        }

        public static void putBoolean(TrackParams trackParams, String key, boolean value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2552, new Class[]{TrackParams.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putBooleanValue(key, value);
        }

        public static void putObject(TrackParams trackParams, String key, Object value) {
            if (PatchProxy.proxy(new Object[]{trackParams, key, value}, null, changeQuickRedirect, true, 2553, new Class[]{TrackParams.class, String.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            trackParams.putObjectValue(key, value);
        }

        private void putStringValue(String key, String value) {
            if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2541, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Both null and empty strings are dropped, so a missing value shows up as an absent
            // key rather than an empty one.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.params.put(key, value);
            }
        }

        private void putListValue(String key, List<Map<String, String>> value) {
            if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2540, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(key) && value != null) {
                this.params.put(key, value);
            }
        }

        private void putLongValue(String key, long value) {
            if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 2542, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Primitive longs are always stored when the key is non-empty, zero included.
            if (!TextUtils.isEmpty(key)) {
                this.params.put(key, value);
            }
        }

        private void putBooleanValue(String key, boolean value) {
            if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2544, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Primitive booleans are always stored when the key is non-empty, false included.
            if (!TextUtils.isEmpty(key)) {
                this.params.put(key, value);
            }
        }

        private void putObjectValue(String key, Object value) {
            if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2543, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null objects are dropped; any other value is stored as it is.
            if (!TextUtils.isEmpty(key) && value != null) {
                this.params.put(key, value);
            }
        }

        /**
         * Returns the live map, not a copy. Puts made after this call are visible to whoever holds
         * the returned map.
         */
        public Map<String, Object> getParams() {
            return this.params;
        }

        private void putBeanValue(String key, TouchPoint touchPoint) {
            if (PatchProxy.proxy(new Object[]{key, touchPoint}, this, changeQuickRedirect, false, 2545, new Class[]{String.class, TouchPoint.class}, Void.TYPE).isSupported) {
                return;
            }
            // Turns a TouchPoint into a six-entry map of start and end coordinates plus down and
            // up times. Gson then serializes it as a plain object.
            if (!TextUtils.isEmpty(key) && touchPoint != null) {
                Map hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.startX);
                hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.startY);
                hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.endX);
                hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.endY);
                hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.downTime);
                hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.upTime);
                this.params.put(key, hashMap);
            }
        }

        private void putMonitorListValue(String key, List<TouchPoint> value) {
            if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2546, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null or empty list stores nothing. Null points are skipped, so a list holding only
            // null points stores an empty list under the key.
            if (!TextUtils.isEmpty(key) && value != null && !value.isEmpty()) {
                List arrayList = new ArrayList<>();
                for (TouchPoint touchPoint : value) {
                    if (touchPoint == null) {
                        continue;
                    }
                    Map hashMap = new HashMap<>();
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.startX);
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.startY);
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.endX);
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.endY);
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.downTime);
                    hashMap.put(StringDecoder.decode(new byte[]{}, ""), touchPoint.upTime);
                    arrayList.add(hashMap);
                }
                this.params.put(key, arrayList);
            }
        }
    }
}
