// Stand-in for NativeAd.Image (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class AdImage {
    public AdImage() {
    }

    public abstract Drawable getDrawable();

    public abstract double getScale();

    public abstract Uri getUri();

    public abstract int getWidth();

    public abstract int getHeight();
}
