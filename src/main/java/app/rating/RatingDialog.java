/*
 * Decides when to ask the user for a rating and shows the dialogs. countLaunch, called on each
 * launch, records the first launch time and a launch count in RatingPrefs. shouldShow weighs those
 * values, the time of the last "later" choice and an optional RatingCondition against the
 * Builder's thresholds. show then opens the rating dialog directly or, with feedback enabled,
 * first asks whether the user likes the app and branches from there.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import app.R;

public class RatingDialog {
    /**
     * Texts, theme and callbacks, set once by build from Builder.setConfig.
     */
    private final RatingConfig config;
    private boolean feedbackFlow;
    private String feedbackEmail;
    /**
     * The Builder itself is kept because its context and thresholds are read on every countLaunch
     * and shouldShow call, so those calls need a dialog made by build.
     */
    private Builder rules;

    RatingDialog(RatingConfig config) {
        this.config = config;
    }

    /**
     * Counts one launch of the app; the first launch also marks the day the app was installed.
     */
    public void countLaunch() {
        Context context = rules.context;
        // A stored 0 means no first launch has been saved yet, since getLong returns 0 for a
        // missing key; later launches keep the first time.
        if (RatingPrefs.getLong(context, RatingActions.FIRST_LAUNCH) == 0) {
            RatingPrefs.saveLong(context, RatingActions.FIRST_LAUNCH, System.currentTimeMillis());
        }
        // Reads the count and writes it back plus one; with no stored count this saves 1.
        RatingPrefs.saveInt(context, RatingActions.LAUNCH_TIMES, RatingPrefs.getInt(context, RatingActions.LAUNCH_TIMES) + 1);
    }

    /**
     * True while the app is neither rated, nor feedback given, nor rating turned off, once it has
     * been launched often enough over enough days, the last "later" lies far enough back and the
     * condition, if any, holds.
     */
    public boolean shouldShow() {
        Context context = rules.context;
        if (RatingPrefs.getBoolean(context, RatingActions.RATED) || RatingPrefs.getBoolean(context, RatingActions.DISABLED)
                || RatingPrefs.getBoolean(context, RatingActions.FEEDBACK_GIVEN)) {
            return false;
        }
        // All four checks must hold. For example, minLaunchTimes 5 with 4 counted launches returns
        // false whatever the days.
        return RatingPrefs.getInt(context, RatingActions.LAUNCH_TIMES) >= rules.minLaunchTimes
                && daysSince(RatingActions.FIRST_LAUNCH) >= rules.minDaysSinceInstall
                && daysSince(RatingActions.LATER_TIME) >= rules.remindInDays
                && (rules.condition == null || rules.condition.isSatisfied());
    }

    /**
     * Whole days elapsed, rounded down by toDays; 36 hours since the saved time gives 1. A key
     * never saved reads as 0, so the result is the days since the epoch, which clears any
     * realistic threshold. With no "later" recorded, the remind check therefore passes.
     */
    private long daysSince(String timeKey) {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - RatingPrefs.getLong(rules.context, timeKey));
    }

    /**
     * Called by build. feedbackFlow makes show choose between the rating dialog alone and the
     * three-step flow, and feedbackEmail becomes the mailto address.
     */
    protected void setFeedbackOptions(boolean withFeedback, String email) {
        this.feedbackFlow = withFeedback;
        this.feedbackEmail = email;
    }


    private void showFeedbackDialog(Context context) {
        AlertDialog.Builder feedbackBuilder = new AlertDialog.Builder(context, config.themeResId);
        feedbackBuilder.setTitle(config.feedbackTitle);
        feedbackBuilder.setMessage(config.feedbackText);

        // Order per button: the user callback first, then the RatingActions record, then any
        // activity. The same order holds in every handler here.
        feedbackBuilder.setPositiveButton(config.leaveFeedbackLabel, (dialog, which) -> {
            if (config.onFeedbackYes != null) {
                config.onFeedbackYes.run();
            }
            RatingActions.markFeedbackGiven(context);
            sendFeedbackEmail(context, feedbackEmail, config.emailSubject, config.emailBody);
        });

        feedbackBuilder.setNegativeButton(config.feedbackMaybeLaterLabel, (dialog, which) -> {
            if (config.onFeedbackLater != null) {
                config.onFeedbackLater.run();
            }
            RatingActions.remindLater(context);
        });
        feedbackBuilder.setNeutralButton(config.feedbackNeverLabel, (dialog, which) -> {
            if (config.onFeedbackNever != null) {
                config.onFeedbackNever.run();
            }
            RatingActions.disableRating(context);
        });

        // Back presses and outside taps do not close it, so the user closes it through one of the
        // three buttons.
        feedbackBuilder.setCancelable(false);
        feedbackBuilder.show();
    }

    private void showRatingDialog(Context context) {
        AlertDialog.Builder ratingBuilder = new AlertDialog.Builder(context, config.themeResId);
        ratingBuilder.setTitle(config.ratingTitle);
        ratingBuilder.setMessage(config.ratingText);
        ratingBuilder.setPositiveButton(config.rateUsLabel, (dialog, which) -> {
            if (config.onRateYes != null) {
                config.onRateYes.run();
            }
            RatingActions.markRated(context);
            openStoreUrl(context, config.storeUrl);
        });
        ratingBuilder.setNegativeButton(config.maybeLaterLabel, (dialog, which) -> {
            if (config.onRateLater != null) {
                config.onRateLater.run();
            }
            RatingActions.remindLater(context);
        });
        ratingBuilder.setNeutralButton(config.neverLabel, (dialog, which) -> {
            if (config.onRateNever != null) {
                config.onRateNever.run();
            }
            RatingActions.disableRating(context);
        });
        ratingBuilder.setCancelable(false);
        ratingBuilder.show();
    }

    public void show(Context context) {
        if (!feedbackFlow) {
            showRatingDialog(context);
            return;
        }
        // First asks whether the user likes the app: "yes" leads to the rating dialog, "no" to the feedback dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, config.themeResId);
        builder.setMessage(config.initialRatingTitle);
        builder.setPositiveButton(config.yesLabel, (dialog, which) -> {
            if (config.onInitialYes != null) {
                config.onInitialYes.run();
            }
            showRatingDialog(context);
        });
        builder.setNegativeButton(config.noLabel, (dialog, which) -> {
            if (config.onInitialNo != null) {
                config.onInitialNo.run();
            }
            showFeedbackDialog(context);
        });
        builder.setNeutralButton(config.askLaterLabel, (dialog, which) -> {
            if (config.onInitialNever != null) {
                config.onInitialNever.run();
            }
            RatingActions.remindLater(context);
        });
        builder.setCancelable(false);
        builder.show();
    }

    private static void sendFeedbackEmail(Context context, String email, String email_subject, String email_body) {
        // ACTION_SENDTO with a mailto URI limits handlers to apps that send mail to that address;
        // subject and body go in as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, email_body);
        Intent chooser = Intent.createChooser(emailIntent, context.getString(R.string.dialog_open_with));
        context.startActivity(chooser);
    }
    private static void openStoreUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK and NEW_DOCUMENT open the store in its own task, and NO_HISTORY keeps it off
        // the back stack once the user leaves it.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Intent chooser = Intent.createChooser(intent, context.getString(R.string.dialog_open_with));
        context.startActivity(chooser);
    }

    /**
     * Sets when the dialog is due and what it shows.
     */
    public static class Builder {
        private final Context context;
        /**
         * The three thresholds default to 0, so a threshold left unset does not hold the dialog
         * back.
         */
        private int minDaysSinceInstall;
        private int minLaunchTimes;
        private int remindInDays;
        private boolean withFeedback;
        private String feedbackEmail;
        private RatingCondition condition;
        private RatingConfig config;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMinDaysSinceInstall(int minDaysSinceInstall) {
            this.minDaysSinceInstall = minDaysSinceInstall;
            return this;
        }

        public Builder setMinLaunchTimes(int minLaunchTimes) {
            this.minLaunchTimes = minLaunchTimes;
            return this;
        }

        public Builder setRemindInDays(int remindInDays) {
            this.remindInDays = remindInDays;
            return this;
        }

        public Builder setFeedbackEmail(boolean withFeedback, String feedbackEmail) {
            this.withFeedback = withFeedback;
            this.feedbackEmail = feedbackEmail;
            return this;
        }

        public Builder setCondition(RatingCondition condition) {
            this.condition = condition;
            return this;
        }

        public Builder setConfig(RatingConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Hands the builder itself to the dialog. Setter calls made on it after build therefore
         * still change this dialog's thresholds and condition. They do not change its config or
         * feedback options, which are copied now.
         */
        public RatingDialog build() {
            RatingDialog dialog = new RatingDialog(config);
            dialog.rules = this;
            dialog.setFeedbackOptions(withFeedback, feedbackEmail);
            return dialog;
        }
    }
}
