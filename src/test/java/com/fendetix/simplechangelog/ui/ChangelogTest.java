/*
 * Robolectric tests of the changelog screen, both as the main activity launches it after an update
 * and when opened directly with a built Changelog. openListAndGetStarted reports what the main
 * activity starts, while ChangelogPrefs holds the last version shown and decides whether it starts
 * anything. open builds a visible changelog activity and runs pending main-looper work, so rows
 * can read the list's text views at once.
 */
package com.fendetix.simplechangelog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.changelog.R;

import com.fendetix.podalarm.MainActivity;
import com.fendetix.simplechangelog.ui.models.Changelog;
import com.fendetix.simplechangelog.ui.models.LineItem;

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

    /**
     * Returns null when starting the main activity launched nothing.
     */
    private Intent openListAndGetStarted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private static ChangelogActivity open(Intent intent) {
        ChangelogActivity activity = Robolectric.buildActivity(ChangelogActivity.class, intent).setup().visible().get();
        // Runs work posted to the main looper, so the list is filled before rows reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Expects each list child to be a single TextView whose text is the whole row.
     */
    private static List<String> rows(ChangelogActivity changelog) {
        RecyclerView list = changelog.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void afterAnUpdateTheListOpensTheChangelogOnceAndOkClosesIt() {
        // A first launch starts nothing yet stores version 18; storing 17 afterwards makes the
        // next launch count as an update.
        assertNull(openListAndGetStarted());
        assertEquals(18, ChangelogPrefs.getVersionShown(app));
        ChangelogPrefs.setVersionShown(app, 17);

        Intent started = openListAndGetStarted();
        assertEquals(ChangelogActivity.class.getName(), started.getComponent().getClassName());
        ChangelogActivity changelog = open(started);
        // The first row is the version name, followed by every entry of the changelog string
        // array.
        List<String> expected = new ArrayList<>(List.of("1.0.2"));
        expected.addAll(List.of(app.getResources().getStringArray(com.fendetix.podalarm.R.array.changelog)));
        assertEquals(expected, rows(changelog));
        // Showing the changelog stores version 18 again, so a further launch starts nothing.
        assertEquals(18, ChangelogPrefs.getVersionShown(app));
        assertNull(openListAndGetStarted());

        changelog.findViewById(R.id.btn_ok).performClick();
        assertTrue(changelog.isFinishing());
    }

    /**
     * Writes the text, min and max in that order and rewinds to position 0, so the creator reads
     * back the fields just written.
     */
    private static LineItem line(String text, int minSdk, int maxSdk) {
        Parcel parcel = Parcel.obtain();
        TextUtils.writeToParcel(text, parcel, 0);
        parcel.writeInt(minSdk);
        parcel.writeInt(maxSdk);
        parcel.setDataPosition(0);
        return LineItem.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aLineIsShownOnlyWithinItsSdkBounds() {
        int sdk = Build.VERSION.SDK_INT;
        // With S as the device SDK, a 0 bound counts as no bound. "inside" spans S-1 to S+1 and is
        // shown, while "above max" and "no min, above max" end at S-1 and "below min" starts at
        // S+1, so those three are hidden.
        Changelog changelog = new Changelog(18, "1.0.2", List.of(line("all", 0, 0), line("from", sdk, 0),
                line("inside", sdk - 1, sdk + 1), line("above max", 1, sdk - 1), line("no min, above max", 0, sdk - 1),
                line("below min", sdk + 1, sdk + 2)));
        ChangelogActivity shown = open(new Intent(app, ChangelogActivity.class).putExtra("changelog", changelog));
        assertEquals(List.of("1.0.2", "all", "from", "inside"), rows(shown));
    }

    @Test
    public void aMissingOrEmptyChangelogArgumentShowsTheNoChangelogError() {
        Intent empty = new Intent(app, ChangelogActivity.class);
        // Covers both a plain intent and one that also carries a theme, and each must show the
        // no-changelog error with an empty list.
        for (Intent intent : new Intent[]{empty, new Intent(empty).putExtra("THEME", R.style.ChangelogLibraryTheme_Dialog)}) {
            ChangelogActivity changelog = open(intent);
            TextView label = changelog.findViewById(R.id.progress_label);
            assertEquals(app.getString(R.string.cl_error_no_changelog), label.getText().toString());
            assertEquals(0, ((RecyclerView) changelog.findViewById(R.id.list)).getChildCount());
        }
    }
}
