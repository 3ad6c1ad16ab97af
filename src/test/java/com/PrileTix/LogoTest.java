/*
 * Drives the login screen. A correct login makes that account current and closes the screen
 * without writing the session token to the log. Empty fields, a wrong password and a stopped
 * server each get their own message. The show-password box, the chat link, the register button and
 * the mailbox password reset are also checked. Accounts are made first with
 * BackendTestSupport.logIn, which leaves the last one made current.
 */
package com.PrileTix;

import static com.PrileTix.BackendTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.*;
import android.widget.*;

import bmobserver.BmobServer;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.util.SettingsStore;
import com.PrileTix.data.MyUser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    private BmobServer server;

    @Before
    public void start() { server = startServer(); }

    @After
    public void stop() { server.stop(); }

    /** Types name and password and taps 登录. */
    private static Logo login(String name, String password) {
        Logo a = Robolectric.setupActivity(Logo.class);
        ((EditText) a.findViewById(R.id.logo_email)).setText(name);
        ((EditText) a.findViewById(R.id.logo_password)).setText(password);
        // Only the button is tapped; callers wait for or read the outcome themselves.
        a.findViewById(R.id.logo).performClick();
        return a;
    }

    @Test
    public void loginMakesTheUserCurrentAndCloses() {
        logIn("甲", "false", false);
        // 乙 is now current, so the username check below proves the screen's login switched to 甲.
        logIn("乙", "false", false);
        Logo a = login("甲", PASSWORD);
        waitFor(a::isFinishing);
        assertEquals("甲", BmobUser.getCurrentUser(a, MyUser.class).getUsername());
        String token = new SettingsStore(a).getValue("sessionToken", null);
        // The token stored under "sessionToken" must appear in no log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(token)));
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoNetwork() {
        logIn("甲", "false", false);
        assertEquals("登录失败:帐号密码不能为空", Shown.snackbar(login("甲", "")));
        // Empty fields are caught before any request, with a snackbar and not a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        login("甲", "wrong");
        assertEquals("登录失败:帐号密码错误", Shown.dialog());
        // With the server gone, the same correct login ends in the network dialog.
        server.stop();
        login("甲", PASSWORD);
        assertEquals("请检查网络连接", Shown.dialog());
    }

    @Test
    public void showPasswordQqLinkAndRegisterButton() {
        Logo a = Robolectric.setupActivity(Logo.class);
        EditText password = (EditText) a.findViewById(R.id.logo_password);
        a.findViewById(R.id.checkBox1).performClick();
        // Each tap on the box flips the field between plain and hidden text.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.findViewById(R.id.checkBox1).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.QQ).performClick();
        Intent qq = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // The chat button starts an ACTION_VIEW intent at a fixed web address.
        assertTrue(qq.getDataString().startsWith("http://wpa.qq.com/msgrd?"));
        a.findViewById(R.id.signin).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordByQqMailbox() {
        // logIn gives the account "10001" the mailbox built from its name, while "20002" has no
        // account.
        logIn("10001", "false", false);
        Logo a = Robolectric.setupActivity(Logo.class);
        for (String qq : new String[] {"10001", "20002"}) {
            a.findViewById(R.id.mm).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("修改密码", ((TextView) d.findViewById(R.id.zy_bt)).getText().toString());
            ((EditText) d.findViewById(R.id.qqh)).setText(qq);
            d.findViewById(R.id.sq).performClick();
        }
        // Both requests answer asynchronously. The test waits for two toasts and accepts either
        // order, as long as one reports success and one failure.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("邮箱改密已发送") && ShadowToast.showedToast("更改失败"));
    }
}
