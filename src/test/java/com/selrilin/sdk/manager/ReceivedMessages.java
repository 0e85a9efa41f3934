/*
 * Implements every callback of CMChatListener.CMMessageReceivedCallBack but records only
 * one-to-one chat messages; all the other callbacks drop their arguments. Tests register it
 * through CMIMHelper.addListeners after logging in. They then poll chat with a timeout, skipping
 * entries they do not want.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;
import com.selrilin.sdk.utils.CMChatListener;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Test support: keeps the chat messages that the SDK hands to its message listener. */
class ReceivedMessages implements CMChatListener.CMMessageReceivedCallBack {
    /**
     * Unbounded, so adding never blocks the delivering thread. Messages keep their arrival order,
     * so messages left offline by earlier runs are taken first.
     */
    final BlockingQueue<CMMessage> chat = new LinkedBlockingQueue<CMMessage>();

    @Override
    public void onReceivedChatMessage(CMMessage message) {
        chat.add(message);
    }

    /**
     * Group chat messages are not recorded; the group test listens on the room through its own
     * client.
     */
    @Override
    public void onReceivedGroupChatMessage(CMMessage message) {
    }

    /**
     * System messages are dropped here; their parsing is checked separately against the parser
     * directly.
     */
    @Override
    public void onReceivedSystemMessage(SystemMessage system) {
    }

    @Override
    public void onReceivedAckMessage(AckMessage ackMessage) {
    }

    @Override
    public void onReceivedInvitationMessage(CMMessage message) {
    }

    @Override
    public void onReceivedAdminChangedMessage(CMMessage message) {
    }

    @Override
    public void onReceivedAddMembersMessage(CMMessage message, String roomId, List<CMMember> users) {
    }

    @Override
    public void onReceivedExitGroupMessage(CMMessage cmMessage, String groupId) {
    }

    @Override
    public void onReceivedKickMemberMessage(CMMessage cmMessage, String fromJid, CMMember cmMember) {
    }

    @Override
    public void onReceivedOwnerChangedMessage(CMMessage message, String jid, CMMember owner) {
    }

    @Override
    public void onReceivedMemberNickChangedMessage(CMMessage message, String groupID, String newnick) {
    }

    @Override
    public void onReceivedCreateGroupMessage(CMMessage message, CMGroup cmg) {
    }

    @Override
    public void onReceivedToPullMessages(CMMessage message, int done) {
    }

    @Override
    public void onReceivedGroupDestoryedMessage(CMMessage cmMessage) {
    }

    @Override
    public void onReceivedJoinRequestMessage(CMMessage message) {
    }

    @Override
    public void onReceivedSetGroupNameMessage(CMMessage message, String groupId, String groupName) {
    }
}
