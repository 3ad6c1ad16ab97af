/*
 * Receiver that logs the msg extra of Bmob push-message broadcasts and shows it as a short toast;
 * it ignores broadcasts with any other action.
 */
package com.PrileTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.push.PushConstants;

public class MyPushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context,Intent intent){
		if(intent.getAction().equals(PushConstants.ACTION_MESSAGE)){
	    	// msg is read from the extras twice; when it is absent, string concatenation prints
	    	// "null".
	    	Log.d("bmob","客户端收到推送内容：" + intent.getStringExtra("msg"));
	    	Toast.makeText(context,"客户端收到推送内容：" + intent.getStringExtra("msg"),Toast.LENGTH_SHORT).show();
	    }
	}
}
