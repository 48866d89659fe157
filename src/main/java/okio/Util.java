/*
 * Static byte and argument-check helpers for the okio package, plus a UTF-8 Charset constant.
 */
package okio;

import java.nio.charset.Charset;

abstract class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * No bounds check: an index past either array throws ArrayIndexOutOfBoundsException.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; ++i) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR of the two longs is negative if either is. Comparing size - offset avoids overflowing
        // offset + byteCount; e.g. size 10, offset 4, count 7 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static short reverseBytes(short value) {
        int i = value & 0xffff;
        return (short) ((i << 8 & 0xff00) | (i >> 8 & 0xff));
    }

    /**
     * Swaps byte order, e.g. 0x12345678 becomes 0x78563412; >>> stops the sign bit from spreading.
     */
    public static int reverseBytes(int value) {
        return ((value & 0xff) << 24)
                | ((value & 0xff00) << 8)
                | ((value & 0xff0000) >>> 8)
                | ((value & 0xff000000) >>> 24);
    }

    public static void sneakyThrow(Throwable t) {
        Util.<Error>sneakyThrow2(t);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
        throw (T) t;
    }
}
