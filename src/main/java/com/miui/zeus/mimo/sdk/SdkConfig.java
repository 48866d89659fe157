/*
 * Holds fixed build settings: debugging switched off, an error code of 101, and package,
 * build-type and version name strings.
 */
package com.miui.zeus.mimo.sdk;

/**
 * Sdk编译环境配置参数
 */
public final class SdkConfig {
    public static final boolean DEBUG = false;
    public static final int ERROR_CODE = 101;
    public static final String PACKAGE_NAME = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String BUILD_TYPE = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String VERSION_NAME = mimo_1011.s.s.s_2.d(new byte[]{}, "");
}
