/*
 * Stand-in for the Bmob Android SDK's native cipher (cn.bmob.v3.request.BmobNative). The real one
 * is a native library; here both directions are plain Base64 of the UTF-8 text, which the
 * stand-in server (bmobserver.BmobServer) uses too. It hides nothing: it only gives the request
 * layer the encoding step its protocol has.
 */
package cn.bmob.v3.request;

import android.util.Base64;

import java.nio.charset.Charset;

public class BmobNative {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String data) {
        return encryptByKey(data);
    }

    public static String decrypt(String key, String data) {
        return decryptByKey(data);
    }

    public static String encryptByKey(String data) {
        return Base64.encodeToString(data.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decryptByKey(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
    }
}
