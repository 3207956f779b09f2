package com.fendetix.podalarm.ui.alarm;

import app.ui.mvp.MvpView;

import com.fendetix.podalarm.model.StringPair;
import com.fendetix.podalarm.model.Weekday;

import java.util.List;

/**
 * View contract for the single-alarm screen, driven by AlarmPresenter.
 */
interface AlarmView extends MvpView {

    void showRepeatText(String appLabel);

    void showTimeText(String dayLabel, String timeText);

    void showRingtoneText(String time, String mins, String amPm);

    void showToggle(String s, boolean b);

    void setEnabledState(boolean enabled);

    void showDetails(String dayLabel, String timeText);

    void showDays(List<Weekday> weekdays);

    void showApps(List<StringPair> apps);

    /**
     * Receives the alarm's target volume, despite the name.
     */
    void showHour(int targetVolume);

    void scrollToApp(int i);

    void showEmpty();

    void showSaved();
}
