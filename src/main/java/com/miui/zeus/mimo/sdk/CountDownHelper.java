/*
 * Adds pause and resume to Android's CountDownTimer by recording the remaining time on every tick
 * and starting a new timer from it. start2 begins counting, pause cancels the running timer and
 * sets paused, resume clears paused and calls start2 again, and reset restores totalTime without
 * starting. The listener gets onTick2 and onFinish2 only while not paused.
 */
package com.miui.zeus.mimo.sdk;

import android.os.CountDownTimer;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class CountDownHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CountDownListener listener;
    private boolean paused = false;
    /**
     * Updated only when a tick arrives, so a resume restarts from the last tick's value, not from
     * the moment pause was called.
     */
    private long remainingTime;
    private long tickInterval;
    private CountDownTimer timer;
    private long totalTime;

    public interface CountDownListener {
        void onFinish2();

        void onTick2(long millisUntilFinished);
    }

    public CountDownHelper(long totalTime, long tickInterval, CountDownListener countDownListener) {
        this.totalTime = totalTime;
        this.tickInterval = tickInterval;
        this.remainingTime = totalTime;
        this.listener = countDownListener;
    }

    /**
     * Stops the timer without setting paused, so resume does nothing after this; start2 would
     * continue from the last tick.
     */
    public void cancel2() {
        CountDownTimer countDownTimer;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2650, new Class[0], Void.TYPE).isSupported || (countDownTimer = this.timer) == null) {
            return;
        }
        countDownTimer.cancel();
    }

    public void pause() {
        // Repeated pauses are ignored until a resume.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0], Void.TYPE).isSupported || this.paused) {
            return;
        }
        this.paused = true;
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The timer is stopped and the full time restored, but counting starts again only when start2
     * is called.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.remainingTime = this.totalTime;
        this.paused = false;
    }

    public void resume() {
        // Acts only after a pause; otherwise it returns without starting a timer.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2648, new Class[0], Void.TYPE).isSupported || !this.paused) {
            return;
        }
        this.paused = false;
        start2();
    }

    public void start2() {
        // Nothing starts once remainingTime has reached zero or less, for example after reset with
        // a totalTime of 0.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0], Void.TYPE).isSupported || this.remainingTime <= 0) {
            return;
        }
        CountDownTimer countDownTimer = new CountDownTimer(this.remainingTime, this.tickInterval) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.CountDownTimer
            public void onFinish() {
                // A finish that arrives while paused is dropped and does not reach the listener.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], Void.TYPE).isSupported || CountDownHelper.this.paused || CountDownHelper.this.listener == null) {
                    return;
                }
                CountDownHelper.this.listener.onFinish2();
            }

            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 2651, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                CountDownHelper.this.remainingTime = millisUntilFinished;
                // A tick delivered after pause cancels this timer instead of reporting, because
                // the time is already saved for resume.
                if (CountDownHelper.this.paused) {
                    cancel();
                } else if (CountDownHelper.this.listener != null) {
                    CountDownHelper.this.listener.onTick2(CountDownHelper.this.remainingTime);
                }
            }
        };
        this.timer = countDownTimer;
        countDownTimer.start();
    }
}
