/*
 * Exercises the posting screen opened with the 教程 board's extras. A vip user's post with six
 * uploaded pictures is saved under "教程", and another user's post under "jc". Empty text and a lost
 * network are reported, and back must be pressed twice. Each test has its own server, so saved()
 * reads the only post there. Pictures arrive by answering the screen's pick intents, with a fake
 * cursor serving a file path.
 */
package com.PrileTix.Ft;

import static com.PrileTix.BackendTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import com.PrileTix.R;
import com.PrileTix.Shown;
import com.PrileTix.data.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FtActivityTest {
    private BmobServer server;

    @Before
    public void start() { server = startServer(); }

    @After
    public void stop() { server.stop(); }

    /** Opened as the 教程 board's post button opens it; title and text typed. */
    private static FtActivity open(String title, String text) {
        // "审核" gives "jc" and "通过" gives "教程"; the tests below show the vip author's post landing
        // under the second and the other author's under the first.
        FtActivity a = Robolectric.buildActivity(FtActivity.class, new Intent()
                .putExtra("审核", "jc").putExtra("通过", "教程")).setup().get();
        ((EditText) a.findViewById(R.id.title)).setText(title);
        ((EditText) a.findViewById(R.id.message)).setText(text);
        return a;
    }

    private static posts saved() {
        // Java forbids creating an array of List<posts>, so a raw array holds the callback's
        // result.
        List<posts>[] got = new List[1];
        new BmobQuery<posts>().findObjects(RuntimeEnvironment.getApplication(), new FindListener<posts>() {
            public void onSuccess(List<posts> l) { got[0] = l; }
            public void onError(int code, String msg) { fail(msg); }
        });
        waitFor(() -> got[0] != null);
        // The query has no condition, so it returns the one post made in this test.
        return got[0].get(0);
    }

    @Test
    public void vipPostsWithSixUploadedPicturesStraightIntoTheBoard() throws Exception {
        MyUser u = logIn("大V", "vip", true);
        FtActivity a = open("标题", "正文");
        int[] slots = {R.id.ft_tp, R.id.ft_tp2, R.id.ft_tp3, R.id.ft_tp4, R.id.ft_tp5, R.id.ft_tp6};
        a.findViewById(R.id.ft_tp).performClick(); // a picture no provider answers for: nothing to upload
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://pictures/0")));
        // No cursor is set yet, so this pick yields no path and no upload dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 1; i <= 6; i++) {
            // Each picture is a small, distinct file in the cache directory, and the fake cursor
            // answers every query with its path.
            File png = new File(a.getCacheDir(), "p" + i + ".png");
            Files.write(png.toPath(), new byte[] {(byte) i, 1});
            shadowOf(a.getContentResolver()).setCursor(new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public int getColumnIndex(String c) { return 0; }
                public String getString(int c) { return png.getPath(); }
                public boolean isAfterLast() { return false; }
                public void close() {}
            });
            a.findViewById(slots[i - 1]).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/" + i)));
            Dialog uploading = ShadowDialog.getLatestDialog();
            // The next pick starts only after this upload's dialog has closed.
            waitFor(() -> !uploading.isShowing());
        }
        a.findViewById(R.id.send).performClick();
        // The screen finishes itself once the post is saved.
        waitFor(a::isFinishing);
        assertEquals("发帖成功！审核已通过！", ShadowToast.getTextOfLatestToast());
        posts p = saved();
        // All saved fields are compared as one space-joined string, with SH read by reflection.
        assertEquals("标题 正文 教程 flash 大V " + u.gettx() + " " + u.getObjectId(), p.getTitle() + " " + p.getMessage()
                + " " + ReflectionHelpers.getField(p, "SH") + " " + p.getYZ() + " " + p.getuser() + " " + p.getgj()
                + " " + p.getduo().getObjectId());
        for (int i = 1; i <= 6; i++) {
            // The first getter is gettp and the rest are gettp2 to gettp6. Each URL must start
            // with the server URL and end with that picture's file name.
            String url = ReflectionHelpers.callInstanceMethod(p, i == 1 ? "gettp" : "gettp" + i);
            assertTrue(url, url.startsWith(server.url()) && url.endsWith("/p" + i + ".png"));
        }
    }

    @Test
    public void othersWaitUnderTheReviewCodeTextIsRequiredAndOfflineSaysSo() {
        logIn("新人", "false", true);
        FtActivity a = open("标题", "");
        a.findViewById(R.id.send).performClick();
        // With empty text nothing is sent, and a snackbar, not a dialog, reports it.
        assertEquals("发帖标题内容不能为空", Shown.snackbar(a));
        assertNull(ShadowDialog.getLatestDialog());
        open("标题", "正文").findViewById(R.id.send).performClick();
        waitFor(() -> "发帖成功！请等待审核通过！".equals(ShadowToast.getTextOfLatestToast()));
        // This author is not vip, so the post is saved under "jc" and not "教程".
        assertEquals("jc", ReflectionHelpers.getField(saved(), "SH"));
        server.stop();
        open("标题", "正文").findViewById(R.id.send).performClick();
        assertEquals("请检查网络连接", Shown.dialog());
    }

    @Test
    public void backTwiceLeaves() {
        FtActivity a = open("", "");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows a toast; the second press of the same event finishes the
        // screen.
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        assertEquals("再按一次返回", ShadowToast.getTextOfLatestToast());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
