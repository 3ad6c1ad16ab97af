/*
 * Stand-in for the Bmob Android SDK's update agent (cn.bmob.v3.update.BmobUpdateAgent): update()
 * reads the newest row of the AppVersion table (columns version_i, version, update_log,
 * android_url) and, when its version_i is above the app's versionCode, shows a dialog that
 * offers the download link.
 */
package cn.bmob.v3.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import cn.bmob.v3.util.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BmobUpdateAgent {

    private static boolean updateOnlyWifi = true;

    /** The real SDK sets up the AppVersion table here; the stand-in server keeps every table. */
    public static void initAppVersion(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(final Context context) {
        if (updateOnlyWifi) {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("c", "AppVersion");
            // The newest AppVersion row is taken whatever its platform column holds, and isforce
            // is never read, though the SDK's AppVersion table has both columns.
            params.put("data", new JSONObject().put("order", "-createdAt").put("limit", 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RequestHelper.send(context, "/8/find", params, new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject newest = data.optJSONArray("results").optJSONObject(0);
                if (newest != null && newest.optInt("version_i") > versionCode(context)) {
                    final String link = newest.optString("android_url");
                    new AlertDialog.Builder(context)
                            .setTitle("发现新版本 " + newest.optString("version"))
                            .setMessage(newest.optString("update_log"))
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                }
                            })
                            .setNegativeButton("以后再说", null)
                            .show();
                }
            }

            // A failed lookup is dropped without a word, because this stub has no counterpart to
            // the SDK's setUpdateListener to report it to.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
