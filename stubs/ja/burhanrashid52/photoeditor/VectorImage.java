// Stand-in for the customised PhotoEditor fork (not served): a vector (sticker) picked in the vector dialog, held as
// its bitmap and the address it came from.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public class VectorImage {
    private final Bitmap bitmap;
    private final String url;

    public VectorImage(Bitmap bitmap, String url) {
        this.bitmap = bitmap;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
