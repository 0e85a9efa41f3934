/*
 * Turns one XMPP message stanza, given as XML text, into the SDK's CMMessage, including readable
 * text for group notifications. resovleMessageXML parses the XML with a pull parser and Smack's
 * PacketParserUtils, then passes the Message to convertMessage. convertMessage sets direction,
 * sender and content by message type and extension. Messages with a body go to the chat or
 * group-chat handlers; body-less ones are instruction or group notifications, each passed to a
 * matching handle method and given a generated text body. The logged-in user is found by comparing
 * ids, ignoring case, with the address derived from the stored login name.
 */
package com.selrilin.sdk.utils;

import android.text.TextUtils;

import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.groupinfo.InvitationMessage;
import com.selrilin.sdk.entity.groupinfo.JoinRequestMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider;
import com.selrilin.sdk.extentions.GroupChatSetName;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageParserUtils extends BaseMessageParserUtil {

	/**
	 * Builds the admin-change notice: each member name followed by a space (the login user shown
	 * as 你), then 被, then the actor, then the suffix chosen by isAdd; if getShowName gives "Ann"
	 * for a member, the login user is also listed, the actor is Bob and isAdd is true, the result
	 * is "Ann 你 被 Bob设置为管理员".
	 */
	private static String buildAdminChangeText(List<CMMember> members,
			MUCUser.Item item, boolean isAdd) {
		StringBuilder sb = new StringBuilder();
		for (CMMember member : members) {
			String memberId = member.getMemberId();
			if (memberId
					.equalsIgnoreCase(SdkUtils
							.getAddressFromString(
									CMChatGlobalStorage.getInstance()
											.getLoginUserName(), false))) {
				sb.append("你").append(" ");
			} else {
				sb.append(SdkUtils.getShowName(member)).append(" ");
			}
		}
		sb.append("被").append(" ");
		if (item
				.getActor()
				.equalsIgnoreCase(
						SdkUtils.getAddressFromString(
								CMChatGlobalStorage.getInstance()
										.getLoginUserName(), false))) {
			sb.append("你");
		} else {
			// The actor's nickname is preferred; the raw actor id is used only when no nickname is
			// set.
			sb.append(item.getActorNick() == null ? item.getActor() : item
					.getActorNick());
		}
		if (isAdd)
			sb.append("设置为管理员");
		else
			sb.append("取消群管理员身份");
		return sb.toString();
	}

	/**
	 * Returns null for a null message; otherwise starts from initCMMessage and fills fields by
	 * type, and every path returns that same object.
	 */
	private static CMMessage convertMessage(Message m) {
		if (m == null)
			return null;
		CMMessage cmMessage = null;

		cmMessage = initCMMessage(m);
		String messageFrom = m.getFrom();
		// set SendOrRecv
		if (m.getType() == Message.Type.chat) {
			// 单聊
			String user = SdkUtils.getUserNameFromUserId(messageFrom);
			// In one-to-one chat sendOrRecv is 0 when the sender's user name matches the one taken
			// from SdkUtils.myJid, else 1; other types leave it as initCMMessage set it.
			if (user.equals(SdkUtils.getUserNameFromUserId(SdkUtils.myJid))) {
				cmMessage.setSendOrRecv(0);
			} else {
				cmMessage.setSendOrRecv(1);
			}
		} else if (m.getType() == Message.Type.groupchat) {
			// 群聊
			String groupId = SdkUtils.getAddressFromString(messageFrom, false);
			// Only the part before the first space is compared, so an address such as "g1 Bob" is
			// tested as "g1".
			int index = groupId.indexOf(" ");
			if (index != -1) {
				groupId = groupId.substring(0, index);
			}
			if (groupId.equals(SdkUtils.getUserNameFromUserId(SdkUtils.myJid))) {
				cmMessage.setSendOrRecv(0);
			} else {
				cmMessage.setSendOrRecv(1);
			}
		}

		// A body marks an ordinary message; body-less stanzas go to the notification branch below.
		// A message with a body whose type is neither chat nor groupchat matches no case and keeps
		// only what initCMMessage set.
		if (m.getBody() != null) {
			// 非通知消息
			// 单聊
			switch (m.getType()) {
			case chat:
				cmMessage.setFrom(SdkUtils.getAddressFromString(m.getFrom(),
						false));
				handleChatMessage(m, cmMessage);
				break;
			// 群聊
			case groupchat:
				// The group address carries the sender's nick after the first space: "g1 Bob"
				// gives a from built from "g1" with the app key stripped and fromNick "Bob"; with
				// no space the whole address becomes from and no nick is set.
				String str = SdkUtils.getAddressFromString(m.getFrom(), false);
				int index = str.indexOf(" ");
				if (index != -1) {
					cmMessage
							.setFrom(SdkUtils.getStringWithoutAppkey(str
									.substring(0, index)));
					cmMessage.setFromNick(str.substring(index + 1,
							str.length()));
				} else {
					cmMessage.setFrom(str);
				}
				handleGroupChatMessage(m, cmMessage);
				break;
			}
		} else {
			String groupId = null;
			// Instruction stanzas get chat type 0 and content type 5; any other body-less message
			// is a group notification with chat type 1 and content type 5.
			if (m.getExtension("Instruction",
					"http://jabber.org/protocol/Instruction") != null) {
				cmMessage.setFrom(SdkUtils.getAddressFromString(m.getFrom(),
						false));
				cmMessage.setChatType(0);
				cmMessage.setContentType(5);
			} else {
				// GROUP NOTIFICATION
				cmMessage.setChatType(1);
				cmMessage.setContentType(5);
				groupId = SdkUtils.getAddressFromString(m.getFrom(), true);

				// Extensions are tried in a fixed order, room creation, then rename, then the
				// muc#user block; the first one present decides the notice, and if none is present
				// no body is set here.
				CMGroup cmGroup = (CMGroup) m.getExtension("x", "roomcreated");
				// group create.
				if (cmGroup != null) {
					cmGroup.setGroupId(groupId);
					handleCreateGroupMessage(cmMessage, cmGroup);
					StringBuilder sb = new StringBuilder();
					// The creator is shown by fromNick, falling back to from, read after
					// handleCreateGroupMessage has run; members are joined with 、.
					sb.append(
							cmMessage.getFromNick() == null ? cmMessage
									.getFrom() : cmMessage.getFromNick())
							.append("创建群（").append(cmGroup.getGroupName())
							.append("），").append("成员包括 ")
							.append(cmGroup.getMembersString("、"))
							.toString();
					cmMessage.setMessageBody(new TextMessageBody(sb.toString()));
				} else {
					GroupChatSetName groupChatSetName = (GroupChatSetName) m
							.getExtension("x", "set-natural-name");
					// group named by someone
					if (groupChatSetName != null) {
						handleGroupSetName(cmMessage,
								groupChatSetName.getOwner(), groupId,
								groupChatSetName.getGroupName());
						StringBuilder sb = new StringBuilder();
						sb.append(
								cmMessage.getFromNick() == null ? cmMessage
										.getFrom() : cmMessage.getFromNick())
								.append("修改群名字为\"")
								.append(groupChatSetName.getGroupName())
								.append("\"").toString();
						cmMessage.setMessageBody(new TextMessageBody(sb
								.toString()));
					}
					// invite or accept invite or decline invite or nickname
					// changed or enter group or kick group member
					else {
						MUCUser mucUser = (MUCUser) m.getExtension("x",
								"http://jabber.org/protocol/muc#user");
						if (mucUser != null) {
							MUCUser.Item item = mucUser.getItem();
							GroupModifiedProvider.ActionType actionType = mucUser.getActionType();
							// A muc#user block with no action type produces neither text nor a
							// handler call.
							if (actionType != null) {
								switch (actionType) {
								// invitation
								case inviting:
									handleInvitationMessage(
											cmMessage,
											mucUser,
											InvitationMessage.Type.invitationReceived,
											groupId);
									break;
								// nick name changed
								case nicknamechanged:
									handleNickChangedMessage(cmMessage,
											SdkUtils.getAddressFromString(
													item.getJid(), false),
											item.getNick(), groupId);
									break;
								// invitation accepted
								case invitationaccepted:
									handleInvitationMessage(
											cmMessage,
											mucUser,
											InvitationMessage.Type.invitationAccpted,
											groupId);
									break;
								// invitation declined
								case invitationdeclined:
									handleInvitationMessage(
											cmMessage,
											mucUser,
											InvitationMessage.Type.invitationDeclined,
											groupId);
									break;
								case newmember:
									ArrayList<CMMember> members = new ArrayList<CMMember>();
									for (MUCUser.Item item2 : mucUser.getItems()) {
										members.add(new CMMember(SdkUtils
												.getAddressFromString(
														item2.getJid(), false),
												item2.getNick()));
									}
									handleAddMembersMessage(cmMessage, mucUser,
											groupId, members);
									StringBuilder sb = new StringBuilder();
									// Each name is followed by 、, two fixed ids get fixed display
									// names and the login user is shown as 你; for members A and B
									// the builder holds "A、B、" and the deleteCharAt below trims it
									// to "A、B".
									for (CMMember member : members) {
										if (member.getMemberId().equals(
												"default_user_1"))
											sb.append("小小");
										else if (member.getMemberId().equals(
												"default_user_2"))
											sb.append("溪溪");
										else
											sb.append(
													member.getMemberId()
															.equalsIgnoreCase(
																	SdkUtils.getAddressFromString(
																			CMChatGlobalStorage
																					.getInstance()
																					.getLoginUserName(),
																			false)) ? "你"
															: member.getMemberNick());
										sb.append("、");
									}
									sb.deleteCharAt(sb.length() - 1);
									// With an empty from the notice only says the members joined;
									// otherwise fromNick, or from when there is no nick, is shown
									// as the inviter.
									if (TextUtils.isEmpty(cmMessage.getFrom()))
										cmMessage.setMessageBody(new TextMessageBody(
												sb.append("加入了群聊 ")
														.toString()));
									else
										cmMessage.setMessageBody(new TextMessageBody(
												new StringBuilder(String.valueOf(cmMessage.getFromNick() == null ? cmMessage
														.getFrom()
														: cmMessage
																.getFromNick()))
												.append("邀请").append(sb)
												.append("加入了群聊 ")
												.toString()));
									break;
								case exited:
									handleExitGroupMessage(cmMessage, item,
											groupId);
									// The leaver is named by fromNick, falling back to the raw
									// stanza sender rather than cmMessage's from.
									cmMessage
											.setMessageBody(new TextMessageBody(
													new StringBuilder(String.valueOf(cmMessage.getFromNick() == null ? m
															.getFrom()
															: cmMessage
																	.getFromNick()))
													.append("退出了该群")
													.toString()));
									break;
								case roomdestroyed:
									handleGroupDestroyedMessage(cmMessage,
											mucUser, groupId);
									cmMessage
											.setMessageBody(new TextMessageBody(
													new StringBuilder("该群已被")
													.append(
															cmMessage
																	.getFromNick() == null ? cmMessage
																	.getFrom()
																	: cmMessage
																			.getFromNick())
													.append("解散").toString()));
									break;
								// old owner change new owner
								case ownerbehandover:
								// Both hand-over actions share this branch:
								// handleOwnerChangedMessage returns the new owner, shown as 你 when
								// it is the login user, and the assigner is 你 when cmMessage's
								// from matches the login address, else fromNick or from.
								case newowner:
									CMMember member = handleOwnerChangedMessage(
											cmMessage, item, groupId);
									cmMessage
											.setMessageBody(new TextMessageBody(
													new StringBuilder(String.valueOf(member.getMemberId()
															.equalsIgnoreCase(
																	SdkUtils.getAddressFromString(
																			CMChatGlobalStorage
																					.getInstance()
																					.getLoginUserName(),
																			false)) ? "你"
															: member.getMemberNick()))
													.append("被")
													.append(cmMessage
															.getFrom()
															.equalsIgnoreCase(
																	SdkUtils.getAddressFromString(
																			CMChatGlobalStorage
																					.getInstance()
																					.getLoginUserName(),
																			false)) ? "你"
															: cmMessage
																	.getFromNick() == null ? cmMessage
																	.getFrom()
																	: cmMessage
																			.getFromNick())
													.append("指定为本群群主")
													.toString()));
									break;
								case bekicked:
									// The kicked member comes back from handleKickMemberMessage
									// and is named by nick only; the kicker falls back to the raw
									// stanza sender when fromNick is null.
									CMMember kickedMember = handleKickMemberMessage(
											cmMessage, item, groupId);
									cmMessage
											.setMessageBody(new TextMessageBody(
													new StringBuilder(String.valueOf(cmMessage.getFromNick() == null ? m
															.getFrom()
															: cmMessage
																	.getFromNick()))
													.append("将")
													.append(kickedMember
															.getMemberNick())
													.append("移出了该群")
													.toString()));
									break;
								case beadmin:
								case admincanceled:
									// Grants and revocations build the same member list and differ
									// only in the boolean given to both the handler and
									// buildAdminChangeText.
									List<CMMember> memberList = new ArrayList<CMMember>();
									for (MUCUser.Item item2 : mucUser.getItems())
										memberList
												.add(new CMMember(
														SdkUtils.getAddressFromString(
																item2.getJid(),
																false), item2
																.getNick()));
									if (actionType == GroupModifiedProvider.ActionType.beadmin) {
										handleAdminChangedMessage(cmMessage,
												item, groupId, memberList, true);
										cmMessage.setMessageBody(new TextMessageBody(
												buildAdminChangeText(
														memberList, item, true)));
									} else if (actionType == GroupModifiedProvider.ActionType.admincanceled) {
										handleAdminChangedMessage(cmMessage,
												item, groupId, memberList,
												false);
										cmMessage.setMessageBody(new TextMessageBody(
												buildAdminChangeText(
														memberList, item, false)));
									}
									break;
								case joinrequest:
									StringBuilder builder = new StringBuilder();
									// In all three join-request cases the named party comes from
									// SdkUtils.getShowName on the stanza and the body is set
									// before handleJoinRequestMessage runs; the reason passed is
									// the join reason here, null on approval and the refusal
									// reason on refusal.
									String applicantName = SdkUtils
											.getShowName(m);
									builder.append(applicantName).append("申请加入群聊");
									cmMessage
											.setMessageBody(new TextMessageBody(
													"" + builder));
									handleJoinRequestMessage(
											cmMessage,
											item,
											JoinRequestMessage.Type.JoinRequestReceived,
											groupId,
											mucUser.getJoinReason());
									break;
								case beapproved:
									// Assigned, not redeclared: builder from the joinrequest case
									// is still in scope in later cases of one switch but must get
									// a new value before use, as groupOwnerName does below.
									builder = new StringBuilder();
									String groupOwnerName = SdkUtils
											.getShowName(m);
									builder.append(groupOwnerName)
											.append("同意你加入群聊");
									cmMessage
											.setMessageBody(new TextMessageBody(
													"" + builder));
									handleJoinRequestMessage(cmMessage, item,
											JoinRequestMessage.Type.JoinRequestApproved, groupId,
											null);
									break;
								case berefused:
									builder = new StringBuilder();
									groupOwnerName = SdkUtils.getShowName(m);
									builder.append(groupOwnerName).append(
											"拒绝你加入群聊");
									cmMessage
											.setMessageBody(new TextMessageBody(
													"" + builder));
									handleJoinRequestMessage(
											cmMessage,
											item,
											JoinRequestMessage.Type.JoinRequestDeclined,
											groupId,
											mucUser.getRefuseReason());
									break;
								}
							}
						}

					}

				}

			}
		}

		return cmMessage;
	}

	/**
	 * 解析xml为对应的自定义object
	 */
	public static CMMessage resovleMessageXML(String xml) {
		// Any exception in parsing or conversion is printed and swallowed, so callers get null for
		// bad XML as well as for XML with no message element.
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Only the first message start tag is parsed and converted; the method returns
					// at once and ignores the rest of the input.
					if ("message".equals(parser.getName())) {
						Message message = PacketParserUtils
								.parseMessage(parser);
						return convertMessage(message);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
