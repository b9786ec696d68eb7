// Stand-in for the customised PhotoEditor fork (not served): an image layer (photo, logo, social-icon strip, frame
// placeholder).
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageLayer {
    final FrameLayout root;
    final ImageView image;

    ImageLayer(FrameLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    public View getRootView() {
        return root;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
