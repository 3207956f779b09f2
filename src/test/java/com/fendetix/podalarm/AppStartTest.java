/*
 * Checks that the app object and its database exist. It then follows the launch intent through
 * FirebaseLinkActivity to MainActivity and checks that screen's toolbar logo, theme switch and
 * empty-list message.
 */
package com.fendetix.podalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher opens MainActivity, which shows the toolbar and the alarm list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheAlarmListWithItsToolbarAndTheNoAlarmsMessage() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The Robolectric application is the App, and App.getInstance returns that same object.
        assertSame(app, App.getInstance());
        assertNotNull(app.getDatabase());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs only the launcher activity; the activity it starts is read from the shadow,
        // so MainActivity is built next from that intent.
        Robolectric.buildActivity(FirebaseLinkActivity.class, launch).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getLogo());
        assertNotNull(main.findViewById(R.id.theme_switch));

        TextView label = main.findViewById(R.id.progress_label);
        // The no-alarms text is not there at once, so the test waits for the label, whose
        // container stays visible to show it.
        TestUtil.await(() -> main.getString(R.string.error_no_alarms).contentEquals(label.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_container).getVisibility());
    }
}
