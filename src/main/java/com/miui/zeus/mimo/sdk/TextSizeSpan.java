/*
 * A replacement span that draws its text range with a copy of the line's paint, optionally
 * resized, and shifts the baseline so the glyphs sit centred between the line's top and bottom.
 * getSize measures the width with the same resized paint, so the space reserved matches what draw
 * paints.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Draws its text with an optional fixed text size, vertically centered in the line.
 */
public class TextSizeSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 means keep the paint's own size; any other value is multiplied by the paint's density
     * before use.
     */
    private int textSize = -1;

    public TextSizeSpan() {

    }

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, start, end, x, top, y, bottom, paint}, this, changeQuickRedirect, false, 2485,
                new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE,
                Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        // A copy is used so that the size change never alters the paint shared with the rest of
        // the text.
        TextPaint tp = new TextPaint(paint);
        if (textSize != -1) {
            // For example, a textSize of 12 on a paint with density 3.0 draws at 36 pixels.
            tp.setTextSize(textSize * tp.density);
        }
        Paint.FontMetricsInt textFm = tp.getFontMetricsInt();
        // The baseline moves by the difference between the glyph centre and the line centre, using
        // integer division. For example, with y 100, ascent -30, descent 8, top 60 and bottom 110,
        // the glyph centre is (70 + 108) / 2 = 89 and the line centre is 85, so y becomes 96.
        y = y - (((y + textFm.ascent) + (y + textFm.descent)) / 2 - (bottom + top) / 2);
        canvas.drawText(text, start, end, x, y, tp);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fm) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, false, 2484,
                new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE,
                Paint.FontMetricsInt.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result);
        }
        // fm is left unchanged, so the line height comes from the surrounding text and not from
        // this span.
        TextPaint tp = new TextPaint(paint);
        if (textSize != -1) {
            tp.setTextSize(textSize * tp.density);
        }
        // The width is measured at the same size that draw uses, then truncated to an int.
        return (int) tp.measureText(text, start, end);
    }
}
