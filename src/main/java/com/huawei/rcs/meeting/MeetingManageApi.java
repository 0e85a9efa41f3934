/*
 * Sends meeting and template management requests to the SciMeeting layer and turns each result
 * event into an in-process local broadcast. Request methods are static. Simple ones pass their
 * arguments straight to SciMeeting; richer ones first pack fields into an SciXBuffer and pass its
 * id on. Each returns SciMeeting's immediate code, or 1 when its own checks fail. Result events
 * come back through one MeetingManageCallBack object that init registers: each handler reads
 * fields from the event buffer, builds a result object only when the result code is 0, and
 * broadcasts an Intent whose action is an EVENT_ constant and whose extras use the PARAM_ keys.
 * init must run before any event arrives, because every handler broadcasts through the static
 * mContext that init stores.
 */
package com.huawei.rcs.meeting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciMeeting;
import com.huawei.sci.SciMeetingCb;
import com.huawei.sci.SciXBuffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the whole app shares one stored context and one registered callback
 * object, and there is no instance to create or release.
 */
public class MeetingManageApi
{
    public static final String MEETING_LOG = "SA_MEETING";
    
    /**
     * Written only by init and read by every callback handler to get the LocalBroadcastManager, so
     * init must have stored a non-null context before the first result event arrives.
     */
    private static Context mContext ;
    //Meeting 结果广播事件名称定义
    public static final String EVENT_MEETING_WEBLOGIN_RSP = "com.huawei.rcs.meeting.WEBLOGIN_RSP";                   //登录
    public static final String EVENT_MEETING_SCHEDULE_MEETING_RSP = "com.huawei.rcs.meeting.SCHEDULE_MEETING_RSP";   //召开会议
    public static final String EVENT_MEETING_DISPLAY_MEETING_RSP = "com.huawei.rcs.meeting.DISPLAY_MEETING_RSP";     //显示会议信息
    public static final String EVENT_MEETING_LIST_MEETING_RSP = "com.huawei.rcs.meeting.LIST_MEETING_RSP";           //获得会议列表
    public static final String EVENT_MEETING_MODIFY_MEETING_RSP = "com.huawei.rcs.meeting.MODIFY_MEETING_RSP";       //修改会议
    public static final String EVENT_MEETING_REMOVE_MEETING_RSP = "com.huawei.rcs.meeting.REMOVE_MEETING_RSP";       //删除会议
    public static final String EVENT_MEETING_CREATE_TEMPLATE_RSP = "com.huawei.rcs.meeting.CREATE_TEMPLATE_RSP";     //创建会议模版
    public static final String EVENT_MEETING_MODIFY_TEMPLATE_RSP = "com.huawei.rcs.meeting.MODIFY_TEMPLATE_RSP";     //修改会议模版
    public static final String EVENT_MEETING_REMOVE_TEMPLATE_RSP = "com.huawei.rcs.meeting.REMOVE_TEMPLATE_RSP";     //删除会议模版
    public static final String EVENT_MEETING_DISPLAY_TEMPLATE_RSP = "com.huawei.rcs.meeting.DISPLAY_TEMPLATE_RSP";   //显示会议模版信息
    public static final String EVENT_MEETING_LIST_TEMPLATE_RSP = "com.huawei.rcs.meeting.LIST_TEMPLATE_RSP";         //获得会议模版列表
    public static final String EVENT_MEETING_LIST_AUTH_TERMINAL_RSP = "com.huawei.rcs.meeting.LIST_AUTH_TERMINAL_RSP"; //获得会议管理平台中的可选择附属会场列表

    /**
     * Terminal-type codes numbered 0 to 6, with 6 marked invalid by its comment; no method in this
     * class reads any of them.
     */
    public static final int EN_MEETING_TERMINAL_TYPE_SINGLE_TP = 0;		  //单TP终端
    public static final int EN_MEETING_TERMINAL_TYPE_THREE_TP = 1;		  //TP三分屏
    public static final int EN_MEETING_TERMINAL_TYPE_SINGLE_CISCO_TP = 2; //单Cisco电视
    public static final int EN_MEETING_TERMINAL_TYPE_THREE_CISCO_TP = 3;  //Cisco三分屏
    public static final int EN_MEETING_TERMINAL_TYPE_HIGH_VIDEO = 4;      //高清视频会议前端
    public static final int EN_MEETING_TERMINAL_TYPE_H323 = 5;			  //标清H323前端
    public static final int EN_MEETING_TERMINAL_TYPE_BUTT = 6;            //无效

    
    //Meeting PARAM定义
    public static final String PARAM_MEETING_RESULT_CODE = "PARAM_MEETING_RESULT_CODE";
    /**
     * Every broadcast carries its result code under PARAM_MEETING_RESULT_CODE. A payload key is
     * added only when the handler built a result object, which happens only for code 0.
     */
    public static final String PARAM_MEETING_INFO = "PARAM_MEETING_INFO";
    public static final String PARAM_MEETING_WEBLOGIN_RSP = "PARAM_MEETING_WEBLOGIN_RSP";               //登录回调结构体
    public static final String PARAM_MEETING_LIST_MEETING_RESULT = "PARAM_MEETING_LIST_MEETING_RESULT"; //获得会议结果
    public static final String PARAM_TEMPLATE_INFO = "PARAM_TEMPLATE_INFO";                     //模版信息PARAM key
    /**
     * Unlike the other payload keys, this key carries an ArrayList cast to Serializable rather
     * than a single result object.
     */
    public static final String PARAM_MEETING_LIST_TEMPLATE_RESULT_LIST="PARAM_MEETING_LIST_TEMPLATE_RESULT_LIST";
    public static final String PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT="PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT";
    
    
    // MeetingManageCallBack的回调实现
    private static SciMeetingCb.MeetingManageCallBack sciMeetingManageCb = new SciMeetingCb.MeetingManageCallBack()
    {
        
        // Handles the web-login result event. It merges the two result fields into one code, reads
        // the server and account fields only on success, and broadcasts
        // EVENT_MEETING_WEBLOGIN_RSP. It returns 0 after broadcasting, and 1 without broadcasting
        // when the event id is 0.
        public int sciMeetingCbWebLoginRspFinish(int EvntId)
        {
            // An event id of 0 gives no buffer to read, so nothing is broadcast and listeners get
            // no answer for this event.
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbWebLoginRspFinish evntId is null");
                return 1;
            }
            // Stays null unless the code is 0; the broadcast below checks it to decide whether to
            // attach the login payload.
            MeetingWebLoginRsp outData = null;
            int code = 0;

            int cmdResult = 0;
            int cmdRstCode = 0;
            String svnSrvDomain;
            String proxySvrAddress;
            String username;
            String password;
            String bussinessDomain;
            String TmsAddr;
            int svnMode;
            String svnCltName;
            String svnCltPassword;
            int svnSrvNum = 0;
            String[] svnSrvAddresses = null;
            String svnSrvAddr = null;

            // Meeting：调用SciMeeting的Login接口的返回要封装成调用函数直接返回操作结果，该处只封装event中的结果信息
            cmdResult = SciXBuffer.XBufGetFiledIntX(EvntId, 105, 0, 0);
            cmdRstCode = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);
            // The result is 0 only when both fields are 0. Otherwise the result-code field is
            // reported, or the result field when the code is 0: result 0 with code 5 gives 5,
            // and result 1 with code 0 gives 1.
            code = ((0 == cmdResult) && (0 == cmdRstCode)) ? 0 : ((0 != cmdRstCode) ? cmdRstCode : cmdResult);

            // On any non-zero code the detail fields are skipped, and the broadcast carries only
            // the code.
            if (0 == code)
            {
                // Each detail field here is read once at index 0; only field 208, read in the loop
                // below, holds several values.
                svnSrvDomain = SciXBuffer.XBufGetFiledStrX(EvntId, 201,
                        0, null);
                proxySvrAddress = SciXBuffer.XBufGetFiledStrX(EvntId, 202,
                        0, null);
                username = SciXBuffer.XBufGetFiledStrX(EvntId, 203, 0, null);
                password = SciXBuffer.XBufGetFiledStrX(EvntId,
                        204, 0, null);
                bussinessDomain = SciXBuffer.XBufGetFiledStrX(EvntId,
                        205, 0, null);
                TmsAddr = SciXBuffer
                        .XBufGetFiledStrX(EvntId, 206, 0, null);
                svnMode = SciXBuffer.XBufGetFiledIntX(EvntId, 207,
                        0, 0);
                svnCltName = SciXBuffer.XBufGetFiledStrX(EvntId, 210,
                        0, null);
                svnCltPassword = SciXBuffer.XBufGetFiledStrX(EvntId,
                        211, 0, null);

                // Number of values stored under field 208; the loop reads them at indexes 0 to
                // svnSrvNum - 1.
                svnSrvNum = SciXBuffer.XBufGetFiledIntX(EvntId, 209, 0,
                        0);
                // Allocating from the count means a count of 0 gives an empty array, not null. A
                // negative count would throw NegativeArraySizeException here.
                svnSrvAddresses = new String[svnSrvNum];
                if (0 != svnSrvNum)
                    for (int i = 0; i < svnSrvNum; i++)
                    {
                        svnSrvAddr = SciXBuffer.XBufGetFiledStrX(EvntId,
                                208, i, null);
                        svnSrvAddresses[i] = svnSrvAddr;
                    }

                // The arguments follow the constructor's order, not the read order: svnMode and
                // the address array come before svnCltName and svnCltPassword.
                outData = new MeetingWebLoginRsp(svnSrvDomain, proxySvrAddress, username, password,
                        bussinessDomain, TmsAddr, svnMode, svnSrvAddresses, svnCltName, svnCltPassword);

            }

            // A broadcast is sent on success and on failure alike, so receivers must check
            // PARAM_MEETING_RESULT_CODE before looking for the payload extra.
            Intent intent = new Intent(EVENT_MEETING_WEBLOGIN_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != outData)
            {
                intent.putExtra(PARAM_MEETING_WEBLOGIN_RSP, outData);
            }
            // LocalBroadcastManager delivers to receivers registered in this process on its own
            // schedule, so this callback returns without waiting for them.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbWebLoginRspFinish.");

            return 0;
        }
        
        // Handles the authorised-terminal list event. It reads paging data and one row per
        // terminal into a ListAuthTerminalResult, then broadcasts
        // EVENT_MEETING_LIST_AUTH_TERMINAL_RSP with the code and, on success, that result.
        public int sciMeetingCbQueryAuthTerminalListFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e(MEETING_LOG, "MeetingManageApi sciMeetingCbQueryAuthTerminalListFinish evntId is null");
                return 1;
            }
            int code = 0;
            // Remains null on failure, so the failure broadcast carries only the code.
            ListAuthTerminalResult content = null;
            // Remains null when the row count is 0, so ListAuthTerminalResult then receives a null
            // list rather than an empty one.
            List<ListAuthTerminalResultInfo> contentInfo = null;

            // Success here depends only on field 106, the field the login handler reads as
            // cmdRstCode; field 105 is not read, so no combining is done.
            code = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);

            if (0 == code)
            {
                int pageIndex;
                int totalRecordNumber;
                boolean hasPrev, hasNext, hasFirst, hasLast;
                int contentInfoNum;
                String directoryID;
                String directoryName;
                String terminalID;
                String terminalName;
                int terminalType;
                String phone;
                String leftPhone;
                String rightPhone;
                String description;

                // Fields 0 to 5 hold the page index, the total record count and four navigation
                // flags, read in the same layout the conference-list handler uses.
                pageIndex = SciXBuffer.XBufGetFiledIntX(EvntId, 0, 0, 0);
                totalRecordNumber = SciXBuffer.XBufGetFiledIntX(EvntId, 1, 0, 0);
                hasPrev = SciXBuffer.XBufGetFiledBoolX(EvntId, 2, 0, false);
                hasNext = SciXBuffer.XBufGetFiledBoolX(EvntId, 3, 0, false);
                hasFirst = SciXBuffer.XBufGetFiledBoolX(EvntId, 4, 0, false);
                hasLast = SciXBuffer.XBufGetFiledBoolX(EvntId, 5, 0, false);
                // Row count for the loop below; each row's values are stored under fields 201 to
                // 209 at the row's index.
                contentInfoNum = SciXBuffer.XBufGetFiledIntX(EvntId, 6, 0, 0);
                if (0 != contentInfoNum)
                {
                    contentInfo = new ArrayList<ListAuthTerminalResultInfo>();
                    for (int i = 0; i < contentInfoNum; i++)
                    {
                        // Row i takes the i-th value of every column field, so a row is built from
                        // index i across fields 201 to 209.
                        directoryID = SciXBuffer.XBufGetFiledStrX(EvntId,
                                201, i, null);
                        directoryName = SciXBuffer.XBufGetFiledStrX(EvntId,
                                202, i, null);
                        terminalID = SciXBuffer.XBufGetFiledStrX(EvntId,
                                203, i, null);
                        terminalName = SciXBuffer.XBufGetFiledStrX(EvntId,
                                204, i, null);
                        terminalType = SciXBuffer.XBufGetFiledIntX(EvntId,
                                205, i, 0);
                        phone = SciXBuffer.XBufGetFiledStrX(EvntId, 206, i,
                                null);
                        leftPhone = SciXBuffer.XBufGetFiledStrX(EvntId,
                                207, i, null);
                        rightPhone = SciXBuffer.XBufGetFiledStrX(EvntId,
                                208, i, null);
                        description = SciXBuffer.XBufGetFiledStrX(EvntId,
                                209, i, null);

                        ListAuthTerminalResultInfo tmpInfo = new ListAuthTerminalResultInfo(directoryID,
                                directoryName, terminalID, terminalName, terminalType, phone, leftPhone,
                                rightPhone, description);
                        contentInfo.add(tmpInfo);
                    }
                }
                // Built on every success, even with zero rows, so receivers always get the paging
                // information when the code is 0.
                content = new ListAuthTerminalResult(pageIndex, totalRecordNumber, hasPrev, hasNext, hasFirst,
                        hasLast, contentInfo);
                
            }

            // Same broadcast pattern as the login handler: the code always, the payload only when
            // content was built.
            Intent intent = new Intent(EVENT_MEETING_LIST_AUTH_TERMINAL_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != content)
            {
                intent.putExtra(PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT, content);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryAuthTerminalListFinish.");

            return 0;
        }

        // Handles completion of the conference and template operations that produce no data. It
        // maps the command type to an action through getEventName and broadcasts only a merged
        // result code.
        public int sciMeetingCbManageOptFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbManageOptFinish evntId is null");
                return 1;
            }

            // 目前只有修改会议、删除会议、创建TEMPLATE、修改TEMPLATE、删除TEMPLATE回调此方法
            int cmdType = 0;
            int cmdResult = 0;
            int cmdRstCode = 0;
            int code = 0;

            // cmdType selects the broadcast action; cmdResult and cmdRstCode are merged into one
            // code as in the login handler.
            cmdType = SciXBuffer.XBufGetFiledIntX(EvntId, 104, 0, 0);
            cmdResult = SciXBuffer.XBufGetFiledIntX(EvntId, 105, 0, 0);
            cmdRstCode = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);

            // getEventName returns null for any command type outside its six cases.
            String eventName = getEventName(cmdType);

            // A login command type produces no broadcast here; the login result is broadcast by
            // sciMeetingCbWebLoginRspFinish with its own payload.
            if ((null == eventName) || (!eventName.equals(EVENT_MEETING_WEBLOGIN_RSP)))
            {
                // Result 0 with code 0 gives 0; result 2 with code 0 gives 2; result 2 with code 7
                // gives 7, because a non-zero code wins.
                code = ((0 == cmdResult) && (0 == cmdRstCode)) ? 0 : ((0 != cmdRstCode) ? cmdRstCode : cmdResult);
                
                // No payload extra is attached, so listeners of these actions learn only whether
                // the operation succeeded.
                Intent intent = new Intent(eventName);
                intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbManageOptFinish:" + eventName);
            }

            return 0;
        }
        
        // Handles the template-detail event. It reads one template at index 0 and its attendee
        // rows, builds a MeetingTemplate, and broadcasts it under PARAM_TEMPLATE_INFO with
        // EVENT_MEETING_DISPLAY_TEMPLATE_RSP.
        public int sciMeetingCbQueryTemplateDetailFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryTemplateDetailFinish evntId is null");
                return 1;
            }
            
            int code = 0;            
            MeetingTemplate template =null;
            List<Attendee> tmpAttendee=null;

            // 调用SciMeeting Meeting的接口的返回要封装成调用函数直接返回操作结果，该处只封装event中的结果信息
            code = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);

            // Template fields are read only on success; on failure template stays null and only
            // the code is broadcast.
            if (0 == code)
            {
                int templateId=0;
                String name;
                String scheduler;
        		int timeZone;
        		long length;
        		int size;
        		String subject;
        		int mediaType;
        		String language;
        		String templateLabel;
        		int encryptMode;
        		boolean isCycleType;
                
	        	// The field ids here differ from the conference handlers, which read field 211 as
	        	// a start-time string, so each id must be matched to the handler that reads it.
	        	templateId = SciXBuffer.XBufGetFiledIntX(EvntId, 211, 0, 0);
	        	name = SciXBuffer.XBufGetFiledStrX(EvntId, 212, 0, null);
	        	scheduler = SciXBuffer.XBufGetFiledStrX(EvntId, 213, 0, null);
	        	timeZone = SciXBuffer.XBufGetFiledIntX(EvntId, 214, 0, 0);   		
	        	length = SciXBuffer.XBufGetFiledLongX(EvntId, 215, 0, 0);
	        	size = SciXBuffer.XBufGetFiledIntX(EvntId, 216, 0 ,0);
	        	subject = SciXBuffer.XBufGetFiledStrX(EvntId, 217, 0 , null);
	        	mediaType =SciXBuffer.XBufGetFiledIntX(EvntId, 218, 0 , 0);
	        	language = SciXBuffer.XBufGetFiledStrX(EvntId, 219, 0 , null);
	        	templateLabel = SciXBuffer.XBufGetFiledStrX(EvntId, 220, 0 , null);
	        	encryptMode = SciXBuffer.XBufGetFiledIntX(EvntId, 221, 0 , 0);
	        	isCycleType = SciXBuffer.XBufGetFiledBoolX(EvntId, 222, 0 , false);

		        // Attendee count; each attendee's values sit under fields 202 to 210 at its index,
		        // and a count of 0 leaves tmpAttendee null.
		        int tpmAendeeNum=SciXBuffer.XBufGetFiledIntX(EvntId, 201, 0 , 0);
		       	LogApi.i(MEETING_LOG, "MeetingManageApi attendeeCount:"+tpmAendeeNum);
		        if (0 != tpmAendeeNum)
		    	{
		        	tmpAttendee = new ArrayList<Attendee>();
		        	String tpmName;
		        	int tpmRole;
		        	String tpmNum;
		        	String tpmSipUri;
		        	String tpmSipCalledNum;
		        	String tpmMobileNum;
		        	String tpmAccountID;
		        	String tpmEmail;
		        	String tpmPINCode;
	        	
	        		for( int i=0; i<tpmAendeeNum; i++)
	        		{
	        			tpmName=SciXBuffer.XBufGetFiledStrX(EvntId, 202, i, null);
	        			tpmRole=SciXBuffer.XBufGetFiledIntX(EvntId, 203, i, 0);
	        			tpmNum=SciXBuffer.XBufGetFiledStrX(EvntId, 204, i, null);
	        			tpmSipUri=SciXBuffer.XBufGetFiledStrX(EvntId, 205, i, null);
	        			tpmSipCalledNum=SciXBuffer.XBufGetFiledStrX(EvntId, 206, i, null);
	        			// Mobile number comes from 208 and email from 207, against the numeric
	        			// order, and the Attendee constructor then takes mobile before email.
	        			tpmMobileNum=SciXBuffer.XBufGetFiledStrX(EvntId, 208, i, null);
	        			tpmAccountID=SciXBuffer.XBufGetFiledStrX(EvntId, 209, i, null);
	        			tpmEmail=SciXBuffer.XBufGetFiledStrX(EvntId, 207, i, null);
	        			tpmPINCode=SciXBuffer.XBufGetFiledStrX(EvntId, 210, i, null);
	        			// Constructor order is name, number, SIP URI, SIP called number, mobile,
	        			// email, account id, PIN code, then role last; the strings share a type,
	        			// so swapped arguments compile without error.
	        			Attendee attendee=new Attendee(tpmName, tpmNum, tpmSipUri, tpmSipCalledNum, tpmMobileNum, tpmEmail,tpmAccountID,tpmPINCode,tpmRole);
	        			tmpAttendee.add(attendee);	        		
	        		}        	
		    	}
		        // Created on every success, with a null attendee list when the count was 0.
		        template = new MeetingTemplate(timeZone,size,mediaType,encryptMode,length,isCycleType,templateId,name,scheduler, subject,language,templateLabel, tmpAttendee);
                
            }

            Intent intent = new Intent(EVENT_MEETING_DISPLAY_TEMPLATE_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != template)
            {
                intent.putExtra(PARAM_TEMPLATE_INFO, template);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryTemplateDetailFinish.");

            return 0;
        }
        
        // Handles the template-list event. It broadcasts EVENT_MEETING_LIST_TEMPLATE_RSP with the
        // code and, on success, a list of ListTemplateInfo items, one per template index.
        @SuppressWarnings("unchecked")
        public int sciMeetingCbQueryTemplateListFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryTemplateListFinish evntId is null");
                return 1;
            }

            int code = 0;            
            List<ListTemplateInfo> templateList = null;
 
            // 调用SciMeeting Meeting的接口的返回要封装成调用函数直接返回操作结果，该处只封装event中的结果信息
            code = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);
            
            if (0 == code)
            {
            	// The list is created before the count is read, so a successful event with zero
            	// templates broadcasts an empty list rather than no extra, unlike the other list
            	// handlers.
            	templateList = new ArrayList<ListTemplateInfo>();
            	int resuNum;
        		int templateId;
        		String name;
        		int size;
        		int mediaType;
        		long lastScheduleTime;     		
            	// Count for the loop; entry i reads index i of fields 211, 212, 216, 218 and 215.
            	resuNum = SciXBuffer.XBufGetFiledIntX(EvntId, 223, 0, 0);
            	for(int i=0; i<resuNum; i++)
            	{
        			templateId = SciXBuffer.XBufGetFiledIntX(EvntId, 211, i, 0);
        			name = SciXBuffer.XBufGetFiledStrX(EvntId, 212, i, null);
        			size = SciXBuffer.XBufGetFiledIntX(EvntId, 216, i ,0);
        			mediaType =SciXBuffer.XBufGetFiledIntX(EvntId, 218, i , 0);
        			lastScheduleTime = SciXBuffer.XBufGetFiledLongX(EvntId, 215, i, 0);
        			ListTemplateInfo item=new ListTemplateInfo(templateId, name, size, mediaType, lastScheduleTime);
        			
        			templateList.add(item);
            	}                
            }

            Intent intent = new Intent(EVENT_MEETING_LIST_TEMPLATE_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != templateList)
            {
                // Intent has no putExtra overload for List, so the list is passed as Serializable;
                // ArrayList implements Serializable, so the cast succeeds.
                intent.putExtra(PARAM_MEETING_LIST_TEMPLATE_RESULT_LIST, (Serializable)templateList);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryTemplateListFinish.");

            return 0;
        }
        
        // Handles the conference-list event. It reads paging data and one ListMeetingResultInfo
        // per conference, then broadcasts EVENT_MEETING_LIST_MEETING_RSP with the code and, on
        // success, a ListMeetingResult.
        public int sciMeetingCbQueryConferenceListFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryConferenceListFinish evntId is null");
                return 1;
            }

            int code = 0;
            ListMeetingResult meetingResult = null;
            // Remains null when the conference count is 0, so the result then holds a null list.
            List<ListMeetingResultInfo> meetingResultInfo = null;

            // 调用SciMeeting Meeting的接口的返回要封装成调用函数直接返回操作结果，该处只封装event中的结果信息
            code = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);

            if (0 == code)
            {
                int pageIndex;
                int totalRecordNumber;
                boolean hasPrev, hasNext, hasFirst, hasLast;
                int meetingConfNum;

                String meetingId;
                int mmbId;
                String subject;
                String ownerName;
                String startTime;
                String accessNumber;
                String accountId;
                int timeZone;
                long length;
                int size;
                int mediaType;
                int status;

                // Same paging layout as the authorised-terminal handler, fields 0 to 5 at index 0.
                pageIndex = SciXBuffer.XBufGetFiledIntX(EvntId, 0, 0, 0);
                totalRecordNumber = SciXBuffer.XBufGetFiledIntX(EvntId, 1, 0, 0);
                hasPrev = SciXBuffer.XBufGetFiledBoolX(EvntId, 2, 0, false);
                hasNext = SciXBuffer.XBufGetFiledBoolX(EvntId, 3, 0, false);
                hasFirst = SciXBuffer.XBufGetFiledBoolX(EvntId, 4, 0, false);
                hasLast = SciXBuffer.XBufGetFiledBoolX(EvntId, 5, 0, false);
                // The row count comes from field 226 here, while the terminal list keeps its count
                // in field 6.
                meetingConfNum = SciXBuffer.XBufGetFiledIntX(EvntId, 226, 0, 0);
                if (0 != meetingConfNum)
                {
                    meetingResultInfo = new ArrayList<ListMeetingResultInfo>();
                    for (int i = 0; i < meetingConfNum; i++)
                    {
                        // Row i takes the i-th value of each listed field; ids are shared with the
                        // detail handler, for example 101 for meetingId and 224 for status.
                        meetingId = SciXBuffer.XBufGetFiledStrX(EvntId, 101, i, null);
                        mmbId = SciXBuffer.XBufGetFiledIntX(EvntId, 218, i, 0);
                        subject = SciXBuffer.XBufGetFiledStrX(EvntId, 216, i, null);
                        ownerName = SciXBuffer.XBufGetFiledStrX(EvntId, 227, i, null);
                        startTime = SciXBuffer.XBufGetFiledStrX(EvntId, 211, i, null);
                        accessNumber = SciXBuffer.XBufGetFiledStrX(EvntId, 229, i, null);
                        accountId = SciXBuffer.XBufGetFiledStrX(EvntId, 228, i,
                                null);
                        timeZone = SciXBuffer.XBufGetFiledIntX(EvntId, 212, i, 0);
                        length = SciXBuffer.XBufGetFiledLongX(EvntId, 213, i, 0);
                        size = SciXBuffer.XBufGetFiledIntX(EvntId, 214, i, 0);
                        mediaType = SciXBuffer.XBufGetFiledIntX(EvntId, 217, i, 0);
                        status = SciXBuffer.XBufGetFiledIntX(EvntId, 224, i, 0);

                        // Constructor order is meetingId, mmbId, subject, ownerName, startTime,
                        // accessNumber, accountId, timeZone, length, size, mediaType, status;
                        // several neighbours are Strings, so misordering would not fail to
                        // compile.
                        ListMeetingResultInfo tmpInfo = new ListMeetingResultInfo(meetingId, mmbId, subject,
                                ownerName, startTime, accessNumber, accountId, timeZone, length, size, mediaType, status);
                        meetingResultInfo.add(tmpInfo);
                    }
                }
                // Built on every success, even with zero conferences.
                meetingResult = new ListMeetingResult(pageIndex, totalRecordNumber, hasPrev, hasNext, hasFirst,
                        hasLast, meetingResultInfo);
            }

            Intent intent = new Intent(EVENT_MEETING_LIST_MEETING_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != meetingResult)
            {
                intent.putExtra(PARAM_MEETING_LIST_MEETING_RESULT, meetingResult);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryConferenceListFinish.");

            return 0;
        }
        
        // Handles the conference-detail event. It reads one conference at index 0 and its
        // attendees into a MeetingInfo, and broadcasts it under PARAM_MEETING_INFO with
        // EVENT_MEETING_DISPLAY_MEETING_RSP. It reads the same field layout as the schedule
        // handler.
        public int sciMeetingCbQueryConferenceDetailFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryConferenceDetailFinish evntId is null");
                return 1;
            }
            
            int code = 0;            
            MeetingInfo meetingInfo =null;
            List<Attendee> tmpAttendee=null;

            // 调用SciMeeting Meeting的接口的返回要封装成调用函数直接返回操作结果，该处只封装event中的结果信息
            code = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);

            // All conference fields are read only when the code is 0; otherwise meetingInfo stays
            // null.
            if (0 == code)
            {
                String startTime;
        		int timeZone;
        		long length;
        		int size;
        		String subject;
        		int mediaType;
        		String language;       		
        		String scheduler;
        		int encryptMode;
        		boolean isCycleType;
        		
        		String meetingId;
        		int mmbId;
        		String chairPassword;
        		String guestPassword;
        		String duration;
				String smcAccount;
				int status;
				String disNumber;
				boolean isAuto;
				boolean isAllowRecord;
                
                // Single-valued conference fields, all at index 0; the ids must stay in step with
                // sciMeetingCbScheduleConferenceFinish, which reads the same layout.
                startTime = SciXBuffer.XBufGetFiledStrX(EvntId, 211, 0, null);
				timeZone = SciXBuffer.XBufGetFiledIntX(EvntId, 212, 0, 0);   		
				length = SciXBuffer.XBufGetFiledLongX(EvntId, 213, 0, 0);
				size = SciXBuffer.XBufGetFiledIntX(EvntId, 214, 0 ,0);
				subject = SciXBuffer.XBufGetFiledStrX(EvntId, 216, 0 , null);
				mediaType =SciXBuffer.XBufGetFiledIntX(EvntId, 217, 0 , 0);
				language = SciXBuffer.XBufGetFiledStrX(EvntId, 221, 0 , null);
				scheduler = SciXBuffer.XBufGetFiledStrX(EvntId, 227, 0 , null);
				encryptMode = SciXBuffer.XBufGetFiledIntX(EvntId, 223, 0 , 0);
				isCycleType = SciXBuffer.XBufGetFiledBoolX(EvntId, 225, 0 , false);						
				
				meetingId = SciXBuffer.XBufGetFiledStrX(EvntId, 101, 0, null);
				mmbId = SciXBuffer.XBufGetFiledIntX(EvntId, 218, 0, 0);
				chairPassword =  SciXBuffer.XBufGetFiledStrX(EvntId, 219, 0, null);
				guestPassword =  SciXBuffer.XBufGetFiledStrX(EvntId, 220, 0, null);
				duration = SciXBuffer.XBufGetFiledStrX(EvntId, 222, 0, null);
				smcAccount = SciXBuffer.XBufGetFiledStrX(EvntId, 228, 0, null);
                status = SciXBuffer.XBufGetFiledIntX(EvntId, 224, 0, 0);
                disNumber = SciXBuffer.XBufGetFiledStrX(EvntId, 229, 0, null);
                isAuto = SciXBuffer.XBufGetFiledBoolX(EvntId, 230, 0, false);
                isAllowRecord = SciXBuffer.XBufGetFiledBoolX(EvntId, 231, 0, false);

                // Attendee count; 0 leaves tmpAttendee null, so MeetingInfo gets a null list.
                int tpmAendeeNum = SciXBuffer.XBufGetFiledIntX(EvntId, 201, 0, 0);
	        	String tpmName;
	        	int tpmRole;
	        	String tpmNum;
	        	String tpmSipUri;
	        	String tpmMobileNum;
	        	String tpmEmail;
                String tpmSipCalledNum;
                String accountID;
                String pinCode;
                
            	if (0 != tpmAendeeNum)
	    		{
	        		tmpAttendee = new ArrayList<Attendee>();
	        		
	        		for( int i=0; i<tpmAendeeNum; i++)
	        		{
	        			tpmName = SciXBuffer.XBufGetFiledStrX(EvntId, 202, i, null);
	        			tpmRole = SciXBuffer.XBufGetFiledIntX(EvntId, 203, i, 0);
	        			tpmNum = SciXBuffer.XBufGetFiledStrX(EvntId, 204, i, null);
	        			tpmSipUri=SciXBuffer.XBufGetFiledStrX(EvntId, 205, i, null);
	        			tpmSipCalledNum=SciXBuffer.XBufGetFiledStrX(EvntId, 206, i, null);
	        			tpmMobileNum = SciXBuffer.XBufGetFiledStrX(EvntId, 208, i, null);
	        			tpmEmail = SciXBuffer.XBufGetFiledStrX(EvntId, 207, i, null);
	        			accountID = SciXBuffer.XBufGetFiledStrX(EvntId, 209, i, null);
	        			pinCode = SciXBuffer.XBufGetFiledStrX(EvntId, 210, i, null);
	        			Attendee attendee=new Attendee(tpmName, tpmNum, tpmSipUri,tpmSipCalledNum, tpmMobileNum, tpmEmail,accountID,pinCode,tpmRole);
	        			tmpAttendee.add(attendee);    		
	        		}        	
	    		}
            	
            	// Argument order is numbers, then the three flags, then strings, with attendees
            	// last. chairPassword and guestPassword are adjacent Strings, so swapping them
            	// would still compile.
            	meetingInfo = new MeetingInfo(length, timeZone, size, mediaType,encryptMode, status,  isCycleType,  isAuto,  isAllowRecord, subject, language, meetingId, mmbId, chairPassword, guestPassword, startTime, duration, scheduler, disNumber, smcAccount, tmpAttendee);             	
            }

            // Same action-plus-code broadcast pattern; the payload is present only when
            // meetingInfo was built.
            Intent intent = new Intent(EVENT_MEETING_DISPLAY_MEETING_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != meetingInfo)
            {
                intent.putExtra(PARAM_MEETING_INFO, meetingInfo);
            }
            
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            LogApi.i(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryConferenceDetailFinish.");

            return 0;
        }
 
        // Handles the schedule-conference event with the same reads as the detail handler. It
        // broadcasts EVENT_MEETING_SCHEDULE_MEETING_RSP, so receivers tell the two apart only by
        // action, since both use PARAM_MEETING_INFO.
        public int sciMeetingCbScheduleConferenceFinish(int EvntId)
        {
            if (0 == EvntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbScheduleMeeting evntId is null");
                return 1;
            }
            
            int code = 0;            
            MeetingInfo meetingInfo =null;
            List<Attendee> tmpAttendee=null;

            // 调用SciMeeting Meeting的接口的返回要封装成调用函数直接返回操作结果，该处只封装event中的结果信息
            code = SciXBuffer.XBufGetFiledIntX(EvntId, 106, 0, 0);

            // Fields are read only for code 0, as in the detail handler.
            if (0 == code)
            {
                String startTime;
        		int timeZone;
        		long length;
        		int size;
        		String subject;
        		int mediaType;
        		String language;       		
        		String scheduler;
        		int encryptMode;
        		boolean isCycleType;
        		
        		String meetingId;
        		int mmbId;
        		String chairPassword;
        		String guestPassword;
        		String duration;
        		String smcAccount;
        		int status;
        		String disNumber;
        		boolean isAuto;
        		boolean isAllowRecord;
                
                startTime = SciXBuffer.XBufGetFiledStrX(EvntId, 211, 0, null);
				timeZone = SciXBuffer.XBufGetFiledIntX(EvntId, 212, 0, 0);   		
				length = SciXBuffer.XBufGetFiledLongX(EvntId, 213, 0, 0);
				size = SciXBuffer.XBufGetFiledIntX(EvntId, 214, 0 ,0);
				
				subject=SciXBuffer.XBufGetFiledStrX(EvntId, 216, 0 , null);
				mediaType=SciXBuffer.XBufGetFiledIntX(EvntId, 217, 0 , 0);
				language=SciXBuffer.XBufGetFiledStrX(EvntId, 221, 0 , null);
				scheduler=SciXBuffer.XBufGetFiledStrX(EvntId, 227, 0 , null);
				encryptMode=SciXBuffer.XBufGetFiledIntX(EvntId, 223, 0 , 0);
				isCycleType=SciXBuffer.XBufGetFiledBoolX(EvntId, 225, 0 , false);						
				
				meetingId=SciXBuffer.XBufGetFiledStrX(EvntId, 101, 0, null);
				mmbId=SciXBuffer.XBufGetFiledIntX(EvntId, 218, 0, 0);
				chairPassword= SciXBuffer.XBufGetFiledStrX(EvntId, 219, 0, null);
				guestPassword= SciXBuffer.XBufGetFiledStrX(EvntId, 220, 0, null);
				duration=SciXBuffer.XBufGetFiledStrX(EvntId, 222, 0, null);
				smcAccount=SciXBuffer.XBufGetFiledStrX(EvntId, 228, 0, null);
				status=SciXBuffer.XBufGetFiledIntX(EvntId, 224, 0, 0);
				disNumber=SciXBuffer.XBufGetFiledStrX(EvntId, 229, 0, null);
				isAuto=SciXBuffer.XBufGetFiledBoolX(EvntId, 230, 0, false);
				isAllowRecord=SciXBuffer.XBufGetFiledBoolX(EvntId, 231, 0, false);				

                // 与会者列表
				int tpmAendeeNum = SciXBuffer.XBufGetFiledIntX(EvntId, 201, 0, 0);
               	String tpmName;
               	int tpmRole;
               	String tpmNum;
               	String tpmSipUri;
               	String tpmMobileNum;
               	String tpmEmail;
               	String tpmSipCalledNum;
               	String accountID;
               	String pinCode;
                
               	if (0 != tpmAendeeNum)
               	{
                   	tmpAttendee = new ArrayList<Attendee>();
                   		
                   	for( int i=0; i<tpmAendeeNum; i++)
                   	{
                    	tpmName=SciXBuffer.XBufGetFiledStrX(EvntId, 202, i, null);
                    	tpmRole=SciXBuffer.XBufGetFiledIntX(EvntId, 203, i, 0);
               			tpmNum=SciXBuffer.XBufGetFiledStrX(EvntId, 204, i, null);
                       	tpmSipUri=SciXBuffer.XBufGetFiledStrX(EvntId, 205, i, null);
                        tpmSipCalledNum=SciXBuffer.XBufGetFiledStrX(EvntId, 206, i, null);
                        tpmMobileNum=SciXBuffer.XBufGetFiledStrX(EvntId, 208, i, null);
                        tpmEmail=SciXBuffer.XBufGetFiledStrX(EvntId, 207, i, null);
                        accountID=SciXBuffer.XBufGetFiledStrX(EvntId, 209, i, null);
                        pinCode=SciXBuffer.XBufGetFiledStrX(EvntId, 210, i, null);
                        Attendee attendee=new Attendee(tpmName, tpmNum, tpmSipUri, tpmSipCalledNum, tpmMobileNum, tpmEmail,accountID,pinCode,tpmRole);
                        tmpAttendee.add(attendee);	        		
                   	}
               	}
               	
                // Same argument order as the detail handler's MeetingInfo, with a null attendee
                // list when the count was 0.
                meetingInfo=new MeetingInfo(length, timeZone, size, mediaType,encryptMode, status,  isCycleType,  isAuto,  isAllowRecord, subject, language, meetingId, mmbId, chairPassword, guestPassword, startTime, duration, scheduler, disNumber, smcAccount, tmpAttendee); 
            }

            // Broadcast on success and failure alike; the payload is attached only when
            // meetingInfo is non-null.
            Intent intent = new Intent(EVENT_MEETING_SCHEDULE_MEETING_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, code);
            if (null != meetingInfo)
            {
                intent.putExtra(PARAM_MEETING_INFO, meetingInfo);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            LogApi.i(MEETING_LOG, "MeetingManageApi send sciMeetingCbScheduleConferenceFinish.");

            return 0;
        }

    };

    /**
     * Stores the context and registers the callback object with SciMeetingCb. A null context
     * returns 1 and changes nothing. A second call replaces mContext and registers the same
     * callback object again.
     */
    protected static int init(Context cont)
    {
        if (null == cont) 
        {
        	return 1;
        }
        mContext = cont;
        // Until this runs, none of the handlers above is registered, so result events produce no
        // broadcasts.
        SciMeetingCb.setMeetingManageCallback(sciMeetingManageCb);
        return 0;
    }

    /**
     * Maps a command type from a manage-operation event to its broadcast action. It has six known
     * types; any other value is logged and returns null.
     */
    private static String getEventName(int cmdType)
    {
        String eventName = null;

        switch (cmdType)
        {

            case SciMeetingCb.EN_MEETING_CMD_MODIFY_CONF:
                eventName = EVENT_MEETING_MODIFY_MEETING_RSP;
                break;

            case SciMeetingCb.EN_MEETING_CMD_CANCEL_CONF:
                eventName = EVENT_MEETING_REMOVE_MEETING_RSP;
                break;

            // The login mapping is returned, but sciMeetingCbManageOptFinish, the only caller,
            // skips broadcasting for it.
            case SciMeetingCb.EN_MEETING_CMD_LOGIN_WEB:
                eventName = EVENT_MEETING_WEBLOGIN_RSP;
                break;

            case SciMeetingCb.EN_MEETING_CMD_CREATE_TEMPLATE:
                eventName = EVENT_MEETING_CREATE_TEMPLATE_RSP;
                break;

            case SciMeetingCb.EN_MEETING_CMD_MODIFY_TEMPLATE:
                eventName = EVENT_MEETING_MODIFY_TEMPLATE_RSP;
                break;

            case SciMeetingCb.EN_MEETING_CMD_REMOVE_TEMPLATE:
                eventName = EVENT_MEETING_REMOVE_TEMPLATE_RSP;
                break;

            default:
                LogApi.e("MEETING_LOG", "MeetingManageApi getEventName: Unknow cmdType:" + cmdType);
                break;
        }
        return eventName;
    }

    /**
     * Starts a web login after checking that user name, password and server IP are non-empty.
     * TextUtils.isEmpty treats null and "" alike; the first failing check returns 1. The cookie is
     * passed on unchecked. A null sysParam throws NullPointerException at the first getter.
     */
    public static int login(MeetingManageLoginParam sysParam)
    {

        if (TextUtils.isEmpty(sysParam.getUserName()))
        {
            LogApi.e(MEETING_LOG, "MeetingManageApi login username is null.");
            return 1;
        }
        else if (TextUtils.isEmpty(sysParam.getPassword()))
        {
            LogApi.e(MEETING_LOG, "MeetingManageApi login password is null.");
            return 1;
        }
        else if (TextUtils.isEmpty(sysParam.getServerIP()))
        {
            LogApi.e(MEETING_LOG, "MeetingManageApi login serverIp is null.");
            return 1;
        }

        // The value returned is SciMeeting's immediate code; the server and account details are
        // read later by sciMeetingCbWebLoginRspFinish.
        int retCode = SciMeeting.weblogin(sysParam.getUserName(), sysParam.getPassword(),
                sysParam.getServerIP(),sysParam.getCookie());
        return retCode;
    }

    /**
     * Logs at error level, though nothing has failed, then returns weblogout's code unchanged.
     */
    public static int logout()
    {
        LogApi.e(MEETING_LOG, "MeetingManageApi logout.");
        return SciMeeting.weblogout();
    }

    // 召开会议

    public static int scheduleMeeting(MeetingInfo meetingInfo)
    {
    	// Schedules a conference. It packs meetingInfo into a new buffer, adds the attendee rows,
    	// and passes the buffer id to SciMeeting.scheduleConference. A null meetingInfo, a failed
    	// buffer creation or a null attendee entry each return 1 without calling SciMeeting.
    	if(null == meetingInfo)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting meetingInfo is null.");
    		return 1;
    	}
    	
    	// XBufCreate signals failure by returning 0, which is why 0 is checked here; the string is
    	// the buffer's label.
    	int xbuf = SciXBuffer.XBufCreate("scheduleMeeting");
    	if(xbuf == 0)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting SciXBuffer.XBufCreate failed!");
    		return 1;
    	}
    	
    	SciXBuffer.XBufAddStr(xbuf, 2425, meetingInfo.getStartTime());
    	SciXBuffer.XBufAddInt(xbuf, 2426, meetingInfo.getTimeZone());
    	SciXBuffer.XBufAddLong(xbuf, 2427, meetingInfo.getLength());   
    	SciXBuffer.XBufAddInt(xbuf, 2428, meetingInfo.getSize());
    	SciXBuffer.XBufAddStr(xbuf, 2430, meetingInfo.getSubject());
    	SciXBuffer.XBufAddInt(xbuf, 2431, meetingInfo.getMediaType());
    	SciXBuffer.XBufAddStr(xbuf, 2432, meetingInfo.getLanguage());
    	// The fixed string "MOBILE" is written for field 2434 on every schedule request, whatever
    	// meetingInfo holds.
    	SciXBuffer.XBufAddStr(xbuf, 2434, "MOBILE");        		
		SciXBuffer.XBufAddStr(xbuf, 2436, meetingInfo.getScheduleName());
		SciXBuffer.XBufAddInt(xbuf, 2454, meetingInfo.getTemplateId());
        // The auto-invite and allow-record flags are sent only by this method; modifyMeeting
        // writes neither.
        SciXBuffer.XBufAddBool(xbuf, 2312, meetingInfo.isAutoInvite());
        SciXBuffer.XBufAddBool(xbuf, 2313, meetingInfo.isAllowRecord());
    	
    	// 仅这些媒体类型携带加密模式
    	if( (meetingInfo.getMediaType() ==  2) ||(meetingInfo.getMediaType() == 6) ||(meetingInfo.getMediaType() ==  3) || (meetingInfo.getMediaType() ==  7)   ) 
    	{
    		// For example, mediaType 3 with encryptMode 1 sends 1.
    		SciXBuffer.XBufAddInt(xbuf, 2433, meetingInfo.getEncryptMode());
    	}
    	else
    	{
    		// Any other media type sends 0; mediaType 1 with encryptMode 1 still sends 0.
    		SciXBuffer.XBufAddInt(xbuf, 2433, 0);
    	}
    	
    	
    	// A null attendee list writes no count field at all, while an empty list writes a count of
    	// 0 and no rows.
    	List<Attendee> att = meetingInfo.getAttendeeList();
    	if(null != att)
    	{
    		int attCount = att.size();
    		// The count goes in before the rows, and each attendee then adds one value to each of
    		// fields 2445 to 2452.
    		SciXBuffer.XBufAddInt(xbuf, 2444, attCount);
	      	for(int i=0; i<attCount;i++)
	      	{
	      		Attendee cont = att.get(i);
	      		// One null entry aborts the whole request: the buffer, including rows already
	      		// added, is deleted and 1 is returned.
	      		if(null == cont)
	      		{
	      			LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting : the %d attendee is null."+i);
	      			SciXBuffer.XBufDelete(xbuf);
	      			return 1;
	      		}
	      		// xbufAddStrByDefalt writes a single space for null or empty strings, so every
	      		// attendee adds a value to every string field even when the getter returns
	      		// nothing.
	      		xbufAddStrByDefalt(xbuf, 2445,cont.getName());
	      		xbufAddStrByDefalt(xbuf, 2446,cont.getNumber());
	      		xbufAddStrByDefalt(xbuf, 2447,cont.getLeftNumber());
	      		xbufAddStrByDefalt(xbuf, 2448,cont.getRightNumber());
	      		xbufAddStrByDefalt(xbuf, 2449,cont.getSmsNumber());
	      		xbufAddStrByDefalt(xbuf, 2450,cont.getEmail());
	      		xbufAddStrByDefalt(xbuf, 2452,cont.getAccountId());
	      		SciXBuffer.XBufAddInt(xbuf, 2451, cont.getRole());	      		
	      	} 
    	}
    	
    	// This method does not delete the buffer after passing it on; only the null-attendee path
    	// deletes it.
    	int retCode = SciMeeting.scheduleConference(xbuf);
    	// Only a return of 1 is logged; any other non-zero code reaches the caller without a log
    	// line.
    	if (1 == retCode)
        {
    		LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting : scheduleConference failed.");
        }
    	
        return retCode;
    }

    //删除会议
    public static int removeMeeting(String meetingId)
    {
    	// Cancels a conference by id; an empty or null id returns 1 without calling SciMeeting.
    	// getEventName maps the cancel command type to EVENT_MEETING_REMOVE_MEETING_RSP.
    	if (TextUtils.isEmpty(meetingId))
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi removeMeeting meetingId is null.");
    		return 1;
    	}
    	
    	int retCode = SciMeeting.removeConference(meetingId);
    	return retCode;
    }

    //修改会议
    public static int modifyMeeting(MeetingInfo newMeetingInfo)
    {
    	// Modifies a conference. Unlike scheduleMeeting, it sends the meeting id first, writes a
    	// fixed 0 for field 2424, sends encryptMode for every media type, and omits the schedule
    	// name, "MOBILE" and both flags.
    	if(null == newMeetingInfo)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting newMeetingInfo is null.");
    		return 1;
    	}
    	
    	// Same buffer-creation check as scheduleMeeting; failure returns 1 before anything is
    	// sent.
    	int xbuf = SciXBuffer.XBufCreate("modifyMeeting");
    	if(xbuf == 0)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting SciXBuffer.XBufCreate failed!");
    		return 1;
    	}
    	
    	SciXBuffer.XBufAddStr(xbuf, 2304, newMeetingInfo.getMeetingId());
    	// Always 0 for this request; nothing from newMeetingInfo feeds field 2424.
    	SciXBuffer.XBufAddInt(xbuf, 2424, 0);                         
		SciXBuffer.XBufAddStr(xbuf, 2430, newMeetingInfo.getSubject());            
		SciXBuffer.XBufAddStr(xbuf, 2425, newMeetingInfo.getStartTime());        
		SciXBuffer.XBufAddInt(xbuf, 2426, newMeetingInfo.getTimeZone());      
		SciXBuffer.XBufAddInt(xbuf, 2428, newMeetingInfo.getSize());             
		SciXBuffer.XBufAddInt(xbuf, 2431, newMeetingInfo.getMediaType());             
		SciXBuffer.XBufAddLong(xbuf, 2427, newMeetingInfo.getLength());        
		SciXBuffer.XBufAddStr(xbuf, 2432, newMeetingInfo.getLanguage());          
		// Sent as stored for every media type, without the media-type filter used by
		// scheduleMeeting and createTemplate.
		SciXBuffer.XBufAddInt(xbuf, 2433, newMeetingInfo.getEncryptMode());
		SciXBuffer.XBufAddInt(xbuf, 2454, newMeetingInfo.getTemplateId()); 
    	
    	// Null list: no count field is written; a null entry deletes the buffer and returns 1, as
    	// in scheduleMeeting.
    	List<Attendee> att = newMeetingInfo.getAttendeeList();
    	if(null != att)
    	{
    		int attCount = att.size();
    		SciXBuffer.XBufAddInt(xbuf, 2444, attCount);
	      	for(int i=0; i<attCount;i++)
	      	{
	      		Attendee cont = att.get(i);
	      		if(null == cont)
	      		{
	      			LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting : the %d attendee is null."+i);
	      			SciXBuffer.XBufDelete(xbuf);
	      			return 1;
	      		}
	      		// Attendee strings are added with XBufAddStr directly, so null or empty values are
	      		// not replaced by a space as the other builders do.
	      		SciXBuffer.XBufAddStr(xbuf, 2445,cont.getName());
	      		SciXBuffer.XBufAddStr(xbuf, 2446,cont.getNumber());
	      		SciXBuffer.XBufAddStr(xbuf, 2450,cont.getEmail());
	      		SciXBuffer.XBufAddStr(xbuf, 2447,cont.getLeftNumber());
	      		SciXBuffer.XBufAddStr(xbuf, 2448,cont.getRightNumber());
	      		SciXBuffer.XBufAddStr(xbuf, 2449,cont.getSmsNumber());
	      		SciXBuffer.XBufAddInt(xbuf, 2451, cont.getRole());
	      		SciXBuffer.XBufAddStr(xbuf, 2452,cont.getAccountId());
	      	} 
    	}
    	
    	// The buffer is handed on without being deleted here, as in scheduleMeeting; only a return
    	// of 1 is logged.
    	int retCode = SciMeeting.modifyConference(xbuf);
    	if (1 == retCode)
        {
    		LogApi.e(MEETING_LOG, "MeetingManageApi modifyConference : modifyConference failed.");
        }
    	
        return retCode;
    }

    /**
     * Requests one conference's details. An empty meetingId returns 1; mmbId is passed on as
     * given.
     */
    public static int displayMeeting(String meetingId, int mmbId)
    {
    	if (TextUtils.isEmpty(meetingId))
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi displayMeeting meetingId is null.");
    		return 1;
    	}
        int retCode = SciMeeting.queryConferenceDetail(meetingId, mmbId);
        return retCode;
    }

    /**
     * Requests a page of conferences. It needs a non-null filter and a non-null, non-empty
     * condition list; each missing piece returns 1 before any buffer is created.
     */
    public static int listMeeting(ListMeetingFilter listMeetingFilter)
    {
    	if(null == listMeetingFilter)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting listMeetingFilter is null.");
    		return 1;
    	}
    	
    	List<ListMeetingCondition> list = listMeetingFilter.getConditionList();
    	if(null == list)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting conditionList is null.");
    		return 1;
    	}
    	
    	// An empty condition list is refused, so every request sent carries at least one
    	// condition.
    	int condNum = list.size();
    	if(0 == condNum)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting conditionList.size() is 0!");
    		return 1;
    	}
    	
    	// The buffer is created only after all checks above pass, so those early returns have
    	// nothing to delete.
    	int xbuf = SciXBuffer.XBufCreate("listMeeting");
    	if(xbuf == 0)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting SciXBuffer.XBufCreate failed!");
    		return 1;
    	}
    	
    	// Sort field, direction, page index, page size and the invited-meeting flag are copied as
    	// given, with no range checks.
    	SciXBuffer.XBufAddInt(xbuf, 2469, listMeetingFilter.getResultField());   
    	SciXBuffer.XBufAddBool(xbuf, 2471, listMeetingFilter.isAscend());
    	SciXBuffer.XBufAddInt(xbuf, 2467, listMeetingFilter.getPageIndex());
    	SciXBuffer.XBufAddInt(xbuf, 2468, listMeetingFilter.getPageSize());
    	SciXBuffer.XBufAddBool(xbuf, 2472, listMeetingFilter.isIncludeInvitedMeeting()); 
    	
    	// The count is written first; then each condition adds its key, value and match type, in
    	// that order, to fields 2464 to 2466.
    	SciXBuffer.XBufAddInt(xbuf, 2350, condNum);
    	for(int i=0;i<condNum;i++)
    	{
    		ListMeetingCondition cont = list.get(i);
    		// A null condition deletes the buffer, discarding conditions already added, and
    		// returns 1.
    		if(null == cont)
    		{
    			LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting : the ListMeetingCondition is null."+i);
    			SciXBuffer.XBufDelete(xbuf);
    			return 1;
    		}
    		SciXBuffer.XBufAddInt(xbuf, 2464, cont.getKey());
    		// An empty or null condition value is sent as a single space.
    		xbufAddStrByDefalt(xbuf, 2465, cont.getValue());
    		SciXBuffer.XBufAddInt(xbuf, 2466, cont.getMatchType());
    	}
    	// Returns queryConferenceList's code; the rows themselves are read by
    	// sciMeetingCbQueryConferenceListFinish.
    	int retCode = SciMeeting.queryConferenceList(xbuf);
    	if (1 == retCode)
        {
    		LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting : queryConferenceList failed.");
        }
    	
        return retCode;
    }

    //创建Template
    public static int createTemplate(MeetingTemplate meetingTemplate)
    {
        // Creates a template. It uses the same media-type rule for encryptMode as scheduleMeeting,
        // but sends the template name under field 2455 and no start time, schedule name or flags.
        // Null input, a failed buffer or a null attendee entry return 1.
        LogApi.i(MEETING_LOG, "MeetingManageApi createTemplate ");
    	if(null == meetingTemplate)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate meetingTemplate is null.");
    		return 1;
    	}
    	
    	int xbuf = SciXBuffer.XBufCreate("createTemplate");
    	if(xbuf == 0)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate SciXBuffer.XBufCreate failed!");
    		
    		return 1;
    	}
    	
    	// The template name goes under 2455, while scheduleMeeting uses 2454 for the template id.
    	SciXBuffer.XBufAddStr(xbuf, 2455, meetingTemplate.getName());
    	SciXBuffer.XBufAddInt(xbuf, 2426, meetingTemplate.getTimeZone());
    	SciXBuffer.XBufAddLong(xbuf, 2427, meetingTemplate.getLength());   
    	SciXBuffer.XBufAddInt(xbuf, 2428, meetingTemplate.getSize());
    	SciXBuffer.XBufAddStr(xbuf, 2430, meetingTemplate.getSubject());
    	SciXBuffer.XBufAddInt(xbuf, 2431, meetingTemplate.getMediaType());
    	SciXBuffer.XBufAddStr(xbuf, 2432, meetingTemplate.getLanguage());
    	// 仅这些媒体类型携带加密模式
    	if( (meetingTemplate.getMediaType() ==  2) ||(meetingTemplate.getMediaType() == 6) ||(meetingTemplate.getMediaType() ==  3) || (meetingTemplate.getMediaType() ==  7)   ) 
    	{
    		SciXBuffer.XBufAddInt(xbuf, 2433, meetingTemplate.getEncryptMode());
    	}
    	else
    	{
    		// Media types outside 2, 3, 6 and 7 send 0 whatever encryptMode holds.
    		SciXBuffer.XBufAddInt(xbuf, 2433, 0);
    	}
    	
    	
    	// Same attendee handling as scheduleMeeting: a null list writes no count, and a null entry
    	// deletes the buffer and returns 1.
    	List<Attendee> att = meetingTemplate.getAttendeeList();
    	if(null != att)
    	{
    		int attCount = att.size();
    		SciXBuffer.XBufAddInt(xbuf, 2444, attCount);
	      	for(int i=0; i<attCount;i++)
	      	{
	      		Attendee cont = att.get(i);
	      		if(null == cont)
	      		{
	      			LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate : the %d attendee is null."+i);
	      			SciXBuffer.XBufDelete(xbuf);
	      			return 1;
	      		}
	      		// Empty strings become a single space; the account id is written before the email
	      		// here, the reverse of scheduleMeeting's order.
	      		xbufAddStrByDefalt(xbuf, 2445,cont.getName());
	      		xbufAddStrByDefalt(xbuf, 2446,cont.getNumber());
	      		xbufAddStrByDefalt(xbuf, 2447,cont.getLeftNumber());
	      		xbufAddStrByDefalt(xbuf, 2448,cont.getRightNumber());
	      		xbufAddStrByDefalt(xbuf, 2449,cont.getSmsNumber());
	      		xbufAddStrByDefalt(xbuf, 2452,cont.getAccountId());
	      		xbufAddStrByDefalt(xbuf, 2450,cont.getEmail());
	      		SciXBuffer.XBufAddInt(xbuf, 2451, cont.getRole());
	      	} 
    	}
    	
    	// Only a return of 1 is logged; the buffer is not deleted after the call.
    	int retCode = SciMeeting.createTemplate(xbuf);
    	if (1 == retCode)
        {
    		LogApi.e(MEETING_LOG, "MeetingManageApi creatTemplate : creatTemplate failed.");
        }
    	
        return retCode;    
    }

    //删除Template
    public static int removeTemplate(int templateId)
    {
        // Passes any template id, including 0 or negative values, to SciMeeting with no check.
        int retCode = SciMeeting.removeTemplate(templateId);
        return retCode;
    }

    //修改Template
    public static int modifyTemplate(MeetingTemplate newMeetingTemplate)
    {
    	// Modifies a template. It sends the template id first and then the same fields as
    	// createTemplate, except that no encryptMode field is written at all.
    	if(null == newMeetingTemplate)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi modifyTemplate newTemplate is null.");
    		return 1;
    	}
    	
    	int xbuf = SciXBuffer.XBufCreate("modifyTemplate");
    	if(xbuf == 0)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi modifyTemplate SciXBuffer.XBufCreate failed!");
    		return 1;
    	}
    	
    	// The template id leads the buffer; the other fields follow in createTemplate's order.
    	SciXBuffer.XBufAddInt(xbuf, 2454, newMeetingTemplate.getTemplateId());
    	SciXBuffer.XBufAddStr(xbuf, 2455, newMeetingTemplate.getName());
    	SciXBuffer.XBufAddInt(xbuf, 2426, newMeetingTemplate.getTimeZone());
    	SciXBuffer.XBufAddLong(xbuf, 2427, newMeetingTemplate.getLength());   
    	SciXBuffer.XBufAddInt(xbuf, 2428, newMeetingTemplate.getSize());
    	SciXBuffer.XBufAddStr(xbuf, 2430, newMeetingTemplate.getSubject());
    	SciXBuffer.XBufAddInt(xbuf, 2431, newMeetingTemplate.getMediaType());
    	SciXBuffer.XBufAddStr(xbuf, 2432, newMeetingTemplate.getLanguage());
    	
    	
    	// Attendee rows follow createTemplate's rules, including the single-space default and
    	// deleting the buffer on a null entry.
    	List<Attendee> att = newMeetingTemplate.getAttendeeList();
    	if(null != att)
    	{
    		int attCount = att.size();
    		SciXBuffer.XBufAddInt(xbuf, 2444, attCount);
	      	for(int i=0; i<attCount;i++)
	      	{
	      		Attendee cont = att.get(i);
	      		if(null == cont)
	      		{
	      			LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate : the %d attendee is null."+i);
	      			SciXBuffer.XBufDelete(xbuf);
	      			return 1;
	      		}
	      		xbufAddStrByDefalt(xbuf, 2445,cont.getName());
	      		xbufAddStrByDefalt(xbuf, 2446,cont.getNumber());
	      		xbufAddStrByDefalt(xbuf, 2447,cont.getLeftNumber());
	      		xbufAddStrByDefalt(xbuf, 2448,cont.getRightNumber());
	      		xbufAddStrByDefalt(xbuf, 2449,cont.getSmsNumber());
	      		xbufAddStrByDefalt(xbuf, 2452,cont.getAccountId());
	      		xbufAddStrByDefalt(xbuf, 2450,cont.getEmail());
	      		SciXBuffer.XBufAddInt(xbuf, 2451, cont.getRole());
	      	} 
    	}
    	
    	// Only a return of 1 is logged; other codes return silently.
    	int retCode = SciMeeting.modifyTemplate(xbuf);
    	if (1 == retCode)
        {
    		LogApi.e(MEETING_LOG, "MeetingManageApi modifyTemplate : modifyTemplate failed.");
        }
    	
        return retCode;
    }

    //显示Template
    public static int displayTemplate(int templateId)
    {
    	// The templateId is passed unchecked; the detail is read later by
    	// sciMeetingCbQueryTemplateDetailFinish.
    	LogApi.i(MEETING_LOG, "MeetingManageApi displayTemplate");
        return SciMeeting.queryTemplateDetail(templateId);
    }

    //列表Template
    public static int listTemplate()
    {
    	// Takes no filter or paging; the list is read later by
    	// sciMeetingCbQueryTemplateListFinish.
    	LogApi.i(MEETING_LOG, "MeetingManageApi listTemplate");
        return SciMeeting.queryTemplateList();
    }
    
    /**
     * Requests a page of authorised terminals. It sends only the sort field, direction, page index
     * and page size, with no condition list, unlike listMeeting. A null filter or a failed buffer
     * returns 1.
     */
    public static int listAuthTerminal(ListAuthTerminalFilter filter)
    {
    	if (null == filter)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi listAuthTerminal listAuthTerminalFilter is null.");
    		return 1;
    	}
    	
    	int xbuf = SciXBuffer.XBufCreate("listAuthTerminal");
    	if(xbuf == 0)
    	{
    		LogApi.e(MEETING_LOG, "MeetingManageApi listAuthTerminal SciXBuffer.XBufCreate failed!");
    		return 1;
    	}
    	
    	// These four fields use the same ids as listMeeting's paging fields, 2467 to 2471.
    	SciXBuffer.XBufAddInt(xbuf, 2469, filter.getResultField());   
    	SciXBuffer.XBufAddBool(xbuf, 2471, filter.isAscend());
    	SciXBuffer.XBufAddInt(xbuf, 2467, filter.getPageIndex());
    	SciXBuffer.XBufAddInt(xbuf, 2468, filter.getPageSize());
    	
    	// Only a return of 1 is logged; the rows are read later by
    	// sciMeetingCbQueryAuthTerminalListFinish.
    	int retCode = SciMeeting.queryAuthTerminalList(xbuf);
    	if (1 == retCode)
        {
    		LogApi.e(MEETING_LOG, "MeetingManageApi listAuthTerminal : queryAuthTerminalList failed.");
        }
    	
        return retCode;
    }

    /**
     * Adds a string field, writing a single space in place of a null or empty value. For example,
     * a null email writes " ", while "abc" is written unchanged, and a value that is already a
     * space is also kept as is.
     */
    private static void xbufAddStrByDefalt(int zXbufId,int fieldId,String strValue)
    {
    	if( TextUtils.isEmpty(strValue))
    	{
    		SciXBuffer.XBufAddStr(zXbufId, fieldId, " ");
    	}
    	else
    	{
    		SciXBuffer.XBufAddStr(zXbufId, fieldId, strValue);
    	}
    	
    }

}
