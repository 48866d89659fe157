/*
 * Bridge method handler that runs an injected reward-dialog callback and reports success to the
 * caller, or reports an error when no callback is present.
 */
package com.bytedance.sdk.openadsdk.core.reward.callback;

import com.bytedance.sdk.component.bridge.annotation.BridgeModule;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.method.ResultCallback;
import com.bytedance.sdk.component.bridge.method.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogCallback;

import java.util.Map;

@BridgeModule
public class RewardDialogCallbackHandler implements MethodHandler {

    /**
     * Set through the injection annotation under this key; may be null, which handle checks before
     * use.
     */
    @InjectParam(name = "reward_dialog_callback")
    private RewardDialogCallback rewardDialog;

    // Forwards the call to the injected dialog callback; reports an error when none was injected.
    @Override
    public boolean handle(Map<String, Object> rawParams, Map<String, Object> params, ResultCallback resultCallback) {
        // Read once into a local so the null check and the call use the same reference.
        RewardDialogCallback dialogCallback = this.rewardDialog;
        if (dialogCallback == null) {
            resultCallback.onError(params);
            // Both paths return true, so the call counts as handled even when an error is
            // reported.
            return true;
        }
        dialogCallback.onCallback();
        // Success is reported only after the callback returns; params, not rawParams, go back to
        // the caller on both paths.
        resultCallback.onSuccess(params);
        return true;
    }
}
