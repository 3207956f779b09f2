/*
 * Binds MainActivity's themeLabel and themeSwitch from a given view and clears them again on
 * unbind.
 */
package com.fendetix.podalarm;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if either id is missing from source, naming the field in
		// its message.
		target.themeLabel = Utils.findRequiredViewAsType(source, R.id.theme_label, "field 'themeLabel'", TextView.class);
		target.themeSwitch = Utils.findRequiredViewAsType(source, R.id.theme_switch, "field 'themeSwitch'", SwitchCompat.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind throws, because target is set to null on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.themeLabel = null;
		target.themeSwitch = null;
	}
}
