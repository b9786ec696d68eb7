// Stand-in for a listener type the IAdManager takes (type only) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import android.os.IInterface;

public interface AdManagerHandler extends IInterface {
}
