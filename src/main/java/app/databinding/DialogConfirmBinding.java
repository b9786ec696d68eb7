/*
 * Holds the views of the dialog_confirm layout. inflate builds the view tree, and bind casts its
 * root to FrameLayout and looks up both buttons once. The root must be a FrameLayout, or bind
 * throws ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calviro.R;

/** View binding of layout dialog_confirm: the root and its two buttons. */
public final class DialogConfirmBinding {
    private final FrameLayout rootView;
    public final Button btnCancel;
    public final Button btnConfirm;

    private DialogConfirmBinding(FrameLayout rootView, Button btnCancel, Button btnConfirm) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached, with parent only supplying layout params, and is
     * added by hand afterwards. attachToParent true with a null parent throws
     * NullPointerException.
     */
    public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogConfirmBinding bind(View rootView) {
        return new DialogConfirmBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.btn_cancel), rootView.findViewById(R.id.btn_confirm));
    }
}
