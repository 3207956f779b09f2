/*
 * Fragment base for the presenter screens: inflates the layout a subclass names, owns a
 * non-cancelable progress dialog and toasts, and ties the presenter's lifecycle to its own. The
 * presenter's subscriptions are cleared when the view is destroyed, and release runs when the
 * fragment itself is destroyed.
 */
package app.ui.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import mvp.base.PresenterFragment;

public abstract class BaseFragment<NV extends MvpView, P extends BasePresenter<NV>>
        extends PresenterFragment<NV, P> implements MvpView {

    public final String tag = getClass()
            .getSimpleName();
    private ProgressDialog progressDialog;
    private BaseFragment   parentFragment;

    public boolean isBackHandled() {
        // With no parent fragment this returns false; with one, the answer comes from up the
        // parent chain.
        return (this.parentFragment != null && this.parentFragment.isBackHandled());
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void showProgress(int resId) {
        progressDialog.setMessage(getString(resId));
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so showProgress and hideProgress only work from then on.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on every stop, so a shown dialog does not outlive the visible screen.
        hideProgress();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showToast(int messageRes) {
        Toast.makeText(getActivity(), messageRes, Toast.LENGTH_SHORT)
             .show();
    }

    protected abstract int getLayoutId();
}
