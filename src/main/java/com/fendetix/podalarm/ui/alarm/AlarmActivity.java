/*
 * Activity that hosts AlarmFragment and uses an empty anonymous BasePresenter as its own presenter
 * delegate.
 */
package com.fendetix.podalarm.ui.alarm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.mvp.BasePresenter;
import app.lib.mvp.delegate.PresenterDelegate;

import com.fendetix.podalarm.activity.ThemedActivity;

public class AlarmActivity extends ThemedActivity {
    @Override
    public PresenterDelegate createSupportDelegate() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The launching intent's extras become the fragment's arguments. When the intent or its
        // extras are null, an empty Bundle is passed, so the fragment's id lookup falls back to
        // -1.
        replaceFragment(Fragment.instantiate(this, AlarmFragment.class.getName(), (getIntent() == null || getIntent().getExtras() == null) ? new Bundle() : getIntent().getExtras()), false);
        setupNavigation();
    }
}
