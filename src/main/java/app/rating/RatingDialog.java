package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the rating dialogs. Each button first runs its optional callback from the config, then the
 * RatingActions step for that choice.
 */
class RatingDialog {
    private final RatingConfig config;
    private boolean feedbackFlow;
    private String feedbackEmail;

    RatingDialog(RatingConfig config) {
        this.config = config;
    }

    /**
     * Only takes effect on later calls to show. The email given here is the mailto recipient used
     * by the feedback dialog.
     */
    protected void setFeedbackOptions(boolean withFeedback, String email) {
        this.feedbackFlow = withFeedback;
        this.feedbackEmail = email;
    }


    private void showFeedbackDialog(Context context) {
        AlertDialog.Builder feedbackBuilder = new AlertDialog.Builder(context, config.themeResId);
        feedbackBuilder.b(config.feedbackTitle);
        feedbackBuilder.a(config.feedbackText);

        // The user's callback runs before the feedback is recorded and the mail chooser opens. If
        // the callback throws, neither of those happens.
        feedbackBuilder.c(config.leaveFeedbackLabel, (dialog, which) -> {
            if (config.onFeedbackYes != null) {
                config.onFeedbackYes.run();
            }
            RatingActions.markFeedbackGiven(context);
            sendFeedbackEmail(context, feedbackEmail, config.emailSubject, config.emailBody);
        });

        feedbackBuilder.a(config.feedbackMaybeLaterLabel, (dialog, which) -> {
            if (config.onFeedbackLater != null) {
                config.onFeedbackLater.run();
            }
            RatingActions.remindLater(context);
        });
        // This button runs RatingActions.disableRating, the same step as the rating dialog's
        // "never" button.
        feedbackBuilder.b(config.feedbackNeverLabel, (dialog, which) -> {
            if (config.onFeedbackNever != null) {
                config.onFeedbackNever.run();
            }
            RatingActions.disableRating(context);
        });

        feedbackBuilder.a(false);
        feedbackBuilder.c();
    }

    private void showRatingDialog(Context context) {
        AlertDialog.Builder ratingBuilder = new AlertDialog.Builder(context, config.themeResId);
        ratingBuilder.b(config.ratingTitle);
        ratingBuilder.a(config.ratingText);
        // Runs the callback, then RatingActions.markRated, then opens the store, in that order.
        ratingBuilder.c(config.rateUsLabel, (dialog, which) -> {
            if (config.onRateYes != null) {
                config.onRateYes.run();
            }
            RatingActions.markRated(context);
            openStoreUrl(context, config.storeUrl);
        });
        ratingBuilder.a(config.maybeLaterLabel, (dialog, which) -> {
            if (config.onRateLater != null) {
                config.onRateLater.run();
            }
            RatingActions.remindLater(context);
        });
        ratingBuilder.b(config.neverLabel, (dialog, which) -> {
            if (config.onRateNever != null) {
                config.onRateNever.run();
            }
            RatingActions.disableRating(context);
        });
        ratingBuilder.a(false);
        ratingBuilder.c();
    }

    /**
     * Without the feedback flow, this goes straight to the rating dialog. The context is captured
     * by every handler to open the follow-up dialogs, so it must be able to show dialogs after a
     * button is pressed.
     */
    public void show(Context context) {
        if (!feedbackFlow) {
            showRatingDialog(context);
            return;
        }
        // First asks whether the user likes the app: "yes" leads to the rating dialog, "no" to the feedback dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, config.themeResId);
        builder.a(config.initialRatingTitle);
        builder.c(config.yesLabel, (dialog, which) -> {
            if (config.onInitialYes != null) {
                config.onInitialYes.run();
            }
            showRatingDialog(context);
        });
        builder.a(config.noLabel, (dialog, which) -> {
            if (config.onInitialNo != null) {
                config.onInitialNo.run();
            }
            showFeedbackDialog(context);
        });
        // The "ask later" button runs the onInitialNever callback but only schedules a reminder.
        // It does not disable rating.
        builder.b(config.askLaterLabel, (dialog, which) -> {
            if (config.onInitialNever != null) {
                config.onInitialNever.run();
            }
            RatingActions.remindLater(context);
        });
        builder.a(false);
        builder.c();
    }

    private static void sendFeedbackEmail(Context context, String email, String email_subject, String email_body) {
        // With the builder defaults, emailBody is null, so EXTRA_TEXT is put with a null value.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, email_body);
        Intent chooser = Intent.createChooser(emailIntent, context.getString(Strings.dialog_open_with));
        context.startActivity(chooser);
    }
    private static void openStoreUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // These flags are set on the view intent that the chooser launches, not on the chooser
        // itself.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Intent chooser = Intent.createChooser(intent, context.getString(Strings.dialog_open_with));
        context.startActivity(chooser);
    }
}
