/*
 * Caches bitmaps on disk, keyed by a URL with a size query parameter, so one image at several
 * sizes gets separate entries. saveBitmapAsync writes the bitmap as PNG into a file named by the
 * Digest hash of the sized URL, and registers that URL with MediaCache once the file checks out.
 * loadBitmap asks MediaCache for the same sized URL and decodes the file it points to. Both build
 * the key through buildSizedUrl, so the URL and size must match between save and load.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;

import mimo_1011.text.codec.StringDecoder;

public final class BitmapCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns at once; the write, the file check and the MediaCache registration all happen later
     * on ThreadPools.BACKGROUND.
     */
    public static void saveBitmapAsync(final Bitmap bitmap, final String url, final int size) {
        if (!PatchProxy.proxy(new Object[]{bitmap, url, new Integer(size)}, null, changeQuickRedirect, true, 2727, new Class[]{Bitmap.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ThreadPools.BACKGROUND.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2730, new Class[0], Void.TYPE).isSupported) {
                        String buildSizedUrl = BitmapCache.buildSizedUrl(url, size);
                        // An empty or unparsable URL yields no key, and then nothing is written.
                        if (!TextUtils.isEmpty(buildSizedUrl)) {
                            File file = null;
                            try {
                                file = new File(AppDirs.getFilesSubDir(SdkGlobals.getAppContext(), StringDecoder.decode(new byte[]{}, "")), Digest.hash(buildSizedUrl) + StringDecoder.decode(new byte[]{}, ""));
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    // The quality value 100 has no effect for PNG, which is
                                    // lossless.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                }
                            } catch (Exception ignored) {
                            }
                            // 文件不可用时删除
                            if (FileUtils2.isValidFile(file)) {
                                // The URL is registered only when FileUtils2 accepts the written
                                // file; otherwise the leftover file is deleted.
                                MediaCache.getInstance().put(buildSizedUrl);
                                MediaCache.getInstance().setCached(buildSizedUrl, true);
                            } else {
                                FileUtils2.deleteFile(file);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null for an empty URL, an unbuildable key, a missing cached file or any exception.
     * Decoding uses BitmapUtils' RGB565 options.
     */
    public static Bitmap loadBitmap(String url, int size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Integer(size)}, null, changeQuickRedirect, true, 2728, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String buildSizedUrl = buildSizedUrl(url, size);
            if (TextUtils.isEmpty(buildSizedUrl)) {
                return null;
            }
            String cachedPath = MediaCache.getInstance().getCachedPath(buildSizedUrl, false);
            if (FileUtils2.fileExists(cachedPath)) {
                return BitmapFactory.decodeFile(cachedPath, BitmapUtils.createRgb565Options());
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends one query parameter with a decoded name, whose value is the size in decimal; for
     * example, size 240 adds the value "240" to the URL's existing query. Returns null for an
     * empty URL, or when parsing or building throws.
     */
    public static String buildSizedUrl(String url, int size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Integer(size)}, null, changeQuickRedirect, true, 2729, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri.Builder buildUpon;
        try {
            buildUpon = Uri.parse(url).buildUpon();
        } catch (Exception ignored) {
            return null;
        }
        String paramName = StringDecoder.decode(new byte[]{}, "");
        try {
            buildUpon.appendQueryParameter(paramName, size + "");
            return buildUpon.toString();
        } catch (Exception ignored) {
            return null;
        }
    }
}
