/*
 * Feeds a mixed list of title and content items into a loader-based list adapter. Each item class
 * maps to a view type, gets a data-bound row layout and is bound through a matching holder.
 * getSuperItemViewType picks the type from the item's class, and the create and bind methods
 * switch on that number, so all three must stay in step.
 */
package com.fendetix.simplechangelog.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.common.changelog.R;
import app.common.changelog.databinding.ClRowChangelogContentBinding;
import app.common.changelog.databinding.ClRowChangelogTitleBinding;
import app.list.holder.ItemViewHolder;
import app.list.fragment.LoaderAdapter;

public class ChangelogAdapter extends LoaderAdapter<Object, ItemViewHolder> {

  public ChangelogAdapter(Context context) {
    super(context);
  }

  @Override
  protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

    switch (viewType) {
      case 0:
        return createTitleHolder(parent);

      case 1:
        return createContentHolder(parent);

      default:
        break;
    }

    return null;
  }

  @Override
  protected void onBindItem(ItemViewHolder holder, int position, int viewType) {

    // The casts hold only because getSuperItemViewType gives type 1 solely to ContentItem and type
    // 0 solely to TitleItem.
    switch (viewType) {
      case 1:
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        ContentItem contentItem = (ContentItem) getItem(position);
        contentViewHolder.bind(contentItem);
        break;

      case 0:
        TitleViewHolder headerViewHolder = (TitleViewHolder) holder;
        TitleItem titleItem = (TitleItem) getItem(position);
        headerViewHolder.bind(titleItem);
        break;
    }
  }

  @Override
  protected int getSuperItemViewType(int position) {
    Object obj = getItem(position);

    if (obj instanceof TitleItem) {
      return 0;

    } else if (obj instanceof ContentItem) {
      return 1;

    } else {
      // Objects of any other class fall back to the base adapter's type.
      return super.getSuperItemViewType(position);
    }
  }

  private ItemViewHolder createTitleHolder(ViewGroup parent) {
    // The row is inflated with attachToRoot false because the list attaches the row itself.
    ClRowChangelogTitleBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.cl_row_changelog_title,parent,false);
    return new TitleViewHolder(itemBinding);
  }

  private ItemViewHolder createContentHolder(ViewGroup parent) {
    ClRowChangelogContentBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.cl_row_changelog_content,parent,false);
    return new ContentViewHolder(itemBinding);
  }
}
