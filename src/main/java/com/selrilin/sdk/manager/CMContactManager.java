/*
 * Turns the SDK's XMPP connection into contact operations: it sends subscription presences to add
 * friends or answer friend requests, removes roster entries, lists roster contacts, looks up user
 * details by service discovery, searches users through a search service, and reads or sets mute
 * state with custom IQs. A lazily created singleton holds the connection taken when it is built
 * and a roster loaded on demand. Most network calls first invoke sendOnlinePacket on the
 * connection manager, then send a packet, and several block on a packet collector for the reply.
 * The listener-based methods report outcomes through callbacks, while the mute methods throw and
 * the info lookups may return null.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.DoPresenceMessage;
import com.selrilin.sdk.business.UpdateContactInfoMessage;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMContact;
import com.selrilin.sdk.extentions.DiscoverUserInfo;
import com.selrilin.sdk.extentions.SilenceItems;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.CMContactListener;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

/**
 * Callers obtain the one shared manager through getInstance, and destory drops it so the next
 * getInstance builds a new one.
 */
public class CMContactManager {
	/**
	 * Set by loadRoster only while it is still null, but replaced on every call to
	 * loadAllContacts.
	 */
	private Roster roster;
	private static CMContactManager instance;
	private CMContactListener contactListener;
	/**
	 * Captured once in the constructor; getLoginedUserInfo and getMuteContacts fetch it again if
	 * it is null, while the other methods use it as stored.
	 */
	private XMPPConnection connection;

	private CMContactManager() {
		// In Smack's manual mode, incoming subscribe requests are not answered automatically, so
		// they must be accepted or refused through dealWithInvitation.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		connection = XMPPConnectionManager.getInstance().getConnection();
	}

	private void loadRoster() {
		if (roster == null) {
			roster = XMPPConnectionManager.getInstance().getConnection()
					.getRoster();
		}
	}

	/**
	 * Double-checked locking builds the manager once, and it is then returned until destory clears
	 * it.
	 */
	protected static CMContactManager getInstance() {
		if (instance == null) {
			synchronized (CMContactManager.class) {
				if (instance == null) {
					instance = new CMContactManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 向addContact发送一个订阅请求，需要对方同意才能添加成功，失败或成功回调listener中方法。
	 * <p>
	 * <strong>（该方法执行时间较长）</strong>
	 * 
	 * @param addContact
	 * @param remarks
	 * @param listener
	 */
	public void addContact(String addContact, String remarks,
			CMChatListener.OnCMListener listener) {
		// Every outcome is reported through the listener, so a null listener fails at once instead
		// of silently losing the result.
		if (null == listener) {
			throw new NullPointerException();
		}
		if (addContact == null || addContact.isEmpty()) {
			listener.onFailed("用户名不能为空");
			return;
		}
		if (!SdkUtils.checkUserName(addContact)) {
			listener.onFailed("用户名不合法，请重新输入");
			return;
		}

		/**
		 * 不能添加自己为好友
		 */
		CMContact contact = CMIMHelper.getCmAccountManager().getCurrentAccount();
		// The comparison ignores case, so adding "Alice" while logged in as "alice" is rejected;
		// the check is skipped when there is no current account.
		if (contact != null && addContact.equalsIgnoreCase(contact.getUserName())) {
			listener.onFailed("不能添加自己为好友");
			return;
		}

		try {
			Presence presence = new Presence(Presence.Type.subscribe);
			presence.setTo(SdkUtils.getJidFromUserName(addContact));
			if (remarks != null && !remarks.isEmpty()) {
				presence.setStatus(remarks);
			}
			// The collector is created before the presence is sent, so a reply that arrives right
			// after sending is still caught.
			OrFilter filter = new OrFilter(new IQTypeFilter(IQ.Type.SET),
					new IQTypeFilter(IQ.Type.ERROR));
			PacketCollector collecter = connection
					.createPacketCollector(filter);
			XMPPConnectionManager.getInstance().sendOnlinePacket();
			connection.sendPacket(presence);
			// 等待服务器返回结果,下面方法会堵塞，有可能堵塞
			collecter.nextResultOrThrow();
			listener.onSuccess();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			listener.onFailed("添加好友失败");
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
			listener.onFailed("添加好友失败");
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
			listener.onFailed("添加好友失败，已经是好友");
		}
	}

	/**
	 * 告诉服务器是否同意好友请求
	 * 
	 * @param userId
	 * @param isAccept
	 *            true 同意好友请求，false 拒绝好友请求
	 * @param listener
	 */
	public void dealWithInvitation(String userId, boolean isAccept, CMChatListener.OnCMListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}
		if (userId == null || userId.isEmpty()) {
			listener.onFailed("用户名不能为空");
			return;
		}
		try {
			Presence presence;
			// Accepting answers with subscribed and refusing with unsubscribed, both addressed to
			// the requester's JID.
			if (isAccept) {
				presence = new Presence(Presence.Type.subscribed);
			} else {
				presence = new Presence(Presence.Type.unsubscribed);
			}
			presence.setTo(SdkUtils.getJidFromUserName(userId));
			if (isAccept) {
				presence.setStatus("接受好友请求");
			} else {
				// A refusal carries the fixed status "[REFUSE]", while an acceptance carries its
				// own fixed text.
				presence.setStatus("[REFUSE]");
			}
			XMPPConnectionManager.getInstance().sendOnlinePacket();
			connection.sendPacket(presence);
			listener.onSuccess();
		} catch (Exception e) {
			listener.onFailed(e.getMessage());
		}
	}

	/**
	 * 删除好友
	 * 
	 * @param contactUid
	 *            需要删除的好友的用户名
	 * @param message
	 *            用户想说的话
	 * @param listener
	 */
	public void deleteContact(String contactUid, String message,
			CMChatListener.OnCMListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}
		if (contactUid == null || contactUid.isEmpty()) {
			listener.onFailed("用户名不能为空");
			return;
		}
		String to = SdkUtils.getJidFromUserName(contactUid);
		try {
			loadRoster();
			RosterEntry entry = roster.getEntry(to);
			// An entry with type none or remove is treated as not a friend, so only both, from and
			// to entries can be removed.
			if (null == entry
					|| entry.getType() == RosterPacket.ItemType.none
					|| entry.getType() == RosterPacket.ItemType.remove) {
				listener.onFailed("删除失败，不是好友");
				return;
			}
			XMPPConnectionManager.getInstance().sendOnlinePacket();
			// removeEntry waits for the server to confirm, and an error reply is reported as not
			// being friends.
			roster.removeEntry(entry);
			listener.onSuccess();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			listener.onFailed("删除好友失败");
		} catch (SmackException.NotLoggedInException e) {
			e.printStackTrace();
			listener.onFailed("删除好友失败");
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
			listener.onFailed("删除好友失败");
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
			listener.onFailed("删除失败，不是好友");
		}
	}

	protected void destory() {
		// Only the static reference is cleared; the next getInstance builds a manager with
		// whatever connection is current then.
		instance = null;
	}

	/**
	 * 获取联系人变化的监听器
	 */
	public CMContactListener getCMContactListener() {
		return contactListener;
	}

	/**
	 * 根据用户名从服务器获取用户详细信息。该方法有可能堵塞，建议异步线程中调用本方法。
	 * <p>
     * <strong>（该方法执行时间较长）</strong>
	 * 
	 * @param userId
	 * @return 该用户相关信息，可能会返回null。
	 */
	public CMContact getContactByUserName(String userId) {
		CMContact user = null;
		try {
			if (!SdkUtils.checkUserName(userId)) {
				// Thrown inside the try, so the catch below swallows it and the method returns
				// null for an invalid name.
				throw new IllegalArgumentException(userId + "，输入用户名不合法");
			}
			ServiceDiscoveryManager discoManager = ServiceDiscoveryManager
					.getInstanceFor(connection);
			DiscoverUserInfo info = discoManager
					.discoverUserInfo(SdkUtils.getStringWithAppkey(userId));
			user = new CMContact();
			user.setUserName(SdkUtils.getStringWithoutAppkey(info
					.getUsername()));
			user.setName(info.getName());
			user.setPhoneNumber(info.getPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 获取已经登录了的用户信息
	 * <p>
     * <strong>（该方法执行时间较长）</strong>
	 * 
	 * @return 可能会返回null
	 */
	public CMContact getLoginedUserInfo() {
		if (connection == null) {
			connection = XMPPConnectionManager.getInstance().getConnection();
		}
		if (connection == null) {
			// 连接为空，返回null
			return null;
		}
		CMContact user = null;
		try {
			// The contact is created before the query, so a failed lookup still returns an empty
			// object; null comes back only when there is no connection.
			user = new CMContact();
			ServiceDiscoveryManager discoManager = ServiceDiscoveryManager
					.getInstanceFor(connection);
			// Passes null instead of a user name, unlike getContactByUserName.
			DiscoverUserInfo info = discoManager.discoverUserInfo(null);
			user.setUserName(SdkUtils.getStringWithoutAppkey(info
					.getUsername()));
			user.setName(info.getName());
			user.setPhoneNumber(info.getPhone());
			// If the server reports an empty username, the login name kept in global storage is
			// used instead.
			if (user.getUserName().isEmpty()) {
				user.setUserName(CMChatGlobalStorage.getInstance()
						.getLoginUserName());
			}
			// The phone number is also stored in the shared static SdkUtils.myPhone.
			SdkUtils.myPhone = info.getPhone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 获取被屏蔽新消息提醒的联系人列表
	 * <p>
     * <strong>（该方法执行时间较长）</strong>
	 * 
	 * @throws SmackException.NotConnectedException
	 * @throws SmackException.NoResponseException
	 * @throws XMPPException.XMPPErrorException
	 */
	public List<String> getMuteContacts() throws SmackException.NotConnectedException,
			SmackException.NoResponseException, XMPPException.XMPPErrorException {
		SilenceIQ silenceiq = new SilenceIQ(this);
		if (connection == null) {
			connection = XMPPConnectionManager.getInstance().getConnection();
		}
		XMPPConnectionManager.getInstance().sendOnlinePacket();
		PacketCollector collector = connection
				.createPacketCollectorAndSend(silenceiq);
		Packet result = collector.nextResultOrThrow();
		List<String> usernames = new ArrayList<String>();
		// The reply is cast to SilenceItems. Items without an entity ID are skipped, and the
		// appkey is stripped from the rest.
		for (SilenceItems.Item item : ((SilenceItems) result).getItems()) {
			if (item.getEntityID() != null) {
				usernames.add(SdkUtils.getStringWithoutAppkey(item
						.getEntityID()));
			}
		}
		return usernames;
	}

	/**
	 * 加载该用户的所有联系人
	 * 
	 * @param listener
	 */
	public void loadAllContacts(CMChatListener.OnContactListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}
		// The roster is always fetched again from the current connection, replacing the cached
		// field.
		roster = XMPPConnectionManager.getInstance().getConnection().getRoster();
		if (roster != null) {
			List<CMContact> contacts = new ArrayList<CMContact>();
			for (RosterEntry entry : roster.getEntries()) {
				// Only entries with a subscription in at least one direction (both, from or to)
				// become contacts; none and remove entries are left out.
				if (entry.getType() != RosterPacket.ItemType.both
						&& entry.getType() != RosterPacket.ItemType.from
						&& entry.getType() != RosterPacket.ItemType.to) {
					continue;
				}
				CMContact contact = new CMContact();
				contact.setName(entry.getName());
				contact.setPhoneNumber(entry.getPhone());
				contact.setUserName(SdkUtils.getUserNameFromUserId(entry.getUser()));
				contacts.add(contact);
			}
			listener.onSuccess(contacts);
		} else {
			listener.onFailed("获取联系人列表失败");
		}
	}

	/**
	 * 消息免打扰
	 * 
	 * @param username
	 * @param isMute
	 *            ture表示免打扰，不提醒消息,false表示提醒消息
	 * @throws SmackException.NotConnectedException
	 * @throws SmackException.NoResponseException
	 * @throws XMPPException.XMPPErrorException
	 */
	public void muteNotifications(String username, boolean isMute)
			throws SmackException.NotConnectedException, SmackException.NoResponseException,
			XMPPException.XMPPErrorException {
		if (!SdkUtils.checkUserName(username)) {
			throw new IllegalArgumentException("用户名不合法");
		} else {
			PushSilenceIQ iq = new PushSilenceIQ(this, isMute, username);
			// The target address is built from the configured XMPP service name.
			iq.setTo("silentpush1@pushsilence."
					+ CMChatConfig.ServerConfig.xmppServiceName);
			// SET marks the IQ as a change request. The call blocks for the reply and throws on an
			// error or a timeout.
			iq.setType(IQ.Type.SET);
			XMPPConnectionManager.getInstance().sendOnlinePacket();
			PacketCollector collector = connection
					.createPacketCollectorAndSend(iq);
			collector.nextResultOrThrow();
		}
	}

	/**
	 * 从服务器获取联系人列表
	 * <p>
     * <strong>（该方法执行时间较长）</strong>
	 * 
	 * @param key
	 *            需要模糊搜索的关键词
	 * @param listener
	 */
	public void searchContactsFromServer(String key,
			CMChatListener.OnContactListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}
		// The search key must pass the same check as a user name, so it is validated before any
		// network call.
		if (!SdkUtils.checkUserName(key)) {
			listener.onFailed("搜索关键字不合法,请输入合法关键字");
			return;
		}

		ReportedData data = null;
		UserSearchManager search = new UserSearchManager(connection);
		List<CMContact> users = null;
		try {
			Form searchForm = search.getSearchForm("search."
					+ CMChatConfig.ServerConfig.xmppServiceName);
			Form answerForm = searchForm.createAnswerForm();
			// Marking Username and Name true tells the search service which fields to match the
			// query against.
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("Name", true);
			// "%" is appended before the appkey conversion, so a key of "bob" is converted as
			// "bob%".
			String query = SdkUtils.getStringWithAppkey(key + "%");
			answerForm.setAnswer("search", query);
			data = search.getSearchResults(answerForm, "search."
					+ CMChatConfig.ServerConfig.xmppServiceName);
			List<ReportedData.Row> list = data.getRows();
			// If the service returns no rows list, users stays null and onSuccess receives null
			// instead of an empty list.
			if (list != null) {
				users = new ArrayList<CMContact>();
				for (ReportedData.Row row : list) {
					// A row whose JID equals SdkUtils.myJid is the searching user, so it is left
					// out of the results.
					if (row.getValues("JID").get(0).equals(SdkUtils.myJid)) {
						continue;// 自己不加入的联系人列表
					}
					CMContact user = new CMContact();
					user.setUserName(SdkUtils.getStringWithoutAppkey(row
							.getValues("Username").get(0)));
					user.setName(row.getValues("Name")
							.get(0));
					users.add(user);
				}
			}
		} catch (SmackException.NoResponseException e) {
			listener.onFailed(e.getMessage());
			e.printStackTrace();
			return;
		} catch (XMPPException.XMPPErrorException e) {
			listener.onFailed(e.getMessage());
			e.printStackTrace();
			return;
		} catch (SmackException.NotConnectedException e) {
			listener.onFailed(e.getMessage());
			e.printStackTrace();
			return;
		}
		// Reached only when none of the three caught exceptions occurred; any other runtime
		// exception propagates to the caller.
		listener.onSuccess(users);
	}

	/**
	 * 设置联系人变化监听，需要在登录成功后调用
	 * 
	 * @param contactListener
	 */
	public void setContactListener(CMContactListener contactListener) {
		// The presence listeners are registered on the stored connection, which is why this must
		// be called after login succeeds.
		this.contactListener = contactListener;
		DoPresenceMessage.addPresenceListener(connection);
		UpdateContactInfoMessage.addPresenceListener(connection);
	}

}
