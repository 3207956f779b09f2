package com.fendetix.podalarm.model.dao;

import c.b.d_2;

import com.fendetix.podalarm.model.Alarm;

import java.util.List;

/**
 * Insert returns the new row id; update and delete return how many rows changed.
 */
public interface AlarmDao {
  long insertAlarm(Alarm alarm);

  int updateAlarm(Alarm alarm);

  int deleteAlarms(List<Alarm> alarm);

  d_2<Alarm> getAlarm(long id);

  d_2<List<Alarm>> getAllAlarms();

  d_2<List<Alarm>> getEnabledAlarms();

}
