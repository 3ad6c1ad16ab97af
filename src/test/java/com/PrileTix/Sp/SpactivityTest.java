/*
 * Tests the video list Spactivity as it pages through eleven saved rows. The first load shows ten,
 * newest first, and scrolling to the bottom loads the rest. A further scroll reports that there is
 * nothing more, and a pull to refresh starts over from the newest ten. A last case stops the
 * server, refreshes and taps where a row was, expecting an empty list and no exception. All tests
 * share the activity and list that start() sets up after waiting for the first page.
 */
package com.PrileTix.Sp;

import static com.PrileTix.BackendTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobObject;
import com.PrileTix.ForumData;
import com.PrileTix.R;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpactivityTest {
    private BmobServer server;
    private Spactivity a;
    private ListView list;

    /** A Spop row (the app's Spop has no setters). */
    static class Spop extends BmobObject {
        String bt, js, dy = "http://127.0.0.1/cover.png", tp;
        /**
         * Row i gets title 视频i, intro 介绍i and link vi.mp4, so each title shows its save order.
         */
        Spop(int i) { bt = "视频" + i; js = "介绍" + i; tp = "http://127.0.0.1/v" + i + ".mp4"; }
    }

    @Before
    public void start() {
        server = startServer();
        // Eleven rows are one more than a page of ten, so the second page holds a single row.
        for (int i = 1; i <= 11; i++) save(new Spop(i));
        a = Robolectric.setupActivity(Spactivity.class);
        list = (ListView) a.findViewById(R.id.mainListView);
        waitFor(() -> list.getCount() == 10);
    }

    @After
    public void stop() { server.stop(); }

    private String title(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.sp_bt)).getText().toString();
    }

    @Test
    public void newestTenAndATapOpensTheVideoPage() {
        // Newest first: row 0 is the eleventh row saved and row 9 the second.
        assertEquals("视频11 视频2", title(0) + " " + title(9));
        list.performItemClick(null, 0, 0);
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(Xpactivity.class.getName(), v.getComponent().getClassName());
        // The intent carries title, message and 链接 taken from the row's bt, js and tp.
        assertEquals("视频11 介绍11 http://127.0.0.1/v11.mp4",
                v.getStringExtra("title") + " " + v.getStringExtra("message") + " " + v.getStringExtra("链接"));
    }

    @Test
    public void bottomLoadsTheNextTenThenNoMoreAndRefreshStartsOver() {
        scrollToBottom();
        // 11 is the first ten plus the one remaining row, the oldest, 视频1.
        waitFor(() -> list.getCount() == 11);
        assertEquals("视频1", title(10));
        scrollToBottom();
        // The second scroll finds no more rows and says so in a toast.
        waitFor(() -> "没有更多了≥﹏≤".equals(ShadowToast.getTextOfLatestToast()));
        // A twelfth row saved after paging must come first after the refresh, and the count drops
        // back to one page of ten.
        save(new Spop(12));
        ForumData.pullToRefresh(a);
        waitFor(() -> list.getCount() == 10 && title(0).equals("视频12"));
    }

    @Test
    public void aRowTappedAfterARefreshWithNoNetworkDoesNotThrow() {
        // The row's centre is taken before the failing refresh empties the list, so the touch
        // lands where a row used to be.
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        server.stop();
        ForumData.pullToRefresh(a);
        // Waiting for an AlertDialog, not just any dialog, tells the failed load's dialog apart
        // from a progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // A raw down and up pair goes through the list's own click handling, at a position that no
        // longer has data.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed refresh left the list empty.
        assertEquals(0, list.getCount());
    }

    private void scrollToBottom() {
        // Selecting the last row and idling 100 ms lets the list settle before the idle scroll
        // state is passed to the screen's scroll listener, which is what triggers loading more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
