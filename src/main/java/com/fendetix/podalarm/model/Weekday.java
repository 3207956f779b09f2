/*
 * Represents one weekday for selection. It stores the Calendar day number, a short localized name
 * worked out once when the object is built, and a mutable selected flag.
 */
package com.fendetix.podalarm.model;

import java.util.Calendar;
import java.util.Locale;

public class Weekday {
  private final int dayNumber;
  private final String dayName;
  private boolean selected;

  public Weekday(final int dayOfWeek, boolean isSelected) {
    dayNumber = dayOfWeek;
    selected = isSelected;

    // The display name is fixed when the object is built, so a later change of the default locale
    // is not reflected.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);

    dayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getDayName() {
    return dayName;
  }

  public boolean isSelected() {
    return selected;
  }

  public int getDayNumber() {
    return dayNumber;
  }

}
