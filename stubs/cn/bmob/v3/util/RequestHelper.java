/*
 * Stand-in for the Bmob Android SDK's request helper (cn.bmob.v3.util.RequestHelper): the headers
 * and signing values RequestInfo asks for, and send(), which builds each backend call as a
 * RequestInfo and puts it as a BmobRequest on the SDK's one Volley queue. Volley delivers the
 * answer on the main thread. An answer carries {"result":{"code","message"},"data":{...}}; a
 * code other than 200 is the server's error and passes through as it is. A call that gets no
 * answer (connection refused, timeout) fails with 9016.
 */
package cn.bmob.v3.util;

import android.content.Context;
import android.os.Build;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.request.BmobRequest;
import cn.bmob.v3.request.RequestInfo;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class RequestHelper {

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }

    private static RequestQueue queue;
    private static Context queueContext;

    public static Map<String, String> buildHeaders(Context context, String url) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "Android/" + Build.VERSION.RELEASE + " " + context.getPackageName());
        return headers;
    }

    public static String getAppKey() {
        return Bmob.getApplicationId();
    }

    public static String getAppSign(Context context) {
        return context.getPackageName();
    }

    public static String getUuid(Context context) {
        SettingsStore store = new SettingsStore(context);
        String uuid = store.getValue("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            store.putValue("uuid", uuid);
        }
        return uuid;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** The one queue of the running application. */
    private static synchronized RequestQueue queue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    public static void send(Context context, String op, JSONObject params, Callback callback) {
        send(context, op, params, null, callback);
    }

    /** file: the Base64 of an uploaded file's bytes, for "/8/files" only. */
    public static void send(Context context, String op, JSONObject params, String file, final Callback callback) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("params", params);
        if (file != null) {
            requestParams.put("file", file);
        }
        RequestInfo info = new RequestInfo(context, Request.Method.POST, "api", op, requestParams);
        BmobRequest request = new BmobRequest(context, info, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                if (result != null && result.optInt("code") == 200) {
                    callback.onSuccess(response.optJSONObject("data"));
                } else if (result != null) {
                    callback.onFailure(result.optInt("code"), result.optString("message"));
                } else {
                    callback.onFailure(9015, "no result in the answer");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError || error instanceof TimeoutError) {
                    callback.onFailure(9016, "The network is not available,please check your network!");
                } else {
                    callback.onFailure(9015, String.valueOf(error));
                }
            }
        });
        request.setShouldCache(false);
        queue(context).add(request);
    }
}
