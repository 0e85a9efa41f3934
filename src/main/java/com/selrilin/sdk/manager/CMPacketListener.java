/*
 * Takes incoming packets and, for each Message, first sends back a delivery-receipt message when
 * it has a packet ID, then turns it into SDK entities passed to the callback given at
 * construction. Senders ending in "pubacct." plus the configured service name become system
 * messages. Other messages check a pull-count extension, then build a CMMessage, mark it as sent
 * or received, and split by body. Messages with a body are chat or group chat; those without are
 * delivery receipts or group notifications. Many branches use checkShouldReturn to drop events the
 * logged-in user caused, and the inherited handle* helpers fill the CMMessage before each callback
 * fires.
 */
package com.selrilin.sdk.manager;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;
import com.selrilin.sdk.entity.groupinfo.InvitationMessage;
import com.selrilin.sdk.entity.groupinfo.JoinRequestMessage;
import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider.ActionType;
import com.selrilin.sdk.extentions.GroupChatSetName;
import com.selrilin.sdk.extentions.MessageDeliveryReceipt;
import com.selrilin.sdk.extentions.OffinePushPull;
import com.selrilin.sdk.utils.BaseMessageParserUtil;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MessageParserUtils;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.muc.packet.MUCUser.Item;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 * Works as a Smack PacketListener; initCMMessage, handleSystemMessage and the handle* helpers it
 * calls come from BaseMessageParserUtil.
 */
public class CMPacketListener extends BaseMessageParserUtil implements PacketListener {

	private static final MyLogger logger = MyLogger.getLogger(CMPacketListener.class.getSimpleName());
	/**
	 * Receives every parsed result; equals and hashCode look only at this field, so two listeners
	 * built on the same callback count as equal.
	 */
	private CMChatListener.CMMessageReceivedCallBack messageCallBack;

	public CMPacketListener(CMChatListener.CMMessageReceivedCallBack messageCallBack) {
		super();
		this.messageCallBack = messageCallBack;
	}

	/**
	 * Exceptions thrown here are caught in processPacket, so a failure stops the handling of this
	 * one message only.
	 */
	private void handleMessage(Message message) throws NotConnectedException {
		String fromUser = message.getFrom();
		// A null result from handleSystemMessage fires no callback.
		if (fromUser.endsWith("pubacct." + CMChatConfig.ServerConfig.xmppServiceName)) {// 来自非好友系统消息
			SystemMessage systemMessage = handleSystemMessage(message);
			if (systemMessage != null) {
				messageCallBack.onReceivedSystemMessage(systemMessage);
			}
		} else {// 普通消息，好友的点对点消息，读取离线数
			// When this extension is present with a count above 1, the raw XML is parsed and
			// handed on with the count, and nothing else runs; the callback gets the parsed value
			// even when it is null, after an error log. A count of 0 or 1, or no extension, falls
			// through to normal handling.
			OffinePushPull pullExtension = (OffinePushPull) message.getExtension("x", "cmcc:offline:pushpull:count");
			if (pullExtension != null) {
				int countPull = pullExtension.getCount();
				if (countPull > 1) {// 当有多条离线消息的时候会返回一个上限提示信息
					CMMessage msg = MessageParserUtils.resovleMessageXML(message.toString());
					if (msg == null) {
						logger.e("return msg = null , message:" + message.toString());
					}
					messageCallBack.onReceivedToPullMessages(msg, countPull);
					return;
				}
			}

			// sendOrRecv is set to 0 or 1 below only for chat and groupchat; other types keep
			// whatever initCMMessage produced.
			CMMessage msg = initCMMessage(message);
			if (message.getType() == Message.Type.chat) {
				// A forward attribute marks a chat as 0 and takes the sender from the forward
				// value; without it the message is 1 and the sender comes from the from attribute.
				if (message.getForward() != null) {// 离线转发
					msg.setSendOrRecv(0);
					msg.setFrom(SdkUtils.getAddressFromString(message.getForward(), false));
				} else {
					msg.setSendOrRecv(1);
					msg.setFrom(SdkUtils.getAddressFromString(message.getFrom(), false));
				}
			} else if (message.getType() == Message.Type.groupchat) {
				// Both addresses pass through getAddressFromString with false and are compared
				// ignoring case; only a forward equal to the login user gives 0.
				if (message.getForward() != null
						&& SdkUtils.getAddressFromString(message.getForward(), false).equalsIgnoreCase(
								SdkUtils.getAddressFromString(CMChatGlobalStorage.getInstance().getLoginUserName(), false))){
					msg.setSendOrRecv(0);
				} else {
					msg.setSendOrRecv(1);
				}
			}

			if (message.getBody() != null) {// 文本、图片、语音等消息
				Message.Type messageType = message.getType();
				switch (messageType) {
				case chat: // 普通消息，好友的点对点消息
					// A chat with this extension becomes a SystemMessage built from its title and
					// content values and the CMMessage's sender, time and packet ID, and is not
					// reported as chat.
					PacketExtension packetExtenson = message.getExtension("x", "jabber:x:SystemMessageExtention");
					if (packetExtenson != null) {
						DefaultPacketExtension systemExtension = (DefaultPacketExtension) packetExtenson;
						// 系统消息
						SystemMessage systemMessage = new SystemMessage(msg.getFrom(), msg.getTime());
						systemMessage.setPacketId(msg.getPacketId());
						systemMessage.setTitle(systemExtension.getValue("title"));
						systemMessage.setContent(systemExtension.getValue("content"));
						messageCallBack.onReceivedSystemMessage(systemMessage);
					} else {
						handleChatMessage(message, msg);
						messageCallBack.onReceivedChatMessage(msg);
					}
					break;
				case groupchat:// 群聊天
					// The converted sender may hold a nickname after its first space. For "u1
					// Tom", from becomes "u1" after another conversion and the nick becomes "Tom";
					// with no space the whole string is the sender and no nick is set.
					String fromUsername = SdkUtils.getAddressFromString(fromUser, false);
					int nickIndex = fromUsername.indexOf(" ");
					if (nickIndex != -1) {
						msg.setFrom(SdkUtils.getAddressFromString(fromUsername.substring(0, nickIndex), false));
						msg.setFromNick(fromUsername.substring(nickIndex + 1, fromUsername.length()));
					} else {
						msg.setFrom(fromUsername);
					}

					// Group messages from the logged-in user are dropped unless their forward
					// value is present and does not end in "Smack".
					if (!checkShouldReturn(msg.getFrom(), message)) {
						logger.d("onReceivedGroupChatMessage");
						handleGroupChatMessage(message, msg);
						messageCallBack.onReceivedGroupChatMessage(msg);
					}
					break;
				default:
					break;
				}
			} else {// 通知消息
				// A body-less message without a receipt extension is treated as a group
				// notification.
				DeliveryReceipt dr = (DeliveryReceipt) message.getExtension("received", "urn:xmpp:receipts");
				if (dr != null) {//当消息为对方已读消息
					handleDeliveryReceipt(dr, fromUser);
				} else {// 其他群通知消息
					handleNotificationMessage(message,msg);
				}
			}
		}
	}

	private void handleNotificationMessage(Message message, CMMessage msg) {
		// The chat type and content type are set before any branch, so they are already on msg
		// when each helper runs. The group ID comes from the sender converted with true.
		msg.setChatType(1);
		msg.setContentType(5);

		String groupId = SdkUtils.getAddressFromString(message.getFrom(), true);
		// Extensions are tried in order: room created, set name, MUC user. The first one present
		// decides the branch, and if none is present no callback fires.
		CMGroup cmGroup = (CMGroup) message.getExtension("x", "roomcreated");
		if (cmGroup != null) {// 群创建成功
			if (!checkShouldReturn(cmGroup.getActor(), message)) {
				cmGroup.setGroupId(groupId);
				handleCreateGroupMessage(msg, cmGroup);

				messageCallBack.onReceivedCreateGroupMessage(msg, cmGroup);
			}
		} else {
			GroupChatSetName setName = (GroupChatSetName) message.getExtension("x", "set-natural-name");
			if (setName != null) {// 群名称
				CMMember member = setName.getOwner();
				if (!checkShouldReturn(member.getMemberId(), message)) {
					handleGroupSetName(msg, member, groupId, setName.getGroupName());
					messageCallBack.onReceivedSetGroupNameMessage(msg, groupId, setName.getGroupName());
				}
			} else {
				MUCUser mucUser = (MUCUser) message.getExtension("x", "http://jabber.org/protocol/muc#user");
				if (mucUser != null) {// 通过群成员表更新
					ActionType type = mucUser.getActionType();
					Item item = mucUser.getItem();
					// A MUC user extension without an action type fires no callback.
					if (type != null) {
						logger.e("type:" + type);
						switch (type) {
						case newowner:// 群主变更
						// Both owner action types share one path and are skipped when the actor is
						// the logged-in user.
						case ownerbehandover:// 群主移交
							if (!checkShouldReturn(SdkUtils.getAddressFromString(item.getActor(), false), message)) {
								CMMember cmMember = handleOwnerChangedMessage(msg, item, groupId);
								messageCallBack.onReceivedOwnerChangedMessage(msg, groupId, cmMember);
							}
							break;
						case newmember:// 加人
							ArrayList<CMMember> members = new ArrayList<CMMember>();
							// If any item's actor is the logged-in user, the return drops the
							// whole notification, so a partial member list never reaches the
							// callback.
							for (Item itemAdd : mucUser.getItems()) {
								if (checkShouldReturn(itemAdd.getActor(), message)) {
									return;
								}

								members.add(new CMMember(SdkUtils.getAddressFromString(itemAdd.getJid(), false), itemAdd
										.getNick()));
							}
							handleAddMembersMessage(msg, mucUser, groupId, members);

							messageCallBack.onReceivedAddMembersMessage(msg, groupId, members);
							break;
						case invitationaccepted:// 接受邀请
							// The three invitation cases skip the self-check and differ only in
							// the InvitationMessage type passed.
							handleInvitationMessage(msg, mucUser, InvitationMessage.Type.invitationAccpted, groupId);
							messageCallBack.onReceivedInvitationMessage(msg);
							break;
						case invitationdeclined:// 拒绝邀请
							handleInvitationMessage(msg, mucUser, InvitationMessage.Type.invitationDeclined, groupId);
							messageCallBack.onReceivedInvitationMessage(msg);
							break;
						case inviting:// 邀请加群
							handleInvitationMessage(msg, mucUser, InvitationMessage.Type.invitationReceived, groupId);
							messageCallBack.onReceivedInvitationMessage(msg);
							break;
						case bekicked:// 踢人
							if (!checkShouldReturn(item.getActor(), message)) {
								CMMember cmMember = handleKickMemberMessage(msg, item, groupId);
								messageCallBack.onReceivedKickMemberMessage(msg, groupId, cmMember);
							}
							break;
						case exited:// 退群
							// An exit is checked against the leaving member's JID rather than an
							// actor.
							if (!checkShouldReturn(SdkUtils.getAddressFromString(item.getJid(), false), message)) {
								handleExitGroupMessage(msg, item, groupId);
								messageCallBack.onReceivedExitGroupMessage(msg, groupId);
							}
							break;
						case roomdestroyed:// 群解散
							// A destroy is checked against the JID inside the destroy element.
							if (!checkShouldReturn(SdkUtils.getAddressFromString(mucUser.getDestroy().getJid(), false),
									message)) {
								handleGroupDestroyedMessage(msg, mucUser, groupId);
								messageCallBack.onReceivedGroupDestoryedMessage(msg);
							}
							break;
						case nicknamechanged:// 别名变更
							String memberId = SdkUtils.getAddressFromString(item.getJid(), false);
							if (!checkShouldReturn(memberId, message)) {
								handleNickChangedMessage(msg, memberId, item.getNick(), groupId);
								// The nick argument is read back from msg after
								// handleNickChangedMessage runs, not from item.
								messageCallBack.onReceivedMemberNickChangedMessage(msg, groupId, msg.getFromNick());
							}
							break;
						case joinrequest:// 申请加群
							if (!checkShouldReturn(SdkUtils.getAddressFromString(item.getActor(), false), message)) {
								handleJoinRequestMessage(msg, item, JoinRequestMessage.Type.JoinRequestReceived, groupId,
										mucUser.getJoinReason());
								messageCallBack.onReceivedJoinRequestMessage(msg);
							}
							break;
						case beapproved:// 申请成功通知
							// The approval and refusal notices skip the self-check; the refusal
							// passes the refuse reason, while the approval passes null.
							handleJoinRequestMessage(msg, item, JoinRequestMessage.Type.JoinRequestApproved, groupId,
									null);
							messageCallBack.onReceivedJoinRequestMessage(msg);
							break;
						case berefused:// 申请被拒绝通知
							handleJoinRequestMessage(msg, item, JoinRequestMessage.Type.JoinRequestDeclined, groupId,
									mucUser.getRefuseReason());
							messageCallBack.onReceivedJoinRequestMessage(msg);
							break;
						case beadmin:// 加入管理员
						case admincanceled:// 移除管理员
							ArrayList<CMMember> adminMembers = new ArrayList<CMMember>();
							// The same all-or-nothing self-check as for new members runs over
							// every item. The type then picks true for beadmin and false for
							// admincanceled, and the single item from getItem is passed along with
							// the list.
							for (Item itemAdd : mucUser.getItems()) {
								if (checkShouldReturn(itemAdd.getActor(), message)) {
									return;
								}

								adminMembers.add(new CMMember(SdkUtils.getAddressFromString(itemAdd.getJid(), false),
										itemAdd.getNick()));
							}
							if (type == ActionType.beadmin) {//增加管理员
								handleAdminChangedMessage(msg, item, groupId, adminMembers, true);
							} else if (type == ActionType.admincanceled) {//撤销管理员
								handleAdminChangedMessage(msg, item, groupId, adminMembers, false);
							}
							messageCallBack.onReceivedAdminChangedMessage(msg);
							break;
						default:
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * 发送对方已读消息
	 */
	private void sendDeliveryReceipt(Packet packet) {
		// Packets without an ID get no receipt. The receipt is a new Message addressed to the
		// service name carrying the original packet ID.
		if (packet.getPacketID() != null) {
			Message message = new Message(CMChatConfig.ServerConfig.xmppServiceName);
			MessageDeliveryReceipt dr = new MessageDeliveryReceipt(packet.getPacketID());
			message.addExtension(dr);
			try {
				XMPPConnectionManager.getInstance().getConnection().sendPacket(message);
			} catch (NotConnectedException e) {
				// A send failure while disconnected is printed and swallowed, so parsing of the
				// incoming message still goes ahead.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理对方的已读消息
	 */
	private void handleDeliveryReceipt(DeliveryReceipt dr, String fromUser) {
		String packetId = dr.getGuid();
		// An ack is produced only when the receipt type contains "readed" and the guid is
		// non-empty. The guid is parsed as a Long, so a non-numeric value throws, and
		// processPacket catches it. The ack's owner is SdkUtils.myJid and its sender is the
		// receipt's sender.
		if (dr.getReceiptType().contains("readed") && !TextUtils.isEmpty(packetId)) {
			AckMessage ackMessage = new AckMessage(SdkUtils.getAddressFromString(SdkUtils.myJid, false),
					Long.valueOf(packetId));
			ackMessage.setFrom(SdkUtils.getAddressFromString(fromUser, false));
			messageCallBack.onReceivedAckMessage(ackMessage);
		}
	}

	/**
	 * 是否为本人发送的消息
	 */
	public static boolean checkShouldReturn(String username, Message message) {
		// The result is true only when both names match ignoring case after conversion and the
		// forward value is null or ends in "Smack". For example, with a matching name, a forward
		// of "x/Smack" gives true and "x/phone" gives false, as does any non-matching name.
		String usernameFromMessage = SdkUtils.getAddressFromString(username, false);
		String usernameFromMemory = SdkUtils.getAddressFromString(CMChatGlobalStorage.getInstance().getLoginUserName(),
				false);
		if (usernameFromMessage.equalsIgnoreCase(usernameFromMemory)) {
			logger.w("equalsIgnoreCase ,usernameFromMessage:" + usernameFromMessage + "，usernameFromMemory:"
					+ usernameFromMemory);
			String forward = message.getForward();
			logger.w("forward:" + forward);
			if (forward == null || forward.endsWith("Smack")) {
				logger.w("return true");
				return true;
			}
		}
		logger.w("not equalsIgnoreCase ,usernameFromMessage:" + usernameFromMessage + "usernameFromMemory:"
				+ usernameFromMemory);
		return false;
	}

	@Override
	public void processPacket(Packet packet) throws NotConnectedException {
		// The receipt is sent before parsing, so it goes out even when handleMessage throws. Every
		// exception from handleMessage is printed and swallowed, so the listener keeps receiving
		// packets.
		if (packet != null && packet instanceof Message) {
			sendDeliveryReceipt(packet);
			try {
				handleMessage((Message) packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// This matches equals by hashing only the callback; a null callback yields 31 * 1 + 0 =
		// 31.
		result = prime * result + ((messageCallBack == null) ? 0 : messageCallBack.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The check uses instanceof, so subclasses can compare equal, and two listeners with null
		// callbacks are equal.
		if (!(obj instanceof CMPacketListener))
			return false;
		CMPacketListener other = (CMPacketListener) obj;
		if (messageCallBack == null) {
			if (other.messageCallBack != null)
				return false;
		} else if (!messageCallBack.equals(other.messageCallBack))
			return false;
		return true;
	}
}
