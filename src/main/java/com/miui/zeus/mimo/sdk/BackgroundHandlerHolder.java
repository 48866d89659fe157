/*
 * Lazily creates one Handler bound to a shared background HandlerThread, so callers can post work
 * off the main thread through a single looper.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import mimo_1011.text.codec.StringDecoder;

public final class BackgroundHandlerHolder {
    private static Handler handler;
    /**
     * The thread is created when the class loads, but it is only started inside getHandler.
     */
    private static HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[] {}, ""));

    /**
     * The second null check inside the class lock means only the first caller builds the Handler;
     * getLooper waits until the started thread has prepared its looper.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            synchronized (BackgroundHandlerHolder.class) {
                if (handler == null) {
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }
}
