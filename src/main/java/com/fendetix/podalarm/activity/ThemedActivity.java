/*
 * Picks a light or dark app theme from a stored preference before the activity is created, then
 * colors the toolbar title and subtitle so they contrast with that theme. The theme has to be
 * applied before super.onCreate, and the toolbar colors after it.
 */
package com.fendetix.podalarm.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.lib.mvp.delegate.PresenterDelegate;
import app.ui.activity.BaseActivity;
import app.ui.mvp.BasePresenter;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.storage.AlarmRepository;

public class ThemedActivity extends BaseActivity {

    /**
     * Calls setTheme, so the choice only affects views inflated after this call.
     */
    private void applyTheme() {
        if (AlarmRepository.isDarkTheme(this))
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppTheme);

    }

    @Override
    public PresenterDelegate createSupportDelegate() {

        // The anonymous presenter adds nothing beyond BasePresenter's own behavior.
        return new BasePresenter() {
        };
    }

    private void updateToolbarColors(boolean dark) {

        // The dark theme gets color_light text and the light theme gets color_dark; for example,
        // isDarkTheme true gives color_light for both title and subtitle.
        int color = ContextCompat.getColor(this, dark ? R.color.color_light : R.color.color_dark);
        getToolbar().setTitleTextColor(color);
        getToolbar().setSubtitleTextColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so that views created from then on use the chosen theme.
        applyTheme();
        super.onCreate(savedInstanceState);

        // Reads the preference again instead of reusing the result from applyTheme.
        updateToolbarColors(AlarmRepository.isDarkTheme(this));
    }

}
