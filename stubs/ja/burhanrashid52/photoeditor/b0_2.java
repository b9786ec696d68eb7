// Stand-in for the customised PhotoEditor fork (not served): TextStyleBuilder. m = text colour, n = typeface,
// o = text size (sp), p = typeface style (e.g. Typeface.BOLD); only the values set are applied.
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class b0_2 {
    Integer color;
    Typeface typeface;
    Integer size;
    Integer style;

    public b0_2 m(int color) {
        this.color = color;
        return this;
    }

    public b0_2 n(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public b0_2 o(int size) {
        this.size = size;
        return this;
    }

    public b0_2 p(int style) {
        this.style = style;
        return this;
    }

    /** Applies the set values to a text view; withFont = false leaves its typeface (used for icon glyphs). */
    void applyTo(TextView view, boolean withFont) {
        if (color != null) {
            view.setTextColor(color);
        }
        if (size != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (withFont && (typeface != null || style != null)) {
            Typeface base = typeface != null ? typeface : view.getTypeface();
            view.setTypeface(base, style != null ? style : (base == null ? Typeface.NORMAL : base.getStyle()));
        }
    }
}
