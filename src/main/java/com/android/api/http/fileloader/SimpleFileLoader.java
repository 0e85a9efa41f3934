/*
 * Fetches a URL with HttpURLConnection, either as a GET or as a POST whose parameters are sent
 * form-encoded in the body, and streams the response into the form's output path. The connection
 * and streams live in fields, so one instance must not run two downloads at once; DownLoadTask
 * creates a new one per attempt.
 */
package com.android.api.http.fileloader;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 一般下载
 *
 */
public class SimpleFileLoader extends AbsFileLoader {

    InputStream inputStream=null;
    HttpURLConnection connection=null;
    FileOutputStream destFileOutputStream;
   
    /**
     * Package-private, so DownLoadTask, in the same package, can create it by reflection.
     */
    SimpleFileLoader(){}
    @Override
    public void get(DownLoadFileForm downForm) throws IOException {
        doDownLoad(downForm, true);
    }
    @Override
    public void post(DownLoadFileForm downForm) throws IOException {
        doDownLoad(downForm, false);
    }
    
    private void doDownLoad(DownLoadFileForm downForm, boolean get) throws IOException{
        // Timeouts, doInput and doOutput come from the form's config, which must not be null.
        connection = (HttpURLConnection) new URL(downForm.url).openConnection();
        connection.setDoInput(downForm.config.doInput);
        connection.setDoOutput(downForm.config.doOutput);
        connection.setConnectTimeout(downForm.config.connectTimeOut);
        connection.setReadTimeout(downForm.config.readTimeOut);
        if (!get) {
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            //参数
            if (downForm.paramMap!=null) {
                Map<String, String> paras=downForm.paramMap;
                Iterator<Map.Entry<String, String>> iter = paras.entrySet()
                        .iterator();
                StringBuilder body = new StringBuilder();
                while (iter.hasNext()) {
                    Map.Entry<String, String> curEntry = iter.next();
                    // Keys and values are URL-encoded in UTF-8 and joined with &. For example {a=x
                    // y, b=1} becomes a=x+y&b=1, in the map's iteration order.
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(curEntry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(curEntry.getValue(), "UTF-8"));
                }
                // The parameters go in the request body as a form.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The method and headers are set before getOutputStream, since opening that stream
                // connects and fixes the request.
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
        }else {
            connection.setRequestMethod("GET");
        }
        // Reading throws on connection errors; the attempt then counts as failed and streams
        // opened so far are closed before the error is rethrown.
        inputStream=connection.getInputStream();
        try {
            // FileOutputStream overwrites whatever is at outFilePath, including the empty file
            // DownLoadTask has just created.
            destFileOutputStream = new FileOutputStream(downForm.outFilePath);
            // 512 byte buffer
            byte[] cacheByteArray=new byte[512];
            int readSize;
            while ((readSize=inputStream.read(cacheByteArray))!=-1) {
                destFileOutputStream.write(cacheByteArray, 0, readSize);
            }
        } catch (IOException e) {
            closeQuietly(inputStream);
            closeQuietly(destFileOutputStream);
            throw e;
        }
        
        // Close errors after a full copy are only printed, so the attempt still counts as a
        // success.
        try {
            inputStream.close();
            destFileOutputStream.flush();
            destFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swallows close failures so that the original read or write error is the one rethrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

}
