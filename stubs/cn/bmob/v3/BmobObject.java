/*
 * Stand-in for the Bmob Android SDK's row base class (cn.bmob.v3.BmobObject): objectId,
 * createdAt ("yyyy-MM-dd HH:mm:ss"), save and delete. A row travels as JSON of the declared
 * fields of its class and its supers (nulls left out); a BmobObject field travels as a pointer
 * {"__type":"Pointer","className","objectId"}, a BmobFile as {"__type":"File","url",...}; an
 * included pointer comes back as the whole object and is filled in.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.util.RequestHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmobObject {

    private String objectId;
    /**
     * Only objectId and createdAt are kept from the server's answer in this stub, while the SDK's
     * BmobObject also carries updatedAt and an ACL.
     */
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTableName() {
        return tableOf(getClass());
    }

    public void save(Context context, final SaveListener listener) {
        JSONObject data = toJson(this);
        data.remove("objectId");
        data.remove("createdAt");
        RequestHelper.send(context, "/8/create", call(getTableName(), data), new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject answer) {
                objectId = answer.optString("objectId");
                createdAt = answer.optString("createdAt");
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    public void delete(Context context, final DeleteListener listener) {
        JSONObject data = json("objectId", objectId);
        RequestHelper.send(context, "/8/delete", call(getTableName(), data), new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject answer) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /* ---- the JSON form of rows, pointers and files ---- */

    static String tableOf(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
    }

    /** {"c": table, "data": data}: the parameters of a call on one table. */
    static JSONObject call(String table, JSONObject data) {
        JSONObject params = json("c", table);
        put(params, "data", data);
        return params;
    }

    static JSONObject json(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject toJson(Object object) {
        JSONObject o = new JSONObject();
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (skipped(f) || o.has(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = encode(f.get(object));
                    if (value != null) {
                        put(o, f.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return o;
    }

    static Object encode(Object value) {
        if (value instanceof BmobObject) {
            BmobObject row = (BmobObject) value;
            value = new BmobPointer(row);
        }
        if (value instanceof BmobPointer) {
            return put(toJson(value), "__type", "Pointer");
        }
        if (value instanceof BmobFile) {
            return put(toJson(value), "__type", "File");
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(encode(item));
            }
            return array;
        }
        return value;
    }

    static <T> T fromJson(JSONObject o, Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!skipped(f) && o.has(f.getName())) {
                        f.setAccessible(true);
                        f.set(object, decode(o.get(f.getName()), f.getType()));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("can't read a " + type.getName() + " from " + o, e);
        }
    }

    private static Object decode(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject && !type.isInstance(value)) {
            return fromJson((JSONObject) value, type);
        }
        if (type == String.class) {
            return value.toString();
        }
        if ((type == Integer.class || type == int.class) && value instanceof Number) {
            return ((Number) value).intValue();
        }
        if ((type == Long.class || type == long.class) && value instanceof Number) {
            return ((Number) value).longValue();
        }
        if ((type == Double.class || type == double.class) && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static boolean skipped(Field f) {
        int m = f.getModifiers();
        return Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic();
    }
}
