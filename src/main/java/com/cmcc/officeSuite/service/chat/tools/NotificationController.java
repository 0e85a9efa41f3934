/*
 * Builds and posts status-bar notifications for chat events through a single shared instance. Each
 * showNotification call counts new messages, records sender names, limits vibration and sound, and
 * attaches a broadcast that fires on tap. The message count and sender set are static and are
 * reset by init. init runs on construction and on every cancel call, so the message total keeps
 * growing until a cancel. Title and subtitle text come from the notification type, and new-message
 * subtitles name up to two remembered senders.
 */
package com.cmcc.officeSuite.service.chat.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 前台通知
 * <ul>
 * <li>通知有四种类型：{@link #NEW_MESSAGE_NOTIFICATION 新消息}、{@link #NEW_FRIEND_APPLY_NOTIFICATION 收到好友添加请求}、
 * {@link #AGREE_NOTIFICATION 同意好友请求}、{@link #REFUSE_NOTIFICATION 拒绝好友请求}</li>
 * <li>每次请求显示通知都要调用{@link #showNotification(int, int, String, String)}方法，通过第一个参数确定通知类型</li>
 * <li>如果把第一个参数设为{@link #NEW_MESSAGE_NOTIFICATION}，则第二个参数可设为{@link #SINGLE_USER_NOTIFICATION}、
 * {@link #GROUP_NOTIFICATION}、{@link #SYSTEM_NOTIFICATION}一种</li>
 * <li>点击通知时发送{@link #NOTIFICATION_ACTION}广播，附带通知类型、发送者数量和发送者名称</li>
 *  </ul>
 */
public class NotificationController {

	private static NotificationController controller = null;
	
	/** 两次通知之间震动的最小间隔时间（毫秒） */
	public final static long TIME_SPAN = 2000;

	/** 发送通知消息的广播 */
	public static final String NOTIFICATION_ACTION = "notification_action";
	/** 启动mainTabActivity后，需要将其相应的tabhost选中 */
	public static final String NAVIAGTE_TO_MAINTABACTIVITY_SELECTED_TABINDEX = "navigate_to_maintabactivity_seleted_tabindex";

	public static final String PHONE_NOTIFICATION_ACTION = "notification_action_phone";
	/** 通知的类型 */
	public static final String NOTIFICATION_TYPE = "notification_type";
	/** 区分单聊群聊一起显示的 */
	public static final String SINGLE_USER_OR_GROUP_OR_SYSTEM_NOTIFICATION = "single_user_or_group_or_system_notification";
	/** 通知中的发送者数量 */
	public static final String SENDER_COUNT = "sender_count";
	/** 通知中单个用户昵称 */
	public static final String SINGLE_SENDER_USERNAME = "single_sender_username";

	
	/** 新消息通知 */
	public static final int NEW_MESSAGE_NOTIFICATION = 0;
	/** 新的朋友请求通知 */
	public static final int NEW_FRIEND_APPLY_NOTIFICATION = 1;
	/** 同意朋友请求通知 */
	public static final int AGREE_NOTIFICATION = 2;
	/** 拒绝朋友请求通知 */
	public static final int REFUSE_NOTIFICATION = 3;
	
	/**
	 * getTitle and getSubtitle have no case for this value, so it gives an empty title and
	 * subtitle.
	 */
	public static final int PHONE_NOTIFICATION = 4;
	
	/**
	 * These second-level kinds reuse the values of the first-level types, so they travel under
	 * their own bundle key rather than NOTIFICATION_TYPE.
	 */
	public static final int SINGLE_USER_NOTIFICATION = 0;
	public static final int GROUP_NOTIFICATION = 1;
	public static final int SYSTEM_NOTIFICATION = 2;
	
	/**
	 * Holds the distinct sender names since the last init. Its size becomes SENDER_COUNT and its
	 * first entries fill the new-message subtitle; a repeated name counts once.
	 */
	public static HashSet<String> userNameHashSet;
	/**
	 * Incremented only for new-message notifications and zeroed by init.
	 */
	public static int msgCount = 0;	//消息数量
	
	/**
	 * Times in ms of the previous and current showNotification call, compared with TIME_SPAN;
	 * starting at 0 means the first call after init always vibrates and rings.
	 */
	private long firstTime = 0;
	private long secondTime = 0;
	/** 最近一次通知的发送者 */
	private String lastSenderName;



	/**
	 * Private, so instances come only from getInstance; init creates the sender set before any
	 * showNotification call.
	 */
	private NotificationController() {
		init();
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static NotificationController getInstance() {
		if(controller == null) {
			controller = new NotificationController();
		}
		return controller;
	}
	
	/**
	 * 在状态栏显示一个Notification，点击时发送{@link #NOTIFICATION_ACTION}广播
	 * 
	 * @param notificationType 此通知的主要类型
	 * <ul>
	 * 	<li>如果使用{@link #NEW_MESSAGE_NOTIFICATION}，则第二个参数可设为{@link #GROUP_NOTIFICATION}、
	 * {@link #SINGLE_USER_NOTIFICATION}、{@link #SYSTEM_NOTIFICATION}中的一种</li>
	 * </ul>
	 * @param singleUserOrGroupOrSystemNotification 此通知的第二类型
	 * @param userName 发送者用户名
	 * @param nickName 发送者名称
	 */
	public void showNotification(int notificationType, int singleUserOrGroupOrSystemNotification, String userName, String nickName) {
		Context context = OfficeSuiteApplication.getApplication().getApplicationContext();
		// Nothing is counted, recorded or posted unless MessageActivity.isOPen is true.
		if (MessageActivity.isOPen) {
				//如果是新的消息的，消息的数量进行加1
				if(notificationType == NEW_MESSAGE_NOTIFICATION) {
					msgCount ++;
				}
				// Single-user notifications record userName and group or system ones record
				// nickName; any second-level value other than 1 or 2 counts as single-user.
				lastSenderName = singleUserOrGroupOrSystemNotification != GROUP_NOTIFICATION && singleUserOrGroupOrSystemNotification != SYSTEM_NOTIFICATION ? userName : nickName;
				// Adding a name already present changes nothing, so repeated messages from one
				// sender leave SENDER_COUNT as it was.
				userNameHashSet.add(lastSenderName);
				
				// Built after the count and name are recorded, so the title already includes this
				// message; e.g. the first new message after init reads 共1条.
				String title = getTitle(notificationType);
				String subTitle = getSubtitle(notificationType);
				Notification notification = new Notification();
				
				//两个消息间隔不小于TIME_SPAN时才震动并响铃
				secondTime = new Date().getTime();
				// Example: calls at t and t+1500 ms differ by less than 2000, so the second one is
				// silent. Because firstTime moves on every call, a steady stream 1.5 s apart stays
				// silent after its first message.
				if((secondTime - firstTime) >= TIME_SPAN ){
					notification.vibrate = new long[]{50,100,50,100};
					notification.defaults = Notification.DEFAULT_SOUND;
				}
				firstTime = secondTime;
				// 设置在通知上显示的小图标
				notification.icon = R.drawable.ic_launcher;
				// 显示在屏幕上方状态栏上的提示文字
				notification.tickerText = title;
				// 设置通知时间，表示立即发出通知
				notification.when = System.currentTimeMillis();
				// 点击后通知自动消失
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent subTitleIntent = new Intent(NOTIFICATION_ACTION);
				Bundle bundle = new Bundle();
				bundle.putInt(NOTIFICATION_TYPE, notificationType);
				bundle.putInt(SENDER_COUNT, userNameHashSet.size());
				bundle.putString(SINGLE_SENDER_USERNAME, nickName);
				bundle.putString("name", userName);
				
				bundle.putInt(SINGLE_USER_OR_GROUP_OR_SYSTEM_NOTIFICATION, singleUserOrGroupOrSystemNotification);
				subTitleIntent.putExtras(bundle);
				
				// The request code is the notification type, so with FLAG_UPDATE_CURRENT each type
				// keeps one PendingIntent whose extras the latest call replaces. New messages are
				// posted under id 0 and every other type under id 1, so each later non-message
				// notice replaces the one before it.
				PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationType, subTitleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// 这里设置在拉开通知栏的显示的信息
				notification.setLatestEventInfo(context, title, subTitle, contentIntent);
				// 把Notification传递给NotificationManager
				manager.notify(notificationType != NEW_MESSAGE_NOTIFICATION? 1 : notificationType, notification);
			
		}
	}
	
	/**
	 * Resets both times, replaces the sender set and zeroes the count; it is public, so callers
	 * can clear this state without cancelling notifications.
	 */
	public void init() {
		firstTime = 0;
		secondTime = 0;
		userNameHashSet = new HashSet<String>();
		msgCount = 0;
	}
	
	private String getTitle(int notificationType) {
		String title = "";
		switch (notificationType) {
		case NEW_MESSAGE_NOTIFICATION:
			title = "收到新消息（共" + msgCount + "条）";
			break;
		case NEW_FRIEND_APPLY_NOTIFICATION:
			title = "收到好友请求";
			break;
		case AGREE_NOTIFICATION:
			title = "同意好友请求";
			break;
		case REFUSE_NOTIFICATION:
			title = "拒绝好友请求";
			break;
		}
		return title;
	}
	
	private String getSubtitle(int notificationType) {
		String subTitle = "";
		switch (notificationType) {
		case NEW_MESSAGE_NOTIFICATION:
			// Only the new-message, agree and refuse types get a subtitle; friend-apply and phone
			// notices get an empty string.
			subTitle = getMultiSenderSubtitle();
			break;
		case AGREE_NOTIFICATION:
			// Uses the sender of the current notice.
			subTitle = lastSenderName + "同意你的好友请求";
			break;
		case REFUSE_NOTIFICATION:
			subTitle = lastSenderName + "拒绝你的好友请求";
			break;
		}
		return subTitle;
	}
	
	/**
	 * Joins at most two names from the sender set, and because HashSet order is unspecified, which
	 * two appear can vary. Example: {A} gives 来自A, while {A,B} and {A,B,C} both give 来自A、B等, since
	 * 等 is added whenever two names were taken.
	 */
	private String getMultiSenderSubtitle() {
		String subTitle = "来自";
		int count = 0;
		for (Iterator<String> iterator = userNameHashSet.iterator(); iterator.hasNext() && count < 2;) {
			String senderName = iterator.next();
			if(count == 0) {
				subTitle += senderName;
			} else {
				subTitle += "、" + senderName;
			}
			count ++;
		}
		if(count > 1) {
			subTitle += "等";
		}
		return subTitle;
	}
	
	/**
	 * 取消显示所有通知
	 */
	public void cancelAllNotification() {
		init();
		// init runs first, so the count and sender set restart along with the cleared
		// notifications.
		manager.cancelAll();
	}
	
	/**
	 * 取消某一类型的通知
	 * @param notificationType 通知id
	 */
	public void cancelNotification(int notificationType) {
		// The argument is used directly as the id, while showNotification posts with id 0 for new
		// messages and 1 for the rest; the count and senders reset for every type passed.
		init();
		manager.cancel(notificationType);
	}
	
	/**
	 * Set as a field initializer, which Java runs before the constructor body, so it exists before
	 * init and before any notify or cancel call.
	 */
	NotificationManager manager = (NotificationManager) OfficeSuiteApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
}
