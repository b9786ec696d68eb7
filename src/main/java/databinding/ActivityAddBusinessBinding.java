/*
 * Holds the add-business screen, whose root is a ScrollView; the one-argument inflate builds an
 * unattached view, and both inflate paths pass through bind, which casts the root to ScrollView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.calviro.R;

/** View binding of layout activity_add_business (the screen reads only inflate and the root). */
public final class ActivityAddBusinessBinding {
    private final ScrollView rootView;

    private ActivityAddBusinessBinding(ScrollView rootView) {
        this.rootView = rootView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivityAddBusinessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddBusinessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_add_business, parent, false);
        // Unlike the drawer-row binding, there is no null check here, so parent must be non-null
        // whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAddBusinessBinding bind(View rootView) {
        return new ActivityAddBusinessBinding((ScrollView) rootView);
    }
}
