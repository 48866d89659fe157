/*
 * Checks an image file's type by decoding only its header and comparing the reported MIME type
 * with a fixed list, and resizes bitmaps with a scale matrix. Neither type check loads pixels, so
 * both stay cheap even for large files.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seven accepted MIME types: isMimeTypeMatch compares only against the first, and
     * isSupportedImage compares against all of them.
     */
    private static final String[] supportedMimeTypes = {mimo_1011.s.s.s_2.d(new byte[]{}, ""),
            mimo_1011.s.s.s_2.d(new byte[]{}, ""),
            mimo_1011.s.s.s_2.d(new byte[]{}, ""),
            mimo_1011.s.s.s_2.d(new byte[]{}, ""),
            mimo_1011.s.s.s_2.d(new byte[]{}, ""),
            mimo_1011.s.s.s_2.d(new byte[]{}, ""),
            mimo_1011.s.s.s_2.d(new byte[]{}, "")};

    public static boolean isMimeTypeMatch(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2613, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // An empty or null path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null but fills
        // outMimeType; a file it cannot decode leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (!TextUtils.equals(options.outMimeType, supportedMimeTypes[0])) {
            return false;
        }
        return true;
    }

    public static boolean isSupportedImage(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2614, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        for (String mimeType : supportedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap with a
     * 100x100 target gets factors 0.5 and 1.0. The float casts avoid integer division, which would
     * give 0 for the first factor, and the last argument enables filtering when sampling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, new Integer(targetWidth), new Integer(targetHeight)}, null, changeQuickRedirect, true, 2615, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
