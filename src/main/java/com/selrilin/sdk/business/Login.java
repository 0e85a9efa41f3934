/*
 * Logs a user into the XMPP server through one shared instance. doLogin validates the credentials
 * and stores them in CMChatGlobalStorage. It then takes one of three routes: it runs a
 * GetServerConfigTask, runs a GetPortTask when no port is cached, or calls startXmppLogin
 * directly, and each task callback receives this instance and the listener. loginXmpp marks the
 * status as logging in, connects, authenticates, publishes the service names and own JID into
 * shared static fields, and reduces each outcome to an integer code. handleLoginResult turns that
 * code into the listener's onSuccess or onFailed.
 */
package com.selrilin.sdk.business;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.entity.EnumLoginStatus;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener.OnCMListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;
import com.selrilin.sdk.utils.SdkUtils;
import com.selrilin.sdk.utils.asyncTask.GetPortTask;
import com.selrilin.sdk.utils.asyncTask.GetServerConfigTask;

import java.io.IOException;

import org.apache.harmony.javax.security.sasl.SaslException;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.ConnectionException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class Login {

	public final static MyLogger sLogger = MyLogger.getLogger("Login");
    
    /** 唯一实例 */
    private static volatile Login instance;
    
    /**
     * 私有构造器
     */
    private Login() { 
    	
    }
    
    /**
     * 获取唯一实例
     * @return
     */
    public static Login getInstance() { 
        // Double-checked locking: the volatile field lets this unlocked check see only a fully
        // built instance, and the second check under the lock stops two threads that both saw null
        // from creating two instances.
        if (instance == null) {
            synchronized(Login.class) {
                if (instance == null) { 
                    instance = new Login();
                }
            }
        }
        return (instance);
    }
    
    
    
    /**
	 * 校验用户名密码
	 * @param userName
	 * @param passWord
	 * @param msgRecord
	 * @return
	 */
	private boolean validateLoginInput(String userName, String passWord, StringBuffer msgRecord) {
		// Checks run in order and stop at the first failure, so only one message is appended; an
		// empty name with an empty password reports only the empty-name message.
		boolean checkResult = false;
		if (TextUtils.isEmpty(userName)) {
			msgRecord.append("用户名不能为空！");
		} else if (TextUtils.isEmpty(passWord)) {
			msgRecord.append("密码不能为空！");
		}else if(!SdkUtils.checkUserName(userName)) {
			msgRecord.append(userName + "," + "用户名不合法，请重新输入");
		} else if (!SdkUtils.checkPassWord(passWord, false)) {
			msgRecord.append("密码不合法，请重新输入");
		}else {
			checkResult =true;
		} 
		return checkResult;
	}

    /**
     * 对外登录入口
     * @param userName
     * @param passWord
     * @param listener
     */
    public void doLogin(String userName, String passWord, OnCMListener listener) {
    	StringBuffer msgRecord = new StringBuffer("");
    	
		if (!validateLoginInput(userName, passWord, msgRecord)) {
			notifyLoginFailure(msgRecord.toString(), listener);
		} else {

			// Lower-cased only after validation, so checkUserName sees the name as typed while the
			// stored and authenticated name is lower case.
			userName = userName.toLowerCase();

			// While a login is in progress the call returns without storing the new credentials
			// and without calling the listener.
			if (CMChatGlobalStorage.getInstance().getLoginStatus() != EnumLoginStatus.STATE_LOGINING) {
				// loginXmpp reads the credentials from global storage, not from parameters, so
				// they must be stored before any route below starts.
				CMChatGlobalStorage.getInstance().setLoginUserName(userName);
				CMChatGlobalStorage.getInstance().setLoginPassWord(passWord);

				if (SdkUtils.isAppkeyEnvironmentNeedChange()) {
					
					GetServerConfigTask serverConfigTask = new GetServerConfigTask(
							new LoginCallbackWrapper(this, listener));
					serverConfigTask.execute(CMChatConfig.ServerConfig
							.getServerConfigAddress());
				} else {
					// -1 is the default for "no port stored"; a stored port skips the port lookup.
					int port = SDKSharedPreferences.getPort(-1);
					if (port != -1) {
						startXmppLogin(listener);					
					} else {
						GetPortTask task = new GetPortTask(
								new LoginPortListener(this, listener));
						task.execute(CMChatConfig.ServerConfig
								.getPortAdapterAddress());
					}
				}
			}
		}
	}

	/**
	 * 在新线程中执行XMPP登录
	 * 
	 * @param listener
	 */
	final synchronized void startXmppLogin(OnCMListener listener) {
		sLogger.d("doXMPPLogin");
		
		LoginThread thread = new LoginThread(this, listener);
		thread.start();
	}

	/**
	 * 与服务器连接并登录，若失败或连接超时不会重连
	 */
	final synchronized void loginXmpp(OnCMListener listener) {

		try {

			sLogger.d("xmpp begin to connect, waiting 3min later will timeout");
			// Set before connecting so that doLogin ignores further calls until notifyLoginFailure
			// or a success changes the status.
			CMChatGlobalStorage.getInstance().setLoginStatus(
					EnumLoginStatus.STATE_LOGINING);
			// Success is judged by reading the connection again from the manager below, where a
			// null connection yields code 2.
			connectXMPPServer();

			XMPPConnection xmppConnection = XMPPConnectionManager.getInstance()
					.getConnection();
			sLogger.d("" + CMChatGlobalStorage.getInstance().getLoginStatus());
			// If the status was reset to STATE_NONE while connecting, for instance through
			// notifyLoginFailure, the attempt is dropped with code 3 and a live connection is
			// closed first.
			if (CMChatGlobalStorage.getInstance().getLoginStatus() == EnumLoginStatus.STATE_NONE) {
				if (xmppConnection == null) {
					sLogger.e("LoginStatus is statenone, xmpp connect failue ，connection == null");
					handleLoginResult(3,
							listener);
					return;
				} else if (xmppConnection.isConnected()) {
					sLogger.e("LoginStatus is statenone, xmpp already connected, disconnect it");
					XMPPConnectionManager.getInstance().disconnect(null);
					handleLoginResult(3,
							listener);
					return;
				}
			}
			if (xmppConnection == null) {
				sLogger.e("xmpp connect failue ，connection == null");
				handleLoginResult(2, listener);
				return;
			}

			sLogger.w("XMPP start to login======,host:"
					+ CMChatConfig.ServerConfig.getIM_HOST() + ",user:"
					+ SdkUtils.getStringWithAppkey(CMChatGlobalStorage
							.getInstance().getLoginUserName()));

			boolean isAuthenticated = xmppConnection.isAuthenticated();
			sLogger.w("authenticated:" + isAuthenticated);
			// An authenticated connection is reused without logging in again; the name sent to the
			// server is qualified by getStringWithAppkey.
			if (!isAuthenticated) {
				sLogger.w("connection synchronized login");
				xmppConnection.login(SdkUtils
						.getStringWithAppkey(CMChatGlobalStorage
								.getInstance().getLoginUserName()),
						CMChatGlobalStorage.getInstance()
								.getLoginPassWord());
			}

			sLogger.d("connection.connect() success");
			sLogger.d("connectionID: "
					+ xmppConnection.getConnectionID());
			sLogger.d("serviceName: " + xmppConnection.getServiceName());
			CMChatConfig.ServerConfig.xmppServiceName = xmppConnection
					.getServiceName();
			// Shared static config: a service name "chat" gives the conference service
			// "group.chat".
			CMChatConfig.ServerConfig.xmppConferenceServiceName = "group."
					+ CMChatConfig.ServerConfig.xmppServiceName;
			SdkUtils.myJid = xmppConnection.getUser();

			sLogger.w("me:"
					+ SdkUtils.getAddressFromString(SdkUtils.myJid, false));
			// The stored login name becomes the address part of the server-returned JID, replacing
			// the lower-cased input.
			CMChatGlobalStorage
					.getInstance()
					.setLoginUserName(
							SdkUtils.getAddressFromString(SdkUtils.myJid, false));

			handleLoginResult(6, listener);

			sLogger.w("XMPP connect ok---done");

		} catch (SaslException e) {
			sLogger.e("xmpp connect failue ，SaslException, wrong username or password");
			handleLoginException(e, 1, listener);

		} catch (IOException e) {
			sLogger.e("xmpp connect failue ，IOException");
			handleLoginException(e, 4, listener);

		} catch (XMPPException e) {
			sLogger.e("xmpp connect failue ，XMPPException,saslError not authorized");
			handleLoginException(e, 1, listener);

		} catch (ConnectionException e) {
			sLogger.e("xmpp connect failue ，ConnectionException");
			handleLoginException(e, 3, listener);

			// Connection-level failures delete the cached port so the next doLogin fetches it
			// again through GetPortTask.
			SDKSharedPreferences.deletePort();

		} catch (SmackException e) {
			sLogger.e("xmpp connect failue ，SmackException");
			handleLoginException(e, 5, listener);

			SDKSharedPreferences.deletePort();
		}
	}

	/**
	 * Each exception path disconnects through the manager before reporting, and prints the stack
	 * trace when the exception is present.
	 */
	private void handleLoginException(Exception e, int what,
			OnCMListener listener) {

		if (e != null) {
			e.printStackTrace();
		}

		sLogger.w("dealException,disconnect");
		XMPPConnectionManager.getInstance().disconnect(null);

		handleLoginResult(what, listener);
	}

	/**
	 * 校验登录结果，并且回调相应监听器
	 * 
	 * @param result
	 */
	private void handleLoginResult(int result, OnCMListener listener) {

		// Codes: 1 rejected credentials, 2 timeout, 3 to 5 unreachable server, 6 success; other
		// values reach no listener. Exceptions from the listener or helpers are caught and
		// printed, so they do not propagate out of loginXmpp.
		try {
			switch (result) {
			// 用户名或密码错误
			case 1:
				// A rejection is shown as wrong credentials only when the network is up; otherwise
				// it is reported as a connection problem.
				if (NetworkUtil.isNetworkConnected(CMIMHelper
						.getCmAccountManager().getApplicationContext())) {
					notifyLoginFailure("用户名或密码错误，请重新填写", listener);
				} else {
					notifyLoginFailure("连接服务器失败，请检查你的网络或稍后重试", listener);
				}
				break;
			// 无法连接到服务器
			case 3:
			case 4:
			case 5:
				notifyLoginFailure("无法连接到服务器，请检查你的网络或稍后重试", listener);
				break;
			// 登录成功
			case 6:
				sLogger.d("#######loginSuccess####");
				// The status is set before onSuccess runs, so the listener already sees the
				// logged-in state.
				CMChatGlobalStorage.getInstance().setLoginStatus(
						EnumLoginStatus.STATE_LOGINED);
				MessageService.enableDeliverReceiptPacket();
				
				CMIMHelper.getCmAccountManager().getCurrentAccount();
				
				if (listener != null) {
					listener.onSuccess();
				}
				break;
			// 登录超时
			case 2:
				notifyLoginFailure("登录超时", listener);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialises the manager with the configured host and port only when it holds no connection,
	 * and connects only if not yet connected. Smack and IO exceptions propagate to loginXmpp,
	 * which maps them to codes. Returns false only if the connection is still null after init.
	 */
	private synchronized boolean connectXMPPServer() throws SmackException,
			IOException, XMPPException {
		boolean connectionSuccess = true;

		XMPPConnection xmppConnection = XMPPConnectionManager.getInstance()
				.getConnection();
		if (xmppConnection == null) {
			sLogger.e("connection is null ,init it");
			XMPPConnectionManager.getInstance().init(
					CMChatConfig.ServerConfig.getIM_HOST(),
					CMChatConfig.ServerConfig.getImPort());
			xmppConnection = XMPPConnectionManager.getInstance().getConnection();
		}

		if (xmppConnection == null) {
			sLogger.e("inited ,however connection still be null");
			connectionSuccess = false;
		} else if (!xmppConnection.isConnected()) {
			sLogger.w("use port:" + CMChatConfig.ServerConfig.getImPort() + ",init done and connection.connect() begin");
			xmppConnection.connect();
		}

		return connectionSuccess;
	}

	/**
	 * 通知登录失败
	 * 
	 * @param description
	 */
	private void notifyLoginFailure(String description,
			final OnCMListener listener) {
		// Every failure resets the status to STATE_NONE, which lets doLogin accept a new attempt;
		// with a null listener only the status changes.
		CMChatGlobalStorage.getInstance().setLoginStatus(
				EnumLoginStatus.STATE_NONE);

		if (listener != null) {
			listener.onFailed(description);
		}
	}
}
