/*
 * Presenter base that gathers Rx subscriptions in a CompositeDisposable and disposes them when the
 * view detaches.
 */
package app.ui.mvp;

import mvp.base.Presenter;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<NV extends MvpView>
        extends Presenter<NV> {

    public final String tag = getClass()
            .getSimpleName();
    private CompositeDisposable disposables;

    public BasePresenter() {
        this.disposables = new CompositeDisposable();
    }

    public void detachView() {
        disposeAll();
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so a new one is made for
     * subscriptions after a reattach to work.
     */
    protected void disposeAll() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
    }

    // Does nothing by default; subclasses may override.
    public void release() {
    }
}
