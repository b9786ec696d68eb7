/*
 * Resolves theme attributes to color ints through MaterialAttributes and mixes colors with
 * ColorUtils. The view variants use the view's context. The OrThrow paths throw when an attribute
 * is missing, while resolveDataOr returns the fallback. blendColors fades one color by a ratio and
 * lays it over another.
 */
package app.theme2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

import androidx.core.graphics.ColorUtils;

public class ThemeColors {

    public static int resolveDataOr(Context context, int attr, int fallback) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        // TypedValue.data holds the raw int, which is the color itself for color attributes; a
        // null result from resolve gives the fallback.
        return value != null ? value.data : fallback;
    }

    public static int resolveOrThrow(Context context, int attr, String errorMessageComponent) {
        return MaterialAttributes.resolveOrThrow(context, attr, errorMessageComponent);
    }

    public static int resolveViewAttr(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    public static int resolveViewAttrOr(View view, int attr, int fallback) {
        return resolveDataOr(view.getContext(), attr, fallback);
    }

    public static boolean isLightColor(int color) {
        // Fully transparent never counts as light, whatever ColorUtils.calculateLuminance returns for it; otherwise the
        // threshold is above 0.5.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeColors(int foreground, int background) {
        // Arguments go to ColorUtils.compositeColors in reverse order: background first.
        return ColorUtils.compositeColors(background, foreground);
    }

    /**
     * The ratio scales only colorB's alpha, and colorB is then drawn over colorA. For example, an
     * opaque colorB with ratio 0.5 gets alpha round(127.5) = 128, landing about halfway between
     * the two, while ratio 0 leaves colorA unchanged.
     */
    public static int blendColors(int colorA, int colorB, float ratio) {
        int alpha = Math.round(Color.alpha(colorB) * ratio);
        return compositeColors(colorA, ColorUtils.setAlphaComponent(colorB, alpha));
    }

    public static int blendViewColors(View view, int attrA, int attrB, float ratio) {
        return blendColors(resolveViewAttr(view, attrA), resolveViewAttr(view, attrB), ratio);
    }

}
