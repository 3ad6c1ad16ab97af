/*
 * Checks that the splash screen priletix, with no ad to show, starts MainActivity and finishes
 * itself once its queued work has run.
 */
package com.PrileTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriletixTest {

    @Test
    public void splashWithNoAdOpensMainActivityAndFinishes() {
        priletix splash = Robolectric.buildActivity(priletix.class).setup().get();
        // Idling the main looper runs the queued hand-off before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
