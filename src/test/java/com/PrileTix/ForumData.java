/*
 * Saves posts filled the way the posting screen fills them and holds the screen steps several
 * tests share: opening an activity under Robolectric, tapping a board's newest post, reading a
 * TextView and firing a refresh. Saves and board loads block in BackendTestSupport.waitFor, so
 * callers get finished results.
 */
package com.PrileTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileTix.bkq.BkqActivity;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.posts;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Posts as FtActivity saves them, and the screen steps the board, post and search tests share. */
public final class ForumData {

    /**
     * The message is the title plus "的内容". The first picture goes to settp, the second to settp2,
     * and any further ones are dropped; the returned post is saved and has its objectId.
     */
    public static posts post(MyUser author, String board, String title, String... pictures) {
        posts p = new posts();
        p.setduo(author);
        p.setSH(board);
        p.setTitle(title);
        p.setMessage(title + "的内容");
        p.setuser(author.getUsername());
        p.setgj(author.gettx());
        p.setYZ("flash");
        if (pictures.length > 0) p.settp(pictures[0]);
        if (pictures.length > 1) p.settp2(pictures[1]);
        return BackendTestSupport.save(p);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume to visible, with the given
        // intent as its getIntent().
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the board as the forum home does and taps its newest post. */
    public static Intent tapNewest(String board) {
        BkqActivity b = open(BkqActivity.class, new Intent().putExtra("数值", board));
        ListView list = (ListView) b.findViewById(R.id.mainListView);
        // Position 1 is tapped as the newest post, so at least two rows must have loaded first.
        BackendTestSupport.waitFor(() -> list.getCount() > 1);
        list.performItemClick(null, 1, 0);
        return shadowOf(b).getNextStartedActivity();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What a pull on the screen's SwipeRefreshLayout ends in: its listener, then the 1 s delay. */
    public static void pullToRefresh(Activity a) {
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly. Idling the main looper afterwards runs the delayed work
        // the listener posted.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe_list);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static String started(Activity a) {
        // Throws NullPointerException if the activity started nothing.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
