// Stand-in for CircularProgressButton of loading-button-android 2.x (br.com.simplepass), which no registry here serves:
// a button that is the MorphView of the app's MorphButtonController (the library's presenter) and hands it its
// startAnimation / revertAnimation / doneLoadingAnimation and its drawing. Its morphs take no time: progress reads "…",
// done is filled with the given colour and icon, revert brings back the button as it was.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import app.morph.MorphButtonController;
import morphview.MorphView;

public class CircularProgressButton extends AppCompatButton implements MorphView {
    private final MorphButtonController controller = new MorphButtonController(this);
    private CharSequence idleText = getText();
    private Drawable idleBackground = getBackground();
    private int fillColor;
    private Bitmap doneIcon;

    public CircularProgressButton(Context context) { super(context); }
    public CircularProgressButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Progress; the controller defers it until the first draw. */
    public void startAnimation() { controller.requestProgress(); }

    /** Back to the button as it was before startAnimation(). */
    public void revertAnimation() {
        controller.startMorph();
        controller.finishMorph();
    }

    /** The done state: filled with fillColor (a colour value or a colour resource id) and the given icon. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) { controller.updateImage(fillColor, bitmap); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        controller.onDraw(canvas);
    }

    // MorphView: the calls the controller makes.

    @Override
    public void setImage(int fillColor, Bitmap bitmap) {
        this.fillColor = fillColor;
        doneIcon = bitmap;
    }

    /** Keeps the idle look, which restoreDrawables brings back. */
    @Override
    public void drawIdle() {
        idleText = getText();
        idleBackground = getBackground();
    }

    /** The morph into progress, begun and ended at once. */
    @Override
    public void startProgress() {
        controller.prepareMorph();
        controller.stopProgress();
    }

    @Override
    public void clearContent() { setText("…"); }

    /** The reveal of the done state. */
    @Override
    public void startMorphing() {
        int color = fillColor;
        try {
            color = ContextCompat.getColor(getContext(), fillColor);
        } catch (RuntimeException notAResource) {
            // fillColor is already a colour value
        }
        setBackground(new ColorDrawable(color));
        setText("");
        if (doneIcon != null) {
            setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), doneIcon), null, null, null);
        }
    }

    @Override
    public void restoreDrawables() {
        setText(idleText);
        setBackground(idleBackground);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void finishMorphing() {}

    @Override
    public void drawMorphing(Canvas canvas) {}

    @Override
    public void drawDone(Canvas canvas) {}

    @Override
    public void prepareForDispose() {}

    @Override
    public void resetView() {}
}
