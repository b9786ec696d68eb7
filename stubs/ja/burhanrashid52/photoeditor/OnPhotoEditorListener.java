// Stand-in for the customised PhotoEditor fork (not served): OnPhotoEditorListener, with the fork's onViewSelected
// (a layer tapped).
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);

    void onTouchSourceImage(MotionEvent event);

    void onEditTextChangeListener(View rootView, String text, int colorCode, Typeface typeface);

    void onViewSelected(View rootView, ViewType viewType);
}
