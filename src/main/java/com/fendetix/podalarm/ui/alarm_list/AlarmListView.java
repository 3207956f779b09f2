/*
 * Adds to the list contract the calls for removing deleted alarms, showing one reloaded alarm and
 * showing the no-alarms message.
 */
package com.fendetix.podalarm.ui.alarm_list;

import app.list.fragment.ListContract;

import com.fendetix.podalarm.model.Alarm;

import java.util.List;

interface AlarmListView extends ListContract<Alarm> {

    void removeAlarms(List<Alarm> alarms);

    void showAlarm(Alarm alarm);

    void showNoAlarms();
}
