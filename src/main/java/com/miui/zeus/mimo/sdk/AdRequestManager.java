/*
 * Runs ad requests on a background pool through a lazily created singleton that owns one
 * AdRequestExecutor. requestAd checks connectivity on the worker thread. With a network it hands
 * the request to the executor; without one, or when starting throws, it fails the request's
 * listener and then calls dispatchResult. dispatchResult logs the failure, passes it to
 * handleAdResponse to report its diagnosis, and writes a report log, and both swallow their own
 * exceptions. Every method first asks PatchProxy, and when the proxy reports the call as
 * supported, its result replaces the body.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class AdRequestManager implements AdService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile AdRequestManager instance;
    /**
     * Created once in the private constructor; the anonymous Runnable in requestAd reaches it
     * through getAdService.
     */
    private AdRequestExecutor adService;

    private AdRequestManager() {
        this.adService = new AdRequestExecutor();
    }

    public static String getLogTag() {
        return logTag;
    }

    public static AdService getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2459, new Class[0], AdService.class);
        if (proxy.isSupported) {
            return (AdService) proxy.result;
        }
        // The unsynchronized null test skips the lock once the manager exists. The second test
        // under the lock keeps two racing threads from each building a manager.
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor the inner Runnable uses to reach the executor of the enclosing manager.
     */
    public static AdRequestExecutor getAdService(AdRequestManager e) {
        return e.adService;
    }

    @Override
    public void requestAd(@NonNull final AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2460, new Class[]{AdRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // All work happens off the caller's thread, so requestAd returns at once and every outcome
        // arrives later through the listener or the executor.
        ThreadPools.BACKGROUND.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2463, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MimoLogger.info(AdRequestManager.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
                try {
                    // Without a network, the listener gets the NETWORK error code, and
                    // dispatchResult then records a failure under the no-network diagnosis step.
                    if (!NetworkUtils.isNetworkConnected(SdkGlobals.getAppContext())) {
                        AdRequestListener i = request.getListener();
                        // A request without a listener still goes through dispatchResult, so its
                        // failure is logged and reported either way.
                        if (i != null) {
                            i.onFailure(new RequestError(com.miui.zeus.mimo.sdk.server.http.Error.NETWORK.value(), StringDecoder.decode(new byte[]{}, "")));
                        }
                        AdRequestManager.this.dispatchResult(request, Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NETWORK, new DownloadError(DiagnosisStep.KEY_FAIL_WHEN_NO_NETWORK, StringDecoder.decode(new byte[]{}, ""))));
                    } else {
                        AdRequestManager.getAdService(AdRequestManager.this).execute(request);
                    }
                } catch (Exception e) {
                    AdRequestListener i = request.getListener();
                    if (i != null) {
                        i.onFailure(new RequestError());
                    }
                    AdRequestManager.this.dispatchResult(request, Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.UNKNOWN, new DownloadError(DiagnosisStep.KEY_EXCEPTION_WHEN_START_AD_REQUEST, null, e)));
                }
            }
        });
    }

    public void handleAdResponse(@NonNull AdRequest request, @NonNull Result<AdResponse> result) {
        if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 2462, new Class[]{AdRequest.class, Result.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The diagnosis step key and detail become an error report filed under the request's
            // tag id; a failure to build or send it is ignored.
            ErrorReporter.report(request.getTagId(), ErrorBuilder.build(result.getDiagnosis().getStepKey(), result.getDiagnosis().getDetail()));
        } catch (Exception e) {
        }
    }

    public void dispatchResult(@NonNull AdRequest request, @NonNull Result<AdResponse> result) {
        if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 2461, new Class[]{AdRequest.class, Result.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs the tag id and error message before reporting, so the failure is visible even if
        // reporting throws.
        MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, "") + request.getTagId() + StringDecoder.decode(new byte[]{}, "") + result.getErrorMessage());
        try {
            handleAdResponse(request, result);
            ReportLogger.log(request.getTagId(), request.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), result.getErrorCode(), request.getRequestId(), Result.stepOf(result.getDiagnosis()), Result.detailOf(result.getDiagnosis()));
        } catch (Exception e) {
        }
    }
}
