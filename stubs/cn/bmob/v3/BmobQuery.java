/*
 * Stand-in for the Bmob Android SDK's query (cn.bmob.v3.BmobQuery): where-equal, $in,
 * containsAll, order, limit, skip and include (comma-separated, dotted paths such as "data.duo"),
 * sent as {"c": table, "data": {"where", "order", "limit", "skip", "include", "count"}} to
 * "/8/find". The table is the row class: for findObjects the FindListener subclass's type
 * argument, for count the class given. With NETWORK_ELSE_CACHE the last answer to the same query
 * is kept in the SDK's SettingsStore and answers when the network doesn't.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.util.RequestHelper;
import cn.bmob.v3.util.SettingsStore;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmobQuery<T> {

    public enum CachePolicy {
        /**
         * This stub offers only NETWORK_ELSE_CACHE; the Bmob SDK's CachePolicy also has other
         * policies, such as IGNORE_CACHE, CACHE_ONLY and CACHE_ELSE_NETWORK.
         */
        NETWORK_ELSE_CACHE
    }

    private final JSONObject where = new JSONObject();
    private final JSONObject data = BmobObject.json("where", where);
    private CachePolicy cachePolicy;

    public void addWhereEqualTo(String key, Object value) {
        BmobObject.put(where, key, BmobObject.encode(value));
    }

    public void addWhereContainedIn(String key, Collection<?> values) {
        BmobObject.put(where, key, BmobObject.json("$in", BmobObject.encode(values)));
    }

    public void addWhereContainsAll(String key, Collection<?> values) {
        BmobObject.put(where, key, BmobObject.json("$all", BmobObject.encode(values)));
    }

    public void order(String order) {
        BmobObject.put(data, "order", order);
    }

    public void setLimit(int limit) {
        BmobObject.put(data, "limit", limit);
    }

    public void setSkip(int skip) {
        BmobObject.put(data, "skip", skip);
    }

    public void include(String include) {
        BmobObject.put(data, "include", include);
    }

    public void setCachePolicy(CachePolicy policy) {
        cachePolicy = policy;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(Context context, final FindListener<T> listener) {
        final Class<T> rowClass = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        send(context, rowClass, new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONArray results = answer.optJSONArray("results");
                List<T> rows = new ArrayList<T>();
                for (int i = 0; i < results.length(); i++) {
                    rows.add(BmobObject.fromJson(results.optJSONObject(i), rowClass));
                }
                listener.onSuccess(rows);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void count(Context context, Class<T> rowClass, final CountListener listener) {
        BmobObject.put(data, "count", 1);
        BmobObject.put(data, "limit", 0);
        send(context, rowClass, new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject answer) {
                listener.onSuccess(answer.optInt("count"));
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    private void send(Context context, Class<T> rowClass, final RequestHelper.Callback callback) {
        String table = BmobObject.tableOf(rowClass);
        final SettingsStore store = new SettingsStore(context);
        final String cacheKey = "query:" + table + data;
        RequestHelper.send(context, "/8/find", BmobObject.call(table, data), new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject answer) {
                if (cachePolicy == CachePolicy.NETWORK_ELSE_CACHE) {
                    store.putValue(cacheKey, answer.toString());
                }
                callback.onSuccess(answer);
            }

            @Override
            public void onFailure(int code, String msg) {
                String cached = store.getValue(cacheKey, null);
                if (code == 9016 && cachePolicy == CachePolicy.NETWORK_ELSE_CACHE && cached != null) {
                    try {
                        callback.onSuccess(new JSONObject(cached));
                        return;
                    } catch (JSONException e) {
                        // an unreadable cache entry answers nothing: report the network failure
                    }
                }
                callback.onFailure(code, msg);
            }
        });
    }
}
