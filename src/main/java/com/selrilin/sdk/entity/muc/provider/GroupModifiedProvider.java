/*
 * Walks the children of a muc#user x element and fills one MUCUser with items, invite, decline,
 * accept, destroy, status and three text fields. An action attribute wins when present. Without
 * one, the first child that implies an action sets it, and later children no longer change it. At
 * the end the action string is looked up in ActionType by exact name. Two helpers consume nested
 * elements, so the main loop picks up after the whole child.
 */
package com.selrilin.sdk.entity.muc.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析群变更通知（&lt;x xmlns="http://jabber.org/protocol/muc#user" action="..."&gt;）为MUCUser，
 * 带上变更类型与全部成员项。没有action属性时按标准内容判断：邀请、拒绝邀请、群解散、被踢（状态码307）。
 */
public class GroupModifiedProvider implements PacketExtensionProvider {

    /**
     * Constant names must match the action attribute text exactly, since valueOf does the lookup.
     */
    public enum ActionType {
        inviting, nicknamechanged, invitationaccepted, invitationdeclined, newmember, exited, roomdestroyed,
        ownerbehandover, newowner, bekicked, beadmin, admincanceled, joinrequest, beapproved, berefused
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        MUCUser mucUser = new MUCUser();
        String action = parser.getAttributeValue("", "action");
        int depth = parser.getDepth();
        // Runs until the END_TAG at the x element's own depth; end tags of nested elements are
        // deeper and do not stop it.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("item".equals(name)) {
                MUCUser.Item item = new MUCUser.Item(parser.getAttributeValue("", "affiliation"),
                        parser.getAttributeValue("", "role"));
                item.setNick(parser.getAttributeValue("", "nick"));
                item.setJid(parser.getAttributeValue("", "jid"));
                // Consumes the item's actor and reason children up to the item's end tag, so this
                // loop never sees them.
                parseItemChildren(parser, item);
                mucUser.addItem(item);
            } else if ("invite".equals(name)) {
                MUCUser.Invite invite = new MUCUser.Invite();
                invite.setFrom(parser.getAttributeValue("", "from"));
                invite.setTo(parser.getAttributeValue("", "to"));
                invite.setNick(parser.getAttributeValue("", "nick"));
                invite.setRoomName(parser.getAttributeValue("", "roomname"));
                invite.setReason(reason(parser));
                mucUser.setInvite(invite);
                // Keeps an existing action: with action="exited" and an invite child the type
                // stays exited.
                action = action == null ? ActionType.inviting.name() : action;
            } else if ("decline".equals(name)) {
                MUCUser.Decline decline = new MUCUser.Decline();
                decline.setFrom(parser.getAttributeValue("", "from"));
                decline.setTo(parser.getAttributeValue("", "to"));
                decline.setNick(parser.getAttributeValue("", "nick"));
                decline.setReason(reason(parser));
                mucUser.setDecline(decline);
                action = action == null ? ActionType.invitationdeclined.name() : action;
            } else if ("accept".equals(name)) {
                // Accept sets no default action; an accepted invitation is typed only through the
                // action attribute.
                MUCUser.Accept accept = new MUCUser.Accept(parser.getAttributeValue("", "from"),
                        parser.getAttributeValue("", "nick"));
                mucUser.setAccept(accept);
            } else if ("destroy".equals(name)) {
                MUCUser.Destroy destroy = new MUCUser.Destroy();
                destroy.setJid(parser.getAttributeValue("", "jid"));
                destroy.setNick(parser.getAttributeValue("", "nick"));
                destroy.setReason(reason(parser));
                mucUser.setDestroy(destroy);
                action = action == null ? ActionType.roomdestroyed.name() : action;
            } else if ("status".equals(name)) {
                String code = parser.getAttributeValue("", "code");
                // "110" (this presence is about yourself) comes with the code that tells what happened, e.g. "201"
                if (mucUser.getStatus() == null || !"110".equals(code)) {
                    // With codes 110 then 201 the stored status ends as 201; with 201 then 110 it
                    // stays 201; a lone 110 is kept.
                    mucUser.setStatus(new MUCUser.Status(code));
                }
                // 307 maps to bekicked only when neither the attribute nor an earlier child has
                // set an action.
                if ("307".equals(code) && action == null) {
                    action = ActionType.bekicked.name();
                }
            } else if ("password".equals(name)) {
                // nextText leaves the parser on this element's end tag, which is deeper than the x
                // element and so does not end the loop.
                mucUser.setPassword(parser.nextText());
            } else if ("joinreason".equals(name)) {
                mucUser.setJoinReason(parser.nextText());
            } else if ("refusereason".equals(name)) {
                mucUser.setRefuseReason(parser.nextText());
            }
        }
        if (action != null) {
            try {
                // valueOf is case-sensitive: action="Inviting" throws, is ignored and leaves no
                // type.
                mucUser.setActionType(ActionType.valueOf(action));
            } catch (IllegalArgumentException e) {
                // an action this client does not know stays without type
            }
        }
        return mucUser;
    }

    /**
     * Starts on an item start tag and returns on that item's end tag; other child elements are
     * passed over.
     */
    private static void parseItemChildren(XmlPullParser parser, MUCUser.Item item) throws Exception {
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("actor".equals(parser.getName())) {
                item.setActor(parser.getAttributeValue("", "jid"));
                item.setActorNick(parser.getAttributeValue("", "nick"));
            } else if ("reason".equals(parser.getName())) {
                item.setReason(parser.nextText());
            }
        }
    }

    /** the text of a reason child, if any, up to the end of the current element */
    private static String reason(XmlPullParser parser) throws Exception {
        String reason = null;
        int depth = parser.getDepth();
        // Other children of invite, decline or destroy are skipped; if several reason elements
        // appear, the last one wins.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "reason".equals(parser.getName())) {
                reason = parser.nextText();
            }
        }
        return reason;
    }
}
