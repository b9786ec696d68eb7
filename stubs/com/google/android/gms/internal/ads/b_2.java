// Stand-in for the AIDL stub base (zzge): a Binder that attaches itself under its descriptor (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class b_2 extends Binder implements IInterface {
    protected b_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
