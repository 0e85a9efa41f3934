/*
 * Sends the app's JSON request envelopes to the server by HTTP POST with Apache HttpClient, and
 * turns the reply into a JSON object, a raw string or a downloaded file. Every public method
 * builds a new thread-safe client and sets its timeouts. It asks for gzip and adds the shared
 * Common.SESSIONID as a JSESSIONID cookie when that value is not empty. It then encodes the body
 * by the envelope's "e" mode: DES encrypts "d" with a key derived from "tok", PLAIN sends "d"
 * unchanged, and LOGIN sends the whole envelope as "param". In DES mode the same key is kept to
 * decrypt the reply, and failures are printed and returned as null rather than thrown.
 */
package com.cmcc.officeSuite.frame.common.network;

import android.os.Environment;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.util.DES;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.TokenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
	private static String TAG = BaseRequest.class.getSimpleName();
	private static String GZIP = "gzip";

	/**
	 * The first client is built only to borrow its params and scheme registry for a
	 * ThreadSafeClientConnManager. Each call returns a separate client.
	 */
	public static DefaultHttpClient getThreadSafeClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				mgr.getSchemeRegistry()), params);
		return client;
	}

	/**
	 * Returns the reply parsed as JSON, decrypted first in DES mode. It returns null on a non-200
	 * status, an empty body, any network or encryption exception, a JSON parse error, or a DES
	 * reply that decrypts to null.
	 */
	public static JSONObject doRequest(JSONObject pJsObj, String url) {
		JSONObject jsonObj = null;
		String result = null;
		// Stays empty unless the DES branch sets it; the reply below is decrypted with this same
		// key.
		String secretKey = "";
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;

		try {
			// In DES mode "d" must be a JSON object, otherwise getJSONObject throws and the method
			// returns null. The sid do.getCompanyData raises both timeouts from 10000 ms to
			// 60000*60 = 3600000 ms, which is one hour.
			if(RequestUtil.DES.equals(pJsObj.optString("e"))){
				String sid = pJsObj.getJSONObject("d").optString("sid");
				if(sid.equals("do.getCompanyData")){
					timeoutConnection = 60000*60;
					timeoutSocket = 60000*60;
				}
			}
			// Timeouts go on this client's own params, so they affect only this request.
			DefaultHttpClient client = getThreadSafeClient();
			HttpConnectionParams.setConnectionTimeout(
					client.getParams(), timeoutConnection);
			HttpConnectionParams.setSoTimeout(client.getParams(),
					timeoutSocket);
			HttpPost hp = new HttpPost(url);
			
			hp.addHeader("Accept-Encoding", GZIP);

			// The cookie is sent only when a session id is stored; the empty string means no
			// session.
			if (!"".equals(Common.SESSIONID)) {
				hp.setHeader("Cookie", "JSESSIONID=" + Common.SESSIONID);
			}
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			// Only these three modes add form fields; any other "e" value posts an empty form.
			if (RequestUtil.DES.equals(pJsObj.optString("e"))) {
				String tok = pJsObj.optString("tok");
				// The token is sent in clear as "tok" next to the encrypted "d", and it is also
				// the source of the DES key.
				secretKey = TokenUtil.tokenDesSecretKey(tok);
				formparams.add(new BasicNameValuePair("d", DES.encryptDES(pJsObj
						.optJSONObject("d").toString(), secretKey)));
				formparams.add(new BasicNameValuePair("tok", tok));

			} else if(RequestUtil.PLAIN.equals(pJsObj.optString("e"))){
				formparams.add(new BasicNameValuePair("d", pJsObj
						.optJSONObject("d").toString()));
			}else if(RequestUtil.LOGIN.equals(pJsObj.optString("e"))){
				// LOGIN posts the entire envelope, including "e" and "tok", as a single "param"
				// field.
				formparams.add(new BasicNameValuePair("param", pJsObj.toString()));
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					formparams, "UTF-8");
			hp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			hp.setEntity(entity);

			HttpResponse hr = client.execute(hp);
			// Any status other than 200 returns null before the body is read.
			if (hr.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			HttpEntity hent = hr.getEntity();
			// The body is decompressed only when Content-Encoding is gzip in any letter case. With
			// no header it is read as UTF-8 text.
			if (hent.getContentEncoding() == null
					|| !GZIP.equalsIgnoreCase(
							hent.getContentEncoding().getValue())) {// 如果后台设置gzip压缩后的文件那么就解压,否则不解压
				result = EntityUtils.toString(hent,"UTF-8");
			} else {
				// Copies the decompressed stream in 1024-byte chunks until read returns -1, then
				// decodes the bytes with the platform default charset.
				InputStream is = new GZIPInputStream(hent.getContent());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int length = 0;
				byte[] buffer = new byte[1024];

				while ((length = is.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}

				baos.close();
				is.close();

				result = new String(baos.toByteArray());
				LogUtil.e("result",result+"-----");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, including the JSONException from the DES sid check, clears result, so
			// the step below returns null.
			result = null;
		}


		try {
			if (StringUtil.isEmpty(result)) {
				return null;
			} else if (RequestUtil.DES.equals(pJsObj.optString("e"))) {
				// Decrypts with the key computed for the request. If decryption gives null,
				// jsonObj stays null.
				String str = DES.decryptDES(result, secretKey);
				LogUtil.e("result", String.valueOf(str));
				if(str!=null){
					jsonObj = new JSONObject(str);
				}
			} else {

				jsonObj = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * Multipart upload variant with 30 s connect and 20 s read timeouts. A JSON parse failure here
	 * returns an empty JSONObject instead of null, and a DES reply that decrypts to null is parsed
	 * as plain JSON.
	 */
	public static JSONObject doRequest(JSONObject pJsObj,
			File[] files, String url) {
		JSONObject jsonObj = null;
		String result = null;
		String secretKey = "";
		
		int timeoutConnection = 30000;
		int timeoutSocket = 20000;
		
		try {
			DefaultHttpClient client = getThreadSafeClient();
			HttpConnectionParams.setConnectionTimeout(
					client.getParams(), timeoutConnection);
			HttpConnectionParams.setSoTimeout(client.getParams(),
					timeoutSocket);
			HttpPost hp;
			hp = new HttpPost(url);
			
			hp.addHeader("Accept-Encoding", GZIP);

			if (!"".equals(Common.SESSIONID))
				hp.setHeader("Cookie", "JSESSIONID=" + Common.SESSIONID);
			// A null boundary leaves boundary generation to the library; text parts use UTF-8.
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));
			// LOGIN mode adds no envelope part here, only the file parts.
			if (RequestUtil.DES.equals(pJsObj.optString("e"))) {
				String tok = pJsObj.optString("tok");
				secretKey = TokenUtil.tokenDesSecretKey(tok);
				// Here "d" is read with optString, so an object value is encrypted as its JSON
				// text, and a missing "d" becomes the empty string.
				entity.addPart("d", new StringBody(DES.encryptDES(pJsObj
						.optString("d"), secretKey), Charset
						.forName("UTF-8")));
				entity.addPart("tok", new StringBody(tok, Charset
						.forName("UTF-8")));

			} else if(RequestUtil.PLAIN.equals(pJsObj.optString("e"))) {
				entity.addPart("d", new StringBody(pJsObj.optString("d"), Charset
						.forName("UTF-8")));
			}

			// The FILES count is always present, "0" when files is null. Two files give FILES=2
			// plus parts FILE0 and FILE1.
			if (files != null) {
				entity.addPart("FILES", new StringBody(files.length + ""));
				for (int i = 0; i < files.length; i++) {
					entity.addPart("FILE" + i, new FileBody(files[i]));
				}
			} else {
				entity.addPart("FILES", new StringBody("0"));
			}

			hp.setEntity(entity);

			HttpResponse hr = client.execute(hp);

			// A non-200 status leaves result null, which the block below turns into a null return.
			if (hr.getStatusLine().getStatusCode() == 200) {
				HttpEntity hent = hr.getEntity();
				if (hent.getContentEncoding() == null
						|| !GZIP.equalsIgnoreCase(
								hent.getContentEncoding().getValue())) {// 如果后台设置gzip压缩后的文件那么就解压,否则不解压
					result = EntityUtils.toString(hent,"UTF-8");
				} else {
					InputStream is = new GZIPInputStream(hent.getContent());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int length = 0;
					byte[] buffer = new byte[1024];

					while ((length = is.read(buffer)) != -1) {
						baos.write(buffer, 0, length);
					}

					baos.close();
					is.close();

					result = new String(baos.toByteArray());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// Request exceptions are swallowed above, so a network failure reaches this point with
			// result still null.
			if (result == null || result.equals("")) {
				jsonObj = null;
			} else if (RequestUtil.DES.equals(pJsObj.optString("e"))) {
				String rs = DES.decryptDES(result, secretKey);
				if(rs!=null){
					jsonObj = new JSONObject(rs);
				}else{
					// When decryption returns null, the raw reply is parsed as if it were plain
					// JSON.
					jsonObj = new JSONObject(result);
				}

			} else {
				jsonObj = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error returns an empty object, not null.
			jsonObj = new JSONObject();
		}

		return jsonObj;
	}

	/**
	 * Streams the reply body into a new file in external storage, named by the current time in
	 * milliseconds, and reports percent progress to asyncTask. It returns the file, or null on a
	 * non-200 status or any exception. The saved bytes get no gzip decoding.
	 */
	public static File doFileRequest(JSONObject pJsObj, String url,AsyncRequest.DownLoadAsyncTask asyncTask) {
		File ziptemp = null;
		String secretKey = "";
		File dir = null;
		try {
			// Connecting may take up to 10 s. Reads may wait up to 600000 ms (ten minutes) for
			// data.
			int timeoutSocket = 600000;
			int timeoutConnection = 10000;
			DefaultHttpClient client = getThreadSafeClient();
			HttpConnectionParams.setConnectionTimeout(
					client.getParams(), timeoutConnection);
			HttpConnectionParams.setSoTimeout(client.getParams(),
					timeoutSocket);
			HttpPost hp;
			hp = new HttpPost(url);
			
			hp.addHeader("Accept-Encoding", GZIP);

			if (!"".equals(Common.SESSIONID))
				hp.setHeader("Cookie", "JSESSIONID=" + Common.SESSIONID);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (RequestUtil.DES.equals(pJsObj.optString("e"))) {
				String tok = pJsObj.optString("tok");
				secretKey = TokenUtil.tokenDesSecretKey(tok);

				// "d" is read as a string, so an object value is encrypted as its JSON text.
				String d = pJsObj.optString("d");
				formparams.add(new BasicNameValuePair("d", DES.encryptDES(d,
						secretKey)));
				formparams.add(new BasicNameValuePair("tok", tok));
				// Only this method also posts "e"=DES in the form.
				formparams.add(new BasicNameValuePair("e", RequestUtil.DES));
			} else if(RequestUtil.PLAIN.equals(pJsObj.optString("e"))){

				formparams.add(new BasicNameValuePair("d", pJsObj
						.optJSONObject("d").toString()));
			}else if(RequestUtil.LOGIN.equals(pJsObj.optString("e"))){
				formparams.add(new BasicNameValuePair("param", pJsObj.toString()));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					formparams, "UTF-8");

			hp.setEntity(entity);
			HttpResponse hr = client.execute(hp);
			if (hr.getStatusLine().getStatusCode() != 200) {
				return null;
			}

			HttpEntity hent = hr.getEntity();

			long size = hent.getContentLength();// 获取总大小
			InputStream is = hent.getContent();
			dir = Environment
					.getExternalStorageDirectory();
			ziptemp = new File(dir, System.currentTimeMillis() + "");
			ziptemp.canWrite();
			FileOutputStream fos = new FileOutputStream(ziptemp);

			byte[] buf = new byte[10240];
			int len;
			long numread = 0;
			while ((len = is.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, len);
				numread += len;// 已下载量
				// With integer division, numread/size stays 0 until the whole body is in, so
				// progress is reported only below 100%. For example, 5120 of 20480 bytes sends 25.
				if ((numread / size) < 1) {
					int per = (int) ((numread * 100) / size);
					asyncTask.updateProgress(per);// 发进度条，实时更新
				}
			}
			fos.close();
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception returns null instead of the file.
			ziptemp = null;
		}

		return ziptemp;
	}

	/**
	 * Follows the same request path as the form doRequest but returns the reply text unparsed and
	 * undecrypted, so a DES-mode reply reaches the caller still encrypted. It returns null on a
	 * non-200 status or any exception.
	 */
	public static String doRequestStr(JSONObject pJsObj, String url) {
		String result = null;
		String secretKey = "";
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;

		try {
			if(RequestUtil.DES.equals(pJsObj.optString("e"))){
				String sid = pJsObj.getJSONObject("d").optString("sid");
				if(sid.equals("do.getCompanyData")){
					timeoutConnection = 60000*60;
					timeoutSocket = 60000*60;
				}
			}
			DefaultHttpClient client = getThreadSafeClient();
			HttpConnectionParams.setConnectionTimeout(
					client.getParams(), timeoutConnection);
			HttpConnectionParams.setSoTimeout(client.getParams(),
					timeoutSocket);
			HttpPost hp = new HttpPost(url);
			
			hp.addHeader("Accept-Encoding", GZIP);

			if (!"".equals(Common.SESSIONID)) {
				hp.setHeader("Cookie", "JSESSIONID=" + Common.SESSIONID);
			}
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (RequestUtil.DES.equals(pJsObj.optString("e"))) {
				String tok = pJsObj.optString("tok");
				secretKey = TokenUtil.tokenDesSecretKey(tok);
				formparams.add(new BasicNameValuePair("d", DES.encryptDES(pJsObj
						.optJSONObject("d").toString(), secretKey)));
				formparams.add(new BasicNameValuePair("tok", tok));

			} else if(RequestUtil.PLAIN.equals(pJsObj.optString("e"))){
				formparams.add(new BasicNameValuePair("d", pJsObj
						.optJSONObject("d").toString()));
			}else if(RequestUtil.LOGIN.equals(pJsObj.optString("e"))){
				formparams.add(new BasicNameValuePair("param", pJsObj.toString()));
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					formparams, "UTF-8");

			hp.setEntity(entity);

			HttpResponse hr = client.execute(hp);
			if (hr.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			HttpEntity hent = hr.getEntity();
			if (hent.getContentEncoding() == null
					|| !GZIP.equalsIgnoreCase(
							hent.getContentEncoding().getValue())) {// 如果后台设置gzip压缩后的文件那么就解压,否则不解压
				result = EntityUtils.toString(hent,"UTF-8");
			} else {
				InputStream is = new GZIPInputStream(hent.getContent());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int length = 0;
				byte[] buffer = new byte[1024];

				while ((length = is.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}

				baos.close();
				is.close();

				result = new String(baos.toByteArray());
			}
		} catch (Exception ex) {
			// Both assignments to result are the last statements in the try, so any exception here
			// leaves result null.
			ex.printStackTrace();
		} 

		return result;
	}
}
