/*
 * Bridges Java to the native efetion library: the static initializer loads it, and the class
 * exposes native calls for profile storage, command lines, sessions, directory data and pinyin
 * search. It also provides Java methods for notifications, HTTP(S) requests, asset reads and a
 * call session. init_Efetion builds one global instance on a thread with a Looper, records that
 * thread, and writes the starting configuration through WriteProfile. NotifyHelper delivers
 * notifications on that thread; callers on other threads block on a semaphore until the handler
 * has run. uninit_Efetion drops the global instance and its HTTP helpers.
 */
package dalrevo.ndk_interface;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvalin.cmccuc.tools.ConfigTools;
import com.obvalin.cmccuc.tools.HttpsTools;
import com.obvalin.cmccuc.tools.Tools;
import com.huawei.rcs.call.CallSession;

import java.io.InputStream;
import java.util.concurrent.Semaphore;

public class Efetion {
	static {
		// Runs once when the class loads; if the library cannot be loaded, class initialization
		// fails and none of the native methods can be called.
		System.loadLibrary("efetion");
	}
	
	
	private static final String TAG = "Efetion";		
	/**
	 * Single global instance, replaced on each init_Efetion call and null before the first call or
	 * after uninit_Efetion.
	 */
	protected static Efetion g_efetion;
	protected Context m_owner; 
	HttpsTools mHttps;
	HttpsTools mHttp;
	
	private CallSession callSession;
	
	protected long m_async_handler_thread_id;
	protected Semaphore m_async_sema;
	/**
	 * new Handler() binds to the Looper of the thread that constructs Efetion, which is the thread
	 * calling init_Efetion. init_efetion records that same thread's id, so the thread test in
	 * NotifyHelper matches the handler's thread.
	 */
	protected Handler m_async_handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// The cast assumes every message is an AsyncMessageToUI; the only messages this class
			// posts come from NotifyHelper.
			AsyncMessageToUI am = (AsyncMessageToUI)message.obj;
			if ( am.m_obv != null )
				am.m_obv.OnNotify( am.m_nType, am.m_cmd );
			else
				OnEfetionNotify( am.m_cmd );
			
			// Releases the permit that the posting thread waits for in NotifyHelper. Because it
			// runs after the notify call, the sender stays blocked until delivery has finished.
			m_async_sema.release();
		}
	};
	
	protected void init_efetion(Context act)
	{
		m_async_handler_thread_id = Thread.currentThread().getId();
		m_async_sema = new Semaphore(1);
		// After the drain there are zero permits, so the first acquire in NotifyHelper blocks
		// until the handler releases one; each delivered message adds exactly one permit.
		m_async_sema.drainPermits();
		// The thread id and semaphore are set before native init and the profile writes, so
		// NotifyHelper is ready if a notification arrives during those steps.
		InitEfetion(null);
		InitConfigure(act);
	}
	
	/**
	 * Carries one cross-thread notification from NotifyHelper to the handler; a null m_obv sends
	 * it to OnEfetionNotify instead.
	 */
	protected class AsyncMessageToUI
	{			
		public String m_cmd;
		public IObviser m_obv;
		public int m_nType;		
	}

	/**
	 * Writes fixed settings into profile file 1, and proxy settings into file 5 with ProxyUse set
	 * to "0". Only the gd server value is read from stored configuration, through ConfigTools.
	 */
	void InitConfigure(Context act)
	{				
		
		String strValue = "1";
		WriteProfile( 1, "gd", "use", strValue);	
		WriteProfile( 1, "im", "multi_send_uri", "msgas");	
		WriteProfile( 1, "im", "large_msg_mode", "1");	
		WriteProfile(1,"conference","adhoc","adhocconfas");
		
		WriteProfile(1,"sipstack","ProxyIp","203.0.113.10");
		WriteProfile(1,"sipstack","ProxyPort","5060");
		WriteProfile(1,"sipstack","DOM","test.com");
		WriteProfile(1, "conference", "MediaConf_mediax", " http://203.0.113.20:8666/ShuangKua/Conference/conf.action");
		WriteProfile(1, "conference", "MediaConf_Ctrl_mediax", " http://192.168.199.60:8046/Conference/conf.action");
		
		Log.i("mediax", "has init evt...");
		
		String strAppVer = "2.4.0.1038";
		String strGdServer = ConfigTools.readGdServer(act);
		
		strValue = "1";
		WriteProfile(1, "gd", "ssl", strValue);
		
		strValue = strAppVer;
		WriteProfile(1, "gd", "app_version", strValue);
		
		strValue = strGdServer;
		WriteProfile(1, "gd", "server", strValue);
		
		strValue = "1";
		WriteProfile(1, "xcapstack", "AP_Auth", strValue);	
		
		String proxy_use = "0";
		String proxy_svr = "10.0.1.33";
		String proxy_port = "8080";
		String proxy_user = "";
		String proxy_pwd = "";
		WriteProfile(5, "GD", "ProxyUse", proxy_use);
		WriteProfile(5, "GD", "ProxyServer", proxy_svr);
		WriteProfile(5, "GD", "ProxyPort", proxy_port);
		WriteProfile(5, "GD", "ProxyUser", proxy_user);
		WriteProfile(5, "GD", "ProxyPwd", proxy_pwd);
		
	}
	
    /**
     * Receives async notifications that have no observer. A null command is logged; every other
     * command, including EFETION_CLEANED, has no effect here.
     */
    protected void OnEfetionNotify(String strCmd)
    {
    	if ( strCmd == null )
    	{
    		Log.d(TAG, "invalid Efetion Notify!");
    		return;
    	}
    	
    	if ( strCmd.equals("EFETION_CLEANED") )
    	{
    		return;
    	}
    	
    	return;
    }

	/**
	 * Must run on a thread with a Looper, because constructing Efetion creates the Handler; it
	 * always returns true.
	 */
	public static boolean init_Efetion(Context act)
    {
		g_efetion = new Efetion();
		g_efetion.m_owner = act;
		g_efetion.init_efetion( act );
    	return true;
    }

    /**
     * Clears Java references only; no native call is made and the call session is left as it is.
     */
    public static void uninit_Efetion()
    {
    	if ( g_efetion != null )
    	{
    		g_efetion.mHttps = null;
    		g_efetion.mHttp = null;
    		g_efetion.m_owner = null;
    		g_efetion = null;
    	}
    }
    
    public static Efetion get_Efetion()
    {
    	return g_efetion;
    }
    
    
    public native void InitEfetion(String strProfile);
    
	public native String ReadProfileSec( int nFiles, String strSec );
	public native String ReadProfile( int nFiles, String strSec, String strKey, String strDef );
	public native String ReadUserRuntime( String strKey1, String strKey2, String strKey3 );
		
	public native void WriteProfile( int nFile, String strSec, String strKey, String strValue );
	public native void RemoveProfile( int nFile, String strSec, String strKey );
	
	public native void RemoveObviser(IObviser obv); 
	
	public native boolean ExecuteCmd( String strCmd );
	public native String EncodeCmdLine( Object[] szkv );
	public native Object[] DecodeCmdLine( String strCmdLine );
	
	public native void FindSession( String strID, boolean bUser, boolean bForceCreate, IObviser obv, String strSID );
	public native void FindSessionAsync( String strID, boolean bUser, boolean bForceCreate, IObviser obv, String strSID );
	
	
	public native boolean ObviseTo( int nTarget, int nComp, String strSid, IObviser obv );
	
	public native long LoadPinYinTable();
	public synchronized native String  BuildPinYin(long pData, String name);
	public native void AddLock( long handle, boolean bWriteMode );
	public native void ReleaseLock( long handle, boolean bWriteMode );	
	public native void NativeFree( long ptr );
		
	
	public native void onTimer( long tm );
	
	public native void SearchEmployeeByNumsCache( long handle );
	
	
	public synchronized native long SearchEmployeeByNums( Object[] szNumbers, long dwFlags );
	public native long[] SearchEmployeeListPinyin( long data, String keyword, long dwFlags );
	public native void StopSearchEmployeeListPinyin( long handle );
	
	public native String GetID( long pData ); 	
	public native long GetHandlerBySipId( String strSipid ); 
	
	public native long SearchEmployee( long data, String keyword, long dwFlags );
	public native String GetDataProp( long data, short dwFlagId ); 

	public native long GetDataChildrenSize( long data );
	public native long GetDataChild( long data, int index );
	public native long FindData( int nType, String strId, boolean bCreate );
	public native int GetDataPortraitVersion( long data );
	public native int GetDataStateVersion( long Data );
	
	public native String GetPathName( long data, long dwSepParent );
	public native String GetPinYin( long data );
	public native String GetPinYinT9( long data );
	
	public native String GetEnterprisePortrait( long enterprise );
	public native String GetEnterpriseName( long enterprise );
	public native String GetEnterpriseMobilePhone( long enterprise );
	
	public native long IsDepartment( long data );
	public native long GetDepartChild( long department, int index );
	public native Object[] SearchEmployeeList( long enterprise, String keyword, long flags);
	
	public native String GetEmployeePortraitPath( String sipid, String url );	
	
	public native long NewEnterpriseItem();
	public native void FreeEnterpriseItem( long item );
	public native void SetEnterpriseItem( long item, int nFiled, String strKey );
	
	
	public native String MediaXConfSipStackSet(String cmd);
	
	/**
	 * ptr must be null or an IObviser, or the cast throws ClassCastException. On the handler
	 * thread the observer is called directly and a null observer is dropped; from any other thread
	 * a null observer reaches OnEfetionNotify instead.
	 */
	public void NotifyHelper( Object ptr, int nEvt, String strNotify )
	{
		IObviser obv = (IObviser)ptr;
		
		Log.i("", "NotifyHelper:"+strNotify);
		
		if ( m_async_handler_thread_id != Thread.currentThread().getId() )
		{			
			// Post to the handler thread and block until it has delivered the notification
			AsyncMessageToUI am = new AsyncMessageToUI();
			
			am.m_cmd = strNotify; 
			am.m_obv = obv;
			am.m_nType = nEvt;		
					
			Message msg = Message.obtain();
			
			msg.obj = am;
			// Holding the handler's monitor while waiting keeps only one cross-thread notification
			// in flight at a time, so each permit matches the message just sent. If the wait is
			// interrupted, the stack trace is printed and the caller goes on without waiting.
			synchronized( m_async_handler )
			{
				m_async_handler.sendMessageDelayed(msg, 1);
				try {
					m_async_sema.acquire();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			if ( obv != null )
				obv.OnNotify(nEvt, strNotify);				
			
		}
		Log.i("", "NotifyHelper:end");
	}
	
	public void EnsureShowerExist( String strSipID, boolean bGroup, String strDisp ) 
	{		
	}
	
	/**
	 * URLs that begin with "https:" use mHttps and all other URLs use mHttp. Each helper is
	 * created on first use with m_owner, and the cookie is applied only when mHttp is created. A
	 * null url throws NullPointerException.
	 */
	public String HttpsOper( String action, String url, String[] hdr, String body, String cookie)
	{
		Log.i("Efetion", "oper:"+action+"..."+"url:"+url+"..."+"body:"+body);
		int nIndex = url.indexOf("https:");
		String strRet = "";
		if ( nIndex == 0 )
		{
			if (mHttps == null)
				mHttps = new HttpsTools( m_owner );
			strRet = mHttps.HttpsOper(action, url, hdr, body);
		}
		else
		{
			if (mHttp == null)
			{
				mHttp = new HttpsTools( m_owner );
				mHttp.setCookie(cookie);
			}
			strRet = mHttp.HttpOper( action, url, hdr, body);
		}
		
		return strRet;					
	}
	
	public void ShowDebug( String strMsg )
	{
		Log.d("libefetion.so", strMsg);
	}
	
	/**
	 * Type 1 returns the pinyin.txt asset and ignores szKey; any other type returns null.
	 */
	public synchronized byte[] read_assets( int nType, String szKey )
	{
		switch ( nType )
		{
			case 1:
				return read_assets("pinyin.txt");
			default:
				break;
		}
		return null;	
	}
	
	/**
	 * Returns null if the asset cannot be opened or is shorter than three bytes, because the
	 * negative array size throws and is caught. For example, a 10-byte asset yields its bytes 3
	 * through 9, seven bytes in all.
	 */
	byte[] read_assets( String strKey )
	{
		try {
	        InputStream is = m_owner.getAssets().open(strKey);
	        int len = is.available();
	        byte[] buf = new byte[len];
	        is.read(buf, 0, len);
	        // the first three bytes of the asset are skipped
	        int skl = 3;
	        int dlen = len - skl;
	        byte[] bs = new byte[dlen];
	        for( int i = 0; i < len - skl ; ++i )
	        {
	        	bs[i] = buf[i+skl];
	        }
	        is.close();
	        return bs;
	     } 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
        return null;
	}
	public synchronized boolean is_cmwap_enabled()
	{
		return Tools.is_cmwap( m_owner );
	}
	
	public void initCallSession(CallSession callSession) {
	    this.callSession = callSession;
	}
	    
    public CallSession getCallSession() {
        return this.callSession;
    }
    
    private String meetId;
    
    public void initMeetId(String meetId_) {
    	this.meetId = meetId_;
    }
    
    public String getMeetId() {
		return this.meetId;
    }
    
    /**
     * Terminates and forgets the session, so accept, info and terminate calls return -1 until
     * initCallSession stores a new one.
     */
    public void destroyCallSession() {
        if(callSession != null) {
            callSession.terminate();
            callSession = null;
        }
    }

	public int inviteCallAccept(){
        if (callSession != null) {
        	Log.i("mediax", "accept the invitation111...");
            // Accepts using the session's own call type.
            callSession.accept(callSession.getType());
            Log.i("mediax", "accept the invitation22...");
            return 0;
        }
        return -1;
	}
	
	
	public int sendCallinfo(String strCmd) {
		Log.i("mediaxInfo", "call the sendCallInfo function");		
        if (callSession != null) {
        	// Sends strCmd as an INFO body using the application type and XML minor type
        	// constants; returns 0 only when a session is held.
        	callSession.callSendInfo(CallSession.INFO_BODY_TYPE_APPLICATION, CallSession.INFO_BODY_MINOR_TYPE_XML, strCmd);
        	Log.i("mediaxInfo", "send a mediax info , the content is --> " + strCmd);
            return 0;
        }
        return -1;
	}
	
	public int terminateCallSession() {
		Log.i("mediax", "terminateCallSession");
        if (callSession != null) {
            Log.i("mediax", "end the meeting1...");
            // Unlike destroyCallSession, this keeps the reference, so callSession stays non-null
            // after termination.
            callSession.terminate();
            return 0;
        }
        return -1;
    }

	
}
