/*
 * Drives RegisterActivity's form against a backend started and stopped around each test, with
 * register filling username, password and QQ number and tapping the button. A valid form signs the
 * user up and closes the screen. Short or empty fields are refused with a snackbar and no dialog.
 * Refusals from the server and an unreachable server each end in a dialog whose message
 * Shown.dialog reads.
 */
package com.PrileTix;

import static com.PrileTix.BackendTestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobUser;
import com.PrileTix.data.MyUser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private BmobServer server;

    @Before
    public void start() { server = startServer(); }

    @After
    public void stop() { server.stop(); }

    /** Fills username, password and QQ and taps 注册. */
    private static RegisterActivity register(String name, String password, String qq) {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) a.findViewById(R.id.register_email)).setText(name);
        ((EditText) a.findViewById(R.id.register_password)).setText(password);
        ((EditText) a.findViewById(R.id.email)).setText(qq);
        a.findViewById(R.id.register_register).performClick();
        return a;
    }

    @Test
    public void signUpWithQqMailboxAndAvatarThenCloses() {
        RegisterActivity a = register("小红", PASSWORD, "10001");
        waitFor(a::isFinishing);
        MyUser u = BmobUser.getCurrentUser(a, MyUser.class);
        assertEquals("小红 10001@qq.com false", u.getUsername() + " " + u.getEmail() + " " + u.getvip());
        assertTrue(u.gettx().startsWith("http://q2.qlogo.cn/headimg_dl?bs=10001&"));
    }

    @Test
    public void shortNameShortPasswordOrEmptyQqIsRefused() {
        // Each case fails one rule: a is one character, 1234567 is seven, and the empty QQ trips
        // the last check, so no dialog ever opens.
        assertEquals("用户名不能小于2位数", Shown.snackbar(register("a", PASSWORD, "1")));
        assertEquals("密码不能小于8位数", Shown.snackbar(register("ab", "1234567", "1")));
        assertEquals("QQ不能为空", Shown.snackbar(register("ab", PASSWORD, "")));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void takenNameTakenMailboxBadMailboxAndNoNetworkEachGetTheirDialog() {
        waitFor(register("小红", PASSWORD, "10001")::isFinishing);
        register("小红", PASSWORD, "20002");
        assertEquals("用户名已经存在", Shown.dialog());
        register("小蓝", PASSWORD, "10001");
        assertEquals("邮箱已经存在", Shown.dialog());
        // The number 1 0 builds a mailbox with a space in it, which is refused as malformed.
        register("小蓝", PASSWORD, "1 0");
        assertEquals("请输入正确的邮箱", Shown.dialog());
        // Stopping the server turns an otherwise valid request into the network dialog.
        server.stop();
        register("小蓝", PASSWORD, "30003");
        assertEquals("请检查网络连接", Shown.dialog());
    }
}
