/*
 * One changelog line with optional SDK bounds, made parcelable so it travels inside a Changelog.
 */
package com.fendetix.simplechangelog.ui.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Our line items to display
 */

public class LineItem implements Parcelable {

  private final CharSequence text;
  /**
   * No setter is shown, so items built with the public constructor keep both bounds at 0, which
   * the presenter reads as showing the line on every SDK.
   */
  private int minSdk;
  private int maxSdk;

  public LineItem(CharSequence text) {
    this.text = text;
  }

  public CharSequence getText() {
    return text;
  }

  public int getMaxSdk() {
    return maxSdk;
  }

  public int getMinSdk() {
    return minSdk;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // TextUtils keeps parcelable spans on the text. The fields are written as text, minSdk,
    // maxSdk, the same order the parcel constructor reads them.
    TextUtils.writeToParcel(this.text, dest, flags);
    dest.writeInt(this.minSdk);
    dest.writeInt(this.maxSdk);
  }

  protected LineItem(Parcel in) {
    this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    this.minSdk = in.readInt();
    this.maxSdk = in.readInt();
  }

  public static final Parcelable.Creator<LineItem> CREATOR =
      new Parcelable.Creator<LineItem>() {
        @Override public LineItem createFromParcel(Parcel source) {
          return new LineItem(source);
        }

        @Override public LineItem[] newArray(int size) {
          return new LineItem[size];
        }
      };
}
