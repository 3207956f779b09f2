/*
 * Binds a StringPair to a row made of an icon and a label inside a LinearLayout. setItem marks bit
 * 0x1 and invalidateAll sets bit 0x2, and both request a rebind. executeBindings clears the bits
 * under the lock and, when either was set, loads the app icon named by the pair's key and shows
 * its value as the label.
 */
package com.fendetix.podalarm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendetix.podalarm.helper.AppInfoHelper;
import com.fendetix.podalarm.model.StringPair;

public class ImageTextItemBindingImpl extends ImageTextItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    private long dirtyFlags = -1L;

    public ImageTextItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the container at index 0, the icon at 1 and the label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ImageTextItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.icon.setTag(null);
        this.label.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Forces a first bind before any item is set, which passes a null package name to the icon
        // loader and a null label text.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable StringPair item) {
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
            setItem((StringPair) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The StringPair's own changes are not observed; only setItem or invalidateAll refresh the
        // row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.fendetix.podalarm.model.StringPair item = this.item;
        java.lang.String itemValue = null;
        java.lang.String itemKey = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves both key and value null.
            if (item != null) {
                // read item.value
                itemValue = item.getValue();
                // read item.key
                itemKey = item.getKey();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The key is treated as an app package name, the same way the alarm row passes
            // alarm.getPackageName() to this loader.
            AppInfoHelper.loadAppIconInto(this.icon, itemKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemValue);
        }
    }

}
