/*
 * Holds the one text of a changelog row together with a dirty flag. setText stores the text and
 * requests a rebind, and executeBindings clears the flag and copies the text into the root
 * TextView.
 */
package app.common.changelog.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a changelog row whose root is a TextView showing one text; variable id 1 is its item.
 */
abstract class TextRowBinding extends ViewDataBinding {

    private CharSequence text;
    /**
     * Starts true, so hasPendingBindings reports work before the first bind has run.
     */
    private boolean dirty = true;

    TextRowBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means that no observable fields are tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        // The layout tag has already been checked by the mapper, so it is cleared; setRootTag then
        // links this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    void setText(CharSequence text) {
        this.text = text;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock before the view is written, so a setText that
            // arrives meanwhile marks the row dirty again.
            dirty = false;
        }
        ((TextView) getRoot()).setText(text);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
