/*
 * Builds a file name for a URL from its hex digest, from CommonUtils.hexDigest, plus a separator
 * and the URL's extension when a short one is found.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class FileNameResolver implements FileNameProvider {
    private String getFileExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        String str = "";

        // The dot must follow the last slash and leave at most four characters after it: for
        // "a/b.mp4", dotIndex 3 gives 3+2+4=9 > 7, so "mp4" is kept, while "x.abcde" gives 1+6=7,
        // not > 7, so there is no extension.
        if (dotIndex != -1 && dotIndex > slashIndex &&
                dotIndex + 2 + MIN_EXTENSION_LENGTH > url.length()) {
            str = url.substring(dotIndex + 1, url.length());
        }

        return str;
    }

    @Override
    public String resolveFileName(String fileUrl) {
        String extension = getFileExtension(fileUrl);
        String fileName = CommonUtils.hexDigest(fileUrl);

        if (!TextUtils.isEmpty(extension)) {
            fileName += StringDecoder.decode(new byte[]{}, "") + extension;
        }

        return fileName;
    }

    private static final int MIN_EXTENSION_LENGTH = 4;
}
