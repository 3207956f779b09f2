/*
 * Binds and unbinds the fragment's create button: the constructor finds the required fab_create
 * view and stores it in the field, and unbind nulls it, throwing if it is called a second time.
 */
package com.fendetix.podalarm.ui.alarm_list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.podalarm.R;

public class AlarmListFragment_ViewBinding implements Unbinder {
  private AlarmListFragment target;

  public AlarmListFragment_ViewBinding(AlarmListFragment target, View source) {
    this.target = target;

    target.create = Utils.findRequiredView(source, R.id.fab_create, "field 'create'");
  }

  @Override
  public void unbind() {
    AlarmListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.create = null;
  }
}
