/*
 * Stand-in for the Bmob Android SDK's byte decoder (cn.bmob.v3.helper.codec.ByteDecoder): the
 * bytes of an answer as UTF-8 text.
 */
package cn.bmob.v3.helper.codec;

import java.io.UnsupportedEncodingException;

public class ByteDecoder {

    public static String decode(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }
}
