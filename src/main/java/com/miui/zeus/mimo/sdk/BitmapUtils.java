/*
 * Two static helpers: decode options that ask for RGB_565 bitmaps, and a dp-to-pixel conversion
 * using the screen density.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BitmapFactory.Options createRgb565Options() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2920, new Class[0], BitmapFactory.Options.class);
        if (proxy.isSupported) {
            return (BitmapFactory.Options) proxy.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    public static int dpToPx(Context context, int dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, 2921, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The value is rounded, not truncated: for example, 24dp at density 2.75 gives 66px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
