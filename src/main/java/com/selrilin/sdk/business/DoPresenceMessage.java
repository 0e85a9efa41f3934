/*
 * Turns incoming XMPP subscription presences into contact events on the SDK's contact listener.
 * addPresenceListener registers a PresenceListener on a connection. Each presence is mapped by
 * type to invited, agreed-and-added, deleted or refused callbacks, with the sender's id converted
 * to a user name. The contact listener is fetched from CMIMHelper for every stanza, so one set
 * later still receives events.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMContactListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

public class DoPresenceMessage {
    private static MyLogger logger = MyLogger.getLogger("xyj");

    private static class PresenceListener implements PacketListener {

        void handlePresence(Presence presence){
            CMContactListener listener = CMIMHelper.getCmContactManager().getCMContactListener();
            Presence.Type presenceType = presence.getType();
            XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
            // Presences without a type are ignored, as are types other than the four subscription
            // cases below.
            if (presenceType == null) {
                return;
            }
            switch(presenceType){
                case subscribe:
                    logger.d(presence.getFrom() + "请求加你为好友");
                    // 别人请求加我为好友
                    if (listener != null){
                        listener.onContactInvited(SdkUtils.getUserNameFromUserId(presence.getFrom()), presence.getStatus());
                    }
                    break;
                case subscribed:
                    logger.d(presence.getFrom() + "同意你的加好友请求");
                    // 别人同意我的加好友请求
                    if (listener != null){
                        // Two callbacks fire in this order, agreed then added, both for the same
                        // user name.
                        listener.onContactAgreed(SdkUtils.getUserNameFromUserId(presence.getFrom()));
                        listener.onContactAdded(SdkUtils.getUserNameFromUserId(presence.getFrom()));
                    }
                    break;
                case unsubscribe:
                    // A deletion is reported only if the roster still holds the sender with
                    // subscription type none. An entry of any other type, or no entry at all,
                    // produces no callback.
                    RosterEntry rosterEntry = connection.getRoster().getEntry(presence.getFrom());
                    if(rosterEntry != null && rosterEntry.getType() == RosterPacket.ItemType.none){
                        if(listener != null ){
                            logger.d("删除了我！");
                            listener.onContactDeleted(SdkUtils.getUserNameFromUserId(presence.getFrom()));
                        }
                    }
                    break;
                case unsubscribed:
                    // A status of exactly [REFUSE] marks a refused request; checking null first
                    // keeps equals off a null status. Any other status, or none, counts as a
                    // removal, reported only while the sender is still in the roster.
                    if(presence.getStatus() != null && presence.getStatus().equals("[REFUSE]")){
                        logger.d(presence.getFrom() + "拒绝你的好友请求");
                        if(listener != null){
                            listener.onContactRefused(SdkUtils.getUserNameFromUserId(presence.getFrom()));
                        }
                    }else{
                        if(connection.getRoster().getEntry(presence.getFrom()) != null){
                            if(listener != null ){
                                logger.d("删除了我");
                                listener.onContactDeleted(SdkUtils.getUserNameFromUserId(presence.getFrom()));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void processPacket(Packet packet) {
            // The filter is built for Presence, and the type is still checked here before the
            // cast.
            if ( packet instanceof Presence){
                handlePresence((Presence)packet);
            }

        }
    }

    public static void addPresenceListener(XMPPConnection connection){
        if(connection != null){
            PresenceTypeFilter presenceTypeFilter = new PresenceTypeFilter(Presence.class);
            connection.addPacketListener(new PresenceListener(), presenceTypeFilter);
        }
    }
}
