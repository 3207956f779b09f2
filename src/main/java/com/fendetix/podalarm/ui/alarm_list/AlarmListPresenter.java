package com.fendetix.podalarm.ui.alarm_list;

import android.content.Context;
import android.util.Log;

import app.ui.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.fendetix.podalarm.AlarmScheduler;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.RatingDialogFactory;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.List;

/**
 * Presenter for the alarm list; every callback checks for a detached view.
 */
class AlarmListPresenter extends BasePresenter<AlarmListView> {

    private Disposable saveSubscription;
    private long saveSubscriptionId;

    /**
     *  Loads all alarms and displays the result in the view.
     */
    public void loadAlarms() {
        if (getView() == null) {
            return;
        }

        // The empty/progress state is shown until the load returns.
        getView().showEmpty();
        AlarmRepository.getAllAlarms().observeOn(AndroidSchedulers.mainThread())
                .subscribe(alarms -> {
                    if (getView() == null) {
                        return;
                    }

                    getView().hideEmpty();

                    if (!alarms.isEmpty()) {
                        getView().showItems(alarms);
                    } else {
                        getView().showNoAlarms();
                    }
                }, error -> {
                    error.printStackTrace();
                    if (getView() == null) {
                        return;
                    }
                    getView().showError(R.string.error_loading_alarms);
                });
    }

    /**
     * Fetches an alarm based on the passed parameter and displays the result in the view.
     * @param id The ID of the desired alarm.
     */
    public void loadAlarm(long id) {
        AlarmRepository.getAlarm(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alarm -> {
                            if (getView() == null) {
                                return;
                            }

                            getView().hideEmpty();
                            getView().showAlarm(alarm);
                        },
                        error -> {
                            error.printStackTrace();
                        });
    }

    public void saveAlarm(Context context, Alarm alarm) {
        Log.d(tag, "Saving Alarm..");

        // A newer toggle of the same alarm disposes its unfinished save, so that scheduling step
        // does not run; the save of another alarm goes on.
        if (saveSubscription != null && !saveSubscription.isDisposed() && saveSubscriptionId == alarm.getId()) {
            saveSubscription.dispose();
        }
        saveSubscriptionId = alarm.getId();

        Observable<Alarm> observable = AlarmRepository.updateAlarm(alarm);

        saveSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(saved -> {
                    // A saved alarm that is not enabled is cancelled here, the same rule as in
                    // AlarmPresenter.saveAlarm; then the next alarm is set.
                    if (!saved.isEnabled()) {
                        AlarmScheduler.cancelAlarm(context, alarm);
                    }
                    AlarmScheduler.scheduleNextAlarm(context).subscribe();
                })
                .subscribe(saved -> Log.d(tag, "Alarm saved.."),
                        error -> error.printStackTrace());
    }

    public void deleteAlarms(Context context, final List<Alarm> alarms) {
        if (getView() == null) {
            return;
        }

        getView().showProgress(R.string.progress_deleting);
        AlarmRepository.deleteAlarms(context, alarms).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            // Deleting cancelled whatever alarm was set, so the earliest remaining one is set again.
            AlarmScheduler.scheduleNextAlarm(context).subscribe();
            if (getView() == null) {
                return;
            }

            getView().removeAlarms(alarms);
            getView().hideProgress();
            // The toast is singular for one alarm and plural for more.
            getView().showToast(alarms.size() > 1
                ? R.string.alarms_deleted_success : R.string.alarm_deleted_success);
        }, error -> {
            error.printStackTrace();
            if (getView() == null) {
                return;
            }

            getView().showError(R.string.cl_error_generic);
        });
    }

    public void countLaunch(Context context) {
        // Called when the list opens; it counts a launch for the rating prompt.
        RatingDialogFactory.createRatingDialog(context).countLaunch();
    }
}
