/*
 * Checks what the activity opened from a pushed notification does with its extras. A non-empty
 * link_to extra starts a view intent for that address. Another extra opens the main list. An empty
 * link starts nothing. In every case the activity must already be finishing once setup returns.
 */
package com.fendetix.podalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseLinkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the full create-start-resume setup, asserts the activity is finishing, and then takes
     * the first activity it started, or null if it started none.
     */
    private Intent openWith(String key, String value) {
        Intent intent = new Intent(app, FirebaseLinkActivity.class).putExtra(key, value);
        assertTrue(Robolectric.buildActivity(FirebaseLinkActivity.class, intent).setup().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushedLinkOpensThatAddressAndTheActivityFinishes() {
        Intent view = openWith("link_to", "https://example.com/news");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void withoutALinkTheAppOpensOnTheListAndAnEmptyLinkOpensNothing() {
        assertEquals(MainActivity.class.getName(), openWith("campaign", "spring").getComponent().getClassName());
        // An empty string is not treated as a link, and it does not fall back to the main list
        // either.
        assertNull(openWith("link_to", ""));
    }
}
