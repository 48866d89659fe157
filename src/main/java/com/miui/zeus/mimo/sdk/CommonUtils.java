/*
 * Static helpers with no state of their own: argument bounds checks, URL encoding and decoding
 * with one fixed charset name, MIME type lookup from a URL's extension, a hex digest of a string,
 * closing a stream while ignoring errors, and a short printable preview of a byte array.
 * BUFFER_SIZE is also read by FileDownloader as its copy buffer size.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CommonUtils {
    public static final String CHARSET = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    /**
     * Size of the byte buffer FileDownloader allocates for its copy loop on older Android
     * versions.
     */
    public static final int BUFFER_SIZE = 8192;
    /**
     * Upper limit on how many bytes previewBytes prints.
     */
    public static final int MAX_DUMP_BYTES = 16;


    /**
     * Fails through Preconditions when array is null, offset is negative, or length is outside
     * 0..array.length; offset is not compared with the array length.
     */
    public static void checkBounds(byte[] array, long offset, int length) 
            {
        Preconditions.checkNotNull(array, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
        Preconditions.checkArgument(offset >= 0, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
        Preconditions.checkArgument(length >= 0 && length <= array.length, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
    }

    public static String urlDecode(String input)  {
        try {
            return URLDecoder.decode(input, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
    }

    public static String urlEncode(String input) {
        try {
            return URLEncoder.encode(input, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
    }

    /**
     * Returns null when the URL yields no extension, or when MimeTypeMap has no type for that
     * extension.
     */
    public static String getMimeType(String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (!TextUtils.isEmpty(extension)) {
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Formats each byte with the same format string and joins the results in array order.
     */
    private static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (byte b : data) {
            sb.append(String.format(mimo_1011.s.s.s_2.d(new byte[]{}, ""), Byte.valueOf(b)));
        }
        return sb.toString();
    }

    /**
     * Null is skipped, and any exception from close is swallowed, so callers can use this on
     * cleanup paths without a try block.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hex string of the message digest of the input.
     */
    public static String hexDigest(String input)  {
        try {
            MessageDigest digest = MessageDigest.getInstance(mimo_1011.s.s.s_2.d(new byte[]{}, ""));
            // getBytes() with no argument encodes with the platform default charset, so the digest
            // of non-ASCII input can differ between platforms.
            byte[] bytes = digest.digest(input.getBytes());

            return toHex(bytes);
        } catch (NoSuchAlgorithmException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    /**
     * For byteCount 20, numBytes is 16 and the text lists the first 16 values; for byteCount 5 it
     * lists 5; a negative byteCount gives "[]". If bytes is shorter than numBytes, copyOfRange
     * pads the copy with zeros.
     */
    public static String previewBytes(byte[] bytes, int byteCount) {
        int numBytes = Math.min(MAX_DUMP_BYTES, Math.max(byteCount, 0));
        String content = Arrays.toString(Arrays.copyOfRange(bytes, 0, numBytes));

        // Only when bytes were cut off: the closing "]" is dropped and a suffix string is appended
        // in its place.
        if (numBytes < byteCount) {
            content = content.substring(0, content.length() - 1) + mimo_1011.s.s.s_2.d(new byte[]{}, "");
        }

        return content;
    }
}
