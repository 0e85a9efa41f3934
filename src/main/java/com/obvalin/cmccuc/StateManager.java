/*
 * Tracks the client's login state in one shared instance and drives reconnection after the network
 * drops. Callers report events such as registering, success, failure, a broken link or a network
 * change, and each event method picks the next REG_STATE from the current one. set_state then
 * notifies native code, then the registered watchers, then notify_own, which cancels delayed work
 * tied to the state being left. Delayed work runs through one Handler: what 1 re-registers, what 2
 * republishes presence, and what 3 decides whether and when to retry. init must run before
 * get_inst returns an instance.
 */
package com.obvalin.cmccuc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvalin.cmccuc.interfaces.IStateWatcher;
import com.obvalin.cmccuc.service.LoginService;
import com.obvalin.cmccuc.tools.LogTools;
import com.obvalin.cmccuc.tools.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;

public class StateManager{
	private final String TAG = "StateManager";

	/**
	 * Null until init runs and again after close, so get_inst returns null outside that window.
	 */
	static StateManager g_state = null;
	
	Context m_owner = null;
	
	/**
	 * Backoff counter read by get_reconnect_timer and incremented after each scheduled retry. It
	 * is reset to zero when a link breaks or the network comes back, which restarts the sequence
	 * at the short delay.
	 */
	private int m_reconnet_times = 0;
	//最大重连次数
	private int auToMaxReconnectTimes = 3;
	
	public void setM_reconnet_times(int m_reconnet_times) {
		this.m_reconnet_times = m_reconnet_times;
	}

	public int getM_reconnet_times() {
		return m_reconnet_times;
	}

	/**
	 * The PSEUDO states mirror the normal ones but mark a session that was lost and is being
	 * restored in the background. The event methods use them to choose between reconnecting and
	 * falling back to RS_UNREG.
	 */
	public static enum REG_STATE
	{
		RS_UNDEF,
		RS_UNREG, //未登录
		RS_REGING, //正在登录
		RS_REG_SUC,  //登录成功
		RS_UNREGING, //正在注销
		RS_PUBLISHED, //登录成功
		RS_PSEUDO_REG, //断网后的假脱机状态，用于心跳重新登录
		RS_PSEUDO_REGING, //断网后的正在登录
		RS_PSEUDO_REG_SUC, //断网后的登录成功

	}
	
	REG_STATE m_state = REG_STATE.RS_UNDEF;

	public String lastId;
	public String lastNetIp;
	public String currentId;
	public String currentNetIp;
	/**
	 * Only stored and logged here; none of the transitions in this class read it.
	 */
	boolean mFullRegisted = false;
	
	public void setFullRegisted(boolean reg){
		this.mFullRegisted = reg;
		Log.d(TAG, "full registed "+mFullRegisted);
	}
	
	public boolean getFullRegisted(){
		return mFullRegisted;
	}

	/**
	 * Created while init builds the instance, so with the no-argument constructor it binds to the
	 * looper of the thread that calls init. All delayed callbacks run there.
	 */
	Handler m_handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1)
			{
				on_delay_reg();
			}
			else if(msg.what == 2)
			{
				publish_state();
			}
			else if(msg.what == 3)
			{
				check_for_reconnect_sync();
			}
		}
	};
	
	ArrayList<IStateWatcher> m_watchers = new ArrayList<IStateWatcher>();
	
	public static StateManager get_inst()
	{
		return g_state;
	}
	
	public static void init(Context c)
	{
		// Each call replaces the previous instance; watchers and pending messages on the old one
		// stay with it.
		g_state = new StateManager();
		g_state.m_owner = c;
		NetStateBroadcast.check_init_net_state(c);
	}
	
	public static void close()
	{
		g_state = null;
	}
	
	public void set_state(REG_STATE s)
	{
		// Setting the same state again does nothing, so watchers see only real changes.
		if (this.m_state != s) {	
			Log.d(TAG, "old app: " + m_state + ", new app:" + s);
			// The old value is kept before overwriting so both notifications receive the pair
			// (from, to).
			final REG_STATE ori = m_state;
			this.m_state = s;
			notifyJNIBreakNet(ori, m_state);
			notify_watcher(ori, m_state);
		}
	}

	public void notifyJNIBreakNet(REG_STATE ori, REG_STATE nw) {
		// The native network-break hook fires only when moving into RS_PSEUDO_REG from one of the
		// three logged-in states; entering RS_PSEUDO_REG from any other state stays silent.
		switch (nw) 
		{
		case RS_PSEUDO_REG://断网后的假脱机状态
			switch(ori)
			{
			case RS_REG_SUC://登录成功
			case RS_PUBLISHED://登录成功
			//断网后的登录成功
			case RS_PSEUDO_REG_SUC: 
				Tools.call_net_break();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	
	public void on_reg_suc()
	{
		// A success while recovering a lost session stays on the PSEUDO path, so a later failure
		// still retries instead of dropping to RS_UNREG.
		switch (m_state) 
		{
		case RS_PSEUDO_REG://断网后的假脱机状态
		case RS_PSEUDO_REGING:
			//断网后的登录成功
			set_state(REG_STATE.RS_PSEUDO_REG_SUC);
			break;
		default:
			//登录成功
			set_state(REG_STATE.RS_REG_SUC);
			break;
		}
	}
	
	/**
	 * 正在登录
	 */
	public void set_registing()
	{
		Log.d("set_registing", "on_registed_broken "+m_state);
		// From a state that had or was recovering a session, the attempt counts as a background
		// re-login (RS_PSEUDO_REGING); from any other state it counts as a fresh login.
		switch(m_state)
		{
		//登录成功
		case RS_REG_SUC:
		//断网后的假脱机状态
		case RS_PSEUDO_REG:
		//断网后的登录成功
		case RS_PSEUDO_REG_SUC: 
			set_state(REG_STATE.RS_PSEUDO_REGING);
			break;
		default:
			//正在登录
			set_state(REG_STATE.RS_REGING);
			break;
		}
	}
	
	/**
	 * 登录成功但发布状态失败
	 * 重新发布状态
	 */
	public void on_publish_failed()
	{
		Log.d("on_publish_failed", "on_registed_broken "+m_state);
		// In RS_REG_SUC the state is kept; a published session is moved to RS_PSEUDO_REG_SUC so it
		// no longer counts as fully logged in. Other states ignore the failure.
		switch(m_state)
		{
		//登录成功
		case RS_REG_SUC:
			delay_send_publish();
			break;
		//发布状态成功
		case RS_PUBLISHED:
		//断网后的登录成功
		case RS_PSEUDO_REG_SUC: 
			set_state(REG_STATE.RS_PSEUDO_REG_SUC);
			delay_send_publish();
			break;
		default:
			break;
		}
	}
	/**
	 * 强登录失败
	 */
	public void on_registed_broken()
	{
		Log.d(TAG, "on_registed_broken "+m_state);
		// A session that had not yet published (RS_REG_SUC) is treated as logged out with no
		// retry, while the later states keep the session and start the backoff from zero.
		switch(m_state)
		{
		case RS_REG_SUC: //登录成功
			set_state(REG_STATE.RS_UNREG); //未登录
			break;
		case RS_PUBLISHED: //登录成功
		case RS_PSEUDO_REGING://断网后的正在登录
		case RS_PSEUDO_REG_SUC: //断网后的登录成功
			set_state(REG_STATE.RS_PSEUDO_REG);

			// 记录退避次数
			m_reconnet_times = 0;

			sendReconnectMsg();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 脱机登录失败
	 */
	public void on_registed_failed()
	{
		// The counter is not reset here, so repeated failures move along the 1 s, 10 s, 10 s
		// sequence until it gives up.
		switch(m_state)
		{
		//断网后的假脱机状态
		case RS_PSEUDO_REG: 
		//断网后的正在登录
		case RS_PSEUDO_REGING:
		//断网后的登录成功
		case RS_PSEUDO_REG_SUC: 
			set_state(REG_STATE.RS_PSEUDO_REG);
			sendReconnectMsg();
			break;
		default:
			set_state(REG_STATE.RS_UNREG);
			break;
		}
	}
	
	void delay_send_publish()
	{
		// With no network nothing is scheduled; the next net_changed(true) starts the reconnect
		// path instead.
		if(!Tools.is_net_on(this.m_owner))
		{
			return;
		}
		// Removing before sending keeps at most one republish pending, so bursts of failures
		// collapse into one retry one second after the last.
		this.m_handler.removeMessages(2);
		Message msg = new Message();
		msg.what = 2;
		this.m_handler.sendMessageDelayed(msg, 1000);
		Log.e("提示", "1秒后重新PUBLISH");
	}

	void publish_state()
	{
		// The state may have changed during the one-second delay, so the command is sent only if a
		// logged-in state still holds.
		switch(this.get_state())
		{
		//登录成功
		case RS_REG_SUC: 
		//登录成功
		case RS_PUBLISHED:
		//断网后的登录成功
		case RS_PSEUDO_REG_SUC: 
		{
			Log.d("", "on_delay_publish "+this.get_state());
			String[] as = new String[2];
			as[0] = "rePublish";
			as[1] = "";
			Efetion efetion = Efetion.get_Efetion();
			String cmd_line = efetion.EncodeCmdLine(as);
			efetion.ExecuteCmd(cmd_line);
		}
			break;
			default:
		{
			Log.d("", "on_delay_publish cancel: "+this.get_state());
		}
	   break;
		}
	}
	
	public REG_STATE get_state()
	{
		return this.m_state;
	}
	
	public void add_watcher(IStateWatcher w)
	{
		int size = this.m_watchers.size();
		for(int i =0; i <size; ++i)
		{
			// Matches by reference, so the same watcher is never added twice.
			if(this.m_watchers.get(i) == w)
			{
				return;
			}
		}
		this.m_watchers.add(w);
	}
	
	public void remove_watcher(IStateWatcher w)
	{
		int size = this.m_watchers.size();
		for(int i =0; i <size; ++i)
		{
			if(this.m_watchers.get(i) == w)
			{
				this.m_watchers.remove(i);
				return;
			}
		}
	}
	
	public String get_state_descript()
	{
		String s = "";
		// RS_REG_SUC still reads as connecting; only RS_PUBLISHED reads as logged in, and RS_UNDEF
		// yields the empty string.
		switch (this.get_state()) 
		{
		case RS_UNREG:
		case RS_PSEUDO_REG://断网后的假脱机状态
		{
			s = "未登录";
		}
			break;
		case RS_REGING:
		case RS_REG_SUC: //登录成功
		case RS_PSEUDO_REGING://断网后的正在登录
		case RS_PSEUDO_REG_SUC: //断网后的登录成功
		{
			s = "正在连接";
		}
			break;
		case RS_UNREGING: //正在注销
		{
			s = "正在注销...";
		}
			break;
		case RS_PUBLISHED: 
		{
			s = "登录成功";
		}
			break;
		default:
			break;
		}
		return s;
	}
	
	public void net_changed(boolean on_or_down)
	{
		Log.d("", "net on "+on_or_down+"  "+this.m_state);
		if(on_or_down == false)
		{
			switch(this.m_state)
			{
			case RS_UNREG:
			case RS_REGING:
			case RS_UNREGING:
			{
				System.out.println("调用底层断网处理");
				Tools.call_net_break();
				set_state(REG_STATE.RS_UNREG);
			}
			break;
			case RS_REG_SUC: //登录成功
			case RS_PUBLISHED: 
			case RS_PSEUDO_REGING://断网后的正在登录
			case RS_PSEUDO_REG_SUC: //断网后的登录成功
			{

				Tools.call_net_break();
				set_state(REG_STATE.RS_PSEUDO_REG);
			}
			break;
			default:
			break;
			}
		}
		else
		{
			// After reconnecting to a network, a session that was up is torn down and retried only
			// when auto-login is enabled. A session already in RS_PSEUDO_REG is retried
			// regardless.
			switch (this.m_state) 
			{
			case RS_REG_SUC: //登录成功
			case RS_PUBLISHED: 
			case RS_PSEUDO_REGING://断网后的正在登录
			case RS_PSEUDO_REG_SUC:    
			{
				Tools.call_net_break();
				set_state(REG_STATE.RS_PSEUDO_REG);
				// 记录退避次数
				m_reconnet_times = 0;
				if(LoginService.isAutoLogin()){
					sendReconnectMsg();
				}
			}
			break;
			case RS_PSEUDO_REG://断网后的假脱机状态
			{
				// 记录退避次数
				m_reconnet_times = 0;
				sendReconnectMsg();
			}
			break;
			default:
			break;
			}
		}
	}
	
	void notify_own(REG_STATE ori, REG_STATE cur)
	{
		// Leaving a retry state cancels any pending re-register, and leaving a
		// logged-in-but-unpublished state cancels any pending republish, so no stale callback
		// fires after the move.
		if(ori == REG_STATE.RS_PSEUDO_REG || ori == REG_STATE.RS_PSEUDO_REGING)
		{
			Log.d("", "清除重新登录 "+ori+"  "+cur);
			this.m_handler.removeMessages(1);
		}
		else if (ori == REG_STATE.RS_REG_SUC || ori == REG_STATE.RS_PSEUDO_REG_SUC) {
			Log.d("", "清除重新PUBLISH "+ori+"  "+cur);
			this.m_handler.removeMessages(2);
		}
	}
	
	
	/**
	 * 得到重连的时间
	 */
	int get_reconnect_timer() {
		int tm = -1;
		// Worked example: counter 0 gives 1000 ms, counters 1 and 2 give 10000 ms, and counter 3
		// or more gives -1, meaning no further retry.
		if (m_reconnet_times < 1) {
			tm = 1 * 1000;// 1秒
		} else if (m_reconnet_times < auToMaxReconnectTimes) {
			tm = 10 * 1000;// 10秒
		} else {
			tm = -1;
		}
		return tm;
	}
	
	public void sendReconnectMsg(){
		//查看是否需要重连
		this.m_handler.removeMessages(3);
		Message msg = new Message();
		msg.what = 3;
		this.m_handler.sendMessageDelayed(msg,1);
		Log.i("", "sendReconnectMsg");
	}
	
	/**
	 * 检查心跳发送重登录
	 */
	private void check_for_reconnect_sync() {
		// Without a network a failure broadcast is sent and no retry is scheduled.
		if (!Tools.is_net_on(m_owner)) {
			Bundle data = new Bundle();
			data.putString("FUNC", "CMD_REG_FAIL");
			String params[] = new String[2];
			params[0] = "CMD_REG_FAIL";
			params[1] = "当前网络不可用，请检查你的网络设置";
			data.putStringArray("PARAMS", params);
			EUCAppContext.getInstance().getBroadcast()
					.sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, data); 
			LogTools.d(TAG, "网络不可用");
			return;
		}else if(this.m_state == REG_STATE.RS_PSEUDO_REG){
				int tm = this.get_reconnect_timer();
				// A negative delay means the attempts are used up; the state stays RS_PSEUDO_REG
				// until a network change resets the counter.
				if (tm < 0) {
					LogTools.d(TAG, "时间为tm="+tm);
					return;
				}
				// The previous native registration is cancelled and the address book is put
				// offline before the new attempt is queued.
				this.m_handler.removeMessages(1);
				{
					LogTools.d(TAG, "取消能前的登录状态");
					String[] as = new String[4];
					as[0] = "WR_RegisterCancel";
					as[1] = "";
					as[2] = "";
					as[3] = "";

					String cmd_line = Efetion.get_Efetion().EncodeCmdLine(as);
					Efetion.get_Efetion().FindSessionAsync(
							"CWorkLoginManager", true, false, null, cmd_line);
					LogTools.d(TAG, "清除通讯录状态");
					String[] as1 = new String[2];
					as1[0] = "offlineAddressbook";
					as1[1] = "";

					String cmd_line1 = Efetion.get_Efetion().EncodeCmdLine(as1);
					Efetion.get_Efetion().ExecuteCmd(cmd_line1);
				}
				
				Message msg = new Message();
				msg.what = 1;
				this.m_handler.sendMessageDelayed(msg, tm);
				m_reconnet_times++;
				Log.i("提示", String.valueOf(tm)+"秒后重新连接");
				}else{
			LogTools.d(TAG, "状态不为REG_STATE.RS_PSEUDO_REG");
		}
	}

	void on_delay_reg()
	{
		// The state may have moved on during the delay, so re-login starts only if the session is
		// still waiting in RS_PSEUDO_REG.
		if(this.m_state != REG_STATE.RS_PSEUDO_REG)
		{
			Log.e("StateManager", "放弃重新登录 "+m_state);
			return;
		}
		else
		{
			Log.e("StateManager", "开始重新登录");
			BackgroundRegist br = BackgroundRegist.get_inst(true);
			br.back_regist();
		}
	}
	
	void subscribe_enterprise()
	{
		String profile_filesection = "reg_infor";
		String def_value = "0";
		String str_enterprise_down_finished = Efetion.get_Efetion().ReadProfile(5, profile_filesection, "IsEnterpriseList_Downloaded",def_value);
		// A non-numeric profile value makes parseInt throw NumberFormatException; zero means the
		// list is not downloaded yet, so no subscription is sent.
		int enterprise_down_finished = Integer.parseInt(str_enterprise_down_finished);
		if(enterprise_down_finished == 0)
		{
			Log.d("offline", "企业未下载");
			return;
		}
		String[] as = new String[4];
		as[0] = "WP_Subscribe";
		as[1] = "";
		as[2] = "CDataEnterprise:";
		as[3] = "enterprise-list";

		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(as);
		Efetion.get_Efetion().FindSession(
				"CWorkSubscribeAll:CDataEnterprise:presence:", true,
				false, null, cmd_line);
	}

	public ArrayList<IStateWatcher> getWatcherList() {
		// Returns the live list, so changes made through it alter who notify_watcher calls.
		return m_watchers;
	}

	void notify_watcher(REG_STATE ori, REG_STATE cur)
	{
		int size =  this.m_watchers.size();
		for(int i = 0; i < size; ++i)
		{
			this.m_watchers.get(i).on_state_chage(ori, cur);
		}
		
		// Runs after every watcher has seen the change, so cancelling pending messages comes last.
		notify_own(ori, cur);
		
	}
}
