/*
 * Contract for persisting alarms: writes return a new row id or an affected-row count, and reads
 * return Flowables of mapped Alarm objects.
 */
package com.fendetix.podalarm.model.dao;

import io.reactivex.Flowable;

import com.fendetix.podalarm.model.Alarm;

import java.util.List;

public interface AlarmDao {
  long insertAlarm(Alarm alarm);

  int updateAlarm(Alarm alarm);

  int deleteAlarms(List<Alarm> alarm);

  Flowable<Alarm> getAlarm(long id);

  Flowable<List<Alarm>> getAllAlarms();

  Flowable<List<Alarm>> getEnabledAlarms();

}
