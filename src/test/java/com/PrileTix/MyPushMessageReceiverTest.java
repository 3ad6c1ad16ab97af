/*
 * Checks MyPushMessageReceiver: an intent with an unrelated action leaves no toast, while the push
 * message broadcast toasts its msg extra after a fixed prefix.
 */
package com.PrileTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.push.PushConstants;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

    @Test
    public void pushBroadcastShowsItsMessageAndOtherActionsShowNothing() {
        // Called directly, so no registration is involved; an unrelated action must not toast.
        new MyPushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertNull(ShadowToast.getLatestToast());

        // Sent as a real broadcast, so it reaches the receiver only if the receiver is registered
        // for ACTION_MESSAGE. Idling the main looper delivers it before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(PushConstants.ACTION_MESSAGE).putExtra("msg", "新帖上线"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客户端收到推送内容：新帖上线", ShadowToast.getTextOfLatestToast());
    }
}
