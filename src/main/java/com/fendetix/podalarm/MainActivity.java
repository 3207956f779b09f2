/*
 * Hosts the alarm list fragment and a toolbar switch between light and dark themes, storing the
 * choice in AlarmRepository and recreating itself when it changes. On every resume it shows a GDPR
 * consent dialog while AlarmRepository.hasGdprSetting returns false.
 */
package com.fendetix.podalarm;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.podalarm.activity.ThemedActivity;
import com.fendetix.podalarm.storage.AlarmRepository;
import com.fendetix.podalarm.ui.alarm_list.AlarmListFragment;

public class MainActivity extends ThemedActivity {

	/**
	 * Both fields live in the menu item's action view, not in the activity layout, so they stay
	 * null until onCreateOptionsMenu binds them.
	 */
	@BindView(R.id.theme_label)
	TextView themeLabel;

	@BindView(R.id.theme_switch)
	SwitchCompat themeSwitch;

	private void showGdprDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.gdpr_popup_title);
		builder.setMessage(R.string.gdpr_popup_message);
		// Each of the two answers stores its choice; setCancelable(false) keeps back presses and
		// outside taps from closing the dialog with nothing stored.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.gdpr_no, (dialog, which) -> AlarmRepository.setGdprAccepted(this, false));
		builder.setPositiveButton(R.string.gdpr_yes, (dialog, which) -> AlarmRepository.setGdprAccepted(this, true));

		builder.show();
	}

	@Override
	public app.lib.mvp.delegate.PresenterDelegate createSupportDelegate() {
		return new app.ui.mvp.BasePresenter() {
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs only on a fresh start: after a recreation, such as a theme change, the fragment
		// manager restores the existing list fragment, so adding it again would duplicate it. The
		// intent's extras, or an empty Bundle, become the fragment's arguments.
		if(savedInstanceState == null){
			// show alarm list by default
			replaceFragment(Fragment.instantiate(this, AlarmListFragment.class.getName(), (getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle())), false);
		}

		// set toolbar icon
		getSupportActionBar().setLogo(R.drawable.ic_toolbar_icon);

		lockDrawer();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.theme_menu, menu);
		ButterKnife.bind(this, menu.findItem(R.id.theme_toggle).getActionView());
		boolean darkMode = AlarmRepository.isDarkTheme(this);
		themeSwitch.setChecked(darkMode);
		// Clicking stores the new flag and recreates the activity, so it is rebuilt with the new
		// setting and this method then sets the switch and label again.
		themeSwitch.setOnClickListener(view -> {
			AlarmRepository.setDarkTheme(MainActivity.this, ((SwitchCompat) view).isChecked());
			recreate();
		});
		updateToolbarColors(darkMode);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.theme_toggle: {
				return true;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// ask for gdpr consent if haven't yet
		if (!AlarmRepository.hasGdprSetting(this)) {
			showGdprDialog();
		}
	}

	private void updateToolbarColors(boolean darkMode){
		// set label state
		themeLabel.setText(darkMode ? R.string.theme_dark : R.string.theme_light);
		// set label color (follows theme)
		int toolbarTextRes = !darkMode ? R.color.color_dark : R.color.color_light;
		int toolbarTextColor = ContextCompat.getColor(this, toolbarTextRes);
		themeLabel.setTextColor(toolbarTextColor);
	}

	private void lockDrawer() {
	}
}
