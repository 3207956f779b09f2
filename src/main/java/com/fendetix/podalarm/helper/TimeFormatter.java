/*
 * Formats Calendar values into the date, time and day labels shown in the app, following the
 * device's 12 or 24 hour setting. formatDayLabel and formatDateTime are built from the smaller
 * helpers. The today and tomorrow checks compare against the current system time on each call.
 */
package com.fendetix.podalarm.helper;

import android.content.Context;
import android.text.format.DateFormat;

import com.fendetix.podalarm.R;

import java.util.Calendar;

public class TimeFormatter
{
  public static boolean is24HourFormat(Context context)
  {
    return DateFormat.is24HourFormat(context);
  }

  public static String formatDate(Calendar calendar)
  {
    DateFormat df = new DateFormat();
    return df.format("dd EEE MMM yyyy", calendar).toString();
  }

  public static String formatTime(Context context, Calendar calendar)
  {
    DateFormat df = new DateFormat();
    // In 12 hour mode 14:05 becomes 02:05, and the AM/PM marker is left to formatAmPm.
    return df.format(is24HourFormat(context) ? "HH:mm" : "hh:mm", calendar).toString();
  }

  public static boolean isPast(Calendar calCompare)
  {
    Calendar calNow = Calendar.getInstance();
    return calCompare.before(calNow);
  }

  public static String formatDateTime(Context context, Calendar t)
  {
    // The marker is appended with no space, so on a 12 hour device the time part reads 02:05PM.
    return formatDate(t) + " - " + formatTime(context, t) + (is24HourFormat(context) ? "" : formatAmPm(t));
  }

  /**
   * month is zero-based like Calendar.MONTH, so January is 0.
   */
  public static boolean isToday(int year, int month, int day)
  {
    Calendar calNow = Calendar.getInstance();
    return (calNow.get(Calendar.YEAR) == year && calNow.get(Calendar.MONTH) == month && calNow.get(Calendar.DAY_OF_MONTH) == day);
  }

  public static boolean isTomorrow(int year, int month, int day)
  {
    Calendar calNow = Calendar.getInstance();
    // Adding to DAY_OF_YEAR rolls over into the next month and year, so the day after the last day
    // of a year is the first day of the next one.
    calNow.add(Calendar.DAY_OF_YEAR, 1);
    return (calNow.get(Calendar.YEAR) == year && calNow.get(Calendar.MONTH) == month && calNow.get(Calendar.DAY_OF_MONTH) == day);
  }

  public static String formatMinutes(Calendar calendar)
  {
    DateFormat df = new DateFormat();
    return df.format("mm", calendar).toString();
  }

  public static String formatDayLabel(Context context, Calendar selectedDate)
  {
    String label;

    int year = selectedDate.get(Calendar.YEAR);
    int month = selectedDate.get(Calendar.MONTH);
    int day = selectedDate.get(Calendar.DAY_OF_MONTH);

    // Today is checked before tomorrow, and any other day falls back to the full date.
    if (isToday(year, month, day))
      label = context.getString(R.string.today);
    else if (isTomorrow(year, month, day))
      label = context.getString(R.string.tomorrow);
    else
      label = formatDate(selectedDate);
    return label;
  }

  public static String formatAmPm(Calendar calendar)
  {
    DateFormat df = new DateFormat();
    return df.format("a", calendar).toString();
  }

  public static String formatHour(Context context, Calendar calendar)
  {
    DateFormat df = new DateFormat();
    return df.format(is24HourFormat(context) ? "HH" : "hh", calendar).toString();
  }
}
