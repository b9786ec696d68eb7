/*
 * Wraps one drawer row so callers reach its icon and title as fields instead of looking them up
 * each time; inflate builds the row from its layout and passes it to bind, which finds both child
 * views once and keeps them with the root.
 */
package com.calviro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calviro.R;

/** View binding of layout nav_item (the drawer row), as the Android build would generate it. */
public final class NavItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivNavIcon;
    @NonNull
    public final TextView tvNavTitle;

    private NavItemBinding(@NonNull View rootView, @NonNull ImageView ivNavIcon, @NonNull TextView tvNavTitle) {
        this.rootView = rootView;
        this.ivNavIcon = ivNavIcon;
        this.tvNavTitle = tvNavTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NavItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the row itself comes back, then adds it by hand; a
        // null parent skips the add even when attachToParent is true.
        View root = inflater.inflate(R.layout.nav_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavItemBinding bind(@NonNull View rootView) {
        return new NavItemBinding(rootView, rootView.findViewById(R.id.iv_nav_icon), rootView.findViewById(R.id.tv_nav_title));
    }
}
