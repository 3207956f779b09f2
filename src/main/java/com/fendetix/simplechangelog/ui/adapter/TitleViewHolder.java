/*
 * Keeps the title row's binding so that bind can hand a TitleItem to the layout's item variable
 * for display.
 */
package com.fendetix.simplechangelog.ui.adapter;

import app.common.changelog.databinding.ClRowChangelogTitleBinding;
import app.list.holder.ItemViewHolder;

class TitleViewHolder extends ItemViewHolder {

  private final ClRowChangelogTitleBinding binding;

  public TitleViewHolder(ClRowChangelogTitleBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public void bind(TitleItem item) {
    binding.setItem(item);
  }
}
