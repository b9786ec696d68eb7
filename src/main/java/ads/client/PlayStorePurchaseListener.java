/*
 * Binder interface declaring nothing beyond what IInterface requires.
 */
package ads.client;

import android.os.IInterface;

public interface PlayStorePurchaseListener extends IInterface {
}
