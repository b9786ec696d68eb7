// Stand-in for the customised PhotoEditor fork (not served): a text layer with an icon glyph before the text
// (address, phone, email, website); a text style applies to text and icon (the icon keeps its own font).
package ja.burhanrashid52.photoeditor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconTextLayer {
    final FrameLayout root;
    final TextView icon;
    final TextView text;

    IconTextLayer(FrameLayout root, TextView icon, TextView text) {
        this.root = root;
        this.icon = icon;
        this.text = text;
    }

    public View getRootView() {
        return root;
    }

    public void applyStyle(TextStyleBuilder style) {
        style.applyTo(text, true);
        style.applyTo(icon, false);
    }
}
