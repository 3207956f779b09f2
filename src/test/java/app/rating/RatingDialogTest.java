/*
 * Tests the rating prompt with Robolectric: when it is due, what each button stores, and which
 * texts and intents it produces. The helpers work on RatingPrefs directly. makeDue writes values
 * that just pass every limit. choose clears the stop flags and the remind time, shows a dialog and
 * clicks buttons. state turns the stored answers into a short string such as "rated" or "later".
 * Callbacks append their name plus the state at call time to calls, which shows whether a callback
 * ran before or after its answer was stored.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.podalarm.App;
import com.fendetix.podalarm.MainActivity;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.RatingDialogFactory;
import com.fendetix.podalarm.storage.AlarmRepository;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    private static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    private static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Each of these flags alone stops the prompt, and their order fixes the order of names in
     * state().
     */
    private static final String[] FLAGS = {RatingActions.RATED, RatingActions.DISABLED, RatingActions.FEEDBACK_GIVEN};
    private final List<String> calls = new ArrayList<>();
    private MainActivity main;

    private void openList() {
        AlarmRepository.setGdprAccepted(app, false);
        // setup takes the activity through create, start and resume, and the first test shows that
        // each such opening counts one launch.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void makeDue() {
        long now = System.currentTimeMillis();
        // Each value sits just past its limit: ten launches, seven days and a minute since the
        // first launch and since the remind time, and seven alarms.
        RatingPrefs.saveInt(app, RatingActions.LAUNCH_TIMES, 10);
        RatingPrefs.saveLong(app, RatingActions.FIRST_LAUNCH, now - 7 * DAY - MINUTE);
        RatingPrefs.saveLong(app, RatingActions.LATER_TIME, now - 7 * DAY - MINUTE);
        PrefsHelper.saveLong(app, "alarmCount", 7);
    }

    private String state() {
        String state = "";
        for (String flag : FLAGS) {
            state += RatingPrefs.getBoolean(app, flag) ? flag : "";
        }
        long later = RatingPrefs.getLong(app, RatingActions.LATER_TIME);
        // Only a remind time stored within the last minute counts as "later"; the 0 that choose
        // writes is far older, so it never adds the word.
        return System.currentTimeMillis() - later < MINUTE ? state + "later" : state;
    }

    private RatingCallback log(String name) {
        // State is read when the callback runs, so an entry that is only the bare name shows that
        // nothing had been stored yet.
        return () -> calls.add(name + state());
    }

    private String choose(RatingDialog dialog, int... buttons) {
        for (String flag : FLAGS) {
            // Clearing all three flags and the remind time makes the returned state show only the
            // answer given in this call.
            RatingPrefs.saveBoolean(app, flag, false);
        }
        RatingPrefs.saveLong(app, RatingActions.LATER_TIME, 0);
        dialog.show(main);
        for (int button : buttons) {
            click(button);
        }
        return state();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the next step inspects the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private Intent startedChoice() {
        // The store and mail links are started through a chooser, and the real intent is its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachListOpeningCountsOneLaunchAndTheFirstMarksTheInstallDay() {
        long before = System.currentTimeMillis();
        openList();
        // The first opening stores a first-launch time between the readings taken before and after
        // it; a second opening raises the count to 2 and keeps that time.
        long first = RatingPrefs.getLong(app, RatingActions.FIRST_LAUNCH);
        assertEquals(1, RatingPrefs.getInt(app, RatingActions.LAUNCH_TIMES));
        assertTrue(first >= before && first <= System.currentTimeMillis());
        openList();
        assertEquals(2, RatingPrefs.getInt(app, RatingActions.LAUNCH_TIMES));
        assertEquals(first, RatingPrefs.getLong(app, RatingActions.FIRST_LAUNCH));
    }

    @Test
    public void dueOnlyWhenEveryCountAndDayIsReachedAndNothingStopsIt() {
        RatingDialog dialog = RatingDialogFactory.createRatingDialog(app);
        long now = System.currentTimeMillis();
        // Each failing case moves one value a minute short of seven days, or one count below its
        // limit: 9 launches or 6 alarms. So the limits are seven days, ten launches and seven
        // alarms.
        makeDue();
        assertTrue(dialog.shouldShow());
        RatingPrefs.saveInt(app, RatingActions.LAUNCH_TIMES, 9);
        assertFalse(dialog.shouldShow());
        makeDue();
        RatingPrefs.saveLong(app, RatingActions.FIRST_LAUNCH, now - 7 * DAY + MINUTE);
        assertFalse(dialog.shouldShow());
        makeDue();
        RatingPrefs.saveLong(app, RatingActions.LATER_TIME, now - 7 * DAY + MINUTE);
        assertFalse(dialog.shouldShow());
        makeDue();
        PrefsHelper.saveLong(app, "alarmCount", 6);
        assertFalse(dialog.shouldShow());
        // Each flag is set back to false after its check, so each round tests only its own flag.
        for (String stop : FLAGS) {
            makeDue();
            RatingPrefs.saveBoolean(app, stop, true);
            assertFalse(stop, dialog.shouldShow());
            RatingPrefs.saveBoolean(app, stop, false);
        }
    }

    @Test
    public void eachButtonRunsItsCallbackFirstThenRatesPutsOffTurnsOffOrAsksForFeedback() {
        openList();
        // Each of the nine callbacks logs its own name, so the final list records which callback
        // every button ran.
        RatingConfig config = new RatingConfig.Builder(main).setRatingText("Rate us?")
                .setOnInitialYes(log("yes")).setOnInitialNo(log("no")).setOnInitialNever(log("ask later"))
                .setOnRateYes(log("rate")).setOnRateLater(log("rate later")).setOnRateNever(log("never"))
                .setOnFeedbackYes(log("feedback")).setOnFeedbackLater(log("feedback later"))
                .setOnFeedbackNever(log("feedback never")).build();
        // This first dialog has no feedback address and is shown only to check the configured
        // rating text.
        new RatingDialog.Builder(main).setConfig(config).build().show(main);
        assertEquals("Rate us?", text(android.R.id.message));
        RatingDialog dialog = new RatingDialog.Builder(main).setConfig(config)
                .setFeedbackEmail(true, "help@mail.example").build();

        // Positive then positive rates, then negative puts off, then neutral turns off. Neutral
        // alone puts off. Negative leads to the feedback question, which has the same three
        // outcomes.
        assertEquals("rated", choose(dialog, POSITIVE, POSITIVE));
        assertEquals(config.storeUrl, startedChoice().getDataString());
        assertEquals("later", choose(dialog, POSITIVE, NEGATIVE));
        assertEquals("disabled", choose(dialog, POSITIVE, NEUTRAL));
        assertEquals("later", choose(dialog, NEUTRAL));
        assertEquals("feedbackGiven", choose(dialog, NEGATIVE, POSITIVE));
        Intent mail = startedChoice();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address given to setFeedbackEmail comes back as the scheme-specific part of the mail
        // intent's data.
        assertEquals("help@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals(config.emailSubject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("later", choose(dialog, NEGATIVE, NEGATIVE));
        assertEquals("disabled", choose(dialog, NEGATIVE, NEUTRAL));
        // Every answer after a first choice logs the first-step callback and then the second-step
        // one, while a neutral first choice logs only "ask later".
        assertEquals(List.of("yes", "rate", "yes", "rate later", "yes", "never", "ask later",
                "no", "feedback", "no", "feedback later", "no", "feedback never"), calls);
    }

    @Test
    public void theFactorysDialogsShowItsTextsAndMailTheSupportAddress() {
        openList();
        // The factory's dialog takes its texts from app string resources, and its feedback mail
        // goes to the support address checked at the end.
        RatingDialog dialog = RatingDialogFactory.createRatingDialog(main);
        dialog.show(main);
        assertEquals(main.getString(R.string.rating_initial_text), text(android.R.id.message));
        assertEquals(main.getString(R.string.rating_initial_negative), text(android.R.id.button2));
        click(POSITIVE);
        assertEquals(main.getString(R.string.rating_popup_message), text(android.R.id.message));
        assertEquals(main.getString(R.string.rating_popup_never), text(android.R.id.button3));

        // choose clears the stored answers and shows the dialog again, and negative then opens the
        // feedback step.
        choose(dialog, NEGATIVE);
        assertEquals(main.getString(R.string.rating_feedback_title), text(androidx.appcompat.R.id.alertTitle));
        assertEquals(main.getString(R.string.rating_feedback_negative), text(android.R.id.button3));
        click(POSITIVE);
        assertEquals("support@mail.example", startedChoice().getData().getSchemeSpecificPart());
    }
}
