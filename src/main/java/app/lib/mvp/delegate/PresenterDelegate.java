package app.lib.mvp.delegate;

/**
 * What an activity keeps as its presenter.
 */
public interface PresenterDelegate {
}
