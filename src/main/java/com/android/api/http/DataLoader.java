/*
 * Static helpers that fetch the data a DownLoadDataForm describes through SimpleDataloader and
 * return it as a Bitmap, raw bytes, gunzipped bytes or text. Each call blocks until the transfer
 * ends. Failures are printed and reported as a null return instead of thrown, so callers must
 * check for null.
 */
package com.android.api.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.api.http.dataloader.DownLoadDataForm;
import com.android.api.http.dataloader.SimpleDataloader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;

/**
 * 用于基本网络数据加载的提供类（get和post），建议放入线程中执行
 */
public class DataLoader {
    public static final int DEFAULT_INPUT_BUFFER = 8192;
    /**下载bitmap*/
    public static Bitmap downLoadBM(DownLoadDataForm downLoadDataForm) {
        SimpleDataloader data = new SimpleDataloader(downLoadDataForm);
        Bitmap bitmap = null;
        try {
            // decodeByteArray returns null when the bytes are not a decodable image, so bitmap can
            // be null even without an IOException.
            byte[] picData = data.getResponseByteArray();
            bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**下载byte array 数据*/
    public static byte[] downLoadByteArr(DownLoadDataForm downLoadDataForm) {
        SimpleDataloader data = new SimpleDataloader(downLoadDataForm);
        byte arr[] = null;
        try {
            arr = data.getResponseByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arr;
    }
    /**下载byte array 数据,并自动解压缩*/
    public static byte[] downLoadByteArrUnzip(DownLoadDataForm downLoadDataForm) {
        // Reuses downLoadByteArr; its null return after a failed download ends this method here
        // too.
        byte[] compressed = downLoadByteArr(downLoadDataForm);
        if (compressed == null) {
            return null;
        }


        ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
        CRC32 crc = new CRC32();
        crc.update(compressed);
        CheckedInputStream cis = new CheckedInputStream(bis, crc);



        GZIPInputStream gzin = null;
        ByteArrayOutputStream baos = null;

        try {
            // The constructor reads the gzip header, so input that is not gzip fails here with an
            // IOException and the method returns null.
            gzin = new GZIPInputStream(cis);


            // The buffer is only a read chunk, so output larger than the input is still collected
            // in full as the loop appends until read returns -1.
            byte[] buffer=new byte[compressed.length];
            int size=0;
            baos = new ByteArrayOutputStream( 1024 );

            while((size = gzin.read(buffer)) != -1 ) {
                baos.write(buffer, 0, size);
            }

            baos.flush();

            // The finally block still closes both streams after this return.
            return baos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(gzin!=null){
                try {
                    gzin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(baos!=null){
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when reading or decompressing threw.
        return null;
    }
    /** 下载字符串数据 */
    public static String downLoadStr(DownLoadDataForm downLoadDataForm) {
        SimpleDataloader data = new SimpleDataloader(downLoadDataForm);
        InputStream in = null;
        String result = null;
        try {
            // 通过URLConnection连接的getInputStream，获取输入字节流
            data.initConnectioin();
            in = data.connection.getInputStream();
            // 用 BufferedReader 读取字符流
            // 利用缓冲流
            BufferedReader breader = new BufferedReader(
                    new InputStreamReader(in), DEFAULT_INPUT_BUFFER);
            // InputStreamReader above uses the platform default charset, not any charset the
            // server declares.
            String line = null;
            // 建立能扩充内容的字符串常量
            StringBuilder builder = new StringBuilder();
            try {
                // 如果breader还有下一行字符
                while ((line = breader.readLine()) != null) {
                    // Every line, the last one included, gets a trailing newline, and readLine
                    // also strips \r\n, so a body "a\r\nb" comes back as "a\nb\n".
                    builder.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here still runs the finally block, which closes the stream and
                // disconnects.
                return null;
            } finally {
                try {
                    in.close();
                    data.connection.disconnect();// 关闭连接，不仅指输入流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = builder.toString();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return result;
    }

}
