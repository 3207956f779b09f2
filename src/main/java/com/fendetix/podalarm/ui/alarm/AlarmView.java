/*
 * Callbacks the alarm edit presenter uses to render one alarm: its time, toggle, repeat flag,
 * weekday checks, app list and volume, its next-trigger text, and the playback warning and
 * cancelled notice.
 */
package com.fendetix.podalarm.ui.alarm;

import app.ui.mvp.MvpView;

import com.fendetix.podalarm.model.StringPair;
import com.fendetix.podalarm.model.Weekday;

import java.util.List;

interface AlarmView extends MvpView {

    void showPlaybackWarning(String appLabel);

    void showTimeText(String dayLabel, String timeText);

    /**
     * amPm is null in 24-hour format.
     */
    void showTime(String time, String mins, String amPm);

    void showToggle(String text, boolean active);

    void showRecurring(boolean recurring);

    void showDetails(String dayLabel, String timeText);

    void showDays(List<Weekday> weekdays);

    void showApps(List<StringPair> apps);

    void showTargetVolume(int targetVolume);

    void scrollToApp(int position);

    void showEmpty();

    void showCancelled();
}
