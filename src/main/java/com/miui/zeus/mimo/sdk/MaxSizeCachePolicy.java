/*
 * Cache limit that accepts files while the total cached size stays at or under a positive byte cap
 * fixed at construction.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo.strings.codec.StringCodec;

public class MaxSizeCachePolicy extends FileCacheFilter {
    private final long maxSize;

    public MaxSizeCachePolicy(long maxSize) {
        if (maxSize <= 0L) {
            throw new IllegalArgumentException(StringCodec.decode(new byte[]{}, ""));
        } else {
            this.maxSize = maxSize;
        }
    }

    @Override
    public boolean isWithinLimit(File file, long totalSize, int totalCount) {
        // The file and the count are ignored; a total exactly equal to maxSize still passes.
        return totalSize <= this.maxSize;
    }
}
