/*
 * Runs as a sticky Android service that connects a native session layer with the app's screens and
 * SDK clients. Native notifications arrive through the single IObviser callback and are decoded in
 * onBGNotify into a parameter array. That array is routed to the login, password-reset, VoIP-call,
 * session and group handlers, which re-emit events as app broadcasts or as SDK broadcasts through
 * BCService. Commands from activities arrive as MSG_PACK objects in handleMsg, which can start
 * initialisation, log in or unregister. Registration-state changes come back through
 * on_state_chage once start-up has added the service as a StateManager watcher, and a minute-tick
 * receiver retries background registration while offline.
 */
package com.obvalin.cmccuc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.uc.aidl.IMessageForClient;
import com.chinamobile.uc.aidl.IMessageForServer;
import com.obvalin.cmccuc.BackgroundRegist;
import com.obvalin.cmccuc.EUCAppContext;
import com.obvalin.cmccuc.EUCApplication;
import com.obvalin.cmccuc.ServiceMessangers;
import com.obvalin.cmccuc.StateManager;
import com.obvalin.cmccuc.constants.ActivityCommand;
import com.obvalin.cmccuc.constants.GloabData;
import com.obvalin.cmccuc.constants.MessageCommand;
import com.obvalin.cmccuc.constants.MessangerTokens;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.interfaces.IStateWatcher;
import com.obvalin.cmccuc.tools.ConfigTools;
import com.obvalin.cmccuc.tools.LogTools;
import com.obvalin.cmccuc.tools.Tools;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

/**
 * The service is handed to ServiceMessangers as its message receiver, which is what handleMsg
 * serves, and to StateManager as a watcher, which is what on_state_chage serves.
 */
public class CoreService extends Service implements ServiceMessangers.IMSGRecver, IStateWatcher
{
    private final String TAG = "CoreService";
    
    /**
     * Built with this service as its receiver; its binder is what onBind returns for every bind
     * whose action is not the AIDL interface name.
     */
    private ServiceMessangers mMessagers = new ServiceMessangers(this);

    // 底层通知回调
    private IObviser m_obv = new IObviser()
    {
		// Every native session subscribed in InitObviser and Obvise shares this one callback, so
		// all native events, whatever their source, funnel into onBGNotify as a raw command-line
		// string.
		@Override
		public void OnNotify(int nType, String strMsg)
		{
			onBGNotify(nType,strMsg);
		}
    };
    
    /**
     * Stays null until the first onStartCommand and is replaced by a fresh instance on each later
     * start command; every SDK broadcast in this class goes through it, so those paths need the
     * service to have been started, not only bound.
     */
    BCService bcservice = null;
    private ServiceConnection logService = null;
    private ServiceConnection tempContentObserverService = null;
    //aidl客户端回调
    IMessageForClient iclientCallBack;
    
    private boolean isFirst = true;
    
    //是否被踢
    private boolean iskick = false;
    
    //是否冻结界面
    private boolean mFrozenUI = false;
    
    private View userStatePage = null;
    
    // service 是否初始化
    private boolean init = false;
    
    // service 是否初始化mediax
    private boolean isInitMediaX = false;
    
    // service 是否已启动
    public static boolean mServiceOn = false;
    
    
    /**
     * 计时广播触发后台注册的周期
     */
    private static int TIME_INTERVAL = 3;
    /**
     * The message code that checkVersionMsg posts and the handler below recognises; any other code
     * reaching the handler is ignored.
     */
    private static int CHECK_VERSION_MSG = 199;
    
    /**
     * 计时广播的执行次数
     */
    private int time;
    
    /**延迟n秒再去执行检测更新功能*/
    private static int DELAYED_TIME_LONG = 5;
    
    /**
     * Created without an explicit Looper, so it is tied to the thread that constructs the service,
     * normally the main thread; delayed messages from checkVersionMsg are delivered here.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == CHECK_VERSION_MSG)
            {
                // Uses the overload with its own filter action, so this version-check request goes
                // out on BC_CHECK_VERSION rather than on the shared command action.
                broadcast("BC_CHECK_VERSION", "CMD_CHECK_VERSION", new String[]
                { "CMD_CHECK_VERSION" });
            }
        }
    };
    
    /**
     * Returned only to clients that bind with the interface name as action. A client should call
     * registerListener before sending commands, because replies go to the single stored callback.
     */
    private IMessageForServer.Stub binderAIDL = new IMessageForServer.Stub()
    {

        @Override
        public void Acsecptcommand(String cmdType, String[] params)
                throws RemoteException
        {
            // Reads params[0] and params[1] directly, so the caller must pass an array of at least
            // two elements.
            System.out.println(cmdType + "||" + params[0] + "||" + params[1]);
            
            // Replies through the registered client callback with a fixed acknowledgement text and
            // the same params array it received.
            iclientCallBack.clientCallBack("传入正确", params);
        }

        @Override
        public void registerListener(IMessageForClient listener)
                throws RemoteException
        {
            // Only one listener is kept; a second registration replaces the first, and the earlier
            // client stops receiving replies.
            iclientCallBack = listener;
        }

    };
    
    @Override
    public IBinder onBind(Intent arg0)
    {
        // A client that binds with the AIDL interface's name as action gets the AIDL binder.
        if (IMessageForServer.class.getName().equals(arg0.getAction()))
            return binderAIDL;
        // An intent without an action also ends up here, because equals with a null argument
        // returns false.
        return mMessagers.getBinder();
    }

    /**
     * Only logs; all real initialisation is deferred to onServiceStart so it happens on start, not
     * on bind.
     */
    @Override
    public void onCreate()
    {
        Log.i(TAG, TAG + " onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs on every startService call, not only the first, so the BCService is rebuilt each
        // time while onServiceStart's static guard keeps the heavier initialisation to once per
        // process.
        Log.i(TAG, TAG + " onStartCommand");
        bcservice = new BCService(this);
        onServiceStart();
        // START_STICKY asks the system to recreate the service after it is killed, which brings
        // back the tick receiver and native subscriptions through onServiceStart.
        return START_STICKY;
    }
    
    @Override
    public void onDestroy()
    {
        LogTools.i(TAG, TAG + " onDestroy");
    }
    
    // 处理功能函数
    public Boolean handleMsg(MessangerTokens.MSG_PACK msg)
    {
        // The return value is false for every command except SERVICE-START, which is also the only
        // branch that sets a response code (1).
        Boolean bRet = false;
        // mCmds[0] is the command name; each branch then reads fixed positions, so a pack with
        // fewer elements than its branch expects throws ArrayIndexOutOfBoundsException here.
        LogTools.i(TAG, TAG + " " + msg.mCmds[0]);
        // SERVICE-START goes through the same guarded onServiceStart as onStartCommand, so
        // whichever arrives first performs initialisation and the other does nothing.
        if (msg.mCmds[0].equals("SERVICE-START"))
        {// 初始化
            onServiceStart();
            msg.mRespCode = 1;
            bRet = true;
        }
        else if (msg.mCmds[0].equals("EFETION-EXITED"))
        {
            bRet = false;
        }
        else if (msg.mCmds[0].equals("SEND-IM"))
        {
            // The data handle arrives as decimal text; a non-numeric value makes Long.parseLong
            // throw NumberFormatException, which is not caught in this method.
            on2IM(Long.parseLong(msg.mCmds[1]));
            bRet = false;
        }
        // cmds[1] 自己
        // cmds[2] 联系人名称
        // cmds[3] 联系人sipId
        else if (msg.mCmds[0].equals("SEND-IM-NO-HANDLE"))
        {
            on2IM(msg.mCmds[1], msg.mCmds[2], msg.mCmds[3]);
            bRet = false;
        }
        // cmds[1] page_id
        else if (msg.mCmds[0].equals("MULTI-SEND-IM"))
        {
            onMultiIM(msg.mCmds[1]);
            bRet = false;
        }
        // cmds[1] data_handle,cmds[2] showDetail
        else if (msg.mCmds[0].equals("SHOW-EMPLOYEE-DETAIL"))
        {
            // Boolean.parseBoolean yields true only for the text "true" in any letter case; any
            // other text, such as "1", gives false.
            onEmplyeeDetail(Long.parseLong(msg.mCmds[1]),
                    Boolean.parseBoolean(msg.mCmds[2]));
            bRet = false;
        }
        else if (msg.mCmds[0].equals("SHOW-OWN-DETAIL"))
        {
            onOwnerDetail();
            bRet = false;
        }
        else if (msg.mCmds[0].equals("SHOW-ENTERPRISE-GROUP-DETAIL"))
        {
            // Both the handle and the type are parsed from text, so either being non-numeric
            // throws NumberFormatException.
            onEnterpriseGroupDetail(Long.parseLong(msg.mCmds[1]),
                    Integer.parseInt(msg.mCmds[2]));
            bRet = false;
        }
        else if (msg.mCmds[0].equals("SHOW-MEETING-MANAGER"))
        {
        }
        // DATA-HANDLE datahandle
        else if (msg.mCmds[0].equals("SHOW-GROUP-IM"))
        {
            Bundle data = new Bundle();
            data.putLong("DATA-HANDLE", Long.parseLong(msg.mCmds[1]));
        }
        else if (msg.mCmds[0].equals("GROUP-ADD"))
        {
        }
        // DATA-HANDLE datahandle
        else if (msg.mCmds[0].equals("GROUP-SEND-SMS"))
        {
            Bundle data = new Bundle();
            data.putLong("DATA-HANDLE", Long.parseLong(msg.mCmds[1]));
        }
        // DATA-HANDLE datahandle
        else if (msg.mCmds[0].equals("GROUP-ADD-EMPLOYEE"))
        {
            Bundle data = new Bundle();
            data.putLong("DATA-HANDLE", Long.parseLong(msg.mCmds[1]));
        }
        // DATA-HANDLE datahandle,PAGE-NO pageno
        else if (msg.mCmds[0].equals("GROUP-UPDATE"))
        {
            Bundle data = new Bundle();
            data.putLong("DATA-HANDLE", Long.parseLong(msg.mCmds[1]));
            data.putLong("PAGE-NO", Long.parseLong(msg.mCmds[2]));
        }
        // DATA-HANDLE datahandle
        else if (msg.mCmds[0].equals("GROUP-EMPLOYEE"))
        {
            Bundle data = new Bundle();
            data.putLong("DATA-HANDLE", Long.parseLong(msg.mCmds[1]));
        }
        // DATA-HANDLE datahandle,NAME-TYPE nametype
        else if (msg.mCmds[0].equals("GROUP-UPDATE-ONE"))
        {
            Bundle data = new Bundle();
            data.putLong("DATA-HANDLE", Long.parseLong(msg.mCmds[1]));
            data.putInt("NAME-TYPE", Integer.parseInt(msg.mCmds[2]));
        }
        else if (msg.mCmds[0].equals("EDIT-SELF-INFOR")
                || msg.mCmds[0].equals("EDIT-SELF-INFOR-ADDRBOOK"))
        {
        }
        else if (msg.mCmds[0].equals("PAGE-MORE-SELF-INFOR"))
        {
        }
        else if (msg.mCmds[0].equals("ACTIVITY_PAGE_DIAL_SEARCH"))
        {
        }
        else if (msg.mCmds[0].equals("ACTIVITY_PAGE_CALL_RECORDS"))
        {
        }
        else if (msg.mCmds[0].equals("VOIP"))
        {
            // 将解析属性转换为可使用的参数
            Bundle param = new Bundle();
            // VOIP expects eleven entries, the command name plus indices 1 to 10, matching the
            // keys below in order.
            param.putString("number", msg.mCmds[1]);
            param.putString("name", msg.mCmds[2]);
            param.putString("department", msg.mCmds[3]);
            param.putString("portrait", msg.mCmds[4]);
            param.putString("operation", msg.mCmds[5]);
            param.putString("work_id", msg.mCmds[6]);
            param.putString("video", msg.mCmds[7]);
            param.putString("data_handle", msg.mCmds[8]);
            param.putString("path_id", msg.mCmds[9]);
            param.putString("call_type", msg.mCmds[10]);
            
            msg.mCmds[7].equals("1");
        }
        else if (msg.mCmds[0].equals("CALL_TEL_MEETING"))
        {
            // 将解析属性转换为可使用的参数
            Bundle param = new Bundle();
            // CALL_TEL_MEETING uses the same layout as VOIP without the call type, so it needs ten
            // entries.
            param.putString("number", msg.mCmds[1]);
            param.putString("name", msg.mCmds[2]);
            param.putString("department", msg.mCmds[3]);
            param.putString("portrait", msg.mCmds[4]);
            param.putString("operation", msg.mCmds[5]);
            param.putString("work_id", msg.mCmds[6]);
            param.putString("video", msg.mCmds[7]);
            param.putString("data_handle", msg.mCmds[8]);
            param.putString("path_id", msg.mCmds[9]);
        }
        else if (msg.mCmds[0].equals("PAGE-HELP"))
        {
        }
        else if (msg.mCmds[0].equals("TIMER-DIALOG"))
        {
            // 对话框类型、标题、提示信息与定时时长
            Bundle b = new Bundle();
            b.putString("DLG-TYPE", msg.mCmds[1]);
            b.putString("DLG-STRING-TITLE", msg.mCmds[2]);
            b.putString("DLG-STRING-MSG", msg.mCmds[3]);
            // The timer length is parsed as an int; a non-numeric value throws before anything
            // else happens.
            b.putInt("DLG-TIMER", Integer.parseInt(msg.mCmds[4]));
        }
        else if (msg.mCmds[0].equals("CLOSE_BULLETIN_NOTICE"))
        {
        }
        else if (msg.mCmds[0].equals("OPEN_STATE_VIEW"))
        {
        }
        else if (msg.mCmds[0].equals("ENTERPRISE_ADDRBOOK"))
        {
        }
        else if (msg.mCmds[0].equals("PRIV_ADDRBOOK"))
        {
            
        }
        else if (msg.mCmds[0].equals("SELECT_FROM_ENTERPRISE_ADDRBOOK"))
        {
        }
        else if (msg.mCmds[0].equals("SETTING_NOTICE_MSG"))
        {
        }
        else if (msg.mCmds[0].equals("SETTING_EUT_CALL"))
        {
        }
        else if (msg.mCmds[0].equals("SETTING_OFFLINE_MSG"))
        {
        }
        else if (msg.mCmds[0].equals(ActivityCommand.LOGIN_ACTIVITY))
        {
            // The login command carries a sub-command at index 1; only FOREGROUND_LOGIN is acted
            // on, with user id, password and remember-password flag at indices 2 to 4, all passed
            // on as strings.
            if (msg.mCmds[1].equals("FOREGROUND_LOGIN"))
            {
            	String uid = msg.mCmds[2];
            	String pwd = msg.mCmds[3];
            	String isRemPassword = msg.mCmds[4];
            	LogTools.i("1116",  "login coreservice, uid : " + uid);
            	
            	// LoginService only starts the attempt; success or failure comes back later as
            	// native WA_Registed or WA_RegistFailure events handled in LogintNotify.
            	LoginService.login(uid, pwd, isRemPassword);
            }
        }
        else if (msg.mCmds[0].equals(ActivityCommand.WELCOME_ACTIVITY))
        {
        
        }
        else if (msg.mCmds[0].equals(ActivityCommand.MAIN_ACTIVITY))
        {
            System.out.println("====MAIN_ACTIVITY========");
            // Unregistration first asks LoginService to unregister and then tells SDK clients
            // through bcservice, which must already exist from onStartCommand.
            if (msg.mCmds[1].equals("REQUEST_UNREGIST_APP"))
            {
                System.out.println(" MAIN_ACTIVITY unregist=====");
                LoginService.unregister();
                bcservice.sendUnregisterBC(SDKMSGCommand.SDK_BC_UNREGISTER_ACTION);
            }
        }
        // Callers only see true for SERVICE-START; all other commands, handled or not, report
        // false.
        return bRet;
    }
    
    /**
     * mServiceOn is static, so the guard holds across service instances in the same process: a
     * recreated service does not register the receiver or native observers a second time.
     */
    void onServiceStart()
    {
        if (false == mServiceOn)
        {
            onStartInit();
            // Set after onStartInit returns, so the flag only records that initialisation has been
            // run.
            mServiceOn = true;
        }
    }

    private void sendIsAutoLogin(boolean isAutoLogin)
    {
        
    }
    
    /**
     * Registers the tick receiver before subscribing to native sessions and adding the state
     * watcher.
     */
    private void onStartInit()
    {
    	init = true;
        registBroadCases();       
        InitObviser();
    }

   

    /**
     * Acts only on ACTION_TIME_TICK; intents with the other registered actions pass through
     * without effect.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK))
            {
                // time counts every tick since registration, online or not. With TIME_INTERVAL 3
                // and the system's once-a-minute tick, a retry is due at ticks 3, 6, 9 and so on,
                // so going offline at tick 4 gives the first attempt at tick 6.
                time++;
                LogTools.i(TAG, "计时广播" + time);
                // 如果当前不在线
                // 并且当前网络连接正常
                // 并且当前没有在执行伪登录操作,则进行后台重连登录
                if (!Tools.isOwnOnLine() && Tools.is_net_on(context))
                {
                    // Skips the retry while a pseudo registration is already in progress, so two
                    // background attempts are not started together.
                    if (time % TIME_INTERVAL == 0 && StateManager.get_inst().get_state() != StateManager.REG_STATE.RS_PSEUDO_REGING)
                    {
                        BackgroundRegist.get_inst(true).back_regist();
                        LogTools.i(TAG, "BackgroundRegist --- " + time);
                    }
                }
            }
        }
    };

    /**
     * The system delivers ACTION_TIME_TICK only to receivers registered in code, which is why this
     * filter is registered here rather than declared statically.
     */
    private void registBroadCases()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xinmei.EUT.action.closeapp");
        intentFilter.addAction("com.xinmei.EUT.action.clearactivity");
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Registered with the service context and never unregistered in this class, so it lives as
        // long as the process keeps the service.
        registerReceiver(serviceBroadcastReceiver, intentFilter);
    }

    /**
     * Subscribes m_obv to the native sessions whose events this class handles and adds the service
     * as a state watcher; without this step onBGNotify and on_state_chage never run.
     */
    private void InitObviser()
    {
        Efetion efetion = Efetion.get_Efetion();
        // The app session is found with a null final argument, unlike the sessions found through
        // Obvise, which pass an empty string.
        efetion.FindSession("CWorkApp:App", true, true, m_obv, null);

        Obvise("CWorkWatcher:");
        Obvise("CWorkPublish:sip"); // 发布到sip层的消息
        // After this call StateManager reports transitions to on_state_chage, including the
        // RS_UNREG transitions that drive the failure and kick handling.
        StateManager.get_inst().add_watcher(this); // 状态变化监听部分

        // 订阅公共号详细信息
        efetion.FindSession("CWorkGetPublicGroupDetail:", false, true, m_obv, null);
        // 订阅公共号资料的变化
        efetion.FindSession("CWorkGroupInfoChanged:", false, true, m_obv, null);

        Obvise("CWorkPublicList:"); // 获取公共号列表
    }
    
    /**
     * Shared helper for subscriptions that use the same flags (true, true) and an empty final
     * argument, all reporting to m_obv.
     */
    private void Obvise(String work_id)
    {
        Efetion efetion = Efetion.get_Efetion();        
        efetion.FindSession(work_id, true, true, m_obv, "");
    }
    
    /**
     * Launches are skipped and logged while mFrozenUI is true; a null bundle just starts the
     * activity without extras.
     */
    private void showActivity(Class<?> activityClass, Bundle bundle)
    {
        if (!mFrozenUI)
        {
            
            Intent intent = new Intent(CoreService.this, activityClass);
            if (null != bundle)
            {
                intent.putExtras(bundle);
            }
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CoreService.this.startActivity(intent);
        }
        else
        {
            LogTools.i(TAG, "CoreService UI被禁止");
        }
    }

    /**
     * Packs the command under FUNC and its arguments under PARAMS and sends them on the shared
     * BC_CHINAMOBILE_UC_CMD action; receivers pick the command from FUNC.
     */
    private void broadcast(String cmd, String[] arg)
    {
        Bundle bData = new Bundle();
        bData.putString("FUNC", cmd);
        bData.putStringArray("PARAMS", arg);

        LogTools.i(TAG, "broadcast:cmd=" + cmd);
        EUCAppContext.getInstance().getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, bData);
    }
    
    /**
     * Same FUNC/PARAMS bundle as the overload above, but sent on the caller's filter action so
     * only receivers of that action see it.
     */
    private void broadcast(String FileterAction, String cmd, String[] arg)
    {
        Bundle bData = new Bundle();
        bData.putString("FUNC", cmd);
        bData.putStringArray("PARAMS", arg);

        LogTools.i(TAG, "broadcast:cmd=" + cmd);
        EUCAppContext.getInstance().getBroadcast().sendBroadcast(FileterAction, 1, bData);
    }
    
    /**
     * Called by StateManager for each transition after InitObviser has registered the watcher; it
     * reacts only to RS_UNREG and RS_PSEUDO_REG, while every transition is forwarded to the UI.
     */
    @Override
    public void on_state_chage(StateManager.REG_STATE oldState, StateManager.REG_STATE curState)
    {
        LogTools.i(TAG, "oldState =" + oldState + "||  curState=" + curState);
        switch (curState)
        {
            // 注销成功
            case RS_UNREG:
                LogTools.i("on_state_chage()", "onstatchange RS_UNREG is runing: false");
                // Moving from RS_REGING straight to RS_UNREG means a foreground login attempt
                // failed, so the reason from LoginService is shown as FOREGROUND_LOGIN_FAIL and
                // the app is closed.
                if (oldState == StateManager.REG_STATE.RS_REGING)
                {
                    LogTools.i(TAG, LoginService.getErrorReason(this));
                    broadcast("FOREGROUND_LOGIN_FAIL", new String[]
                    { "提示", LoginService.getErrorReason(this) });
                    Tools.CloseApp();
                }
                else
                {
                    if (oldState == StateManager.REG_STATE.RS_UNREGING)
                    {
                    }
                }
                
                // iskick is set true by the SHOW_KICK_MSG notification right before it moves the
                // state to RS_UNREG, so this branch runs for a kick; resetting it first keeps a
                // later ordinary unregister from being treated as a kick.
                if (iskick)
                {
                    iskick = false;
                    LogTools.i(TAG, "loginaccount is kick");
                    // 踢出关闭程序
                    Tools.closeAllMainActivity(this); // 清除所有界面
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    LoginApi.logout();
                    Tools.CloseApp();
                    
                    
                    // Sent after the app has been closed, telling remaining listeners that the
                    // account was kicked off.
                    broadcast("CMD_KICK_OFF", new String[]
                    { "UNREGIST_APP" });
                }
                break;
            // 系统状态：伪登录
            case RS_PSEUDO_REG:
                // Entering pseudo registration from the undefined state asks StateManager to send
                // a reconnect message; entering it from any other state does nothing here.
                if (oldState == StateManager.REG_STATE.RS_UNDEF)
                {// 从未定义状态进入伪登录，发送重连消息
                    StateManager.get_inst().sendReconnectMsg();
                }
            default:
            break;
        }
        // Runs for every transition, handled or not, sending the old and new state names as their
        // toString text, for example RS_REGING then RS_UNREG.
        broadcast("STATE-CHANGED", new String[]
        { oldState.toString(), curState.toString() });
    }
    
    /**
     * Turns one native notification into an Object array whose first element is the event name and
     * hands it to each handler in turn. The checks are independent rather than one chain, so a
     * single event can be handled several times: BC_PrivInfor_Downloaded marks full registration
     * in LogintNotify and is logged again further down.
     */
    private void onBGNotify(int nType, String strMsg)
    {
        LogTools.i(TAG, TAG + strMsg);
        Efetion efetion = Efetion.get_Efetion();
        // Every branch below casts params[0] to String, so a decoded array must be non-empty and
        // start with a string.
        Object[] params =  efetion.DecodeCmdLine(strMsg);
        
        // Builds a readable dump such as "params[0] = X ; params[1] = Y ; " purely for the log
        // line below.
        String jniNotifyStr = "";
        for (int i=0;i<params.length;i++)
        {
        	jniNotifyStr +=  "params["+i+"] = "+params[i] +" ; ";
        }
        LogTools.i(TAG, "JNI层往抛的消息："+ jniNotifyStr );
        // 注册响应通知
        LogintNotify(params);
        // 其他界面请求通知
        onActivResultNotify(params);
        // An incoming call arrives as BC_ShowersOper_EnsureOpen with page id CALL:: at index 2,
        // the work id at 4, the caller number at 5, the data id at 6 and the video flag at 7.
        if (((String)params[0]).equals("BC_ShowersOper_EnsureOpen"))
        {
            LogTools.d("VoipCallNotice", (String) params[2]);
            if (((String) params[2]).equals("CALL::"))
            {
            	String workId = (String) params[4];
            	String video = null;
            	// The video flag is read only when the array has more than seven elements; shorter
            	// arrays leave video null.
            	if(params.length > 7){
            		video = (String) params[7];
            	}
            
            	LogTools.d(TAG, "workId=" + workId);
            	LogTools.d(TAG, "vedio=" + video);
                OnPageEnsureOpenOfPrivate((String) params[2], (String) params[6], workId,//voip id
                        video, params);
            }
        }
        
        // 系统通知
        if (((String)params[0]).compareTo("SysBC_Come") == 0)
        {
            // The log line reads indices 1 to 5, so system notices must carry at least six
            // elements.
            LogTools.i(TAG, "SysBC_Come():params[1]=" + params[1] + " ||params[2]="
                    + params[2] + " ||params[3]=" + params[3] + " ||params[4]="
                    + params[4] + " ||params[5]=" + params[5]);
            String[] sarray = Tools.objToStr(params);
            // Uses the static Tools helper, which takes the action and the command name
            // separately, rather than this class's own broadcast methods.
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "CMD_SYS_NOTIFY", sarray);
        }
        // 电话会议成功
        if (((String)params[0]).compareTo("wbpc_TelephoneConference_Suc") == 0)
        {
        }
        // 电话会议失败
        if (((String) params[0]).compareTo("wbpc_TelephoneConference_Failed") == 0)
        {
        }

        // 日历会议通知
        if (((String)params[0]).compareTo("CalendarConference_Succ") == 0)
        {
            if (StateManager.get_inst().get_state() != StateManager.REG_STATE.RS_PUBLISHED
                    || StateManager.get_inst().get_state() != StateManager.REG_STATE.RS_PUBLISHED)
            {
            }
        }

        if (((String)params[0]).compareTo("AVM_EVENT_INVITED") == 0)
        {
        }
        // 创建群组
        if (((String)params[0]).compareTo("DISCUSS_GROUP_Created") == 0)
        {
            if (StateManager.get_inst().get_state() == StateManager.REG_STATE.RS_PUBLISHED
                    || StateManager.get_inst().get_state() == StateManager.REG_STATE.RS_PUBLISHED)
            {
            }
        }
        // 企业变化
        if (((String)params[0]).compareTo("Enterprise_Join_Success") == 0
                || ((String)params[0]).compareTo("Enterprise_Changed") == 0
                || ((String)params[0]).compareTo("Enterprise_Exit_Success") == 0
                || ((String)params[0]).compareTo("Enterprise_Invite") == 0)
        {
        }
        // 通话记录表变化
        if (((String)params[0]).compareTo("db_table_changed") == 0
                && ((String)params[2]).compareTo("v_call_log") == 0)
        {
        	// The && short-circuits, so params[2] is read only for db_table_changed events, and
        	// only changes to the v_call_log table produce a new-call broadcast.
        	broadcast(MessageCommand.CMD_NEW_CALL, Tools.objToStr(params));
        }
        
        // 获取公共号详细信息成功
        if (((String)params[0]).compareTo("GetPublicGroupDetail_Info_Success") == 0)
        {
            LogTools.i("测试通知", "获取到添加成员的通知");
        }
        if (((String)params[0]).compareTo("UserRemoveFromGroup") == 0)
        {
        }
        
        if (((String)params[0]).compareTo("SS_QueryPersonSuccess") == 0) // 查询人员成功
        {
        }
        // 会话
        onSessions(params);
        // Unlike the checks above, these four events form one chain, so at most one of them runs
        // per notification.
        if (((String)params[0]).compareTo("BC_PrivInfor_Downloaded_Fail") == 0)
        {
            String[] loginParams =
            { "DOWNLOAD_PIM_FAIL" };
            // A failed private-info download is reported with the command name repeated as its
            // only parameter.
            broadcast("DOWNLOAD_PIM_FAIL",loginParams);
        }
        else if (((String)params[0]).compareTo("BC_PrivInfor_Downloaded") == 0)
        {
        	LogTools.i(TAG, "BC_PrivInfor_Downloaded");
        }
        else if (((String)params[0]).compareTo("MM_SendSMSSuccess") == 0)//发送成功
        {
        	LogTools.i(TAG, "MM_SendSMSSuccess");
        	// A sent-SMS success and a received page message, below, share the CMD_PL_SMS_NOTIFY
        	// command, so receivers have to look at the parameters to tell them apart.
        	broadcast("CMD_PL_SMS_NOTIFY",Tools.objToStr(params));
        }
        else if (((String)params[0]).compareTo("AVUI_CALL_RECORDED") == 0)//通话记录
        {
        	LogTools.i(TAG, "AVUI_CALL_RECORDED");
        	// Call-record events go out as CMD_VOIP_NOTIFY with every decoded field converted to
        	// strings.
        	broadcast("CMD_VOIP_NOTIFY",Tools.objToStr(params));
        	
        	
        }
        else if (((String)params[0]).compareTo("WP_PageMMessageRecv") == 0)//接收消息
        {
        	LogTools.i(TAG, "WP_PageMMessageRecv");
        	broadcast("CMD_PL_SMS_NOTIFY",Tools.objToStr(params));
        	
        	
        }
        // Group handling runs last and sees every notification, whatever the earlier handlers did
        // with it.
        notifyGroup(params);
    }
    
    // voip 消息转发
    private void onVoip(Object[] params)
    {
        // Only String entries are copied; any non-string entry stays null at its index, so
        // positions match the decoded array.
        String[] paramStr = new String[params.length];
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] instanceof String)
            {
                paramStr[i] = (String) params[i];
            }
        }
        // Each known call event is re-sent on BC_VOIP_RECORDED with the event name as FUNC and all
        // string fields as PARAMS; unknown names are dropped.
        if (((String)params[0]).compareTo("AVUI_INVITE") == 0)
        {
            Log.i("VOIP", "AVUI_INVITE");
            broadcast("BC_VOIP_RECORDED", "AVUI_INVITE", paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_CALL_TALKING") == 0)
        {
            Log.i("VOIP", "AVUI_CALL_TALKING");
            broadcast("BC_VOIP_RECORDED", "AVUI_CALL_TALKING",paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_CALL_RINGING") == 0)
        {
            Log.i("VOIP", "AVUI_CALL_RINGING");
            broadcast("BC_VOIP_RECORDED","AVUI_CALL_RINGING",paramStr);
        }
        else if (((String)params[0]).compareTo("work_id_changed") == 0)
        {
            Log.i("VOIP", "work_id_changed");
            broadcast("BC_VOIP_RECORDED","work_id_changed",paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_ACCEPT_FAILED") == 0)
        {
            Log.i("VOIP", "AVUI_ACCEPT_FAILED");
            
            String[] loginParams =new String[1];
            loginParams[0] = (String) params[2];
            broadcast("BC_VOIP_RECORDED","AVUI_ACCEPT_FAILED",paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_CALL_CANCELED") == 0)
        {
            Log.i("VOIP", "AVUI_CALL_CANCELED");
            broadcast("BC_VOIP_RECORDED","AVUI_CALL_CANCELED",paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_INVITE_NOANSWER") == 0)
        {
            Log.i("VOIP", "AVUI_INVITE_NOANSWER");
            broadcast("BC_VOIP_RECORDED","AVUI_INVITE_NOANSWER",paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_INVITE_FAILED") == 0)
        {
            Log.i("VOIP", "AVUI_INVITE_FAILED");
            broadcast("BC_VOIP_RECORDED","AVUI_INVITE_FAILED",paramStr);
        }
        else if (((String)params[0]).compareTo("AVUI_CALL_CLOSED") == 0)
        {
            Log.i("VOIP", "AVUI_CALL_CLOSED");
            broadcast("BC_VOIP_RECORDED","AVUI_CALL_CLOSED",paramStr);
        }
        else if (((String)params[0]).compareTo("open_audio") == 0)
        {
            Log.i("VOIP", "open_audio");
            broadcast("BC_VOIP_RECORDED","open_audio",paramStr);
        }
    }
    
    /**
     * Handles WA_Registed: marks success, records the account and server, prepares the media
     * layer, then tells SDK clients which kind of login succeeded.
     */
    private void onWARegisted(Object[] params)
    {
    	System.out.println("========================");
        // Must run before the state checks at the end of this method, because those checks read
        // the state after this success call.
        StateManager.get_inst().on_reg_suc();
        Efetion efetion = Efetion.get_Efetion();

        // The same profile entry is read twice so that both GloabData and StateManager hold the
        // last registered id.
        GloabData.LastLoginAccount = efetion.ReadProfile(
        2, "last_reg_id", "id", "");

        // 记录当前账号与服务器地址
        StateManager.get_inst().currentId = efetion.ReadProfile(
        2, "last_reg_id", "id", "");

        // The server read from the app config is kept in StateManager and also written back into
        // the native profile.
        StateManager.get_inst().currentNetIp = ConfigTools
                .readGdServer(this);
        efetion.WriteProfile(2, "gd", "server",
        StateManager.get_inst().currentNetIp);
        
        //MediaX
        initMediax();
        // The login kind is taken from the state: RS_PSEUDO_REG_SUC means a background login and
        // RS_REG_SUC a foreground one; any other state sends no SDK login broadcast.
        if(StateManager.get_inst().get_state() == StateManager.REG_STATE.RS_PSEUDO_REG_SUC)
        {
        	bcservice.sendLoginBC(SDKMSGCommand.SDK_BC_LOGIN_ACTION, "BACKROUND_LOGIN_SUCCESS", new String[0]);
        }
        if(StateManager.get_inst().get_state() == StateManager.REG_STATE.RS_REG_SUC){
        	bcservice.sendLoginBC(SDKMSGCommand.SDK_BC_LOGIN_ACTION, "FOREGROUND_LOGIN_SUCCESS", new String[0]);
        }    
    }
    
    /**
     * The application-level media initialisation runs once per service instance, guarded by
     * isInitMediaX, while the SIP base info is fetched and pushed to the SDK on every successful
     * registration.
     */
    private void initMediax() {
    	LogTools.i("mediax", "on regist success...init Mediax");
    	
		if (isInitMediaX == false) {
			// Casts the application context, so the app's manifest must declare EUCApplication as
			// its application class or this throws ClassCastException.
			EUCApplication eucApplication = (EUCApplication) getApplicationContext();
			eucApplication.initMediax();
			isInitMediaX = true;
		}

		Efetion efetion = Efetion.get_Efetion();
		String loginInfo = efetion.MediaXConfSipStackSet("GetLoginBaseInfo");
		// TextUtils.isEmpty is true for both null and an empty string, so either result skips the
		// SDK login and the final Init step.
		if (TextUtils.isEmpty(loginInfo) == true) {
			return;
		}

		
		// The decoded info holds the URI, password, local IP, local port, SBC IP, SBC port, route
		// and realm at indices 2 to 9, so it must have at least ten elements.
		Object[] objs = efetion.DecodeCmdLine(loginInfo);
		LogTools.printArray("mediax", objs, "loginInfo", "");

		String passociatedURI = (String) objs[2];
		String passWord = (String) objs[3];
		String localIP = (String) objs[4];
		// Both ports arrive as text and are parsed with Integer.parseInt; a non-numeric port
		// throws and stops the SDK setup.
		int iLocalPort = Integer.parseInt((String) objs[5]);
		String SBCIP = (String) objs[6];
		int iSBCPort = Integer.parseInt((String) objs[7]);
		String route = (String) objs[8];
		String realm = (String) objs[9];

		Log.i("mediax", "has get login base info " + "..passociatedURI : "
				+ passociatedURI + "...localIP : "
				+ localIP + "...iLocalPort : " + iLocalPort + "...SBCIP : "
				+ SBCIP + "...iSBCPort : " + iSBCPort + "...route : " + route
				+ "...realm : " + realm);

		LoginApi.QSip_SetBaseInfo(passociatedURI, passWord, localIP, iLocalPort,
				SBCIP, iSBCPort, route, realm);

		UserInfo userInfo = new UserInfo();
		userInfo.username = passociatedURI;
		userInfo.password = passWord;
		GloabData.currentSipId = passociatedURI;
		// authname drops the first five characters only when the URI is longer than six, for
		// example "abcdefghij" gives "fghij"; shorter URIs leave authname unset on UserInfo.
		if (passociatedURI.length() > 6) {
			userInfo.authname = passociatedURI.substring(5);
		}

		LoginCfg loginCfg = new LoginCfg();
		// The SDK login uses a default LoginCfg with the URI as user name and the decoded
		// password.
		LoginApi.login(userInfo, loginCfg);

		Log.i("mediax", "already init the info to hua wei sdk " + "..username : "
				+ passociatedURI + "...authname: "
				+ userInfo.authname);

		// The native media stack is told to Init only after the base info and SDK login above have
		// been set.
		efetion.MediaXConfSipStackSet("Init");
		Log.i("mediax", "already init mediax to c++ ..");
	
	}
    
    
    private void onSessions(Object[] data)
    {
        Tools.objToStr(data);
        if (((String)data[0]).compareTo("WP_PageMessageRecv") == 0)
        {
            if (((String)data[5]).compareTo("IM") == 0)
            {
            }
        }
    }

    /**
     * Writes first-run defaults: when the sys_parameter_2012 marker is missing, empty or off,
     * voice, shake, push-message and meeting-receive settings are all switched on.
     */
    private void setSysParameters()
    {
        String sys_parameter = Efetion.get_Efetion().ReadProfile(
                MessangerTokens.type,
                "",
                "sys_parameter_2012",
                MessangerTokens.value_off);
        // ReadProfile is given value_off as its default, so a profile without the marker takes
        // this branch as well as an explicit off value.
        if (sys_parameter == null || sys_parameter.equals("") || sys_parameter.equals(MessangerTokens.value_off))
        {
            Efetion.get_Efetion().WriteProfile(
                    MessangerTokens.type,
                    "", MessangerTokens.key_voice, MessangerTokens.value_on);
            Efetion.get_Efetion().WriteProfile(
                    MessangerTokens.type,
                    "", MessangerTokens.key_shake, MessangerTokens.value_on);
            Efetion.get_Efetion().WriteProfile(
                    MessangerTokens.type,
                    "", MessangerTokens.key_pushmsg, MessangerTokens.value_on);
            Efetion.get_Efetion().WriteProfile(
                    MessangerTokens.type,
                    "", MessangerTokens.key_reciveMetting, MessangerTokens.value_on);
            // The marker is written last, so an interruption before this line makes the defaults
            // be written again next time.
            Efetion.get_Efetion().WriteProfile(
                    MessangerTokens.type,
                    "", "sys_parameter_2012", MessangerTokens.value_on);
        }
    }
    
    /**
     * Maps the three password-reset completion events to their own commands, passing every decoded
     * field as string parameters.
     */
    private void onActivResultNotify(Object[] paLogin)
    {
        if (((String)paLogin[0]).equals("ResetPwdGetCodeDone"))
        {
            broadcast(MessageCommand.CMD_GETCODE_DONE,Tools.objToStr(paLogin));
            LogTools.d(TAG, "ResetPwdGetCodeDone is finish and sendbroadcast");
        }
        else if (((String)paLogin[0]).equals("ResetPwdCheckCodeDone"))
        {
            broadcast(MessageCommand.CMD_CHECKCODE_DONE,Tools.objToStr(paLogin));
            LogTools.d(TAG, "ResetPwdCheckCodeDone is finish and sendbroadcast");
        }
        else if (((String)paLogin[0]).equals("ResetPwdSetNewDone"))
        {
            broadcast(MessageCommand.CMD_RESETPSW_DONE,Tools.objToStr(paLogin));
            LogTools.d(TAG, "ResetPwdSetNewDone is finish and sendbroadcast");
        }
    }
    
    // 单人聊天
    private void on2IM(long h)
    {
        Bundle data = new Bundle();
        Efetion efetion = Efetion.get_Efetion();
        // Looks up the contact's id property from the native data handle given in the SEND-IM
        // command.
        String node_id = efetion.GetDataProp(h, (short) DataProp.DM_ID);
        data.putString("session_des_sip_ID", node_id);
    }
    
    private void on2IM(String own_name, String dst_name, String dst_id)
    {
        Bundle data = new Bundle();
        data.putString("OWN-NAME", own_name);
        data.putString("DST-NAME", dst_name);
        data.putString("DST-ID", dst_id);
    }

    // 多人聊天
    private void onMultiIM(String page_id)
    {
        Bundle data = new Bundle();
        data.putString("PAGE-ID", page_id);
    }

    // 企业同事信息
    private void onEmplyeeDetail(long h, boolean bShowDetail)
    {

    }

    // 所有者个人信息
    private void onOwnerDetail()
    {

    }

    // 联系人详情跳转
    private void onPrivDetail(String cntId, String destId)
    {

    }
    
    // 分组界面跳转
    private void onEnterpriseGroupDetail(long h, int nType)
    {

    }

    /**
     * Asks the UI to show an information dialog by broadcasting the title and message as
     * SHOW-INFORM-DLG on the shared command action.
     */
    public void show_message_dlg(String title, String b_msg)
    {
        broadcast("SHOW-INFORM-DLG",new String[]{title,b_msg});
    }
    
    /**
     * Only the CALL:: page id is handled; the caller number is taken from pa[5] and the text video
     * flag is turned into a boolean.
     */
    private void OnPageEnsureOpenOfPrivate(String strPageId, String strDataId,
            String strWorkId, String video, Object[] pa)
    {
        if (strPageId.equals("CALL::"))
        {
            String from_num = (String) pa[5]; // 对于个人操作来说，call中的第 5
                                              // 个字段存在呼入电话号码
            LogTools.i("VOIP..", "strPageId:" + strPageId + "|strDataId:" + strDataId + "|strWorkId:" + strWorkId + "|video:" + video);
            for(int i=0;i<pa.length;i++) {
            	LogTools.i("VOIP..", "arr["+i+"]=" + pa[i].toString());
            }
            // Integer.parseInt makes "0" false and any other integer, such as "1", true; text that
            // is not an integer throws NumberFormatException.
            LogTools.d(TAG, "Integer.parseInt(video) != 0 =" + ((Integer.parseInt(video) != 0)));
            on_voip_call(strWorkId, strDataId, from_num,
                    (Integer.parseInt(video) != 0) ? true : false);

        }
    }
    
    /**
     * Normalises the caller's SIP id, looks up display data, derives a number when the caller is
     * unknown, and reports an incoming call to SDK clients through bcservice.
     */
    void on_voip_call(String work_id, String sip_id, String from_num, boolean video)
    {
        Efetion efetion = Efetion.get_Efetion();
        
        // Calls that Tools.should_accept_voip rejects for this work id and video flag end here,
        // with no SDK broadcast.
        if (!Tools.should_accept_voip(work_id, video))
        {
            Log.e("CoreService", "on_voip_call() *** voip refused due cs");
            return;
        }

        // An id without "_e" that has "@" past position 0 is cut at "@" and rebuilt with "_e" and
        // the fixed domain, so "u123@x" becomes "u123_e@" plus that domain; an id with "@" at
        // position 0 or without "@" stays unchanged.
        if (sip_id.contains("_e") == false)
        {
            int index = sip_id.indexOf("@");
            if (index > 0)
            {
                sip_id = sip_id.substring(0, index);
                sip_id += "_e@ims.ge.chinamobile.com";
            }
        }
        else
        {
            // An id that already contains "_e" just gets "@" and the domain appended to whatever
            // it holds.
            sip_id += "@ims.ge.chinamobile.com";
        }
        
        String name = "";
        String department = "";
        String portrait = "";
        // 从联系人角度出发拿数据handle
        long h = Tools.getHandleBySipId(sip_id);
        if (h != 0)
        {
            // 显示名字
            name = efetion.GetDataProp(h, (short) DataProp.DM_NAME);
            String duty = efetion.GetDataProp(h, (short) DataProp.DM_TITLE);
            if (!TextUtils.isEmpty(duty)) {
            // The title is appended after a leading space, so department becomes " title" rather
            // than the bare title.
            department += " " + duty;
            }
        }
        else
        {
            int index = sip_id.indexOf("_e");
            if (index > 0)
            {
                // Takes the text from index 3 up to "_e" as the number, so "xyz5551234_e@..."
                // gives "5551234", and prefixes "0" when Tools.isMobileNO rejects it as a mobile
                // number.
                from_num = sip_id.substring(3, index);
                if (Tools.isMobileNO(from_num) == false)
                {
                    from_num = "0" + from_num;
                }
            }
        }
        
        // 将解析属性转换为可使用的参数
           Bundle param = new Bundle();
           param.putString("sipId", sip_id);
           param.putString("number", from_num);
           param.putString("name", name);
           param.putString("department", department);
           param.putString("portrait", portrait);
           // Incoming calls are always marked with operation "bind" and no portrait.
           param.putString("operation", "bind");
           param.putString("work_id", work_id);
           // The boolean video flag goes back to text, "1" for video and "0" for voice, matching
           // the flag parsed in OnPageEnsureOpenOfPrivate.
           String va = video == false?"0":"1";
           param.putString("video", va);
           LogTools.d(TAG, "on_voip_call:work_id:" + work_id);
           LogTools.d(TAG, "on_voip_call:video:" + va);
           
           // Sent as the called-and-receiving VoIP state on the SDK action; bcservice must exist,
           // so the service needs a prior onStartCommand.
           bcservice.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_CALLED_RECEIVING, param);
       
    }
    
    /**
     * Same as showActivity except that the bundle is always added to the intent, with no null
     * check.
     */
    public void showVoip(Class<?> activityClass, Bundle bundle)
    {
        if (!mFrozenUI)
        {
            
            Intent intent = new Intent(CoreService.this, activityClass);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CoreService.this.startActivity(intent);
        }
        else
        {
            LogTools.i(TAG, "CoreService UI被禁止");
        }
    }
    
    /**
     * Same behaviour as showVoip, kept as a separate entry point.
     */
    public void showVoipTwo(Class<?> activityClass, Bundle bundle)
    {
        if (!mFrozenUI)
        {
            
            Intent intent = new Intent(CoreService.this, activityClass);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CoreService.this.startActivity(intent);
        }
        else
        {
            LogTools.i(TAG, "CoreService UI被禁止");
        }
    }
    
    private void notifyNoticeUpdate()
    {

    }
    
    private void notifyMsgUpdate()
    {

    }
    
    private void updateServiceDB()
    {
        
    }
    
    private void removeStateObser()
    {

    }
    
    private void createDialog(String title, String msg, String button1,
            String button2, String act_type)
    {

    }

    // 消息，判断是否有新版本
    private void checkVersionMsg()
    {// 延迟DELAYED_TIME_LONG再去检测
        // DELAYED_TIME_LONG is 5, so the version-check message is delivered 5 × 1000 = 5000 ms
        // after posting, on the handler's thread.
        Message msg = new Message();
        msg.what = CHECK_VERSION_MSG;
        handler.sendMessageDelayed(msg, DELAYED_TIME_LONG * 1000);
    }

    // 公共分组的一些通知
    private void notifyGroup(Object[] pa)
    {
        // 创建成功
        if (((String)pa[0]).compareTo("PUBLIC_GROUP_Created") == 0)
        {
            // A successful creation and a failed one with a non-empty pa[2] share the
            // GROUP_CREATE_NEW command, so receivers tell them apart from the parameters.
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD", 
                    "GROUP_CREATE_NEW", Tools.objToStr(pa));
        }
        // 创建失败
        else if (((String)pa[0]).compareTo("CREATE_PUBLIC_GROUP_FAILED") == 0)
        {
            // Calls toString on pa[2], so the failure event must carry a non-null third element.
            if (!TextUtils.isEmpty(pa[2].toString()))
            {
                Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                        "GROUP_CREATE_NEW", Tools.objToStr(pa));
            }
        }
        // 删除组
        else if (((String)pa[0]).compareTo("PUBLIC_GROUP_Deleted") == 0)
        {
            // Deletion is forwarded only when pa[4] is non-empty, and it goes out on both the
            // command action and the sessions action so both kinds of listener can update.
            if (!TextUtils.isEmpty(pa[4].toString()))
            {
            	LogTools.i(TAG, "PUBLIC_GROUP_Deleted");
            	LogTools.printArray(TAG, pa, "", "PUBLIC_GROUP_Deleted==");
                Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                        "GROUP_DELETE_OLD", Tools.objToStr(pa));
                Tools.broadcast("BC_SESSIONS_RECORDED",
                        "GROUP_DELETE_OLD", Tools.objToStr(pa));
            }
        }
        // 添加成员失败
        else if (((String)pa[0]).compareTo("INVITE_TO_JOIN_GROUP_FAILED ") == 0)
        {
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_INVITE_SOMEONE_FAIL", Tools.objToStr(pa));
        }
        // 添加成员成功
        else if (((String)pa[0]).compareTo("AddedNewBuddy") == 0)
        {
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_JOIN_MEMBER_SUCCESS", Tools.objToStr(pa));
        }
        // 修改公告
        else if (((String)pa[0]).compareTo("GroupBulletinModifySuccessed") == 0)
        {
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_MODIFY_NOTICE", Tools.objToStr(pa));
        }
        // 修改群名
        else if (((String)pa[0]).compareTo("DisplayNameChanged") == 0)
        {
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_MODIFY_NAME", Tools.objToStr(pa));
        }
        // 修改群失败
        else if (((String)pa[0]).compareTo("MODIFY_GROUP_FAILED") == 0)
        {
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_MODIFY_FAIL", Tools.objToStr(pa));
        }
        // 获取群列表
        else if (((String)pa[0]).compareTo("PU_ListDownloaded") == 0)
        {
        	LogTools.i(TAG, "PU_ListDownloaded");
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_GET_LIST", Tools.objToStr(pa));
        }
        // 被邀请加入组
        else if (((String)pa[0]).compareTo("RECV_GROUP_INVITE") == 0)
        {
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_INVITEED_JOIN", Tools.objToStr(pa));
        }
        // 退出群
        else if (((String)pa[0]).compareTo("PUBLIC_GROUP_Quited") == 0)
        {
        	LogTools.printArray(TAG, pa, "", "PUBLIC_GROUP_Quited==");
            // Quitting a group is also sent on both actions, like deletion, so the session list
            // drops the group too.
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_QUIT", Tools.objToStr(pa));
            Tools.broadcast("BC_SESSIONS_RECORDED",
            		"GROUP_QUIT", Tools.objToStr(pa));

        }
        // 删除人
        else if (((String)pa[0]).compareTo("PUBLIC_BUDDY_Deleted") == 0)
        {
            LogTools.printArray(TAG, pa, "", "PUBLIC_BUDDY_Deleted==");
            // A removed member is reported on both actions as GROUP_REMOVE with all fields as
            // strings.
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_REMOVE", Tools.objToStr(pa));
            Tools.broadcast("BC_SESSIONS_RECORDED",
            		"GROUP_REMOVE", Tools.objToStr(pa));

        }
        else if (((String)pa[0]).compareTo("Admin_State_Changed") == 0)
        {
            LogTools.printArray(TAG, pa, "", "Admin_State_Changed==");
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
                    "GROUP_SET_OR_CANCEL_MANAGER", Tools.objToStr(pa));
        }
    }
    

    /**
     * Turns native registration events into StateManager transitions and login broadcasts; only
     * one branch runs per event, and its transitions are what on_state_chage later reacts to.
     */
    private void LogintNotify(Object[] paLogin)
    {
        if (((String)paLogin[0]).compareTo("WA_Registing") == 0)
        {
        }
        else if (((String)paLogin[0]).compareTo("WB_GDLogined") == 0)
        {
        	String str = (String)paLogin[2];
        }
        else if (((String)paLogin[0]).compareTo("WA_Registed") == 0)
        {
            onWARegisted(paLogin);
        }
        else if (((String)paLogin[0]).equals("WA_AppClosing"))
        {
            // An app-closing event moves the state to RS_UNREGING, and the following unregister
            // success moves it on to RS_UNREG.
            StateManager.get_inst().set_state(StateManager.REG_STATE.RS_UNREGING);
        }
        else if (((String)paLogin[0]).equals("WA_UnregistSuccess"))
        {
            StateManager.get_inst().set_state(StateManager.REG_STATE.RS_UNREG);
            // After the state change, SDK clients are told through bcservice that the app is
            // unregistered.
            bcservice.sendLoginBC(SDKMSGCommand.SDK_BC_LOGIN_ACTION, "UNREGIST_APP", new String[0]);
        }
        else if (((String)paLogin[0]).equals("WA_RegistFailure"))
        {
        	// The failure reason is read before on_registed_failed changes the state, and is sent
        	// to the UI with the command; the SDK broadcast carries no parameters.
        	String failReason = LoginService.getErrorReason(this);
        	LogTools.i("1116", "loginfail , failReason : " + failReason);
            StateManager.get_inst().on_registed_failed();
            String[] loginParams =
            { "CMD_REG_FAIL", failReason };
            broadcast("CMD_REG_FAIL", loginParams);
            
            bcservice.sendLoginBC(SDKMSGCommand.SDK_BC_LOGIN_ACTION, "CMD_REG_FAIL", new String[0]); 
        }
        else if (((String)paLogin[0]).equals("WP_Published"))
        {
        }
        else if (((String)paLogin[0]).equals("WP_PublishFailed"))
        {
            StateManager.get_inst().on_publish_failed();
        }
        else if (((String)paLogin[0]).equals("SIP_REGIST_BROKEN"))
        {
            StateManager.get_inst().on_registed_broken();
        }
        // 登录成功，full register
        else if (((String)paLogin[0]).compareTo("BC_PrivInfor_Downloaded") == 0)
        {
            // A successful private-info download marks the login as a full registration in
            // StateManager.
            StateManager.get_inst().setFullRegisted(true);
        }
        else if (((String)paLogin[0]).equals("SHOW_KICK_MSG"))
        {
            // 登录账号被踢
            iskick = true;
            // The state moves to RS_UNREG only after iskick is set, so on_state_chage sees the
            // kick flag and closes the app.
            StateManager.get_inst().set_state(StateManager.REG_STATE.RS_UNREG);
        }
        
    }

}
