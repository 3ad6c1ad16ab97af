/*
 * Runs every case on both BkqActivity and VBBActivity against a fresh backend server started
 * before and stopped after each test. Each board is opened with the same three extras, posts are
 * created through ForumData, and waitFor polls until the list or header reaches the expected
 * state. The cases cover the header's count, moderator and type, paging by scrolling to the
 * bottom, pull-to-refresh, the post button's login and email-verification checks, and the offline
 * header and dialog.
 */
package com.PrileTix.bkq;

import static com.PrileTix.BackendTestSupport.logIn;
import static com.PrileTix.BackendTestSupport.waitFor;
import static com.PrileTix.ForumData.open;
import static com.PrileTix.ForumData.post;
import static com.PrileTix.ForumData.started;
import static com.PrileTix.ForumData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import bmobserver.BmobServer;
import cn.bmob.v3.util.SettingsStore;
import com.PrileTix.BackendTestSupport;
import com.PrileTix.ForumData;
import com.PrileTix.Ft.FtActivity;
import com.PrileTix.Pl.AVVPlactivity;
import com.PrileTix.Pl.Plactivity;
import com.PrileTix.R;
import com.PrileTix.Ss.Ssactivity;
import com.PrileTix.data.MyUser;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The boards BkqActivity and VBBActivity, each case run on both. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * The loop index b picks the board here, and the moderators and postScreens arrays in the
     * first test use the same order.
     */
    private static final Class<?>[] BOARDS = {BkqActivity.class, VBBActivity.class};
    private BmobServer server;

    @Before
    public void start() { server = BackendTestSupport.startServer(); }

    @After
    public void stop() { server.stop(); }

    /** Opened with the extras the forum home's 教程 shortcut passes. */
    private static Activity board(int b) {
        return open((Class<Activity>) BOARDS[b], new Intent().putExtra("数值", "教程")
                .putExtra("多帖子", "jc").putExtra("帖子类型", "玩机教程"));
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.mainListView);
    }

    private static View header(Activity a) {
        // The first header view holds the count, moderator, type and search controls the tests
        // read.
        return shadowOf(list(a)).getHeaderViews().get(0);
    }

    private static String title(ListView list, int row) {
        return text(list.getAdapter().getView(row, null, list), R.id.list_title);
    }

    /**
     * Logs in one vip user, posts 帖1 to 帖12 under 教程 and one post under 分享; the expected 12条 shows
     * that last post is not counted.
     */
    private static MyUser twelvePosts() {
        MyUser u = logIn("阿木", "vip", true);
        for (int i = 1; i <= 12; i++) post(u, "教程", "帖" + i);
        post(u, "分享", "别的板块");
        return u;
    }

    @Test
    public void boardShowsNewestTenCountModeratorAndOpensPostSearchAndNewPost() {
        twelvePosts();
        String[] moderators = {"阿木", "小林"};
        Class<?>[] postScreens = {Plactivity.class, AVVPlactivity.class};
        for (int b = 0; b < 2; b++) {
            Activity a = board(b);
            ListView list = list(a);
            View h = header(a);
            // 11 rows are the header plus the ten newest of the twelve posts.
            waitFor(() -> list.getCount() == 11 && text(h, R.id.ht).length() > 0);
            assertEquals("12条", text(h, R.id.ht));
            assertEquals(moderators[b], text(h, R.id.bz));
            assertEquals("玩机教程", text(h, R.id.bz_bz));
            // Row 1 holds 帖12, the last one posted, so the list runs newest first.
            assertEquals("帖12", title(list, 1));
            list.performItemClick(null, 0, 0); // the header row opens nothing
            assertNull(shadowOf(a).getNextStartedActivity());
            list.performItemClick(null, 1, 0);
            Intent post = shadowOf(a).getNextStartedActivity();
            assertEquals(postScreens[b].getName(), post.getComponent().getClassName());
            assertEquals("帖12", post.getStringExtra("title"));
            assertEquals("vip", post.getStringExtra("vip"));
            assertEquals("男", post.getStringExtra("xb"));
            h.findViewById(R.id.ss).performClick();
            // peekNextStartedActivity leaves the intent queued, so started(a) checks the same one.
            assertEquals("教程", shadowOf(a).peekNextStartedActivity().getStringExtra("ss"));
            assertEquals(Ssactivity.class.getName(), started(a));
            a.findViewById(R.id.fab).performClick();
            Intent ft = shadowOf(a).getNextStartedActivity();
            assertEquals(FtActivity.class.getName(), ft.getComponent().getClassName());
            assertEquals("jc", ft.getStringExtra("审核"));
            assertEquals("教程", ft.getStringExtra("通过"));
        }
    }

    @Test
    public void scrollToBottomLoadsTenMoreThenNoMoreAndRefreshStartsOverFromTheNewest() {
        MyUser u = twelvePosts();
        for (int b = 0; b < 2; b++) {
            Activity a = board(b);
            ListView list = list(a);
            waitFor(() -> list.getCount() == 11);
            int rows = 13 + b; // the header, 12 posts and the one the last refresh added
            scrollToBottom(list);
            // The second page brings the remaining posts, so the oldest, 帖1, ends up last.
            waitFor(() -> list.getCount() == rows);
            assertEquals("帖1", title(list, rows - 1));
            // Cleared so the wait below can only match a toast from the next scroll.
            ShadowToast.reset();
            scrollToBottom(list);
            waitFor(() -> "没有更多了≥﹏≤".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(rows, list.getCount());

            post(u, "教程", "新帖" + b);
            ForumData.pullToRefresh(a);
            // The refresh reloads only the first ten, so the count falls back to 11 with the new
            // post at row 1.
            waitFor(() -> list.getCount() == 11);
            assertEquals("新帖" + b, title(list, 1));
        }
    }

    /**
     * Selects the last row, lets the main looper run 100 ms of scheduled work, then hands
     * SCROLL_STATE_IDLE straight to the list's registered scroll listener, which is what makes the
     * board load the next page in the tests above.
     */
    private static void scrollToBottom(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void postButtonOnlyWhenLoggedInAndUnverifiedGetsTheVerifyMail() throws Exception {
        for (int b = 0; b < 2; b++) {
            // Nobody is logged in yet, so the post button is hidden on both boards.
            assertEquals(View.GONE, board(b).findViewById(R.id.fab).getVisibility());
        }
        logIn("新人", "false", false);
        for (int b = 0; b < 2; b++) {
            board(b).findViewById(R.id.fab).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("当前帐号未激活，是否激活！", shadowOf(d).getMessage().toString());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "请求验证邮件成功，请到新人@qq.com邮箱中进行激活。".equals(ShadowToast.getTextOfLatestToast()));
            // Reset so the next board's wait cannot pass on this board's toast.
            ShadowToast.reset();
        }
        // Edits the stored current user directly, dropping emailVerified, to check that a missing
        // flag gives the same prompt as false.
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        JSONObject user = new JSONObject(store.getValue("currentUser", null));
        user.remove("emailVerified"); // a user whose email-verified flag was never set
        store.putValue("currentUser", user.toString());
        for (int b = 0; b < 2; b++) {
            board(b).findViewById(R.id.fab).performClick();
            assertEquals("当前帐号未激活，是否激活！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void offlineBoardShowsTheNetworkDialogAndNoCount() {
        // Stopped before any board opens, so every request the boards make fails.
        server.stop();
        for (int b = 0; b < 2; b++) {
            View h = header(board(b));
            waitFor(() -> text(h, R.id.ht).length() > 0 && "请检查网络连接".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertEquals("请检查网络", text(h, R.id.bz));
            // Cleared so the second board's wait needs its own network dialog.
            ShadowAlertDialog.reset();
        }
    }
}
