/*
 * Stand-in for the Bmob Android SDK's FindListener (cn.bmob.v3.listener.FindListener): the answer
 * of BmobQuery.findObjects, on the main thread. The row class is read from the subclass's type
 * argument.
 */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String msg);
}
