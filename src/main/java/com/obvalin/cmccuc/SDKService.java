package com.obvalin.cmccuc;

import media.voip.Rtp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.obvalin.cmccuc.constants.ActivityCommand;
import com.obvalin.cmccuc.constants.MeetingConstant;
import com.obvalin.cmccuc.constants.MessangerTokens;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.interfaces.ILoginService;
import com.obvalin.cmccuc.service.MeetingService;
import com.obvalin.cmccuc.service.VoipCoreService;
import com.obvalin.cmccuc.tools.MeetingTools;
import com.obvalin.cmccuc.tools.Tools;
import com.obvalin.cmccuc.vo.MeetingDetailBean2;
import com.obvalin.cmccuc.vo.MeetingMemberBean;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.log.LogApi;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKService implements ILoginService{
	
	private static SDKService service;
	private ClientMessanger mCM;
	
	private VoipCoreService voipCoreService;
	
	private ClientMessanger.IMSGSender mCMCB = new ClientMessanger.IMSGSender() {
		
		@Override
		public void onMSGResp(MessangerTokens.MSG_PACK iMpk) {
			
		}
	};

	private Context context;
	
	private SDKService(Context context){
		this.context=context;
		mCM=new ClientMessanger(this.context, mCMCB);
		voipCoreService = new VoipCoreService(this.context);
	}
	
	public static void init(Context context){
		service=new SDKService(EUCAppContext.getApplication());
	}
	
	public static SDKService getInstance(){
		if(service==null){
			service=new SDKService(EUCAppContext.getApplication());
		}
		return service;
	}
	
	
	/**以下是登陆方法**/
	
	@Override
	public void login(String uid,String pwd){
		boolean isRemberPWD=false;
		String is_remb=isRemberPWD?"1":"0";
		mCM.call(new String[]{
				ActivityCommand.LOGIN_ACTIVITY,
				"FOREGROUND_LOGIN",
				uid,
				pwd,
				is_remb
			});
	}
	
	
	/*****以下是voip呼出，挂断接口方法****/
	
	/**音频电话呼出
	 * sipid
	 * mobileno**/
	public void callAudioVoip(String mobliNo){
		voipCoreService.callOut("", mobliNo, false);
	}
	
	/**视频电话呼出
	 * sipid
	 * mobileno**/
	public void callVedioVoip(String sipid){
		voipCoreService.callOut("", sipid, true);
	}
	
	/**视频电话呼入**/
	public void vedioCallComein(String from){
		voipCoreService.callComein(from, true);
	}
	
	/**音频电话挂断**/
	public void audioBye(){
		voipCoreService.onBye();
	}
	
	/**视频电话挂断**/
	public void videoBye(){
		voipCoreService.onBye();
	}
	
	/**视频接听**/
	public void callAccept(){
		voipCoreService.callAccept(true);
	}
	
	/**获取本地Surface**/
	public SurfaceView getLocalSurface(){
		return voipCoreService.getLocalSurface();
	}
	
	/**获取对面Surface**/
	public SurfaceView getRemoteSurface(){
		return voipCoreService.getRemoteSurface();
	}
	
	
	/*****以下是关闭和打开静音及语音方法****/
	
	/**关闭麦克风**/
	public void closeMic(){
		voipCoreService.getRtp().mute(1);
	}
	/**打开麦克风**/
	public void openMic(){
		voipCoreService.getRtp().mute(0);
	}
	/**打开扬声器**/
	public void openSpeaker(){
		voipCoreService.getRtp().Switch("switch_speaker", "1", 1);
	}
	/**关闭扬声器**/
	public void closeSpeaker(){
		voipCoreService.getRtp().Switch("switch_speaker", "0", 1);
	}
	
	
	/**以下是取消登陆方法**/
	@Override
	public void unregist(){
		System.out.println("unregist=====");
		mCM.call(new String[]{
				ActivityCommand.MAIN_ACTIVITY,
				"REQUEST_UNREGIST_APP"
		});
	}
	
	public void destory(){
		if(mCM!=null){
			mCM.disconnect();
		}
	}
	
	public static String bookAudioMeeting(String currentSipId,String currentMobileNO,String nickName,String meetingName,String maxMember,String duration,List<String> members,String start_time){
		return audioMeeting(start_time, "0",currentSipId, currentMobileNO, nickName, meetingName, maxMember, duration, members);
	}
	public static String createAudioMeeting(String currentSipId,String currentMobileNO,String nickName,String meetingName,String maxMember,String duration,List<String> members){
		return audioMeeting("", "1",currentSipId, currentMobileNO, nickName, meetingName, maxMember, duration, members);
	}
	private static String audioMeeting(String start_time,String type,String currentSipId,String currentMobileNO,String nickName,String meetingName,String maxMember,String duration,List<String> members){
		String reason = "";
		if(TextUtils.isEmpty(meetingName)){
			reason = "会议主题为空";
			return reason;
		}
		if(TextUtils.isEmpty(currentSipId)){
			reason = "自己的SipId为空";
			return reason;
		}
		if(TextUtils.isEmpty(currentMobileNO)){
			reason = "自己的电话号码为空";
			return reason;
		}
		if(TextUtils.isEmpty(maxMember)){
			reason = "会场容量为空";
			return reason;
		}
		if(TextUtils.isEmpty(duration)){
			reason = "时长为空";
			return reason;
		}
		int max = Integer.valueOf(maxMember);
		if(max>160||max<3){
			reason = "会场容量错误";
			return reason;
		}
		if(members.size()>max){
			reason = "成员数量大于会场容量";
			return reason;
		}
		if(!currentSipId.startsWith("sip:")){
			currentSipId = "sip:"+currentSipId;
		}
		if(!TextUtils.isEmpty(start_time)){
		long time  = Tools.getTimeFromStr(start_time, "");
		long cu_time = System.currentTimeMillis();
		long log = time - cu_time;
		if(log < 5*60*1000){
			reason = "会议开始时间应该晚于当前时间至少5分钟";
			return reason;
			}
		}
		
		String ch1 = "\u0001";
		String ch3 = "\u0003";
		String member_end = ch1+ch3;
		
		String ch2 = "\u0002";
		String ch4 = "\u0004";
		String spitor = ch2+ch4;//分隔符
		
		String memberst = "";
		for(int i=0;i<members.size();i++){
			String mobile =  members.get(i);
			if(!mobile.equals(currentMobileNO)){
				String temp = mobile+spitor+spitor+2+spitor+1+spitor+mobile+member_end;
				memberst = memberst +temp;
			}
		}
		//新加自身进去
	    String temp = currentMobileNO+spitor
                +spitor
                +1
                +spitor
                +1
                +spitor
                +currentMobileNO + member_end;
	    memberst = memberst + temp;

		Map<String,String> maps= new HashMap<String, String>();
		maps.put(MeetingConstant.BOOK_OPERATEID, type);
		maps.put(MeetingConstant.BOOK_USERID, currentSipId);
		maps.put(MeetingConstant.BOOK_CONVENER, nickName);
		maps.put(MeetingConstant.BOOK_SUBJECT, meetingName);
		maps.put(MeetingConstant.BOOK_MAXMEMBER, maxMember);
		maps.put(MeetingConstant.BOOK_MEMBERLIST, memberst);
		maps.put(MeetingConstant.BOOK_BEGINTIME, start_time);
		maps.put(MeetingConstant.BOOK_DURATION, duration);
		maps.put(MeetingConstant.BOOK_CONFCTRLFLAG, "00011101");
		maps.put(MeetingConstant.BOOK_CONFTYPE, "1000");
		
		MeetingService.getMeetingService().bookMeeting(maps);
		
		return null;
	}
	
		//创建视频会议
		public static String bookVideoMeeting(String currentSipId,String currentMobileNO,String nickName,String meetingName,String maxMember,String duration,List<MeetingMemberBean> members,String start_time){
			
			return videoMeeting(start_time, "0",currentSipId, currentMobileNO, nickName, meetingName, maxMember, duration, members);
		}
		
		public static String createVideoMeeting(String currentSipId,String currentMobileNO,String nickName,String meetingName,String maxMember,String duration,List<MeetingMemberBean> members){
			return videoMeeting("", "1",currentSipId, currentMobileNO, nickName, meetingName, maxMember, duration, members);
		}
		
		private static String videoMeeting(String start_time,String type,String currentSipId,String currentMobileNO,String nickName,String meetingName,String maxMember,String duration,List<MeetingMemberBean> members){
			String reason = "";
			if(TextUtils.isEmpty(meetingName)){
				reason = "会议主题为空";
				return reason;
			}
			if(TextUtils.isEmpty(currentSipId)){
				reason = "自己的SipId为空";
				return reason;
			}
			if(TextUtils.isEmpty(currentMobileNO)){
				reason = "自己的电话号码为空";
				return reason;
			}
			if(TextUtils.isEmpty(nickName)){
				reason = "自己名称为空";
				return reason;
			}
			if(TextUtils.isEmpty(maxMember)){
				reason = "会场容量为空";
				return reason;
			}
			if(TextUtils.isEmpty(duration)){
				reason = "时长为空";
				return reason;
			}
			int max = Integer.valueOf(maxMember);
			if(max>32||max<3){
				reason = "会场容量错误";
				return reason;
			}
			if(members.size()>max){
				reason = "成员数量大于会场容量";
				return reason;
			}
			if(!TextUtils.isEmpty(start_time)){
			long time  = Tools.getTimeFromStr(start_time, "");
			long cu_time = System.currentTimeMillis();
			long log = time - cu_time;
			if(log < 5*60*1000){
				reason = "会议开始时间应该晚于当前时间至少5分钟";
				return reason;
				}
			}
			if(!currentSipId.startsWith("sip:")){
				currentSipId = "sip:"+currentSipId;
			}
			
			String memberst = "";
			
			String ch1 = "\u0001";
			String ch3 = "\u0003";
			String member_end = ch1+ch3;
			
			String ch2 = "\u0002";
			String ch4 = "\u0004";
			String spitor = ch2+ch4;//分隔符
			
			for(int i=0;i<members.size();i++){
				MeetingMemberBean member =  members.get(i);
				if((member.sipId!=null&&member.sipId.equals(currentSipId))){
					continue;
				}
				if(TextUtils.isEmpty(member.sipId)){
					continue;
				}
				//增加判断手机号和email，至少一个必须有值
				if(TextUtils.isEmpty(member.mobileNO)&&TextUtils.isEmpty(member.email)){
					String error_mobile ="成员的手机号和Email都为空";
					return error_mobile;
				}
				//设置sipid
				if((member.sipId).contains("@")&&!(member.sipId).startsWith("sip:")){
					member.sipId = "sip:" + member.sipId;
				}
				String temp = member.sipId+spitor
				            +member.name+spitor				      
				            +2+spitor
				            +1+spitor;
				//邮件和手机号 至少一个有值
				if(!TextUtils.isEmpty(member.mobileNO)&&!TextUtils.isEmpty(member.email)){
					temp += member.email+spitor
		                +member.mobileNO
					    +member_end;
				}else if(TextUtils.isEmpty(member.mobileNO)&&!TextUtils.isEmpty(member.email)){//只有邮件
					temp += member.email
			                +member_end;
				}else{//剩下的为只有手机号
					temp += member.mobileNO
			                +member_end;
				}
				
				memberst = memberst +temp;
		}
		
			//新加自身进去
		String temp = currentSipId+spitor
				+nickName+spitor	      
		        +1+spitor
		        +1+spitor
		        +currentMobileNO
		        +member_end;
		memberst = memberst + temp;
			
			Map<String,String> maps= new HashMap<String, String>();
			maps.put(MeetingConstant.BOOK_OPERATEID, type);
			maps.put(MeetingConstant.BOOK_USERID, currentSipId);
			maps.put(MeetingConstant.BOOK_CONVENER, nickName);
			maps.put(MeetingConstant.BOOK_SUBJECT, meetingName);
			maps.put(MeetingConstant.BOOK_MAXMEMBER, maxMember);
			maps.put(MeetingConstant.BOOK_MEMBERLIST, memberst);
			maps.put(MeetingConstant.BOOK_BEGINTIME, start_time);
			maps.put(MeetingConstant.BOOK_DURATION, duration);
			maps.put(MeetingConstant.BOOK_CONFCTRLFLAG, "00011101");
			maps.put(MeetingConstant.BOOK_CONFTYPE, "1010");
			
			MeetingService.getMeetingService().bookMeeting(maps);
			
			return null;
		}
	public static String getMeetingList(String currentSipid,int pageStart){
		String reason = "";
		if(TextUtils.isEmpty(currentSipid)){
			reason = "sipId为空";
			return reason;
		}
		if(!currentSipid.startsWith("sip:")){
			currentSipid = "sip:"+currentSipid;
		}
		MeetingService.getMeetingService().queryMeetingList(currentSipid, pageStart, 10,2, 0,"");
		return null;
	}
	
	public static String getMeetingDetailInfo(String currentSipId,String meetingid){
		String reason = "";
		if(TextUtils.isEmpty(currentSipId)){
			reason = "sipId为空";
			return reason;
		}
		if(TextUtils.isEmpty(meetingid)){
			reason = "meetingId为空";
			return reason;
		}
		if(!currentSipId.startsWith("sip:")){
			currentSipId = "sip:"+currentSipId;
		}
		
		MeetingService.getMeetingService().checkMeetingDetail(meetingid,"sdk",currentSipId);
		return null;
	}
	
	public static String getMeetingMembers(String currentSipid,String meetingid){
		String reason = "";
		if(TextUtils.isEmpty(currentSipid)){
			reason = "sipId为空";
			return reason;
		}
		if(TextUtils.isEmpty(meetingid)){
			reason = "meetingId为空";
			return reason;
		}
		if(!currentSipid.startsWith("sip:")){
			currentSipid = "sip:"+currentSipid;
		}
		MeetingService.getMeetingService().queryMeetingMembers(meetingid,currentSipid);
		return null;
	}
	
	public static String modifyMeetingInfo(String currentSipid,String meetingid,String title,String maxMember,String startTime,String duration,int meetingtype,String nickName){
		String reason = "";
		if(TextUtils.isEmpty(currentSipid)){
			reason = "sipId为空";
			return reason;
		}
		if(TextUtils.isEmpty(meetingid)){
			reason = "meetingId为空";
			return reason;
		}
		if(TextUtils.isEmpty(title)){
			reason = "主题为空";
			return reason;
		}
		if(TextUtils.isEmpty(maxMember)){
			reason = "容量为空";
			return reason;
		}
		if(TextUtils.isEmpty(startTime)){
			reason = "开始时间为空";
			return reason;
		}
		if(TextUtils.isEmpty(duration)){
			reason = "时长为空";
			return reason;
		}
		if(TextUtils.isEmpty(nickName)){
			reason = "创建者的名称为空";
			return reason;
		}
		
		String mt = "";
		if(meetingtype==SDKMSGCommand.MEETING_TYPE_AUDIO){
			mt+= "1000";
		}else{
			mt+= "1010";
		}
		if(!currentSipid.startsWith("sip:")){
			currentSipid = "sip:"+currentSipid;
		}

		MeetingService.getMeetingService().modifyMeetingDetail(nickName,currentSipid, meetingid, "0", title, maxMember, startTime, duration, "111", mt);
		return null;
	}
	
	public static String deleteMeetingMember(String bookerId,String meetingId,String memberSipid,String name){
		String reason = "";
		if(TextUtils.isEmpty(bookerId)){
			reason = "预订人的Id为空";
			return reason;
		}
		if(TextUtils.isEmpty(meetingId)){
			reason = "会议Id为空";
			return reason;
		}
		if(TextUtils.isEmpty(memberSipid)){
			reason = "成员的Sipid为空";
			return reason;
		}
		if(TextUtils.isEmpty(name)){
			reason = "成员的名称为空";
			return reason;
		}
		//分割符
		String ch2 = "\u0002";
		String ch4 = "\u0004";
		String spitor = ch2+ch4;
		
		//成员结束符
		String ch1 = "\u0001";
		String ch3 = "\u0003";
		String member_end = ch1+ch3;
		
		String memberst = memberSipid + spitor + name+spitor
		+2+spitor
		+1+spitor+member_end;

		Map<String,String> maps = new HashMap<String,String>();
		maps.put(MeetingConstant.MEETING_ID, meetingId);
		maps.put(MeetingConstant.BOOK_USERID, bookerId);
		maps.put(MeetingConstant.BOOK_MEMBERLIST, memberst);
		maps.put(MeetingConstant.OPERATE_TYPE, MeetingConstant.OPERATE_TYPE_DEL);
		maps.put(MeetingConstant.USER_DATA, MeetingConstant.OPERATE_TYPE_DEL);
		MeetingService.getMeetingService().modifyUserList(maps);
		return null;
	}
	
	public static String addMeetingMember(String bookerId,String meetingId,ArrayList<MeetingMemberBean> members){
		String reason = "";
		if(TextUtils.isEmpty(bookerId)){
			reason = "预订人的Id为空";
			return reason;
		}
		if(TextUtils.isEmpty(meetingId)){
			reason = "会议Id为空";
			return reason;
		}
		if(members.size()<=0){
			reason = "成员为空";
			return reason;
		}
		//成员结束符
		String ch1 = "\u0001";
		String ch3 = "\u0003";
		String member_end = ch1+ch3;
		//分割符
		String ch2 = "\u0002";
		String ch4 = "\u0004";
		String spitor = ch2+ch4;

		String memberStr = "";
		for(int i=0;i<members.size();i++){
			MeetingMemberBean member = members.get(i);
			if(TextUtils.isEmpty(member.sipId)){
				continue;
			}
			//增加判断手机号和email，至少一个必须有值
			if(TextUtils.isEmpty(member.mobileNO)&&TextUtils.isEmpty(member.email)){
				reason ="成员的手机号和Email都为空";
				return reason;
			}
			//设置sipid
			if((member.sipId).contains("@")&&!(member.sipId).startsWith("sip:")){
				member.sipId = "sip:" + member.sipId;
			}
			String temp = member.sipId+spitor
			            +member.name+spitor				      
			            +2+spitor
			            +1+spitor;
			//邮件和手机号 至少一个有值
			if(!TextUtils.isEmpty(member.mobileNO)&&!TextUtils.isEmpty(member.email)){
				temp += member.email+spitor
	                +member.mobileNO
				    +member_end;
			}else if(TextUtils.isEmpty(member.mobileNO)&&!TextUtils.isEmpty(member.email)){//只有邮件
				temp += member.email
		                +member_end;
			}else{//剩下的为只有手机号
				temp += member.mobileNO
		                +member_end;
			}
			
			memberStr = memberStr +temp;
		}
		Map<String,String> maps = new HashMap<String,String>();
		maps.put(MeetingConstant.MEETING_ID, meetingId);
		maps.put(MeetingConstant.BOOK_USERID, bookerId);
		maps.put(MeetingConstant.BOOK_MEMBERLIST, memberStr);
		maps.put(MeetingConstant.OPERATE_TYPE, MeetingConstant.OPERATE_TYPE_ADD);
		maps.put(MeetingConstant.USER_DATA, MeetingConstant.OPERATE_TYPE_ADD);
		MeetingService.getMeetingService().modifyUserList(maps);
		
		return null;
	}
	
	public static String cancleMeeting(String bookerId,String meetingid){
		String reason = "";
		if(TextUtils.isEmpty(bookerId)){
			reason = "预订人的Id为空";
			return reason;
		}
		if(TextUtils.isEmpty(meetingid)){
			reason = "会议Id为空";
			return reason;
		}
		
		Map<String,String> maps = new HashMap<String, String>();
		maps.put(MeetingConstant.MEETING_ID, meetingid);
		maps.put(MeetingConstant.BOOK_USERID, bookerId);
		maps.put(MeetingConstant.USER_DATA, MeetingConstant.REQUEST_FROM_DETAIL);
		MeetingService.getMeetingService().cancleMeeting(maps);
		return null;
	}


	public static void acceptMeetingInvite(boolean is_agree){
		
		if(is_agree){
			MeetingService.getMeetingService().acceptConference();
		}else {
			MeetingService.getMeetingService().exitConf();
			Efetion.get_Efetion().destroyCallSession();
		}
	}

	public static void queryMeetingInfo(){
		MeetingService.getMeetingService().queryConference();
	}


	public static SurfaceView createLocalVideoView(Activity context){
		Log.i("mediax","create local view");
		return CallApi.createLocalVideoView(context);
	}

	public static SurfaceView createRemoteVideoView(Activity context){
		Log.i("mediax","create remote view");
		return CallApi.createRemoteVideoView(context);
	}

	/**显示视频窗口**/
	public static void showVideoWindow(){
		Log.i("mediax","showVideoWindow");
		 Efetion.get_Efetion().getCallSession().showVideoWindow();
	}

	
	
	public static void getMeetingInfo(MeetingDetailBean2 meeting){
		MeetingService.getMeetingService().queryMeetingInfomation(meeting);
	}
	//会议中控制 静音 
	public static void mute(){
		MeetingService.getMeetingService().mute(0);
	}
	
	public static void cancleMute(){
		MeetingService.getMeetingService().mute(1);
	}
	
	public static void lock(){
		MeetingService.getMeetingService().lock(1);
	}
	public static void cancleLock(){
		MeetingService.getMeetingService().lock(0);
	}
	
	
	public static void record(){
		MeetingService.getMeetingService().recordMeeting(1);
		
	}
	public static void cancleRecord(){
		MeetingService.getMeetingService().recordMeeting(0);
		
	}
	
	public static void endMeeting(){
		MeetingService.getMeetingService().endConf();		
	}
	
	
	//会议中
	public static String transHost(String targetNO){
		if(TextUtils.isEmpty(targetNO)){
			return "号码为空";
		}else{
			MeetingService.getMeetingService().modChairman(targetNO);
		}
		return null;
	}
	
	
	public static String extendMeeting(String startTime){
		if(TextUtils.isEmpty(startTime)){
			return "号码为空";
		}else{
			MeetingService.getMeetingService().extendConf(startTime);
		}
		return null;
	}
	
	
	public static String memberAudioRight(String number){
		if(TextUtils.isEmpty(number)){
			return "号码为空";
		}else{ 
			Map<String,String> data = new HashMap<String, String>();
			data.put("enableVoice", "1");
			if(number.startsWith("tel:+86")||number.startsWith("sip:")){
				data.put("user",number );
			}else{
				if(number.contains("_e")){
					data.put("user","sip:"+number);
				}else{
					data.put("user","tel:+86"+number);
				}
			}
			MeetingService.getMeetingService().chengeAudioRight(data);
			
		}
		return null;
	}
	
	public static String cancleMemberAudioRight(String number){
		if(TextUtils.isEmpty(number)){
			return "号码为空";
		}else{ 
			Map<String,String> data = new HashMap<String, String>();
			data.put("enableVoice", "0");
			if(number.startsWith("tel:+86")||number.startsWith("sip:")){
				data.put("user",number );
			}else{
				if(number.contains("_e")){
					data.put("user","sip:"+number);
				}else{
					data.put("user","tel:+86"+number);
				}
			}
			MeetingService.getMeetingService().chengeAudioRight(data);
			
		}
		return null;
	}
	
	public static String removeMember(String number){
		if(TextUtils.isEmpty(number)){
			return "号码为空";
		}else{ 
			if(number.startsWith("tel:+86")||number.startsWith("sip:")){
				
			}else{
				if(number.contains("_e")){
					number = "sip:"+number;
				}else{
					number = "tel:+86"+number;
				}
			}
			MeetingService.getMeetingService().kickAttendee(number);
			
		}
		return null;
	}
	
	public static String inviteMember(List<String> numbers){
		if(numbers==null||numbers.size()<=0){
			return "集合为空";
		}
		 String numlist = "";
		for(int i=0;i<numbers.size();i++){
			String number = numbers.get(i);
			if(number.contains("_e")){
				
				if(number.startsWith("sip:")){
					number = number.substring(4);
				}
				number = number+"|2|1,";
				
			}else{
				if(number.startsWith("+86")){
					number = number+"|2|1,";
				}else if(number.startsWith("86")){
					number = "+"+number+"|2|1,";
				}else{
					number = "+86"+number+"|2|1,";
				}
				
			}
			numlist = numlist + number;
		}
		if(!TextUtils.isEmpty(numlist)){
			MeetingService.getMeetingService().inviteAttendee(numlist);
		}
		return null;
	}
	
	
	
	public static String muteMember(String number){
		if(TextUtils.isEmpty(number)){
			return "号码为空";
		}else{
			if(number.contains("_e")){
				if(!number.startsWith("sip:")){
					number = "sip:"+number;
				}
			}else{
				if(!number.startsWith("tel:+86")){
					number = "tel:+86"+number;
				}
			}
			MeetingService.getMeetingService().modAttendeeMuteState(number, "1");
		}
		return null;
	}
	
	public static String unmuteMember(String number){
		if(TextUtils.isEmpty(number)){
			return "号码为空";
		}else {
			if(number.contains("_e")){
				if(!number.startsWith("sip:")){
					number = "sip:"+number;
				}
			}else{
				if(!number.startsWith("tel:+86")){
					number = "tel:+86"+number;
				}
			}
			MeetingService.getMeetingService().modAttendeeMuteState(number, "0");
		}
		return null;
	}

	 public static void destroyMeeting(SurfaceView localView,SurfaceView remoteView) {
		 	Efetion.get_Efetion().destroyCallSession();
		 	Efetion.get_Efetion().initMeetId("");
			if (localView != null){
				Log.i("videoview","destroyMeeting(),destroy localView");
				CallApi.deleteLocalVideoView(com.obvalin.cmccuc.constants.MeetingConstant.localView);
				com.obvalin.cmccuc.constants.MeetingConstant.localView=null;
			}
			if (remoteView != null){
				Log.i("videoview","destroyMeeting(),destroy remoteView");
				CallApi.deleteRemoteVideoView(com.obvalin.cmccuc.constants.MeetingConstant.remoteView);
				com.obvalin.cmccuc.constants.MeetingConstant.remoteView=null;
			}
			MeetingService.getMeetingService().callBye();
			LogApi.copyLastLog();
	}

	 public static String applyAudioRight(){
		 MeetingService.getMeetingService().audioRight(1);
		return null;
	 }

		public static String attendeeEndMeeting(){
			MeetingService.getMeetingService().exitConf();
			return null;
		 }

	 public static  String agreeAudiorightAplly(String applySipid){
			if(TextUtils.isEmpty(applySipid)){
				return "参数为空";
			}
		   MeetingService.getMeetingService().agreeOrDisAgreeVoice("1", applySipid);
		   return null;
	 }

	 public static String refuseAudiorightAplly(String applySipid){
			if(TextUtils.isEmpty(applySipid)){
				return "参数为空";
			}
		 MeetingService.getMeetingService().agreeOrDisAgreeVoice("0", applySipid);
		 return null;
	 }
	 
	 
	 public static String phoneMeetingControl(String meetingid){
		 if(TextUtils.isEmpty(meetingid)){
			 return "meetingId为空";
		 }
		    
			 String[] arrLine = {"WC_MEDIACONF_NEW","",meetingid,"phoneConference"};// 音频会议相关操作
			 String arrlines = Efetion.get_Efetion().EncodeCmdLine(arrLine);
			 String[] arr1 = {"UI_SDK_CallBack","",arrlines};
			 String param = Efetion.get_Efetion().EncodeCmdLine(arr1);
				Efetion.get_Efetion().FindSessionAsync(
						MeetingService.MEETING_SESSION, true, true,
						MeetingTools.getInstance().getObviser(), param);
		 return null;
	 }

	public Rtp getRtp(){
		return voipCoreService.getRtp();
	}

	public void stopRing(){
		voipCoreService.stopPlayRing();
	}

	public void mediaPlayRing(){
		voipCoreService.mediaPlayRing();
	}
	
}
