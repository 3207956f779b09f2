package app.rating;

import android.content.Context;

/**
 * Records the user's answers to the rating prompts in RatingPrefs, where RatingDialog.shouldShow
 * reads them.
 */
public class RatingActions {
    static final String RATED = "rated";
    static final String DISABLED = "disabled";
    static final String FEEDBACK_GIVEN = "feedbackGiven";
    static final String LATER_TIME = "laterTime";
    static final String LAUNCH_TIMES = "launchTimes";
    static final String FIRST_LAUNCH = "firstLaunch";

    public static void markRated(Context context) {
        RatingPrefs.saveBoolean(context, RATED, true);
    }

    /**
     * Puts the next prompt off by the remind days, counted from now.
     */
    public static void remindLater(Context context) {
        RatingPrefs.saveLong(context, LATER_TIME, System.currentTimeMillis());
    }

    public static void disableRating(Context context) {
        RatingPrefs.saveBoolean(context, DISABLED, true);
    }

    public static void markFeedbackGiven(Context context) {
        RatingPrefs.saveBoolean(context, FEEDBACK_GIVEN, true);
    }
}
