/*
 * Repeats a Runnable at a fixed delay by having a one-thread scheduled executor post it to the
 * handler from SdkGlobals.getMainHandler. schedulePeriodic calls cancelTasks first, so a runner
 * drives at most one repeating task. cancelTasks shuts the executor down and drops it, so the next
 * schedule builds a new one.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayedTaskRunner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScheduledThreadPoolExecutor executor;

    /**
     * Delays are in milliseconds. The executor thread only posts the task, so the fixed delay
     * counts from each post, and the task's own run time on the handler does not push back later
     * runs.
     */
    public void schedulePeriodic(long initialDelay, final long period, @NonNull final Runnable task) {
        if (PatchProxy.proxy(new Object[]{new Long(initialDelay), new Long(period), task}, this, changeQuickRedirect,
                false, 1984, new Class[]{long.class, long.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        cancelTasks();

        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        // Runs the task on the main thread at a fixed delay
        executor.scheduleWithFixedDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], void.class).isSupported) {
                    return;
                }
                SdkGlobals.getMainHandler().post(task);
            }
        }, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void cancelTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1985, new Class[0], void.class).isSupported) {
            return;
        }
        ScheduledThreadPoolExecutor local = executor;
        if (local != null) {
            local.shutdownNow();
            executor = null;
        }
    }

}
