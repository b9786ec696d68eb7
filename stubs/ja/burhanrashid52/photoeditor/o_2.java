// Stand-in for the customised PhotoEditor fork (not served): OnSaveBitmap (a = bitmap ready, b = failure).
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public interface o_2 {
    void a(Bitmap bitmap);

    void b(Exception e);
}
