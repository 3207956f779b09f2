/*
 * Declares the binding for one alarm list item: two views exposed to callers (an icon and an
 * on/off switch) and four bindable values (selected, dark mode, disabled and the alarm itself).
 * Callers set the values through the abstract setters, and AlarmItemBindingImpl stores each one,
 * marks it dirty and later pushes it into the views.
 */
package com.fendetix.podalarm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fendetix.podalarm.model.Alarm;

public abstract class AlarmItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final SwitchCompat toggleSwitch;

  /**
   * The flags are boxed and may be null; the implementation unboxes null as false.
   */
  @Bindable
  protected Boolean selected;

  @Bindable
  protected Boolean darkMode;

  @Bindable
  protected Boolean disabled;

  @Bindable
  protected Alarm alarm;

  protected AlarmItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, SwitchCompat toggleSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.toggleSwitch = toggleSwitch;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setDarkMode(@Nullable Boolean darkMode);

  public abstract void setDisabled(@Nullable Boolean disabled);

  public abstract void setAlarm(@Nullable Alarm alarm);
}
