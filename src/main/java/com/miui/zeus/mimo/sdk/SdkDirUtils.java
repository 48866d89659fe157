/*
 * Returns directories under the app's internal files directory and creates any that are missing;
 * getDefaultDir uses a fixed name decoded at class load.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

import mimo_1011.util.text.StringDecoder;

public final class SdkDirUtils {
    private static final String DIR_NAME = StringDecoder.decode(new byte[]{}, "");

    public static File getDir(Context context, String dirName) {
        File file = new File(context.getFilesDir(), dirName);
        if (!file.exists()) {
            // mkdirs also creates missing parent directories, so dirName may contain nested path
            // segments.
            file.mkdirs();
        }
        return file;
    }

    public static File getDefaultDir(Context context) {
        return getDir(context, DIR_NAME);
    }
}
