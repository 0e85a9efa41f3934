/*
 * Runs network calls off the main thread and hands each result back to a caller-supplied listener.
 * Every public static method wraps one call to DemoInterfaceServlet or BaseRequest.doRequest in an
 * anonymous AsyncTask started on AsyncTask.THREAD_POOL_EXECUTOR, so several requests can run at
 * once instead of queuing on the default serial executor. doInBackground does the blocking call on
 * a worker thread, and onPostExecute passes its JSONObject, or null after a caught exception, to
 * OnResponseListener.onResponse on the main thread. downFile also reports progress through
 * DownLoadAsyncTask.updateProgress to the listener's onProgressUpdate.
 */
package com.cmcc.officeSuite.frame.common.network;

import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.DemoInterfaceServlet;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Has no instance state, so each call builds a fresh task that runs only once.
 */
public class AsyncRequest {

    /**
     * The request JSON goes in as the task's execute argument and arrives as param[0], while sid
     * is read from the captured final parameter.
     */
    public static void saveLoginLog(final JSONObject req, final String sid, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject object = null;
                // Any exception leaves object as null, so the listener gets null for every failure
                // rather than an exception.
                try {
                    object = DemoInterfaceServlet.saveLoginLog(param[0], sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // AsyncTask calls onPostExecute on the main thread, so the listener may touch UI
                // state directly.
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }
    /**
     * Follows the same pattern as saveLoginLog, but calls DemoInterfaceServlet.updatePassword.
     */
    public static void updatePassword(final JSONObject req, final String sid, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject object = null;
                try {
                    object = DemoInterfaceServlet.updatePassword(param[0], sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * Calls DemoInterfaceServlet.randomPWD with the request and sid, and passes its result or null
     * to the listener.
     */
    public static void randomEmailPWD(final JSONObject req, final String sid, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject object = null;
                try {
                    object = DemoInterfaceServlet.randomPWD(param[0], sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * Calls DemoInterfaceServlet.randomPWD and hands back its result, or null if an exception is
     * caught.
     */
    public static void randomPWD(final JSONObject req, final String sid, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject object = null;
                try {
                    object = DemoInterfaceServlet.randomPWD(param[0], sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }


    /**
     * Calls DemoInterfaceServlet.employeeIsExist in the background and delivers the returned JSON,
     * or null on failure.
     */
    public static void employeeIsExist(final JSONObject req, final String sid, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject object = null;
                try {
                    object = DemoInterfaceServlet.employeeIsExist(param[0], sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * General entry point that sends any request JSON through DemoInterfaceServlet.demoServer with
     * the given sid.
     */
    public static void request(final JSONObject req, final String sid, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject object = null;
                try {
                    object = DemoInterfaceServlet.demoServer(param[0], sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * Builds its own request body instead of reading param[0] or sid, and attaches the given
     * files. It returns null after the try block, so onPostExecute always gives the listener null.
     */
    public static void uploadFiles(final JSONObject req, final String sid, final File[] files, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<JSONObject, Integer, JSONObject>() {
            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                try {
                    JSONObject biz = new JSONObject();
                    biz.put("isGenImg", "0");
                    biz.put("folder", "customer");
                    biz.put("subFolder", "");
                    biz.put("fileName", "1000000");


                    // The fixed biz object is wrapped as {"biz": biz} and placed under "d" of the
                    // envelope.
                    JSONObject json = new JSONObject().put("biz", biz);
                    // The envelope has three keys: "tok", "d" for the payload and "e" set to
                    // RequestUtil.DES. doRequest posts it with the files to COMMON_PATH_SIX plus
                    // the servlet path.
                    BaseRequest.doRequest(new JSONObject().put("tok", "sss").put("d", json).put("e", RequestUtil.DES), files, Common.COMMON_PATH_SIX.concat("/cmhb/UploadFileServlet"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * Sends the caller's JSON unchanged as the "d" payload together with the files. The listener
     * gets doRequest's result, or null if it throws.
     */
    public static void uploadData(final JSONObject req, final File[] files, final OnResponseListener<JSONObject> listener) {

        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject obj = null;

                try {
                    obj = BaseRequest.doRequest(new JSONObject().put("tok", "sss").put("d", param[0]).put("e", RequestUtil.DES), files, Common.COMMON_PATH_SIX.concat("/cmhb/stUploadFileServlet"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    //公告添加附件
    public static void anntoUploadFile(final JSONObject req, final File[] files, final OnResponseListener<JSONObject> listener) {

        // Same envelope as uploadData, sent to the anntoUploadFileServlet path instead.
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject obj = null;

                try {
                    obj = BaseRequest.doRequest(new JSONObject().put("tok", "sss").put("d", param[0]).put("e", RequestUtil.DES), files, Common.COMMON_PATH_SIX.concat("/cmhb/anntoUploadFileServlet"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }


    //添加市场活动
    public static void uploadDataMarketInfo(final JSONObject req, final File[] files, final OnResponseListener<JSONObject> listener) {

        // Uses the same envelope and upload as uploadData, then adjusts the response before
        // returning it.
        new AsyncTask<JSONObject, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... param) {
                JSONObject obj = null;

                try {
                    obj = BaseRequest.doRequest(new JSONObject().put("tok", "sss").put("d", param[0]).put("e", RequestUtil.DES), files, Common.COMMON_PATH_SIX.concat("/cmhb/addMarketingActivityServlet"));

                    // A result from doRequest that has no "biz" gets {"succ":1} as its biz; a biz
                    // sent by the server is kept as it is.
                    JSONObject biz = new JSONObject();
                    biz.put("succ",1);

                    // If doRequest returns null, has throws, the catch below handles it, and the
                    // listener gets null.
                    if (!obj.has("biz")) {
                        obj.put("biz",biz);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * The four strings go in as varargs to executeOnExecutor, in the order username, password,
     * imei, login_verfiy.
     */
    public static void login(final String username, final String password , final String imei, final String login_verfiy, final OnResponseListener<JSONObject> listener) {
        new AsyncTask<String, String, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... param) {
                JSONObject resp = null;
                try {
                    // param indexes 0 to 3 match the varargs order given at execute time, so
                    // reordering either side would mix up the credentials.
                    resp = DemoInterfaceServlet.demoLogin(param[0], param[1] ,param[2] ,param[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resp;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                listener.onResponse(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, username, password ,imei, login_verfiy);
    }

    /**
     * Named task type whose public updateProgress lets code outside the task report progress. The
     * listed progress type Integer feeds onProgressUpdate.
     */
    public static class DownLoadAsyncTask extends AsyncTask<JSONObject, Integer, File> {

        @Override
        protected File doInBackground(JSONObject... params) {
            // Does no work on its own; downFile's anonymous subclass overrides this with the real
            // download.
            return null;
        }

        /**
         * publishProgress is protected in AsyncTask, so this wrapper lets
         * DemoInterfaceServlet.demoServerFile, which gets the task as an argument, post progress.
         * AsyncTask then delivers it to onProgressUpdate on the main thread.
         */
        public void updateProgress(int progres) {
            publishProgress(progres);
        }

    }

    public static void downFile(final JSONObject req, final String sid, final OnResponseListener<File> listener) {
        new DownLoadAsyncTask() {

            @Override
            protected File doInBackground(JSONObject... params) {
                LogUtil.i("request", params.toString());
                File file = null;
                try {
                    // Passes this so the download code can call updateProgress while it runs.
                    file = DemoInterfaceServlet.demoServerFile(params[0], sid, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return file;
            }

            @Override
            protected void onPostExecute(File result) {
                LogUtil.i("file", String.valueOf(result));
                listener.onResponse(result);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Only the first value of each publish is forwarded, which fits updateProgress
                // sending one int per call.
                listener.onProgressUpdate(values[0]);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
    }

    /**
     * Callback for every method here. onResponse gets null on failure. In this class only downFile
     * calls onProgressUpdate, so the others leave it unused.
     */
    public interface OnResponseListener<T> {
        public void onResponse(T result);

        public void onProgressUpdate(int routes);
    }
}
