/*
 * Stand-in for the Bmob Android SDK's SaveListener (cn.bmob.v3.listener.SaveListener): the answer
 * of save, signUp and login, on the main thread.
 */
package cn.bmob.v3.listener;

public abstract class SaveListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
