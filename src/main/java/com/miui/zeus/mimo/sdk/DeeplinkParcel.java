/*
 * Carries a deeplink URL and its parameter string across a Binder Parcel on top of the shared
 * BaseParcelable fields, and turns a Binder into an IDeeplinkListener. ParcelFactory.create
 * rebuilds it when the type int it reads equals TYPE_DEEPLINK.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

public class DeeplinkParcel extends BaseParcelable {
    private static final String TAG = mimo_1011.s.s.s_2.d(new byte[]{}, "");

    private String deeplinkUrl;
    private String deeplinkParams;

    @Override
    public int getType() {
        return ParcelFactory.TYPE_DEEPLINK;
    }

    public DeeplinkParcel(BaseParcelable.BaseParcelableParams params, IDeeplinkListener listener, boolean supportDeeplinkSuccessCBMiUI, String deeplinkUrl, String deeplinkParams) {
        super(params, listener, supportDeeplinkSuccessCBMiUI);
        this.deeplinkUrl = deeplinkUrl;
        this.deeplinkParams = deeplinkParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written before the two strings, and the Parcel constructor reads
        // them back in that same order after super(in); changing either side alone misaligns the
        // read.
        super.writeToParcel(dest, flags);
        dest.writeString(deeplinkUrl);
        dest.writeString(deeplinkParams);
    }

    public DeeplinkParcel(Parcel in) {
        super(in);

        try {
            // With a null Parcel both fields stay null; if reading throws, the failure is only
            // logged and the fields stay null as well.
            String url = in == null ? null : in.readString();
            String params = in == null ? null : in.readString();
            this.deeplinkUrl = url;
            this.deeplinkParams = params;
        } catch (Exception e) {
            Log.e(mimo_1011.s.s.s_2.d(new byte[]{}, ""), mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
    }

    public IDeeplinkListener asDeeplinkListener(IBinder bd) {
        return IDeeplinkListener.Stub.asInterface(bd);
    }

    @Override
    public IInterface asInterface(IBinder bd) {
        return asDeeplinkListener(bd);
    }

    public String getDeeplinkParams() {
        return deeplinkParams;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }
}
