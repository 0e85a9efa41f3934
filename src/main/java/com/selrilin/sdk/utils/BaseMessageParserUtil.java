/*
 * Turns incoming XMPP Message packets and MUC user data into the SDK's CMMessage objects, and
 * parses system notice bodies into SystemMessage. initCMMessage builds a CMMessage holding the
 * packet id, timestamp, guid and optional extra data. The handle methods then fill a CMMessage
 * with a chat type, a sender, and either a MessageBody or a GroupInfo subclass. The two chat
 * handlers choose the body by probing packet extensions, and parseFileExtension maps the numeric
 * fileType value to a body class. The static methods keep no state of their own; everything they
 * produce is written into the CMMessage passed in.
 */
package com.selrilin.sdk.utils;

import android.text.TextUtils;

import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;
import com.selrilin.sdk.entity.groupinfo.AddMembersMessage;
import com.selrilin.sdk.entity.groupinfo.AdminChangedMessage;
import com.selrilin.sdk.entity.groupinfo.CreateGroupMessage;
import com.selrilin.sdk.entity.groupinfo.ExitGroupMessage;
import com.selrilin.sdk.entity.groupinfo.GroupDestroyedMessage;
import com.selrilin.sdk.entity.groupinfo.GroupInfo;
import com.selrilin.sdk.entity.groupinfo.InvitationMessage;
import com.selrilin.sdk.entity.groupinfo.JoinRequestMessage;
import com.selrilin.sdk.entity.groupinfo.KickMemberMessage;
import com.selrilin.sdk.entity.groupinfo.NickChangedMessage;
import com.selrilin.sdk.entity.groupinfo.OwnerChangedMessage;
import com.selrilin.sdk.entity.groupinfo.SetNameMessage;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.RichTextMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.extentions.AtMessageExtention;
import com.selrilin.sdk.extentions.ExtraMessageData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 将接收的消息进行处理，根据类型将消息进行区分，分别存入不同的Entity中。<br>
 * 普通消息包括：文本消息，@消息，图片（音频、视频、文件）消息，位置消息，富文本消息 <br>
 * 群信息消息包括：1.创建群；2.解散群；3. 加群申请；4.邀请通知
 * 5.踢人；6.添加群成员；7.退出群；8.群名修改；9.管理员变更；10.群主变更; 11.群昵称变更 <br>
 * 另外还解析系统消息。
 */
public class BaseMessageParserUtil {
    private MyLogger logger = MyLogger.getLogger("BaseMessageParserUtil");

    /**
     * 处理单聊消息，包含文本消息和文件类消息
     */
    protected static void handleChatMessage(Message message, CMMessage cmmessage) {
        // Chat type 0 is used here for one-to-one chat; handleGroupChatMessage sets 1 instead.
        cmmessage.setChatType(0);
        // When the file extension is present, the body comes entirely from parseFileExtension and
        // the plain text body is not read.
        final PacketExtension extention = message.getExtension("x", "jabber:x:fileMessageExtention");

        if (extention != null) {
            parseFileExtension(extention, cmmessage);
        } else {
            // Without the extension the message becomes text with content type 0; getBody() must
            // be non-null here, or toString() throws NullPointerException.
            cmmessage.setContentType(0);
            cmmessage.setMessageBody(new TextMessageBody(
                    message.getBody().toString()));
        }

    }

    /**
     * Fills a group chat message: it sets the group from the sender address, then picks the body
     * in priority order: file extension first, then the @ extension, then plain text.
     */
    protected static void handleGroupChatMessage(Message message, CMMessage cmmessage) {
        cmmessage.setChatType(1);
        // The group id is derived from message.getFrom() through SdkUtils.getAddressFromString
        // with the flag true, unlike the member addresses below, which pass false.
        GroupInfo groupInfo = new GroupInfo(SdkUtils.getAddressFromString(message.getFrom(), true));

        cmmessage.setGroupInfo(groupInfo);

        final PacketExtension extention = message.getExtension("x", "jabber:x:fileMessageExtention");
        final PacketExtension extentionAt = message.getExtension("x", "jabber:x:atMessageExtention");

        // A file extension wins even if an @ extension is also present.
        if (extention != null) {
            parseFileExtension(extention, cmmessage);
        } else {
            if (extentionAt != null) {
                // The cast assumes this namespace was parsed into an AtMessageExtention. Only the
                // first entry of getatUsernames() is read, and it holds names joined by ';', so
                // "u1;u2" becomes [u1, u2].
                AtMessageExtention atextentioon = (AtMessageExtention) extentionAt;
                String atStr = atextentioon.getatUsernames().get(0);
                String[] atUsersArray = atStr.split(";");
                // The current user's name is taken from SdkUtils.myJid so it can be compared with
                // the entries in the @ list.
                String myJid = SdkUtils.getUserNameFromUserId(SdkUtils.myJid);

                List<String> atUsersList = Arrays.asList(atUsersArray);
                // Content type 11 is set only when the current user is named in the list;
                // otherwise the content type is left as it was.
                if (atUsersList.contains(myJid)) {
                    cmmessage.setContentType(11);
                }
                // The body is an AtTextMessageBody carrying the whole list, whether or not the
                // current user was named.
                cmmessage.setMessageBody(new AtTextMessageBody(
                        message.getBody().toString(), atUsersList));

            } else {
                // With neither extension present, this is the same plain text path as in
                // one-to-one chat.
                cmmessage.setContentType(0);
                cmmessage.setMessageBody(new TextMessageBody(
                        message.getBody().toString()));
            }
        }

    }

    /**
     * Builds a MessageBody from the string fields of a DefaultPacketExtension and sets the content
     * type from fileType. The types map as follows: 2 audio, 4 video, 1 or -1 image, 10 location,
     * 6 file, 13 rich text. A missing or non-numeric fileType makes Integer.valueOf throw, and the
     * exception leaves this method. An unknown number still sets the content type but leaves the
     * body untouched.
     */
    private static void parseFileExtension(PacketExtension pe, CMMessage cmmessage) {
        MessageBody mb = null;
        boolean isLater = false;
        DefaultPacketExtension dpe = (DefaultPacketExtension) pe;
        // The content type is stored before the switch, so it is set even when no body is built.
        cmmessage.setContentType(Integer.valueOf(dpe.getValue("fileType")));
        switch (cmmessage.getContentType()) {
            case 2:
                // A missing duration or fileLength becomes 0, but a present non-numeric value
                // throws NumberFormatException out of this method; the image branch catches that
                // case instead.
                String audioTimeLength = dpe.getValue("duration");
                String audioSize = dpe.getValue("fileLength");
                mb = new AudioMessageBody(dpe.getValue("fileName"), dpe.getValue("original_link"), audioTimeLength == null ? 0
                        : Integer.valueOf(audioTimeLength));
                ((AudioMessageBody) mb).setFileLength(audioSize == null ? 0 : Integer.valueOf(audioSize));
                break;
            case 4:
                String videoTimeLength = dpe.getValue("duration");
                String videoSize = dpe.getValue("fileLength");
                // Null and empty strings are both replaced with "0" before parsing, so only
                // non-numeric text can still throw here.
                if (TextUtils.isEmpty(videoSize)) {
                    videoSize = "0";
                }
                if (TextUtils.isEmpty(videoTimeLength)) {
                    videoTimeLength = "0";
                }
                // The null checks in the arguments cannot trigger after the replacements above,
                // and both values are parsed as int.
                mb = new VideoMessageBody(dpe.getValue("fileName"), dpe.getValue("original_link"), dpe
                        .getValue("middle_link"), videoSize == null ? 0 : Integer.valueOf(videoSize),
                        videoTimeLength == null ? 0 : Integer.valueOf(videoTimeLength));
                // Image, video and location set isLater, which adds a pause before the body is
                // attached.
                isLater = true;
                break;
            case 1:
            case -1:
                // Both 1 and -1 produce an image body with original, middle and small links.
                mb = new ImageMessageBody(dpe.getValue("fileName"), dpe.getValue("original_link"), dpe
                        .getValue("middle_link"), dpe.getValue("small_link"));
                // Each optional number is parsed in its own try, so a bad value only resets that
                // one field: file length to 0, height and width to 100. For example, width "abc"
                // with height "300" gives 100 by 300.
                try {
                    ((ImageMessageBody) mb).setFileLength(Long.valueOf(dpe.getValue("fileLength")));
                } catch (Exception e) {
                    ((ImageMessageBody) mb).setFileLength(0L);
                }
                try {
                    ((ImageMessageBody) mb).setHeight(Integer.valueOf(dpe
                            .getValue("height")));
                } catch (Exception e) {
                    ((ImageMessageBody) mb).setHeight(100);
                }
                try {
                    ((ImageMessageBody) mb).setWidth(Integer
                            .valueOf(dpe.getValue("width")));
                } catch (Exception e) {
                    ((ImageMessageBody) mb).setWidth(100);
                }
                isLater = true;
                break;
            case 10:
                // Latitude and longitude are required: a missing or malformed value makes
                // Double.parseDouble throw, and this method does not catch it.
                double latitude = Double.parseDouble(dpe.getValue("latitude"));
                double longtitude = Double.parseDouble(dpe.getValue("longitude"));
                // The fourth constructor argument is null; the file name and link are filled in
                // later through setters.
                mb = new LocationMessageBody(latitude, longtitude,
                        dpe.getValue("location_desc"), null);
                try {
                    ((LocationMessageBody) mb).setFileLength(Long.valueOf(dpe
                            .getValue("fileLength")));
                } catch (Exception e) {
                    ((LocationMessageBody) mb).setFileLength(0L);
                }
                try {
                    ((LocationMessageBody) mb).setHeight(Integer.valueOf(dpe
                            .getValue("height")));
                } catch (Exception e) {
                    ((LocationMessageBody) mb).setHeight(100);
                }
                try {
                    ((LocationMessageBody) mb).setWidth(Integer.valueOf(dpe
                            .getValue("width")));
                } catch (Exception e) {
                    ((LocationMessageBody) mb).setWidth(100);
                }
                // These empty catches only leave the field unset if a setter fails.
                try {
                    ((LocationMessageBody) mb).setFileName(dpe.getValue("fileName"));
                } catch (Exception e) {
                }
                try {
                    ((LocationMessageBody) mb).setOriginalUri(dpe.getValue("original_link"));
                } catch (Exception e) {
                }
                isLater = true;
                break;
            case 6:
                // The file size stays 0 when fileLength is missing or not a number.
                long fileSize = 0;
                try {
                    fileSize = Long.valueOf(dpe.getValue("fileLength"));
                } catch (Exception e) {

                }
                mb = new FileMessageBody(dpe.getValue("fileName"),
                        fileSize, dpe.getValue("original_link"));
                break;
            case 13:
                // Rich text only copies four string fields without parsing, so this branch cannot
                // throw on bad values.
                mb = new RichTextMessageBody(dpe.getValue("title"),
                        dpe.getValue("webSite"), dpe.getValue("summary"),
                        dpe.getValue("iconUrl"));
                break;

            // Any other fileType leaves mb null, so the message body is not replaced below.
            default:
                break;
        }
        // The body is attached only when a known type was parsed. For the isLater types the
        // calling thread first sleeps 500 ms; if that sleep is interrupted, the stack trace is
        // printed and the body is still set.
        if (mb != null) {
            if (isLater) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            cmmessage.setMessageBody(mb);
        }
    }

    /**
     * The sender is the actor who made the admin change, not the affected members; the admin list
     * and isRevoke pass to AdminChangedMessage unchanged.
     */
    protected static void handleAdminChangedMessage(CMMessage cmMessage, MUCUser.Item item, String groupId,
                                                    List<CMMember> admins, boolean isRevoke) {

        cmMessage.setFrom(SdkUtils.getAddressFromString(item.getActor(), false));
        cmMessage.setFromNick(item.getActorNick());
        AdminChangedMessage adminChangedBean = new AdminChangedMessage(groupId, admins, isRevoke);
        cmMessage.setGroupInfo(adminChangedBean);

    }

    /**
     * Requires a non-empty member list, since index 0 is read unconditionally, and a non-null
     * actor. The sender nick is taken from the first member only when that member is the actor;
     * otherwise it is null.
     */
    protected static void handleCreateGroupMessage(CMMessage cmmessage, CMGroup group) {

        CMMember cmMember = group.getMembers().get(0);
        cmmessage.setFrom(group.getActor());
        if (group.getActor().equals(cmMember.getMemberId())) {
            cmmessage.setFromNick(cmMember.getMemberNick());
        } else {
            cmmessage.setFromNick(null);
        }
        cmmessage.setGroupInfo(new CreateGroupMessage(group.getGroupId(), group));
    }

    /**
     * The sender comes from the actor of the MUC item, and the member list is passed on exactly as
     * given.
     */
    protected static void handleAddMembersMessage(CMMessage cmmessage, MUCUser mucUser, String groupId,
                                                  ArrayList<CMMember> cmMemberList) {

        MUCUser.Item item = mucUser.getItem();
        cmmessage.setFrom(SdkUtils.getAddressFromString(item.getActor(), false));
        cmmessage.setFromNick(item.getActorNick());
        AddMembersMessage addedInfo = new AddMembersMessage(groupId, cmMemberList);

        cmmessage.setGroupInfo(addedInfo);

    }

    /**
     * Unlike kick or admin changes, the sender here is the item's own jid and nick, which is the
     * member who left.
     */
    protected static void handleExitGroupMessage(CMMessage cmmessage, MUCUser.Item item, String groupId) {
        cmmessage.setFrom(SdkUtils.getAddressFromString(item.getJid(), false));
        cmmessage.setFromNick(item.getNick());
        ExitGroupMessage exitGroupBean = new ExitGroupMessage(groupId);
        cmmessage.setGroupInfo(exitGroupBean);
    }

    /**
     * The requester is taken from the item's jid and nick; the request type and reason pass
     * straight into JoinRequestMessage.
     */
    protected static void handleJoinRequestMessage(CMMessage cmmessage, MUCUser.Item item, JoinRequestMessage.Type type,
                                                   String groupId, String reason) {

        JoinRequestMessage jr = new JoinRequestMessage(groupId, type, reason);

        cmmessage.setFrom(SdkUtils.getAddressFromString(item.getJid(), false));
        cmmessage.setFromNick(item.getNick());

        cmmessage.setGroupInfo(jr);
    }

    /**
     * The item describes two people: its jid and nick are the removed member, and its actor is the
     * sender. The removed member is returned as well as stored in the GroupInfo.
     */
    protected static CMMember handleKickMemberMessage(CMMessage cmmessage, MUCUser.Item item, String groupId) {
        CMMember kickedMember = new CMMember(SdkUtils.getAddressFromString(item.getJid(), false), item.getNick());
        cmmessage.setFrom(SdkUtils.getAddressFromString(item.getActor(), false));

        cmmessage.setFromNick(item.getActorNick());


        KickMemberMessage kickedBean = new KickMemberMessage(groupId, kickedMember);
        cmmessage.setGroupInfo(kickedBean);

        return kickedMember;
    }

    /**
     * Sender data comes from the destroy element, so mucUser.getDestroy() must be non-null.
     */
    protected static void handleGroupDestroyedMessage(CMMessage cmmessage, MUCUser mucUser, String groupId) {
        cmmessage.setFrom(SdkUtils.getAddressFromString(mucUser.getDestroy().getJid(), false));
        cmmessage.setFromNick(mucUser.getDestroy().getNick());
        GroupDestroyedMessage destorySGroupMessage = new GroupDestroyedMessage(groupId);
        cmmessage.setGroupInfo(destorySGroupMessage);
    }

    /**
     * Each invitation type reads a different child of mucUser (invite, accept or decline), and
     * that child must be present. Only invitationReceived rebuilds the bean with the room name;
     * the other types keep the bean built first. Any other type sets no sender but still attaches
     * the bean.
     */
    protected static void handleInvitationMessage(CMMessage cmmessage, MUCUser mucUser, InvitationMessage.Type type,
                                                  String groupId) {
        InvitationMessage imBean = new InvitationMessage(groupId, type);

        switch (type) {
            case invitationReceived:
                imBean = new InvitationMessage(groupId, type,
                        mucUser.getInvite().getRoomName());
                cmmessage.setFrom(SdkUtils.getAddressFromString(mucUser.getInvite().getFrom(), false));
                cmmessage.setFromNick(mucUser.getInvite().getNick());
                break;
            case invitationAccpted:
                cmmessage.setFrom(SdkUtils.getAddressFromString(mucUser.getAccept().getFrom(), false));
                cmmessage.setFromNick(mucUser.getAccept().getNick());
                break;
            case invitationDeclined:
                cmmessage.setFrom(SdkUtils.getAddressFromString(mucUser.getDecline().getFrom(), false));
                cmmessage.setFromNick(mucUser.getDecline().getNick());
                break;
            default:
                break;
        }
        cmmessage.setGroupInfo(imBean);
    }

    /**
     * The new nick is used both as the sender nick and as the payload of NickChangedMessage.
     */
    protected static void handleNickChangedMessage(CMMessage cmmessage, String from, String nick, String groupId) {

        cmmessage.setFrom(from);
        cmmessage.setFromNick(nick);
        NickChangedMessage nickChnagedBean = new NickChangedMessage(groupId, nick);

        cmmessage.setGroupInfo(nickChnagedBean);

    }

    /**
     * The sender is the member who renamed the group; the new name goes into SetNameMessage.
     */
    protected static void handleGroupSetName(CMMessage cmmessage, CMMember member, String groupId, String groupname) {
        cmmessage.setFrom(member.getMemberId());
        cmmessage.setFromNick(member.getMemberNick());
        cmmessage.setGroupInfo(new SetNameMessage(groupId, groupname));
    }

    /**
     * The actor is the sender, while the item's jid and nick form the new owner, which is returned
     * as a new CMMember.
     */
    protected static CMMember handleOwnerChangedMessage(CMMessage cmMessage, MUCUser.Item item, String groupId) {
        cmMessage.setFrom(SdkUtils.getAddressFromString(item.getActor(), false));
        cmMessage.setFromNick(item.getActorNick());

        CMMember cmMember = new CMMember(SdkUtils.getAddressFromString(item.getJid(), false), item.getNick());
        OwnerChangedMessage ownerChangedBean = new OwnerChangedMessage(groupId, cmMember);
        cmMessage.setGroupInfo(ownerChangedBean);
        return cmMember;
    }

    /**
     * Copies the packet id, timestamp and guid. Extra data is set only when the extraData
     * extension is present, and the cast assumes it was parsed as ExtraMessageData.
     */
    public static CMMessage initCMMessage(Message message) {
        CMMessage cmMessage = new CMMessage(message.getPacketID());
        cmMessage.setTime(message.getTimeStamp());
        cmMessage.setGuid(message.getGuid());

        ExtraMessageData emdExtension = (ExtraMessageData) message
                .getExtension("x", "jabber:x:message:extraData");
        if (emdExtension != null)
            cmMessage.setExtra(emdExtension.getExtraData());
        return cmMessage;
    }

    /**
     * Returns null when the body is null. Otherwise the sender is the part of getFrom() before
     * '@', so "sys@host" gives "sys". The body is then read as XML in up to two passes.
     */
    public SystemMessage handleSystemMessage(Message pa) {
        SystemMessage msg = null;

        // Becomes true for any msgbiztype other than DEVELOPER_CENTER_PUSH, and decides whether
        // msg_content is stored as-is or parsed again.
        boolean isContentEncrypted = false;
        String biztypeStr = "";
        String template = pa.getBody();
        if (template != null) {
            /* 处理报文内容 */
            msg = new SystemMessage(pa.getFrom().split("@")[0],
                    pa.getTimeStamp());
            if (template != null) {
                try {
                    XmlPullParser msgParser = XmlPullParserFactory
                            .newInstance().newPullParser();
                    msgParser.setInput(new ByteArrayInputStream(template
                            .getBytes()), "utf-8");
                    int eventType = msgParser.getEventType();
                    String content = null;
                    boolean resultBreak = false;

                    /**
                     * 解析msgbiztype字段
                     */
                    while (resultBreak == false) {
                        // getName() is null outside tags, but it is only used in the START_TAG
                        // case.
                        String name = msgParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (name.equalsIgnoreCase("msgbiztype")) {
                                    // nextText() leaves the parser on the matching end tag, so the
                                    // next() call below moves past it.
                                    biztypeStr = msgParser.nextText();
                                    msg.setType(biztypeStr);
                                    if (!biztypeStr
                                            .equals("DEVELOPER_CENTER_PUSH")) {
                                        isContentEncrypted = true;
                                    }
                                } else if (name.equalsIgnoreCase("msgid")) {
                                    msg.setPacketId(msgParser.nextText());
                                } else if (name.equalsIgnoreCase("msg_digest")) {
                                    msg.setTitle(msgParser.nextText());
                                } else if (name
                                        .equalsIgnoreCase("msg_content")) {
                                    content = msgParser.nextText();
                                    // For any biztype other than DEVELOPER_CENTER_PUSH, the raw
                                    // content becomes the message content and the method returns
                                    // at once. A msg_content that appears before msgbiztype is
                                    // always parsed again.
                                    if (isContentEncrypted) {
                                        msg.setContent(content);
                                        return msg;
                                    }
                                    resultBreak = true;
                                }
                                break;
                            case XmlPullParser.END_DOCUMENT:
                                // Reaching the end without msg_content returns only the fields
                                // filled so far.
                                return msg;
                        }
                        eventType = msgParser.next();
                    }

                    /**
                     * 解析内容域
                     */
                    msgParser.setInput(new ByteArrayInputStream(content
                            .toString().trim().getBytes()), "utf-8");
                    eventType = msgParser.getEventType();
                    resultBreak = false;
                    while (resultBreak == false) {
                        String name = msgParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("title".equals(name)) {
                                    msg.setTitle(msgParser.nextText());
                                } else if ("content".equals(name)) {
                                    msg.setContent(msgParser.nextText());
                                    // Parsing stops once content is read, so a title that comes
                                    // after it is ignored.
                                    resultBreak = true;
                                }
                                break;
                            case XmlPullParser.END_DOCUMENT:
                                resultBreak = true;
                                break;
                        }
                        eventType = msgParser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

}
