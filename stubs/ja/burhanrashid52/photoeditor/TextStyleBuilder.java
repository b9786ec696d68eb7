// Stand-in for the customised PhotoEditor fork (not served): TextStyleBuilder (text colour, typeface, text
// size in sp, typeface style such as Typeface.BOLD); only the values set are applied.
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextStyleBuilder {
    Integer color;
    Typeface typeface;
    Integer size;
    Integer style;

    public TextStyleBuilder withTextColor(int color) {
        this.color = color;
        return this;
    }

    public TextStyleBuilder withTextFont(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public TextStyleBuilder withTextSize(int size) {
        this.size = size;
        return this;
    }

    public TextStyleBuilder withTextStyle(int style) {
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
