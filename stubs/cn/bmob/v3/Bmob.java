/*
 * Stand-in for the Bmob Android SDK's entry class (cn.bmob.v3.Bmob): keeps the application id
 * and the connect timeout that every BmobRequest uses.
 */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    private static String applicationId;

    public static String getApplicationId() {
        return applicationId;
    }

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }

    /** In seconds. */
    public static long getConnectTimeout() {
        return 15;
    }
}
