// Stand-in for the customised PhotoEditor fork (not served): an image layer (photo, logo, social-icon strip, frame
// placeholder). e = its root view, l = set its picture.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class x_2 {
    final FrameLayout root;
    final ImageView image;

    x_2(FrameLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    public View e() {
        return root;
    }

    public void l(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
