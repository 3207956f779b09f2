/*
 * Drives AlarmActivity against Robolectric's package manager, alarm manager, dialogs and toasts,
 * while reading the real Room store through AlarmRepository. Fake media apps are installed first,
 * because the app spinner is filled from them. Alarms are saved, the editor is opened, and
 * TestUtil.await idles the main looper until the background loads and writes have landed. Expected
 * ring times and status lines are worked out independently by nextRing and status, and then
 * compared with the editor's text and the next scheduled alarm. The tests cover defaults, display
 * of a saved alarm, immediate saving of edits, setting and cancelling with or without the warning
 * dialog, the activity result, and rescheduling after day changes.
 */
package com.fendetix.podalarm.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import io.reactivex.disposables.Disposable;

import com.fendetix.podalarm.AlarmScheduler;
import com.fendetix.podalarm.App;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.TestUtil;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.model.StringPair;
import com.fendetix.podalarm.storage.AlarmRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The alarm editor as the app opens it: AlarmActivity with or without an "id" extra. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the alarm manager, used to read the next alarm the app has handed to the
     * system.
     */
    private final ShadowAlarmManager alarmManager =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Registers a package with a label and a 48×48 icon. It also adds one receiver per given name,
     * each with a media-button filter, because that filter is what lets the package answer a query
     * for media-button receivers.
     */
    private void installMediaApp(String pkg, String label, String... receivers) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // An icon is set explicitly, so the spinner rows have a drawable to show and the icon
        // assertions can pass.
        pm.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        for (String name : receivers) {
            ActivityInfo receiver = new ActivityInfo();
            receiver.packageName = pkg;
            receiver.name = name;
            receiver.applicationInfo = info.applicationInfo;
            pm.addOrUpdateReceiver(receiver);
            pm.addIntentFilterForReceiver(new ComponentName(pkg, name), new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        }
    }

    /**
     * Zed has two receivers and Blank has an empty label. The spinner still lists three entries,
     * so a package with several receivers shows up once.
     */
    private void installApps() {
        installMediaApp("com.zed", "Zed", "com.zed.Button", "com.zed.Media");
        installMediaApp("com.bee", "Bee", "com.bee.Button");
        installMediaApp("com.blank", "", "com.blank.Button");
    }

    /**
     * Every alarm saved here uses com.zed and volume 6. The days varargs become the recurring set,
     * and an empty list gives an empty set. The returned copy is the stored one, which carries the
     * id.
     */
    private static Alarm save(int hour, int minute, boolean enabled, boolean recurring, Integer... days) {
        Alarm alarm = new Alarm();
        alarm.setPackageName("com.zed");
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setEnabled(enabled);
        alarm.setRecurring(recurring);
        alarm.setRecurringDays(new HashSet<>(Arrays.asList(days)));
        alarm.setTargetVolume(6);
        // blockingFirst waits for the first emission, so the row exists before the test goes on.
        return AlarmRepository.saveAlarm(alarm).blockingFirst();
    }

    private static Alarm stored(long id) {
        return AlarmRepository.getAlarm(id).blockingFirst();
    }

    private static List<Alarm> all() {
        return AlarmRepository.getAllAlarms().blockingFirst();
    }

    /**
     * An "id" extra is only added for a saved alarm; a null id opens the editor for a new one.
     */
    private Activity open(Long id) {
        Intent intent = new Intent(app, AlarmActivity.class);
        if (id != null) {
            intent.putExtra("id", id.longValue());
        }
        Activity activity = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        // The fields are filled after setup returns. Waiting until the minute text is non-empty
        // keeps later reads from seeing blank views.
        TestUtil.await(() -> text(activity, R.id.timer_minute).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The next ring worked out apart from the app: the first time after now on an allowed day. */
    private static Calendar nextRing(int hour, int minute, Set<Integer> days) {
        Calendar next = Calendar.getInstance();
        // Starts from today at the given hour and minute with zero seconds and milliseconds, to
        // match a whole-minute trigger time.
        next.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE), hour, minute, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Steps one day at a time while the time is already past or the weekday is not allowed. An
        // empty set allows any day. For example, on a Tuesday at 08:00, 7:05 with Monday and
        // Friday gives Wednesday, then Thursday, then Friday at 7:05.
        while (next.before(Calendar.getInstance()) || !days.isEmpty() && !days.contains(next.get(Calendar.DAY_OF_WEEK))) {
            next.add(Calendar.DATE, 1);
        }
        return next;
    }

    private static String status(String time, Calendar next) {
        // Counts whole calendar days between today and the ring date. Calendar months start at 0,
        // so one is added for LocalDate.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DATE)));
        // 0 gives "today" and 1 gives "tomorrow". Anything later is written as a date, such as "05
        // Fri Mar 2027" in the default locale.
        String day = days == 0 ? "today" : days == 1 ? "tomorrow" : new SimpleDateFormat("dd EEE MMM yyyy").format(next.getTime());
        return "Alarm set for " + day + " at " + time;
    }

    @Test
    public void newAlarmListsTheMediaAppsAndStartsAtFullVolume() {
        installApps();
        Activity activity = open(null);
        Spinner spinner = activity.findViewById(R.id.app_spinner);
        // The spinner's selected view appears only after the app list has loaded, so the checks
        // below wait for it.
        TestUtil.await(() -> spinner.getSelectedView() != null);

        assertTrue(spinner.isEnabled());
        assertEquals(3, spinner.getCount());
        for (int i = 0; i < 3; i++) {
            // The asserted order puts the empty-labelled package first.
            assertEquals(Arrays.asList("com.blank", "com.bee", "com.zed").get(i), ((StringPair) spinner.getItemAtPosition(i)).getKey());
        }
        spinner.setSelection(1);
        // Child 1 of a row is its label and child 0 its icon. Both are waited for, because they
        // are filled after the selection changes.
        TestUtil.await(() -> "Bee".contentEquals(((TextView) ((ViewGroup) spinner.getSelectedView()).getChildAt(1)).getText()));
        TestUtil.await(() -> ((ImageView) ((ViewGroup) spinner.getSelectedView()).getChildAt(0)).getDrawable() != null);
        // A row asked for directly from the adapter has never been laid out. Running its pending
        // bindings by hand shows that the binding alone sets the icon.
        View unlaidRow = spinner.getAdapter().getView(2, null, spinner);
        DataBindingUtil.getBinding(unlaidRow).executePendingBindings();
        assertNotNull("a row bound before its layout shows the icon", ((ImageView) ((ViewGroup) unlaidRow).getChildAt(0)).getDrawable());

        assertEquals("15", text(activity, R.id.target_volume));
        // The default time 00:00 shows in 12-hour form as 12 with AM.
        assertEquals("12", text(activity, R.id.timer_hour));
        assertEquals("00", text(activity, R.id.timer_minute));
        assertEquals("AM", text(activity, R.id.timer_am_pm));
        assertEquals(app.getString(R.string.set_alarm), text(activity, R.id.timer_set_alarm));
        assertEquals(app.getString(R.string.no_alarm_set), text(activity, R.id.timer_next_alarm_status));
    }

    @Test
    public void withoutMediaAppsTheSpinnerIsDisabledAndTheWarningNamesNoApp() {
        Activity activity = open(null);
        assertFalse(activity.findViewById(R.id.app_spinner).isEnabled());
        click(activity, R.id.timer_set_alarm);
        // With no app selectable, the warning text contains "Unknown" where an app name would be.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Unknown"));
    }

    @Test
    public void savedAlarmShowsItsSettingsAndNextRing() {
        installApps();
        Alarm alarm = save(7, 5, true, true, Calendar.MONDAY, Calendar.FRIDAY);
        Activity activity = open(alarm.getId());
        Spinner spinner = activity.findViewById(R.id.app_spinner);
        // Position 2 is com.zed, the package every alarm from save() uses.
        TestUtil.await(() -> spinner.getSelectedItemPosition() == 2);

        assertEquals("07", text(activity, R.id.timer_hour));
        assertEquals("05", text(activity, R.id.timer_minute));
        assertTrue(((CompoundButton) activity.findViewById(R.id.timer_recurring_switch)).isChecked());
        RecyclerView days = activity.findViewById(R.id.day_list);
        assertEquals(View.VISIBLE, days.getVisibility());
        TestUtil.await(() -> days.getChildCount() == 7);
        for (int i = 0; i < 7; i++) {
            // Row i stands for Calendar weekday i + 1, so Monday (2) is row 1 and Friday (6) is
            // row 5.
            assertEquals(i == 1 || i == 5, ((CompoundButton) days.getChildAt(i)).isChecked());
        }
        assertEquals("Sun", ((CompoundButton) days.getChildAt(0)).getText().toString());
        assertEquals("6", text(activity, R.id.target_volume));
        assertEquals(app.getString(R.string.cancel_alarm), text(activity, R.id.timer_set_alarm));
        // The status must give the next Monday or Friday at 7:05, worked out by nextRing and
        // status rather than by the app.
        assertEquals(status("07:05 AM", nextRing(7, 5, alarm.getRecurringDays())), text(activity, R.id.timer_next_alarm_status));
    }

    @Test
    public void disabledOneOffAlarmIn24HourModeAndAnUnknownIdReturnNothing() {
        installApps();
        // With the system clock set to 24-hour time, the hour reads 19 and the AM/PM view is
        // hidden.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Activity activity = open(save(19, 30, false, false, Calendar.MONDAY).getId());

        assertEquals("19", text(activity, R.id.timer_hour));
        assertEquals(View.GONE, activity.findViewById(R.id.timer_am_pm).getVisibility());
        assertFalse(((CompoundButton) activity.findViewById(R.id.timer_recurring_switch)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.day_list).getVisibility());
        // A disabled alarm offers setting, not cancelling, and reports that no alarm is set even
        // though it has a stored time.
        assertEquals(app.getString(R.string.set_alarm), text(activity, R.id.timer_set_alarm));
        assertEquals(app.getString(R.string.no_alarm_set), text(activity, R.id.timer_next_alarm_status));

        // Id 999 is taken as unsaved. This editor is built without open(), and the test waits only
        // for the spinner adapter instead of the minute text.
        Intent intent = new Intent(app, AlarmActivity.class).putExtra("id", 999L);
        Activity unknown = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        Spinner spinner = unknown.findViewById(R.id.app_spinner);
        TestUtil.await(() -> spinner.getAdapter() != null);
        click(unknown, R.id.timer_set_alarm);
        unknown.onBackPressed();
        // For an id with no stored alarm, back after a click on set still returns RESULT_CANCELED
        // and closes the editor.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void changesOfASavedAlarmAreWrittenAtOnce() {
        installApps();
        long id = save(7, 5, false, true, Calendar.MONDAY).getId();
        Activity activity = open(id);
        Spinner spinner = activity.findViewById(R.id.app_spinner);
        TestUtil.await(() -> spinner.getSelectedItemPosition() == 2);

        // Tapping the time area opens a time picker that starts at the stored 7:05.
        click(activity, R.id.timer_container);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, shadowOf(picker).getHourOfDay());
        assertEquals(5, shadowOf(picker).getMinute());
        picker.updateTime(21, 45);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // 21:45 shows as 09 PM, and the store is polled because the write runs off the main
        // thread.
        assertEquals("09", text(activity, R.id.timer_hour));
        assertEquals("PM", text(activity, R.id.timer_am_pm));
        TestUtil.await(() -> stored(id).getHour() == 21 && stored(id).getMinute() == 45);

        RecyclerView days = activity.findViewById(R.id.day_list);
        TestUtil.await(() -> days.getChildCount() == 7);
        // Row 3 is Wednesday (4), which joins the stored Monday.
        days.getChildAt(3).performClick();
        TestUtil.await(() -> stored(id).getRecurringDays().equals(new HashSet<>(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY))));

        // One left key press lowers the seek bar by one step, from 6 to 5.
        activity.findViewById(R.id.target_volume_seek).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("5", text(activity, R.id.target_volume));
        TestUtil.await(() -> stored(id).getTargetVolume() == 5);

        // Index 1 is com.bee in the listed order.
        spinner.setSelection(1);
        TestUtil.await(() -> "com.bee".equals(stored(id).getPackageName()));

        click(activity, R.id.timer_recurring_switch);
        assertEquals(View.GONE, days.getVisibility());
        TestUtil.await(() -> !stored(id).isRecurring());
        // None of these edits of a disabled alarm shows a toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void settingANewAlarmWarnsThenSavesSchedulesTheEarliestAndTells() {
        installApps();
        Alarm other = save(23, 59, true, false);
        Activity activity = open(null);
        Spinner spinner = activity.findViewById(R.id.app_spinner);
        TestUtil.await(() -> spinner.getSelectedView() != null);
        spinner.setSelection(1);
        click(activity, R.id.timer_recurring_switch);
        // The new alarm is not stored yet; only the alarm saved at the start of the test exists.
        assertEquals(1, all().size());

        click(activity, R.id.timer_set_alarm);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("Bee"));
        // The positive button of the warning, which names the chosen app, goes on to set the
        // alarm.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestUtil.await(() -> ShadowToast.getLatestToast() != null);
        // The new alarm is the second row, after the one saved at the start of the test.
        Alarm saved = all().get(1);
        assertTrue(saved.isEnabled() && saved.isRecurring());
        assertEquals("com.bee", saved.getPackageName());
        // A new alarm keeps the default 00:00, written as 12:00 AM, and the toast and the status
        // line must both show the same text.
        String status = status("12:00 AM", nextRing(0, 0, saved.getRecurringDays()));
        assertEquals(status, ShadowToast.getTextOfLatestToast());
        assertEquals(status, text(activity, R.id.timer_next_alarm_status));
        assertEquals(app.getString(R.string.cancel_alarm), text(activity, R.id.timer_set_alarm));

        Calendar mine = nextRing(0, 0, saved.getRecurringDays());
        Calendar theirs = nextRing(23, 59, other.getRecurringDays());
        ShadowAlarmManager.ScheduledAlarm next = alarmManager.getNextScheduledAlarm();
        // Only the earlier of the two enabled alarms is in the alarm manager, and its
        // PendingIntent carries that alarm's id.
        assertEquals(Math.min(mine.getTimeInMillis(), theirs.getTimeInMillis()), next.triggerAtTime);
        assertEquals(mine.before(theirs) ? saved.getId() : other.getId(), shadowOf(next.operation).getSavedIntent().getLongExtra("id", -1));
    }

    @Test
    public void dontShowSetsTheAlarmAndHidesTheWarningForLater() {
        installApps();
        click(open(null), R.id.timer_set_alarm);
        // The neutral button sets the alarm and turns the warning off for later editors too. The
        // first listed app, com.blank, is stored because the default selection is kept.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestUtil.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(all().get(0).isEnabled());
        assertEquals("com.blank", all().get(0).getPackageName());

        ShadowAlertDialog.reset();
        click(open(null), R.id.timer_set_alarm);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Both editors stored an enabled alarm, the second one without showing a dialog.
        TestUtil.await(() -> AlarmRepository.getEnabledAlarms().blockingFirst().size() == 2);
    }

    @Test
    public void cancelTurnsTheAlarmOffAndSettingItAgainNeedsNoWarning() {
        installApps();
        long id = save(7, 5, true, false).getId();
        // The alarm is scheduled first, so the cancel below has something to remove from the alarm
        // manager.
        AlarmScheduler.scheduleNextAlarm(app).blockingFirst();
        Activity activity = open(id);

        click(activity, R.id.timer_set_alarm);
        assertEquals(app.getString(R.string.no_alarm_set), text(activity, R.id.timer_next_alarm_status));
        assertEquals(app.getString(R.string.set_alarm), text(activity, R.id.timer_set_alarm));
        assertEquals(app.getString(R.string.alarm_cancelled), ShadowToast.getTextOfLatestToast());
        // Cancelling both disables the stored row and clears the alarm manager.
        TestUtil.await(() -> !stored(id).isEnabled() && alarmManager.getNextScheduledAlarm() == null);

        // Setting the alarm again after a cancel shows no warning and schedules it again.
        click(activity, R.id.timer_set_alarm);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestUtil.await(() -> alarmManager.getNextScheduledAlarm() != null);
        assertTrue(stored(id).isEnabled());
    }

    @Test
    public void cancelDuringASlowWriteSetsTheAlarmNotAgain() throws InterruptedException {
        long id = save(7, 5, true, false).getId();
        Activity activity = open(id);
        // The writable database is opened directly, so a transaction can be held from the test
        // thread.
        SupportSQLiteDatabase db = App.getInstance().getDatabase().getOpenHelper().getWritableDatabase();
        // a second reader keeps the table observed, so Room's reads need not wait for a writer
        Disposable watch = App.getInstance().getDatabase().alarmDao().getAllAlarms().subscribe();
        db.beginTransaction(); // holds the editor's write back, as a slow disk would
        click(activity, R.id.timer_set_alarm);
        // The click happens while the transaction blocks the editor's write, and the sleep keeps
        // that write waiting a little longer.
        Thread.sleep(300);
        db.endTransaction();

        // After the write goes through, the alarm ends up disabled with nothing scheduled, so the
        // late write does not bring the alarm back.
        TestUtil.await(() -> !stored(id).isEnabled());
        assertNull(alarmManager.getNextScheduledAlarm());
        // Disposing the extra reader stops Room's table observer from running into later tests.
        watch.dispose();
    }

    @Test
    public void backReturnsTheIdOfACancelledAlarmAndNothingForANewOne() {
        long id = save(7, 5, true, false).getId();
        Activity activity = open(id);
        click(activity, R.id.timer_set_alarm);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back returns RESULT_OK with the id of an alarm that was just cancelled.
        assertEquals(id, shadowOf(activity).getResultIntent().getLongExtra("id", -1));

        Activity created = open(null);
        created.onBackPressed();
        // A new editor closed at once sets no result intent.
        assertNull(shadowOf(created).getResultIntent());
    }

    @Test
    public void toolbarUpReturnsTheIdOfAnEnabledAlarm() {
        long id = save(7, 5, true, false).getId();
        Activity activity = open(id);
        // The home item acts like back: it returns the id and finishes the editor.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getLongExtra("id", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayChangesRescheduleAnEnabledAlarmOnlyWhenTheNextRingMoves() {
        // in1 is tomorrow's weekday. The stored alarm recurs three days from now, and day then
        // moves on to four days from now. For example, from a Monday: Tuesday, then Thursday
        // stored, then Friday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        int in1 = day.get(Calendar.DAY_OF_WEEK);
        day.add(Calendar.DATE, 2);
        long id = save(12, 0, true, true, day.get(Calendar.DAY_OF_WEEK)).getId();
        day.add(Calendar.DATE, 1);
        Activity activity = open(id);
        RecyclerView days = activity.findViewById(R.id.day_list);
        TestUtil.await(() -> days.getChildCount() == 7);

        // Adding the later weekday leaves the next ring on the stored day, so this change must not
        // reschedule or show a toast.
        days.getChildAt(day.get(Calendar.DAY_OF_WEEK) - 1).performClick();
        TestUtil.await(() -> stored(id).getRecurringDays().size() == 2);
        stored(id); // one more read, so the save's callback is queued before the next save replaces it
        // One more idle of the main looper lets the queued callback of the first save run before
        // the next click.
        TestUtil.await(() -> true);
        // Adding tomorrow's weekday moves the next ring to tomorrow at noon, which must reschedule
        // and show a toast.
        days.getChildAt(in1 - 1).performClick();
        TestUtil.await(() -> ShadowToast.getLatestToast() != null);
        // A single toast in total shows that the first day change showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Alarm set for tomorrow at 12:00 PM", text(activity, R.id.timer_next_alarm_status));
        assertEquals(nextRing(12, 0, Collections.singleton(in1)).getTimeInMillis(), alarmManager.getNextScheduledAlarm().triggerAtTime);
    }
}
