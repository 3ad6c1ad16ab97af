/*
 * Stand-in for the Bmob Android SDK's DeleteListener (cn.bmob.v3.listener.DeleteListener): the
 * answer of BmobObject.delete, on the main thread.
 */
package cn.bmob.v3.listener;

public abstract class DeleteListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
