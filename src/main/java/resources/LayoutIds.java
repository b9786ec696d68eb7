package resources;

import com.calviro.R;

/**
 * Layout ids of the custom-component library's layouts.
 */
public final class LayoutIds {
    public static final int layoutCustomEdittext = R.layout.layout_custom_edittext;

    private LayoutIds() {
    }
}
