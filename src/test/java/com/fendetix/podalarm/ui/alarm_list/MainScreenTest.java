/*
 * Robolectric tests that drive the main activity against alarms saved through the repository, then
 * read back rows, switches, dialogs, toasts and the next alarm held by the shadowed AlarmManager.
 * Helpers save alarms, start the activity with consent already stored, wait for the list to reach
 * a row count, and pick texts and the switch out of a row by position. scheduledId ties the UI to
 * the scheduler by reading the "id" extra of the next pending alarm, so most list tests check
 * which alarm is armed after a UI action. Row lookups depend on the depth-first walk in collect
 * and on the switch being the last child of the row's first child.
 */
package com.fendetix.podalarm.ui.alarm_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.fendetix.podalarm.App;
import com.fendetix.podalarm.AlarmScheduler;
import com.fendetix.podalarm.MainActivity;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.TestUtil;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;
import com.fendetix.podalarm.ui.alarm.AlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MainActivity and the alarm list: consent, theme, rows, row switch, delete and the editor round
 * trip.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application under test, used for preferences, the alarm service and string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Marks the alarm recurring only when at least one day is passed, so alarm(6, 30, true) gives
     * a one-off alarm with an empty day set. It blocks on the first emission of the save and
     * returns that alarm, whose id the tests then compare against the scheduled alarm.
     */
    private static Alarm alarm(int hour, int minute, boolean enabled, Integer... days) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setEnabled(enabled);
        alarm.setRecurring(days.length > 0);
        alarm.setRecurringDays(new HashSet<>(Arrays.asList(days)));
        return AlarmRepository.saveAlarm(alarm).blockingFirst();
    }

    /**
     * Stores consent before building the activity, so these tests run without the consent dialog
     * that the first test shows when no answer is stored yet.
     */
    private MainActivity start() {
        AlarmRepository.setGdprAccepted(app, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits until the list has exactly the given number of child views, so callers can index rows
     * right after the activity starts and the alarms load.
     */
    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.list);
        TestUtil.await(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Index 0 is the time, 1 the AM/PM label and 2 the day label, in the order collect finds them.
     */
    private static String text(View row, int index) {
        List<TextView> texts = new ArrayList<>();
        collect(row, texts);
        return texts.get(index).getText().toString();
    }

    /**
     * Walks the view tree depth first; SwitchCompat is left out because it is itself a TextView
     * and would otherwise shift the indexes used by text.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView && !(view instanceof SwitchCompat)) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Assumes the row's first child is a ViewGroup whose last child is the switch; a layout change
     * there breaks every switch test.
     */
    private static SwitchCompat rowSwitch(View row) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        return (SwitchCompat) layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * Returns -1 both when no alarm is pending and when the pending intent carries no "id" extra.
     */
    private long scheduledId() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (shadowOf(am).peekNextScheduledAlarm() == null) {
            return -1;
        }
        // Reads the intent saved in the shadow of the alarm's PendingIntent, which is how the id
        // of the armed alarm reaches the test.
        return shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getLongExtra("id", -1);
    }

    @Test
    public void consentIsAskedOnceAndTheAnswerDecidesCrashReporting() {
        // No consent is stored here, so setup must bring up the consent dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back must leave the dialog open, so the user has to answer it.
        dialog.onBackPressed();
        assertTrue("back does not cancel it", dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The condition is already true, so the wait returns at its first check.
        TestUtil.await(() -> true);
        assertTrue(AlarmRepository.hasGdprSetting(app));
        assertFalse(AlarmRepository.isGdprAccepted(app));
        // After pause and resume the latest dialog must still be the same one, which shows that
        // the stored answer keeps a second dialog from appearing.
        controller.pause().resume();
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // The logged exceptions show the effect of consent: while it is declined nothing is logged
        // under "Crashlytics", and after it is accepted and services are started again exactly one
        // entry appears.
        App.initServices(app);
        com.crashlytics.android.Crashlytics.logException(new RuntimeException("declined"));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

        AlarmRepository.setGdprAccepted(app, true);
        App.initServices(app);
        com.crashlytics.android.Crashlytics.logException(new RuntimeException("accepted"));
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
    }

    @Test
    public void yesIsStoredAsConsent() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.await(() -> AlarmRepository.isGdprAccepted(app));
        assertTrue(AlarmRepository.hasGdprSetting(app));
    }

    @Test
    public void themeSwitchStoresDarkThemeAndRecreatesTheScreen() {
        alarm(8, 0, true);
        // The controller is built before consent is stored and set up afterwards, so the activity
        // starts with consent in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AlarmRepository.setGdprAccepted(app, true);
        MainActivity light = controller.setup().get();
        assertEquals("Light", ((TextView) light.findViewById(R.id.theme_label)).getText().toString());

        ((View) light.findViewById(R.id.theme_switch)).performClick();
        // A switch click recreates the activity, and the wait ends once the controller holds a new
        // instance.
        TestUtil.await(() -> controller.get() != light);
        MainActivity dark = controller.get();
        assertTrue(AlarmRepository.isDarkTheme(app));
        assertFalse(isLightTheme(dark));
        TextView label = dark.findViewById(R.id.theme_label);
        assertEquals("Dark", label.getText().toString());
        // In the dark theme the label takes the light color; the light theme further down gives it
        // the dark color.
        assertEquals(dark.getColor(R.color.color_light), label.getCurrentTextColor());
        assertTrue(((SwitchCompat) dark.findViewById(R.id.theme_switch)).isChecked());
        // The row's first child carries the background, which must come from the dark drawable.
        View darkRow = ((ViewGroup) list(dark, 1).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.alarm_bg_dark, shadowOf(darkRow.getBackground()).getCreatedFromResId());

        ((View) dark.findViewById(R.id.theme_switch)).performClick();
        TestUtil.await(() -> controller.get() != dark);
        assertFalse(AlarmRepository.isDarkTheme(app));
        assertTrue(isLightTheme(controller.get()));
        assertEquals(light.getColor(R.color.color_dark),
                ((TextView) controller.get().findViewById(R.id.theme_label)).getCurrentTextColor());
    }

    /**
     * Resolves the appcompat isLightTheme attribute of the activity's theme; any nonzero value
     * counts as light.
     */
    private static boolean isLightTheme(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void listShowsEverySavedAlarm() {
        alarm(6, 30, true);
        alarm(19, 5, false, Calendar.MONDAY, Calendar.WEDNESDAY);
        RecyclerView list = list(start(), 2);

        View oneOff = list.getChildAt(0);
        Calendar now = Calendar.getInstance();
        // Compares minutes since midnight with 6:30, which is 390. At 07:00 the value is 420, so
        // the alarm is already past for today and the label must read "Tomorrow".
        boolean passed = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 6 * 60 + 30;
        assertEquals("06:30", text(oneOff, 0));
        assertEquals("AM", text(oneOff, 1));
        assertEquals(passed ? "Tomorrow" : "Today", text(oneOff, 2));
        assertTrue(rowSwitch(oneOff).isChecked());

        View repeating = list.getChildAt(1);
        // In 12-hour mode 19:05 is shown as "07:05" with "PM" in the next label.
        assertEquals("07:05", text(repeating, 0));
        assertEquals("PM", text(repeating, 1));
        // The day label lists the recurring days in short form after "Every".
        assertEquals("Every Mon, Wed", text(repeating, 2));
        assertFalse(rowSwitch(repeating).isChecked());
    }

    @Test
    public void listHidesAmPmInTwentyFourHourMode() {
        // Sets the system clock format to 24-hour before the activity starts, so the row shows
        // 19:05 as it is.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        alarm(19, 5, true);
        View row = list(start(), 1).getChildAt(0);
        assertEquals("19:05", text(row, 0));
        List<TextView> texts = new ArrayList<>();
        collect(row, texts);
        // The AM/PM label stays in the row but is hidden, so it is still the second text found.
        assertEquals(View.GONE, texts.get(1).getVisibility());
    }

    @Test
    public void rowSwitchTurnsAnAlarmOffAndSchedulesTheEarliestEnabledOne() {
        Alarm early = alarm(5, 0, true);
        Alarm late = alarm(5, 1, true);
        // With 5:00 and 5:01 both enabled, the scheduler must arm the earlier one.
        AlarmScheduler.scheduleNextAlarm(app).blockingFirst();
        assertEquals(early.getId(), scheduledId());

        RecyclerView list = list(start(), 2);
        // Turning off 5:00 leaves 5:01 as the earliest enabled alarm, so it becomes the scheduled
        // one.
        rowSwitch(list.getChildAt(0)).performClick();
        TestUtil.await(() -> scheduledId() == late.getId());
        assertFalse(AlarmRepository.getAlarm(early.getId()).blockingFirst().isEnabled());

        rowSwitch(list.getChildAt(1)).performClick();
        // With both alarms off nothing is pending, so scheduledId returns -1; turning 5:00 back on
        // arms it again.
        TestUtil.await(() -> scheduledId() == -1);
        rowSwitch(list.getChildAt(0)).performClick();
        TestUtil.await(() -> scheduledId() == early.getId());
        assertTrue(AlarmRepository.getAlarm(early.getId()).blockingFirst().isEnabled());
    }

    @Test
    public void twoRowSwitchesTurnedAtOnceAreBothSaved() {
        Alarm first = alarm(5, 0, true);
        Alarm second = alarm(5, 1, false);
        RecyclerView list = list(start(), 2);
        // one busy io thread holds both saves back until both switches are turned
        ExecutorService io = Executors.newSingleThreadExecutor();
        // The first task on the single io thread blocks on this latch, so every save queued behind
        // it waits until both switches have been turned.
        CountDownLatch busy = new CountDownLatch(1);
        io.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Routes RxJava io work onto the blocked thread for the rest of this test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            rowSwitch(list.getChildAt(0)).performClick();
            rowSwitch(list.getChildAt(1)).performClick();
            // Releasing the latch lets both queued saves run; afterwards the first alarm must be
            // off and the second on and scheduled.
            busy.countDown();
            TestUtil.await(() -> scheduledId() == second.getId());
            assertFalse(AlarmRepository.getAlarm(first.getId()).blockingFirst().isEnabled());
        } finally {
            // Restores the default schedulers and stops the thread so later tests are not routed
            // through it.
            RxJavaPlugins.reset();
            io.shutdown();
        }
    }

    @Test
    public void aBatchInsertedInsideTheListIsToldWithItsOwnSize() {
        alarm(6, 0, true);
        alarm(7, 0, true);
        RecyclerView list = list(start(), 2);
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        ((AlarmListAdapter) list.getAdapter()).insertAll(1, Arrays.asList(new Alarm(), new Alarm()));
        // Inserting two items at position 1 must be reported as one range starting at 1 with a
        // count of 2, and the list then grows to four rows.
        assertEquals(Arrays.asList(1, 2), inserted);
        TestUtil.await(() -> list.getChildCount() == 4);
    }

    @Test
    public void longPressSelectsRowsAndDeleteRemovesThem() {
        alarm(6, 0, true);
        alarm(7, 0, false);
        AlarmScheduler.scheduleNextAlarm(app).blockingFirst();
        MainActivity main = start();
        RecyclerView list = list(main, 2);

        // A long press starts selection and brings up the delete action; a plain click on another
        // row then adds it to the selection.
        list.getChildAt(0).performLongClick();
        TestUtil.await(() -> main.findViewById(R.id.action_delete) != null);
        list.getChildAt(1).performClick();
        main.findViewById(R.id.action_delete).performClick();

        TestUtil.await(() -> list.getChildCount() == 0);
        assertTrue(AlarmRepository.getAllAlarms().blockingFirst().isEmpty());
        // Deleting every alarm must also cancel the pending alarm, and the screen then shows the
        // empty label with a plural toast.
        assertEquals(-1, scheduledId());
        assertEquals("Alarms deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("No alarms yet", ((TextView) main.findViewById(R.id.progress_label)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_container).getVisibility());
    }

    @Test
    public void deleteSetsTheEarliestAlarmThatStays() {
        alarm(6, 45, true);
        alarm(7, 30, true, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
        Alarm stays = alarm(22, 15, true);
        AlarmScheduler.scheduleNextAlarm(app).blockingFirst();
        MainActivity main = start();
        RecyclerView list = list(main, 3);

        list.getChildAt(0).performLongClick();
        TestUtil.await(() -> main.findViewById(R.id.action_delete) != null);
        list.getChildAt(1).performClick();
        main.findViewById(R.id.action_delete).performClick();
        // Deleting 6:45 and the recurring 7:30 leaves 22:15, which must become the scheduled
        // alarm.
        TestUtil.await(() -> list.getChildCount() == 1 && scheduledId() == stays.getId());
    }

    @Test
    public void selectionEndsWithItsLastRowAndOneDeletedAlarmIsToldSingly() {
        alarm(6, 0, true);
        alarm(7, 0, true);
        MainActivity main = start();
        RecyclerView list = list(main, 2);

        list.getChildAt(0).performLongClick();
        TestUtil.await(() -> main.findViewById(R.id.action_delete) != null);
        // Clicking the only selected row again clears the selection, which ends selection mode and
        // hides the delete action.
        list.getChildAt(0).performClick();
        TestUtil.await(() -> main.findViewById(R.id.action_delete) == null || !main.findViewById(R.id.action_delete).isShown());
        // With selection ended, a plain click opens the editor instead of selecting the row.
        list.getChildAt(1).performClick();
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        list.getChildAt(1).performLongClick();
        TestUtil.await(() -> main.findViewById(R.id.action_delete).isShown());
        main.findViewById(R.id.action_delete).performClick();
        TestUtil.await(() -> list.getChildCount() == 1);
        // A single deleted alarm is reported with the singular toast text.
        assertEquals("Alarm deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AlarmRepository.getAllAlarms().blockingFirst().size());
    }

    @Test
    public void addButtonAndRowsOpenTheEditorAndItsResultUpdatesTheRow() {
        Alarm saved = alarm(6, 0, true);
        MainActivity main = start();
        RecyclerView list = list(main, 1);

        main.findViewById(R.id.fab_create).performClick();
        // Taking the next started activity consumes it, so the following peek sees the editor
        // opened from the row.
        Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlarmActivity.class.getName(), create.getComponent().getClassName());
        // The create intent has no "id" extra, while the row click below passes the alarm's id.
        assertFalse(create.hasExtra("id"));

        list.getChildAt(0).performClick();
        Intent edit = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(saved.getId(), edit.getLongExtra("id", -1));

        saved.setHour(9);
        AlarmRepository.updateAlarm(saved).blockingFirst();
        // A result without an "id" extra must leave the row as it was, so it still reads 06:00
        // even though the stored hour is now 9.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent());
        TestUtil.await(() -> true);
        assertEquals("06:00", text(list.getChildAt(0), 0));

        // A result that carries the id reloads that alarm, and the row changes to 09:00 in place
        // without adding a row.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("id", saved.getId()));
        TestUtil.await(() -> "09:00".equals(text(list.getChildAt(0), 0)));
        assertEquals(1, list.getChildCount());
    }
}
