/*
 * Stand-in for the Bmob Android SDK's logger (cn.bmob.v3.util.BmobLog): writes to logcat.
 */
package cn.bmob.v3.util;

import android.util.Log;

public class BmobLog {

    public static void i(String msg) {
        Log.i("bmob", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
