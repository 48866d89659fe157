/*
 * Cache filter that accepts while the running totals stay within a fixed file count and total
 * size. Both limits must be positive, or the constructor throws IllegalArgumentException.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.text.codec.StringDecoder;

public class CountAndSizeFileFilter extends FileCacheFilter {
    private final int maxCount;
    private final long maxSize;

    public CountAndSizeFileFilter(int maxCount, long maxSize) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        if (maxSize > 0) {
            this.maxCount = maxCount;
            this.maxSize = maxSize;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override // com.miui.zeus.mimo.sdk.FileCacheFilter
    public boolean accept(File file, long totalSize, int count) {
        return totalSize <= this.maxSize && count <= this.maxCount;
    }
}
