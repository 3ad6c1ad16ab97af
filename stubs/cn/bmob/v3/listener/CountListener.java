/*
 * Stand-in for the Bmob Android SDK's CountListener (cn.bmob.v3.listener.CountListener): the
 * answer of BmobQuery.count, on the main thread.
 */
package cn.bmob.v3.listener;

public abstract class CountListener {

    public abstract void onSuccess(int count);

    public abstract void onFailure(int code, String msg);
}
