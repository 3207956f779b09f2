/*
 * Binds a Weekday to a single FilterCheckBox in both directions. setItem marks bit 0x1 and
 * requests a rebind, and executeBindings then copies dayName into the checkbox text and selected
 * into its checked state. A listener attached on the first full bind writes each user toggle back
 * through item.setSelected, so the Weekday object holds the current choice.
 */
package com.fendetix.podalarm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendetix.podalarm.model.Weekday;

public class FilterItemBindingImpl extends FilterItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private androidx.databinding.InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the checkbox state back through item.setSelected(boolean)
            boolean input = checkBox.isChecked();
            // item != null
            boolean itemJavaLangObjectNull = false;
            com.fendetix.podalarm.model.Weekday item = FilterItemBindingImpl.this.item;


            itemJavaLangObjectNull = (item) != (null);
            // With no item bound, a toggle changes only the view.
            if (itemJavaLangObjectNull) {


                item.setSelected(((boolean) (input)));
            }
        }
    };
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x2, the
     * full-bind bit.
     */
    private long dirtyFlags = -1L;

    public FilterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FilterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.fendetix.podalarm.components.FilterCheckBox) bindings[0]
        );
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable Weekday item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 1) {
            setItem((Weekday) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The Weekday's own changes are not observed, so a selection changed elsewhere shows only
        // after setItem or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.fendetix.podalarm.model.Weekday item = this.item;
        java.lang.String itemDayName = null;
        boolean itemSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item binds an empty text and an unchecked box.
            if (item != null) {
                // read item.dayName
                itemDayName = item.getDayName();
                // read item.selected
                itemSelected = item.isSelected();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkBox, itemDayName);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, itemSelected);
        }
        // The listener is attached only on a full invalidate, normally once from the constructor.
        // On that first pass the checked state is set before the listener exists, so the initial
        // value is not written back into the item.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, checkedListener);
        }
    }

}
