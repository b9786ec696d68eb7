// Stand-in for the customised PhotoEditor fork (not served): the business-name text layer.
package ja.burhanrashid52.photoeditor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextLayer {
    final FrameLayout root;
    final TextView text;

    TextLayer(FrameLayout root, TextView text) {
        this.root = root;
        this.text = text;
    }

    public View getRootView() {
        return root;
    }

    public void applyStyle(TextStyleBuilder style) {
        style.applyTo(text, true);
    }
}
