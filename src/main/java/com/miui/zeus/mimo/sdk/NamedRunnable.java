/*
 * Runnable whose final run calls the subclass's execute and catches any Throwable, logging it
 * under the stored tag with the task name formatted into the message, so failures in execute do
 * not reach the thread running it.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.text.codec.StringDecoder;

public abstract class NamedRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean silent;
    private String tag;
    private String taskName;

    public abstract void execute() throws Exception;

    public NamedRunnable(String tag, String taskName) {
        this(tag, taskName, false);
    }

    public NamedRunnable(String tag, String taskName, boolean silent) {
        // Tag and task name are passed through StringUtils.normalize before storage and are used
        // only for the failure log in run.
        this.tag = StringUtils.normalize(tag);
        this.taskName = StringUtils.normalize(taskName);
        this.silent = silent;
    }

    @Override
    public final void run() {
        // When PatchProxy.proxy reports the call as supported, execute is not called at all.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], Void.TYPE).isSupported) {
            try {
                execute();
            } catch (Throwable th) {
                MimoLogger.error(this.tag, String.format(StringDecoder.decode(new byte[]{}, ""), this.taskName), th);
            }
        }
    }
}
