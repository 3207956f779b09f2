/*
 * Declares the binding for a row with an icon and a text label, driven by a bindable StringPair
 * set through setItem. ImageTextItemBindingImpl uses the pair's key to load the icon and its value
 * as the label text.
 */
package com.fendetix.podalarm.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fendetix.podalarm.model.StringPair;

public abstract class ImageTextItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @Bindable
  protected StringPair item;

  protected ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setItem(@Nullable StringPair item);
}
