/*
 * Runs every case on the three post screens in SCREENS against a backend started before and
 * stopped after each test. Posts are created on a board named after the screen's simple name and
 * reached through tapNewest, so each screen gets the intent a board tap would hand it, while BARE
 * serves when no real post is needed. Helpers seed comments, type and send a comment, read one
 * floor row, read a dialog message and read the star's drawable. The tests use these to check the
 * header and floors, the login, activation and length gates, favourites, pull to refresh and the
 * offline dialog.
 */
package com.PrileTix.Pl;

import static com.PrileTix.BackendTestSupport.logIn;
import static com.PrileTix.BackendTestSupport.waitFor;
import static com.PrileTix.ForumData.post;
import static com.PrileTix.ForumData.started;
import static com.PrileTix.ForumData.tapNewest;
import static com.PrileTix.ForumData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bmobserver.BmobServer;
import com.PrileTix.BackendTestSupport;
import com.PrileTix.ForumData;
import com.PrileTix.Logo;
import com.PrileTix.R;
import com.PrileTix.Shown;
import com.PrileTix.View.ShowImageActivity;
import com.PrileTix.data.Favorite;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.PlB;
import com.PrileTix.data.posts;
import com.PrileTix.yhactivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The post screens Plactivity, AVVPlactivity and aPlactivity, each case run on all three. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * Every test loops over this array, so a screen added here goes through every case.
     */
    private static final Class<?>[] SCREENS = {Plactivity.class, AVVPlactivity.class, aPlactivity.class};
    /** A post nobody commented on, with the extras the screens require. */
    private static final Intent BARE = new Intent().putExtra("ID", "x").putExtra("yz", "false").putExtra("vip", "false");
    /**
     * Kept in a field so a test can stop it part-way to cut the network, as the last test does.
     */
    private BmobServer server;

    @Before
    public void start() { server = BackendTestSupport.startServer(); }

    @After
    public void stop() { server.stop(); }

    /** The screen opened with the extras a board's tap hands on. */
    private static Activity open(Class<?> screen, Intent extras) {
        // The extras are copied into a new Intent, so a screen cannot alter the shared BARE or a
        // tapped intent that is opened a second time. The unchecked cast lets the Class<?> from
        // SCREENS reach ForumData.open.
        return ForumData.open((Class<Activity>) screen, new Intent(extras));
    }

    private static Activity openNewest(Class<?> screen) {
        // The simple name is also the board the tests post under, so this opens the newest post on
        // that screen's own board.
        return open(screen, tapNewest(screen.getSimpleName()));
    }

    /**
     * Builds a PlB comment from u on p. Name holds the username, which the floor row later shows
     * in pl_nz, and dz holds the avatar from gettx.
     */
    private static void comment(MyUser u, posts p, String text) {
        PlB c = new PlB();
        c.setcontent(text);
        c.setpost(p);
        c.setname(u.getUsername());
        c.setdz(u.gettx());
        c.setduo(u);
        BackendTestSupport.save(c);
    }

    /**
     * Idling the main looper after the click runs its posted work before the caller checks toasts,
     * dialogs or snackbars.
     */
    private static void send(Activity a, String text) {
        EditText ed = (EditText) a.findViewById(R.id.ed);
        ed.setText(text);
        ((ViewGroup) ed.getParent()).getChildAt(1).performClick(); // the 评论 button
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads one floor as floor, name and content from pl_jl, pl_nz and pl_nr; getView with a null
     * convert view builds a fresh row.
     */
    private static String row(ListView list, int i) {
        View r = list.getAdapter().getView(i, null, list);
        return text(r, R.id.pl_jl) + " " + text(r, R.id.pl_nz) + " " + text(r, R.id.pl_nr);
    }

    /**
     * A dialog without a standard message view yields null, so a wait on the network message
     * simply keeps polling past it.
     */
    private static String message(Dialog d) {
        TextView m = (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /**
     * Returns the drawable resource the star ImageView was created from, which tells the filled
     * star from the outlined one.
     */
    private static int star(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.sss)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void postShowsHeaderAndFloorsTakesACommentAndOpensPictureAndAuthor() {
        // Each screen gets its own post with two picture URLs and one comment by the author.
        MyUser author = logIn("楼主", "vip", true);
        for (Class<?> s : SCREENS) {
            comment(author, post(author, s.getSimpleName(), "图帖", "http://p/1.png", "http://p/2.png"), "沙发沙发沙发");
        }
        // Logging in as another user makes the comment sent below come from 读者.
        logIn("读者", "false", true);
        for (Class<?> s : SCREENS) {
            Activity a = openNewest(s);
            ListView list = (ListView) a.findViewById(R.id.listll);
            // getCount includes the header view, so 2 means the header plus the author's single
            // comment.
            waitFor(() -> list.getCount() == 2);
            View h = shadowOf(list).getHeaderViews().get(0);
            assertEquals("图帖", text(h, R.id.a_bt));
            // The post was just created, so its age is rendered in minutes.
            assertTrue(text(h, R.id.a_sj).endsWith("分钟前"));
            assertEquals(View.VISIBLE, h.findViewById(R.id.a_vip).getVisibility());
            // Two picture URLs were given, so the second picture view shows and the third stays
            // gone.
            assertEquals(View.VISIBLE, h.findViewById(R.id.a_tp2).getVisibility());
            assertEquals(View.GONE, h.findViewById(R.id.a_tp3).getVisibility());
            send(a, "楼主说得对呀");
            // Three means the header plus two floors; position 0 is the header, so the floors are
            // rows 1 and 2.
            waitFor(() -> list.getCount() == 3);
            assertEquals("1楼 楼主 沙发沙发沙发", row(list, 1));
            assertEquals("2楼 读者 楼主说得对呀", row(list, 2));
            // A successful send clears the input box.
            assertEquals("", text(a.getWindow().getDecorView(), R.id.ed));
            h.findViewById(R.id.a_tp2).performClick();
            // Peeking leaves the intent queued so started(a) can consume it and return its class;
            // the second picture passes its own URL as tp.
            assertEquals("http://p/2.png", shadowOf(a).peekNextStartedActivity().getStringExtra("tp"));
            assertEquals(ShowImageActivity.class.getName(), started(a));
            h.findViewById(R.id.a_tx).performClick();
            // The avatar opens the author's page by the author's username, not the logged-in
            // reader's.
            assertEquals("楼主", shadowOf(a).peekNextStartedActivity().getStringExtra("user"));
            assertEquals(yhactivity.class.getName(), started(a));
        }
    }

    @Test
    public void commentAndStarNeedLoginThenCommentNeedsAVerifiedEmailAndFiveCharacters() {
        // No one is logged in yet, so both sending and the star lead to Logo; the star reaches it
        // only after a wait.
        for (Class<?> s : SCREENS) {
            Activity a = open(s, BARE);
            send(a, "很好很好很好");
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(Logo.class.getName(), started(a));
            a.findViewById(R.id.sss).performClick();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(Logo.class.getName(), started(a));
        }
        // With logIn's third argument false, sending asks about activating the account instead.
        logIn("新人", "false", false);
        for (Class<?> s : SCREENS) {
            send(open(s, BARE), "很好很好很好");
            assertEquals("当前帐号未激活，是否激活！", message(ShadowDialog.getLatestDialog()));
        }
        // This user passes both gates and reaches the length check: 太短了 has three characters,
        // under the five required, while 很好很好很好 above has six.
        logIn("老手", "false", true);
        for (Class<?> s : SCREENS) {
            Activity a = open(s, BARE);
            send(a, "太短了");
            assertEquals("评论内容不能少于五字", Shown.snackbar(a));
        }
    }

    @Test
    public void starSavesTheFavouriteReopeningShowsItAndASecondTapRemovesIt() {
        MyUser u = logIn("收藏家", "false", true);
        for (Class<?> s : SCREENS) {
            // Each screen's post is on its own board, so tapNewest returns the intent for this
            // post.
            posts p = post(u, s.getSimpleName(), "好帖");
            Intent tapped = tapNewest(s.getSimpleName());
            Activity a = open(s, tapped);
            a.findViewById(R.id.sss).performClick();
            waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.drawable.ic_star_white_36dp, star(a));
            // A second instance opened with the same intent must look up the saved favourite
            // itself and show the filled star.
            Activity again = open(s, tapped);
            waitFor(() -> star(again) == R.drawable.ic_star_white_36dp);
            again.findViewById(R.id.sss).performClick();
            waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.drawable.ic_star_outline_white_36dp, star(again));
            for (int i = 0; i < 2; i++) { // two favourites of one post, as two quick taps leave them
                Favorite f = new Favorite();
                f.setduo(u);
                f.setdata(p);
                BackendTestSupport.save(f);
            }
            // With two Favorite rows for the post, one tap must raise the toast count by exactly
            // two and end on the removal text.
            int shown = ShadowToast.shownToastCount();
            again.findViewById(R.id.sss).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
            assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pullToRefreshShowsNewCommentsAndAFailedLoadShowsTheNetworkDialog() {
        // Each screen opens on its post before any comment exists; the comment is added on the
        // server afterwards.
        MyUser u = logIn("阿木", "vip", true);
        for (Class<?> s : SCREENS) {
            posts p = post(u, s.getSimpleName(), "帖");
            Activity a = openNewest(s);
            ListView list = (ListView) a.findViewById(R.id.listll);
            // Waiting for the adapter means the first load is done before the comment is saved, so
            // the count of 2 (header plus one floor) can only come from the refresh.
            waitFor(() -> list.getAdapter() != null);
            comment(u, p, "后来的评论啊");
            ForumData.pullToRefresh(a);
            waitFor(() -> list.getCount() == 2);
        }
        // With the server stopped every load fails, and each screen must show the network dialog;
        // BARE suffices because no real post is needed.
        server.stop();
        for (Class<?> s : SCREENS) {
            open(s, BARE);
            waitFor(() -> "请检查网络连接".equals(message(ShadowDialog.getLatestDialog())));
        }
    }
}
