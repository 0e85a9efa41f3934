/*
 * Static entry point for the SDK: it returns the shared message, account, contact, group and
 * history manager instances, registers contact and message listeners through SdkUtils, switches
 * the debugger flag in CMChatConfig, and resets Smack's reconnection attempt counter.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.CMContactListener;
import com.selrilin.sdk.utils.SdkUtils;

import org.jivesoftware.smack.ReconnectionManager;

/**
 * IM帮助类
 * 
 */
public class CMIMHelper {

	/**
	 * 获取MessageManager
	 */
	public static CMMessageManager getCmMessageManager() {
		return CMMessageManager.getInstance();
	}

	/**
	 * 获取AccountManager
	 */
	public static CMAccountManager getCmAccountManager() {
		return CMAccountManager.getInstance();
	}

	/**
	 * 获取ContactManager
	 */
	public static CMContactManager getCmContactManager() {
		return CMContactManager.getInstance();
	}

    /**
     * 获取GroupManager
     */
    public static CMGroupManager getCmGroupManager() {
        // This is how outside code reaches the group manager, since CMGroupManager.getInstance is
        // protected.
        return CMGroupManager.getInstance();
    }

	/**
	 * 获取HistoryMessageManager
	 */
	public static HistoryMessageManager getHistoryMessageManager() {
		return HistoryMessageManager.getInstance();
	}

	/**
	 * 注册监听
	 * @param contactListener
	 * @param msgListener
	 */
	public static void addListeners(CMContactListener contactListener, CMChatListener.CMMessageReceivedCallBack msgListener) throws NullPointerException {
		SdkUtils.addListeners(contactListener, msgListener);
	}

	/**
	 * 开启debugger
	 * @param enable
	 */
	public static void setDebuggerEnabled(boolean enable) {
		CMChatConfig.APPConfig.setDebuggerEnabled(enable);
	}

	/**
	 * 重置重连次数
	 */
	public static void resetAttempts() {
		// This static call on Smack's ReconnectionManager clears its attempt count, so later
		// reconnection attempts count from zero again.
		ReconnectionManager.resetAttempts();
	}
}
