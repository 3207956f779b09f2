/*
 * Shows the changelog as a list inside the hosting activity. Once its view is built, it asks the
 * presenter to load items from the fragment arguments, and its OK button closes the activity.
 */
package com.fendetix.simplechangelog.ui.changelog;

import android.os.Bundle;
import android.view.View;

import app.common.changelog.R;
import app.list.fragment.SwipeListFragment;
import com.fendetix.simplechangelog.ui.adapter.ChangelogAdapter;

public class ChangelogFragment
    extends SwipeListFragment<ChangelogView, ChangelogPresenter, ChangelogAdapter, Object>
    implements ChangelogView {

  private View okButton;

  /**
   * The loading text serves as the empty message until the presenter hides it after showing the
   * items.
   */
  @Override protected String getEmptyMessage() {
    return getString(R.string.cl_progress_changelog);
  }

  /**
   * Pull to refresh does nothing; the items are loaded once in onViewCreated.
   */
  @Override public void onRefresh() {
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    getPresenter().loadChangelog(getActivity(),getArguments());

    okButton = view.findViewById(R.id.btn_ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.cl_fragment_changelog;
  }

  @Override public ChangelogPresenter createPresenter() {
    return new ChangelogPresenter();
  }

  @Override protected ChangelogAdapter createAdapter() {
    return new ChangelogAdapter(getActivity());
  }
}
