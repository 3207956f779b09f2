/*
 * Drives media playback and volume for an alarm. playMedia starts playback in a chosen app by
 * sending a play key press as a down and then an up media button broadcast. raiseVolumeToTarget
 * steps the music stream up on a timer until it reaches a target level. The running ramp is held
 * in one static Disposable shared by all callers, so starting a new ramp or calling
 * cancelVolumeChange stops the previous one.
 */
package com.fendetix.podalarm.helper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VolumeHelper {

    private static final String TAG = VolumeHelper.class.getSimpleName();

    /**
     * Only one ramp exists at a time: raiseVolumeToTarget replaces it and cancelVolumeChange
     * disposes it.
     */
    private static Disposable volumeTask;

    public static void playMedia(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Log.d(TAG, "Package name cannot be empty..");
            return;
        }

        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        // Binding the intent to the package sends the key event only to that app, not to every
        // media button receiver.
        downIntent.setPackage(packageName);
        context.sendBroadcast(downIntent);

        Log.d(TAG, "Sent play (down) command to " + packageName + "..");

        // The up event follows 100 ms after the down, so the receiver sees a full key press, and
        // it is sent from the main thread.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {

                    // the same package-bound intent carries the key-up event
                    downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
                    context.sendBroadcast(downIntent);

                    Log.d(TAG, "Sent play (up) command to " + packageName + "..");
                });

    }

    public static void raiseVolumeToTarget(Context context, final int targetVolume) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Any earlier ramp is stopped first, so two timers never raise the volume at once.
        cancelVolumeChange();
        // The first tick comes after 10 seconds. For example, going from level 3 to a target of 6,
        // the ticks at 10, 20 and 30 seconds raise it to 6, and the tick at 40 seconds ends the
        // ramp.
        volumeTask = Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(aLong -> {

                    int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Reaching or passing the target ends the stream and removes the stop
                    // notification; the check runs before each raise, so a volume already at the
                    // target is never raised.
                    if (currentVolume >= targetVolume) {

                        Log.d(TAG, "Target volume reached..");
                        NotificationHelper.dismissStopNotification(context);
                        return false;
                    } else {

                        Log.d(TAG, "Current volume: " + currentVolume + "..");
                        return true;
                    }
                })
                .subscribe(aLong -> {

                    // Raises the volume by one system step, and the flag keeps the change free of
                    // feedback sound and vibration.
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    Log.d(TAG, "Incremented volume..");
                }, throwable -> throwable.printStackTrace());
    }

    public static void cancelVolumeChange() {

        if (volumeTask != null && !volumeTask.isDisposed()) {
            Log.d(TAG, "Volume to target cancelled..");
            volumeTask.dispose();
        }
    }

    public static void setStreamVolume(Context context, int streamType, int volume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sets an absolute level on the given stream, unlike the one-step raises of the ramp.
        am.setStreamVolume(streamType, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
