/*
 * Ties the custom edit-text layout's root into data binding with no variables or observed fields,
 * so every update hook reports no change and does no work.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_custom_edittext: the layout binds no variables, so there is nothing to execute.
 */
public class LayoutCustomEdittextBinding extends ViewDataBinding {

    public LayoutCustomEdittextBinding(DataBindingComponent bindingComponent, View[] views) {
        super(bindingComponent, views[0], 0);
        // Clears the root's own tag before setRootTag stores this binding on the views; views[0]
        // is taken as the root.
        views[0].setTag(null);
        setRootTag(views);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
