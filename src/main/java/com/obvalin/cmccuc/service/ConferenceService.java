package com.obvalin.cmccuc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.obvalin.cmccuc.StateManager;
import com.obvalin.cmccuc.constants.GloabData;
import com.obvalin.cmccuc.constants.MeetingConstant;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.interfaces.IStateWatcher;
import com.obvalin.cmccuc.tools.LogTools;
import com.obvalin.cmccuc.tools.MeetingTools;
import com.obvalin.cmccuc.tools.SmsTools;
import com.obvalin.cmccuc.tools.Tools;
import com.obvalin.cmccuc.vo.MeetingDetailBean;
import com.obvalin.cmccuc.vo.MeetingListItemBean;
import com.obvalin.cmccuc.vo.MeetingMO;
import com.obvalin.cmccuc.vo.MeetingMemberBean2;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.DataPropConference;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;

//后台进程
/**
 * 会议服务<br>
 */
public class ConferenceService extends Service implements IStateWatcher
{
	/**
	 * TAG
	 */
	private static String TAG = "ConferenceService";
	private MyReceiver messageReceiver;

	public ConferenceService()
	{
		super();
	}

	private boolean acceptInviteMeeting = false;

	private boolean conferenceStart = false;

	/**
	 * 本人是不是主持人
	 */
	private boolean isHost = true;

	/**
	 * 会议详情
	 */
	private MeetingMO conferenceInfo = new MeetingMO();

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.i(TAG, "onCreate()");
		MeetingTools.getInstance().setObviser(m_obv);
		SmsTools.setObviser(m_obv);
		StateManager.get_inst().add_watcher(this);
		messageReceiver = new MyReceiver();
		registerMediaXReceiver();
		registerDataConfReceiver();
	}

	private void registerMediaXReceiver()
	{
		// 注册MediaX,接收融合视频推送
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(messageReceiver,
				new IntentFilter("com.huawei.rcs.call.INVITATION"));

		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(messageReceiver,
				new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));

		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver, new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));

		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(messageReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));

		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver, new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));

		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(messageReceiver, new IntentFilter("com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT"));

		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(messageReceiver,
				new IntentFilter("com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED"));
	}

	@Override
	public void onDestroy()
	{
		// 在会议被销毁的时候，设置为false ，不接受和处理 控制消息
		MeetingConstant.hasMeetingToResponse_create = false;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
		Log.i(TAG, "onDestroy()");
	}

	/**
	 * 从C侧传递过来的消息<br>
	 * 
	 * @param nType
	 *          ：类型
	 * @param strMsg
	 *          ：c侧传递过来的字符串形式的消息
	 */
	protected void OnTransNotify(int nType, String strMsg)
	{
		Efetion efetion = Efetion.get_Efetion();
		// 先解析
		Object[] params = efetion.DecodeCmdLine(strMsg);
		Log.i(TAG, "OnTransNotify(): params[0]=" + params[0]);
		// 如果新建会议消息，通知界面
		if (((String) params[0]).equals(MeetingConstant.WMC_MEDIA_CONFERENCE_START))
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConferenceStart");
			String meetingSubject = (String) params[3];
			String meetingHostId = (String) params[4];
			if (meetingHostId != null && meetingHostId.length() > 4)
			{
				meetingHostId = meetingHostId.substring(4);
				if (!meetingHostId.contains("_e") && meetingHostId.contains("@"))
				{
					int index = meetingHostId.indexOf("@");
					String pre = meetingHostId.substring(0, index);
					String aft = meetingHostId.substring(index);
					meetingHostId = pre + "_e" + aft;
				}
			}
			Log.i("login", "WMC_MediaConferenceStart,meetingHostId : " + meetingHostId + "...currentSipId : "
					+ GloabData.currentSipId);
			if (TextUtils.isEmpty(meetingHostId))
			{
				isHost = false;
			}
			else if (("sip:" + meetingHostId).equals(GloabData.currentSipId))
			{
				isHost = true;
				Log.i("login", "isHost : true");
			}
			else
			{
				isHost = false;
				Log.i("login", "isHost : false");
			}
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_INVITE);
			intent.putExtra(SDKMSGCommand.SDK_MEETING_INVITE_SUBJECT, meetingSubject);
			intent.putExtra(SDKMSGCommand.SDK_MEETING_INVITE_HOSTID, meetingHostId);
			sendBroadcast(intent);
		}
		// 如果创建会议消息
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIA_CONFERENCE_BUILD) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConferenceBuild");
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_BUILD);
			sendBroadcast(intent);
		}
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_EXTEND_CONF_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ExtendConfResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_EXTEND);
			boolean isSuccess = true;
			if (!"success".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_LOCK_CONF_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_LockConfResp");
			String resultCode = (String) params[4];
			String interfalce = (String) params[6];
			Intent intent = new Intent();
			if ("LockConfRsp".equals(interfalce))
			{
				intent.setAction(SDKMSGCommand.SDK_BC_MEETING_LOCK);
			}
			else
			{
				intent.setAction(SDKMSGCommand.SDK_BC_MEETING_UNLOCK);
			}
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 如果关闭会议消息
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIA_CONFERENCE_STOP) == 0)
		{
			// android这边这个事件接口没用
			LogTools.printArray(TAG, params, "params", "WMC_MediaConferenceStop");
		}
		// 关闭会议响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_CLOSE_CONF_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_CloseConfResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_CLOSE);
			boolean isSuccess = true;
			if (!"success".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 创建会议响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_CREATE_CONF_RESP) == 0)
		{
		}
		// 刷新会议信息响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_QUERY_CONF_INFO_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_QueryConfInfoResp");
			String resultCode = (String) params[3];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_QUERY_INFO);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 邀请会议成员响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_INVITE_ATTENDEE_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_InviteAttendeeResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_INVITE_MEMBER);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 移除会议成员响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_KICK_ATTENDEE_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_KickAttendeeResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_REMOVE_MEMBER);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 移交主持人响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MOD_CHAIRMAN_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ModChairmanResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_TRANS_HOST);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_AS_APP_VOICE_REQ) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_AS_AppVoiceReq");
			String applySipid = (String) params[2];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT_REQUEST);
			intent.putExtra(SDKMSGCommand.SDK_MEETING_APPLY_AUDIORIGHT_SIPID, applySipid);
			sendBroadcast(intent);
		}
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_APP_VOICE_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_AppVoiceResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 自己主持的会议成员，变为静音时的通知事件
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_CONF_MUTE_NOTIFY) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ConfMuteNotify");
		}
		// 自己主持的会议成员，变为取消静音状态的通知事件
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_CONF_UNMUTE_NOTIFY) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ConfUnMuteNotify");
		}
		// 全体静音响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_CONF_MUTE_ALL_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ConfMuteAllResp");
			String resultCode = (String) params[2];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MUTE);
			boolean isSuccess = true;
			if (!"success".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 全体取消静音响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_CONF_UNMUTE_ALL_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ConfUnMuteAllResp");
			String resultCode = (String) params[2];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_UNMUTE);
			boolean isSuccess = true;
			if (!"success".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 自己主持的会议成员变化监听事件
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEETING_MEMBER_CHANGED) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_Meeting_Member_Changed");
			long hRoot = Efetion.get_Efetion().FindData(0, "CDataMediaConf:", false);
			String chairman = Tools.getDataProp(hRoot, (short) DataPropConference.DM_CHAIRMAN);
			Intent intent = new Intent();
			if (TextUtils.isEmpty(chairman))
			{
				intent.setAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED);
			}
			else
			{
				if (isHost)
				{
					if (chairman.equals(GloabData.currentSipId))
					{
						intent.setAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED);
					}
					else
					{
						intent.setAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED_TO_ATTENDEE);
						isHost = false;
					}
				}
				else
				{
					if (chairman.equals(GloabData.currentSipId))
					{
						intent.setAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED_TO_HOST);
						isHost = true;
					}
					else
					{
						intent.setAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED);
					}
				}
			}
			sendBroadcast(intent);
		}
		// 自己主持的会议全局变化监听事件
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEETING_GLOBLE_CHANGED) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_Meeting_Globle_Changed");
			Intent intent = new Intent();
			intent.setAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED);
			sendBroadcast(intent);
		}
		// 会议列表响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_QUERY_LISTEX_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConf_QueryListExResp");
			String resultCode = (String) params[4];
			String requestCode = (String) params[3];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_LIST);
			boolean isSuccess = true;
			if ("0".equals(resultCode) && "200".equals(requestCode))
			{
				String msg = (String) params[5];
				ArrayList<MeetingListItemBean> meetingList = getMeetingList(msg);
				intent.putExtra(SDKMSGCommand.SDK_MEETING_LIST, meetingList);
				// 总共有多少条会议
				if (!((String) params[6]).equals(""))
				{
					int allSize = Integer.parseInt((String) params[6]);
					intent.putExtra(SDKMSGCommand.SDK_MEETING_LIST_ALL_SIZE, allSize);
				}
			}
			else
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 会议详情响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_QUERYEX_RESP) == 0)
		{
			// 参数中含有会议密码，不整体打印
			LogTools.i(TAG, "WMC_MediaConf_QueryExResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_DETAIL);
			intent.setPackage(getPackageName());
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			else
			{
				MeetingDetailBean bean = getMeetingInfo(params);
				intent.putExtra(SDKMSGCommand.SDK_MEETING_DETAIL, bean);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 修改会议响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_MODIFYEX_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConf_QueryExResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MODIFY);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 创建会议响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_CREATEEX_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConf_CreateExResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_CREATE);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 会议成员响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_QUERY_USERLISTEX_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConf_QueryUserListExResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MEMBER_LIST);
			boolean isSuccess = true;
			if ("0".equals(resultCode))
			{
				ArrayList<MeetingMemberBean2> members = getAttendeeInfo((String) params[5]);
				intent.putExtra(SDKMSGCommand.SDK_MEETING_MEMBER_LIST, members);
			}
			else
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 修改会议成员响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_MODIFY_USERLISTEX_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConf_ModifyUserListExResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MODIFY_MEMBER);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 取消会议响应
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MEDIACONF_CANCEL_CONFEX_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_MediaConf_CancelConfExResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_CANCLE);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 录音
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_APP_RECORD_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_AppRecordResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MOD_RECORD);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 订阅/取消 成员
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MOD_LISTEN_STATE_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ModListenStatusResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MOD_MEMBER_MUTE);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
		// 视频禁言 静音成员
		else if (((String) params[0]).compareTo(MeetingConstant.WMC_MOD_MUTE_STATE_RESP) == 0)
		{
			LogTools.printArray(TAG, params, "params", "WMC_ModMuteStatusResp");
			String resultCode = (String) params[4];
			Intent intent = new Intent(SDKMSGCommand.SDK_BC_MEETING_MOD_MEMBER_AUDIORIGHT);
			boolean isSuccess = true;
			if (!"0".equals(resultCode))
			{
				isSuccess = false;
				intent.putExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG, resultCode);
			}
			intent.putExtra(SDKMSGCommand.SDK_MEETING_RESULT, isSuccess);
			sendBroadcast(intent);
		}
	}

	private void sendSmsBroadCast(String msgId, boolean isSuccess)
	{
		Intent intent = new Intent(SmsTools.SMS_BROADCAST);
		intent.putExtra(SmsTools.SMS_IS_SUCCESS, isSuccess);
		intent.putExtra(SmsTools.SMS_MSG_ID, msgId);
		sendBroadcast(intent);
	}

	private void onMediaConferenceStart(Object[] params)
	{
		MeetingConstant.hasMeetingToResponse_create = false;
		String meetingSubject = (String) params[3];// 会议主题
		String meetingHostId = (String) params[4];// 发起人id
		if (meetingHostId != null && meetingHostId.length() > 4)
		{
			meetingHostId = meetingHostId.substring(4);
			if (!meetingHostId.contains("_e") && meetingHostId.contains("@"))
			{
				int index = meetingHostId.indexOf("@");
				String pre = meetingHostId.substring(0, index);
				String aft = meetingHostId.substring(index);
				meetingHostId = pre + "_e" + aft;
			}
		}
		long handle = Efetion.get_Efetion().GetHandlerBySipId(meetingHostId);
		String meetingHostName = Efetion.get_Efetion().GetDataProp(handle, (short) DataProp.DM_NAME);// 名称
		if (TextUtils.isEmpty(meetingSubject) && TextUtils.isEmpty(meetingHostId))
		{
			isInvitatedInMid = true;// 这里应该是来自在会议中被邀请进会
		}
		beingInvitemeeting(meetingSubject, meetingHostName, meetingHostId);
	}

	private void beingInvitemeeting(String meetingSubject, String meetingHostName, String hostId)
	{
	}

	private boolean isInvitatedInMid = false;

	private void onReceiveCallInvitation(Intent intent)
	{
		CallSession callSession = (CallSession) intent.getSerializableExtra("call_session");
		String peerNum = callSession.getPeer().getNumber();
		String meetIdstr = callSession.getSipContent(4);
		if (!TextUtils.isEmpty(Efetion.get_Efetion().getMeetId())
				&& !Efetion.get_Efetion().getMeetId().equals(meetIdstr))
		{
			Log.i("mediax", "接收到了邀请,但不是同一个会议,返回...");
			callSession.terminate();
			return;
		}

		Efetion.get_Efetion().initCallSession(callSession);
		Efetion.get_Efetion().initMeetId(meetIdstr);
		Log.i("mediax", "peerNum : " + peerNum + "...meetId : " + meetIdstr);
		transMessageToC(TYPE_INVITATION, Efetion.get_Efetion().getMeetId());
	}

	private void transMessageToC(int type, String content)
	{
		if (type == TYPE_INVITATION)
		{
			String[] arr = new String[]
			{ "WC_MEDIACONF_NEW", "", content };
			encodeAndTransToC(arr);
		}
		else if (type == TYPE_CONNECTED)
		{
			String[] arr = new String[]
			{ "WC_MEDIACONF_BUILD", "", null };
			encodeAndTransToC(arr);
		}
		else if (type == TYPE_INFO)
		{
			String[] arr = new String[]
			{ "WI_MediaConferenceINFO", "", content };
			encodeAndTransToC(arr);
		}

	}

	private void encodeAndTransToC(String[] arr)
	{
		String contentCodeLine = Efetion.get_Efetion().EncodeCmdLine(arr);
		String[] param = new String[]
		{ "UI_SDK_CallBack", "", contentCodeLine };
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param);
		Efetion.get_Efetion().FindSessionAsync(MeetingService.MEETING_SESSION, true, true, MeetingTools.getInstance().getObviser(),
				cmd_line);
	}

	private void onReceiveStatusChangedNotify(Intent intent)
	{
		CallSession callSession = (CallSession) intent.getSerializableExtra("call_session");
		if (Efetion.get_Efetion().getCallSession() != null && !callSession.equals(Efetion.get_Efetion().getCallSession()))
		{
			Log.i("mediax", "前后Session不一致,发生错误,...");
			return;
		}
		int newStatus = intent.getIntExtra("new_status", 0);
		String meetIdstr = callSession.getSipContent(4);
		switch (newStatus)
		{
			case 2:
				Log.i("mediax", "the call is INCOMING ...meetingId : " + meetIdstr);
				break;
			case 3:
				Log.i("mediax", "the call is ALERTING ...meetingId : " + meetIdstr);
				break;

			case 4:
				Log.i("mediax", "the call is connected ...meetingId : " + meetIdstr);
				onMeetingConnected(callSession);
				break;
			case 0:
				Log.i("mediax", "the call is IDLE ...meetingId : " + meetIdstr);
				Intent i = new Intent(SDKMSGCommand.SDK_BC_MEETING_CLOSE_END);
				sendBroadcast(i);
				onMeetingEnd();
				break;
			default:
				break;
		}
	}

	private void onMeetingEnd()
	{
		Efetion.get_Efetion().destroyCallSession();
		Efetion.get_Efetion().initMeetId("");
		MeetingService.getMeetingService().destroyVideoView();
		MeetingService.getMeetingService().callBye();
		LogApi.copyLastLog();
	}

	private void onMeetingConnected(CallSession session)
	{
		if (Efetion.get_Efetion().getCallSession() == null && MeetingConstant.isPositiveMeet)
		{
			Log.i("mediax", "the call is connected ...是主动入会的,meetId : " + MeetingConstant.meetId);
			Efetion.get_Efetion().initMeetId(MeetingConstant.meetId);
			Efetion.get_Efetion().initCallSession(session);
			MeetingService.getMeetingService().bindMeeting(MeetingConstant.meetId);
		}
		transMessageToC(TYPE_CONNECTED, null);
	}

	private void onReceiveLoginStatusChangedNotify(Intent intent)
	{
		int old_status = intent.getIntExtra("old_status", -1);
		int new_status = intent.getIntExtra("new_status", -1);
		int reason = intent.getIntExtra("reason", -1);
		switch (new_status)
		{
			case 0:
				Log.i("mediax", "login IDLE...");
				break;
			case 1:
				Log.i("mediax", "login success...");

				break;
			case 2:
				Log.i("mediax", "login DISCONNECTED...");
				break;
			case 3:
				Log.i("mediax", "login CONNECTING...");
				break;
			default:
				break;
		}
	}

	@Override
	public void on_state_chage(StateManager.REG_STATE ori, StateManager.REG_STATE cur)
	{
		if (cur != StateManager.REG_STATE.RS_PSEUDO_REG_SUC && cur != StateManager.REG_STATE.RS_REG_SUC)
		{
			if (MeetingConstant.hasMeetingToResponse_create)
			{
				MeetingConstant.hasMeetingToResponse_create = false;
			}
		}
	}

	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.huawei.rcs.call.INVITATION"))
			{
				Log.i("mediax", "on receive a invitation ...");
				onReceiveCallInvitation(intent);
			}
			else if (intent.getAction().equals("com.huawei.rcs.call.STATUS_CHANGED"))
			{
				onReceiveStatusChangedNotify(intent);
			}
			else if (intent.getAction().equals("com.huawei.rcs.login.STATUS_CHANGED"))
			{
				onReceiveLoginStatusChangedNotify(intent);
			}
			else if (intent.getAction().equals("com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT"))
			{
				onReceiveInfo(intent);
			}
			else if (intent.getAction().equals("com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP"))
			{
			}
			else if (intent.getAction().equals("com.huawei.rcs.call.CAMERA_STARTED"))
			{
				Intent i = new Intent(SDKMSGCommand.SDK_BC_CAMERA_STARTED);
				sendBroadcast(i);
				Log.i("video", "conf_serv,CAMERA_STARTED");
			}
			else if (intent.getAction().equals("com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED"))
			{
				Intent i = new Intent(SDKMSGCommand.SDK_BC_VIDEO_FIRST_FRAME_ARRIVED);
				sendBroadcast(i);
				Log.i("video", "conf_serv,FIRST_FRAME_ARRIVED");
			}
		}
	}

	int RESULTTYPE_USER = 0, RESULTTYPE_MESSAGE = 1;

	private void onReceiveInfo(Intent intent)
	{
		String body = intent.getStringExtra("call_info_body");
		int type = Integer.valueOf(intent.getIntExtra("call_info_body_type", -1));
		int minorType = intent.getIntExtra("call_info_body_minor_type", -1);
		Log.d("mediaxInfo", "receive a info , type : " + type + "...minortype : " + minorType + "...body : " + body);
		transMessageToC(TYPE_INFO, body);
	}

	private void registerDataConfReceiver()
	{
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter("com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP"));
	}

	private boolean isHasInvatation = false;
	int TYPE_INVITATION = 1;
	int TYPE_CONNECTED = 2;
	int TYPE_INFO = 3;

	/**
	 * 获得会议列表的会议<br>
	 * 
	 * @param message
	 * @return
	 */
	private ArrayList<MeetingListItemBean> getMeetingList(String message)
	{
		ArrayList<MeetingListItemBean> meetingItems = new ArrayList<MeetingListItemBean>();
		String str1 = "\u0001\u0003";
		String str2 = "\u0002\u0004";
		int i;
		Efetion efetion = Efetion.get_Efetion();
		if (!TextUtils.isEmpty(message))
		{
			String[] list = message.split(str1);
			for (i = 0; i < list.length; i++)
			{
				String msg = list[i];
				String[] detail = msg.split(str2);
				LogTools.printArray(TAG, detail, "detail", "");
				if (detail.length >= 10)
				{
					MeetingListItemBean item = new MeetingListItemBean();
					item.status = SDKMSGCommand.STATUS_NO_START;
					if (detail[5].equals("2"))
					{
						item.status = SDKMSGCommand.STATUS_PROCESS;
					}
					else if (detail[5].equals("3"))
					{
						item.status = SDKMSGCommand.STATUS_ENDED;
					}
					item.type = SDKMSGCommand.MEETING_TYPE_AUDIO;
					if ("0010".equals(detail[9]))
					{
						item.type = SDKMSGCommand.MEETING_TYPE_VIDEO;
					}
					item.meetingId = detail[0];
					item.subject = detail[1];
					item.bookerName = detail[4];
					item.startTime = detail[2];
					item.timeLong = detail[3];
					meetingItems.add(item);
				}
			}
			return meetingItems;
		}
		return meetingItems;
	}

	public MeetingDetailBean getMeetingInfo(Object[] params)
	{
		MeetingDetailBean mo = new MeetingDetailBean();
		mo.meetingId = (String) params[5];
		mo.bookerId = (String) params[7];
		mo.bookerName = (String) params[8];
		mo.subject = (String) params[9];
		mo.column = (String) params[10];
		mo.hostPwd = (String) params[11];
		mo.attendeePwd = (String) params[12];
		mo.startTime = (String) params[13];
		mo.timeLong = (String) params[14];
		String meetingType = ((String) params[16]);
		if (meetingType != null)
		{
			char c;
			c = meetingType.charAt(3);
			// 第三位：视频是否开放 0-不开放 1-开放
			char video = meetingType.charAt(2);
			// 第一位：音频是否开放 0-不开放 1-开放
			char audio = meetingType.charAt(0);
			if ('1' == video && '0' == audio)
			{
				// 视频
				mo.type = SDKMSGCommand.MEETING_TYPE_VIDEO;
			}
			else if ('0' == video && '1' == audio)
			{
				// 语音会议
				mo.type = SDKMSGCommand.MEETING_TYPE_AUDIO;
			}
			else if ('1' == video && '1' == audio)
			{
				// 视频，不考虑第三种语音会议
				mo.type = SDKMSGCommand.MEETING_TYPE_VIDEO;
			}
		}
		return mo;
	}

	private ArrayList<MeetingMemberBean2> getAttendeeInfo(String memList)
	{
		ArrayList<MeetingMemberBean2> attendeeInfos = new ArrayList<MeetingMemberBean2>();
		String[] memInfoStrs = memList.split("\u0001\u0003");
		for (int i = 0; i < memInfoStrs.length; i++)
		{
			String memStr = memInfoStrs[i];
			LogTools.i(TAG, TAG + " : getAttendeeInfo 一个会议成员的信息===>" + memStr);
			String[] memProps = memStr.split("\u0002\u0004");
			MeetingMemberBean2 info = new MeetingMemberBean2();
			info.sipId = memProps[0];
			info.name = memProps[1];
			info.role = memProps[2];
			attendeeInfos.add(info);
		}
		return attendeeInfos;
	}

	protected IObviser m_obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg)
		{
			OnTransNotify(nType, strMsg);
		}
	};

}
