/*
 * Stand-in for the Bmob Android SDK's UploadFileListener
 * (cn.bmob.v3.listener.UploadFileListener): the answer of BmobFile.uploadblock, on the main
 * thread.
 */
package cn.bmob.v3.listener;

public abstract class UploadFileListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);

    /** Percent sent; the stand-in sends a file in one piece, so it reports 100 once. */
    public void onProgress(Integer value) {
    }
}
