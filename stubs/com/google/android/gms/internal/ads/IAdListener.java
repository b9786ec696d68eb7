// Stand-in for IAdListener (the failure code call the loader makes) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdListener extends IInterface {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
