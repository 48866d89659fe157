/*
 * Reads an input stream fully into a byte array, and closes streams while logging any close
 * failure rather than throwing it.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = mimo_1011.s.s.s_2.d(new byte[]{}, "");

    private StreamUtils() {
    }

    /**
     * Returns null after logging if reading throws. A read that returns 0 ends the loop just as
     * end of stream does. The input stream is closed here on both success and failure, so callers
     * must not reuse it.
     */
    public static byte[] readStream(InputStream inputStream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 2892, new Class[]{InputStream.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[CommonUtils.BUFFER_SIZE];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, CommonUtils.BUFFER_SIZE);
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            MimoLogger.error(TAG, mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
            return null;
        } finally {
            // The finally block runs after toByteArray has copied the data, so closing the output
            // stream cannot lose it.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * A null closeable is ignored, and an exception from close is logged instead of being
     * propagated.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 2893, new Class[]{Closeable.class}, Void.TYPE).isSupported || closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            MimoLogger.error(TAG, mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
    }
}
