/*
 * Assembles everything BmobRequest sends: it resolves the full URL, builds headers, fills the
 * caller's params JSON with common fields, and encrypts the result into body. Common fields are
 * appSign, client info, an SDK version tag, a sessionToken for a few paths, and a timestamp for
 * all but the secret and init URLs. The secret URL is encrypted with the User-Agent header,
 * file-upload paths append base64 file data after "&&", and everything else uses the key-based
 * encryption. addCommonParams applies a similar set to any JSONObject.
 */
package cn.bmob.v3.request;

import android.content.Context;
import android.os.Build;

import cn.bmob.v3.util.RequestHelper;
import cn.bmob.v3.util.SettingsStore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求类
 */
public final class RequestInfo {

	/**请求的方法*/
    public final int method;
    
    /**
     * Only "api" and "file" cause a relative URL to be prefixed with the stored base address.
     */
    public final String prefix;
    
    /**请求的URL*/
    public final String url;
    
    /**请求的结构体*/
    public final JSONObject params;

    /**加密后的请求体*/
    public final String body;
    
    /**请求头*/
    public final Map<String, String> headers;
    
    /**
     * Expected to hold a JSONObject under "params" and, for file uploads, a base64 string under
     * "file".
     */
    public final Map<String, Object> requestParams;
    
	public RequestInfo(Context context, int method, String prefix, String url, Map<String, Object> requestParams) {
		super();
		this.method = method;
		this.prefix = prefix;
		this.requestParams = requestParams;
		SettingsStore store = new SettingsStore(context);
		// A relative URL such as "/8/find" gets the base stored under the settings key "api", or
		// the default host when none is stored; absolute URLs pass through unchanged.
		if((prefix.equals("api")||prefix.equals("file"))&&!url.startsWith("http")){
			String value = store.getValue("api", "http://open.bmob.cn");
			this.url = value+url;
		}else{
			this.url =url;
		}
		this.headers = RequestHelper.buildHeaders(context, url);
		// The same JSONObject the caller passed is mutated by the puts below, so the caller sees
		// the added fields.
		this.params = (JSONObject)requestParams.get("params");
		try {
			if(url.equals("http://open.bmob.cn/8/secret")){
				params.put("appKey", RequestHelper.getAppKey());
			}
			// These checks use the url argument, so they match when it is passed relative; an
			// empty string is sent when no token is stored.
			if(url.equals("/8/update")||
					url.equals("/8/delete")||
					url.equals("/8/find")||
					url.equals("/8/push")||
					url.endsWith("/8/update_user_password")){
				params.put("sessionToken", new SettingsStore(context).getValue("sessionToken", ""));
			}
			params.put("appSign", RequestHelper.getAppSign(context));
			JSONObject client = new JSONObject();
			client.put("caller", "Android");
			JSONObject ex = new JSONObject();
			ex.put("version", Build.VERSION.RELEASE);
			ex.put("package", context.getPackageName());
			ex.put("uuid", RequestHelper.getUuid(context));
			client.put("ex", ex);
			params.put("client", client);
			params.put("v", "v3.4.7");
			if(!url.equals("http://open.bmob.cn/8/secret") && !url.equals("http://open.bmob.cn/8/init")){
				params.put("timestamp", RequestHelper.getTimestamp());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(url.contains("http://open.bmob.cn/8/secret")){
			body = BmobNative.encrypt(headers.get("User-Agent"), params.toString());
		}else if(url.contains("/8/files") || url.contains("/8/bput") || url.contains("/8/mkfile")){
			// The encrypted params and the file data are joined with "&&" into one string.
			String fileBase64 = (String) requestParams.get("file");
			body = encodeBody()+"&&"+fileBase64;
		}else {
			body = encodeBody();
		}
	}
	
	private String encodeBody(){
		return BmobNative.encryptByKey(params.toString());
	}
	
	/**
	 * JSONObject通用的添加方式
	 */
	public static JSONObject addCommonParams(Context context,JSONObject params){
		// Unlike the constructor, this always adds sessionToken and never a timestamp; it mutates
		// and returns the same object, and a JSONException leaves it partly filled.
		try {
			params.put("sessionToken", new SettingsStore(context).getValue("sessionToken", ""));
			params.put("appSign", RequestHelper.getAppSign(context));
			JSONObject client = new JSONObject();
			client.put("caller", "Android");
			JSONObject ex = new JSONObject();
			ex.put("version", Build.VERSION.RELEASE);
			ex.put("package", context.getPackageName());
			ex.put("uuid", RequestHelper.getUuid(context));
			client.put("ex", ex);
			params.put("client", client);
			params.put("v", "v3.4.7");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
