/*
 * Registers new XMPP accounts, either directly with a name and password or in two steps with a
 * phone number and a verification code. createAccount and getConfigurationForm validate input,
 * store the listener in pendingListener, check the network and call dispatchRegister.
 * dispatchRegister fetches server config or the port when needed; otherwise it starts a
 * RegisterThread, or a RegisterByPhoneThread when a phone number is given. createAccountWithCode
 * later reads registerForm and starts a RegisterByPhoneVerifyThread. handleRegisterException turns
 * worker failures into messages posted to mHandler on the main looper.
 */
package com.selrilin.sdk.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener.OnCMListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;
import com.selrilin.sdk.utils.SdkUtils;
import com.selrilin.sdk.utils.asyncTask.GetPortTask;
import com.selrilin.sdk.utils.asyncTask.GetServerConfigTask;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.ConnectionException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class Register {

	public final static MyLogger sLogger = MyLogger.getLogger("Register");

	/**
	 * Not volatile; getInstance reads and writes it only under the class lock.
	 */
	private static Register instance = null;
	/**
	 * Package-private, set by connectXMPPServer to the manager's current connection.
	 */
	XMPPConnection xmppConnection = null;
	/**
	 * Listener of the first step; the verification-code step keeps its own listener in
	 * codeListener.
	 */
	OnCMListener pendingListener = null;
	OnCMListener codeListener = null;
	/**
	 * createAccountWithCode refuses to run while this is null; no method of this class assigns it.
	 */
	RegisterForm registerForm;

	/**
	 * 注册请求后，返回结果消息
	 */
	Handler mHandler = new RegisterHandler(this ,CMIMHelper
			.getCmAccountManager()
			.getApplicationContext().getMainLooper());

	private Register() {
	}

	/**
	 * 根据异常信息中的错误码生成失败提示，并发送给mHandler
	 */
	final void handleRegisterException(Exception e, int what) {
		// A null exception posts nothing and only logs. Error codes are matched as substrings in
		// order and the first match wins: text containing both 1003 and 1005 yields the
		// invalid-user-name text. A null message leaves obj as an empty string, and unmatched text
		// gives the generic failure.
		if (e != null) {
			e.printStackTrace();
			String errorMessage = e.getMessage();
			Message msg = new Message();
			msg.what = what;
			msg.obj = "";
			if (errorMessage != null) {
				if (errorMessage.indexOf("1002") != -1) {
					msg.obj = "验证码不正确，请重新输入！";
				} else if (errorMessage.indexOf("1003") != -1) {
					msg.obj = "该用户名无效！";
				} else if (errorMessage.indexOf("1004") != -1) {
					msg.obj = "该手机号已被注册！";
				} else if (errorMessage.indexOf("1005") != -1) {
					msg.obj = "该用户已存在！";
				} else {
					msg.obj = "用户注册失败！";
				}
			}
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
		sLogger.d("createAccount()方法失败 ");
	}

	/**
	 * Returns true at once for a connected connection without refreshing the service names.
	 * Otherwise it connects, initialising the manager first when it has none, and publishes the
	 * service name and the derived conference name. Exceptions become a false result instead of
	 * being thrown.
	 */
	public synchronized boolean connectXMPPServer() {

		boolean connectionSuccess = true;

		try {
			xmppConnection = XMPPConnectionManager.getInstance().getConnection();

			if (xmppConnection != null) {
				if (xmppConnection.isConnected()) {
					return connectionSuccess;
				}

				sLogger.d("start  connect XMPPServer");
				xmppConnection.connect();
				sLogger.d("connect success ");
				sLogger.d(" serviceName: " + xmppConnection.getServiceName());

				CMChatConfig.ServerConfig.xmppServiceName = xmppConnection.getServiceName();
				CMChatConfig.ServerConfig.xmppConferenceServiceName = "group."
						+ CMChatConfig.ServerConfig.xmppServiceName;

			} else {
				XMPPConnectionManager.getInstance().init(
						CMChatConfig.ServerConfig.getIM_HOST(),
						CMChatConfig.ServerConfig.getImPort());
				xmppConnection = XMPPConnectionManager.getInstance().getConnection();

				sLogger.d("start  connect XMPPServer");
				xmppConnection.connect();
				sLogger.d("connect success ");
				sLogger.d(" serviceName: " + xmppConnection.getServiceName());

				CMChatConfig.ServerConfig.xmppServiceName = xmppConnection.getServiceName();
				CMChatConfig.ServerConfig.xmppConferenceServiceName = "group."
						+ CMChatConfig.ServerConfig.xmppServiceName ;
			}

		} catch (IOException e) {
			sLogger.d("xmpp connect failue ，IOException");
			logConnectionError(e);
			connectionSuccess = false;
		} catch (XMPPException e) {
			sLogger.d("xmpp connect failue ，XMPPException");
			logConnectionError(e);
			connectionSuccess = false;
		} catch (ConnectionException e) {
			sLogger.e("xmpp connect failue ，ConnectionException");
			logConnectionError(e);

			SDKSharedPreferences.deletePort();
			connectionSuccess = false;

		} catch (SmackException e) {
			sLogger.d("xmpp connect failue ，SmackException");
			logConnectionError(e);

			SDKSharedPreferences.deletePort();
			connectionSuccess = false;
		}
		return connectionSuccess;

	}

	public static Register getInstance() {

		// Locks on every call rather than double-checking, so the field needs no volatile.
		synchronized (Register.class) {
			if (instance == null) {

				instance = new Register();
			}
			return instance;
		}

	}

	public void createAccount(String userName, String nickName,
			String passWord, String newPassWord, OnCMListener listener) {
		// Validation reports its own failure to the listener; a null listener makes it return
		// false with no callback.
		if (!validateNewAccount(userName, nickName, passWord, newPassWord,
				listener)) {
			return;
		}
		
		this.pendingListener = listener;

		// pendingListener is the same object as listener here, so the network failure goes to the
		// caller's listener.
		if (!NetworkUtil.isNetworkConnected(CMIMHelper.getCmAccountManager()
				.getApplicationContext())) {
			this.pendingListener.onFailed("连接服务器失败，请检查你的网络或稍后重试");
			return;
		}

		// A null phone number routes dispatchRegister to the direct RegisterThread path;
		// newPassWord equals passWord once validation has passed.
		dispatchRegister(userName, nickName, null, newPassWord, listener);

	}

	/**
	 * 根据网络环境与端口状态分派注册流程
	 * 
	 * @param userName
	 * @param nickName
	 * @param phoneNumber
	 * @param passWord
	 * @param listener
	 */
	private void dispatchRegister(String userName, String nickName,
			String phoneNumber, String passWord, OnCMListener listener) {

		//SDK更换网络环境逻辑
		if (SdkUtils.isAppkeyEnvironmentNeedChange()) {

			// The wrapper carries every input, so registration can resume from the task callback;
			// the cached port is not consulted on this route.
			GetServerConfigTask serverConfigTask = new GetServerConfigTask(
					new RegisterCallbackWrapper(this, phoneNumber,
							userName, nickName, passWord, listener));
			serverConfigTask.execute(CMChatConfig.ServerConfig
					.getServerConfigAddress());
		} else {
			//获取SharedPreference 存的Port 值
			int port = SDKSharedPreferences.getPort(-1);

			// -1 is the default for "no port stored"; in that case the port is fetched first and
			// the same inputs travel with the port listener.
			if (port != -1) {
				if (phoneNumber != null) {
					// 注册流程
					// 获取Form填单
					doGetConfigurationForm(userName, nickName, phoneNumber,
							passWord, listener);
				} else {
					startRegisterFlow(userName, nickName, passWord, listener);
				}
			}
			// port尚未存于SharedPreference
			else {
				fetchPortThenRegister(userName, nickName, phoneNumber,
						passWord, listener);
			}
		}
	}

	public void createAccountWithCode(String identifycode, OnCMListener listener) {
		// Enforces call order: a code can only be submitted after a form step has produced
		// registerForm.
		if (registerForm == null) {
			listener.onFailed("请先获取验证码");
			return;
		}

		if (!SdkUtils.checkVerificationCode(identifycode)) {
			listener.onFailed("验证码为4位的数字，请重新输入");
			return;
		}

		this.codeListener = listener;

		// The form's stored fields are used instead of fresh input; the listener is kept in
		// codeListener, not pendingListener.
		registerAccount(registerForm.getUserName(), registerForm.getNickName(),
				registerForm.getPhoneNumber(), registerForm.getPassWord(),
				identifycode);

	}

	private void registerAccount(String userName, String nickName,
			String phoneNumber, String passWord, String identifycode) {
		RegisterByPhoneVerifyThread registerAccountThread = new RegisterByPhoneVerifyThread(
				this ,nickName, phoneNumber, userName, passWord, identifycode);
		registerAccountThread.start();
	}

	public void destory() {
		// Clears only the static reference; the next getInstance builds a new object with a fresh
		// handler and null form, while holders of the old reference keep using it.
		instance = null;
	}

	private void logConnectionError(Exception e) {
		if (e != null) {
			e.printStackTrace();
			sLogger.d("Before  Register,ConnectionServer Error  Exception  Message:"
					+ e.getMessage());
		}
	}

	/**
	 * 获取端口号后进行注册流程
	 */
	private void fetchPortThenRegister(String userName, String nickName,
			String phoneNumber, String passWord, OnCMListener listener) {
		// do get port
		GetPortTask getPortTask = new GetPortTask(new RegisterPortListener( this ,
				phoneNumber, userName, nickName, passWord, listener));
		getPortTask.execute(CMChatConfig.ServerConfig.getPortAdapterAddress());
	}

	private boolean validateUserAndPassword(String userName, String passWord,
			StringBuffer msgRecord) {

		// Stops at the first failure, checking the name before the password; an empty name with an
		// empty password reports only the name.
		boolean checkResult = true;

		if (userName == null || userName.length() == 0) {
			checkResult = false;
			msgRecord.append("用户名不能为空！");
		} else if (!SdkUtils.checkUserName(userName)) {
			checkResult = false;
			msgRecord.append("用户名不合法，请重新输入");

		} else if (TextUtils.isEmpty(passWord)) {
			checkResult = false;
			msgRecord.append("密码不能为空！");
		} else if (!SdkUtils.checkPassWord(passWord)) {

			checkResult = false;
			msgRecord.append("密码不合法，请重新输入");

		}
		return checkResult;
	}

	private boolean validateRegisterForm(String userName, String nickName,
			String phoneNumber, String passWord, String newPassWord,
			OnCMListener listener) {
		if (listener == null) {
			return false;
		}

		boolean checkResult = false;
		StringBuffer msgRecord = new StringBuffer("");
		// passWord is non-empty once this passes, so the equals call below cannot throw. Exactly
		// one failure message reaches the listener.
		if (!validateUserAndPassword(userName, passWord, msgRecord)) {
			listener.onFailed(msgRecord.toString());
		} else if (!SdkUtils.checkNickName(nickName)) {
			listener.onFailed("昵称不合法，请重新输入");
		} else if (!SdkUtils.isMobileNO(phoneNumber)) {
			listener.onFailed("手机号输入不合法, 请重新输入");
		} else if (!passWord.equals(newPassWord)) {
			listener.onFailed("两次输入的密码不一致，请重新输入");
		} else {
			checkResult = true;
		}

		return checkResult;
	}

	private boolean validateNewAccount(String userName, String nickName,
			String passWord, String newPassWord, OnCMListener listener) {
		// Same as validateRegisterForm without the phone number check.
		boolean checkResult = false;

		if (listener == null) {
			return checkResult;
		}

		StringBuffer msgRecord = new StringBuffer("");

		if (!validateUserAndPassword(userName, passWord, msgRecord)) {
			listener.onFailed(msgRecord.toString());
		} else if (!SdkUtils.checkNickName(nickName)) {
			listener.onFailed("昵称不合法，请重新输入");
		} else if (!passWord.equals(newPassWord)) {
			listener.onFailed("两次输入的密码不一致，请重新输入");
		} else {
			checkResult = true;
		}

		return checkResult;
	}

	public void doRegisterDataValidation(String userName, String nickName,
			String phoneNumber, String passWord, String newPassWord,
			OnCMListener listener) {
		// Validates only, with no network access; onSuccess fires only when every check passes.
		if (validateRegisterForm(userName, nickName, phoneNumber, passWord,
				newPassWord, listener)) {
			listener.onSuccess();
		}

	}

	public void getConfigurationForm(String userName, String nickName,
			String phoneNumber, String passWord, String newPassWord,
			OnCMListener listener) {
		// 验证合法性
		if (!validateRegisterForm(userName, nickName, phoneNumber, passWord,
				newPassWord, listener)) {
			return;
		}

		this.pendingListener = listener;

		if (!NetworkUtil.isNetworkConnected(CMIMHelper.getCmAccountManager()
				.getApplicationContext())) {
			this.pendingListener.onFailed("连接服务器失败，请检查你的网络或稍后重试");
			return;
		}

		// Passing the phone number makes dispatchRegister take the form-fetching
		// RegisterByPhoneThread route when the port is cached.
		dispatchRegister(userName, nickName, phoneNumber, newPassWord, listener);

	}

	/**
	 * 获取配置信息
	 */
	public void doGetConfigurationForm(String userName, String nickName,
			String phoneNumber, String passWord, OnCMListener listener) {

		// The thread takes nickName before phoneNumber and userName, unlike this method's
		// parameter order.
		RegisterByPhoneThread configurationFormThread = new RegisterByPhoneThread(	this,
				nickName, phoneNumber, userName, passWord);
		configurationFormThread.start();
	}

	final void startRegisterFlow(String userName, String nickName, String passWord,
			OnCMListener listener) {

		// The thread takes nickName before userName, the reverse of this method's parameters.
		RegisterThread registerThread = new RegisterThread(	this,
				nickName, userName, passWord);
		registerThread.start();
	}
}
