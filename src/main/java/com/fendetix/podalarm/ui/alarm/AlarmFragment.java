/*
 * Screen for editing one alarm, built on the BaseFragment presenter pattern. After ButterKnife
 * binds the views, onViewCreated wires click listeners, the weekday grid, the footer and the
 * volume slider. Only then does it ask AlarmPresenter to load the alarm whose id comes from
 * the arguments. User actions go to the presenter, which calls back through the AlarmView
 * methods to refill the widgets, so the adapters and listeners must exist before loadAlarm runs.
 * Back navigation reports the alarm id to the caller only when that alarm is saved.
 */
package com.fendetix.podalarm.ui.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.DeviceUtils;
import app.ui.mvp.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.TimeFormatter;
import com.fendetix.podalarm.model.StringPair;
import com.fendetix.podalarm.model.Weekday;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.Calendar;
import java.util.List;

public class AlarmFragment extends BaseFragment<AlarmView, AlarmPresenter> implements AlarmView, View.OnClickListener {
    /**
     * Created fresh in showApps; the spinner's selection listener reads the chosen StringPair from
     * it by position.
     */
    private AppSpinnerAdapter appAdapter;
    @BindView(R.id.timer_am_pm)
    TextView amPm;
    @BindView(R.id.app_spinner)
    AppCompatSpinner appSpinner;
    private DayAdapter dayAdapter;
    @BindView(R.id.day_list)
    RecyclerView dayList;
    @BindView(R.id.footer_more)
    TextView footerMore;
    @BindView(R.id.footer_privacy_policy)
    TextView footerPrivacyPolicy;
    @BindView(R.id.footer_version)
    TextView footerVersion;
    @BindView(R.id.timer_hour)
    TextView hours;
    @BindView(R.id.timer_minute)
    TextView mins;
    @BindView(R.id.timer_next_alarm_status)
    TextView nextAlarmStatus;
    @BindView(R.id.timer_recurring_switch)
    SwitchCompat recurringSwitch;
    @BindView(R.id.timer_set_alarm)
    Button setAlarmBtn;
    @BindView(R.id.target_volume)
    TextView targetVolumeLabel;
    @BindView(R.id.target_volume_seek)
    AppCompatSeekBar targetVolumeSeek;
    @BindView(R.id.timer_container)
    View timerContainer;

    private void setupDayList() {
        // Four-column grid of weekdays, where each tapped day is sent to the presenter's
        // toggleDay.
        this.dayAdapter = new DayAdapter(getActivity());
        this.dayAdapter.setDayClickListener(weekday -> getPresenter().toggleDay(getActivity(), weekday));
        this.dayList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.dayList.setAdapter(this.dayAdapter);
    }

    private void setupFooter() {
        this.footerMore.setMovementMethod(LinkMovementMethod.getInstance());
        this.footerMore.setAutoLinkMask(Linkify.ALL);
        this.footerMore.setLinksClickable(true);
        this.footerPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        this.footerPrivacyPolicy.setAutoLinkMask(Linkify.ALL);
        this.footerPrivacyPolicy.setLinksClickable(true);
        this.footerVersion.setText(getString(R.string.footer_version_details, "1.0.2", 18));
    }

    private void setupTargetVolume() {
        // Seek range runs from 0 to the maximum volume of STREAM_MUSIC. setMin exists
        // only from Oreo on, so older devices still allow 0, while newer ones give a range such as
        // 1..15.
        int streamMaxVolume = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.targetVolumeSeek.setMax(streamMaxVolume);
        if (DeviceUtils.isOreoOrLater()) {
            this.targetVolumeSeek.setMin(1);
        }
        this.targetVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including ones made by showTargetVolume. Only
                // changes made by the user reach the presenter, so redisplaying a value never
                // feeds back into it.
                AlarmFragment.this.targetVolumeLabel.setText(String.valueOf(progress));
                if (fromUser) {
                    AlarmFragment.this.getPresenter().setTargetVolume(AlarmFragment.this.getActivity(), progress);
                }
            }
        });
    }

    private void setupListeners() {
        this.timerContainer.setOnClickListener(this);
        this.recurringSwitch.setOnClickListener(this);
        this.setAlarmBtn.setOnClickListener(this);
        // The checked listener also fires when showRecurring calls setChecked, so the day grid
        // is shown or gone for both taps and presenter updates. The separate click
        // listener handles taps only.
        this.recurringSwitch.setOnCheckedChangeListener((button, isChecked) -> this.dayList.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        this.appSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter most recently built in showApps.
                AlarmFragment.this.getPresenter().setApp(AlarmFragment.this.getActivity(), AlarmFragment.this.appAdapter.getItem(position));
            }
        });
    }

    private void showTimePicker() {
        Calendar alarmTime = getPresenter().getAlarmTime();
        // The picker starts at the alarm's HOUR_OF_DAY and MINUTE, takes a dark or light
        // style from the repository setting, and reports the chosen time to the presenter's
        // setTime.
        TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(), AlarmRepository.isDarkTheme(getActivity()) ? R.style.DatePickerDark : R.style.DatePicker, (picker, hour, minute) -> getPresenter().setTime(getActivity(), hour, minute), alarmTime.get(Calendar.HOUR_OF_DAY), alarmTime.get(Calendar.MINUTE), TimeFormatter.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    @Override
    public void showPlaybackWarning(String label) {
        // Both buttons call toggleAlarm with true, and "don't show" also hides the warning first.
        // Dismissing the dialog any other way leaves the alarm untouched.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_playback_warning_title).setMessage(getString(R.string.dialog_playback_warning_text, label)).setNeutralButton(R.string.dialog_dont_show, (dialog, which) -> {
            AlarmRepository.hideWarning(getActivity());
            getPresenter().toggleAlarm(getActivity(), true);
        }).setPositiveButton(R.string.dialog_positive, (dialog, which) -> getPresenter().toggleAlarm(getActivity(), true)).show();
    }

    @Override
    public boolean isBackHandled() {
        // A result of RESULT_OK carrying the id is set for any saved alarm, so the list
        // reloads its row; for an unsaved one no result is set before the default back handling.
        if (getPresenter().getAlarm() != null && getPresenter().getAlarm().isSaved()) {
            Intent intent = new Intent();
            intent.putExtra("id", getPresenter().getAlarm().getId());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        return super.isBackHandled();
    }

    @Override
    public void showDays(List<Weekday> list) {
        this.dayAdapter.setDays(list);
    }

    @Override
    public void showApps(List<StringPair> list) {
        this.appAdapter = new AppSpinnerAdapter(getActivity(), list);
        this.appSpinner.setAdapter(this.appAdapter);
    }

    @Override
    public void showTargetVolume(int progress) {
        this.targetVolumeSeek.setProgress(progress);
    }

    @Override
    public void scrollToApp(int position) {
        this.appSpinner.setSelection(position);
    }

    @Override
    public void showEmpty() {
        this.appSpinner.setEnabled(false);
    }

    @Override
    public void showCancelled() {
        // Passing nulls makes showDetails take its empty branch, so the status reads "no alarm
        // set" before the cancellation toast.
        showDetails(null, null);
        Toast.makeText(getActivity(), R.string.alarm_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in setupListeners route here; any other id is ignored.
        switch (view.getId()) {
            case R.id.timer_container:
                showTimePicker();
                return;
            case R.id.timer_recurring_switch:
                getPresenter().setRecurring(getActivity(), ((SwitchCompat) view).isChecked());
                return;
            case R.id.timer_set_alarm:
                // Passes false, while the warning dialog in showPlaybackWarning passes true when it
                // calls toggleAlarm.
                getPresenter().toggleAlarm(getActivity(), false);
                return;
            default:
                return;
        }
    }

    @Override
    public void showDetails(String date, String time) {
        // If either the date or the time is null or empty, the no-alarm text is shown instead of a
        // half-filled message.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            this.nextAlarmStatus.setText(R.string.no_alarm_set);
            return;
        }
        this.nextAlarmStatus.setText(getString(R.string.alarm_set_success, date, time));
    }

    @Override
    public AlarmPresenter createPresenter() {
        return new AlarmPresenter();
    }

    @Override
    public void showRecurring(boolean checked) {
        this.recurringSwitch.setChecked(checked);
    }

    @Override
    public void showTime(String hour, String minute, String amPmText) {
        this.hours.setText(hour);
        this.mins.setText(minute);
        // An empty marker, as in 24-hour display, hides the AM/PM view instead of leaving
        // stale text visible.
        if (!TextUtils.isEmpty(amPmText)) {
            this.amPm.setText(amPmText);
            this.amPm.setVisibility(View.VISIBLE);
            return;
        }
        this.amPm.setVisibility(View.GONE);
    }

    @Override
    public void showToggle(String text, boolean active) {
        this.setAlarmBtn.setText(text);
        // The active state gets the red background; inactive gets green.
        this.setAlarmBtn.setBackgroundResource(active ? R.drawable.red_btn_bg : R.drawable.green_btn_bg);
    }

    @Override
    public void showTimeText(String date, String time) {
        Toast.makeText(getActivity(), getString(R.string.alarm_set_success, date, time), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        setupListeners();
        setupDayList();
        setupFooter();
        setupTargetVolume();
        // Without arguments or an "id" entry the presenter receives -1.
        long id = -1;
        if (getArguments() != null) {
            id = getArguments().getLong("id", -1L);
        }
        getPresenter().loadAlarm(getActivity(), id);
    }
}
