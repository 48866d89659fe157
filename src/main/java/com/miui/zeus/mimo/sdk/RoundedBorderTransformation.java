/*
 * A Glide bitmap transformation that rounds an image's corners with a fixed radius and, when
 * borderWidth is positive, strokes a rounded border of the given color over the result. The three
 * constructor values define both the drawing and the cache identity. equals and hashCode compare
 * them for Glide's memory cache, and updateDiskCacheKey writes them after a constant prefix for
 * the disk cache, so all three places must change together when a field is added.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import mimo_1011.text.codec.StringDecoder;

public class RoundedBorderTransformation extends BitmapTransformation {
    // Hot-fix hook consulted by PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String keyId = StringDecoder.decode(new byte[]{}, "");
    /**
     * Decoded once and encoded with Glide's key charset. It is fed first into the disk cache
     * digest so the key carries this transformation's identity and not just the three numbers.
     */
    private static final byte[] keyBytes = StringDecoder.decode(new byte[]{}, "").getBytes(Key.CHARSET);
    private int radius;
    private int borderWidth;
    private int borderColor;

    public RoundedBorderTransformation(int radius, int borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2931, new Class[]{Object.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RoundedBorderTransformation that = (RoundedBorderTransformation) o;
        return this.radius == that.radius && this.borderWidth == that.borderWidth && this.borderColor == that.borderColor;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix. Example: radius 8, borderWidth 2 and borderColor -1 (opaque
        // white) give 8, then 31*8+2 = 250, then 31*250-1 = 7749.
        int result = radius;
        result = 31 * result + borderWidth;
        result = 31 * result + borderColor;
        return result;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 2930, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        // Glide's helper returns a bitmap with corners rounded by radius, which may come from the
        // pool. outWidth and outHeight are used only by the fallback below.
        Bitmap roundedCorners = TransformationUtils.roundedCorners(pool, toTransform, this.radius);
        if (roundedCorners == null) {
            // The fallback is a blank bitmap at the requested size, so the border can still be
            // drawn on it.
            roundedCorners = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas mCanvas = new Canvas(roundedCorners);
        if (this.borderWidth > 0) {
            Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(this.borderWidth);
            // The stroke is centered on the rectangle's edge, so only half of borderWidth lies
            // inside the bitmap; a width of 4 shows about 2 pixels. Using the same radius keeps
            // the border on the rounded outline.
            mCanvas.drawRoundRect(new RectF(0, 0, roundedCorners.getWidth(), roundedCorners.getHeight()), radius, radius, mBorderPaint);
        }
        return roundedCorners;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 2932, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            return;
        }
        messageDigest.update(keyBytes);
        // Twelve bytes hold the three ints at four bytes each, big-endian by ByteBuffer default.
        // For example, radius 8 writes 00 00 00 08 first, followed by borderWidth and then
        // borderColor.
        messageDigest.update(ByteBuffer.allocate(12).putInt(radius).putInt(borderWidth).putInt(borderColor).array());
    }
}
