/*
 * Wraps Android broadcasts for login, unregistration and audio/video state. Each method builds an
 * Intent whose action is the caller's message name, adds result extras under SDKMSGCommand keys,
 * and sends it through the held Context.
 */
package com.obvalin.cmccuc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvalin.cmccuc.constants.SDKMSGCommand;

public class BCService
{

    /**
     * Every broadcast goes through this Context, which only the constructor sets.
     */
    private Context context;
    
    public BCService(Context context){
        this.context=context;
    }
    
    public void sendLoginBC(String msg,String state, String[] result)
    {
        Intent intent = new Intent(msg);
        intent.putExtra(SDKMSGCommand.SDK_PA_LOGIN_STATE_RESULT, state);
        intent.putExtra(SDKMSGCommand.SDK_PA_LOGIN_RESULT_PARAMETER, result);
        context.sendBroadcast(intent);
    }

    public void sendUnregisterBC(String msg)
    {
        Intent intent = new Intent(msg);
        // The result is always the success constant; no failure variant is sent from here.
        intent.putExtra(SDKMSGCommand.SDK_PA_UNREGISTER_RESULT, SDKMSGCommand.SDK_PA_UNREGISTER_STATE_SUCCESS);
        context.sendBroadcast(intent);
    }
    
    /**
     * 音视频消息广播
     * @param msg	广播命名
     * @param  result  消息内容
     */
    public void sendVoipState(String msg,String result){
    	Intent intent = new Intent(msg);
        intent.putExtra(SDKMSGCommand.SDK_BC_VOIP_STATE, result);   
        context.sendBroadcast(intent); 
    }
    
    /**
     * 音视频消息广播
     * @param msg	广播命名
     * @param  result  消息内容
     * @param  pa  	消息内容携带参数
     */
    public void sendVoipState(String msg,String result,Bundle pa){
    	Intent intent = new Intent(msg);
        intent.putExtra(SDKMSGCommand.SDK_BC_VOIP_STATE, result);   
        // Added after the state, so a key in pa equal to SDK_BC_VOIP_STATE replaces result.
        intent.putExtras(pa);
        context.sendBroadcast(intent); 
    }
  
}
