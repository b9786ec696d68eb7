/*
 * Maps the bar's integer progress, fixed at 0..1000, linearly onto the float range read from the
 * layout, so callers work in floats while the base SeekBar still handles touch.
 */
package com.jalrofen.marketing.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.calviro.R;

/**
 * A SeekBar over a float range (layout attributes floatSeekMin and floatSeekMax, 0..1 by default), read and set
 * as a float value.
 */
public class FloatSeekBar extends SeekBar {
    private static final int STEPS = 1000;
    private float min = 0f;
    private float max = 1f;

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatSeekBar);
        min = a.getFloat(R.styleable.FloatSeekBar_floatSeekMin, 0f);
        max = a.getFloat(R.styleable.FloatSeekBar_floatSeekMax, 1f);
        a.recycle();
        setMax(STEPS);
    }

    public float getValue() {
        // Example: with min 0, max 2 and progress 250 this gives 0 + 2 * 250 / 1000 = 0.5.
        return min + (max - min) * getProgress() / STEPS;
    }

    public void setValue(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        // Values outside min..max are clamped first; 0.5 on 0..2 gives round(0.25 * 1000) = 250.
        setProgress(Math.round((clamped - min) / (max - min) * STEPS));
    }
}
