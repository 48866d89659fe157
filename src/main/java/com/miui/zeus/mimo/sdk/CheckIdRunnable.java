/*
 * Wraps one CheckIdHelper.checkIdSync call in a Runnable so it can be handed to a thread or
 * executor; the context, id and listener are captured by create and passed unchanged when run
 * executes.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.auth.aidl.ICheckListener;

public final class CheckIdRunnable implements Runnable {
    private final Context context;
    private final String id;
    private final ICheckListener listener;

    private CheckIdRunnable(Context context, String id, ICheckListener listener) {
        this.context = context;
        this.id = id;
        this.listener = listener;
    }

    public static Runnable create(Context context, String id, ICheckListener listener) {
        return new CheckIdRunnable(context, id, listener);
    }

    @Override
    public void run() {
        CheckIdHelper.checkIdSync(context, id, listener);
    }
}
