/*
 * Fetches chat history and read receipts from an HTTP history server and hands the results to
 * caller callbacks. The public methods check their arguments and build a JSON POST body that names
 * the local user, taken from SdkUtils.myJid. requestHistory serves both one-to-one chats (type 0)
 * and group chats (type 1), while getAckMessages asks for address type -1. Each request runs in an
 * HttpPostTask subclass whose onPostExecute parses the reply. History replies are read as a JSON
 * array of message XML strings. Receipt replies are reduced to the highest read guid per sender.
 * The manager is a lazily created singleton.
 */
package com.selrilin.sdk.manager;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.constants.CMChatConstant;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.MessageHistory;
import com.selrilin.sdk.utils.MessageParserUtils;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;
import com.selrilin.sdk.utils.asyncTask.HttpPostTask;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HistoryMessageManager {

	/**
	 * Once a history request gets an HTTP reply, HistoryMessagesTask calls exactly one of these
	 * methods; a non-positive count calls Error at once, on the caller's thread.
	 */
	public interface HistoryMessageCallback {

		/**
		 * 请求成功。
		 * 
		 * 此callback中处理成功获取的消息集合
		 * 
		 * @param chatMessages
		 *            历史消息集合
		 */
		public void Success(List<CMMessage> chatMessages);
		
		
		/**
		 * 已请求到所有数据，没有更多消息
		 */
		public void RequestedAll();

		/**
		 * 请求失败。 此callback中处理请求失败时的处理
		 * 
		 * @param errorType
		 *            3000:请求条数不合法。3001:服务器响应失败。ERROR_DATA_RESOLVE:数据解析失败。
		 * @param responseCode
		 *            如果是服务端响应失败，且为HTTP请求，则此为响应码
		 */
		public void Error(int errorType, int responseCode);
	}
	
	public interface AckMessageCallback {

		/**
		 * 请求成功。
		 * 
		 * 此callback中处理成功获取的已读回执
		 * 
		 * @param chatMessages
		 *            用户地址到已读消息最大guid的映射
		 */
		public void Success(HashMap<String, Long> chatMessages);

		/**
		 * 请求失败。 此callback中处理请求失败时的处理
		 * 
		 * @param errorType
		 *            ERROR_RESPONSE:服务器响应失败。ERROR_DATA_RESOLVE:数据解析失败。
		 * @param responseCode
		 *            如果是服务端响应失败，且为HTTP请求，则此为响应码
		 */
		public void Error(int errorType, int responseCode);
	}

	/**
	 * ERROR_DATA_RESOLVE is used by both tasks, while ERROR_RESPONSE is used only by the receipt
	 * task; history response failures use CMChatConstant codes instead.
	 */
	public static int ERROR_RESPONSE = 0;
	public static int ERROR_DATA_RESOLVE = 1;
	private static HistoryMessageManager instance;
	private MyLogger logger = MyLogger.getLogger("HistoryMessageManager");

	private HistoryMessageManager() {

	}

	// type: 0 单聊, 1 群聊
	private void requestHistory(int type, final MessageHistory messageHistory,
			final HistoryMessageCallback callback) {

		/* 添加 appkey */
		String targetUserName = SdkUtils.getStringWithAppkey(messageHistory
				.getTargetUserName());
		// The count is checked before anything is built, and Error gets -1 as the response code
		// because no HTTP call was made.
		if (messageHistory.getCount() <= 0) {
			callback.Error(CMChatConstant.ErrorCode.ERROR_MSG_HISTORY_COUNT_ILLEGAL, -1);
			return;
		}
		// Keeps the part of the JID before "@" plus the service name, so "alice@chat" with service
		// name "chat" gives "alice".
		String fromUserName = SdkUtils.myJid.split("@"
				+ CMChatConfig.ServerConfig.xmppServiceName)[0];// 登陆后要读取自己的名字的，名字要不要加appkey？

		HistoryMessagesTask messagesTask = new HistoryMessagesTask(callback);
		String url = CMChatConfig.ServerConfig.getHistoryServerAddress(type);
		JSONObject jsonEntity = new JSONObject();
		try {
			// Only types 0 and 1 are passed in, so the target always goes under "to" for a
			// one-to-one chat or "group" for a group chat.
			if (type == 0) {
				jsonEntity.put("to", targetUserName);
			} else if (type == 1) {
				jsonEntity.put("group", targetUserName);
			}
			jsonEntity.put("from", fromUserName);
			// A guid of zero or below leaves the bound out of the body entirely instead of sending
			// it.
			if (messageHistory.getBeginGuid() > 0) {
				jsonEntity.put("begin", messageHistory.getBeginGuid());
			}
			if (messageHistory.getEndGuid() > 0) {
				jsonEntity.put("end", messageHistory.getEndGuid());
			}
			jsonEntity.put("limit", messageHistory.getCount());

			// Direction is "1" for inverse order and "0" otherwise; "includebegin" is sent only
			// when isInclude is true and is omitted otherwise.
			String direction = "0";
			if (messageHistory.isInverse()) {
				direction = "1";
			}
			jsonEntity.put("direction", direction);
			if (messageHistory.isInclude()) {
				jsonEntity.put("includebegin", "1");
			}
			messagesTask.addJsonEntity(jsonEntity.toString());
			messagesTask.addHeadValuePair("Content-Type", "application/json");
			logger.i("url:" + url + "," + jsonEntity.toString());
			// With an empty address the task is never run, so no callback fires for this request.
			if (!TextUtils.isEmpty(url)) {
				messagesTask.execute(url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The second null check inside the class lock makes concurrent first calls create only one
	 * instance.
	 */
	protected static HistoryMessageManager getInstance() {
		if (instance == null) {
			synchronized (HistoryMessageManager.class) {
				if (instance == null) {
					instance = new HistoryMessageManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 请求已读回执
	 */
	public void getAckMessages(final String userName,
			final AckMessageCallback callback) {
		// A null callback fails immediately, before the request body is built.
		if (callback == null) {
			throw new NullPointerException();
		}
		/* 自己的名字，本人名字id信息已经保存。 */
		String fromUserName = SdkUtils.myJid.split("@"
				+ CMChatConfig.ServerConfig.xmppServiceName)[0];// 登陆后要读取自己的名字的，名字要不要加appkey？
		
		// Receipts use address type -1, where history uses 0 or 1.
		String url = CMChatConfig.ServerConfig.getHistoryServerAddress(-1);
		
		AckMessagesTask messagesTask = new AckMessagesTask(callback);
		JSONObject jsonEntity = new JSONObject();
		
		try {
			jsonEntity.put("from", fromUserName);
			// When userName is null the body carries only "from".
			if (userName != null) {
				// This IllegalArgumentException is not caught by the JSONException handler below,
				// so it reaches the caller.
				if (!SdkUtils.checkUserName(userName)) {
					throw new IllegalArgumentException(userName + "，输入用户名不合法");
				}
				
				String targetUserName = SdkUtils.getStringWithAppkey(userName);
				jsonEntity.put("to", targetUserName);
			}
			messagesTask.addJsonEntity(jsonEntity.toString());
			messagesTask.addHeadValuePair("Content-Type", "application/json");
			logger.i("url:" + url + "," + jsonEntity.toString());
			if (!TextUtils.isEmpty(url)) {
				messagesTask.execute(url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取与某个联系人的聊天记录。联系人账号为必填。
	 * 
	 * @param messageHistory
	 *            MessageHistory,支持翻正反顺序排列，指定开始id结束id查询。
	 * @param callback
	 *            接收指针callback
	 */
	public void getChatMessages(MessageHistory messageHistory,
			final HistoryMessageCallback callback) {
		// A one-to-one target must pass checkUserName, whereas a group target below only has to be
		// non-blank after trimming.
		if (messageHistory == null || messageHistory.getTargetUserName() == null || callback == null) {
			throw new NullPointerException();
		}
		if (!SdkUtils.checkUserName(messageHistory.getTargetUserName())) {
			throw new IllegalArgumentException("targetUserName illegal");
		}
		requestHistory(0, messageHistory, callback);
	}

	public void getGroupChatMessages(MessageHistory messageHistory,
			final HistoryMessageCallback callback) {
		if (messageHistory == null || messageHistory.getTargetUserName() == null || callback == null) {
			throw new NullPointerException();
		}
		if (TextUtils.isEmpty(messageHistory.getTargetUserName().trim())) {
			throw new IllegalArgumentException("targetUserName illegal");
		}
		requestHistory(1, messageHistory, callback);
	}

	/* 子线程获取数据，回调主线程 */
	private class HistoryMessagesTask extends HttpPostTask {
		private HistoryMessageCallback historyCallback;

		public HistoryMessagesTask(HistoryMessageCallback callback) {
			this.historyCallback = callback;
		}

		@Override
		protected void onPostExecute(String object) {
			super.onPostExecute(object);
			logger.i("getResponseCode():" + getResponseCode() + ",返回结果："
					+ object);
			// A non-200 reply becomes an Error carrying the HTTP code. The exact body "[]" means
			// no more messages. Any other body is parsed element by element.
			if (getResponseCode() != 200) {
				historyCallback.Error(CMChatConstant.ErrorCode.ERROR_MSG_HISTORY_RESPONSECODE_NOT_OK, getResponseCode());
			} else if (getResponseCode() == 200 && object.equals("[]")) {
				historyCallback.RequestedAll();
			} else {
				// Elements that resolveMessageXML turns into null are skipped; if none are left,
				// RequestedAll is reported instead of an empty Success.
				List<CMMessage> messagesList = new ArrayList<CMMessage>();
				try {
					JSONArray jsonArray = new JSONArray(object);
					for (int i = 0; i < jsonArray.length(); i++) {
						CMMessage message = MessageParserUtils.resovleMessageXML(jsonArray
								.get(i).toString());
						if (message != null) {
							messagesList.add(message);
						}
					}
					if (messagesList.size() > 0) {
						historyCallback.Success(messagesList);
					}else {
						historyCallback.RequestedAll();						
					}

				} catch (Exception e) {
					e.printStackTrace();
					historyCallback.Error(ERROR_DATA_RESOLVE, -1);
				}
			}
		}
	}

	/* 子线程获取数据，回调主线程 */
	class AckMessagesTask extends HttpPostTask {
		private AckMessageCallback ackCallback;

		public AckMessagesTask(AckMessageCallback callback) {
			this.ackCallback = callback;
		}

		@Override
		protected void onPostExecute(String object) {
			super.onPostExecute(object);
			logger.i("返回结果：" + object + ",响应码：" + getResponseCode());
			if (getResponseCode() != 200) {
				ackCallback.Error(ERROR_RESPONSE, getResponseCode());
			} else {
				// A LinkedHashMap keeps senders in the order they first appear in the reply.
				HashMap<String, Long> msgMap = new LinkedHashMap<String, Long>();
				try {
					JSONArray jsonArray = new JSONArray(object);
					// An empty array is a success with an empty map, not an error.
					if (jsonArray.length() <= 0) {
						ackCallback.Success(msgMap);
					} else {
						try {
							for (int i = 0; i < jsonArray.length(); i++) {
								// A fresh parser with namespace processing is built for each
								// element, so each string is parsed as its own document.
								XmlPullParserFactory factory = XmlPullParserFactory
										.newInstance();
								XmlPullParser xmlPullParser = factory
										.newPullParser();
								xmlPullParser
										.setFeature(
												"http://xmlpull.org/v1/doc/features.html#process-namespaces",
												true);
								String body = jsonArray.get(i).toString();
								xmlPullParser.setInput(new StringReader(body));
								int KEvents = xmlPullParser.getEventType();
								while (KEvents != XmlPullParser.END_DOCUMENT) {
									switch (KEvents) {
									case XmlPullParser.START_DOCUMENT:
										break;
									case XmlPullParser.START_TAG:
										String name = null;
										name = xmlPullParser.getName();
										// Only message start tags are handed to parseMessage,
										// which consumes the whole stanza.
										if (name.equals("message")) {
											Message message = PacketParserUtils
													.parseMessage(xmlPullParser);
											String nickname = SdkUtils
													.getAddressFromString(
															message.getFrom(),
															false);
											// A message without a receipt extension throws at the
											// next call, and the outer catch reports this as
											// ERROR_DATA_RESOLVE.
											DeliveryReceipt receipts = (DeliveryReceipt) message
													.getExtension("received",
															"urn:xmpp:receipts");
											// Only "readed" receipts count, and the map keeps the
											// largest guid per sender: guids 5, 9 and 7 from one
											// sender leave 9.
											if (receipts.getReceiptType()
													.equals("readed")) {
												if (msgMap.get(nickname) == null) {
													msgMap.put(nickname,
															new Long(receipts
																	.getGuid()));
												} else {

													if (msgMap.get(nickname) < new Long(
															receipts.getGuid())) {
														msgMap.put(
																nickname,
																new Long(
																		receipts.getGuid()));
													}
												}
											}
										}
										break;
									case XmlPullParser.END_TAG:
										break;
									default:
										break;
									}
									KEvents = xmlPullParser.next();
								}
							}
							// Success is sent only after every element parses; one failure
							// anywhere discards the whole map.
							ackCallback.Success(msgMap);
						} catch (Exception e) {
							e.printStackTrace();
							ackCallback.Error(ERROR_DATA_RESOLVE, -1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ackCallback.Error(ERROR_DATA_RESOLVE, -1);
				}
			}
		}
	}
}
