package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * {@link Source} that uses byte array for source storing. Not recommended to store large amount of data in it cause it's fully placed in memory.
 */

public class ByteArraySource implements Source {

    private volatile byte[] data;
    private volatile boolean completed;

    public ByteArraySource() {
        this(new byte[0]);
    }

    public ByteArraySource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public void append(byte[] bytes, int lengthToWrite) throws ProxyCacheException {
        Preconditions.checkNotNull(data);
        Preconditions.checkArgument(lengthToWrite >= 0 && lengthToWrite <= bytes.length);
        byte[] appendedData = Arrays.copyOf(data, data.length + lengthToWrite);
        System.arraycopy(bytes, 0, appendedData, data.length, lengthToWrite);
        data = appendedData;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void complete() {
        completed = true;
    }

    @Override
    public void close() throws ProxyCacheException {
        // do nothing
    }

    @Override
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        if (offset >= data.length) {
            return -1;
        }
        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + offset);
        }
        // offset points into the stored data; the buffer is filled from its start
        return new ByteArrayInputStream(data, (int) offset, data.length).read(buffer, 0, length);
    }
}
