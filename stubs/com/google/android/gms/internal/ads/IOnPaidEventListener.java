// Stand-in for IOnPaidEventListener (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnPaidEventListener extends IInterface {
    void onPaidEvent(AdValueParcel value) throws RemoteException;
}
