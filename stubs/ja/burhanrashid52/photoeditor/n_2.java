// Stand-in for the customised PhotoEditor fork (not served): OnPhotoEditorListener. c = layer added, o = layer
// removed, i/j = a layer's move started/stopped, z = the picture behind the layers touched, u = a text layer's text
// changed, x = a layer tapped (selected).
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

public interface n_2 {
    void c(f0_2 viewType, int numberOfAddedViews);

    void o(f0_2 viewType, int numberOfAddedViews);

    void i(f0_2 viewType);

    void j(f0_2 viewType);

    void z(MotionEvent event);

    void u(View rootView, String text, int colorCode, Typeface typeface);

    void x(View rootView, f0_2 viewType);
}
