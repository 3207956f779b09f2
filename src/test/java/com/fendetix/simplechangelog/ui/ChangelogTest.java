package com.fendetix.simplechangelog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.changelog.R;

import com.fendetix.podalarm.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangelogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent openListAndGetStarted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private static ChangelogActivity open(Intent intent) {
        ChangelogActivity activity = Robolectric.buildActivity(ChangelogActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void afterAnUpdateTheListOpensTheChangelogOnceAndOkClosesIt() {
        assertNull(openListAndGetStarted());
        assertEquals(18, ChangelogPrefs.getVersionShown(app));
        ChangelogPrefs.setVersionShown(app, 17);

        Intent started = openListAndGetStarted();
        assertEquals(ChangelogActivity.class.getName(), started.getComponent().getClassName());
        ChangelogActivity changelog = open(started);
        RecyclerView list = changelog.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        List<String> expected = new ArrayList<>(List.of("1.0.2"));
        expected.addAll(List.of(app.getResources().getStringArray(com.fendetix.podalarm.R.array.changelog)));
        assertEquals(expected, rows);
        assertEquals(18, ChangelogPrefs.getVersionShown(app));
        assertNull(openListAndGetStarted());

        changelog.findViewById(R.id.btn_ok).performClick();
        assertTrue(changelog.isFinishing());
    }

    @Test
    public void aMissingOrEmptyChangelogArgumentShowsTheNoChangelogError() {
        Intent empty = new Intent(app, ChangelogActivity.class);
        for (Intent intent : new Intent[]{empty, new Intent(empty).putExtra("THEME", R.style.ChangelogLibraryTheme_Dialog)}) {
            ChangelogActivity changelog = open(intent);
            TextView label = changelog.findViewById(R.id.progress_label);
            assertEquals(app.getString(R.string.cl_error_no_changelog), label.getText().toString());
            assertEquals(0, ((RecyclerView) changelog.findViewById(R.id.list)).getChildCount());
        }
    }
}
