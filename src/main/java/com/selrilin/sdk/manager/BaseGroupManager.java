/*
 * Declares the group operations an implementation must provide: joining and approval, admin roles,
 * creating and destroying, inviting and kicking, renaming, lookups, transfer and muting. Most
 * methods declare Smack's exceptions for no response, an error reply and a lost connection, so
 * callers must handle those three. getGroupListFromServer is the only method that hands back its
 * result through a listener rather than a return value.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.utils.CMChatListener;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;

/**
 * 群操作接口：加群、审批、管理员、解散、退群、邀请、踢人、改名、建群、查询、转让、免打扰
 */
public abstract class BaseGroupManager {

	public abstract void joinGroup(String groupId, String nickname, String reason, boolean needApprove) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void approveJoinGroup(String groupId, String memberId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void declineJoinGroup(String groupId, String memberId, String reason) throws XMPPErrorException, NoResponseException, NotConnectedException;

	public abstract void setGroupAdmin(String groupId, String memberId, boolean admin) throws NoResponseException, XMPPErrorException, NotConnectedException;

	/**
	 * Collection overload of the single-member form: the same admin flag applies to every member
	 * id in memberList.
	 */
	public abstract void setGroupAdmin(String groupId, Collection<String> memberList, boolean admin) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void destroyGroup(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void exitGroup(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	/**
	 * Declares the broader XMPPException instead of XMPPErrorException, so callers must catch
	 * XMPPException here.
	 */
	public abstract void dealGroupInvitation(String groupId, String memberId, boolean accept) throws NotConnectedException, NoResponseException, XMPPException;

	public abstract List<CMMember> inviteMembersToGroup(String groupId, List<CMMember> memberList) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void kickMemberFromGroup(String groupId, String memberId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	/**
	 * changeGroupName, changeNickname, createGroup and muteNotifications declare plain Exception,
	 * so any checked exception can come out of them.
	 */
	public abstract void changeGroupName(String groupId, String groupName) throws Exception;

	public abstract void changeNickname(String groupId, String nickname) throws Exception;

	public abstract CMGroup createGroup(String groupName, String groupDesc, String ownerNickname, List<CMMember> members) throws NoResponseException, NotConnectedException, Exception;

	public abstract CMGroup getGroupInfoFromServer(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	/**
	 * Returns nothing and declares no checked exception, so the group list, and any checked
	 * failure, can reach the caller only through the listener.
	 */
	public abstract void getGroupListFromServer(final CMChatListener.OnGroupListener listener);

	public abstract CMMember getGroupOwnerfromServer(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void transferGroup(String groupid, String newOwnerId) throws NoResponseException, XMPPErrorException, NotConnectedException;

	public abstract void muteNotifications(String gid, boolean slient) throws Exception;
}
