/*
 * Stand-in for the Bmob Android SDK's user class (cn.bmob.v3.BmobUser), the "_User" table:
 * username, password, email, emailVerified; signUp and login make the user the current user,
 * which is kept with its sessionToken in the SDK's SettingsStore and so survives restarts.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.util.RequestHelper;
import cn.bmob.v3.util.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session token is kept only under "sessionToken" in SettingsStore here, and this stub has
 * neither getSessionToken nor logOut, both of which the SDK's BmobUser offers.
 */
public class BmobUser extends BmobObject {

    private String username;
    private String password;
    private String email;
    private Boolean emailVerified;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public void signUp(Context context, SaveListener listener) {
        JSONObject data = toJson(this);
        data.remove("objectId");
        data.remove("createdAt");
        RequestHelper.send(context, "/8/signup", call("_User", data), new CurrentUserCallback(context, listener));
    }

    public void login(Context context, SaveListener listener) {
        JSONObject data = json("username", username);
        put(data, "password", password);
        RequestHelper.send(context, "/8/login", call("_User", data), new CurrentUserCallback(context, listener));
    }

    public static <T> T getCurrentUser(Context context, Class<T> userClass) {
        String user = new SettingsStore(context).getValue("currentUser", null);
        if (user == null) {
            return null;
        }
        try {
            return fromJson(new JSONObject(user), userClass);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void resetPasswordByEmail(Context context, String email, final ResetPasswordByEmailListener listener) {
        RequestHelper.send(context, "/8/reset", call("_User", json("email", email)), new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    public static void requestEmailVerify(Context context, String email, final EmailVerifyListener listener) {
        RequestHelper.send(context, "/8/email_verify", call("_User", json("email", email)), new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /** Keeps the user the server answers (with its sessionToken) as the current user. */
    private class CurrentUserCallback implements RequestHelper.Callback {
        private final Context context;
        private final SaveListener listener;

        CurrentUserCallback(Context context, SaveListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onSuccess(JSONObject user) {
            SettingsStore store = new SettingsStore(context);
            store.putValue("sessionToken", (String) user.remove("sessionToken"));
            store.putValue("currentUser", user.toString());
            setObjectId(user.optString("objectId"));
            listener.onSuccess();
        }

        @Override
        public void onFailure(int code, String msg) {
            listener.onFailure(code, msg);
        }
    }
}
