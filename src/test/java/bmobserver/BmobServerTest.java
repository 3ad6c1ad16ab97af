/*
 * Checks the server behaviour the forum screens rely on through the Bmob SDK: filtered, ordered
 * and included queries, skip/limit paging and counts, sign-up and login error codes, and the cache
 * fallback after the server stops. Each test gets a fresh server in @Before and stops it in
 * @After. The SDK answers through listeners, so find, count and call each fill a holder from the
 * callback and block in waitFor until it is set.
 */
package bmobserver;

import static com.PrileTix.BackendTestSupport.logIn;
import static com.PrileTix.BackendTestSupport.save;
import static com.PrileTix.BackendTestSupport.waitFor;
import static org.junit.Assert.*;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.*;
import com.PrileTix.BackendTestSupport;
import com.PrileTix.data.Favorite;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.posts;

import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server rules the forum screens rest on, through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class BmobServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BmobServer server;

    @Before
    public void start() {
        server = BackendTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void whereOrderIncludeInAndContainsAll() {
        // With verified set, logIn also requests email verification and logs in again, so the
        // returned current user carries the verified flag.
        MyUser author = logIn("作者", "vip", true);
        assertTrue(author.getEmailVerified());
        posts first = save(post("教程", "安卓 入门", author));
        posts second = save(post("分享", "安卓 工具 分享", author));
        // This post is on a board outside the contained-in list, so only two posts match below.
        save(post("审核", "安卓 待审", author));
        Favorite favorite = new Favorite();
        favorite.setduo(author);
        favorite.setdata(first);
        save(favorite);

        BmobQuery<posts> query = new BmobQuery<posts>();
        query.addWhereContainedIn("SH", Arrays.asList("教程", "分享"));
        query.order("-createdAt");
        query.include("duo");
        List<posts> found = find(query, new Got<posts>() {});
        assertEquals(2, found.size());
        // second was saved after first, so "-createdAt" puts it at index 0; include("duo") is what
        // fills in the author's vip.
        assertEquals(second.getObjectId(), found.get(0).getObjectId());
        assertEquals("vip", found.get(0).getduo().getvip());

        query = new BmobQuery<posts>();
        // This matches only the title holding both words, in any order. Without include the author
        // holds only its objectId, hence the null vip.
        query.addWhereContainsAll("title", Arrays.asList("工具", "安卓"));
        found = find(query, new Got<posts>() {});
        assertEquals(1, found.size());
        assertEquals(author.getObjectId(), found.get(0).getduo().getObjectId());
        assertNull(found.get(0).getduo().getvip());

        BmobQuery<Favorite> favorites = new BmobQuery<Favorite>();
        // The pointer column is matched by the plain objectId, and the dotted path includes two
        // levels.
        favorites.addWhereEqualTo("duo", author.getObjectId());
        favorites.include("duo,data,data.duo");
        Favorite got = find(favorites, new Got<Favorite>() {}).get(0);
        assertEquals("安卓 入门", got.getdata().getTitle());
        assertEquals("vip", got.getdata().getduo().getvip());

        favorites = new BmobQuery<Favorite>();
        // The only favorite points at first, so a pointer to second matches nothing.
        favorites.addWhereEqualTo("data", new BmobPointer(second));
        assertEquals(0, find(favorites, new Got<Favorite>() {}).size());
    }

    @Test
    public void pagesBySkipAndLimitAndCounts() {
        MyUser author = logIn("楼主", "false", false);
        for (int i = 0; i < 12; i++) {
            save(post("水帖", "帖" + i, author));
        }
        BmobQuery<posts> query = new BmobQuery<posts>();
        query.addWhereEqualTo("SH", "水帖");
        query.order("-createdAt");
        query.setLimit(10);
        query.setSkip(10);
        List<posts> page = find(query, new Got<posts>() {});
        // Twelve posts newest first put 帖11 at index 0, so skipping ten leaves 帖1 and 帖0. The
        // unfiltered count covers all twelve.
        assertEquals(2, page.size());
        assertEquals("帖1", page.get(0).getTitle());
        assertEquals("帖0", page.get(1).getTitle());
        assertEquals(12, count(new BmobQuery<posts>()));
    }

    @Test
    public void signUpAndLoginErrors() {
        logIn("小明", "false", false);
        // A used name gives 202, a used email 203, an email with a space 301, and a wrong password
        // 101; the failed login leaves the earlier user current.
        assertEquals(202, call(true, "小明", "other@qq.com", "12345678"));
        assertEquals(203, call(true, "小红", "小明@qq.com", "12345678"));
        assertEquals(301, call(true, "小红", "a b@qq.com", "12345678"));
        assertEquals(101, call(false, "小明", null, "wrong password"));
        assertEquals("小明", BmobUser.getCurrentUser(context, MyUser.class).getUsername());
    }

    @Test
    public void noAnswerIs9016ElseTheCachedCount() {
        BmobQuery<posts> query = new BmobQuery<posts>();
        query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        save(post("教程", "有缓存", null));
        // The server answers this first count and the SDK caches it. After stop, the same query
        // gets 1 from the cache, while a query without the policy and a sign-up both fail with
        // 9016.
        assertEquals(1, count(query));
        server.stop();
        assertEquals(1, count(query));
        assertEquals(-9016, count(new BmobQuery<posts>()));
        assertEquals(9016, call(true, "新人", "new@qq.com", "12345678"));
    }

    static posts post(String board, String title, MyUser author) {
        posts post = new posts();
        post.setSH(board);
        post.setTitle(title);
        post.setduo(author);
        return post;
    }

    /**
     * Call sites pass anonymous subclasses such as new Got<posts>() {}, so the concrete row type
     * is recorded in the generic superclass where reflection can read it.
     */
    static class Got<T> extends FindListener<T> {
        List<T> rows;
        public void onSuccess(List<T> list) { rows = list; }
        public void onError(int code, String msg) { throw new AssertionError(code + msg); }
    }

    <T> List<T> find(BmobQuery<T> query, Got<T> got) {
        query.findObjects(context, got);
        waitFor(() -> got.rows != null);
        return got.rows;
    }

    /** -code on failure */
    int count(BmobQuery<posts> query) {
        // Integer.MIN_VALUE marks "no answer yet", because 0 is a real count and failures come
        // back negated.
        final int[] n = {Integer.MIN_VALUE};
        query.count(context, posts.class, new CountListener() {
            public void onSuccess(int count) { n[0] = count; }
            public void onFailure(int code, String msg) { n[0] = -code; }
        });
        waitFor(() -> n[0] != Integer.MIN_VALUE);
        return n[0];
    }

    /** 0 on success, else the error code */
    int call(boolean signUp, String name, String email, String password) {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPassword(password);
        user.setEmail(email);
        final int[] code = {-1};
        SaveListener listener = new SaveListener() {
            public void onSuccess() { code[0] = 0; }
            public void onFailure(int c, String msg) { code[0] = c; }
        };
        if (signUp) user.signUp(context, listener); else user.login(context, listener);
        waitFor(() -> code[0] != -1);
        return code[0];
    }
}
