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
    ratingBuilder.setMinDaysSinceInstall(7);
    ratingBuilder.setMinLaunchTimes(10);
    ratingBuilder.setRemindInDays(7);
    ratingBuilder.setFeedbackEmail(true, "support@mail.example");
    ratingBuilder.setCondition(() -> {

      long alarmCount = AlarmRepository.getAlarmCount(context);
      return alarmCount >= 7L;
    });

    //Config builder
    RatingConfig.Builder configBuilder = new RatingConfig.Builder(context);
    configBuilder.setTheme(AlarmRepository.isDarkTheme(context) ? R.style.AppTheme_DialogDark : R.style.AppTheme_Dialog);
    configBuilder.setInitialText(context.getString(R.string.rating_initial_text));
    configBuilder.setInitialPositiveText(context.getString(R.string.rating_initial_positive));
    configBuilder.setInitialNegativeText(context.getString(R.string.rating_initial_negative));
    configBuilder.setRatingTitle(context.getString(R.string.rating_popup_title));
    configBuilder.setRatingMessage(context.getString(R.string.rating_popup_message));
    configBuilder.setRatingPositiveText(context.getString(R.string.rating_popup_positive));
    configBuilder.setRatingNeverText(context.getString(R.string.rating_popup_never));
    configBuilder.setFeedbackTitle(context.getString(R.string.rating_feedback_title));
    configBuilder.setFeedbackMessage(context.getString(R.string.rating_feedback_message));
    configBuilder.setFeedbackPositiveText(context.getString(R.string.rating_feedback_positive));
    configBuilder.setFeedbackNegativeText(context.getString(R.string.rating_feedback_negative));

    //Listeners
    configBuilder.setOnInitialPositiveListener(() -> RatingAnalytics.logInitialWouldRecommend(context));
    configBuilder.setOnInitialNegativeListener(() -> RatingAnalytics.logInitialWouldntRecommend(context));
    configBuilder.setOnInitialLaterListener(() -> RatingAnalytics.logInitialAskLater(context));
    configBuilder.setOnRatingPositiveListener(() -> RatingAnalytics.logRatingLeft(context));
    configBuilder.setOnRatingNeverListener(() -> RatingAnalytics.logRatingNever(context));
    configBuilder.setOnRatingLaterListener(() -> RatingAnalytics.logRatingAskLater(context));
    configBuilder.setOnFeedbackPositiveListener(() -> RatingAnalytics.logFeedbackLeft(context));
    configBuilder.setOnFeedbackNeverListener(() -> RatingAnalytics.logFeedbackNever(context));
    configBuilder.setOnFeedbackLaterListener(() -> RatingAnalytics.logFeedbackAskLater(context));
    ratingBuilder.setConfig(configBuilder.build());

    return ratingBuilder.build();
  }

  public static void showRatingPrompt(Context context)
  {
    NotificationHelper.showRatingNotification(context);
  }
}
