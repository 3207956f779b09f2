/*
 * Assembles the app's rating dialog: the timing thresholds, an extra condition on the number of
 * saved alarms, the dialog theme and texts, and a listener for each button that logs the choice
 * through RatingAnalytics. The dialog is returned without being shown. showRatingPrompt takes a
 * different path and posts the rating notification instead.
 */
package com.fendetix.podalarm.helper;

import android.content.Context;

import app.rating.RatingConfig;
import app.rating.RatingDialog;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.storage.AlarmRepository;

public class RatingDialogFactory
{
  public static RatingDialog createRatingDialog(final Context context)
  {
    //Rating dialog
    RatingDialog.Builder ratingBuilder = new RatingDialog.Builder(context);
    // The day counts and launch count are handed to the rating library, which decides how they
    // combine with the condition below.
    ratingBuilder.setMinDaysSinceInstall(7);
    ratingBuilder.setMinLaunchTimes(10);
    ratingBuilder.setRemindInDays(7);
    ratingBuilder.setFeedbackEmail(true, "support@mail.example");
    // The library calls this when it checks whether to show, and the count is read fresh each
    // time, so 6 saved alarms returns false and 7 returns true.
    ratingBuilder.setCondition(() -> {

      long alarmCount = AlarmRepository.getAlarmCount(context);
      return alarmCount >= 7L;
    });

    //Config builder
    RatingConfig.Builder configBuilder = new RatingConfig.Builder(context);
    // The theme is chosen once, when the dialog is built, so a theme switch afterwards takes
    // effect only in a newly built dialog.
    configBuilder.setThemeResId(AlarmRepository.isDarkTheme(context) ? R.style.AppTheme_DialogDark : R.style.AppTheme_Dialog);
    configBuilder.setInitialRatingTitle(context.getString(R.string.rating_initial_text));
    configBuilder.setYesLabel(context.getString(R.string.rating_initial_positive));
    configBuilder.setNoLabel(context.getString(R.string.rating_initial_negative));
    configBuilder.setRatingTitle(context.getString(R.string.rating_popup_title));
    configBuilder.setRatingText(context.getString(R.string.rating_popup_message));
    configBuilder.setRateUsLabel(context.getString(R.string.rating_popup_positive));
    configBuilder.setNeverLabel(context.getString(R.string.rating_popup_never));
    configBuilder.setFeedbackTitle(context.getString(R.string.rating_feedback_title));
    configBuilder.setFeedbackText(context.getString(R.string.rating_feedback_message));
    configBuilder.setLeaveFeedbackLabel(context.getString(R.string.rating_feedback_positive));
    configBuilder.setFeedbackNeverLabel(context.getString(R.string.rating_feedback_negative));

    //Listeners
    configBuilder.setOnInitialYes(() -> RatingAnalytics.logInitialWouldRecommend(context));
    configBuilder.setOnInitialNo(() -> RatingAnalytics.logInitialWouldntRecommend(context));
    // The initial step's never button is logged with the initialAskLater value.
    configBuilder.setOnInitialNever(() -> RatingAnalytics.logInitialAskLater(context));
    configBuilder.setOnRateYes(() -> RatingAnalytics.logRatingLeft(context));
    configBuilder.setOnRateNever(() -> RatingAnalytics.logRatingNever(context));
    configBuilder.setOnRateLater(() -> RatingAnalytics.logRatingAskLater(context));
    configBuilder.setOnFeedbackYes(() -> RatingAnalytics.logFeedbackLeft(context));
    configBuilder.setOnFeedbackNever(() -> RatingAnalytics.logFeedbackNever(context));
    configBuilder.setOnFeedbackLater(() -> RatingAnalytics.logFeedbackAskLater(context));
    ratingBuilder.setConfig(configBuilder.build());

    return ratingBuilder.build();
  }

  public static void showRatingPrompt(Context context)
  {
    // Posts the rating notification, whose actions go to RatingReceiver, instead of showing the
    // dialog built above.
    NotificationHelper.showRatingNotification(context);
  }
}
