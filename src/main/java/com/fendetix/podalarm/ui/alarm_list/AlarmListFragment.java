/*
 * Hosts the alarm list screen: it creates the adapter and presenter, loads all alarms when the
 * view is created and opens the edit screen for a tapped row or the create button. Both launches
 * use request code 1001, and a RESULT_OK reply carrying an id reloads that alarm into the list. A
 * switch toggle goes straight to the presenter to save. A long tap starts a contextual action mode
 * whose delete item passes the adapter's selection to the presenter, and ending the mode clears
 * that selection.
 */
package com.fendetix.podalarm.ui.alarm_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.list.fragment.SwipeListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.ChangelogHelper;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.ui.alarm.AlarmActivity;

import java.util.List;

public class AlarmListFragment extends SwipeListFragment<AlarmListView, AlarmListPresenter,
        AlarmListAdapter, Alarm> implements AlarmListView, AlarmListAdapter.AlarmListListener,
        View.OnClickListener, ActionMode.Callback {

    @BindView(R.id.fab_create)
    View create;

    private ActionMode actionMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.progress_alarms);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Pull-to-refresh is off, and onRefresh is empty.
        setRefreshEnabled(false);
        create.setOnClickListener(this);

        getPresenter().loadAlarms();
        ChangelogHelper.showChangelog(getActivity());

        getPresenter().countLaunch(getActivity());
    }

    @Override
    public void onAlarmClick(Alarm alarm) {
        Intent intent = new Intent(getActivity(), AlarmActivity.class);
        // This path sends the alarm's id under "id"; the create button sends none.
        intent.putExtra("id", alarm.getId());
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onAlarmToggled(Alarm alarm) {
        getPresenter().saveAlarm(getActivity(), alarm);
    }

    @Override
    public void showNoAlarms() {
        showError(R.string.error_no_alarms);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_delete:
                AlarmListAdapter adapter = getAdapter();
                getPresenter().deleteAlarms(getActivity(), adapter.getSelectedAlarms());
                // Finishing the mode calls onDestroyActionMode, which clears the selection;
                // deleteAlarms already holds its own copy of the list.
                mode.finish();
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fab_create) {
            Intent intent = new Intent(getActivity(), AlarmActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected AlarmListAdapter createAdapter() {
        AlarmListAdapter adapter = new AlarmListAdapter(getActivity());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public AlarmListPresenter createPresenter() {
        return new AlarmListPresenter();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.alarm_list_contextual_menu, menu);
        // Kept so onSelectionCleared can end the mode when the last alarm is deselected.
        actionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false reports that the menu was not changed.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 is the default when no id came back, and such a result is ignored.
                long alarmId = data.getLongExtra("id", -1);
                if (alarmId == -1) {
                    return;
                }
                // The presenter fetches the stored alarm and showAlarm upserts it, covering both
                // new and edited alarms.
                getPresenter().loadAlarm(alarmId);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        getAdapter().setSelectionMode(false);
    }

    @Override
    public void onSelectionCleared() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
    }

    @Override
    public void onSelectionStarted() {
        // Starting the mode calls onCreateActionMode, which stores actionMode.
        getActivity().startActionMode(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void showAlarm(Alarm alarm) {
        getAdapter().upsert(alarm);
    }

    @Override
    public void removeAlarms(List<Alarm> alarms) {
        for (Alarm alarm : alarms) {
            // indexOf relies on Alarm.equals; alarms not found are skipped.
            int position = getAdapter().getItems().indexOf(alarm);
            if (position >= 0) {
                getAdapter().removeAt(position);
            }
        }

        // Once removals leave the list empty, the no-alarms message is shown.
        if (getAdapter().isEmpty()) {
            showNoAlarms();
        }
    }
}
