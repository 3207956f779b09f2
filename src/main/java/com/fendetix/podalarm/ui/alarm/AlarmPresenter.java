/*
 * Drives the alarm edit screen: loadAlarm first loads and sorts the installed apps, then fetches
 * or creates the alarm, keeps it in the alarm field and pushes its volume, days, toggle, repeat
 * flag and time to the AlarmView. The setter methods change that shared alarm in place and, when
 * isSaved() is true, persist it through saveAlarm. saveAlarm keeps only the newest save
 * subscription, then refreshes the shown schedule or cancels the alarm and schedules the next one.
 * Every public method except loadAlarm reads the alarm field, so they need loadAlarm to have
 * delivered it first.
 */
package com.fendetix.podalarm.ui.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import app.ui.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.fendetix.podalarm.AlarmScheduler;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.AppInfoHelper;
import com.fendetix.podalarm.helper.TimeFormatter;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.model.StringPair;
import com.fendetix.podalarm.model.Weekday;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

class AlarmPresenter extends BasePresenter<AlarmView> {

    /**
     * Sunday-first order; showDayChecks builds one Weekday per entry in this order, so the view
     * gets all seven days starting with Sunday.
     */
    private static final int[] DAYS_OF_WEEK = new int[] {
            Calendar.SUNDAY, Calendar.MONDAY,
            Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY};

    /**
     * Null until loadAlarm's fetch emits; it is assigned before that chain moves to the main
     * thread, where the other methods read and change it.
     */
    private Alarm alarm;
    /**
     * Kept so the next saveAlarm call can dispose an unfinished save; a disposed save skips its
     * scheduling step.
     */
    private Disposable saveSubscription;

    /**
     * Enabled alarms get the cancel text with active true, disabled ones the set text with active
     * false.
     */
    private void updateToggle(Context context) {
        getView().showToggle(context.getString(getAlarm().isEnabled() ? R.string.cancel_alarm
                : R.string.set_alarm), getAlarm().isEnabled());
    }

    private void showRepeat() {
        getView().showRecurring(getAlarm().isRecurring());
    }

    /**
     * Displays the alarm corresponding to the passed id, or creates a new one if no id is provided.
     */
    public void loadAlarm(Context context, long id) {
        // Apps load first so the fetched alarm's package can be matched against the already sorted
        // list. The alarm field is assigned before selectApp and the subscriber below run, so
        // getAlarm() is non-null inside them.
        loadApps(context).flatMap(
                installedApps -> fetchAlarm(context, id)
                        .subscribeOn(Schedulers.computation())
                        .doOnNext(alarm -> this.alarm = alarm)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(alarm -> selectApp(installedApps, alarm.getPackageName())))
                .doOnNext(alarm -> getView().showTargetVolume(alarm.getTargetVolume()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alarm -> {
                    showDayChecks();

                    // Only a stored alarm updates the toggle here; a new alarm leaves the toggle
                    // as the view already has it.
                    if (alarm.isSaved()) {
                        updateToggle(context);
                    }

                    showRepeat();

                    updateTimeText(context);
                    updateView(context);
                },
                error -> error.printStackTrace());
    }

    /**
     * @return The Alarm object represented by this presenter and the view.
     */
    public Alarm getAlarm() {
        return alarm;
    }

    /**
     * Keeps today's date and the current seconds, replacing only hour and minute; updateTimeText
     * uses it for formatting.
     */
    public Calendar getAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getAlarm().getHour());
        calendar.set(Calendar.MINUTE, getAlarm().getMinute());
        return calendar;
    }

    /**
     * Loads the current alarm's enabled days and displays them in the UI.
     */
    public void showDayChecks() {
        List<Weekday> weekdays = new ArrayList<>();

        // A day is checked when the alarm's recurring set holds its Calendar constant; a set
        // holding only Calendar.MONDAY gives Monday checked and the other six unchecked.
        for (int dayOfWeek : DAYS_OF_WEEK) {
            boolean checked = getAlarm().getRecurringDays().contains(dayOfWeek);
            weekdays.add(new Weekday(dayOfWeek, checked));
        }

        getView().showDays(weekdays);
    }

    private Observable<List<StringPair>> loadApps(Context context) {
        // Both steps run as doOnNext, so they work on the emitted list itself and any return value
        // is dropped. The sorted list then reaches loadAlarm's flatMap, so selectApp's positions
        // match what showApps received.
        return AppInfoHelper.loadInstalledApps(context)
                .doOnNext(AppInfoHelper::removeDuplicates)
                .doOnNext(apps -> Collections.sort(apps, (app1, app2) -> {
                    // Apps without a label are sorted first
                    if (TextUtils.isEmpty(app1.getValue())) {
                        // Two unlabelled apps compare equal; an unlabelled one sorts before a
                        // labelled one, so labels Beta, none, Alpha order as none, Alpha, Beta.
                        return TextUtils.isEmpty(app2.getValue()) ? 0 : -1;
                    }
                    if (TextUtils.isEmpty(app2.getValue())) {
                        return 1;
                    }
                    // Plain String.compareTo is case-sensitive, so uppercase labels sort before
                    // lowercase ones.
                    return app1.getValue().compareTo(app2.getValue());
                }))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(apps -> {
                    if (apps.isEmpty()) {
                        getView().showEmpty();
                    } else {
                        getView().showApps(apps);
                    }
                });
    }

    /**
     * updateTime says whether the schedule must be refreshed after the write; it is false for
     * volume and app changes, which leave the trigger time alone.
     */
    private void saveAlarm(Context context, boolean updateTime) {
        Log.d(tag, "Saving Alarm..");

        // Disposing the previous unfinished save drops its scheduling step, so only the newest
        // change reschedules.
        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            saveSubscription.dispose();
        }

        // Id 0 takes the insert path, any other id the update path.
        boolean newAlarm = getAlarm().getId() == 0;

        Observable<Alarm> observable = newAlarm
                ? AlarmRepository.saveAlarm(getAlarm())
                : AlarmRepository.updateAlarm(getAlarm());

        saveSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(alarm -> {
                    // Enabled with updateTime refreshes the schedule and shown text, disabled with
                    // updateTime cancels and sets the next alarm, and without updateTime nothing
                    // is scheduled.
                    if (getAlarm().isEnabled() && updateTime) {
                        updateNotification(context);
                    } else if (updateTime) {
                        // Only once the write has finished, so the next read no longer sees it enabled.
                        AlarmScheduler.cancelAlarm(context, getAlarm());
                        // Subscribed with no callbacks, so its results and errors are not observed
                        // here.
                        AlarmScheduler.scheduleNextAlarm(context).subscribe();
                    }
                }).subscribe(alarm -> Log.d(tag, "Alarm saved.."),
                        error -> error.printStackTrace());
    }

    private void updateTimeText(Context context) {
        Calendar calendar = getAlarmTime();
        String time = TimeFormatter.formatHour(context, calendar);
        String mins = TimeFormatter.formatMinutes(calendar);
        // amPm is null when the device uses 24-hour format.
        String amPm = TimeFormatter.is24HourFormat(context)
                ? null
                : TimeFormatter.formatAmPm(calendar);

        getView().showTime(time, mins, amPm);
    }

    /**
     * A non-negative id, including 0, is loaded from the repository; a negative id builds a new
     * Alarm whose target volume is the music stream maximum, e.g. 15 on a device where
     * STREAM_MUSIC's maximum is 15.
     */
    private Observable<Alarm> fetchAlarm(Context context, long id) {
        Observable<Alarm> result;
        if (id >= 0) {
            result = AlarmRepository.getAlarm(id);
        } else {
            Alarm alarm = new Alarm();
            AudioManager audioManager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            alarm.setTargetVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            result = Observable.just(alarm);
        }
        return result;
    }

    private void updateNotification(Context context) {
        // The view is updated only once scheduleNextAlarm reports an item that is not pending.
        AlarmScheduler.scheduleNextAlarm(context).observeOn(AndroidSchedulers.mainThread()).subscribe(scheduled -> {
            if (!scheduled.isNull()) {
                String dateText = TimeFormatter.formatDayLabel(context, getAlarm().getCalendar());
                String timeText = getAlarm().getTimeText(context, true);
                getView().showTimeText(dateText, timeText);
                getView().showDetails(dateText, timeText);
            }
        }, error -> error.printStackTrace());
    }

    /**
     * Toggles the current alarm that is displayed in the UI.
     * @param confirmed When true, the alarm is toggled without asking for confirmation first.
     */
    public void toggleAlarm(Context context, boolean confirmed) {
        // Nothing to toggle until loadAlarm has delivered the alarm.
        if (getAlarm() == null) {
            return;
        }

        // First enabling of an unsaved alarm shows a prompt instead of toggling, unless confirmed is
        // true or the warning was hidden.
        if (!getAlarm().isEnabled() && !getAlarm().isSaved() && !confirmed
                && !AlarmRepository.isWarningHidden(context)) {
            // The warning names the target app by the label looked up from the stored package
            // name.
            String appName = AppInfoHelper.getAppLabel(context, getAlarm().getPackageName());
            getView().showPlaybackWarning(appName);
            // Get confirmation
        } else {
            // Flip first, then save with updateTime true, so saveAlarm schedules or cancels
            // according to the new state.
            getAlarm().setEnabled(!getAlarm().isEnabled());
            saveAlarm(context, true);

            // Checked after the flip, so this runs when the alarm has just been turned off; the save
            // cancels it and sets the next one.
            if (!getAlarm().isEnabled()) {
                getView().showCancelled();
            }

            // Runs after the flip, so the button text names the action now available.
            updateToggle(context);
        }
    }

    public void setTargetVolume(Context context, int targetVolume) {
        if (getAlarm() == null) {
            return;
        }

        // The new volume is written only for a stored alarm, with updateTime false; otherwise it
        // stays in memory until toggleAlarm saves.
        getAlarm().setTargetVolume(targetVolume);

        if (getAlarm().isSaved()) {
            saveAlarm(context, false);
        }
    }

    public void setApp(Context context, StringPair installedApp) {
        if (getAlarm() == null) {
            return;
        }

        // Return if the app is unchanged
        boolean skip = !TextUtils.isEmpty(alarm.getPackageName())
                && alarm.getPackageName().equals(installedApp.getKey());

        // An empty current package always takes the chosen app; a package equal to the chosen key
        // is left alone and not saved.
        if (!skip) {
            getAlarm().setPackageName(installedApp.getKey());
            if (getAlarm().isSaved()) {
                // false, since the chosen app does not change the trigger time.
                saveAlarm(context, false);
            }
        }
    }

    public void setRecurring(Context context, boolean recurring) {
        if (getAlarm() == null) {
            return;
        }

        getAlarm().setRecurring(recurring);
        if (getAlarm().isSaved()) {
            // true, because repeating or not can change the next trigger.
            saveAlarm(context, true);
        }
    }

    /**
     * Toggles the desired state for a week day.
     * @param day The day the user toggled, with its new checked state.
     */
    public void toggleDay(Context context, Weekday day) {
        // The next trigger is computed before and after the change, and only their weekdays are
        // compared.
        Calendar originalTrigger = AlarmScheduler.getNextTriggerCalendar(getAlarm());
        boolean dayChanged = true;

        if (day.isSelected()) {
            // The alarm's own day set is changed in place, using Calendar day constants.
            getAlarm().getRecurringDays().add(day.getDayNumber());
        } else {
            getAlarm().getRecurringDays().remove(day.getDayNumber());
        }

        Calendar newTrigger = AlarmScheduler.getNextTriggerCalendar(getAlarm());
        if (getAlarm().isSaved()) {
            // E.g. if getNextTriggerCalendar returns a Monday both before and after, dayChanged
            // becomes false and saveAlarm skips rescheduling; Monday before and Wednesday after
            // keeps it true.
            if (originalTrigger.get(Calendar.DAY_OF_WEEK) == newTrigger.get(Calendar.DAY_OF_WEEK)) {
                dayChanged = false;
            }

            saveAlarm(context, dayChanged);
        }
    }

    /**
     * Scrolls to each position whose key equals the package name, and nowhere when none match; an
     * empty package scrolls to position 0, where the sort puts any unlabelled app.
     */
    private void selectApp(List<StringPair> apps, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Search for the application in the list
            int appCount = apps.size();
            for (int i = 0; i < appCount; i++) {
                StringPair app = apps.get(i);
                if (app.getKey().equals(packageName)) {
                    getView().scrollToApp(i);
                }
            }
        } else {
            getView().scrollToApp(0);
        }
    }

    /**
     * The time text is refreshed either way; only a stored alarm is written and rescheduled.
     */
    public void setTime(Context context, int hour, int minute) {
        getAlarm().setHour(hour);
        getAlarm().setMinute(minute);

        if (getAlarm().isSaved()) {
            saveAlarm(context, true);
        }

        updateTimeText(context);
    }

    /**
     * Enabled alarms show the day label and time from getCalendar(); disabled ones clear the
     * details with nulls.
     */
    public void updateView(Context context) {
        if (getAlarm().isEnabled()) {
            String dateText = TimeFormatter.formatDayLabel(context, getAlarm().getCalendar());
            String timeText = getAlarm().getTimeText(context, true);

            getView().showDetails(dateText, timeText);
        } else {
            getView().showDetails(null, null);
        }
    }
}
