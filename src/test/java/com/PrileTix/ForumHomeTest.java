/*
 * Drives the forum home screen against a fresh server. Posts on the five boards appear newest
 * first under a header row, while "aide" posts stay off the list. A refresh picks up new posts, a
 * tap opens the post screen with its extras, and six buttons open the board screens. The title
 * helper builds a fresh row view from the adapter of the shared list field.
 */
package com.PrileTix;

import static com.PrileTix.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bmobserver.BmobServer;

import com.PrileTix.Pl.Plactivity;
import com.PrileTix.bkq.BkqActivity;
import com.PrileTix.bkq.VBBActivity;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.posts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server here,
     * and stop ends it.
     */
    private final BmobServer server = BackendTestSupport.startServer();
    private ListView list;

    @After
    public void stop() { server.stop(); }

    private TextView title(int row) {
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.list_title);
    }

    @Test
    public void homeListsTheFiveBoardsNewestFirstRefreshesAndOpensPostsAndBoards() throws Exception {
        MyUser author = BackendTestSupport.logIn("阿木", "vip", false);
        ForumData.post(author, "教程", "旧帖");
        ForumData.post(author, "aide", "别处的帖");
        posts red = new posts();
        red.setduo(author);
        red.setSH("王者");
        red.setTitle("新帖");
        red.setMessage("");
        red.setuser("");
        red.setYZ("true");
        // Saved last, so it is newest. It has setYZ("true"), not the "flash" that ForumData.post
        // sets, and the checks below expect its title red and the other #0084FF.
        BackendTestSupport.save(red);

        MainActivity main = ForumData.open(MainActivity.class, new Intent());
        list = (ListView) main.findViewById(R.id.mainListView);
        // Only 旧帖 and 新帖 are on the five boards; the "aide" post is left out.
        waitFor(() -> list.getCount() == 3); // the header and the two posts of the five boards
        assertEquals("新帖", title(1).getText().toString());
        assertEquals(Color.RED, title(1).getCurrentTextColor());
        assertEquals("旧帖", title(2).getText().toString());
        assertEquals(Color.parseColor("#0084FF"), title(2).getCurrentTextColor());
        // The author's vip value "vip" makes this row's vip marker visible.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list)
                .findViewById(R.id.list_vip).getVisibility());

        ForumData.post(author, "分享", "刷新后的帖");
        // a pull ends in the screen's refresh listener (the spinner's animation needs drawing)
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(main.findViewById(R.id.swipe_list))).onRefresh();
        // The count goes from 3 to 4, and the new post becomes row 1.
        waitFor(() -> list.getCount() == 4);
        assertEquals("刷新后的帖", title(1).getText().toString());

        list.performItemClick(null, 0, 0); // the header row opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());
        // After the refresh the rows are the header, 刷新后的帖, 新帖 and 旧帖, so position 2 is 新帖. "xb"
        // comes from the "男" that logIn sets, and "yz" from the saved "true".
        list.performItemClick(null, 2, 2);
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(Plactivity.class.getName(), post.getComponent().getClassName());
        assertEquals("新帖", post.getStringExtra("title"));
        assertEquals("vip", post.getStringExtra("vip"));
        assertEquals("男", post.getStringExtra("xb"));
        assertEquals("true", post.getStringExtra("yz"));

        int[] boards = {R.id.jc, R.id.fx, R.id.st, R.id.sj, R.id.ry, R.id.qz};
        String[] names = {"教程", "分享", "水帖", "世界", "王者", "aide"};
        for (int i = 0; i < 6; i++) {
            main.findViewById(boards[i]).performClick();
            Intent board = shadowOf(main).getNextStartedActivity();
            // The first five buttons open BkqActivity and the sixth opens VBBActivity, each
            // passing its board name as "数值".
            assertEquals((i < 5 ? BkqActivity.class : VBBActivity.class).getName(),
                    board.getComponent().getClassName());
            assertEquals(names[i], board.getStringExtra("数值"));
        }
    }
}
