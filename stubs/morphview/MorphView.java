// Stand-in for loading-button-android's ProgressButton interface (br.com.simplepass:loading-button-android is not
// served): the calls MorphButtonController makes on its button, the CircularProgressButton stand-in.
package morphview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface MorphView {
    void setImage(int fillColor, Bitmap bitmap);

    void startMorphing();

    void finishMorphing();

    void restoreDrawables();

    void clearContent();

    void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom);

    boolean isClickable();

    void setClickable(boolean clickable);

    void drawIdle();

    void startProgress();

    void drawMorphing(Canvas canvas);

    void drawDone(Canvas canvas);

    void prepareForDispose();

    void resetView();
}
