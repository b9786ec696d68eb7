// Stand-in for IOnCustomFormatAdLoadedListener (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnCustomFormatAdLoadedListener extends IInterface {
    void onCustomFormatAdLoaded(INativeCustomFormatAd ad) throws RemoteException;
}
