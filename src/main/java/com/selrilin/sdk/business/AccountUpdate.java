/*
 * Process-wide singleton that validates account-change requests and runs each accepted one on its
 * own worker thread. The requests are getting a verification code for a new phone number, changing
 * the nickname, and changing the phone number with a code. Each public entry point stores the
 * caller's listener in a shared field and checks the input with SdkUtils. Validation errors go
 * straight to that listener on the calling thread. Worker threads are handed this instance.
 * handleException posts failures through a Handler bound to the main looper, and
 * sendInstructionMessage sends an instruction to a list of users over the current XMPP connection.
 */
package com.selrilin.sdk.business;

import android.os.Handler;
import android.text.TextUtils;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.InstructionMessage;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.address.packet.MultipleAddresses;

public final class AccountUpdate {
    public static final int REGISTER_FAILED  = 1;
    public static final int REGISTER_SUCCESS = 2;
    private static AccountUpdate instance = null;

    public static final MyLogger sLogger = MyLogger.getLogger("update");

    public static String ERROR_UPDATE = "修改失败";

    XMPPConnection connection = null;
    CMChatListener.OnCMListener listener = null;
    String phoneNumber = null;

    /**
     * Built when the singleton is first created, so the account manager's application context must
     * already exist when getInstance first runs. Messages sent to this Handler are dispatched on
     * the main thread's looper.
     */
    Handler mHandler = new AccountUpdateHandler(this, CMIMHelper.getCmAccountManager().getApplicationContext().getMainLooper());

    private AccountUpdate(){}

    void sendInstructionMessage(InstructionMessage.Type type , String instruction, List<String> userIds) {
        if (userIds == null || userIds.isEmpty())
            return;

        try {
            XMPPConnection mConnection = XMPPConnectionManager.getInstance().getConnection();
            Message message = new Message(mConnection.getServiceName());
            // Every user is added as a bcc address in one multiple-addresses extension, so a
            // single stanza addressed to the server's service name reaches the whole list.
            MultipleAddresses multipleAddresses = new MultipleAddresses();
            for (String userName : userIds) {
                multipleAddresses.addAddress("bcc", SdkUtils.getJidFromUserName(userName), null, null, false, null);
            }
            message.addExtension(multipleAddresses);
            InstructionMessage instructionMessage = new InstructionMessage(instruction);

            // type is assigned through the class, so it is a static field shared by every
            // InstructionMessage rather than a property of this one.
            InstructionMessage.type = type;

            message.addExtension(instructionMessage);
            mConnection.sendPacket(message);
        } catch (SmackException.NotConnectedException e) {
            // A lost connection is only printed; no listener is told about it.
            e.printStackTrace();
        }
    }

    void handleException(Exception e){
        if(null != e){
            e.printStackTrace();

            String message = e.getMessage();

            // Errors are matched by substring, with 1004 tested before 1002. 1004 gives "this
            // phone number is already registered" and 1002 gives "verification code incorrect". An
            // empty or null message gives ERROR_UPDATE, and any other text leaves obj null. Every
            // case is posted with what = REGISTER_FAILED.
            android.os.Message msg = android.os.Message.obtain();
            msg.what = REGISTER_FAILED;
            if(!TextUtils.isEmpty(message)){
                if(-1 != message.indexOf("1004")){
                    msg.obj = "该手机号已被注册！";
                }else if(-1 != message.indexOf("1002")){
                    msg.obj = "验证码不正确，请重新输入！";
                }
            }else
                msg.obj = ERROR_UPDATE;
            mHandler.sendMessage(msg);
        }
    }

    private void startVerificationCodeRequest(String phoneNumber){
        PhoneNumUpdateThread verificationThread = new PhoneNumUpdateThread(this,phoneNumber);
        verificationThread.start();
    }

    private void startNickNameUpdate(String nickName, List<String> userNames){
        NickNameUpdateThread nickNameUpdateThread = new NickNameUpdateThread(this,nickName,userNames);
        nickNameUpdateThread.start();
    }

    private void startPhoneNumberUpdate(String phoneNumber, List<String> userNames, String pin){
        PhoneNumVerifyUpdateThread phoneNumVerifyUpdateThread = new PhoneNumVerifyUpdateThread(this, phoneNumber, pin, userNames);
        phoneNumVerifyUpdateThread.start();
    }

    public static AccountUpdate getInstance(){
        // Creation is synchronized on the class, so concurrent first calls build only one
        // instance.
        synchronized(AccountUpdate.class) {
            if (instance == null) {
                instance = new AccountUpdate();
            }
        }
        return instance;
    }

    public void getUpdatePhoneNumberVerificationCode(String phoneNumber, CMChatListener.OnCMListener listener){
        if(listener == null){
            throw new NullPointerException("回调接口不能为null");
        }
        // The listener lives in a field of the singleton, so each new call replaces the one stored
        // by any earlier call.
        this.listener = listener;
        // An invalid number is rejected synchronously on the caller's thread; only a valid number
        // starts a worker thread.
        if(!SdkUtils.isMobileNO(phoneNumber)){
            if(this.listener != null){
                this.listener.onFailed("手机号输入不合法, 请重新输入");
            }
        }else{
            startVerificationCodeRequest(phoneNumber);
        }
    }

    public void updateNickName(String nickName, List<String> userNames, CMChatListener.OnCMListener listener){
        if(listener == null){
            throw new NullPointerException("回调接口不能为null");
        }
        this.listener = listener;
        if(!SdkUtils.checkNickName(nickName)){
            if(this.listener != null){
                this.listener.onFailed("昵称不合法，请重新输入");
            }
        }else{
            // A null list is treated as empty, so checkUserNameList always receives a list.
            if(userNames == null)
                userNames = new ArrayList<String>();
            if(!SdkUtils.checkUserNameList(userNames)){
                if(this.listener != null){
                    this.listener.onFailed("含有不合法的用户名");
                }
            }else{
                startNickNameUpdate(nickName, userNames);
            }
        }
    }

    public void updatePhoneNumWithVerificationCode(List<String> userNames, String pin, CMChatListener.OnCMListener listener){
        if(listener == null){
            throw new NullPointerException("回调接口不能为null");
        }
        this.listener = listener;
        // The number comes from the instance field, not a parameter. While it is null the call
        // fails, asking the user to request a code first.
        if(phoneNumber == null){
            if(this.listener != null){
                this.listener.onFailed("请先获取验证码");
            }
            return;
        }
        if(!SdkUtils.isMobileNO(phoneNumber)){
            if(this.listener != null){
                this.listener.onFailed("手机号输入不合法, 请重新输入");
            }
        }else{
            // Checks run in order: empty code, then the SdkUtils format check (its message says
            // four digits), then the user name list. The first failure reports and stops, and only
            // when all pass does a worker thread start.
            if(TextUtils.isEmpty(pin)){
                if(this.listener != null){
                    this.listener.onFailed("请输入验证码");
                }
            }else if(!SdkUtils.checkVerificationCode(pin)){
                if(this.listener != null){
                    this.listener.onFailed("验证码为4位的数字，请重新输入");
                }
            }else{
                if(userNames == null)
                    userNames = new ArrayList<String>();
                if(!SdkUtils.checkUserNameList(userNames)){
                    if(this.listener != null){
                        this.listener.onFailed("含有不合法的用户名");
                    }
                }else{
                    startPhoneNumberUpdate(phoneNumber, userNames, pin);
                }
            }
        }
    }
}
