/*
 * Fetches a URL over HttpURLConnection into a local file. The network is skipped when the target
 * already exists, and the partial file is removed on any error. The int result tells the caller
 * which of these happened.
 */
package com.cmcc.officeSuite.frame.util.privateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地
 */
public class MyHttpDownloader {
	/**
	 * Downloads url into dir/fileName. Returns 1 when the file is already there, 0 when it was downloaded,
	 * -1 when the download failed.
	 */
	public int downFile(String url, String dir, String fileName) {
		File file = new File(dir, fileName);
		if (file.exists()) {
			return 1;
		}
		try {
			new File(dir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting gives up after 10 s and each read after 30 s of silence; a timeout lands
			// in the catch and yields -1.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes whatever was written, so a later call retries instead of returning 1.
			file.delete();
			return -1;
		}
	}
}
