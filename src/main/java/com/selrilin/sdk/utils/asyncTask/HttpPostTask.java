/*
 * Collects headers, form fields, file paths and a JSON body through the add methods, then builds a
 * POST for the URL in the first argument and runs it through the shared execute path. The add
 * methods must be called before execution, since doInBackground reads these lists on the
 * background thread. Each setEntity call replaces the previous entity, so a JSON body wins over
 * files and files win over form fields. Only one kind of body is sent per request.
 */
package com.selrilin.sdk.utils.asyncTask;

import android.text.TextUtils;

import com.selrilin.sdk.utils.MyLogger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Description Asynchronous http post action.
 * 
 */
public class HttpPostTask extends HttpBaseTask {

	private static final MyLogger sLogger = MyLogger.getLogger("HttpPostTask");

	/**
	 * Form fields are sent URL-encoded as UTF-8, but only when no file path and no JSON body are
	 * added.
	 */
	private ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
	private ArrayList<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
	private ArrayList<String> filePaths = new ArrayList<String>();
	private String jsonBody = null;
	public void addFileValuePair(String path) {
		filePaths.add(path);
	}

	public void addHeadValuePair(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}
	
	public void addJsonEntity(String value) {
		jsonBody = value;
	}
	public void addNameValuePair(String name, String value) {
		nameValuePairs.add(new BasicNameValuePair(name, value));
	}

	@Override
	protected String doInBackground(String... params) {

		sLogger.d("HttpTask<POST>: " + mTaskName + " start!");
		sLogger.d("HttpPostTask = " + params[0]);
		mHttpRequest = new HttpPost(params[0]);

		for (BasicNameValuePair h : headers) {
			mHttpRequest.addHeader(h.getName(), h.getValue());
		}

		if (nameValuePairs.size() > 0) {
			try {
				HttpEntity httpEntity = new UrlEncodedFormEntity(
						nameValuePairs, "UTF-8");
				((HttpPost) mHttpRequest).setEntity(httpEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// The multipart boundary is fixed. The entity is attached whenever at least one path was
		// added, even if every path is then skipped and it has no parts.
		MultipartEntity entity  = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,"*****", null);
		
		if (filePaths.size() > 0) {
			for (int i = 0;i<filePaths.size();i++) {
				String filePath = filePaths.get(i);
				// Empty paths and paths starting with http are skipped, as are files that don't
				// exist; every kept file goes under the same part name, profileImageUrl.
				if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
					File file = new File(filePath);
					if(file!=null && file.exists()){
						FileBody Filebody = new FileBody(file);
						entity.addPart("profileImageUrl", Filebody);
					}
				}
			}
			((HttpPost) mHttpRequest).setEntity(entity);
		
		}
		if (!TextUtils.isEmpty(jsonBody)) {
			try {
				// Sent as UTF-8 text; a null or empty jsonBody leaves the form or multipart entity
				// set above in place.
				StringEntity stringEntity = new StringEntity(jsonBody, "UTF-8");
				((HttpPost) mHttpRequest).setEntity(stringEntity);
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
			
		}


		sLogger.d("request url:" + mHttpRequest.toString());

		return execute(false);
	}

	@Override
	public int getResponseCode(){
		return mResponseCode;
	}


	@Override
	protected String onHandleResponse(HttpEntity entity) {
		try {
			// A read failure gives null while the status stays 200.
			return EntityUtils.toString(entity, "UTF-8");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
