package com.xiaomi.gamecenter.sdk;

/** Stand-in: told how a sign-in through {@link MiCommplatform} ended. */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code);
}
