/*
 * Drives login and logout through the Efetion native interface. Most actions encode a string array
 * with EncodeCmdLine and run it with ExecuteCmd, while error results, history and the last id are
 * read back from profile sections with ReadProfile. A login's outcome is not returned;
 * getErrorReason reads it from the profile afterwards. unregister takes a separate path, through
 * LoginApi and then closing the app.
 */
package com.obvalin.cmccuc.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvalin.cmccuc.StateManager;
import com.obvalin.cmccuc.tools.ConfigTools;
import com.obvalin.cmccuc.tools.LogTools;
import com.obvalin.cmccuc.tools.Tools;
import com.huawei.rcs.login.LoginApi;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

public class LoginService
{

    private static String TAG = LoginService.class.getSimpleName();

    /**
     * 登录
     * @param UserID 用户身份
     * @param UserPwd 用户密码
     * @param isRemPassword 是否记住密码
     */
    public static void login(String UserID, String UserPwd, String isRemPassword)
    {
        // Runs before the Register command is encoded, so the language setting is in the
        // configuration when the command executes.
        ConfigTools.addLanguageToConf();

        Efetion efetion = Efetion.get_Efetion();

        String uid = UserID;
        String pwd = UserPwd;
        Efetion.get_Efetion().WriteProfile(5, "setting", "password", pwd);
        // Index 0 names the action; the id sits at index 2, the password at 3 and the remember
        // flag at 6, with the other slots fixed.
        String[] lsParameter = { "Register", "", uid, pwd, "", "1",
                                isRemPassword, "1" };

        String cmd_line = efetion.EncodeCmdLine(lsParameter);
        LogTools.i("1116", "loginService ,uid: " + uid);
        efetion.ExecuteCmd(cmd_line);
    }

    /**
     * 注册失败原因
     * @return 失败原因
     */
    public static String getErrorReason(Context context)
    {
        String ecode = "";
        String infor = "";

        Efetion efetion = Efetion.get_Efetion();
        ecode = efetion.ReadProfile(5, "GD", "Service_Result", "");
        // An empty or blank result code yields a fixed network message; otherwise the stored error
        // text is returned, which may itself be empty.
        if (ecode == null || ecode.trim().equals(""))
        {
            infor = "无法连接服务器，请查看网络设置！";
        }
        else
        {
            infor = efetion.ReadProfile(5, "GD", "Service_Errinfo", "");
        }

        return infor;
    }

    /**
     * 执行注销动作
     */
    public static void exitApp()
    {
        String[] lsParameter = { "OnClose", "" };
        Efetion efetion = Efetion.get_Efetion();
        String cmd_line = efetion.EncodeCmdLine(lsParameter);
        efetion.ExecuteCmd(cmd_line);
        Log.d("注销", "执行注销");
    }

    /**
     * 是否为自动登录
     * @return true 是，false 否
     */
    public static boolean isAutoLogin()
    {
        boolean b_auto_reg = false;
        Efetion.get_Efetion();
        String remPWD = ConfigTools.getRemPassword();
        // Only the exact string "1" enables auto login; "0", "" or anything else yields false.
        if (remPWD.equals("1"))
        {
            b_auto_reg = true;
            LogTools.d(TAG, "remPWD=" + remPWD);
        }else{
            LogTools.d(TAG, "remPWD=" + remPWD);
        }
        return b_auto_reg;
    }

    /**
     * 自动登录
     */
    public static void autoLogin()
    {
        // Only moves the state machine to RS_PSEUDO_REG; no login command is issued here.
        StateManager.get_inst().set_state(StateManager.REG_STATE.RS_PSEUDO_REG);
        LogTools.d(TAG, "****start auto login *******");
    }

    /**
     * 获取用户登录历史登录用户id
     * @return 历史登录用户id列表
     */
    public static List<String> getHistoryTel()
    {
        List<String> list = new ArrayList<String>();

        String productSec = Efetion.get_Efetion().ReadProfileSec(2, "history_reg_id");
        if (!TextUtils.isEmpty(productSec))
        {
            // The section lists its keys separated by spaces, so "k1 k2" gives two lookups; values
            // blank after trimming are dropped, so the list can be shorter than the key count.
            String[] keys = productSec.split(" ");
            for (int i = 0; i < keys.length; i++)
            {
                String ret = Efetion.get_Efetion().ReadProfile(2, "history_reg_id", keys[i], "").trim();
                if (!TextUtils.isEmpty(ret))

                    list.add(ret);
            }
        }
        return list;
    }

    /**
     * 当编辑框状态发生改变时，将其告知底层
     * @param currentText ，是编辑框中内容
     */
    public static void OnEditorChanged(String currentText)
    {
        Efetion efetion = Efetion.get_Efetion();
        String besource = "0";
        String[] lsParameter = { "DF_UserChange", "", currentText, besource };
        String cmd_line = efetion.EncodeCmdLine(lsParameter);
        efetion.ExecuteCmd(cmd_line);
    }

    /**
     * 设置自动登录用户Id
     */
    public static void setAutoLoginUser()
    {
        Efetion efetion = Efetion.get_Efetion();
        String last_id = efetion.ReadProfile(2, "last_reg_id", "id", "");
        // An empty stored id only logs; otherwise the id is pushed to the native layer exactly as
        // an editor change would be.
        if (last_id.length() <= 0)
        {
            LogTools.i(TAG, "setAutoLoginUser() last_id is null or ''");
        }
        else
        {
            LogTools.i(TAG, "setAutoLoginUser() last_id is " + last_id);
            OnEditorChanged(last_id);
        }
    }

    public static void unregister()
    {
       // Uses LoginApi rather than an Efetion command, unlike exitApp, which sends OnClose.
       LoginApi.logout();
        Tools.CloseApp();
    }

}
