package com.bytedance.sdk.openadsdk.core.reward.callback;

import java.util.Map;

@com.bytedance.sdk.component.bridge.annotation.BridgeModule
public class RewardDialogCallbackHandler implements com.bytedance.sdk.component.bridge.method.handler.MethodHandler {

    @com.bytedance.sdk.component.bridge.annotation.InjectParam(name = "reward_dialog_callback")
    private com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogCallback rewardDialog;

    // Forwards the call to the injected dialog callback; reports an error when none was injected.
    @Override
    public boolean handle(Map<String, Object> rawParams, Map<String, Object> params, com.bytedance.sdk.component.bridge.method.ResultCallback resultCallback) {
        // Reads the field once so the null check and the call use the same reference.
        com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogCallback dialogCallback = this.rewardDialog;
        if (dialogCallback == null) {
            resultCallback.onError(params);
            // Returns true on both paths, so the call counts as handled even when no callback
            // exists.
            return true;
        }
        dialogCallback.onCallback();
        resultCallback.onSuccess(params);
        return true;
    }
}
