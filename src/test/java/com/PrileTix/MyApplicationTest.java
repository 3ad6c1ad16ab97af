/*
 * Checks the MyApplication preference helpers under Robolectric: reads made before any write fall
 * back to the given default, and string, boolean and int values written through the edit helpers
 * come back unchanged.
 */
package com.PrileTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void helpersStoreAndReadBackAndFallBackToTheDefault() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Both reads run before anything is written, so each must return its default.
        assertEquals("无", app.getString("name", "无"));
        assertEquals(7, app.getint("count", 7));
        app.editString("name", "阿木");
        app.editBoolean("login", true);
        app.editint("count", 3);
        assertEquals("阿木", app.getString("name", "无"));
        assertTrue(app.getBoolean("login", false));
        assertEquals(3, app.getint("count", 7));
    }
}
