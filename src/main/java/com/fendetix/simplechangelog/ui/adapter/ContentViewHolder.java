/*
 * Keeps the content row's binding so that bind can hand a ContentItem to the layout's item
 * variable for display.
 */
package com.fendetix.simplechangelog.ui.adapter;

import app.common.changelog.databinding.ClRowChangelogContentBinding;
import app.list.holder.ItemViewHolder;

class ContentViewHolder extends ItemViewHolder {

  private final ClRowChangelogContentBinding binding;

  public ContentViewHolder(ClRowChangelogContentBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public void bind(ContentItem item) {
    binding.setItem(item);
  }
}
