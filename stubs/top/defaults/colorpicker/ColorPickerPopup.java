// Stand-in for duanhong169's ColorPickerPopup (top.defaults.colorpicker, not served): a dialog with a hue strip,
// optional brightness and alpha bars, a preview of the colour, and OK/cancel buttons; OK hands the colour to the
// observer.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Builds a vertical layout of seek bars, seeded from the builder's initial colour: hue from 0 to
 * 360, brightness from 0 to 100 read as a fraction, and alpha from 0 to 255. Each bar change
 * recomputes the colour and shows it in a preview and as hex text. OK passes the last colour to
 * the observer.
 */
public class ColorPickerPopup {
    private final Builder builder;
    private AlertDialog dialog;
    private int color;
    private float hue, brightness = 1f;
    private int alpha = 255;

    ColorPickerPopup(Builder builder) {
        this.builder = builder;
        this.color = builder.initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        brightness = hsv[2];
        alpha = Color.alpha(color);
    }

    /** Builder: first colour, brightness and alpha bars, OK and cancel texts, colour preview (indicator) and value. */
    public static class Builder {
        final Context context;
        int initialColor = Color.RED;
        boolean brightness = true, alpha = false, indicator = true, value = true;
        String ok = "OK", cancel = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) { initialColor = color; return this; }
        public Builder enableBrightness(boolean enable) { brightness = enable; return this; }
        public Builder enableAlpha(boolean enable) { alpha = enable; return this; }
        public Builder okTitle(String title) { ok = title; return this; }
        public Builder cancelTitle(String title) { cancel = title; return this; }
        public Builder showIndicator(boolean show) { indicator = show; return this; }
        public Builder showValue(boolean show) { value = show; return this; }
        public ColorPickerPopup build() { return new ColorPickerPopup(this); }
    }

    /** ColorPickerObserver: receives the picked colour. */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    private int current() {
        // Saturation is fixed at full, unlike the library's colour wheel, so paler colours cannot
        // be picked, and an initial colour keeps only its hue, brightness and alpha.
        int rgb = Color.HSVToColor(new float[]{hue, 1f, brightness});
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    private SeekBar bar(int max, int value, SeekBar.OnSeekBarChangeListener l) {
        SeekBar bar = new SeekBar(builder.context);
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(l);
        return bar;
    }

    /** Shows the picker; the anchor view is where the popup belongs. */
    public void show(View anchor, final ColorPickerObserver observer) {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final View preview = new View(context);
        final TextView value = new TextView(context);
        final Runnable refresh = () -> {
            color = current();
            preview.setBackgroundColor(color);
            value.setText(String.format("#%08X", color));
        };
        SeekBar.OnSeekBarChangeListener changed = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                refresh.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        final SeekBar hueBar = bar(360, Math.round(hue), null);
        final SeekBar brightnessBar = bar(100, Math.round(brightness * 100), null);
        final SeekBar alphaBar = bar(255, alpha, null);
        SeekBar.OnSeekBarChangeListener read = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hue = hueBar.getProgress();
                brightness = brightnessBar.getProgress() / 100f;
                alpha = alphaBar.getProgress();
                changed.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        hueBar.setOnSeekBarChangeListener(read);
        brightnessBar.setOnSeekBarChangeListener(read);
        alphaBar.setOnSeekBarChangeListener(read);
        layout.addView(hueBar);
        if (builder.brightness) {
            layout.addView(brightnessBar);
        }
        if (builder.alpha) {
            layout.addView(alphaBar);
        }
        if (builder.indicator) {
            layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 2));
        }
        if (builder.value) {
            layout.addView(value);
        }
        refresh.run();
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.ok, (d, which) -> observer.onColorPicked(color))
                .setNegativeButton(builder.cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
