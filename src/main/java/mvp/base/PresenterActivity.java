package mvp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.lib.mvp.delegate.PresenterDelegate;

/**
 * Activity that asks its subclass for the delegate it keeps while it lives.
 */
public abstract class PresenterActivity<V extends PresenterView, P extends Presenter<V>> extends AppCompatActivity {

    private PresenterDelegate delegate;

    public abstract PresenterDelegate createSupportDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createSupportDelegate();
    }
}
