/*
 * Downloads the media file of one chat message over HTTP on a background thread and reports the
 * outcome to the callback given at construction. doInBackground picks the source URI and a
 * timestamped local path from the message's content type and stores that path in the message body.
 * It then streams an HTTP 200 response into the file. onPostExecute then calls onSuccess or
 * onError with the same message on the main thread. The message, file name and path are fields
 * written in the background step and read after it.
 */
package com.cmcc.officeSuite.service.chat.tools;

import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.util.LogUtil;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.entity.messagebody.VoiceMailMessageBody;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownLoadAsyncTask extends AsyncTask<CMMessage, Integer, Boolean> {
    private CMChatListener.CMCallBack callBack;
    /**
     * Kept from doInBackground so onPostExecute can hand the same message to the callback.
     */
    private CMMessage message;
    private String localFilePath;
    private String fileName;

    public FileDownLoadAsyncTask(CMChatListener.CMCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Empty hook; nothing is prepared before the background step.
     */
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(CMMessage... arg0) {
        MyLogger.getLogger("DownloadFile").d("DownloadStart");
        String fileUrl = null;
        // Only the first argument is used, and any further messages are ignored; an empty array
        // throws ArrayIndexOutOfBoundsException here.
        message = arg0[0];
        MessageBody msgBody = message.getMessageBody();
        // The body is read as a FileMessageBody before the content type is checked, and the name
        // is cut to its last path segment, e.g. dir/a.jpg becomes a.jpg.
        fileName = ((FileMessageBody) msgBody).getFileName();
        if (fileName != null) {
            fileName = new File(fileName).getName();
        }
        // Each case both sets fileUrl and writes localFilePath into the body before the request,
        // so the body points at that path even if the download later fails.
        switch (message.getContentType()) {
            case 1: // 图片
                // 若是图片消息，通过getOriginalUri获取原图的uri
                // setLocalPath设置下载后图片存放的路径，该文件不存在，sdk开发者可以不用维护文件夹。
                localFilePath = CMChatGlobalStorage.MTC_DOWNLOAD_PATH + "/" + System.currentTimeMillis() + fileName;
                // Example: with fileName a.jpg and the clock at 1700 ms, the path is
                // MTC_DOWNLOAD_PATH/1700a.jpg; the timestamp separates same-named downloads unless
                // they start in the same millisecond.
                fileUrl = ((ImageMessageBody) msgBody).getOriginalUri();
                ((ImageMessageBody) msgBody).setLocalPath(localFilePath);
                break;
            case 2: // 语音
                // 若是语音消息，通过getOriginalUri获取语音文件的uri
                // setLocalPath设置下载后语音存放的路径，该文件不存在，sdk开发者可以不用维护文件夹。
                localFilePath = CMChatGlobalStorage.MTC_DOWNLOAD_PATH + "/" + System.currentTimeMillis()
                        + SdkUtils.getSuffix(fileName);
                // Audio paths keep only the suffix from SdkUtils.getSuffix, so the local name is
                // the timestamp followed by that suffix.
                fileUrl = ((AudioMessageBody) msgBody).getOriginalUri();
                LogUtil.e("filename", localFilePath + "=====" + fileUrl);
                ((AudioMessageBody) msgBody).setLocalPath(localFilePath);
                break;
            case 4: // 视频
                fileUrl = ((VideoMessageBody) msgBody).getOriginalUri();
                localFilePath = CMChatGlobalStorage.MTC_DOWNLOAD_PATH + "/" + System.currentTimeMillis() + fileName;
                ((VideoMessageBody) msgBody).setLocalPath(localFilePath);
                break;
            case 10: // 位置
                localFilePath = CMChatGlobalStorage.MTC_DOWNLOAD_PATH + "/" + System.currentTimeMillis() + fileName;
                fileUrl = ((LocationMessageBody) msgBody).getOriginalUri();
                ((LocationMessageBody) msgBody).setLocalPath(localFilePath);
                try {
                    // Location downloads wait 500 ms before the request; an interrupt only prints
                    // the trace and the download goes on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 9: // 语音信箱
                // 若是语音信箱消息，通过getOriginalUri获取语音文件的uri
                // setLocalPath设置下载后语音存放的路径，该文件不存在，sdk开发者可以不用维护文件夹。
                localFilePath = CMChatGlobalStorage.MTC_DOWNLOAD_PATH + "/" + System.currentTimeMillis()
                        + SdkUtils.getSuffix(fileName);
                fileUrl = ((VoiceMailMessageBody) msgBody).getOriginalUri();
                ((VoiceMailMessageBody) msgBody).setLocalPath(localFilePath);
                break;
            // Any other content type leaves fileUrl null, so the task returns false and the
            // callback receives onError.
            default:
                break;

        }

        MyLogger.getLogger("DownloadFile").e("FileUrl:" + fileUrl);
        if (fileUrl == null) {
            return false;
        }
        boolean result = false;
        //创建HttpClient实例
        HttpClient httpClient = new DefaultHttpClient();
        //创建GET请求
        HttpGet getReq = new HttpGet(fileUrl);

        FileOutputStream fileOutPut = null;
        try {
            //执行请求
            HttpResponse response = httpClient.execute(getReq);
            MyLogger.getLogger("JJJ").d("Response code:" + response.getStatusLine().getStatusCode());
            // Any status other than 200 skips writing and leaves result false.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                if (inputStream != null) {
                    File file = new File(localFilePath);
                    fileOutPut = new FileOutputStream(file);
                    int ch = 0;
                    byte[] b = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((ch = inputStream.read(b)) != -1) {
                        fileOutPut.write(b, 0, ch);
                    }
                    // Set only when the body stream was non-null and copied to the end.
                    result = true;
                }
                fileOutPut.flush();

                if (fileOutPut != null) {
                    fileOutPut.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O errors both end as false; any partly written file is left at
            // localFilePath.
            result = false;
            e.printStackTrace();
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        MyLogger.getLogger("DownloadFile").d("result:" + result);
        return result;
    }

    /**
     * No progress is ever reported, since doInBackground never calls publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread after doInBackground; the null-URL, non-200 and exception paths
        // all arrive here as false.
        if (result) {
            callBack.onSuccess(message);
        } else {
            // The error text is fixed, so the callback gets no detail about which step failed.
            callBack.onError(message, "文件下载失败");
        }
    }
}
