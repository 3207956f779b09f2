/*
 * Immutable holder for one changelog line shown as a content row.
 */
package com.fendetix.simplechangelog.ui.adapter;

public class ContentItem {
  public final CharSequence text;

  public ContentItem(CharSequence text) {
    this.text = text;
  }
}
