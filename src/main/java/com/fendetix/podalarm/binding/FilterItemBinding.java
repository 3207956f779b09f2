/*
 * Declares the binding for a weekday filter item: one FilterCheckBox exposed to callers and a
 * bindable Weekday set through setItem. FilterItemBindingImpl shows the day's name and selection
 * state and writes checkbox changes back into the Weekday.
 */
package com.fendetix.podalarm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fendetix.podalarm.components.FilterCheckBox;
import com.fendetix.podalarm.model.Weekday;

public abstract class FilterItemBinding extends ViewDataBinding {
  @NonNull
  public final FilterCheckBox checkBox;

  @Bindable
  protected Weekday item;

  protected FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterCheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }

  public abstract void setItem(@Nullable Weekday item);
}
