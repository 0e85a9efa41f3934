/*
 * Runs a GET for the URL passed as the first execute argument and returns the body decoded as
 * UTF-8 on a 200, or null otherwise. GetPortTask and GetServerConfigTask read that result and the
 * response code in their onPostExecute.
 */
package com.selrilin.sdk.utils.asyncTask;

import com.selrilin.sdk.utils.MyLogger;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Description Asynchronous http get action.
 * 
 */
public class HttpGetTask extends HttpBaseTask {

	private static final MyLogger sLogger = MyLogger.getLogger("HttpGetTask");

	@Override
	protected String doInBackground(String... params) {

		sLogger.d("HttpTask<GET>: " + mTaskName + " start!");
		// Only params[0] is used; an empty argument list throws here, before any request is built.
		sLogger.d("HttpGetTask = " + params[0]);
        mHttpRequest = new HttpGet(params[0]);
        return execute(true);
	}

    @Override
    public int getResponseCode(){
    	return mResponseCode;
    }


	@Override
	protected String onHandleResponse(HttpEntity entity) {
		String respond = null;
		try {
			// A read error is logged and yields null while mResponseCode stays 200, so callers can
			// see 200 with a null result.
			respond = EntityUtils.toString(entity, "UTF-8");
			sLogger.d("onHandleResponse=" + respond);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return respond;
	}
}
