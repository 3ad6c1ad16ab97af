/*
 * Stand-in for the Bmob Android SDK's EmailVerifyListener
 * (cn.bmob.v3.listener.EmailVerifyListener): the answer of BmobUser.requestEmailVerify, on the
 * main thread.
 */
package cn.bmob.v3.listener;

public interface EmailVerifyListener {

    void onSuccess();

    void onFailure(int code, String msg);
}
