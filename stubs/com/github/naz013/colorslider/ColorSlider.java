// Stand-in for naz013's ColorSlider (com.github.naz013.colorslider, not served): a strip of colour cells; a touch
// selects one, marks it and reports (position, colour) to the listener.
package com.github.naz013.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSlider extends View {
    private static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
            Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"), Color.parseColor("#00BCD4"),
            Color.parseColor("#4CAF50"), Color.parseColor("#CDDC39"), Color.parseColor("#FFEB3B"),
            Color.parseColor("#FF9800"), Color.parseColor("#795548"), Color.parseColor("#9E9E9E"),
            Color.BLACK, Color.WHITE};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = 0;
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }

    public ColorSlider(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to View here, so the library's colour attributes have no effect and the
     * fourteen colours in COLORS are always used.
     */
    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mark.setStyle(Paint.Style.STROKE);
        mark.setStrokeWidth(4f);
        mark.setColor(Color.DKGRAY);
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return COLORS[selected];
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setSelection(int position) {
        selected = Math.max(0, Math.min(COLORS.length - 1, position));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(selected, COLORS[selected]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
        }
        canvas.drawRect(selected * cell + 2, 2, (selected + 1) * cell - 2, getHeight() - 2, mark);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int position = (int) (event.getX() / (getWidth() / (float) COLORS.length));
            position = Math.max(0, Math.min(COLORS.length - 1, position));
            if (position != selected || action == MotionEvent.ACTION_UP) {
                setSelection(position);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
