/*
 * Inflates sheet_warning and keeps its root and four child views, each found by id once in the
 * constructor. The root is kept as a plain View, so any root view type works.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.calviro.R;

/** View binding of layout sheet_warning (the first-run privacy sheet). */
public final class SheetWarningBinding {
    private final View rootView;
    public final View layoutContent;
    public final Button btnDismiss;
    public final Button btnAccept;
    public final TextView tvWarningPolicy;

    private SheetWarningBinding(View rootView) {
        this.rootView = rootView;
        layoutContent = rootView.findViewById(R.id.layout_content);
        btnDismiss = rootView.findViewById(R.id.btn_dismiss);
        btnAccept = rootView.findViewById(R.id.btn_accept);
        tvWarningPolicy = rootView.findViewById(R.id.tv_warning_policy);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true the root is added to parent after inflation, so parent must then be
     * non-null. With false the tree is returned unattached.
     */
    public static SheetWarningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sheet_warning, parent, false);
        if (attachToParent) parent.addView(root);
        return new SheetWarningBinding(root);
    }
}
