// Stand-in for the customised PhotoEditor fork (not served): the business-name text layer. e = its root view,
// m = apply a text style.
package ja.burhanrashid52.photoeditor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class y_2 {
    final FrameLayout root;
    final TextView text;

    y_2(FrameLayout root, TextView text) {
        this.root = root;
        this.text = text;
    }

    public View e() {
        return root;
    }

    public void m(b0_2 style) {
        style.applyTo(text, true);
    }
}
