/*
 * Interprets the server's JSON reply to a forgot-password request and reports the outcome to the
 * listener. A msg of success calls onSuccess; otherwise the errcode is mapped to a user-facing
 * failure text.
 */
package com.selrilin.sdk.business;

import android.text.TextUtils;

import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.asyncTask.HttpGetTask;

import org.json.JSONObject;

public class ForgotPasswordTask extends HttpGetTask {

    private static final MyLogger sLogger = MyLogger.getLogger("ForgotPasswordTask");
    private CMChatListener.OnCMListener listener = null;

    public ForgotPasswordTask(CMChatListener.OnCMListener listener){
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String result) {
        sLogger.d("返回数据:" + result);
        try{
            if(!TextUtils.isEmpty(result)){
                JSONObject root = new JSONObject(result);
                // getString throws if msg or errcode is missing, so such replies reach the catch
                // block and report a data-parsing error.
                if("success".equals(root.getString("msg"))){
                sLogger.d("查询成功");
                    if(listener != null)
                        listener.onSuccess();
                }else{
                    String errorCode = root.getString("errcode");
                    String errorMsg = "";
                    // Known codes get specific texts, for example 20008 becomes "user name not
                    // registered"; any unknown code gets the generic failure text.
                    if("20001".equals(errorCode)){
                        errorMsg = "找回密码失败，用户名不能为空";
                    }else if("20008".equals(errorCode)){
                        errorMsg = "用户名未注册";
                    }else if("20012".equals(errorCode)){
                        errorMsg = "该账户未绑定手机号，无法使用找回密码功能";
                    }else if("10004".equals(errorCode)){
                        errorMsg = "找回密码失败，APPKEY未注册";
                    }else{
                        errorMsg = "找回密码失败";
                    }
                    if(listener != null){
                        sLogger.d(errorMsg);
                        listener.onFailed(errorMsg);
                    }
                }
            }else{
                // An empty or null body is reported as a network problem, asking the user to check
                // settings or retry later.
                if(listener != null)
                listener.onFailed("找回密码失败, 请检查网络设置，或者稍后重试");
            }
        }catch (Exception e) {
            e.printStackTrace();
            if(null != listener)
                listener.onFailed("解析数据出错");
        }
    }
}
