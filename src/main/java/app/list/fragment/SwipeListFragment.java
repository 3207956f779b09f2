/*
 * Base fragment for a paged, pull-to-refresh list: once its view exists it binds the views,
 * installs the adapter and layout manager, and wires a scroll listener and the refresh layout. The
 * presenter feeds batches through showItems; during a refresh the list is rebuilt, otherwise the
 * batch is appended, and a non-empty batch arms the loadingMore flag that the scroll listener
 * spends on one onLoadMore call. A shared progress container shows the empty message or an error,
 * and refreshEnabled records whether swipe is turned back on once content is shown.
 */
package app.list.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collection;

import app.R;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.BasePresenter;

public abstract class SwipeListFragment<NV extends ListContract<T>, P extends BasePresenter<NV>, A extends LoaderAdapter, T>
        extends BaseFragment<NV, P> implements ListContract<T>, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    View         progressContainer;
    ProgressBar  progressBar;
    TextView     progressLabel;
    SwipeRefreshLayout swipeRefreshLayout;
    private A adapter;
    /**
     * Set by a non-empty batch and cleared when a load-more request fires, so one batch yields at
     * most one request.
     */
    private boolean loadingMore;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Kept separately because showEmpty disables the layout and hideEmpty turns it back on only
     * when this is true.
     */
    private boolean refreshEnabled;

    private void setupRecyclerView() {
        adapter = createAdapter();

        final RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Scroll paging needs LinearLayoutManager's visible-position queries, so other layout
        // managers get no load-more.
        if (layoutManager instanceof LinearLayoutManager) {
            // A subclass that implements OnLoadMoreListener is the one asked for more items.
            if (this instanceof OnLoadMoreListener) {
                loadMoreListener = (OnLoadMoreListener) this;
            }
            final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // Asks the listener for more items once the end of the list is in view
                    if (loadingMore) {
                        if (dy >= 0) {

                            // Example: first visible 15 plus 5 attached children reaches an item
                            // count of 20, so the request fires.
                            if ((llm.findFirstVisibleItemPosition() + llm.getChildCount()) >= llm.getItemCount()
                                && loadMoreListener != null) {

                                // Cleared before the call so later scroll events wait for the next
                                // showItems.
                                loadingMore = false;
                                loadMoreListener.onLoadMore();
                                Log.d(tag, "Scroll to load more triggered..");
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Swipe starts disabled; a subclass turns it on with setRefreshEnabled after
        // onViewCreated.
        setRefreshEnabled(false);
    }

    protected A getAdapter() {
        return adapter;
    }

    protected abstract A createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }


    @Override
    public void showItems(Collection<T> items) {
        if (isRefreshing()) {
            // Refreshing replaces the list; upsertAll adds one at a time, so equal items within
            // the batch collapse to one.
            adapter.clear();
            adapter.upsertAll(items);
        } else {
            adapter.addAll(items);
        }
        // After a batch with items, reaching the end of the list asks for the next one.
        loadingMore = !items.isEmpty();
    }

    @Override
    public void showEmpty() {
        // While refreshing over items already shown, an empty result leaves the old list in place.
        if (!swipeRefreshLayout.isRefreshing() || adapter.isEmpty()) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressLabel.setVisibility(View.VISIBLE);
            progressLabel.setText(getEmptyMessage());

            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    protected abstract String getEmptyMessage();

    @Override
    public void hideEmpty() {
        progressContainer.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);
        if (refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void showError(int resId) {
        showErrorMessage(resId);
    }

    public void showErrorMessage(
            int errorRes) {
        // Hiding first also clears the refresh spinner; swipe is then enabled regardless of
        // refreshEnabled.
        hideEmpty();

        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLabel.setVisibility(View.VISIBLE);
        progressLabel.setText(errorRes);

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.list);
        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);
        progressLabel = view.findViewById(R.id.progress_label);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the two setup steps, which both read these fields.
        bindViews(view);
        setupRecyclerView();
        setupSwipeRefresh();
    }
}
