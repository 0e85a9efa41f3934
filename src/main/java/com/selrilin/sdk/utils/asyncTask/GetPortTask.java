/*
 * Fetches the XMPP port over HTTP GET, then handles the reply in onPostExecute. It parses the body
 * as an integer, stores it in shared preferences and passes it to the connection manager when a
 * connection exists. The listener always receives a port, even when the request or parsing fails.
 */
package com.selrilin.sdk.utils.asyncTask;

import android.text.TextUtils;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;

import org.jivesoftware.smack.XMPPConnection;

public class GetPortTask extends HttpGetTask {
	
	public static final MyLogger sLogger = MyLogger.getLogger("GetPortTask");
	private CMChatListener.OnPortListener portListener;

	public GetPortTask(CMChatListener.OnPortListener listener) {
		this.portListener = listener;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		sLogger.w("获取端口，responseCode：" + getResponseCode() + "返回端口值：" + result);
		// Starts from the stored port, with 5222 passed as the default, so the listener still gets
		// a value on a non-200 code, an empty body or a body like "abc" that fails to parse.
		int port = SDKSharedPreferences.getPort(5222);
		if (getResponseCode() == 200 && !TextUtils.isEmpty(result)) {
			try {
				port = Integer.valueOf(result);
				SDKSharedPreferences.putPort(port);
				XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
				if (connection != null) {
					XMPPConnectionManager.getInstance().setCustomPort(port);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sLogger.e("解析失败,返回默认的5222端口");
			}
		}
		
		portListener.onResult(port);
		
	}
}
