/*
 * Logs each choice made in the rating dialog as a Firebase Analytics event. The public methods
 * only choose an event name for the dialog step (initial, rating or feedback) and a value for the
 * optionSelected parameter. All of them then go through logEvent, which also attaches the current
 * alarm count.
 */
package com.fendetix.podalarm.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fendetix.podalarm.storage.AlarmRepository;

public class RatingAnalytics
{
  public static void logFeedbackAskLater(Context context)
  {
    logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackAskLater");
  }

  public static void logFeedbackLeft(Context context)
  {
    logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackLeft");
  }

  public static void logFeedbackNever(Context context)
  {
    logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackNever");
  }

  /**
   * RatingDialogFactory calls this from the initial step's never listener.
   */
  public static void logInitialAskLater(Context context)
  {
    logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialAskLater");
  }

  public static void logRatingNever(Context context)
  {
    logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingNever");
  }

  public static void logRatingAskLater(Context context)
  {
    logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingAskLater");
  }

  public static void logRatingLeft(Context context)
  {
    logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingLeft");
  }

  public static void logInitialWouldRecommend(Context context)
  {
    logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialWouldRecommend");
  }

  public static void logInitialWouldntRecommend(Context context)
  {
    logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialWouldntRecommend");
  }

  private static void logEvent(Context context, String eventName, String keyName, String valueName)
  {
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    Bundle bundle = new Bundle();
    // The option parameter is added only when both key and value are non-empty; otherwise the
    // event is still logged, carrying just the alarm count.
    if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(valueName))
      bundle.putString(keyName, valueName);
    // The count is read from AlarmRepository for every event and sent as a string, so 12 alarms
    // gives alarmCount "12".
    bundle.putString("alarmCount", String.valueOf(AlarmRepository.getAlarmCount(context)));
    firebaseAnalytics.logEvent(eventName, bundle);
  }
}
