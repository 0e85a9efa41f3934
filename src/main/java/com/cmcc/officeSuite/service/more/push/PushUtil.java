/*
 * Signs the app in to a messaging service through CMIMHelper and turns incoming chat messages into
 * system-tray notifications or stored chat records. login() signs in with the employee mobile read
 * from SPUtil. On success it registers contact, message and connection listeners. On failure it
 * calls register(), and a successful register() calls login() again. Text whose content starts
 * with one of the tag prefixes below becomes a mission, notice or V-net notification. All other
 * messages are saved through MessageDao and MessageInfoDao, announced over EventBus and a
 * broadcast, and shown through NotificationController.
 */
package com.cmcc.officeSuite.service.more.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.MessageDao;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.chat.bean.CMMessageEvent;
import com.cmcc.officeSuite.service.chat.tools.FileDownLoadAsyncTask;
import com.cmcc.officeSuite.service.chat.tools.NotificationController;
import com.cmcc.officeSuite.service.cm.bean.MessageBean;
import com.cmcc.officeSuite.service.cm.dao.MessageInfoDao;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.more.activity.MissionActivity;
import com.cmcc.officeSuite.service.notice.activity.AllNoticeActivity;
import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.CMContactListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

	/**
	 * Connection state shared by all callbacks: set true on login success and on reconnect, and
	 * false on login failure, disconnect, account conflict and account destruction.
	 */
	public static boolean isLogin = false;
	public static int status = 0;

	/*
	 * 登陆设为前缀标识： ANDROID_FOR_PUSH_MESSAHE_TAG_MICRO_MISSION(微任务) //
	 * ANDROID_FOR_PUSH_MESSAHE_TAG_NOTICE(通知) // ANDROID_FOR_PUSH_MESSAHE_TAG_VNET(V网)
	 */
	public static String PUSH_MESSAGE_TAG_MICRO_MISSION = "ANDROID_FOR_PUSH_MESSAHE_TAG_MICRO_MISSION:";

	public static String PUSH_MESSAGE_TAG_NOTICE = "ANDROID_FOR_PUSH_MESSAHE_TAG_NOTICE:";

	public static String PUSH_MESSAGE_TAG_VNET = "ANDROID_FOR_PUSH_MESSAHE_TAG_VNET:";
	/**
	 * Unlike the three tags above, this prefix has no trailing colon, and onReceivedChatMessage
	 * checks it only after the V-net tag.
	 */
	public static String PUSH_MESSAGE_TAG_GIVE_FLOW_RED_BAGS = "PUSH_MESSAGE_TAG_GIVE_FLOW_RED_BAGS";
	/**
	 * Notification id shared by the mission, notice and V-net paths. Each post uses the current
	 * value and then increments it, so ids run 1, 2, 3 and a new notification does not replace an
	 * earlier one with the same id.
	 */
	private static int count = 1;

	/**
	 * Login and registration call each other: a failed login triggers register(), and a successful
	 * registration calls login(). The chain stops only when login succeeds or registration fails.
	 */
	public static void login() {
		CMIMHelper
				.getCmAccountManager()
				.doLogin(
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
						"123456", new CMChatListener.OnCMListener() {

							@Override
							public void onSuccess() {
								// Set before the listeners are attached, so isLogin is already
								// true by the time any message callback runs.
								isLogin = true;
								// Of the many callbacks registered here, only
								// onReceivedChatMessage does any work; every contact, group,
								// system and ack callback has an empty body.
								CMIMHelper
										.addListeners(new CMContactListener() {

											@Override
											public void onContactRefused(
													String fromUserName) {

											}

											@Override
											public void onContactInvited(
													String fromUserName, String reason) {

											}

											@Override
											public void onContactDeleted(
													String userName) {

											}

											@Override
											public void onContactAgreed(
													String fromUserName) {

											}

											@Override
											public void onContactAdded(
													String userName) {

											}

											@Override
											public void onContactInfoUpdated(
													String from, String newPhoneNumber,
													String nickName) {

											}
										}, new CMChatListener.CMMessageReceivedCallBack() {

											@Override
											public void onReceivedSystemMessage(
													SystemMessage message) {

											}

											@Override
											public void onReceivedSetGroupNameMessage(
													CMMessage message,
													String groupId, String newName) {

											}

											@Override
											public void onReceivedOwnerChangedMessage(
													CMMessage message, String groupId,
													CMMember member) {

											}

											@Override
											public void onReceivedKickMemberMessage(
													CMMessage message,
													String groupId, CMMember member) {

											}

											@Override
											public void onReceivedInvitationMessage(
													CMMessage message) {

											}

											@Override
											public void onReceivedGroupDestoryedMessage(
													CMMessage message) {

											}

											@SuppressWarnings("rawtypes")
											@Override
											public void onReceivedExitGroupMessage(
													CMMessage message, String groupId) {

											}

											@SuppressWarnings("rawtypes")
											@Override
											public void onReceivedCreateGroupMessage(
													CMMessage message, CMGroup group) {

											}

											@SuppressWarnings("rawtypes")
											@Override
											public void onReceivedChatMessage(
													CMMessage cmMessage) {

												// str stays empty for non-text bodies such as files.
												// An empty string matches none of the prefixes, so
												// these messages always reach the final else branch
												// for storage and download.
												String str = "";
												if (cmMessage.getMessageBody() instanceof TextMessageBody) {
													str = ((TextMessageBody) cmMessage
															.getMessageBody())
															.getContent();
												}
												// The prefixes are tested in order: mission, notice,
												// V-net, then red bag. str.replace removes every
												// occurrence of the tag, not only the leading one,
												// before the rest is passed on as the notification
												// text.
												if (str.startsWith(PUSH_MESSAGE_TAG_MICRO_MISSION)) {
													addNotificaction(
															OfficeSuiteApplication
																	.getApplication(),
															str.replace(
																	PUSH_MESSAGE_TAG_MICRO_MISSION,
																	""));
												} else if (str
														.startsWith(PUSH_MESSAGE_TAG_NOTICE)) {
													anntoNotificaction(
															OfficeSuiteApplication
																	.getApplication(),
															str.replace(
																	PUSH_MESSAGE_TAG_NOTICE,
																	""));
												} else if (str
														.startsWith(PUSH_MESSAGE_TAG_VNET)) {
													// The V-net case builds its notification inline
													// rather than through a helper, and its click sends
													// a broadcast instead of opening an activity.
													Context context = OfficeSuiteApplication
															.getApplication();
													// 1.获取系统的通知管理器
													NotificationManager manager = (NotificationManager) context
															.getApplicationContext()
															.getSystemService(
																	Context.NOTIFICATION_SERVICE);

													// 2.创建Notification对象
													Notification notification = new Notification();
													// 3.设置属性值
													notification.icon = R.drawable.ic_launcher;
													notification.tickerText = "邀请加入V网";
													notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知之后，自动取消
													notification.defaults = Notification.DEFAULT_SOUND; // 设置铃声

													// 4.指定点击通知之后的动作
													Intent intent = new Intent(
															"receiverVNet");
													// Only the first comma-separated field after the tag
													// goes into the "content" extra. For example, tag
													// followed by "abc,def" yields "abc". The visible
													// text below uses the full str, tag included.
													intent.putExtra(
															"content",
															str.replace(
																	PUSH_MESSAGE_TAG_VNET,
																	"")
																	.split(",")[0]);
													// Clicking delivers the "receiverVNet" action to any
													// receiver listening for it. Request code 0 with
													// FLAG_ONE_SHOT lets the pending intent fire once.
													PendingIntent pendingIntent = PendingIntent
															.getBroadcast(
																	context,
																	0,
																	intent,
																	PendingIntent.FLAG_ONE_SHOT);

													// 5.设置Notification对象显示的标题内容和点击之后的动作
													notification
															.setLatestEventInfo(
																	context,
																	"邀请加入V网",
																	str,
																	pendingIntent);

													// 6.通知通知管理器，来根据Notification对象发送通知
													manager.notify(count++,
															notification);

												} else if (str
														.startsWith(PUSH_MESSAGE_TAG_GIVE_FLOW_RED_BAGS)) {
													// 推送领取红包
												} else {
													// Default path for ordinary chat messages: store
													// them, notify listeners, then show a chat
													// notification.
													Context context = OfficeSuiteApplication
															.getApplication();
													// The raw CMMessage is saved before any download
													// starts. A successful download later updates this
													// same message through updateCMMessage.
													MessageDao
															.saveCMMessage(cmMessage);
													MessageBean messageBean = new MessageBean();
													messageBean.from = cmMessage
															.getFrom();
													messageBean.to = SPUtil
															.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
													// sendOrRecv 1 marks the row as received rather than
													// sent.
													messageBean.sendOrRecv = 1;
													// is_read depends on MessageActivity.isOPen: 0 while
													// that activity is open, 1 otherwise. Attachments
													// are downloaded here only in the open case; when
													// the activity is closed, nothing is downloaded at
													// this point.
													if (MessageActivity.isOPen) {
														messageBean.is_read = 0;
														if (!(cmMessage
																.getMessageBody() instanceof TextMessageBody)) {
															// Only onSuccess has an effect. Progress is ignored,
															// and an error leaves the stored message exactly as
															// it was first saved.
															FileDownLoadAsyncTask fd = new FileDownLoadAsyncTask(
																	new CMChatListener.CMCallBack() {

																		@Override
																		public void onSuccess(
																				CMMessage cmMessage) {
																			MessageDao
																					.updateCMMessage(cmMessage);
																		}

																		@Override
																		public void onProgress(
																				CMMessage cmMessage,
																				int progress) {

																		}

																		@Override
																		public void onError(
																				CMMessage cmMessage,
																				String errorString) {

																		}
																	});
															fd.execute(cmMessage);
														}
													} else {
														messageBean.is_read = 1;
													}
													messageBean.time = cmMessage
															.getTime();
													MessageInfoDao
															.saveMessage(messageBean);
													// Subscribers get the event through EventBus, and
													// the broadcast with the
													// "com.combile.message.notify.action" action tells
													// receivers to refresh. Both fire before the
													// notification is shown.
													EventBus.getDefault().post(
															new CMMessageEvent(
																	cmMessage));
													Intent intent = new Intent(
															"com.combile.message.notify.action");
													context.sendBroadcast(intent);

													// The notification title depends on the role type in
													// SPUtil and on the sender. Role 2 always gets a
													// fixed label. Role 1 uses getNick unless the sender
													// is the fixed number. Otherwise, if the logged-in
													// user is that fixed number, the sender's name comes
													// from LinkDBHandler. A message from the fixed
													// number gets its own label. If no case matches,
													// nick stays "".
													String nick = "";
													if (SPUtil
															.getInt(Constants.SP_ROLE_TYPE,
																	-1) == 2) {
														nick = "客户经理";
													} else if (SPUtil.getInt(
															Constants.SP_ROLE_TYPE,
															-1) == 1
															// 不为呼叫炮火的消息
															&& !"13000000000"
																	.equals(cmMessage
																			.getFrom())) {
														nick = getNick(cmMessage
																.getFrom());
													} else if (SPUtil
															.getString(
																	Constants.SP_LOGIN_EMPLOYEEMOBILE)
															.equals("13000000000")) {
														LinkManBean linkManBeanByPhone = LinkDBHandler
																.getLinkManBeanByPhone(cmMessage
																		.getFrom());

														nick = linkManBeanByPhone
																.getName();
													} else if ("13000000000"
															.equals(cmMessage
																	.getFrom())) {
														nick = "呼叫炮火";
													}

													// One notification per message, keyed by sender,
													// goes through the shared NotificationController
													// instance. The count ids are not used here.
													NotificationController
															.getInstance()
															.showNotification(
																	NotificationController.NEW_MESSAGE_NOTIFICATION,
																	NotificationController.SINGLE_USER_NOTIFICATION,
																	nick,
																	cmMessage
																			.getFrom());
												}
											}

											@Override
											public void onReceivedAckMessage(
													AckMessage message) {

											}

											@Override
											public void onReceivedAddMembersMessage(
													CMMessage message,
													String groupId, List addedMembers) {

											}

											@Override
											public void onReceivedAdminChangedMessage(
													CMMessage message) {

											}

											@Override
											public void onReceivedGroupChatMessage(
													CMMessage message) {

											}

											@Override
											public void onReceivedMemberNickChangedMessage(
													CMMessage message, String groupId,
													String nickName) {

											}

											@Override
											public void onReceivedToPullMessages(
													CMMessage message, int pullCount) {

											}

											@Override
											public void onReceivedJoinRequestMessage(
													CMMessage message) {

											}
										});
								// Connection events only toggle isLogin; reconnecting is left to
								// the SDK, except after account destruction.
								CMIMHelper
										.getCmAccountManager()
										.addConnectionListener(
												new CMChatListener.OnConnectionListener() {

													@Override
													public void onReConnected() {
														isLogin = true;
													}

													@Override
													public void onDisConnected() {
														isLogin = false;
													}

													@Override
													public void onAccountConflict() {
														isLogin = false;
													}

													@Override
													public void onAccountDestroyed() {
														// 账号被销毁后重新注册并登录
														isLogin = false;
														// Rebuilds the same four-field userInfo map that
														// register() builds, then logs in again once the
														// account is created. Creation failure is ignored,
														// so isLogin stays false.
														String mUserName = SPUtil
																.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
														String mPassword = "123456";
														HashMap<String, String> userInfo = new HashMap<String, String>();
														userInfo.put("userName",
																mUserName);
														userInfo.put(
																"nickName",
																SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
														userInfo.put("passWord",
																mPassword);
														userInfo.put(
																"confirmPassWord",
																mPassword);

														CMIMHelper
																.getCmAccountManager()
																.createAccount(
																		userInfo,
																		new CMChatListener.OnCMListener() {
																			@Override
																			public void onSuccess() {
																				login();
																			}

																			@SuppressWarnings("unused")
																			@Override
																			public void onFailed(
																					String errorMsg) {
																			}
																		});
													}
												});

							}

							@Override
							public void onFailed(String errorMsg) {
								// A failed login is treated as a missing account: it registers
								// with the same mobile and fixed password, and registration
								// success calls login() again.
								isLogin = false;
								register(
										SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
										"123456");

							}
						});
	}

	/**
	 * 发送消息
	 */
	public static void sendMessage(String message, String username) {
		// Sends a plain text message to username. Every send callback is empty, so delivery
		// results are not reported. Any exception thrown while building or sending the message is
		// printed and swallowed.
		try {
			CMMessage msg = new CMMessage(0,
					username, new TextMessageBody(message));
			CMIMHelper.getCmMessageManager().sendMessage(msg,
					new CMChatListener.CMCallBack() {
						@Override
						public void onSuccess(CMMessage cmMessage) {
						}

						@Override
						public void onError(CMMessage cmMessage,
								String errorMessage) {
						}

						@Override
						public void onProgress(CMMessage cmMessage,
								int progress) {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * nickName comes from SPUtil rather than a parameter. passWord and confirmPassWord both
	 * receive mPassword, so they always match.
	 */
	public static void register(String mUserName, String mPassword) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("userName", mUserName);
		userInfo.put("nickName", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
		userInfo.put("passWord", mPassword);
		userInfo.put("confirmPassWord", mPassword);

		CMIMHelper.getCmAccountManager().createAccount(userInfo,
				new CMChatListener.OnCMListener() {
					@Override
					public void onSuccess() {
						// Registration success leads straight into login(); a failure is only
						// printed, and nothing retries it.
						System.out.println("小溪注册成功！");
						login();
					}

					@Override
					public void onFailed(String error) {
						System.out.println("小溪注册失败：" + error);
					}
				});
	}

	/**
	 * 添加通知栏消息
	 * 
	 * @param context
	 */
	public static void addNotificaction(Context context, String content) {
		// 1.获取系统的通知管理器
		NotificationManager manager = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

		// 2.创建Notification对象
		Notification notification = new Notification();
		// 3.设置属性值
		notification.icon = R.drawable.ic_launcher;
		// Same build steps as the V-net notification, but a click opens MissionActivity. The title
		// is fixed, and the text is the message with its tag removed.
		notification.tickerText = "你有一条微任务信息";
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知之后，自动取消
		notification.defaults = Notification.DEFAULT_SOUND; // 设置铃声

		// 4.指定点击通知之后的动作
		Intent intent = new Intent(context, MissionActivity.class);
		// Request code 0 and FLAG_ONE_SHOT: the pending intent can launch the activity once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);

		// 5.设置Notification对象显示的标题内容和点击之后的动作
		notification.setLatestEventInfo(context, "微任务", content, pendingIntent);

		// 6.通知通知管理器，来根据Notification对象发送通知
		manager.notify(count++, notification);

	}

	/**
	 * 添加通知栏消息
	 * 
	 * @param context
	 */
	public static void anntoNotificaction(Context context, String content) {
		// 1.获取系统的通知管理器
		NotificationManager manager = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

		// 2.创建Notification对象
		Notification notification = new Notification();
		// 3.设置属性值
		notification.icon = R.drawable.ic_launcher;
		// Identical to addNotificaction except for the ticker, the title and the target
		// AllNoticeActivity. It shares count with the other paths, so ids keep rising across both
		// kinds.
		notification.tickerText = "你有一条通知";
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知之后，自动取消
		notification.defaults = Notification.DEFAULT_SOUND; // 设置铃声

		// 4.指定点击通知之后的动作
		Intent intent = new Intent(context, AllNoticeActivity.class);
		// Uses the same request code 0 and flag as the mission notification; only the target
		// activity differs.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);

		// 5.设置Notification对象显示的标题内容和点击之后的动作
		notification.setLatestEventInfo(context, "通知", content, pendingIntent);

		// 6.通知通知管理器，来根据Notification对象发送通知
		manager.notify(count++, notification);

	}

	// 从缓存的keyperson数据中按手机号查找名字，找不到时返回手机号
	public static String getNick(String mobile) {
		// The expected shape of the cached JSON is {"biz":{"succ":true,"list":[[...,
		// [{"mobile":...,"name":...}]]]}}, where the last element of each inner array is an array
		// of people.
		String nick = "";
		String keyperson = SPUtil.getString("keyperson");

		try {
			JSONObject jsbiz = new JSONObject(keyperson)
					.optJSONObject("biz");
			// If succ is false or missing, the loops never run and the result stays "".
			if (jsbiz.optBoolean("succ")) {
				// 接口返回成功
				JSONArray list = jsbiz.optJSONArray("list");
				outer:
				for (int i = 0; i < list.length(); i++) {
					JSONArray lists = list.optJSONArray(i);
					// Only the last element of each row is searched; any earlier elements in the
					// row are skipped.
					JSONArray jsonArray = lists
							.optJSONArray(lists.length() - 1);
					if (jsonArray.length() > 0) {
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject data = jsonArray.optJSONObject(j);

							// Every miss sets nick to the mobile, and a match ends both loops
							// through the outer label. For example, with one person
							// {"mobile":"1","name":"A"}, getNick("1") returns "A" and getNick("2")
							// returns "2".
							if (mobile.equals(data
									.optString("mobile"))) {
								nick = data.optString("name");
								break outer;
							} else {
								nick = mobile;
							}
						}
					}
				}

			}
		} catch (JSONException e) {
			// Only JSONException is caught here; the method then returns whatever nick held before
			// the failure, often "".
			e.printStackTrace();
		}

		return nick;
	}

}
