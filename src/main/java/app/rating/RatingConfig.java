/*
 * Holds everything the rating dialogs display and do, fixed once constructed: the theme, the
 * titles, messages and button texts of three dialogs, the store link, the email subject and body,
 * and one optional callback per button. The nested Builder fills every text from string resources
 * and the package name as soon as it is created. It lets the caller override most texts and attach
 * callbacks, and build copies its current values into a new instance. RatingDialog reads these
 * fields directly and skips any callback left null.
 */
package app.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.R;

public class RatingConfig {
    /**
     * Style resource passed to each AlertDialog.Builder; the Builder defaults it to
     * R.style.RatingManagerTheme_Dialog.
     */
    public final int themeResId;
    public final String initialRatingTitle, yesLabel, noLabel, askLaterLabel;
    public final String ratingTitle, ratingText, rateUsLabel, maybeLaterLabel, neverLabel, storeUrl;
    public final String feedbackTitle, feedbackText, feedbackNeverLabel, leaveFeedbackLabel, feedbackMaybeLaterLabel;
    public final String emailSubject, emailBody;
    /**
     * Callbacks may be null; the dialog code checks each one before calling run.
     */
    public final RatingCallback onInitialYes, onInitialNo, onInitialNever;
    public final RatingCallback onRateYes, onRateNever, onRateLater;
    public final RatingCallback onFeedbackYes, onFeedbackNever, onFeedbackLater;

    /**
     * Parameters are stored in the order given. Many of them are adjacent Strings, so swapping two
     * arguments still compiles but puts the wrong text on the wrong button. Keep the argument list
     * in build in step with this signature.
     */
    public RatingConfig(int themeResId,
                        String initialRatingTitle, String yesLabel, String noLabel, String askLaterLabel,
                        String ratingTitle, String ratingText, String rateUsLabel, String maybeLaterLabel, String neverLabel, String storeUrl,
                        String feedbackTitle, String feedbackText, String feedbackNeverLabel, String leaveFeedbackLabel, String feedbackMaybeLaterLabel,
                        String emailSubject, String emailBody,
                        RatingCallback onInitialYes, RatingCallback onInitialNo, RatingCallback onInitialNever,
                        RatingCallback onRateYes, RatingCallback onRateNever, RatingCallback onRateLater,
                        RatingCallback onFeedbackYes, RatingCallback onFeedbackNever, RatingCallback onFeedbackLater) {
        this.themeResId = themeResId;
        this.initialRatingTitle = initialRatingTitle;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
        this.askLaterLabel = askLaterLabel;

        this.ratingTitle = ratingTitle;
        this.ratingText = ratingText;
        this.rateUsLabel = rateUsLabel;
        this.maybeLaterLabel = maybeLaterLabel;
        this.neverLabel = neverLabel;
        this.storeUrl = storeUrl;

        this.feedbackTitle = feedbackTitle;
        this.feedbackText = feedbackText;
        this.feedbackNeverLabel = feedbackNeverLabel;
        this.leaveFeedbackLabel = leaveFeedbackLabel;
        this.feedbackMaybeLaterLabel = feedbackMaybeLaterLabel;
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;

        this.onInitialYes = onInitialYes;
        this.onInitialNo = onInitialNo;
        this.onInitialNever = onInitialNever;

        this.onRateYes = onRateYes;
        this.onRateNever = onRateNever;
        this.onRateLater = onRateLater;

        this.onFeedbackYes = onFeedbackYes;
        this.onFeedbackNever = onFeedbackNever;
        this.onFeedbackLater = onFeedbackLater;
    }

    /**
     * Starts with every text already set from resources, so build can be called straight away.
     * Setters return the builder for chaining and can be called in any order before build.
     */
    public static class Builder {
        /**
         * This is the only field given a value here; the constructor fills the texts, and the
         * callbacks stay null unless a setter assigns them.
         */
        private int themeResId = R.style.RatingManagerTheme_Dialog;
        private String initialRatingTitle;
        private String yesLabel;
        private String noLabel;
        private String askLaterLabel;

        private String ratingTitle;
        private String ratingText;
        private String rateUsLabel;
        private String maybeLaterLabel;
        private String neverLabel;
        private String storeUrl;

        private String feedbackTitle;
        private String feedbackText;
        private String feedbackNeverLabel;
        private String leaveFeedbackLabel;
        private String feedbackMaybeLaterLabel;

        private String emailSubject;
        private String emailBody;

        private RatingCallback onInitialYes;
        private RatingCallback onInitialNo;
        private RatingCallback onInitialNever;

        private RatingCallback onRateYes;
        private RatingCallback onRateNever;
        private RatingCallback onRateLater;

        private RatingCallback onFeedbackYes;
        private RatingCallback onFeedbackNever;
        private RatingCallback onFeedbackLater;

        public Builder(Context context) {

            // Label from the package manager, or "Unknown" if it cannot be read; see appName.
            String appName = appName(context);
            // The app's display label is put into the title. For example, an app labelled "Notes"
            // gets "Notes" formatted into R.string.initial_rating_title.
            this.initialRatingTitle = context.getString(R.string.initial_rating_title, appName);
            // Button texts for the first question, used by the yes / no / later choice in
            // RatingDialog.show.
            this.yesLabel = context.getString(R.string.yes);
            this.noLabel = context.getString(R.string.no);
            this.askLaterLabel = context.getString(R.string.ask_me_later);

            this.ratingTitle = context.getString(R.string.rating_title);
            this.ratingText = context.getString(R.string.rating_text);
            this.rateUsLabel = context.getString(R.string.rate_us);
            // maybeLaterLabel and feedbackMaybeLaterLabel both start from R.string.maybe_later,
            // and neverLabel and feedbackNeverLabel both start from R.string.never. Each one can
            // be overridden on its own where a setter exists.
            this.maybeLaterLabel = context.getString(R.string.maybe_later);
            this.neverLabel = context.getString(R.string.never);
            // Store listing link built from the package name; for package com.example.notes the
            // link ends in ?id=com.example.notes. No setter changes it, so it always follows the
            // running package.
            this.storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            this.feedbackTitle = context.getString(R.string.feedback_title);
            this.feedbackText = context.getString(R.string.feedback_text);
            this.leaveFeedbackLabel = context.getString(R.string.leave_feedback);
            this.feedbackMaybeLaterLabel = context.getString(R.string.maybe_later);
            this.feedbackNeverLabel = context.getString(R.string.never);

            // The subject has the app label formatted into R.string.email_feedback_subject, in the
            // same way as the initial title.
            emailSubject = context.getString(R.string.email_feedback_subject, appName(context));
            // Body starts null and is passed as is to the email intent's text extra.
            this.emailBody = null;
        }

        /**
         * Falls back to "Unknown" when the package manager throws, for example if the package is
         * not found, or when it returns no ApplicationInfo. The stack trace is printed and the
         * exception is not rethrown.
         */
        private String appName(Context context) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), 0);

                if (applicationInfo != null) {
                    // loadLabel returns a CharSequence that may carry styling, hence the toString.
                    return applicationInfo.loadLabel(context.getPackageManager()).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Unknown";
        }

        /**
         * Each setter below replaces one default or callback and returns this; the last call
         * before build wins.
         */
        public Builder setFeedbackText(String feedbackText) {
            this.feedbackText = feedbackText;
            return this;
        }
        public Builder setLeaveFeedbackLabel(String leaveFeedbackLabel) {
            this.leaveFeedbackLabel = leaveFeedbackLabel;
            return this;
        }
        public Builder setFeedbackTitle(String feedbackTitle) {
            this.feedbackTitle = feedbackTitle;
            return this;
        }
        public Builder setInitialRatingTitle(String initialRatingTitle) {
            this.initialRatingTitle = initialRatingTitle;
            return this;
        }
        public Builder setNoLabel(String noLabel) {
            this.noLabel = noLabel;
            return this;
        }

        public Builder setYesLabel(String yesLabel) {
            this.yesLabel = yesLabel;
            return this;
        }

        public Builder setRatingText(String ratingText) {
            this.ratingText = ratingText;
            return this;
        }

        public Builder setNeverLabel(String neverLabel) {
            this.neverLabel = neverLabel;
            return this;
        }

        public Builder setRateUsLabel(String rateUsLabel) {
            this.rateUsLabel = rateUsLabel;
            return this;
        }

        public Builder setRatingTitle(String ratingTitle) {
            this.ratingTitle = ratingTitle;
            return this;
        }

        /**
         * Callback setters each store the action for one button. A callback left unset stays null,
         * and that button then only does its built-in action.
         */
        public Builder setOnFeedbackNever(RatingCallback onFeedbackNever) {
            this.onFeedbackNever = onFeedbackNever;
            return this;
        }

        public Builder setOnFeedbackYes(RatingCallback onFeedbackYes) {
            this.onFeedbackYes = onFeedbackYes;
            return this;
        }

        public Builder setOnInitialNever(RatingCallback onInitialNever) {
            this.onInitialNever = onInitialNever;
            return this;
        }

        public Builder setOnInitialNo(RatingCallback onInitialNo) {
            this.onInitialNo = onInitialNo;
            return this;
        }

        public Builder setOnInitialYes(RatingCallback onInitialYes) {
            this.onInitialYes = onInitialYes;
            return this;
        }

        public Builder setOnRateLater(RatingCallback onRateLater) {
            this.onRateLater = onRateLater;
            return this;
        }

        public Builder setOnRateNever(RatingCallback onRateNever) {
            this.onRateNever = onRateNever;
            return this;
        }

        public Builder setOnRateYes(RatingCallback onRateYes) {
            this.onRateYes = onRateYes;
            return this;
        }

        /**
         * Expects a style resource id usable as an AlertDialog theme.
         */
        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setFeedbackNeverLabel(String feedbackNeverLabel) {
            this.feedbackNeverLabel = feedbackNeverLabel;
            return this;
        }

        public Builder setFeedbackMaybeLaterLabel(String feedbackMaybeLaterLabel) {
            this.feedbackMaybeLaterLabel = feedbackMaybeLaterLabel;
            return this;
        }
        public Builder setOnFeedbackLater(RatingCallback onFeedbackLater) {
            this.onFeedbackLater = onFeedbackLater;
            return this;
        }

        /**
         * Copies the current values into a new RatingConfig. Setter calls made afterwards do not
         * change configs already built, so one builder can produce several variants.
         */
        public RatingConfig build() {
            return new RatingConfig(
                    themeResId,
                    initialRatingTitle, yesLabel, noLabel, askLaterLabel,
                    ratingTitle, ratingText, rateUsLabel, maybeLaterLabel, neverLabel, storeUrl,
                    feedbackTitle, feedbackText, feedbackNeverLabel, leaveFeedbackLabel, feedbackMaybeLaterLabel,
                    emailSubject, emailBody,
                    onInitialYes, onInitialNo, onInitialNever,
                    onRateYes, onRateNever, onRateLater,
                    onFeedbackYes, onFeedbackNever, onFeedbackLater
            );
        }
    }
}
