/*
 * Creates a posts row by sending raw JSON through RequestInfo and BmobRequest on a Volley queue.
 * It then checks that a BmobQuery on the same board returns that row with the answered objectId,
 * the title and a createdAt string.
 */
package cn.bmob.v3.request;

import static com.PrileTix.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import com.PrileTix.BackendTestSupport;
import com.PrileTix.data.posts;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import java.util.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row saved by a RequestInfo/BmobRequest on Volley, found back by the SDK. */
@RunWith(RobolectricTestRunner.class)
public class BmobRequestTest {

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
    public void savedRowIsFoundBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // org.json accepts these unquoted keys and single quotes; "c" names the table and "data"
        // holds the row's fields.
        JSONObject params = new JSONObject("{c:'posts',data:{title:'第一帖',SH:'教程'}}");
        RequestInfo info = new RequestInfo(context, Request.Method.POST, "api", "/8/create",
                Collections.<String, Object>singletonMap("params", params));
        // The path is appended to the server URL that startServer stored under "api".
        assertEquals(server.url() + "/8/create", info.url);
        final JSONObject[] answer = {null};
        // Only a success callback is given, and answer stays null until it fires.
        Volley.newRequestQueue(context).add(new BmobRequest(context, info, r -> answer[0] = r, null));
        waitFor(() -> answer[0] != null);
        String id = answer[0].getJSONObject("data").getString("objectId");

        BmobQuery<posts> query = new BmobQuery<posts>();
        query.addWhereEqualTo("SH", "教程");
        final List<?>[] found = {null};
        query.findObjects(context, new FindListener<posts>() {
            public void onSuccess(List<posts> list) { found[0] = list; }
            public void onError(int code, String msg) { throw new AssertionError(msg); }
        });
        waitFor(() -> found[0] != null);
        assertEquals(1, found[0].size());
        posts post = (posts) found[0].get(0);
        assertEquals(id, post.getObjectId());
        assertEquals("第一帖", post.getTitle());
        // 19 characters fits a "yyyy-MM-dd HH:mm:ss" stamp: 8 date digits, 6 time digits and 5
        // separators.
        assertEquals(19, post.getCreatedAt().length());
    }
}
