package filters;

import android.graphics.Bitmap;

/** Receives the picture of the filter the user tapped in the editor's filter strip. */
public interface FilterListener {
    void onFilterSelected(Bitmap res);
}
