// Stand-in for CircularProgressButton of loading-button-android 2.x (br.com.simplepass), which no registry here serves:
// a button that shows its state as text and colour: loading, done (filled with the given colour and icon), reverted.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

public class CircularProgressButton extends AppCompatButton {
    public enum State { IDLE, PROGRESS, DONE }

    private State state = State.IDLE;
    private CharSequence idleText;
    private Drawable idleBackground;

    public CircularProgressButton(Context context) { super(context); }
    public CircularProgressButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public State getState() { return state; }

    /** Shows the loading state: the button is disabled and reads "…". */
    public void startAnimation() {
        if (state == State.IDLE) {
            idleText = getText();
            idleBackground = getBackground();
        }
        state = State.PROGRESS;
        setEnabled(false);
        setText("…");
    }

    /** Back to the button as it was before startAnimation(). */
    public void revertAnimation() {
        if (state != State.IDLE) {
            setText(idleText);
            setBackground(idleBackground);
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        state = State.IDLE;
        setEnabled(true);
    }

    /** The done state: filled with fillColor (a colour value or a colour resource id) and the given icon. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        if (state == State.IDLE) {
            idleText = getText();
            idleBackground = getBackground();
        }
        state = State.DONE;
        int color = fillColor;
        try {
            color = ContextCompat.getColor(getContext(), fillColor);
        } catch (RuntimeException notAResource) {
            // fillColor is already a colour value
        }
        setBackground(new ColorDrawable(color));
        setText("");
        if (bitmap != null) {
            setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
        }
    }
}
