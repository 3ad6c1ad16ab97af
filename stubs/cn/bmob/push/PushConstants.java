/*
 * Stand-in for the Bmob push SDK's constants (cn.bmob.push.PushConstants): the action of the
 * broadcast that carries a push message in its "msg" extra.
 */
package cn.bmob.push;

public class PushConstants {

    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
