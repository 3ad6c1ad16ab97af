package com.PrileTix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.util.SettingsStore;
import com.PrileTix.data.MyUser;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared backend helper for tests. Usage:
 *   server = startServer();       // stand-in Bmob server, "api" set to it; server.stop() in @After
 *   waitFor(() -> done[0]);       // idles the main looper until true (fails after 10 s)
 *   MyUser u = logIn("小明", "vip", true); // signs up (password 12345678, email 小明@qq.com),
 *                                 // verifies the email if asked; u is the current user
 *   posts p = save(post);         // saves through the SDK and waits; p has its objectId
 * A row's table is its class's simple name, its columns the field names: rows of a table whose
 * app class has no setters (Spop, AppVersion) can be saved from a test's own class of that name.
 */
public final class BackendTestSupport {

    public static final String PASSWORD = "12345678";

    public static BmobServer startServer() {
        BmobServer server = BmobServer.start();
        new SettingsStore(context()).putValue("api", server.url());
        return server;
    }

    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("backend answer timed out", done.getAsBoolean());
    }

    public static MyUser logIn(String name, String vip, boolean verified) {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPassword(PASSWORD);
        user.setEmail(name + "@qq.com");
        user.setvip(vip);
        user.settx("http://q.qlogo.cn/" + name); // every account has an avatar URL and a sex, as RegisterActivity gives them
        user.setxb("男");
        await(user, true);
        if (verified) {
            final boolean[] ok = {false};
            BmobUser.requestEmailVerify(context(), name + "@qq.com", new EmailVerifyListener() {
                public void onSuccess() { ok[0] = true; }
                public void onFailure(int code, String msg) { throw new AssertionError(msg); }
            });
            waitFor(() -> ok[0]);
            await(user, false);
        }
        return BmobUser.getCurrentUser(context(), MyUser.class);
    }

    public static <T extends BmobObject> T save(T object) {
        final boolean[] ok = {false};
        object.save(context(), new Saved(ok));
        waitFor(() -> ok[0]);
        return object;
    }

    private static void await(MyUser user, boolean signUp) {
        final boolean[] ok = {false};
        if (signUp) user.signUp(context(), new Saved(ok)); else user.login(context(), new Saved(ok));
        waitFor(() -> ok[0]);
    }

    private static Context context() { return RuntimeEnvironment.getApplication(); }

    static class Saved extends SaveListener {
        private final boolean[] ok;
        Saved(boolean[] ok) { this.ok = ok; }
        public void onSuccess() { ok[0] = true; }
        public void onFailure(int code, String msg) { throw new AssertionError(code + " " + msg); }
    }
}
