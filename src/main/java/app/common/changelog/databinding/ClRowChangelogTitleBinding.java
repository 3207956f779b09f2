/*
 * Binds a TitleItem into the changelog title row by handing its text to TextRowBinding, which puts
 * it into the root TextView when the row is next rebound.
 */
package app.common.changelog.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fendetix.simplechangelog.ui.adapter.TitleItem;

/**
 * Binding of cl_row_changelog_title: the root TextView shows the title item's text.
 */
public class ClRowChangelogTitleBinding extends TextRowBinding {

    public ClRowChangelogTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setItem(TitleItem item) {
        // A null item gives a null text, so the row shows nothing instead of throwing.
        setText(item == null ? null : item.text);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // A value of another type fails the cast with ClassCastException; null passes it.
            setItem((TitleItem) variable);
            return true;
        }
        return false;
    }
}
