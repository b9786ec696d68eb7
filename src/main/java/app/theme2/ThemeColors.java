package app.theme2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import g8.b_2;

import z.a_2;

public class ThemeColors {

    public static int resolveDataOr(Context context, int attr, int fallback) {
        TypedValue value = b_2.a(context, attr);
        // A null lookup result yields fallback instead of throwing.
        return value != null ? value.data : fallback;
    }

    public static int resolveStringAttr(Context context, int tagAttr, String value) {
        return b_2.c(context, tagAttr, value);
    }

    public static int resolveViewAttr(View view, int attr) {
        return b_2.d(view, attr);
    }

    public static int resolveViewAttrOr(View view, int attr, int fallback) {
        return resolveDataOr(view.getContext(), attr, fallback);
    }

    public static boolean isLightColor(int color) {
        // Fully transparent never counts as light, whatever a_2.c returns for it; otherwise the
        // threshold is above 0.5.
        return color != Color.TRANSPARENT && a_2.c(color) > 0.5;
    }

    public static int compositeColors(int foreground, int background) {
        // Arguments go to a_2.f in reverse order: background first.
        return a_2.f(background, foreground);
    }

    public static int blendColors(int colorA, int colorB, float ratio) {
        // Only colorB's alpha is scaled, e.g. alpha 200 at ratio 0.5 becomes 100; colorA is passed
        // as the foreground.
        int alpha = Math.round(Color.alpha(colorB) * ratio);
        return compositeColors(colorA, a_2.j(colorB, alpha));
    }

    public static int blendViewColors(View view, int attrA, int attrB, float ratio) {
        return blendColors(resolveViewAttr(view, attrA), resolveViewAttr(view, attrB), ratio);
    }

}
