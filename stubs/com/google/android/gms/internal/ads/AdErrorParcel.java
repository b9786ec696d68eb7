// Stand-in for AdErrorParcel: code, message, domain, cause and response-info binder; toLoadAdError() gives the LoadAdError (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelWriter;
import ads.parcel.ParcelableBase;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public final class AdErrorParcel extends ParcelableBase {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<AdErrorParcel> CREATOR = new ads.client.AdErrorParcelCreator();

    public final int code;
    public final String message;
    public final String domain;
    public final AdErrorParcel cause;
    public final IBinder responseInfo;

    public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause, IBinder responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }

    /**
     * The responseInfo binder is not passed on, so this LoadAdError carries no response info; the
     * SDK builds one from that binder.
     */
    public final LoadAdError toLoadAdError() {
        AdError causeError = cause == null ? null : new AdError(cause.code, cause.message, cause.domain);
        return new LoadAdError(code, message, domain, causeError);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, code);
        ParcelWriter.writeString(parcel, 2, message, false);
        ParcelWriter.writeString(parcel, 3, domain, false);
        ParcelWriter.writeParcelable(parcel, 4, cause, flags, false);
        ParcelWriter.writeIBinder(parcel, 5, responseInfo, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
