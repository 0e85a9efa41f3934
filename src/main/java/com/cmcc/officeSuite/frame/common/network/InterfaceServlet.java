/*
 * Uploads files through the multipart doRequest with a DES envelope for sid com.cmhb.uploadfile.
 * It returns the server's file path, or an empty string when the upload is not reported as
 * successful.
 */
package com.cmcc.officeSuite.frame.common.network;

import com.cmcc.officeSuite.frame.common.Common;

import java.io.File;

import org.json.JSONObject;

public class InterfaceServlet {

	public static String uploadFile(String isGenImg,String folder,String subFolder,File[] files){
		String filepath="";
		try {
			JSONObject biz = new JSONObject();
			biz.put("isGenImg", isGenImg);
			biz.put("folder", folder);
			biz.put("subFolder", subFolder);

			JSONObject reqJson = RequestUtil.RequestProtocol("com.cmhb.uploadfile", biz);
			JSONObject rdata = BaseRequest.doRequest(reqJson,files,Common.COMMON_PATH_TWO.concat(Common.FILE_SERVLET));

			if(rdata!=null){
				JSONObject rbiz = rdata.optJSONObject("biz");
				// Success is the string "1" in biz.succ; anything else keeps the empty path.
				if("1".equals(rbiz.optString("succ"))){
					filepath = rbiz.optString("filePath");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filepath;
	}
	
}
