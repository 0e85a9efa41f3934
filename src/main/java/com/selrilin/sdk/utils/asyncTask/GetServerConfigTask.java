/*
 * Fetches the server configuration as JSON and turns it into a login outcome. An activate value of
 * "0" fails with an invalid-key message, and a newer server version fails with "update". Otherwise
 * saveConfiguration writes the service addresses and port to shared preferences and the listener
 * gets onSuccess. A bad status, an empty body or a JSON error also ends in onFailed, so each
 * handled path makes one listener call.
 */
package com.selrilin.sdk.utils.asyncTask;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class GetServerConfigTask extends HttpGetTask {
	/** Activation identify */
	public static final String ACTIVATE_NODE = "activate";
	
	private static final MyLogger sLogger = MyLogger.getLogger("GetServerConfigTask");

	private CMChatListener.OnCMListener cmListener;

	public GetServerConfigTask(CMChatListener.OnCMListener listener) {
		cmListener = listener;
	}

	/**
	 * save configuration to sharedpreference
	 * 
	 * @param obj
	 * @throws JSONException
	 */
	public static void saveConfiguration(JSONObject obj) throws JSONException {
		
		// The mrs value is expected as host:port; e.g. "host:5223" stores only "host" under the
		// mrs key and later yields port 5223 from the part after the colon.
		String mrs_url = obj.getString("cmcc-im-service-mrs");
		SDKSharedPreferences.putString("cmcc-im-service-mrs", mrs_url.split(":")[0]);
		SDKSharedPreferences.putString("cmcc-im-service-hms", obj.getString("cmcc-im-service-hms"));
		SDKSharedPreferences.putString("cmcc-im-service-pafs", obj.getString("cmcc-im-service-pafs"));
		SDKSharedPreferences.putString("cmcc-openfire-service-mrs", obj.getString("cmcc-openfire-service-mrs"));
		// The auth key is optional: optString gives an empty string when it is absent, so
		// getString is reached only when the key is present and the save cannot throw for it.
		if (!TextUtils.isEmpty(obj.optString("cmcc-im-service-auth"))) {
			SDKSharedPreferences.putString("cmcc-im-service-auth", obj.getString("cmcc-im-service-auth"));			
		}
		SDKSharedPreferences.putString("cmcc-appkey", CMChatConfig.appKey);
		int port = Integer.valueOf(mrs_url.split(":")[1]);
		// The port goes to the connection manager only when a connection object already exists,
		// but it is persisted to preferences either way.
		XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
		if (connection != null) {
			XMPPConnectionManager.getInstance().setCustomPort(port);
		}
		SDKSharedPreferences.putPort(port);

		CMChatConfig.ServerConfig.clear();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		sLogger.d("获取服务器配置，responseCode：" + getResponseCode() + "返回值：" + result);
		if (getResponseCode() == 200 && !TextUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				String activate = obj.optString(ACTIVATE_NODE);
				String version =  obj.optString("version");

				if("0".equals(activate)){ //未激活
					cmListener.onFailed("登录失败，APPKEY无效");
					return;
				}
				// A literal "null" string is treated the same as an absent version, so no update
				// check runs.
				if(!TextUtils.isEmpty(version) && !version.equals("null")){
					int serverVersion = Integer.parseInt(version);
					// A local version of 0 skips the check. E.g. local 3 and server 5 store "5" as
					// app_version and report "update" without calling saveConfiguration.
					if(CMChatGlobalStorage.getInstance().getVersion() != 0
							&& CMChatGlobalStorage.getInstance().getVersion() < serverVersion){
						SDKSharedPreferences.putString("app_version", String.valueOf(serverVersion));
						cmListener.onFailed("update");
						return;
					}
				}
				saveConfiguration(obj);
				cmListener.onSuccess();
			} catch (JSONException e) {
				e.printStackTrace();
				cmListener.onFailed("解析失败");
			}

		} else {
			cmListener.onFailed("获取服务器配置失败，请检查网络环境");
		}
	}
}
