// Stand-in for duanhong169's ColorPickerPopup (top.defaults.colorpicker, here under the name the editor calls,
// kd.f_2; not served): a dialog with a hue strip, optional brightness and alpha bars, a preview of the colour, and
// OK/cancel buttons; OK hands the colour to the observer.
package kd;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class f_2 {
    private final d_2 builder;
    private AlertDialog dialog;
    private int color;
    private float hue, brightness = 1f;
    private int alpha = 255;

    f_2(d_2 builder) {
        this.builder = builder;
        this.color = builder.initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        brightness = hsv[2];
        alpha = Color.alpha(color);
    }

    /** Builder: n = first colour, m = brightness bar, l = alpha bar, o = OK text, k = cancel text,
     *  p = show the colour preview, q = show the colour's value, j = build. */
    public static class d_2 {
        final Context context;
        int initialColor = Color.RED;
        boolean brightness = true, alpha = false, indicator = true, value = true;
        String ok = "OK", cancel = "Cancel";

        public d_2(Context context) {
            this.context = context;
        }

        public d_2 n(int color) { initialColor = color; return this; }
        public d_2 m(boolean enable) { brightness = enable; return this; }
        public d_2 l(boolean enable) { alpha = enable; return this; }
        public d_2 o(String title) { ok = title; return this; }
        public d_2 k(String title) { cancel = title; return this; }
        public d_2 p(boolean show) { indicator = show; return this; }
        public d_2 q(boolean show) { value = show; return this; }
        public f_2 j() { return new f_2(this); }
    }

    /** ColorPickerObserver: b receives the picked colour. */
    public abstract static class e_2 {
        public abstract void b(int color);
    }

    private int current() {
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
    public void f(View anchor, final e_2 observer) {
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
                .setPositiveButton(builder.ok, (d, which) -> observer.b(color))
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
