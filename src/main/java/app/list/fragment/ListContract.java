/*
 * Presenter-facing list screen callbacks: show a batch of items, the empty state, or an error.
 */
package app.list.fragment;

import java.util.Collection;

import app.ui.mvp.MvpView;

public interface ListContract<T> extends MvpView {

    void showItems(Collection<T> items);

    void showEmpty();

    void showError(int messageRes);

    void hideEmpty();
}
