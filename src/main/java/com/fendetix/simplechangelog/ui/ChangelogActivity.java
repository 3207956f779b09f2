/*
 * Hosts the changelog screen. It applies an optional theme from the launching intent, inflates the
 * dialog layout and places a changelog fragment in its content frame, passing every intent extra
 * to the fragment as arguments.
 */
package com.fendetix.simplechangelog.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.changelog.R;
import com.fendetix.simplechangelog.ui.changelog.ChangelogFragment;

public class ChangelogActivity extends AppCompatActivity {

  /**
   * Replaces whatever is in the content frame and tags the fragment with its class name; it adds a
   * back-stack entry under that name only when asked.
   */
  private void showFragment(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();

    if (addToBackStack) {
      supportFragmentTransaction.addToBackStack(fragment.getClass().getName());
    }
    supportFragmentTransaction.replace(R.id.content_frame, fragment, fragment.getClass().getName());
    supportFragmentTransaction.commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme has to be set before super.onCreate so that the views are built with it.
    if (getIntent() != null && getIntent().hasExtra("THEME")) {
      setTheme(getIntent().getIntExtra("THEME", R.style.ChangelogLibraryTheme_Dialog));
    }
    super.onCreate(savedInstanceState);

    setContentView(R.layout.cl_activity_dialog);

    // Passing the whole extras bundle carries the "changelog" parcelable through to the fragment;
    // an empty bundle is used when there are no extras.
    Bundle arguments =
        (getIntent() != null) && (getIntent().getExtras() != null) ? getIntent().getExtras()
            : new Bundle();
    Fragment fragment = Fragment.instantiate(this, ChangelogFragment.class.getName(), arguments);

    showFragment(fragment, false);

    ChangelogTracker.track(this, 2);
  }
}
