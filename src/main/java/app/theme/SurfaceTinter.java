/*
 * Tints theme surface colors by elevation. Three theme attributes are resolved once at
 * construction: whether the overlay is on, the overlay color, and the surface color. The display
 * density is read at the same time. applyOverlay changes a color only when tinting is on and the
 * color's RGB equals the surface color. It then blends in the overlay at an alpha that grows
 * logarithmically with elevation.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import app.theme2.ThemeColors;

/**
 * Elevation-overlay tint for surface colors.
 */
public class SurfaceTinter {

    private final boolean tintEnabled;
    private final int overlayColor;
    private final int surfaceColor;
    private final float density;

    public SurfaceTinter(Context context) {
        this.tintEnabled = MaterialAttributes.resolveBoolean(context,
                R.attr.elevationOverlayEnabled, false);
        this.overlayColor = ThemeColors.resolveDataOr(context,
                R.attr.elevationOverlayColor, Color.TRANSPARENT);
        this.surfaceColor = ThemeColors.resolveDataOr(context,
                R.attr.colorSurface, Color.TRANSPARENT);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Overlay alpha for the given elevation.
     */
    public float alphaForElevation(float elevationDp) {
        // Non-positive elevation or density gives no tint. For example, density 2 and elevation 4
        // give log1p(2) ≈ 1.0986, then (2 + 4.944) / 100 ≈ 0.069; the result is capped at 1.
        if (density <= 0 || elevationDp <= 0) return 0f;
        float raw = (2f + 4.5f * (float) Math.log1p(elevationDp / density)) / 100f;
        return Math.min(raw, 1f);
    }

    /**
     * Tint any color with overlay at given elevation.
     * Preserves original alpha channel.
     */
    public int blendOverlay(int color, float elevationDp) {
        float overlayAlpha = alphaForElevation(elevationDp);

        int alpha = Color.alpha(color);

        color = ColorUtils.setAlphaComponent(color, 0xFF);

        color = ThemeColors.blendColors(color, overlayColor, overlayAlpha);

        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public int applyOverlay(int color, float elevationDp) {
        if (!tintEnabled) {
            return color;
        }
        if (!isSurfaceColor(color)) {
            return color;
        }
        return blendOverlay(color, elevationDp);
    }

    /**
     * Only the input's alpha is normalised. A theme surface color that is not fully opaque
     * therefore never matches, and no tint is applied.
     */
    private boolean isSurfaceColor(int color) {
        int colorRgb = ColorUtils.setAlphaComponent(color, 0xFF);
        return colorRgb == surfaceColor;
    }

    public boolean isEnabled() {
        return tintEnabled;
    }
}
