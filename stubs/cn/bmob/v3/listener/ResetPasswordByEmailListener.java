/*
 * Stand-in for the Bmob Android SDK's ResetPasswordByEmailListener
 * (cn.bmob.v3.listener.ResetPasswordByEmailListener): the answer of
 * BmobUser.resetPasswordByEmail, on the main thread.
 */
package cn.bmob.v3.listener;

public abstract class ResetPasswordByEmailListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
