/*
 * Stand-in for the Bmob Android SDK's file (cn.bmob.v3.datatype.BmobFile): uploadblock sends the
 * file's bytes (Base64, after the request body, as RequestInfo builds "/8/files" calls) and
 * keeps the URL the server answers, where the server then serves the bytes. Travels as
 * {"__type":"File","filename","url"}.
 */
package cn.bmob.v3.datatype;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.bmob.v3.listener.UploadFileListener;
import cn.bmob.v3.util.RequestHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BmobFile {

    private String filename;
    private String url;
    private transient File file;

    private BmobFile() {
    }

    public BmobFile(File file) {
        this.file = file;
        this.filename = file.getName();
    }

    public String getFileUrl(Context context) {
        return url;
    }

    /**
     * The whole file is read into memory and sent as one Base64 string in a single request,
     * whereas the SDK's uploadblock uploads the file in blocks.
     */
    public void uploadblock(Context context, final UploadFileListener listener) {
        final String bytes;
        JSONObject params = new JSONObject();
        try {
            bytes = Base64.encodeToString(read(file), Base64.NO_WRAP);
            params.put("filename", filename);
        } catch (final IOException | JSONException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(9015, e.toString());
                }
            });
            return;
        }
        RequestHelper.send(context, "/8/files", params, bytes, new RequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                url = data.optString("url");
                listener.onProgress(100);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
