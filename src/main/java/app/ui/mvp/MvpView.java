package app.ui.mvp;

import androidx.annotation.StringRes;

import mvp.base.PresenterView;

/**
 * View contract for screens that show a progress dialog and toast messages.
 */
public interface MvpView
        extends PresenterView {

    void hideProgress();

    void showToast(@StringRes int messageRes);

    /**
     * Takes a string resource id for the dialog message.
     */
    void showProgress(int resId);
}
