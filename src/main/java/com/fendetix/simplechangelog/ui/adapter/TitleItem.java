/*
 * Immutable holder for the changelog title shown as a header row.
 */
package com.fendetix.simplechangelog.ui.adapter;

public class TitleItem {

  public final CharSequence text;

  public TitleItem(CharSequence text) {
    this.text = text;
  }
}
