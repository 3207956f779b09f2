package mvp.base;

import app.lib.mvp.delegate.PresenterDelegate;

/**
 * Keeps the view it drives, handed over by attachView.
 */
public abstract class Presenter<V extends PresenterView> implements PresenterDelegate {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
