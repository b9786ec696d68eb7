// Stand-in for the customised PhotoEditor fork (not served): a text layer with an icon glyph before the text
// (address, phone, email, website). e = its root view, m = apply a text style to text and icon (the icon keeps its
// own font).
package ja.burhanrashid52.photoeditor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class c0_2 {
    final FrameLayout root;
    final TextView icon;
    final TextView text;

    c0_2(FrameLayout root, TextView icon, TextView text) {
        this.root = root;
        this.icon = icon;
        this.text = text;
    }

    public View e() {
        return root;
    }

    public void m(b0_2 style) {
        style.applyTo(text, true);
        style.applyTo(icon, false);
    }
}
