/*
 * Singleton account facade for the SDK: init must run first to store the Context and the
 * normalised app key in statics. Login, registration, password and profile requests are checked
 * here and then handed to business singletons (Login, Register, AccountUpdate) or a
 * ForgotPasswordTask, which report back through OnCMListener. A connection listener added after
 * login is kept in a field so that logout can detach it from the Smack connection before
 * disconnecting. Logout also clears notifications, the HTTP client, the message, group, contact
 * and storage singletons, and the cached current account.
 */
package com.selrilin.sdk.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.AccountUpdate;
import com.selrilin.sdk.business.ForgotPasswordTask;
import com.selrilin.sdk.business.Login;
import com.selrilin.sdk.business.Register;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMContact;
import com.selrilin.sdk.entity.EnumLoginStatus;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.HotPotHttpClient;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 用户账户维护的管理类：登录、登出、创建账户、账户信息
 */
public class CMAccountManager {
    static final MyLogger sLogger = MyLogger.getLogger("CMAccountManager");
    private static CMAccountManager instance = null;
    /**
     * Static, so it is shared by every use of the singleton; doLogin's network check reads it,
     * which means init has to be called before login.
     */
    private static Context applicationContext = null;
    /**
     * Cached logged-in contact; logout clears it, and getCurrentAccount reloads it lazily.
     */
    private CMContact currentAccount = null;
    /**
     * Holds only the listener added last, because logout detaches this reference alone.
     */
    private AbstractConnectionListener connectionListener = null;

    private CMAccountManager() {
    }

    /**
     * Passing null as the listener, as doLogOut does, requests the disconnect without a completion
     * callback.
     */
    private void logOut(CMChatListener.OnCMListener onCMListener) {

        sLogger.e("d0602:doLogOut");
        // Notifications are cancelled only when init has stored a Context.
        if (applicationContext != null) {
            NotificationManager notificationmanager = (NotificationManager) applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.cancelAll();
        }
        HotPotHttpClient.closeHttpConnection();
        CMMessageManager.getInstance().release();
        // Clearing the cache makes the next getCurrentAccount call reload from the contact
        // manager.
        currentAccount = null;
        sLogger.e("stopReconection");
        // Reconnection is stopped before any state is torn down and before disconnect is
        // requested.
        ReconnectionManager.stopReconection();

        sLogger.w("release 断开连接操作   ");
        Register.getInstance().destory();
        CMChatGlobalStorage.getInstance().destory();
        CMGroupManager.getInstance().destroy();
        CMContactManager.getInstance().destory();

        // Marks the user offline before the connection listener is removed and the disconnect
        // runs.
        XMPPConnectionManager.getInstance().setOnlineAvailable(false);
        XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
        if (connection != null) {
            sLogger.w("removeConnectionListener");
            // Detaching before the disconnect means the registered callback is not notified of
            // this deliberate close.
            connection.removeConnectionListener(connectionListener);
        }
        XMPPConnectionManager.getInstance().disconnect(onCMListener);
        sLogger.e("==doLogOut done");

    }

    /**
     * Created lazily on first call; the second null check inside the lock stops two threads that
     * both passed the first check from building two instances.
     */
    protected static CMAccountManager getInstance() {
        if (instance == null) {
            synchronized (CMAccountManager.class) {
                if (instance == null) {
                    instance = new CMAccountManager();
                }
            }

        }
        return instance;
    }

    /**
     * 添加连接状态监听，需在登录成功后调用
     *
     * @param onConnectionListener
     */
    public void addConnectionListener(CMChatListener.OnConnectionListener onConnectionListener) {
        // A null listener is silently ignored and nothing is registered.
        if (onConnectionListener != null) {
            XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
            if (connection == null) {
                throw new NullPointerException("请在登录成功后，再调用连接状态的监听");
            }
            // Each call replaces the stored reference, so the listener added earlier stays on the
            // connection after logout.
            connectionListener = new AccountConnectionListener(this, onConnectionListener, onConnectionListener);
            connection.addConnectionListener(connectionListener);
        }

    }

    /**
     * 修改登录用户的密码
     *
     * @param oldPassword :原密码
     * @param newPassword :新密码
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public void changePassword(String oldPassword, String newPassword) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        // Both passwords are checked before any network work, so invalid input fails fast with
        // IllegalArgumentException.
        if (!SdkUtils.checkPassWord(oldPassword, false)) {
            throw new IllegalArgumentException("原密码输入不合法");
        }
        if (!SdkUtils.checkPassWord(newPassword, true)) {
            throw new IllegalArgumentException("新密码输入不合法");
        }
        XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
        if (connection == null) {
            // A missing connection is reported through the declared checked XMPPErrorException
            // with the not_acceptable condition, so callers handle it the same way as a server
            // rejection.
            throw new XMPPException.XMPPErrorException("请先登录，再进行修改密码操作", new XMPPError(XMPPError.Condition.not_acceptable));
        }
        AccountManager accountManager = AccountManager
                .getInstance(connection);
        accountManager.changePassword(oldPassword, newPassword);
    }

    /**
     * 创建账户,需要提前做好用户名和密码的输入框长度校验
     *
     * @param userNameAndPassWord :map中的key为userName/nickName/passWord/confirmPassWord
     * @param listener :当账户创建成功时，回调onSuccess()方法；当创建失败时，回调onFailed()方法
     */
    public void createAccount(HashMap<String, String> userNameAndPassWord, CMChatListener.OnCMListener listener) {
        // Only null arguments throw; a bad user name is reported through onFailed instead.
        if (userNameAndPassWord == null || listener == null) {
            throw new NullPointerException();
        }
        String userName = userNameAndPassWord.get("userName");
        String nickName = userNameAndPassWord.get("nickName");
        String passWord = userNameAndPassWord.get("passWord");
        String confirmPassWord = userNameAndPassWord
                .get("confirmPassWord");
        if (!SdkUtils.checkUserName(userName)) {
            listener.onFailed("用户名不合法，请重新输入");
        } else {
            // User names are lower-cased, e.g. "Alice" becomes "alice", and an empty nickname then
            // defaults to that lower-cased name; passwords are not checked here and go straight to
            // Register.
            userName = userName.toLowerCase();
            if (TextUtils.isEmpty(nickName)) {
                nickName = userName;
            }
            Register.getInstance().createAccount(userName, nickName, passWord, confirmPassWord, listener);

        }
    }

    /**
     * 通过凭证code创建账户
     *
     * @param code :创建账户凭证
     * @param listener :当账户创建成功时，回调onSuccess()方法；当创建失败时，回调onFailed()方法
     */
    public void createAccountWithCode(String code, CMChatListener.OnCMListener listener) {
        // The code is passed on unchecked apart from the null test.
        if (code == null || listener == null) {
            throw new NullPointerException();
        }
        Register.getInstance().createAccountWithCode(code, listener);
    }

    /**
     * 注销登录，停止重连并断开与服务器的连接
     */
    public void doLogOut() {
        logOut(null);
    }

    /**
     * 登录
     * <p>
     * 网络未连接时直接回调onFailed()
     *
     * @param userName :登录用户名
     * @param password :登录用户密码
     * @param listener
     */
    public void doLogin(String userName, String password, CMChatListener.OnCMListener listener) {
        // A null argument throws; when the network is down, the login status is reset to
        // STATE_NONE and onFailed is called synchronously without reaching Login.
        sLogger.e("==doLogin," + userName);
        if (userName == null || password == null || listener == null) {
            throw new NullPointerException("入参不能为空");
        } else if (!NetworkUtil.isNetworkConnected(applicationContext)) {
            CMChatGlobalStorage.getInstance().setLoginStatus(EnumLoginStatus.STATE_NONE);
            listener.onFailed("连接服务器失败，请检查你的网络或稍后重试");
        } else {
            Login.getInstance().doLogin(userName, password, listener);
        }


    }

    /**
     * 忘记密码，通过用户名重置密码
     *
     * @param userName :登录用户名
     */
    public void forgotPassword(String userName, CMChatListener.OnCMListener onCMListener) {
        if (onCMListener == null) {
            throw new NullPointerException();
        }
        // An empty name and a malformed name get different messages; the malformed one is prefixed
        // with the name and a comma, e.g. "bob!,..." .
        if (TextUtils.isEmpty(userName)) {
            onCMListener.onFailed("请填写用户名");
        } else if (!SdkUtils.checkUserName(userName)) {
            onCMListener.onFailed(userName + "," + "用户名不合法，请重新输入");
        } else {
            ForgotPasswordTask task = new ForgotPasswordTask(onCMListener);
            // The request address is built from the validated user name.
            task.execute(CMChatConfig.ServerConfig.getForgotPasswordAddress(userName));
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 获取注册配置表
     *
     * @param userNameAndPassWord :map中的key为userName/nickName/phone/passWord/confirmPassWord
     * @param onCMListener :当注册获取成功时，回调onSuccess()方法；当注册失败时，返回onFailed()方法
     */
    public void getConfigurationForm(HashMap<String, String> userNameAndPassWord, CMChatListener.OnCMListener onCMListener) {
        if (onCMListener == null) {
            throw new NullPointerException("监听不能为空");
        }
        // Unlike createAccount, a null map is reported through onFailed rather than thrown.
        if (userNameAndPassWord == null) {
            onCMListener.onFailed("参数无效!");
        }else{
            String userName = userNameAndPassWord
                    .get("userName");
            String nickName = userNameAndPassWord
                    .get("nickName");
            String phone = userNameAndPassWord
                    .get("phone");
            String passWord = userNameAndPassWord
                    .get("passWord");
            String confirmPassWord = userNameAndPassWord
                    .get("confirmPassWord");


            if (!SdkUtils.checkUserName(userName)) {
                onCMListener.onFailed("用户名不合法，请重新输入");
            } else {
                // The same normalisation as createAccount: the name is lower-cased and an empty
                // nickname defaults to it; phone and passwords are forwarded unchecked.
                userName = userName.toLowerCase();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = userName;
                }
                //注册
                Register.getInstance().getConfigurationForm(userName, nickName, phone, passWord, confirmPassWord, onCMListener);
            }

        }


    }

    public CMContact getCurrentAccount() {
        // Reloads when nothing is cached or the cached contact has an empty user name, so
        // setCurrentAccount(null) forces a fresh lookup.
        if (currentAccount == null || TextUtils.isEmpty(currentAccount.getUserName())) {
            currentAccount = CMIMHelper.getCmContactManager().getLoginedUserInfo();
        }
        return currentAccount;
    }

    /**
     * 申请SDK服务，context必须先传入
     *
     * @param context
     * @param key     APP Key
     */
    public void init(Context context, String key) {

        sLogger.e("==do init");
        // Context and key are checked in order: a null context throws first, then a null key, then
        // a key that fails the format check throws a RuntimeException.
        if (context == null) {
            throw new NullPointerException("传入Context不能为空");
        }
        if (key == null) {
            throw new NullPointerException("app key 传入出错,应该为6位数字后加2位字母");
        } else if (!SdkUtils.checkAppKey(key)) {
            throw new RuntimeException("app key 传入出错,应该为6位数字后加2位字母");
        }
        applicationContext = context;
        // The key is validated as given, then stored trimmed and lower-cased, e.g. " 123456AB " is
        // stored as "123456ab".
        CMChatConfig.appKey = key.trim().toLowerCase();
    }

    /**
     * 请求更改电话号码验证码，通过此方法，获取验证码
     *
     * @param phoneNumber:旧手机号
     * @param onCMListener
     */
    public void requestUpdatePhoneNumber(String phoneNumber, CMChatListener.OnCMListener onCMListener) {
        // No validation here; the phone number and listener go to AccountUpdate unchanged.
        AccountUpdate.getInstance().getUpdatePhoneNumberVerificationCode(phoneNumber, onCMListener);
    }

    public void setCurrentAccount(CMContact account) {
        currentAccount = account;
    }

    /**
     * 更改昵称
     *
     * @param newNickName 新昵称
     * @param includedUserId 需要更改昵称的用户id（userId）的集合
     *
     */
    public void updateNickName(String newNickName, List<String> includedUserId, CMChatListener.OnCMListener onCMListener) {
        // No validation here; all arguments go to AccountUpdate unchanged.
        AccountUpdate.getInstance().updateNickName(newNickName, includedUserId, onCMListener);
    }

    /**
     * 更改电话号码
     * @param oldPhoneNumber:旧手机号
     * @param includedUserId:需要更改电话号码的用户id（userId）的集合
     * @param onCMListener
     */
    public void updatePhoneNumber(String oldPhoneNumber, List<String> includedUserId, CMChatListener.OnCMListener onCMListener) {
        // The arguments are passed in the order user ids, then old phone number, which differs
        // from this method's own parameter order.
        AccountUpdate.getInstance().updatePhoneNumWithVerificationCode(includedUserId, oldPhoneNumber, onCMListener);

    }
}
