/*
 * Rebuilds a BaseParcelable subclass from a Parcel by reading a leading int type tag and handing
 * the rest of the Parcel to the matching class's Parcel constructor.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.util.Log;

/**
 * @Description 创建Parcel
 */
public class ParcelFactory {
    private static final String TAG = mimo_1011.s.s.s_2.d(new byte[]{}, "");

    public static BaseParcelable create(Parcel in) {
        int type = in.readInt();
        // TYPE_NONE and any unknown tag are only logged, and the method returns null for both.
        if (type == TYPE_NONE) {
            Log.d(TAG, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
        } else if (type == TYPE_DEEPLINK) {
            return new DeeplinkParcel(in);
        } else if(type == TYPE_TWO) {
            return new ParcelableTypeTwo(in);
        } else if(type == TYPE_THREE) {
            return new ParcelableTypeThree(in);
        } else {
            String log = mimo_1011.s.s.s_2.d(new byte[]{}, "") + type;
            Log.d(TAG, log);
        }
        return null;
    }

    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEEPLINK = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
}
