/*
 * Binds each @BindView field of AlarmFragment to its view by id in the inflated layout, and clears
 * those fields again on unbind. The lookups throw if a required view is missing or has the wrong
 * type, and the quoted field name appears in the error message. The binding keeps a reference to
 * the fragment only until unbind runs.
 */
package com.fendetix.podalarm.ui.alarm;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.podalarm.R;

public class AlarmFragment_ViewBinding implements Unbinder {
    private AlarmFragment fragment;

    /**
     * Every field the fragment touches in onViewCreated must be assigned here first, so a layout
     * lacking one of these ids fails during binding rather than later.
     */
    public AlarmFragment_ViewBinding(AlarmFragment alarmFragment, View view) {
        this.fragment = alarmFragment;
        alarmFragment.appSpinner = Utils.findRequiredViewAsType(view, R.id.app_spinner, "field 'appSpinner'", AppCompatSpinner.class);
        alarmFragment.dayList = Utils.findRequiredViewAsType(view, R.id.day_list, "field 'dayList'", RecyclerView.class);
        alarmFragment.recurringSwitch = Utils.findRequiredViewAsType(view, R.id.timer_recurring_switch, "field 'recurringSwitch'", SwitchCompat.class);
        alarmFragment.nextAlarmStatus = Utils.findRequiredViewAsType(view, R.id.timer_next_alarm_status, "field 'nextAlarmStatus'", TextView.class);
        // timerContainer is declared as a plain View, so it is looked up without a type check.
        alarmFragment.timerContainer = Utils.findRequiredView(view, R.id.timer_container, "field 'timerContainer'");
        alarmFragment.hours = Utils.findRequiredViewAsType(view, R.id.timer_hour, "field 'hours'", TextView.class);
        alarmFragment.mins = Utils.findRequiredViewAsType(view, R.id.timer_minute, "field 'mins'", TextView.class);
        alarmFragment.amPm = Utils.findRequiredViewAsType(view, R.id.timer_am_pm, "field 'amPm'", TextView.class);
        alarmFragment.setAlarmBtn = Utils.findRequiredViewAsType(view, R.id.timer_set_alarm, "field 'setAlarmBtn'", Button.class);
        alarmFragment.targetVolumeLabel = Utils.findRequiredViewAsType(view, R.id.target_volume, "field 'targetVolumeLabel'", TextView.class);
        alarmFragment.targetVolumeSeek = Utils.findRequiredViewAsType(view, R.id.target_volume_seek, "field 'targetVolumeSeek'", AppCompatSeekBar.class);
        alarmFragment.footerMore = Utils.findRequiredViewAsType(view, R.id.footer_more, "field 'footerMore'", TextView.class);
        alarmFragment.footerPrivacyPolicy = Utils.findRequiredViewAsType(view, R.id.footer_privacy_policy, "field 'footerPrivacyPolicy'", TextView.class);
        alarmFragment.footerVersion = Utils.findRequiredViewAsType(view, R.id.footer_version, "field 'footerVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        AlarmFragment alarmFragment = this.fragment;
        // Clearing the fragment reference first makes any second unbind call reach the exception
        // below. Nulling the fields drops the fragment's references to the old view hierarchy.
        if (alarmFragment != null) {
            this.fragment = null;
            alarmFragment.appSpinner = null;
            alarmFragment.dayList = null;
            alarmFragment.recurringSwitch = null;
            alarmFragment.nextAlarmStatus = null;
            alarmFragment.timerContainer = null;
            alarmFragment.hours = null;
            alarmFragment.mins = null;
            alarmFragment.amPm = null;
            alarmFragment.setAlarmBtn = null;
            alarmFragment.targetVolumeLabel = null;
            alarmFragment.targetVolumeSeek = null;
            alarmFragment.footerMore = null;
            alarmFragment.footerPrivacyPolicy = null;
            alarmFragment.footerVersion = null;
            return;
        }
        // Reached only when unbind has already run once on this binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
