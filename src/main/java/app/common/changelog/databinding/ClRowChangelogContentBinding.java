/*
 * Binds a ContentItem into the changelog content row by passing its text to TextRowBinding, which
 * writes it into the root TextView on the next rebind.
 */
package app.common.changelog.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fendetix.simplechangelog.ui.adapter.ContentItem;

/**
 * Binding of cl_row_changelog_content: the root TextView shows the content item's text.
 */
public class ClRowChangelogContentBinding extends TextRowBinding {

    public ClRowChangelogContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setItem(ContentItem item) {
        // A null item sets a null text, which leaves the row empty instead of failing.
        setText(item == null ? null : item.text);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // The cast throws ClassCastException for a non-null value that is not a ContentItem;
            // null passes the cast.
            setItem((ContentItem) variable);
            return true;
        }
        return false;
    }
}
