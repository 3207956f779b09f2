package app.prefs;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds intents that open links.
 */
public class IntentHelper {

    /**
     * The intent starts a new task, so a BroadcastReceiver can start it as well as an activity.
     */
    public static Intent createViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
