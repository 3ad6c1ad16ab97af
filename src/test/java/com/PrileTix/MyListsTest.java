/*
 * Drives the two personal list screens, wdtzactivity and wdscactivity, against a backend the test
 * starts and fills with posts and Favorite rows from two users. Each screen is opened with the
 * extras MainActivity hands it. The shown text, title bar first and then every row title in
 * adapter order, is compared with the expected list. The first row is then tapped, and the extras
 * of the Plactivity intent it starts are checked.
 */
package com.PrileTix;

import static com.PrileTix.BackendTestSupport.*;
import static com.PrileTix.ForumData.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import bmobserver.BmobServer;
import cn.bmob.v3.listener.DeleteListener;
import com.PrileTix.Pl.Plactivity;
import com.PrileTix.data.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Stores one Favorite row that ties the user to the post through setduo and setdata.
     */
    private static void favorite(MyUser who, posts what) {
        Favorite f = new Favorite();
        f.setduo(who);
        f.setdata(what);
        save(f);
    }

    /** Checks the title bar and the rows, taps the first row and returns what it opens. */
    private static Intent list(Class<? extends Activity> screen, Intent in, String... texts) {
        Activity a = open(screen, in);
        ListView list = (ListView) a.findViewById(R.id.mainListView);
        // Rows arrive asynchronously from the backend, so the check waits until the adapter holds
        // at least one.
        waitFor(() -> list.getCount() > 0);
        String shown = ((TextView) a.findViewById(R.id.text)).getText().toString();
        for (int i = 0; i < list.getCount(); i++) {
            shown += " " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_title)).getText();
        }
        // The bar text comes first and each row adds one space-separated title, so texts must list
        // the bar and then every row in order.
        assertEquals(String.join(" ", texts), shown);
        // Tapping position 0 with no view is enough here because the click is dispatched by
        // position.
        list.performItemClick(null, 0, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(Plactivity.class.getName(), post.getComponent().getClassName());
        return post;
    }

    @Test
    public void myPublishedPostsAndMyFavouritesEachOpenThePost() {
        BmobServer server = startServer();
        // The second logIn argument reappears as the vip extra of an opened post, as the checks at
        // the end show.
        MyUser he = logIn("他", "false", false);
        posts his = post(he, "分享", "他的帖");
        MyUser me = logIn("我", "vip", true);
        posts old = post(me, "教程", "旧帖");
        // This post on board jc must not appear among my posts below, although it is mine.
        post(me, "jc", "审核中");
        post(me, "王者", "新帖");
        favorite(me, his);
        // He favourites my old post, so my favourites must ignore other users' Favorite rows.
        favorite(he, old);
        // A post favourited and then deleted: the favourites list below still shows only 他的帖, so a
        // Favorite whose post is gone yields no row.
        posts gone = post(he, "分享", "删掉的帖");
        favorite(me, gone);
        boolean[] deleted = {false};
        gone.delete(RuntimeEnvironment.getApplication(), new DeleteListener() {
            public void onSuccess() { deleted[0] = true; }
            public void onFailure(int code, String msg) { throw new AssertionError(msg); }
        });
        waitFor(() -> deleted[0]);

        // Newest first: 新帖 was posted after 旧帖.
        Intent p = list(wdtzactivity.class, new Intent().putExtra("帖子", "我的帖子").putExtra("duo", me.getObjectId()),
                "我的帖子", "新帖", "旧帖");
        // The author's vip comes from logIn's second argument, and xb is 男 for both users here.
        assertEquals("新帖 vip 男", p.getStringExtra("title") + " " + p.getStringExtra("vip") + " " + p.getStringExtra("xb"));
        p = list(wdscactivity.class, new Intent().putExtra("收藏", "我的收藏").putExtra("ID", me.getObjectId()),
                "我的收藏", "他的帖");
        // The favourites screen also passes the post's objectId as ID.
        assertEquals("他的帖 false 男 " + his.getObjectId(), p.getStringExtra("title") + " "
                + p.getStringExtra("vip") + " " + p.getStringExtra("xb") + " " + p.getStringExtra("ID"));
        server.stop();
    }
}
