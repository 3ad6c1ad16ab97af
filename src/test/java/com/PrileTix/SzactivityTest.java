/*
 * Drives the settings screen against a local backend server started at the start of each test and
 * stopped at its end, clicking buttons and checking which screen, toast or dialog each produces.
 * The red-packet case walks the logged-out, logged-in and back paths on one activity. The update
 * case first checks with no AppVersion row, then saves one and checks again.
 */
package com.PrileTix;

import static com.PrileTix.BackendTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.ViewGroup;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SzactivityTest {

    /** A row of the AppVersion table that the update check reads. */
    static class AppVersion extends BmobObject {
        int version_i = 2;
        String version = "1.1", update_log = "修复";
    }

    @Test
    public void redPacketNeedsLoginAuthorDialogAndBack() {
        BmobServer server = startServer();
        Szactivity a = Robolectric.setupActivity(Szactivity.class);
        a.findViewById(R.id.sz_hb).performClick();
        assertEquals(Logo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录后在开启坛坛红包", ShadowToast.getTextOfLatestToast());
        // After logIn the same sz_hb click opens the system accessibility settings instead of the
        // Logo screen.
        logIn("红包", "false", false);
        a.findViewById(R.id.sz_hb).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.sz_zz).performClick();
        assertEquals("小明：QQ123456789", Shown.dialog());
        // The back control is found by position: the first child of the first child of sz_hb's
        // parent, so reordering that layout breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sz_hb).getParent()).getChildAt(0);
        bar.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        server.stop();
    }

    @Test
    public void updateCheckShowsADialogOnlyForANewerAppVersion() throws Exception {
        BmobServer server = startServer();
        Szactivity a = Robolectric.setupActivity(Szactivity.class);
        a.findViewById(R.id.sz_gx).performClick();
        assertEquals("正在检查更新", ShadowToast.getTextOfLatestToast());
        // The pause lets the reply arrive and idling the main looper runs what it posted, so the
        // null below means no dialog rather than one still pending.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        save(new AppVersion());
        a.findViewById(R.id.sz_gx).performClick();
        assertEquals("修复", Shown.dialog());
        server.stop();
    }
}
