/*
 * Covers MainActivity's entry points and the screens reached from it, from a post and from the
 * video list, with a backend started when each test instance is built and stopped afterwards.
 * Entry taps are checked by the class of the intent they start, with and without a logged-in user.
 * Post pictures are real PNGs uploaded to the backend and recognised on screen by their width. The
 * video row is saved through a local Spop with plain fields. Each opened screen receives the exact
 * intent its parent started, so extras travel the same path as in the app.
 */
package com.PrileTix;

import static com.PrileTix.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UploadFileListener;

import com.PrileTix.Pl.Plactivity;
import com.PrileTix.Sp.Spactivity;
import com.PrileTix.Sp.Xpactivity;
import com.PrileTix.View.ShowImageActivity;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.posts;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** MainActivity and the screens it and the post and video screens open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A field initialiser works here because JUnit builds a new instance for each test method, so
     * every test gets its own server.
     */
    private final BmobServer server = BackendTestSupport.startServer();

    @After
    public void stop() { server.stop(); }

    /**
     * Consumes and returns the next started intent, or null if the click started nothing.
     */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Uploads a black PNG of that width as FtActivity uploads pictures; its URL on the server. */
    private static String upload(int width) throws Exception {
        File png = File.createTempFile("pic", ".png");
        // The image is 20 pixels high and all black, so only its width tells two uploads apart.
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        BmobFile file = new BmobFile(png);
        boolean[] ok = {false};
        // uploadblock reports through a listener, so success sets a flag that is polled, and a
        // failure throws inside the callback.
        file.uploadblock(RuntimeEnvironment.getApplication(), new UploadFileListener() {
            public void onSuccess() { ok[0] = true; }
            public void onFailure(int code, String msg) { throw new AssertionError(msg); }
        });
        waitFor(() -> ok[0]);
        // The URL is read only after the upload has completed.
        return file.getFileUrl(RuntimeEnvironment.getApplication());
    }

    /** Waits for the picture of that width (no placeholder is 37 or 29 wide) to be shown. */
    private static void shows(Activity screen, int id, int width) {
        ImageView view = (ImageView) screen.findViewById(id);
        // Polls until the view holds a bitmap of exactly that width, since another drawable may be
        // shown first.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
    }

    @Test
    public void mainHostsTheForumHomeAndItsEntriesOpenTheirScreensOrLogo() {
        MainActivity main = ForumData.open(MainActivity.class, new Intent());
        // The forum home fragment sits in main_bk as soon as the activity is up.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_bk) instanceof bkFragment);
        // entries and screens are parallel arrays. With no user logged in, the first three entries
        // go to Logo, while Spactivity, Yxactivity and Szactivity open directly.
        int[] entries = {R.id.main_dl, R.id.main_wdtz, R.id.main_wdsc, R.id.main_sp, R.id.main_yx, R.id.main_sz};
        Class<?>[] screens = {Logo.class, Logo.class, Logo.class, Spactivity.class, Yxactivity.class, Szactivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), tap(main, entries[i]).getComponent().getClassName());
        }
        // Only the latest toast is checked: a logged-out entry leaves 请先登录.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInMyPostsAndMyFavouritesGetTheTitleAndTheUser() {
        // Once logged in, the same two entries open their list screens with the title extra and
        // the user's objectId, under duo and ID.
        MyUser me = BackendTestSupport.logIn("小红", "false", false);
        MainActivity main = ForumData.open(MainActivity.class, new Intent());
        Intent mine = tap(main, R.id.main_wdtz);
        assertEquals(wdtzactivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("我的帖子", mine.getStringExtra("帖子"));
        assertEquals(me.getObjectId(), mine.getStringExtra("duo"));
        Intent favourites = tap(main, R.id.main_wdsc);
        assertEquals(wdscactivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("我的收藏", favourites.getStringExtra("收藏"));
        assertEquals(me.getObjectId(), favourites.getStringExtra("ID"));
    }

    /** A post with a picture and an avatar on the server, opened as a reader opens it. */
    private static Plactivity openPost() throws Exception {
        // The post is saved directly through setters, and gj and tp hold uploads 29 and 37 wide:
        // the author page later shows the 29-wide one, and the viewer shows the 37-wide one.
        MyUser me = BackendTestSupport.logIn("小蓝", "false", false);
        posts p = new posts();
        p.setduo(me);
        p.setSH("教程");
        p.setTitle("有图");
        p.setMessage("内容");
        p.setuser("小蓝");
        p.setgj(upload(29));
        p.settp(upload(37));
        p.setYZ("flash");
        BackendTestSupport.save(p);
        // tapNewest on board 教程 yields the intent a board tap builds for this post.
        return ForumData.open(Plactivity.class, ForumData.tapNewest("教程"));
    }

    @Test
    public void aPostsPictureOpensInTheViewer() throws Exception {
        Plactivity post = openPost();
        // The intent a_tp1 starts goes straight to the viewer, which must load the 37-wide picture
        // from its URL.
        ShowImageActivity viewer = ForumData.open(ShowImageActivity.class, tap(post, R.id.a_tp1));
        shows(viewer, R.id.show_tp, 37);
    }

    @Test
    public void theAvatarOpensTheAuthorsPageWithNameSexAndAvatar() throws Exception {
        // The avatar tap's intent opens the author page, which must show the name, the sex 男 and
        // the 29-wide avatar.
        Intent profile = tap(openPost(), R.id.a_tx);
        yhactivity page = ForumData.open(yhactivity.class, profile);
        assertEquals("小蓝", text(page, R.id.yh_nz));
        assertEquals("男", text(page, R.id.yh_xb));
        shows(page, R.id.yh_tx, 29);
    }

    /** A video row as the backend holds it (the app's Spop has no setters). */
    static class Spop extends BmobObject {
        /**
         * bt and js are checked on the page as xp_bt and xp_js, and tp as the video URI; dy is
         * left empty.
         */
        String bt = "第一集", js = "片头介绍", dy = "", tp = "http://127.0.0.1/1.mp4";
    }

    @Test
    public void aVideoRowOpensItsPageWhichPlaysTheLink() {
        BackendTestSupport.save(new Spop());
        Spactivity videos = ForumData.open(Spactivity.class, new Intent());
        ListView list = (ListView) videos.findViewById(R.id.mainListView);
        // Exactly one row was saved, so a count of 1 means the list has loaded.
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent row = shadowOf(videos).getNextStartedActivity();
        Xpactivity page = ForumData.open(Xpactivity.class, row);
        assertEquals("第一集", text(page, R.id.xp_bt));
        assertEquals("片头介绍", text(page, R.id.xp_js));
        // The shown time is the time extra the row passed on, and its text starts with 20.
        assertEquals(row.getStringExtra("time"), text(page, R.id.xp_sj));
        assertTrue(text(page, R.id.xp_sj).startsWith("20"));
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.xp_sp));
        assertEquals("http://127.0.0.1/1.mp4", video.getVideoURIString());
        // The page starts playback by itself, so the state is START without any tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
