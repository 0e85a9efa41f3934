package org.jivesoftware.smackx.muc;

import com.selrilin.sdk.entity.CMMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;
import org.jivesoftware.smackx.muc.packet.MUCAdmin;
import org.jivesoftware.smackx.muc.packet.MUCInitialPresence;
import org.jivesoftware.smackx.muc.packet.MUCOwner;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.xdata.Form;

/**
 * Stand-in for the MultiUserChat of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built
 * against (that build can't be had; the rest of Smack 4.0.7 serves; Smack loads this class at start-up). Written
 * from its callers, the SDK's groups: a group is a room of the conference service (XEP-0045), persistent,
 * members-only and showing its members' JIDs to them. Each operation is done with the standard requests,
 * through Smack's packets: entering (MUCInitialPresence) and leaving, the room's configuration form (MUCOwner,
 * Form), affiliations (MUCAdmin: owner, admin, member), invitations and declines (MUCUser), destroying
 * (MUCOwner), and disco for the group's information and the service's groups. A user name that the SDK passes
 * is taken as one of the logged-in user's app ("name#appkey") on the connection's server. Muting a group is
 * kept on this client for the connection. The project's tests also join a room and listen to its messages.
 */
public class MultiUserChat {

	/**
	 * This stub has no static set-up, unlike Smack's MultiUserChat, which on loading adds the muc
	 * feature to each new connection's disco features and a provider for its joined-rooms node; so
	 * this client does not announce muc support.
	 */
	private static final Map<XMPPConnection, Set<String>> MUTED = new WeakHashMap<XMPPConnection, Set<String>>();
	private static final AtomicInteger GROUPS_MADE = new AtomicInteger();

	private final XMPPConnection connection;
	private final String room;

	/** For a group: its room's JID; for createGroup: the conference service. */
	public MultiUserChat(XMPPConnection connection, String room) {
		// Smack's constructor lowercases the room JID and registers listeners for the room's
		// presences, messages and subject; this one keeps room exactly as given and registers
		// nothing, so slientGroup and getRoomList do their own lowercasing.
		this.connection = connection;
		this.room = room;
	}

	/**
	 * Makes a group named groupName on this conference service, entered as the nickname of ownerJid
	 * ("jid/nickname"); each member is made a member and invited. Answers the group id (the room's node without
	 * the app key).
	 */
	public String createGroup(String groupName, String ownerJid, List<CMMember> members)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		String groupId = System.currentTimeMillis() + String.format("%03d", GROUPS_MADE.incrementAndGet() % 1000);
		MultiUserChat group = new MultiUserChat(connection, groupId + appKeySuffix() + "@" + room);
		group.enter(StringUtils.parseResource(ownerJid), null);
		Form form = group.configurationForm();
		form.setAnswer("muc#roomconfig_roomname", groupName);
		form.setAnswer("muc#roomconfig_persistentroom", true);
		form.setAnswer("muc#roomconfig_membersonly", true);
		form.setAnswer("muc#roomconfig_whois", Collections.singletonList("anyone"));
		group.configure(form);
		group.addMembers(members, groupName);
		return groupId;
	}

	/** Enters the group; where it needs approval, the reason goes with the request as its status. */
	public void joinGroup(String nickname, String reason, boolean needApprove)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		enter(nickname, needApprove ? reason : null);
	}

	/** Enters the room as nickname (the project's tests, for a plain client). */
	public void join(String nickname) throws NoResponseException, XMPPErrorException, NotConnectedException {
		// Smack's join leaves the room first when already joined and records the nickname and
		// joined state; this one keeps no state, so calling it twice just sends a second presence
		// and waits again.
		enter(nickname, null);
	}

	/** Sends presence to room/nickname and waits for the room's answer to it (an error throws). */
	private void enter(String nickname, String status) throws NoResponseException, XMPPErrorException, NotConnectedException {
		Presence presence = new Presence(Presence.Type.available);
		presence.setTo(room + "/" + nickname);
		presence.setStatus(status);
		presence.addExtension(new MUCInitialPresence());
		PacketCollector answers = connection.createPacketCollector(
				new AndFilter(FromMatchesFilter.createFull(room + "/" + nickname), new PacketTypeFilter(Presence.class)));
		try {
			connection.sendPacket(presence);
			answers.nextResultOrThrow();
		} finally {
			answers.cancel();
		}
	}

	/** Changes this user's nickname in the group (entering it if not in it). */
	public void changeNick(String memberJid, String nickname)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		enter(nickname, null);
	}

	/** Leaves the group: unavailable presence to the room (the server goes by the JID, not the nickname). */
	public void exitGroup(String myJid) throws NoResponseException, XMPPErrorException, NotConnectedException {
		Presence presence = new Presence(Presence.Type.unavailable);
		presence.setTo(room + "/" + nicknameIn());
		connection.sendPacket(presence);
	}

	/** This user's name without the app key: the nickname that accepting an invitation enters with. */
	private String nicknameIn() {
		String user = StringUtils.parseName(connection.getUser());
		return user.indexOf('#') >= 0 ? user.substring(0, user.indexOf('#')) : user;
	}

	/** Answers an invitation from inviterJid: accepting enters the group, declining tells the inviter. */
	public void dealGroupInvitation(String inviterJid, boolean accept)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		if (accept) {
			enter(nicknameIn(), null);
			return;
		}
		MUCUser.Decline decline = new MUCUser.Decline();
		decline.setTo(inviterJid);
		MUCUser x = new MUCUser();
		x.setDecline(decline);
		Message message = new Message(room);
		message.addExtension(x);
		connection.sendPacket(message);
	}

	public void sendMessage(Message message) throws NotConnectedException {
		message.setTo(room);
		message.setType(Message.Type.groupchat);
		connection.sendPacket(message);
	}

	/** Hands the room's group messages to listener (the project's tests, for a plain client). */
	public void addMessageListener(PacketListener listener) {
		connection.addPacketListener(listener,
				new AndFilter(FromMatchesFilter.createBare(room), new MessageTypeFilter(Message.Type.groupchat)));
	}

	/** Makes each member a member of the group and invites them. */
	public void setMembership(List<CMMember> members) throws NoResponseException, XMPPErrorException, NotConnectedException {
		addMembers(members, null);
	}

	private void addMembers(List<CMMember> members, String groupName)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		List<String> jids = new ArrayList<String>();
		for (CMMember member : members) {
			jids.add(memberJid(member.getMemberId()));
		}
		if (jids.isEmpty()) {
			return;
		}
		setAffiliation(jids, "member", null);
		for (String jid : jids) {
			MUCUser.Invite invite = new MUCUser.Invite();
			invite.setTo(jid);
			invite.setRoomName(groupName);
			MUCUser x = new MUCUser();
			x.setInvite(invite);
			Message message = new Message(room);
			message.addExtension(x);
			connection.sendPacket(message);
		}
	}

	/** Lets in a member who asked to join. */
	public void approveJoin(String memberId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		setAffiliation(Collections.singletonList(memberJid(memberId)), "member", null);
	}

	/** Turns down a member who asked to join: no affiliation, with the reason. */
	public void refuseJoin(String memberId, String reason) throws NoResponseException, XMPPErrorException, NotConnectedException {
		setAffiliation(Collections.singletonList(memberJid(memberId)), "none", reason);
	}

	/** Takes a member out of the group (the members-only room then puts them out). */
	public void kickMember(String memberJid) throws NoResponseException, XMPPErrorException, NotConnectedException {
		setAffiliation(Collections.singletonList(memberJid(memberJid)), "none", null);
	}

	/** "setadmin" makes the members admins; any other action makes them plain members again. */
	public void setAdmin(Collection<String> memberList, String action)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		List<String> jids = new ArrayList<String>();
		for (String member : memberList) {
			jids.add(memberJid(member));
		}
		setAffiliation(jids, "setadmin".equals(action) ? "admin" : "member", null);
	}

	/** Hands the group over: newOwnerId becomes its owner, this user a member. */
	public void transferGroup(String newOwnerId) throws NoResponseException, XMPPErrorException, NotConnectedException {
		setAffiliation(Collections.singletonList(memberJid(newOwnerId)), "owner", null);
		setAffiliation(Collections.singletonList(StringUtils.parseBareAddress(connection.getUser())), "member", null);
	}

	private void setAffiliation(List<String> jids, String affiliation, String reason)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		MUCAdmin request = new MUCAdmin();
		request.setTo(room);
		request.setType(IQ.Type.SET);
		for (String jid : jids) {
			MUCAdmin.Item item = new MUCAdmin.Item(affiliation, null);
			item.setJid(jid);
			item.setReason(reason);
			request.addItem(item);
		}
		connection.createPacketCollectorAndSend(request).nextResultOrThrow();
	}

	/** The room's list of one affiliation. */
	private List<MUCAdmin.Item> affiliates(String affiliation)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		MUCAdmin request = new MUCAdmin();
		request.setTo(room);
		request.setType(IQ.Type.GET);
		request.addItem(new MUCAdmin.Item(affiliation, null));
		return ((MUCAdmin) connection.createPacketCollectorAndSend(request).nextResultOrThrow()).getItems();
	}

	/** The group's owners as disco items: JID and nickname. */
	public DiscoverItems getOwner() throws NoResponseException, XMPPErrorException, NotConnectedException {
		DiscoverItems owners = new DiscoverItems();
		for (MUCAdmin.Item owner : affiliates("owner")) {
			DiscoverItems.Item item = new DiscoverItems.Item(owner.getJid());
			item.setName(owner.getNick());
			owners.addItem(item);
		}
		return owners;
	}

	public void changeGroupName(String groupName) throws NoResponseException, XMPPErrorException, NotConnectedException {
		Form form = configurationForm();
		form.setAnswer("muc#roomconfig_roomname", groupName);
		configure(form);
	}

	/** An answer form to the room's configuration form, to fill in and send with configure. */
	private Form configurationForm() throws NoResponseException, XMPPErrorException, NotConnectedException {
		MUCOwner request = new MUCOwner();
		request.setTo(room);
		request.setType(IQ.Type.GET);
		return Form.getFormFrom(connection.createPacketCollectorAndSend(request).nextResultOrThrow()).createAnswerForm();
	}

	private void configure(Form answer) throws NoResponseException, XMPPErrorException, NotConnectedException {
		MUCOwner request = new MUCOwner();
		request.setTo(room);
		request.setType(IQ.Type.SET);
		request.addExtension(answer.getDataFormToSend());
		connection.createPacketCollectorAndSend(request).nextResultOrThrow();
	}

	public void destroyGroup() throws NoResponseException, XMPPErrorException, NotConnectedException {
		MUCOwner request = new MUCOwner();
		request.setTo(room);
		request.setType(IQ.Type.SET);
		request.setDestroy(new MUCOwner.Destroy());
		connection.createPacketCollectorAndSend(request).nextResultOrThrow();
	}

	/** Mutes or unmutes the group's notifications for this client (shown by getRoomList). */
	public void slientGroup(String userJid, boolean silent) {
		synchronized (MUTED) {
			Set<String> muted = MUTED.get(connection);
			if (muted == null) {
				muted = new HashSet<String>();
				MUTED.put(connection, muted);
			}
			if (silent) {
				muted.add(StringUtils.parseBareAddress(room).toLowerCase());
			} else {
				muted.remove(StringUtils.parseBareAddress(room).toLowerCase());
			}
		}
	}

	/** The group's name and members (where the room shows them to this user). */
	public static RoomInfo getGroupInfo(XMPPConnection connection, String room)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		MultiUserChat group = new MultiUserChat(connection, room);
		List<CMMember> members = new ArrayList<CMMember>();
		for (String affiliation : new String[] {"owner", "admin", "member"}) {
			List<MUCAdmin.Item> items;
			try {
				items = group.affiliates(affiliation);
			} catch (XMPPErrorException notShown) {
				continue;
			}
			for (MUCAdmin.Item item : items) {
				String user = StringUtils.parseName(item.getJid());
				CMMember member = new CMMember(user.indexOf('#') >= 0 ? user.substring(0, user.indexOf('#')) : user,
						item.getNick());
				member.setMemberShip(affiliation);
				members.add(member);
			}
		}
		return new RoomInfo(ServiceDiscoveryManager.getInstanceFor(connection).discoverInfo(room), members);
	}

	public static RoomInfo getGroupName(XMPPConnection connection, String room)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		return getGroupInfo(connection, room);
	}

	/** The groups that the conference service lists, each with whether this client muted it. */
	public static Collection<HostedRoom> getRoomList(XMPPConnection connection, String serviceName)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		Set<String> muted;
		synchronized (MUTED) {
			muted = MUTED.containsKey(connection) ? new HashSet<String>(MUTED.get(connection)) : new HashSet<String>();
		}
		List<HostedRoom> rooms = new ArrayList<HostedRoom>();
		for (DiscoverItems.Item item : ServiceDiscoveryManager.getInstanceFor(connection).discoverItems(serviceName).getItems()) {
			rooms.add(new HostedRoom(item.getEntityID(), item.getName(), muted.contains(item.getEntityID().toLowerCase())));
		}
		return rooms;
	}

	/** The app key part ("#appkey") of the logged-in user's name, which every user and group of the app carries. */
	private String appKeySuffix() {
		String user = StringUtils.parseName(connection.getUser());
		return user.indexOf('#') >= 0 ? user.substring(user.indexOf('#')) : "";
	}

	/** The bare JID of a member as the SDK names them: a JID, or a user name of this app on this server. */
	private String memberJid(String member) {
		if (member.indexOf('@') >= 0) {
			return StringUtils.parseBareAddress(member);
		}
		return (member.indexOf('#') >= 0 ? member : member + appKeySuffix()) + "@" + connection.getServiceName();
	}
}
