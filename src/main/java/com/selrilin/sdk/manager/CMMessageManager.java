/*
 * Queues outgoing chat messages and sends them over an XMPP connection, and registers one listener
 * for incoming message packets. A public send call first validates the target and content type.
 * File-like bodies are uploaded with FileUploadTask, and the returned links are stored on the
 * message as the "fileMessageExtention" attribute. The message is then dispatched by chat type to
 * tasks on a shared five-thread pool. Those tasks lead into the background send methods, which
 * build the XMPP packet, wait for a matching receipt or echo, and retry on a fixed delay. Chat and
 * room objects are cached per address, and release() stops every retry loop and drops the
 * singleton.
 */
package com.selrilin.sdk.manager;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.BizMessageBody;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.ProgressOutHttpEntity;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.RichTextMessageBody;
import com.selrilin.sdk.entity.messagebody.SMSMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.entity.messagebody.VoiceMailMessageBody;
import com.selrilin.sdk.extentions.AtMessageExtention;
import com.selrilin.sdk.extentions.DeliveryReceiptRequestAndType;
import com.selrilin.sdk.extentions.ExtraMessageData;
import com.selrilin.sdk.extentions.FileMessageExtention;
import com.selrilin.sdk.extentions.MessageBizExtention;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.ImageUtil;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.DeliveryReceiptFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.address.packet.MultipleAddresses;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理
 */
public class CMMessageManager {
	
	private static final MyLogger logger = MyLogger.getLogger("CMMessageManager");
	/**
	 * Cached one-to-one Chat objects, keyed by the bare address from
	 * SdkUtils.getAddressFromString; the background send threads fill this lazily on first use of
	 * an address.
	 */
	private Map<String, Chat> chatMap = new HashMap<String, Chat>();
	/**
	 * Cached room objects, keyed by the group ID with any text after "@" removed, so that addMUC,
	 * getMUCByGroupId and the group send share one key form.
	 */
	private Map<String, MultiUserChat> mucMap = new HashMap<String, MultiUserChat>();
	/**
	 * Shared by send tasks and by most file uploads, so at most five of them run at once; a send
	 * attempt can block here for 20 seconds waiting for a receipt, plus 20 seconds between
	 * retries.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private CMPacketListener packetListener;
	private static CMMessageManager instance = null;
	/**
	 * One-way flag read by every retry loop through isRunning(); only release() sets it, and only
	 * a new instance from getInstance() starts with it false again.
	 */
	private boolean stopped = false;
	/**
	 * Static, so it applies to every instance. Each send or upload loop copies it once when it
	 * starts, so a change made while a loop runs affects only later sends.
	 */
	private static int reSendTimes = 5;

	private CMMessageManager() {
	}

	/**
	 * Turns a CMMessage into a one-to-one or broadcast XMPP packet. It also copies the new packet
	 * ID back into the message, because the receipt filter in the background send methods matches
	 * on that ID.
	 */
	private Message buildMessage(CMMessage message) {
		Message xmppMessage;
		MessageBody messageBody = message.getMessageBody();
		// This test comes before the chat-type test, so a BizMessageBody always goes to the
		// pubacct address and its chat type is overwritten to 100, whatever type the caller set.
		if (messageBody instanceof BizMessageBody) {// 如果是商务消息固定用pubacct.server类型发送
			xmppMessage = new Message(message.getTo() + "@pubacct." + CMChatConfig.ServerConfig.xmppServiceName, Message.Type.chat);
			message.setChatType(100);
		} else if (message.getChatType() == 2) {
			// Chat type 2 sends a single packet to the service itself and lists each recipient as
			// a bcc address. For example, "alice bob" yields two bcc entries built by
			// SdkUtils.getJidFromUserName.
			xmppMessage = new Message(CMChatConfig.ServerConfig.xmppServiceName, Message.Type.chat);
			MultipleAddresses multipleAddresses = new MultipleAddresses();
			String[] tos = message.getTo().split(" ");
			for (String to : tos) {
				String jid = SdkUtils.getJidFromUserName(to);
				multipleAddresses.addAddress("bcc", jid, null, null, false,
						null);
			}
			xmppMessage.addExtension(multipleAddresses);
		} else {
			xmppMessage = new Message(SdkUtils.getJidWithServiceName(message.getTo(), false), Message.Type.chat);
		}
		message.setPacketId(xmppMessage.getPacketID());
		if (messageBody instanceof TextMessageBody) {
			xmppMessage.setBody(((TextMessageBody) message.getMessageBody()).getMessageContent());
		} else if (messageBody instanceof SMSMessageBody) {
			xmppMessage.addExtension(new MessageBizExtention("sms"));
			xmppMessage.setBody(message.getMessageBody().getContent());
		} else if (messageBody instanceof VoiceMailMessageBody) {
			xmppMessage.addExtension(new MessageBizExtention("voicemail"));
			xmppMessage.setBody("file msg");
		} else if (messageBody instanceof LocationMessageBody) {
			xmppMessage.setBody("location msg");
		} else if (messageBody instanceof RichTextMessageBody) {
			RichTextMessageBody richTextMessageBody = (RichTextMessageBody) messageBody;
			FileMessageExtention richTextExt = new FileMessageExtention(richTextMessageBody.getTitle(),
					richTextMessageBody.getWebSite(),
					richTextMessageBody.getSummary(),
					richTextMessageBody.getIconUrl());
			xmppMessage.setBody("rich text msg");
			xmppMessage.addExtension(richTextExt);
		} else if (messageBody instanceof BizMessageBody) {
			xmppMessage.addExtension((BizMessageBody) messageBody);
		} else {
			xmppMessage.setBody("file msg");
		}
		// Set only after a successful upload or by forwardMessage; without it a file message
		// carries only the placeholder body and no links.
		FileMessageExtention fileMessageExtention = (FileMessageExtention) message.getAttribute("fileMessageExtention");
		if (fileMessageExtention != null) {
			xmppMessage.addExtension(fileMessageExtention);
		}

		if (message.getExtra() != null) {
			xmppMessage.addExtension(new ExtraMessageData(message.getExtra()));
		}
		// Either asks for the custom "arrive|read" receipt or adds the standard delivery-receipt
		// request; exactly one of the two is attached to every built packet.
		if (CMChatOption.isRequireReadedAck()) {
			xmppMessage.addExtension(new DeliveryReceiptRequestAndType("arrive|read"));
		} else {
			DeliveryReceiptManager.addDeliveryReceiptRequest(xmppMessage);
		}
		return xmppMessage;
	}

	/**
	 * Synchronized together with stop(), so a loop on a pool thread sees the flag that release()
	 * set on another thread.
	 */
	private synchronized boolean isRunning() {
		return !stopped;
	}
	
	/**
	 * Lazily creates the single manager under the class lock. After release() clears it, the next
	 * call builds a fresh manager with a new pool and empty caches.
	 */
	protected static CMMessageManager getInstance() {
		if (instance == null) {
			synchronized (CMMessageManager.class) {
				if (instance == null) {
					logger.w("new CMMessageManager()");
					instance = new CMMessageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds the file extension from links the body already holds, with no upload; only
	 * forwardMessage uses it. Which fields are copied depends on the body's runtime class, and the
	 * plain FileMessageBody branch catches any other file body.
	 */
	private FileMessageExtention buildFileExtention(int contentType, FileMessageBody messageBody) {
		FileMessageExtention fileMessageExtention;
		fileMessageExtention = new FileMessageExtention(
				messageBody.getFileName(), contentType);
		if (messageBody instanceof AudioMessageBody) {
			fileMessageExtention.setDuration(((AudioMessageBody) messageBody).getDuration());
			fileMessageExtention.setFileLength(messageBody.getFileLength());
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
		} else if (messageBody instanceof ImageMessageBody) {
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
			fileMessageExtention.setMiddle_link(((ImageMessageBody) messageBody).getMiddleUri());
			fileMessageExtention.setSmall_link(((ImageMessageBody) messageBody).getSmallUri());
			fileMessageExtention.setWidth(((ImageMessageBody) messageBody).getWidth());
			fileMessageExtention.setHeight(((ImageMessageBody) messageBody).getHeight());
			fileMessageExtention.setFileLength(messageBody.getFileLength());
		} else if (messageBody instanceof VideoMessageBody) {
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
			fileMessageExtention.setMiddle_link(((VideoMessageBody) messageBody).getThumbnailUrl());
			fileMessageExtention.setDuration(((VideoMessageBody) messageBody).getDuration());
			fileMessageExtention.setFileLength(messageBody.getFileLength());
		} else if (messageBody instanceof VoiceMailMessageBody) {
			fileMessageExtention.setDuration(((VoiceMailMessageBody) messageBody).getDuration());
			fileMessageExtention.setFileLength(messageBody.getFileLength());
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
		} else if (messageBody instanceof LocationMessageBody) {
			fileMessageExtention.setLatitude(((LocationMessageBody) messageBody).getLatitude());
			fileMessageExtention.setLongitude(((LocationMessageBody) messageBody).getLongitude());
			fileMessageExtention.setLocationDesc(((LocationMessageBody) messageBody).getAddress());
			fileMessageExtention.setWidth(((LocationMessageBody) messageBody).getWidth());
			fileMessageExtention.setHeight(((LocationMessageBody) messageBody).getHeight());
			fileMessageExtention.setFileLength(messageBody.getFileLength());
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
		} else if (messageBody instanceof FileMessageBody) {
			fileMessageExtention.setOriginal_link(messageBody.getOriginalUri());
			fileMessageExtention.setFileLength(messageBody.getFileLength());
		}
		return fileMessageExtention;
	}

	/**
	 * Read-receipt packets skip validation of content and are handed to the pool as is, together
	 * with the listener that may be null.
	 */
	private void submitSend(Message xmppMessage, CMChatListener.OnCMListener onCMListener) {
		executor.submit(new MessageSendTask(this, xmppMessage, onCMListener));
	}

	/**
	 * Lower-cases the path first, so "PIC.JPG" passes for content type 1. Only types 1, 2, 4 and 6
	 * have lists; any other type returns false. A null path would throw here, but sendMessage
	 * rejects null content before this is reached.
	 */
	private boolean hasAllowedSuffix(int contentType, String uri) {
		uri = uri.toLowerCase();

		switch (contentType) {

			case 1://图片消息
				if (!uri.endsWith(".jpg") && !uri.endsWith(".jpeg") && !uri.endsWith(".png") && !uri.endsWith(".bmp") && !uri.endsWith(".gif")) {
					return false;
				}
				break;
			case 2:// 音频消息
				if (!uri.endsWith(".mp3") && !uri.endsWith(".amr")) {
					return false;
				}
				break;
			case 4://视频消息
				if (uri.endsWith(".rmvb")
						|| uri.endsWith(".avi")
						|| uri.endsWith(".rm")
						|| uri.endsWith(".mpg")
						|| uri.endsWith(".mpeg")
						|| uri.endsWith(".mov")
						|| uri.endsWith(".wmv")
						|| uri.endsWith(".asf")
						|| uri.endsWith(".dat")
						|| uri.endsWith(".asx")
						|| uri.endsWith(".mp4")
						|| uri.endsWith(".3gp")) {
				} else {
					return false;
				}
				break;
			case 6://普通文件消息
				if (uri.endsWith(".bmp")
						|| uri.endsWith(".gif")
						|| uri.endsWith(".jpeg")
						|| uri.endsWith(".jpeg2000")
						|| uri.endsWith(".jp2")
						|| uri.endsWith(".tiff")
						|| uri.endsWith(".psd")
						|| uri.endsWith(".png")
						|| uri.endsWith(".svg")
						|| uri.endsWith(".pcx")
						|| uri.endsWith(".dxf")
						|| uri.endsWith(".wmf")
						|| uri.endsWith(".emf")
						|| uri.endsWith(".lic")
						|| uri.endsWith(".fli")
						|| uri.endsWith(".flc")
						|| uri.endsWith(".eps")
						|| uri.endsWith(".tga")
						|| uri.endsWith(".jpg")
						|| uri.endsWith(".wma")
						|| uri.endsWith(".mp3")
						|| uri.endsWith(".wav")
						|| uri.endsWith(".mid")
						|| uri.endsWith(".mp1")
						|| uri.endsWith(".mp2")
						|| uri.endsWith(".amr")
						|| uri.endsWith(".wma")
						|| uri.endsWith(".m4a")
						|| uri.endsWith(".aac")
						|| uri.endsWith(".rmvb")
						|| uri.endsWith(".avi")
						|| uri.endsWith(".rm")
						|| uri.endsWith(".mpg")
						|| uri.endsWith(".mpeg")
						|| uri.endsWith(".mov")
						|| uri.endsWith(".wmv")
						|| uri.endsWith(".asf")
						|| uri.endsWith(".dat")
						|| uri.endsWith(".asx")
						|| uri.endsWith(".wvx")
						|| uri.endsWith(".mpe")
						|| uri.endsWith(".mpa")
						|| uri.endsWith(".mp4")
						|| uri.endsWith(".3gp")
						|| uri.endsWith(".apk")
						|| uri.endsWith(".ipa")
						|| uri.endsWith(".doc")
						|| uri.endsWith(".docx")
						|| uri.endsWith(".ppt")
						|| uri.endsWith(".pptx")
						|| uri.endsWith(".xls")
						|| uri.endsWith(".xlsx")
						|| uri.endsWith(".txt")
						|| uri.endsWith(".plist")
						|| uri.endsWith(".vcf")) {
				} else {
					return false;
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Validates the target by chat type and reports the first problem through callback.onError,
	 * returning false. Chat types other than 0, 1 and 2 are rejected here, before any content
	 * check.
	 */
	private boolean checkChatTarget(CMMessage message, CMChatListener.CallBack callback) {
		switch (message.getChatType()) {
			case 0:
				String username = message.getTo();
				if (!SdkUtils.checkUserName(username)) {
					callback.onError(message, message.getTo() + "," + "用户名不合法，请重新输入");
					return false;
				}
				break;
			case 1:
				if (TextUtils.isEmpty(message.getTo())) {
					callback.onError(message, "群ID不能为空");
					return false;
				}
				break;
			case 2:
				// Recipients are split on single spaces, and each one must pass
				// SdkUtils.checkUserName. The error names the first one that fails and stops the
				// loop.
				String[] tos = message.getTo().split(" ");
				for (String to : tos) {
					if (!SdkUtils.checkUserName(to)) {
						callback.onError(message, to + ",存在" + "用户名不合法，请重新输入");
						return false;
					}
				}
				break;
			default:
				callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
				return false;
		}
		return true;
	}

	/**
	 * Routes by content type to the matching validator and sender. Types -1 and 1 both go to the
	 * image path; -1 is the type the image path itself sets for GIFs.
	 */
	private void dispatchByContentType(CMMessage message, CMChatListener.CallBack callback) {
		if (checkChatTarget(message, callback)) {
			logger.w("doSendMessage");
			switch (message.getContentType()) {
				case -1:
				case 1:
					sendImage(message, callback);
					break;
				case 0:
				case 3:
				case 5:
					sendNormal(message, callback);
					break;
				case 2:
					sendAudio(message, callback);
					break;
				case 4:
					sendVideo(message, callback);
					break;
				case 6:
					sendFile(message, callback);
					break;
				case 8:
					sendSms(message, callback);
					break;
				case 9:
					sendVoice(message, callback);
					break;
				case 10:
					sendLocation(message, callback);
					break;
				case 11:
					sendGroupOnly(message, callback);
					break;
				case 13:
					sendRichText(message, callback);
					break;
				// Content types not listed here fall through with no callback at all, so the
				// caller gets neither an error nor progress.
				default:
					break;
			}
		}
	}

	/**
	 * A bare "/" is treated like an empty path, so it is refused before any File is created.
	 */
	private boolean isEmptyPath(String path) {
		return (TextUtils.isEmpty(path) || path.equals("/"));
	}
	
	/**
	 * Content type 11 is only allowed for group chats. It marks status 1 and reports progress -1
	 * before queueing, as the other direct senders do.
	 */
	private void sendGroupOnly(CMMessage message, CMChatListener.CallBack callback) {// 仅支持群聊
		if (message.getChatType() == 1) {
			message.setStatus(1);
			callback.onProgress(message, -1);
			sendGroup(message, callback);
			return;
		}
		callback.onError(message, "传入会话类型参数错误，仅能为群聊");
	}

	private void sendNormal(CMMessage message, CMChatListener.CallBack callback) {
		dispatchByChatType(message, callback);
	}

	/**
	 * Title and web site are required because both sendGroupInBackground and buildMessage pass
	 * them into the rich-text extension. A missing one throws instead of reaching the callback.
	 */
	private void sendRichText(CMMessage message, CMChatListener.CallBack callback) {
		RichTextMessageBody textMessageBody = (RichTextMessageBody) message.getMessageBody();
		if (textMessageBody.getTitle() == null || textMessageBody.getWebSite() == null) {
			throw new NullPointerException();
		}
		dispatchByChatType(message, callback);
	}

	/**
	 * The limits are inclusive of 1000: a 1000-character body is sent and 1001 throws. Unlike most
	 * checks here, an empty or long body throws an exception rather than calling onError. SMS is
	 * only accepted for chat types 0 and 2.
	 */
	private void sendSms(CMMessage message, CMChatListener.CallBack callback) {
		String body = message.getMessageBody().getContent();
		int len = body.length();
		if (len == 0) {
			throw new IllegalArgumentException(
					"短信内容为空");
		} else if (len > 1000) {
			throw new IllegalArgumentException(
					"发送短信文本字数太长，最多1000字");
		} else {
			if (message.getChatType() == 0) {
				message.setStatus(1);
				callback.onProgress(message, -1);
				sendChat(message, callback);
			} else if (message.getChatType() == 2) {
				message.setStatus(1);
				callback.onProgress(message, -1);
				sendMultiChat(message, callback);
			} else {
				callback.onError(message, "传入会话类型参数错误");
			}
		}
	}

	/**
	 * Sends a prebuilt packet straight through the connection instead of a Chat object. It blocks
	 * the calling pool thread until a receipt arrives or the retries run out.
	 */
	final void sendPacketInBackground(final CMMessage message, CMChatListener.CallBack callBack) {
		final Message xmppMessage = buildMessage(message);
		// Counts passes through the loop, not only real sends; a pass while disconnected also uses
		// one. With the default of 5, that gives up to five attempts and four 20-second sleeps,
		// then the error "消息报文发送失败".
		int count = reSendTimes;
		while (isRunning()) {
			XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
			if (null == connection) {
				message.setStatus(3);
				callBack.onError(message, "not connected");
				return;
			}
			logger.w("sendPacketMessageInBackGround");
			if (connection.isConnected() && connection.isAuthenticated()) {
				try {
					// The collector waits for a delivery receipt in urn:xmpp:receipts that carries
					// this message's packet ID. It is created before the send so a fast reply is
					// not missed.
					AndFilter filter = new AndFilter(new DeliveryReceiptFilter("received", "urn:xmpp:receipts", message.getPacketId()), new PacketTypeFilter(Message.class));
					filter.setSendPingIfNoResponse(true);
					PacketCollector collector = connection.createPacketCollector(filter);
					XMPPConnectionManager.getInstance().sendOnlinePacket();
					connection.sendPacket(xmppMessage);
					// Waits up to 20 seconds; on timeout, Smack throws, so the outer catch treats
					// the pass as a failed attempt and retries.
					Packet result = collector.nextResultOrThrow(20000L);
					if (result != null) {
						DeliveryReceipt received = (DeliveryReceipt) result.getExtension("received", "urn:xmpp:receipts");
						if (!TextUtils.isEmpty(received.getGuid())) {
							// The receipt's guid is parsed as a long. Text that is not a number
							// makes Long.valueOf throw, which lands in the outer catch and counts
							// as a failed attempt.
							message.setGuid(Long.valueOf(received.getGuid()));
						}
					}
					try {
						message.setProgress(100);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					// Kept in its own try so that an exception thrown by the caller's onSuccess is
					// only printed. It never reaches the outer catch, which would resend a message
					// that was already delivered.
					try {
						message.setStatus(2);
						callBack.onSuccess(message);
						return;
					} catch (Exception eee) {
						eee.printStackTrace();
						return;
					}
				} catch (Exception e) {
					logger.e("send failed,start to e.printStackTrace:");
					e.printStackTrace();
					logger.e("send failed,packetId:" + xmppMessage.getPacketID());
					// Only this exact error text ends the loop at once; any other exception falls
					// through to the retry delay below.
					if (e.getMessage() != null && e.getMessage().equals("recipient-unavailable")) {
						message.setStatus(3);
						callBack.onError(message, "recipient-unavailable");
						return;
					}
				}
			}
			// Also reached when the connection exists but is not connected or authenticated, so
			// the loop waits 20 seconds and checks again.
			if (--count > 0) {
				try {
					logger.w("sendPacketMessageInBackGround try sleep");
					Thread.sleep(20000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				message.setStatus(3);
				callBack.onError(message, "消息报文发送失败");
				return;
			}
		}
		message.setStatus(3);
		callBack.onError(message, "not connected");
	}
	
	/**
	 * Same loop as sendPacketInBackground, but it sends through a cached Chat for the recipient.
	 * Both the Chat lookup and the connection check run again on each pass, so a reconnect between
	 * retries is picked up.
	 */
	final void sendChatInBackground(final CMMessage message, final CMChatListener.CallBack callBack) {
		final Message xmppMessage = buildMessage(message);
		Chat chat;
		int count = reSendTimes;
		while (isRunning()) {
			final String to = SdkUtils.getAddressFromString(message.getTo(), false);
			// The cache key is the bare address, while the Chat is created with the full JID from
			// getJidWithServiceName.
			chat = chatMap.get(to);
			XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
			if (null == connection) {
				logger.w("sendChatMessageInBackGround, however connection is null ,should login first, callback.onError() ");
				message.setStatus(3);
				callBack.onError(message, "not connected");
				return;
			}
			if (null == chat) {
				chat = ChatManager.getInstanceFor(connection).createChat(SdkUtils.getJidWithServiceName(to, false), null);
				chatMap.put(to, chat);
			}
			logger.w("sendChatMessageInBackGround");
			if (connection.isConnected() && connection.isAuthenticated()) {
				try {
					AndFilter filter = new AndFilter(new DeliveryReceiptFilter("received", "urn:xmpp:receipts", message.getPacketId()), new PacketTypeFilter(Message.class));
					filter.setSendPingIfNoResponse(true);
					PacketCollector collector = connection.createPacketCollector(filter);
					XMPPConnectionManager.getInstance().sendOnlinePacket();
					chat.sendMessage(xmppMessage);
					Packet result = collector.nextResultOrThrow(20000L);
					if (result != null) {
						DeliveryReceipt received = (DeliveryReceipt) result.getExtension("received", "urn:xmpp:receipts");
						if (!TextUtils.isEmpty(received.getGuid())) {
							message.setGuid(Long.valueOf(received.getGuid()));
						}
					}
					try {
						message.setProgress(100);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						message.setStatus(2);
						callBack.onSuccess(message);
						return;
					} catch (Exception eee) {
						eee.printStackTrace();
						return;
					}
				} catch (Exception e) {
					logger.e("send failed,start to e.printStackTrace:");
					e.printStackTrace();
					logger.e("send failed,packetId:" + xmppMessage.getPacketID());
					if (e.getMessage() != null && e.getMessage().equals("recipient-unavailable")) {
						message.setStatus(3);
						callBack.onError(message, "recipient-unavailable");
						return;
					}
				}
			}
			if (--count > 0) {
				try {
					logger.w("sendChatMessageInBackGround try sleep");
					Thread.sleep(20000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				logger.w("sendChatMessageInBackGround, Over the limit , callback.onError() ");
				message.setStatus(3);
				callBack.onError(message, "消息报文发送失败");
				return;
			}
		}
		logger.w("sendChatMessageInBackGround, send not allowed, callback.onError() ");
		message.setStatus(3);
		callBack.onError(message, "not connected");
	}

	/**
	 * Builds its own groupchat packet instead of using buildMessage, so no receipt request is
	 * attached and at-mentions are supported. Success is judged by the room echoing the packet
	 * back, not by a receipt.
	 */
	final void sendGroupInBackground(final CMMessage message, final CMChatListener.CallBack callBack) {
		final Message xmppMessage = new Message(SdkUtils.getJidWithServiceName(
				message.getTo(), true), Message.Type.groupchat);
		// The message stores the packet ID before any send, so the caller can match it even if the
		// send fails.
		message.setPacketId(xmppMessage.getPacketID());
		if (message.getMessageBody() instanceof TextMessageBody) {
			xmppMessage.setBody(((TextMessageBody) message.getMessageBody()).getMessageContent());
		} else if (message.getMessageBody() instanceof AtTextMessageBody) {
			List<String> atUsernames = ((AtTextMessageBody) message.getMessageBody()).getAtUsernames();
			if (!SdkUtils.checkUserNameList(atUsernames)) {
				message.setStatus(3);
				callBack.onError(message, "含有不合法的用户名");
				return;
			}
			AtMessageExtention atMessageExtention = new AtMessageExtention(atUsernames);
			xmppMessage.addExtension(atMessageExtention);
			xmppMessage.setBody(((AtTextMessageBody) message.getMessageBody()).getMessageContent());
		} else if (message.getMessageBody() instanceof LocationMessageBody) {
			xmppMessage.setBody("location msg");
		} else if (message.getMessageBody() instanceof RichTextMessageBody) {
			RichTextMessageBody richTextMessageBody = (RichTextMessageBody) message.getMessageBody();
			FileMessageExtention richTextExt = new FileMessageExtention(richTextMessageBody.getTitle(),
					richTextMessageBody.getWebSite(),
					richTextMessageBody.getSummary(),
					richTextMessageBody.getIconUrl());
			xmppMessage.setBody("rich text msg");
			xmppMessage.addExtension(richTextExt);
		} else {
			xmppMessage.setBody("file msg");
		}
		FileMessageExtention fileMessageExtention = (FileMessageExtention) message.getAttribute("fileMessageExtention");
		if (fileMessageExtention != null) {
			xmppMessage.addExtension(fileMessageExtention);
		}
		if (message.getExtra() != null) {
			xmppMessage.addExtension(new ExtraMessageData(message.getExtra()));
		}
		// If the at-mention check above fails, the method has already returned with status 3
		// before any retry counting starts.
		int count = reSendTimes;
		MultiUserChat muc = null;
		while (isRunning()) {
			final String to = SdkUtils.getAddressFromString(message.getTo(), true);
			muc = mucMap.get(to);
			XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
			if (null == connection) {
				logger.w("sendGroupChatMessageInBackGround, however connection is null ,should login first, callback.onError() ");
				message.setStatus(3);
				callBack.onError(message, "not connected");
				return;
			}
			final String roomName = SdkUtils.getJidWithServiceName(to, true);
			if (null == muc) {
				muc = new MultiUserChat(connection, roomName);
				mucMap.put(to, muc);
			}
			if (connection.isConnected() && connection.isAuthenticated()) {
				try {
					// Matches any message packet with the same ID, which here is the copy the room
					// sends back to its members, including the sender.
					AndFilter filter = new AndFilter(new PacketIDFilter(xmppMessage.getPacketID()), new PacketTypeFilter(Message.class));
					filter.setSendPingIfNoResponse(true);
					PacketCollector collector = connection.createPacketCollector(filter);
					XMPPConnectionManager.getInstance().sendOnlinePacket();
					muc.sendMessage(xmppMessage);
					Packet result = collector.nextResultOrThrow(20000L);
					if (result != null) {
						if (result instanceof Message) {
							message.setGuid(((Message) result).getGuid());
						}
					}
					try {
						message.setProgress(100);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					try {
						message.setStatus(2);
						callBack.onSuccess(message);
						return;
					} catch (Exception eee) {
						logger.w("onSuccess 回调里出现异常");
						eee.printStackTrace();
					}
					return;
				} catch (Exception e) {
					logger.e("send failed,start to e.printStackTrace，packetId:" + xmppMessage.getPacketID());
					e.printStackTrace();
					// Any exception with a message ends the send at once with status 3. Three
					// known texts are mapped to fixed error strings, and others pass through
					// unchanged. Only an exception whose message is null is retried.
					if (e.getMessage() != null) {
						message.setStatus(3);
						if (e.getMessage().equals("recipient-unavailable")) {
							callBack.onError(message, "recipient-unavailable");
							return;
						}
						if (e.getMessage().equals("forbidden")) {
							callBack.onError(message, "forbidden");
							return;
						}
						if (e.getMessage().contains("not active")) {
							callBack.onError(message, "group not active");
							return;
						}
						if (e.getMessage().contains("Originator not in group")) {
							callBack.onError(message, e.getMessage());
							return;
						}
						callBack.onError(message, e.getMessage());
						return;
					}
				}
			}
			if (--count > 0) {
				try {
					logger.w("sendGroupChatMessageInBackGround try sleep");
					Thread.sleep(20000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				message.setStatus(3);
				callBack.onError(message, "消息报文发送失败");
				return;
			}
		}
		message.setStatus(3);
		callBack.onError(message, "not connected");
	}

	/**
	 * Accepts only the three chat types that checkChatTarget also handles.
	 */
	private boolean isValidChatType(int chatType) {
		boolean valid = true;
		if (chatType != 0 && chatType != 1 && chatType != 2) {
			logger.e("isValidChatType(), IllegalArgument chatType ");
			valid = false;
		}
		return valid;
	}

	/**
	 * Validates an image on disk: non-empty path, image suffix, exists, non-empty and under
	 * 10485760 bytes (10 MiB). The check is strict, so exactly 10 MiB is refused. Only then does
	 * it read the dimensions and start the upload.
	 */
	private void sendImage(CMMessage message, CMChatListener.CallBack callback) {
		if (isValidChatType(message.getChatType())) {
			String path = message.getMessageBody().getContent();
			if (isEmptyPath(path)) {
				callback.onError(message, "传入文件路径不能为空");
				logger.e("传入文件路径不能为空");
			} else if (hasAllowedSuffix(1, path)) {
				File file = new File(path);
				if (!file.exists()) {
					callback.onError(message, "文件不存在");
					logger.e("文件不存在");
				} else if (file.length() <= 0L) {
					callback.onError(message, "文件内容不能为空");
					logger.e("文件内容不能为空");
				} else if (file.length() >= 10485760L) {
					callback.onError(message, "文件大小过大");
					logger.e("文件大小过大");
				} else {
					// inJustDecodeBounds reads only the header into outWidth and outHeight without
					// decoding pixels. A file that is not an image leaves them non-positive, which
					// the next test rejects.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					// For example, a 4000x3000 file with a stored rotation of 90 gets width 3000
					// and height 4000, and a rotation of 180 keeps 4000x3000.
					if (options.outWidth > 0 && options.outHeight > 0) {
						// 图片旋转90或270度时宽高互换
						boolean rotated = ImageUtil.readPictureDegree(path) % 180 != 0;
						((ImageMessageBody) message.getMessageBody())
								.setHeight(rotated ? options.outWidth : options.outHeight);
						((ImageMessageBody) message.getMessageBody())
								.setWidth(rotated ? options.outHeight : options.outWidth);
						// The GIF mark goes on the message before the upload, so parseExtention
						// and the built extension see content type -1.
						if (SdkUtils.isGifImage(path)) {
							message.setContentType(-1);
						}
						// The upload runs on the same pool as the sends. Its onPostExecute then
						// calls dispatchByChatType to send the message with the returned links.
						new FileUploadTask(message, callback).executeOnExecutor(executor, new File[]{file});
					} else {
						callback.onError(message, "传入图片不合法，非图片内容");
						logger.e("传入图片不合法，非图片内容");
					}
				}
			} else {
				callback.onError(message, "传入图片文件格式错误，不支持的图片格式");
			}
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	/**
	 * General files get the widest suffix list and no size limit, unlike the image, voice, video
	 * and audio paths.
	 */
	private void sendFile(CMMessage message, CMChatListener.CallBack callback) {
		if (isValidChatType(message.getChatType())) {
			String path = message.getMessageBody().getContent();
			if (isEmptyPath(path)) {
				callback.onError(message, "传入文件路径不能为空");
			} else if (hasAllowedSuffix(6, path)) {
				File file = new File(path);
				if (!file.exists()) {
					callback.onError(message, "文件不存在");
				} else if (file.length() <= 0L) {
					callback.onError(message, "文件内容不能为空");
				} else {
					new FileUploadTask(message, callback).executeOnExecutor(executor, new File[]{file});
				}
			} else {
				callback.onError(message, "传入文件格式错误，不支持的文件格式");
			}
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	/**
	 * The location body needs an image file, checked with the image suffix list, and an address.
	 * Latitude must be in -90..90 and longitude in -180..180, with both bounds inclusive.
	 */
	private void sendLocation(CMMessage message, CMChatListener.CallBack callback) {
		if (isValidChatType(message.getChatType())) {
			LocationMessageBody locationMessageBody = (LocationMessageBody) message.getMessageBody();
			String path = locationMessageBody.getContent();
			if (isEmptyPath(path)) {
				callback.onError(message, "传入文件路径不能为空");
			} else {
				String address = locationMessageBody.getAddress();
				double longitude = locationMessageBody.getLongitude();
				double latitude = locationMessageBody.getLatitude();
				// For example, longitude 180.0 and latitude -90.0 pass, while 180.5 fails with the
				// range message.
				if (!(longitude < -180.0) && !(longitude > 180.0) && !(latitude < -90.0) && !(latitude > 90.0)) {
					if (address == null) {
						callback.onError(message, "位置地址描述不能为空");
					} else if (hasAllowedSuffix(1, path)) {
						File file = new File(path);
						if (!file.exists()) {
							callback.onError(message, "文件不存在");
						} else if (file.length() <= 0L) {
							callback.onError(message, "文件内容不能为空");
						} else if (file.length() >= 10485760L) {
							callback.onError(message, "文件大小过大");
						} else {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(path, options);
							locationMessageBody.setHeight(options.outHeight);
							locationMessageBody.setWidth(options.outWidth);
							// Uses AsyncTask's default execute() rather than the shared pool.
							// Width and height are copied from the header even if they are
							// non-positive, since no dimension check is made here.
							new FileUploadTask(message, callback).execute(new File[]{file});
						}
					} else {
						callback.onError(message, "传入图片文件格式错误，不支持的图片格式");
					}
				} else {
					callback.onError(message, "经纬度输入错误，纬度介于-90~90，经度介于-180~180");
				}
			}
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	/**
	 * Unlike the image path, size checks run before the suffix test and there is no empty-path
	 * check. The path is non-null because sendMessage rejects null content.
	 */
	private void sendVoice(CMMessage message, CMChatListener.CallBack callback) {
		if (isValidChatType(message.getChatType())) {
			String path = message.getMessageBody().getContent();
			File file = new File(path);
			if (!file.exists()) {
				callback.onError(message, "文件不存在");
			} else if (file.length() <= 0L) {
				callback.onError(message, "文件内容不能为空");
			} else if (file.length() >= 10485760L) {
				callback.onError(message, "文件大小过大");
			} else if (hasAllowedSuffix(2, path)) {
				new FileUploadTask(message, callback).executeOnExecutor(executor, new File[]{file});
			} else {
				callback.onError(message, "传入语音文件格式错误，不支持的语音格式");
			}
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	private void sendVideo(CMMessage message, CMChatListener.CallBack callback) {
		if (isValidChatType(message.getChatType())) {
			String path = message.getMessageBody().getContent();
			File file = new File(path);
			if (!file.exists()) {
				callback.onError(message, "文件不存在");
			} else if (file.length() <= 0L) {
				callback.onError(message, "文件内容不能为空");
			} else if (file.length() >= 10485760L) {
				callback.onError(message, "文件大小过大");
			} else if (hasAllowedSuffix(4, path)) {
				new FileUploadTask(message, callback).executeOnExecutor(executor, new File[]{file});
			} else {
				callback.onError(message, "传入视频文件格式错误，不支持的视频格式");
			}
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	private void sendAudio(CMMessage message, CMChatListener.CallBack callback) {
		if (isValidChatType(message.getChatType())) {
			String path = message.getMessageBody().getContent();
			File file = new File(path);
			if (!file.exists()) {
				callback.onError(message, "文件不存在");
			} else if (file.length() <= 0L) {
				callback.onError(message, "文件内容不能为空");
			} else if (file.length() >= 10485760L) {
				callback.onError(message, "文件大小过大");
			} else if (hasAllowedSuffix(2, path)) {
				new FileUploadTask(message, callback).executeOnExecutor(executor, new File[]{file});
			} else {
				callback.onError(message, "传入语音文件格式错误，不支持的语音格式");
			}
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	/**
	 * Broadcast (chat type 2) messages are queued as a MessageCallbackTask with this manager.
	 */
	private void sendMultiChat(CMMessage message, CMChatListener.CallBack callback) {
		if (checkExecutor(message, callback)) {
			executor.submit(new MessageCallbackTask(this, message, callback));
		}
	}

	/**
	 * After release() shuts the pool down, every later send fails here with status 3 and "not
	 * connected" instead of being rejected by the pool.
	 */
	private boolean checkExecutor(CMMessage message, CMChatListener.CallBack callback) {
		boolean available;
		if (executor != null && !executor.isShutdown()) {
			available = true;
		} else {
			logger.e("executorService.already shut down");
			message.setStatus(3);
			callback.onError(message, "not connected");
			available = false;
		}
		return available;
	}

	private void sendChat(CMMessage message, CMChatListener.CallBack callback) {
		if (checkExecutor(message, callback)) {
			executor.submit(new MessageRetryTask(this, message, callback));
		}
	}

	/**
	 * A message whose progress is exactly 99 keeps its current status and gets no progress -1
	 * notice; any other progress value is reset to status 1 first.
	 */
	private void markSending(CMMessage message, CMChatListener.CallBack callback) {
		if (message.getProgress() != 99) {
			message.setStatus(1);
			callback.onProgress(message, -1);
		}
	}

	/**
	 * The common final step for normal, rich-text, forwarded and uploaded messages. Chat type 0
	 * goes to a MessageRetryTask, 1 to a MessageSendCallbackTask and 2 to a MessageCallbackTask;
	 * any other type is reported as an error.
	 */
	private void dispatchByChatType(CMMessage message, CMChatListener.CallBack callback) {
		if (message.getChatType() == 0) {
			markSending(message, callback);
			sendChat(message, callback);
		} else if (message.getChatType() == 1) {
			markSending(message, callback);
			sendGroup(message, callback);
		} else if (message.getChatType() == 2) {
			markSending(message, callback);
			sendMultiChat(message, callback);
		} else {
			callback.onError(message, "传入会话类型参数错误，不支持的会话类型");
		}
	}

	private void sendGroup(CMMessage message, CMChatListener.CallBack callback) {
		if (checkExecutor(message, callback)) {
			executor.submit(new MessageSendCallbackTask(this, message, callback));
		}
	}

	public void addMUC(final String groupID, final MultiUserChat muc) {
		if (groupID.contains("@")) {
			String portionMuc = groupID.split("@")[0];
			mucMap.put(portionMuc, muc);
		} else {
			mucMap.put(groupID, muc);
		}
	}

	/**
	 * Keeps only one packet listener, removing the previous one before adding the new one. If
	 * there is no connection yet, nothing is registered and no error is raised. Message types
	 * groupchat, chat and normal all reach the callback.
	 */
	public void addMessageListener(CMChatListener.CMMessageReceivedCallBack cMMessageReceivedCallBack) {
		if (cMMessageReceivedCallBack == null) {
			throw new NullPointerException();
		}
		XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
		if (null != connection) {
			OrFilter filters = new OrFilter(new MessageTypeFilter(Message.Type.groupchat),
					new MessageTypeFilter(Message.Type.chat), new MessageTypeFilter(Message.Type.normal));
			if (packetListener != null) {
				logger.w("removePacketListener ,clear older one");
				connection.removePacketListener(packetListener);
			}
			packetListener = new CMPacketListener(cMMessageReceivedCallBack);
			logger.e("addPacketListener 加入监听");
			connection.addPacketListener(packetListener, filters);
		}
	}

	/**
	 * 转发消息
	 *
	 * @param chatType            聊天类型
	 * @param to                  发送对象
	 * @param messageBody         消息体
	 * @param modelCustomJsonData 通用自定义数据
	 * @param cmCallBack          回调对象
	 */
	public void forwardMessage(int chatType, String to, MessageBody messageBody, String modelCustomJsonData, CMChatListener.CMCallBack cmCallBack) {
		// Forwarding reuses links that are already remote, so each file-like content type must
		// already carry its URIs and no upload is made. The checks are per type: image needs three
		// links, video needs name, link and thumbnail, location needs link and address. Type 11
		// cannot be forwarded.
		if (to == null || messageBody == null || cmCallBack == null) {
			throw new NullPointerException();
		}
		CMMessage cmMessage = new CMMessage(chatType, to, messageBody);
		if (checkChatTarget(cmMessage, cmCallBack)) {
			cmMessage.setExtra(modelCustomJsonData);
			switch (cmMessage.getContentType()) {
				case 1:
					ImageMessageBody iBody = (ImageMessageBody) messageBody;
					if (iBody.getOriginalUri() == null || iBody.getMiddleUri() == null
							|| iBody.getSmallUri() == null) {
						throw new NullPointerException();
					}
					if (((ImageMessageBody) messageBody).getOriginalUri().toLowerCase().endsWith(".gif")) {
						cmMessage.setContentType(-1);
					}
					break;
				case 2:
					AudioMessageBody aBody = (AudioMessageBody) messageBody;
					if (aBody.getOriginalUri() == null) {
						throw new NullPointerException();
					}
					break;
				case 6:
					FileMessageBody fBody = (FileMessageBody) messageBody;
					if (fBody.getOriginalUri() == null || fBody.getFileName() == null) {
						throw new NullPointerException();
					}
					break;
				case 4:
					VideoMessageBody vBody = (VideoMessageBody) messageBody;
					if (vBody.getFileName() == null || vBody.getOriginalUri() == null
							|| vBody.getThumbnailUrl() == null) {
						throw new NullPointerException();
					}
					break;
				case 11: // 不支持转发该类型
					throw new UnsupportedOperationException();
				case 10:
					LocationMessageBody lBody = (LocationMessageBody) messageBody;
					if (lBody.getOriginalUri() == null || lBody.getAddress() == null) {
						throw new NullPointerException();
					}
					break;
				case 13:
					RichTextMessageBody richTextMessageBody = (RichTextMessageBody) messageBody;
					if (richTextMessageBody.getTitle() == null || richTextMessageBody.getWebSite() == null) {
						throw new NullPointerException();
					}
					break;
				default:
					break;
			}
			// The extension is built from the body's current links and stored under the same
			// attribute that an upload would set, so buildMessage and sendGroupInBackground attach
			// it the same way.
			if (messageBody instanceof FileMessageBody) {
				FileMessageExtention fileMessageExtention = buildFileExtention(cmMessage.getContentType(), (FileMessageBody) messageBody);
				cmMessage.setAttribute("fileMessageExtention", fileMessageExtention);
			}

			// Goes straight to the chat-type dispatch, skipping the file checks and uploads in
			// dispatchByContentType.
			dispatchByChatType(cmMessage, cmCallBack);
		}
	}

	/**
	 * Synchronized, so two callers asking for the same room get one cached object. It throws
	 * NotConnectedException when there is no connection, even if the room is already cached.
	 */
	public synchronized MultiUserChat getMUCByGroupId(String roomId) throws SmackException.NotConnectedException {
		SdkUtils.checkGroupId(roomId);
		if (roomId.contains("@")) {
			roomId = roomId.split("@")[0];
		}
		MultiUserChat chat = mucMap.get(roomId);
		XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
		if (null == connection) {
			throw new SmackException.NotConnectedException();
		}
		if (null == chat) {
			chat = new MultiUserChat(connection, SdkUtils.getJidWithServiceName(roomId, true));
			addMUC(roomId, chat);
		}
		return chat;
	}

	/**
	 * Tears down the singleton. Afterwards a caller must call getInstance() again, because this
	 * instance's pool and stop flag stay shut.
	 */
	protected synchronized void release() {
		// The stop flag is set first, so loops already running exit on their next isRunning()
		// check, after any current wait or sleep, with "not connected".
		stop();
		if (chatMap != null) {
			chatMap.clear();
		}
		if (mucMap != null) {
			mucMap.clear();
		}
		if (executor != null && !executor.isShutdown()) {
			// shutdown() lets tasks already queued run but refuses new ones; checkExecutor turns
			// later sends into "not connected" errors.
			executor.shutdown();
		}
		XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
		if (connection != null) {
			if (packetListener != null) {
				connection.removePacketListener(packetListener);
			}
		}
		instance = null;
		logger.w("mInstance=null");
	}

	/**
	 * Removes only the exact key given; addMUC and getMUCByGroupId store keys without any "@"
	 * part, so a full JID here matches nothing.
	 */
	public void removeMUC(String groupId) {
		mucMap.remove(groupId);
	}

	/**
	 * 目前支持发送消息的已读回执。
	 */
	public void sendMessage(final AckMessage messageFeedback, final CMChatListener.OnCMListener callback) {
		// The message being acknowledged is named by its guid, and the packet carries a "readed"
		// delivery receipt instead of a body. A null callback is allowed and is simply not called
		// when the username is invalid.
		if (messageFeedback == null) {
			throw new NullPointerException("parameter should not be null");
		}
		if (!SdkUtils.checkUserName(messageFeedback.getTo())) {
			if (callback != null) {
				callback.onFailed(
						messageFeedback.getTo() + ","
								+ "用户名不合法，请重新输入");
			}
			return;
		}
		Message xmppMessage = new Message(
				SdkUtils.getJidWithServiceName(
						messageFeedback.getTo(), false), Message.Type.chat);
		xmppMessage.addExtension(new DeliveryReceipt(
				"readed", messageFeedback.getGuid(), null));
		submitSend(xmppMessage, callback);
	}

	/**
	 * 发送消息
	 *
	 * @param message  消息
	 * @param callback 消息回调
	 */
	public void sendMessage(CMMessage message, CMChatListener.CMCallBack callback) {
		// Also throws if message is null, because getTo() is called on it. Null content is
		// rejected here, which is what later lets the file paths call new File(path) without a
		// null check.
		if (callback == null || message.getTo() == null
				|| message.getMessageBody().getContent() == null) {
			throw new NullPointerException("Parameter cannot be null");
		}
		dispatchByContentType(message, callback);
	}

	/**
	 * Sets the attempt count for both sends and uploads; see reSendTimes for how the loops use it.
	 */
	public void setReSendTimes(int resendTimes) {
		reSendTimes = resendTimes;
	}

	/**
	 * Only release() calls this; there is no matching call that clears the flag.
	 */
	private synchronized void stop() {
		stopped = true;
	}

	/**
	 * Uploads one file to the file server. onPreExecute marks the message as sending,
	 * doInBackground posts the file with retries, and onPostExecute turns the JSON reply into the
	 * file extension and then dispatches the message by chat type.
	 */
	class FileUploadTask extends AsyncTask<File, Integer, Boolean> {

		private CMMessage message = null;
		private CMChatListener.CallBack callBack = null;
		long contentLength = 0;

		public FileUploadTask(CMMessage message,
		                      CMChatListener.CallBack callBack) {
			this.message = message;
			this.callBack = callBack;
		}
		
		/**
		 * Written by postEntity on the background thread and read by onPostExecute. AsyncTask runs
		 * onPostExecute only after doInBackground returns, so the value is in place by then.
		 */
		private String responseBody = null;

		/**
		 * Builds the extension from the server's JSON reply and writes the returned links back
		 * into the body, so the local message holds remote URLs. Missing keys become empty strings
		 * through optString.
		 */
		private FileMessageExtention parseExtention(CMMessage message, String responseBody) throws JSONException {
			JSONObject rep = new JSONObject(responseBody);
			FileMessageExtention fileMessageExtention;
			FileMessageBody messageBody = (FileMessageBody) message.getMessageBody();
			fileMessageExtention = new FileMessageExtention(
					messageBody.getFileName(), message.getContentType());
			if (messageBody instanceof AudioMessageBody) {
				fileMessageExtention.setDuration(((AudioMessageBody) messageBody).getDuration());
				fileMessageExtention.setFileLength(messageBody.getFileLength());
				fileMessageExtention.setOriginal_link(rep.optString("original_link"));
				messageBody.setOriginalUri(fileMessageExtention.getOriginal_link());
			} else if (messageBody instanceof ImageMessageBody) {
				fileMessageExtention.setOriginal_link(rep.optString("original_link"));
				// For images and locations the middle link is the same "original_link" value as
				// the original link.
				fileMessageExtention.setMiddle_link(rep.optString("original_link"));
				fileMessageExtention.setSmall_link(rep.optString("small_link"));
				fileMessageExtention.setWidth(((ImageMessageBody) messageBody).getWidth());
				fileMessageExtention.setHeight(((ImageMessageBody) messageBody).getHeight());
				fileMessageExtention.setFileLength(messageBody.getFileLength());
				messageBody.setOriginalUri(fileMessageExtention.getOriginal_link());
				((ImageMessageBody) messageBody).setMiddleUri(fileMessageExtention.getMiddle_link());
				((ImageMessageBody) messageBody).setSmallUri(fileMessageExtention.getSmall_link());
			} else if (messageBody instanceof VideoMessageBody) {
				fileMessageExtention.setOriginal_link(rep.optString("original_link"));
				fileMessageExtention.setMiddle_link(rep.optString("middle_link"));
				fileMessageExtention.setDuration(((VideoMessageBody) messageBody).getDuration());
				fileMessageExtention.setFileLength(messageBody.getFileLength());
				// The width is the text between the first and last "_", and the height is between
				// the last "_" and the last "|". For example, "x_640_480|y" gives width 640 and
				// height 480. A non-numeric part makes Integer.valueOf throw.
				String s = rep.optString("measure");
				if (!TextUtils.isEmpty(s)) {
					fileMessageExtention.setWidth(Integer.valueOf(s.substring(s.indexOf("_") + 1,
							s.lastIndexOf("_"))));
					fileMessageExtention.setHeight(Integer.valueOf(s.substring(s.lastIndexOf("_") + 1,
							s.lastIndexOf("|"))));
				}
				messageBody.setOriginalUri(fileMessageExtention.getOriginal_link());
				((VideoMessageBody) messageBody).setThumbnailUrl(fileMessageExtention.getMiddle_link());
			} else if (messageBody instanceof VoiceMailMessageBody) {
				fileMessageExtention.setDuration(((VoiceMailMessageBody) messageBody).getDuration());
				fileMessageExtention.setFileLength(messageBody.getFileLength());
				fileMessageExtention.setOriginal_link(rep.optString("original_link"));
				messageBody.setOriginalUri(fileMessageExtention.getOriginal_link());
			} else if (messageBody instanceof LocationMessageBody) {
				fileMessageExtention.setOriginal_link(rep.optString("original_link"));
				fileMessageExtention.setMiddle_link(rep.optString("original_link"));
				fileMessageExtention.setSmall_link(rep.optString("small_link"));
				fileMessageExtention.setLatitude(((LocationMessageBody) messageBody).getLatitude());
				fileMessageExtention.setLongitude(((LocationMessageBody) messageBody).getLongitude());
				fileMessageExtention.setLocationDesc(((LocationMessageBody) messageBody).getAddress());
				fileMessageExtention.setWidth(((LocationMessageBody) messageBody).getWidth());
				fileMessageExtention.setHeight(((LocationMessageBody) messageBody).getHeight());
				fileMessageExtention.setFileLength(messageBody.getFileLength());
				messageBody.setOriginalUri(fileMessageExtention.getOriginal_link());
			} else if (messageBody instanceof FileMessageBody) {
				fileMessageExtention.setOriginal_link(rep.optString("original_link"));
				fileMessageExtention.setFileLength(messageBody.getFileLength());
				messageBody.setOriginalUri(fileMessageExtention.getOriginal_link());
			}
			return fileMessageExtention;
		}

		/**
		 * Posts once with a new client each time: HTTP/1.1 and a 5-second connect timeout. Only
		 * status 200 with a body counts as success; any exception or other status returns false.
		 */
		public Boolean postEntity(String uri, ProgressOutHttpEntity entity) {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			httpclient.getParams().setParameter("http.connection.timeout", 5 * 1000);// 连接超时
			HttpPost httppost = new HttpPost(uri);
			httppost.setEntity(entity);
			try {
				HttpResponse response = httpclient.execute(httppost);
				logger.w("status code:"+response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == 200) { // 正常返回
					HttpEntity resEntity = response.getEntity();
					if (resEntity != null) {
						responseBody = EntityUtils.toString(resEntity, "utf-8");
						logger.w("返回json值：" + responseBody);
						return true;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager after every attempt frees the socket,
				// because each retry builds its own client.
				if (httpclient != null && httpclient.getConnectionManager() != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
			return false;
		}

		/**
		 * Sends the first file as a multipart form with a "fileName" text field and a "file" part.
		 * The same progress-wrapped entity is posted on each pass, with a 20-second sleep between
		 * failed passes.
		 */
		@Override
		protected Boolean doInBackground(File... params) {
			logger.w("doInBackground");
			boolean uploaded = false;
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.setCharset(Charset.forName("UTF-8"));
			File file = params[0];
			builder.addTextBody("fileName", file.getName());
			builder.addPart("file", new FileBody(file));
			logger.w("文件路径：" + file.getAbsolutePath());
			HttpEntity entity = builder.build();
			contentLength = entity.getContentLength();
			// The wrapper reports write progress to an UploadProgressListener built with this
			// task.
			ProgressOutHttpEntity progressEntity = new ProgressOutHttpEntity(entity, new UploadProgressListener(FileUploadTask.this));
			// With the default of 5, a file gets up to five POST attempts. A release() during the
			// sleeps ends the loop early and returns false.
			int count = reSendTimes;
			String uploadUri = CMChatConfig.ServerConfig.getNewFileServerAddress();
			logger.w("url:"+uploadUri);
			while (isRunning()) {
				if (postEntity(uploadUri, progressEntity)) {
					uploaded = true;
					break;
				} else {
					if (--count > 0) {
						try {
							Thread.sleep(20000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				}
			}
			return uploaded;
		}

		/**
		 * Runs on the main thread before the upload, so the caller sees status 1 and progress -1
		 * before any bytes are sent.
		 */
		@Override
		protected void onPreExecute() {
			logger.i("onPreExecute");
			message.setStatus(1);
			callBack.onProgress(message, -1);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				try {
					// A reply that is not JSON, or a file body that fails to parse, ends in
					// "文件上传失败". On success, the parsed extension must be stored before dispatch so
					// that the packet builders can attach it.
					message.setAttribute("fileMessageExtention", parseExtention(message, responseBody));
					dispatchByChatType(message, callBack);
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.onError(message, "文件上传失败");
				}
			} else {
				callBack.onError(message, "文件上传失败");
			}
		}

		/**
		 * AsyncTask.publishProgress is protected, so this package-visible wrapper lets code
		 * outside the task push progress values.
		 */
		final void publishUploadProgress(int progress) {
			publishProgress(progress);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			int currentProgress = progress[0];
			// Only changes are forwarded; for example, reports of 40, 40, 41 produce two
			// onProgress calls. An exception thrown by the caller's callback is printed and does
			// not stop the upload.
			if (currentProgress != message.getProgress()) {
				message.setProgress(currentProgress);
				try {
					callBack.onProgress(message, currentProgress);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
