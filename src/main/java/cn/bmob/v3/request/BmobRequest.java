/*
 * Volley JSON request that sends the method, URL, encrypted body and headers prepared by a
 * RequestInfo, and turns the raw reply into a JSONObject by decoding the bytes with ByteDecoder,
 * decrypting the text through BmobNative and parsing it. The secret endpoint is decrypted with the
 * Response-Id response header as input and is queued at IMMEDIATE priority, while every other URL
 * uses the key-based decrypt and NORMAL priority. Any failure while parsing becomes a ParseError,
 * so Volley reports it to the error listener instead of deliverResponse.
 */
package cn.bmob.v3.request;

import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.codec.ByteDecoder;
import cn.bmob.v3.util.BmobLog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义请求：发送加密的请求体并解密响应数据
 */
public final class BmobRequest extends JsonObjectRequest {
	
    /**
     * Kept separately from the superclass so deliverResponse can skip the callback when it is
     * null.
     */
    private Response.Listener<JSONObject> responseListener;
    private RequestInfo requestInfo;
    private Context context;

    public BmobRequest(Context context, RequestInfo requestInfo, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        super(requestInfo.method,requestInfo.url,requestInfo.body,responseListener,errorListener);
        this.context = context;
        this.requestInfo = requestInfo;
        this.responseListener = responseListener;
        // The connect timeout is multiplied by 1000 as seconds to milliseconds, e.g. 10 gives
        // 10000 ms, with one retry and a backoff multiplier of 1.0, so the retry waits just as
        // long.
        int timeout = (int)Bmob.getConnectTimeout();
        setRetryPolicy(new DefaultRetryPolicy(timeout*1000, 1, 1.0f));
        BmobLog.i("url："+requestInfo.url);
        // 只记录键名，避免把会话令牌等敏感值写入日志
        BmobLog.i("header："+requestInfo.headers.keySet().toString());
        BmobLog.i("params："+requestInfo.params.names());
    }

    @Override
    protected final void deliverResponse(JSONObject response) {
    	if(responseListener != null){
    		responseListener.onResponse(response);
    	}else{
    		BmobLog.d("BmobRequest","complete json object request without ui response.");
    	}
    }

    /** 自定义解析原始数据的操作*/
    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Every branch below assigns res exactly once, including the catch, so the method never
        // returns null.
        Response res;
    	try {
			byte[] bytes = response.data;
			String str = ByteDecoder.decode(bytes);
			// Only the exact full URL of the secret endpoint takes this path.
			if(requestInfo.url.equals("http://open.bmob.cn/8/secret")){
				Map<String, String> responseHeaders = response.headers;
				String responseId = responseHeaders.get("Response-Id");
				if(TextUtils.isEmpty(responseId)){
					res = Response.error(new ParseError(new BmobException("responseHeaders does not containts response-id.")));
				}else{
					// A Response-Id shorter than 16 characters fails with a ParseError instead of
					// being passed to decrypt.
					if(responseId.length()>=16){
						str = BmobNative.decrypt(responseId, str);
						JSONObject json = new JSONObject(str);
						BmobLog.i("response keys："+json.names());
						res = Response.success(json,HttpHeaderParser.parseCacheHeaders(response));
					}else{
						res = Response.error(new ParseError(new BmobException("the length of responseId must be greater than 16.")));
					}
				}
			}else{
				str = BmobNative.decryptByKey(str);
				JSONObject json = new JSONObject(str);
				BmobLog.i("response keys："+json.names());
				res = Response.success(json,HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			res = Response.error(new ParseError(e));
		}
        return res;
    }
    
    @Override
	public final Map<String, String> getHeaders() throws AuthFailureError {
		// A RequestInfo built normally always has headers; the superclass default is used only
		// when they are null.
		if(requestInfo.headers!=null){
			return requestInfo.headers;
		}
		return super.getHeaders();
	}
    
    /**
     * 重写该接口设置优先级，获取app秘钥的请求需要优先处理。
     */
    @Override
    public final Request.Priority getPriority() {
    	try {
    		// Lets the secret request jump ahead of queued work, as the opening comment says.
    		if(requestInfo.url.equals("http://open.bmob.cn/8/secret")){
                return Request.Priority.IMMEDIATE;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return Request.Priority.NORMAL;
    }
}
