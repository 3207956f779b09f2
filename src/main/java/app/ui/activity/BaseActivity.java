/*
 * Base activity that inflates a layout holding a toolbar and a drawer, locks the drawer closed,
 * and installs the toolbar as the action bar. Fragments are swapped into one content frame and the
 * last one placed is remembered as the current fragment, which may consume back presses before the
 * activity does; the toolbar's home button routes into the same back handling.
 */
package app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.R;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpView;
import mvp.base.PresenterActivity;

public abstract class BaseActivity<NV extends MvpView, P extends BasePresenter<NV>>
        extends PresenterActivity<NV, P> {

    Toolbar             toolbar;
    private BaseFragment currentFragment;
    private DrawerLayout drawerLayout;

    public BaseActivity() {
        getClass().getSimpleName();
    }

    private void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected int getLayoutResId() {
        return R.layout.rr_activity_main;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void setupNavigation() {
        // getSupportActionBar is set in onCreate through setSupportActionBar, so call this only
        // after that.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    protected void replaceFragment(Fragment fragment, boolean backStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (backStack) {
            // The class name serves as both back-stack entry name and fragment tag, so
            // findFragmentByTag can find it by class.
            fragmentTransaction.addToBackStack(fragment.getClass()
                                          .getName());
        }
        // The cast throws ClassCastException for a fragment that is not a BaseFragment.
        setCurrentFragment((BaseFragment) fragment);
        fragmentTransaction.replace(R.id.content_frame, fragment, fragment.getClass()
                                                                    .getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // the current fragment gets the first chance to handle back
        if (currentFragment == null || !currentFragment.isBackHandled()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);

        // The layout from getLayoutResId must contain drawer_layout and toolbar, since lockDrawer
        // and setSupportActionBar use them directly.
        lockDrawer();

        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }
}
