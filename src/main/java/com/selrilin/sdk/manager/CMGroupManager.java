/*
 * Wraps group-chat (multi-user room) operations for the SDK. Most methods check their arguments
 * with SdkUtils helpers, then fetch the room object for the group id from
 * CMMessageManager.getMUCByGroupId and hand the request to it. Server-side queries instead call
 * static MultiUserChat lookups on the connection held by XMPPConnectionManager. One lazily built
 * instance is shared: getInstance creates it and destroy clears it. Errors are thrown to the
 * caller, except in getGroupListFromServer, which reports through a listener callback.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;

public class CMGroupManager extends BaseGroupManager {

	/**
	 * Shared instance, created on first getInstance call and set back to null by destroy, so the
	 * next getInstance after a destroy builds a new manager.
	 */
	private static CMGroupManager instance = null;
	private MyLogger logger = MyLogger.getLogger("CMGroupManager");

	private CMGroupManager() {
	}

	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists, and the
	 * inner test stops a second construction when two threads both pass the outer test before
	 * either has assigned it.
	 */
	protected static CMGroupManager getInstance() {
		if (instance == null) {
			synchronized (CMGroupManager.class) {
				if (instance == null) {
					instance = new CMGroupManager();
				}
			}
		}
		return instance;
	}

	public static enum Type {
		TYPE_CREATEGROUP, TYPE_KICKMEMBER, TYPE_ADDMEMBER, TYPE_EXITGROUP, TYPE_OTHER;

		/**
		 * valueOf throws for an unknown name or a null argument, and both cases are caught and
		 * mapped to TYPE_OTHER. For example, "TYPE_KICKMEMBER" gives TYPE_KICKMEMBER, while "kick"
		 * or null gives TYPE_OTHER.
		 */
		public static Type fromString(String s) {
			try {
				return Type.valueOf(s);
			} catch (Exception ex) {
				return TYPE_OTHER;
			}
		}
	}

	/**
	 * 加入群
	 * 
	 * @param groupId
	 *            群id
	 * @param nickname
	 *            入群的昵称
	 * @param reason
	 *            入群申请的信息
	 * @param needApprove
	 *            加入该群是否需要管理员审批通过
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void joinGroup(String groupId, String nickname, String reason, boolean needApprove) throws NoResponseException, XMPPErrorException,
			NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		if (!SdkUtils.checkNickName(nickname)) {
			throw new IllegalArgumentException("昵称不合法");
		}
		// A null reason is sent as an empty string. Unlike declineJoinGroup, the reason is not
		// trimmed before the 50-character check, so 48 letters plus 3 spaces (51 characters) is
		// rejected.
		if (reason == null) {
			reason = "";
		} else if (reason.length() > 50) {
			throw new IllegalArgumentException("入群理由不能超过50个字");
		}
		CMMessageManager.getInstance().getMUCByGroupId(groupId).joinGroup(nickname, reason, needApprove);
	}

	/**
	 * 当前登录用户同意入群申请。需要群权限，群主或者群管理员
	 * 
	 * @param groupId
	 *            群id
	 * @param memberId
	 *            申请入群的用户id
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void approveJoinGroup(String groupId, String memberId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		if (!SdkUtils.checkUserName(memberId)) {
			throw new IllegalArgumentException("成员id不合法");
		}
		CMMessageManager.getInstance().getMUCByGroupId(groupId).approveJoin(memberId);
	}

	/**
	 * 当前登录用户拒绝入群申请。需要群权限，群主或者群管理员
	 * 
	 * @param groupId
	 *            群id
	 * @param memberId
	 *            申请入群的用户id
	 * @param reason
	 *            拒绝理由(可为空)
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void declineJoinGroup(String groupId, String memberId, String reason) throws XMPPErrorException, NoResponseException,
			NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		if (!SdkUtils.checkUserName(memberId)) {
			throw new IllegalArgumentException("成员id不合法");
		}
		// The reason is trimmed before its length is checked, so surrounding spaces don't count:
		// 48 letters padded with 5 spaces passes as 48 characters. A null reason becomes an empty
		// string.
		if (reason == null) {
			reason = "";
		} else {
			reason = reason.trim();
		}
		if (reason.length() > 50) {
			throw new IllegalArgumentException("拒绝理由限制为50个字");
		}
		CMMessageManager.getInstance().getMUCByGroupId(groupId).refuseJoin(memberId, reason);
	}

	/**
	 * 设置群管理员
	 * 
	 * @param groupId
	 *            群id
	 * @param memberId
	 *            成员id
	 * @param admin
	 *            true设置为管理员，false撤销管理员
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void setGroupAdmin(String groupId, String memberId, boolean admin) throws NoResponseException, XMPPErrorException, NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		if (!SdkUtils.checkUserName(memberId)) {
			throw new IllegalArgumentException("成员id不合法");
		}
		// The single id is wrapped in a one-element list so both overloads share the per-member
		// checks and the same setAdmin call.
		ArrayList<String> memberList = new ArrayList<String>();
		memberList.add(memberId);
		setGroupAdmin(groupId, memberList, admin);
	}

	/**
	 * 设置群管理员，admin参数
	 * 
	 * @param groupId
	 *            群id
	 * @param memberList
	 *            设置群管理员的成员id集合
	 * @param admin
	 *            true 设置为群管理员 false撤销群管理员
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void setGroupAdmin(String groupId, Collection<String> memberList, boolean admin) throws NoResponseException, XMPPErrorException,
			NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		// A null or empty collection is rejected. Each entry is then checked, with a null entry
		// caught before checkUserName sees it, and the first bad entry aborts the whole call
		// before any room lookup.
		if (memberList == null || memberList.isEmpty()) {
			throw new IllegalArgumentException("成员用户名或昵称不合法");
		} else {
			for (String m : memberList) {
				if (m == null || !SdkUtils.checkUserName(m)) {
					throw new IllegalArgumentException("成员用户名或昵称不合法");
				}
			}
		}
		MultiUserChat muc = null;
		muc = CMMessageManager.getInstance().getMUCByGroupId(groupId);
		// The flag only chooses the action string passed with the whole list: "setadmin" to grant
		// admin, "canceladmin" to revoke it.
		if (admin) {
			muc.setAdmin(memberList, "setadmin");
		} else {
			muc.setAdmin(memberList, "canceladmin");
		}
	}

	/**
	 * 删除群
	 * 
	 * @param groupId
	 *            群id
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void destroyGroup(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		// No local check is made here; the group id goes straight to the room lookup.
		CMMessageManager.getInstance().getMUCByGroupId(groupId).destroyGroup();
	}

	/**
	 * 退出群
	 * 
	 * @param groupId
	 *            群id
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void exitGroup(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		XMPPConnection conn = XMPPConnectionManager.getInstance().getConnection();
		// The connection must exist, be connected and be authenticated; otherwise
		// NotConnectedException is thrown before the room is touched.
		if (null == conn || !conn.isConnected() || !conn.isAuthenticated()) {
			throw new NotConnectedException();
		} else {
			CMMessageManager.getInstance().getMUCByGroupId(groupId).exitGroup(SdkUtils.myJid);
			// The room object is dropped from CMMessageManager only after exitGroup returns. If
			// exitGroup throws, this line is skipped and the room stays registered.
			CMMessageManager.getInstance().removeMUC(groupId);
		}
	}

	/**
	 * 当前登录用户处理群邀请
	 * 
	 * @param groupId
	 *            群id
	 * @param memberId
	 *            邀请者id
	 * @param accept
	 *            true 接受群邀请 false 拒绝群邀请
	 * @throws XMPPException
	 */
	@Override
	public void dealGroupInvitation(String groupId, String memberId, boolean accept) throws NotConnectedException, NoResponseException,
			XMPPException {
		if (!SdkUtils.checkUserName(memberId)) {
			throw new IllegalArgumentException("inviter 成员id不合法");
		}
		logger.e("处理群邀请请求，agree:" + accept);
		// The inviter id is expanded to a full JID with the false flag, the same form used for
		// member ids elsewhere in this class.
		CMMessageManager.getInstance().getMUCByGroupId(groupId).dealGroupInvitation(SdkUtils.getJidWithServiceName(memberId, false), accept);
	}

	/**
	 * 批量邀请成员，参数需要完整的成员信息
	 * 
	 * @param groupId
	 *            群id
	 * @param memberList
	 *            邀请的成员集合，必须是完整的成员信息
	 * @return 去重后的成员列表
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public List<CMMember> inviteMembersToGroup(String groupId, List<CMMember> memberList) throws NoResponseException, XMPPErrorException,
			NotConnectedException {
		MultiUserChat muc = CMMessageManager.getInstance().getMUCByGroupId(groupId);
		// Duplicates are removed before validation, and that deduplicated list is what is sent and
		// returned, so the caller can see which members were actually invited.
		List<CMMember> members = SdkUtils.listUnique(memberList);
		if (members == null) {
			throw new IllegalArgumentException("memberList is null");
		} else {
			for (CMMember m : members) {
				if (m != null) {
					if (!SdkUtils.checkUserName(m.getMemberId()) || !SdkUtils.checkNickName(m.getMemberNick())) {
						throw new IllegalArgumentException("用户名:" + m.getMemberId() + "昵称:" + m.getMemberNick() + ",成员用户名或昵称不合法");
					}
				} else {
					throw new IllegalArgumentException("CMMember is null");
				}
			}
		}
		// Every member has been validated at this point, so the list is either sent whole or, on
		// the first invalid entry, not at all.
		muc.setMembership(members);
		return members;
	}

	/**
	 * 将群成员移出群
	 * 
	 * @param groupId
	 *            群id
	 * @param memberId
	 *            成员id
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void kickMemberFromGroup(String groupId, String memberId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		if (!SdkUtils.checkUserName(memberId)) {
			throw new IllegalArgumentException("成员id不合法");
		}
		// The member id is turned into a full JID before the kick request, as in
		// dealGroupInvitation.
		CMMessageManager.getInstance().getMUCByGroupId(groupId).kickMember(SdkUtils.getJidWithServiceName(memberId, false));
	}

	/**
	 * 修改群名称
	 * 
	 * @param groupId
	 *            群id
	 * @param groupName
	 *            群名称
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void changeGroupName(String groupId, String groupName) throws Exception {
		// The value returned by checkGroupName replaces the argument, so the name sent is the one
		// that helper hands back.
		groupName = SdkUtils.checkGroupName(groupName);
		CMMessageManager.getInstance().getMUCByGroupId(groupId).changeGroupName(groupName);
	}

	/**
	 * 修改群昵称，群名片变更
	 * 
	 * @param groupId
	 *            群id
	 * @param nickname
	 *            群昵称
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void changeNickname(String groupId, String nickname) throws Exception {
		MultiUserChat muc = CMMessageManager.getInstance().getMUCByGroupId(groupId);
		if (!SdkUtils.checkNickName(nickname)) {
			throw new IllegalArgumentException("昵称不合法，请重新输入");
		}
		// The "/Smack" resource is cut from the user's own JID before it is expanded (for example
		// "user/Smack" becomes "user"), so the nickname change targets the bare user address.
		muc.changeNick(SdkUtils.getJidWithServiceName(SdkUtils.myJid.replace("/Smack", ""), false), nickname);
	}

	/**
	 * Creates a room owned by the logged-in user. The member list is deduplicated and validated,
	 * the owner is removed from it, and at least one other member must remain. The room is then
	 * created on the conference service, and a CMGroup is returned with the server's group id and
	 * the owner listed first.
	 */
	@Override
	public CMGroup createGroup(String groupName, String groupDesc, String ownerNickname, List<CMMember> members) throws NoResponseException, NotConnectedException, Exception {
		XMPPConnection conn = XMPPConnectionManager.getInstance().getConnection();
		if (conn == null) {
			throw new NotConnectedException();
		} else {
			// A null group name or member list fails with NullPointerException. The owner nickname
			// is validated separately on the following lines.
			if (groupName == null || members == null) {
				throw new NullPointerException();
			}
			groupName = SdkUtils.checkGroupName(groupName);
			if (!SdkUtils.checkNickName(ownerNickname)) {
				throw new IllegalArgumentException("群主昵称不合法");
			}
			MultiUserChat muc = new MultiUserChat(conn, CMChatConfig.ServerConfig.xmppConferenceServiceName);
            //TODO 支持创建群的时候设置群描述 desc
			String userId = SdkUtils.getAddressFromString(SdkUtils.myJid, false);
			String selfJid = SdkUtils.getJidWithServiceName(userId, false);
			List<CMMember> selfMemberList = SdkUtils.listUnique(members);
			for (CMMember m : selfMemberList) {
				if (m == null) {
					throw new IllegalArgumentException("CMMember is null ");
				} else {
					if (!SdkUtils.checkUserName(m.getMemberId()) || !SdkUtils.checkNickName(m.getMemberNick())) {
						throw new IllegalArgumentException("用户名:" + m.getMemberId() + "昵称:" + m.getMemberNick() + ",成员用户名或昵称不合法");
					}
				}
			}
			// The owner is matched with CMMember equality against the deduplicated list. For
			// example, [A, owner] sends [A], while [owner] alone leaves an empty list and is
			// rejected just below.
			CMMember owner = new CMMember(userId, ownerNickname);
			if (selfMemberList.contains(owner)) {
				selfMemberList.remove(owner);
			}
			if (selfMemberList.size() <= 0) {
				throw new IllegalArgumentException("请至少选择1个群成员");
			}
			// The creator joins under selfJid + "/" + ownerNickname, so the nickname is the
			// resource part. The id returned by the server becomes the id of the returned group.
			String rawGroupId = muc.createGroup(groupName, selfJid + "/" + ownerNickname, selfMemberList);
			CMGroup group = new CMGroup(rawGroupId, groupName);
			// The owner is re-inserted at index 0 only after the server call, so the request
			// excludes the owner but the returned member list starts with the owner.
			selfMemberList.add(0, owner);
			group.setMembers(selfMemberList);
			
			return group;
		}
	}

	/**
	 * 获取群信息
	 * 
	 * @param groupId
	 *            群id
	 * @return 群信息
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public CMGroup getGroupInfoFromServer(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		XMPPConnection conn = XMPPConnectionManager.getInstance().getConnection();
		if (conn == null) {
			throw new NotConnectedException();
		} else {
			// The group id is expanded with the true flag (the group-address form used here and in
			// getGroupNamefromServer). The returned group keeps the caller's groupId, with its
			// name, members, creation date and size limit taken from the RoomInfo.
			RoomInfo roomInfo = MultiUserChat.getGroupInfo(conn, SdkUtils.getJidWithServiceName(groupId, true));
			CMGroup group = new CMGroup(groupId, roomInfo.getRoomName());
			group.setMembers(roomInfo.getMemberList());
			group.setCreationDate(roomInfo.getCreateDate());
			group.setMaxNumbers(roomInfo.getMaxNum());
			return group;
		}
	}

	/**
	 * 获取群列表，结果通过监听回调
	 * 
	 * @param listener
	 *            OnGroupListener
	 */
	@Override
	public void getGroupListFromServer(final CMChatListener.OnGroupListener listener) {
		// A null listener throws at once instead of going through onFailed.
		if (listener == null) {
			throw new NullPointerException("listener should't be null");
		} else {
			XMPPConnection conn = XMPPConnectionManager.getInstance().getConnection();
			List<CMGroup> groups = new ArrayList<CMGroup>();
			// Everything runs on the caller's thread. Groups are gathered into a local list, and
			// every catch calls onFailed and then returns, so onSuccess is reached only when the
			// whole listing succeeded.
			try {
				if (conn == null) {
					throw new NotConnectedException();
				} else {
					Collection<HostedRoom> rooms = MultiUserChat.getRoomList(conn, CMChatConfig.ServerConfig.xmppConferenceServiceName);
					for (HostedRoom room : rooms) {
						// The room JID is cut back to a group id with the true flag, matching how
						// getGroupInfoFromServer expands a group id.
						CMGroup cm = new CMGroup(SdkUtils.getAddressFromString(room.getJid(), true), room.getName());
						logger.i("群：" + cm.getGroupName() + ",id:" + cm.getGroupId());
						cm.setMute(room.isMute());
						groups.add(cm);
					}
				}
			} catch (NotConnectedException e) {
				e.printStackTrace();
				listener.onFailed("获取群列表失败，未连接服务器");
				return;
			} catch (NoResponseException e) {
				e.printStackTrace();
				listener.onFailed("获取群列表失败，连接服务器超时");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFailed("获取群列表失败");
				return;
			}
			listener.onSuccess(groups);
		}
	}

	/**
	 * 获取群主
	 * 
	 * @param groupId
	 *            群id
	 * @return 群主成员信息
	 * @throws NoResponseException
	 * @throws XMPPErrorException
	 * @throws NotConnectedException
	 */
	@Override
	public CMMember getGroupOwnerfromServer(String groupId) throws NoResponseException, XMPPErrorException,
			NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		DiscoverItems items = CMMessageManager.getInstance().getMUCByGroupId(groupId).getOwner();
		// The first item of the owner query is taken as the owner. An empty item list makes get(0)
		// throw IndexOutOfBoundsException.
		CMMember owner = new CMMember(SdkUtils.getAddressFromString(items.getItems().get(0).getEntityID(), false), items.getItems().get(0).getName());
		owner.setMemberShip("owner");
		return owner;
	}

	/**
	 * 获取群名称
	 * 
	 * @param groupId
	 *            群id
	 * @return 群名称
	 * @throws NoResponseException
	 * @throws XMPPErrorException
	 * @throws NotConnectedException
	 */
	public String getGroupNamefromServer(String groupId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		SdkUtils.checkGroupId(groupId);
		XMPPConnection conn = XMPPConnectionManager.getInstance().getConnection();
		// The name comes from a static room lookup on the current connection, using the same group
		// JID form as getGroupInfoFromServer.
		return MultiUserChat.getGroupName(conn, SdkUtils.getJidWithServiceName(groupId, true)).getRoomName();
	}

	/**
	 * 转移群，新群主必须是群成员
	 * 
	 * @param groupid
	 *            群id
	 * @param newOwnerId
	 *            新群主id
	 * @throws NoResponseException
	 *             服务无响应异常
	 * @throws XMPPErrorException
	 *             xmpp通信异常
	 * @throws NotConnectedException
	 *             未连接异常
	 */
	@Override
	public void transferGroup(String groupid, String newOwnerId) throws NoResponseException, XMPPErrorException,
			NotConnectedException {
		// The room is looked up before the new owner id is checked, so a bad id fails only after
		// the lookup.
		MultiUserChat muc = CMMessageManager.getInstance().getMUCByGroupId(groupid);
		if (!SdkUtils.checkUserName(newOwnerId)) {
			throw new IllegalArgumentException("新群主id不合法");
		}
		muc.transferGroup(newOwnerId);
	}

	@Override
	public void muteNotifications(String gid, boolean slient) throws Exception {
		// The user's own JID is expanded here without stripping the resource (unlike
		// changeNickname), and the flag is forwarded unchanged to the room.
		String userJid = SdkUtils.getJidWithServiceName(SdkUtils.myJid, false);
		CMMessageManager.getInstance().getMUCByGroupId(gid).slientGroup(userJid, slient);

	}

	/**
	 * Only the shared reference is cleared. Rooms held by CMMessageManager are not touched, and
	 * the next getInstance builds a new manager.
	 */
	protected void destroy() {
        instance = null;
	}

}
