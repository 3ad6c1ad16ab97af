/*
 * Tests Ssactivity with the board 教程 as its ss extra, over four posts of which three are on 教程.
 * find types a word, taps search and waits for the toast that reports the count or the failure.
 * The list then holds only the board's posts whose titles contain the word, and a tapped row opens
 * Plactivity with that post's extras.
 */
package com.PrileTix.Ss;

import static com.PrileTix.BackendTestSupport.logIn;
import static com.PrileTix.BackendTestSupport.waitFor;
import static com.PrileTix.ForumData.post;
import static com.PrileTix.ForumData.started;
import static com.PrileTix.ForumData.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import bmobserver.BmobServer;
import com.PrileTix.BackendTestSupport;
import com.PrileTix.ForumData;
import com.PrileTix.Pl.Plactivity;
import com.PrileTix.R;
import com.PrileTix.data.MyUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Ssactivity, opened as a board's search icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BmobServer server;
    private Ssactivity search;
    private ListView list;

    @Before
    public void start() {
        server = BackendTestSupport.startServer();
        MyUser u = logIn("阿木", "vip", true);
        // Three 教程 posts, two with 安卓 in the title, plus a 分享 post containing 安卓 that the board
        // filter must leave out.
        post(u, "教程", "安卓入门");
        post(u, "教程", "游戏攻略");
        post(u, "教程", "刷机安卓");
        post(u, "分享", "安卓分享");
        search = ForumData.open(Ssactivity.class, new Intent().putExtra("ss", "教程"));
        list = (ListView) search.findViewById(R.id.abcc);
    }

    @After
    public void stop() { server.stop(); }

    private void find(String word, String toast) {
        // Clearing earlier toasts keeps a text left from a previous search from satisfying the
        // wait.
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.abab)).setText(word);
        search.findViewById(R.id.ss).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String title(int row) {
        return text(list.getAdapter().getView(row, null, list), R.id.list_title);
    }

    @Test
    public void searchListsTheBoardsPostsWhoseTitleHoldsTheWordAndOpensOne() {
        // The padded word still finds 2, so the spaces do not take part in the match, and the rows
        // come in posting order.
        find(" 安卓 ", "搜索到2条数据");
        assertEquals(2, list.getCount());
        assertEquals("安卓入门", title(0));
        assertEquals("刷机安卓", title(1));
        // Tapping row 1 opens Plactivity for that post with its title and the author's sex 男;
        // peeking leaves the intent for started to take.
        list.performItemClick(null, 1, 0);
        assertEquals("刷机安卓", shadowOf(search).peekNextStartedActivity().getStringExtra("title"));
        assertEquals("男", shadowOf(search).peekNextStartedActivity().getStringExtra("xb"));
        assertEquals(Plactivity.class.getName(), started(search));
    }

    @Test
    public void aNewSearchReplacesTheListNoMatchSaysZeroAndOfflineSaysCheckTheNetwork() {
        find("攻略", "搜索到1条数据");
        assertEquals("游戏攻略", title(0));
        // A search with no hits replaces the earlier list with an empty one and still toasts a
        // count of 0.
        find("没有这个词", "搜索到0条数据");
        assertEquals(0, list.getCount());
        // With the server stopped, the search toasts the network message instead of a count.
        server.stop();
        find("安卓", "请检查网络是否可用！");
    }
}
