/*
 * Parcelable changelog holding a version code, a title and its line items, so it can travel in an
 * intent extra from the launcher to the presenter.
 */
package com.fendetix.simplechangelog.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Changelog implements Parcelable{

  private final int versionCode;
  private final String title;
  private final List<LineItem> lineItems;

  public Changelog(int versionCode, String title, List<LineItem> lineItems) {
    this.versionCode = versionCode;
    this.title = title;
    // Copying into a new list means later changes to the caller's list do not reach this
    // changelog.
    this.lineItems = new ArrayList<>();
    this.lineItems.addAll(lineItems);
  }

  public List<LineItem> getLineItems() {
    return lineItems;
  }

  public String getTitle() {
    return title;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Write order is int, string, typed list. The parcel constructor reads the fields back in
   * exactly this order, so both must change together.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.versionCode);
    dest.writeString(this.title);
    dest.writeTypedList(lineItems);
  }

  protected Changelog(Parcel in) {
    this.versionCode = in.readInt();
    this.title = in.readString();
    this.lineItems = in.createTypedArrayList(LineItem.CREATOR);
  }

  public static final Parcelable.Creator<Changelog> CREATOR =
      new Parcelable.Creator<Changelog>() {
        @Override public Changelog createFromParcel(Parcel source) {
          return new Changelog(source);
        }

        @Override public Changelog[] newArray(int size) {
          return new Changelog[size];
        }
      };
}
