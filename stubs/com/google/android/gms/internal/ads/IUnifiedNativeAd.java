// Stand-in for IUnifiedNativeAd (type only) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface IUnifiedNativeAd extends IInterface {
}
