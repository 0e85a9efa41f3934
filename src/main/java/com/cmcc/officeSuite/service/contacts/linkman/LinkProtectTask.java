/*
 * Fetches the contact-protection lists off the UI thread and stores them locally. doInBackground
 * calls InterfaceServlet.syncLinkProtectData, and onPostExecute, back on the UI thread, passes the
 * employees and departments arrays of a successful reply to DbHandle.saveLinkManProtect.
 */
package com.cmcc.officeSuite.service.contacts.linkman;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取自己通讯录保护任务
 */
public class LinkProtectTask extends AsyncTask<String, Void, JSONObject> {

    private Context context;
    
    public LinkProtectTask(Context context){
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject json = null;
        try {
            // Any exception is only printed and leaves json null, which onPostExecute then
            // ignores.
            json = InterfaceServlet.syncLinkProtectData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {
            if(result!=null){
                // Only a reply whose status is exactly "success" is saved; a null result or any
                // other status is dropped without notice.
                if("success".equals(result.optString("status"))){
                    JSONObject data = result.optJSONObject("data");
                    JSONArray empArr = data.optJSONArray("employees");
                    JSONArray depArr = data.optJSONArray("departments");
                    DbHandle.saveLinkManProtect(empArr, depArr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
