/*
 * Holds one alarm's settings: id, enabled flag, target package name, hour and minute, recurring
 * flag, a set of weekday numbers and a target volume. It also turns those settings into display
 * text with the default locale and TimeFormatter. The next trigger time is computed by
 * AlarmScheduler rather than stored here. Instances are filled through setters, either by the DAO
 * when mapping a database row or by callers before saving.
 */
package com.fendetix.podalarm.model;

import android.content.Context;

import com.fendetix.podalarm.AlarmScheduler;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Alarm {

  /**
   * Zero means the alarm has not been stored yet; isSaved tests for this, and the DAO insert turns
   * 0 into NULL so the database assigns a new key.
   */
  private long id;
  private boolean enabled;

  private String packageName;
  private int hour;
  private int minute;
  private boolean recurring;
  /**
   * The values are used as Calendar.DAY_OF_WEEK numbers by getDaysLabel; an empty set is labelled
   * as daily, whatever the recurring flag says.
   */
  private Set<Integer> recurringDays = new HashSet<>();
  private int targetVolume = 0;

  public void setId(long id) {
    this.id = id;
  }

  public void setRecurring(boolean recurring) {
    this.recurring = recurring;
  }

  public long getId() {
    return id;
  }

  public int getMinute() {
    return minute;
  }

  /**
   * A new Calendar is computed on every call, so the result depends on the current time and is not
   * cached.
   */
  public Calendar getCalendar() {
    return AlarmScheduler.getNextTriggerCalendar(this);
  }

  @Override
  public boolean equals(Object obj) {
    // Equality rests on id alone, so two unsaved alarms (both id 0) compare equal even when their
    // times differ.
    if (obj instanceof Alarm) {
      return ((Alarm) obj).getId() == getId();
    }

    return super.equals(obj);
  }

  public String getPackageName() {
    return packageName;
  }

  public Set<Integer> getRecurringDays() {
    return recurringDays;
  }

  public int getTargetVolume() {
    return targetVolume;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isSaved() {
    return getId() != 0;
  }

  public boolean isRecurring() {
    return recurring;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public int getHour() {
    return hour;
  }

  public void setTargetVolume(int targetVolume) {
    this.targetVolume = targetVolume;
  }

  public void setRecurringDays(Set<Integer> recurringDays) {
    this.recurringDays = recurringDays;
  }

  public void setMinute(int minute) {
    this.minute = minute;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getDaysLabel(Context context) {
    StringBuilder daysText = new StringBuilder();

    if (!getRecurringDays().isEmpty()) {
      // For each of the days that are set, add the day in format of
      // "Mon, Tue, .."
      List<Integer> daysList = new ArrayList<>(getRecurringDays());
      // Sorting gives a fixed weekday order; for example the set {6, 2} becomes [2, 6] and, in an
      // English locale, reads as the every-prefix followed by "Mon, Fri".
      Collections.sort(daysList);
      for (int dayOfWeek : daysList) {
        // The prefix is added only before the first day, which is detected by the builder still
        // being empty; every later day is preceded by a comma.
        if (daysText.length() == 0) {
          daysText.append(context.getString(R.string.recurring_every));
          daysText.append(" ");
        }
        else {
          daysText.append(", ");
        }
        // Only the weekday name is read from this Calendar, so the rest of the date moving when
        // DAY_OF_WEEK is set has no effect on the text.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        daysText.append(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
      }
    }
    else {
      daysText.append(context.getString(R.string.recurring_daily));
    }

    return daysText.toString();
  }

  public void setHour(int hour) {
    this.hour = hour;
  }

  public String getTimeText(Context context, boolean showAmPm) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, getHour());
    cal.set(Calendar.MINUTE, getMinute());
    StringBuilder formatted = new StringBuilder(TimeFormatter.formatTime(context, cal));
    // The AM/PM suffix is added only when the caller asks for it and the device is not in 24-hour
    // mode.
    if (showAmPm && !TimeFormatter.is24HourFormat(context)) {
      formatted.append(" ");
      formatted.append(TimeFormatter.formatAmPm(cal));
    }
    return formatted.toString();
  }

  public String getAmPm() {
    Calendar cal = Calendar.getInstance();
    // Only the hour is set because the hour alone decides AM or PM; for example, hour 13 gives PM.
    cal.set(Calendar.HOUR_OF_DAY, getHour());

    return TimeFormatter.formatAmPm(cal);
  }

  public String getDisplayTitle(Context context) {
    String title = TimeFormatter.formatDayLabel(context, getCalendar());
    // Upper-cases only the first character of the localized day label and leaves the rest as
    // formatted.
    return title.substring(0, 1).toUpperCase() + title.substring(1);
  }
}
