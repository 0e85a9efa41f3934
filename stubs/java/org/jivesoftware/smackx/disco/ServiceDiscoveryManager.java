package org.jivesoftware.smackx.disco;

import com.selrilin.sdk.extentions.DiscoverUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.caps.EntityCapsManager;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;

/**
 * Stand-in for the ServiceDiscoveryManager of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was
 * built against (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: Smack
 * loads it at start-up (extensions.xml) and it then serves each new connection, one manager a connection.
 * Smack's managers register the features this client offers, and node providers (commands, entity caps) for
 * their nodes; the manager answers other entities' disco#info and disco#items requests with them, and keeps
 * the entity caps version current when they change. Smack's managers and MultiUserChat ask other entities
 * what they are, offer and hold (disco#info, disco#items; entity caps' cache first), and publish items; the
 * SDK asks the server for a user's information (disco#userinfo).
 */
public class ServiceDiscoveryManager extends Manager {

	private static final Map<XMPPConnection, ServiceDiscoveryManager> MANAGERS =
			Collections.synchronizedMap(new WeakHashMap<XMPPConnection, ServiceDiscoveryManager>());

	static {
		XMPPConnection.addConnectionCreationListener(new ConnectionCreationListener() {
			public void connectionCreated(XMPPConnection connection) {
				getInstanceFor(connection);
			}
		});
	}

	public static synchronized ServiceDiscoveryManager getInstanceFor(XMPPConnection connection) {
		ServiceDiscoveryManager manager = MANAGERS.get(connection);
		if (manager == null) {
			manager = new ServiceDiscoveryManager(connection);
			MANAGERS.put(connection, manager);
		}
		return manager;
	}

	private final Set<DiscoverInfo.Identity> identities = new HashSet<DiscoverInfo.Identity>();
	private final Set<String> features = new LinkedHashSet<String>();
	private final Map<String, NodeInformationProvider> nodeProviders = new ConcurrentHashMap<String, NodeInformationProvider>();
	private EntityCapsManager capsManager;

	private ServiceDiscoveryManager(XMPPConnection connection) {
		super(connection);
		// Smack's own manager announces a client identity named Smack of type pc, which can be
		// changed through its identity setters; this stub always announces the name IM and type
		// phone, with no way to change it.
		identities.add(new DiscoverInfo.Identity("client", "IM", "phone"));
		features.add(DiscoverInfo.NAMESPACE);
		features.add(DiscoverItems.NAMESPACE);
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) throws NotConnectedException {
				answerInfo((DiscoverInfo) packet);
			}
		}, new AndFilter(new PacketTypeFilter(DiscoverInfo.class), new IQTypeFilter(IQ.Type.GET)));
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) throws NotConnectedException {
				answerItems((DiscoverItems) packet);
			}
		}, new AndFilter(new PacketTypeFilter(DiscoverItems.class), new IQTypeFilter(IQ.Type.GET)));
	}

	/** Answers what this client is and offers, or, for a node, what the node's provider says. */
	private void answerInfo(DiscoverInfo request) throws NotConnectedException {
		DiscoverInfo answer = new DiscoverInfo();
		answer.setType(IQ.Type.RESULT);
		answer.setTo(request.getFrom());
		answer.setPacketID(request.getPacketID());
		answer.setNode(request.getNode());
		if (request.getNode() == null) {
			addDiscoverInfoTo(answer);
		} else {
			NodeInformationProvider provider = nodeProviders.get(request.getNode());
			if (provider == null) {
				connection().sendPacket(IQ.createErrorResponse(request, new XMPPError(XMPPError.Condition.item_not_found)));
				return;
			}
			answer.addFeatures(provider.getNodeFeatures());
			answer.addIdentities(provider.getNodeIdentities());
			if (provider.getNodePacketExtensions() != null) {
				for (PacketExtension extension : provider.getNodePacketExtensions()) {
					answer.addExtension(extension);
				}
			}
		}
		connection().sendPacket(answer);
	}

	/** Answers the items of a node; this client holds none outside the nodes that providers serve. */
	private void answerItems(DiscoverItems request) throws NotConnectedException {
		NodeInformationProvider provider = request.getNode() == null ? null : nodeProviders.get(request.getNode());
		if (request.getNode() != null && provider == null) {
			connection().sendPacket(IQ.createErrorResponse(request, new XMPPError(XMPPError.Condition.item_not_found)));
			return;
		}
		DiscoverItems answer = new DiscoverItems();
		answer.setType(IQ.Type.RESULT);
		answer.setTo(request.getFrom());
		answer.setPacketID(request.getPacketID());
		answer.setNode(request.getNode());
		if (provider != null && provider.getNodeItems() != null) {
			answer.addItems(provider.getNodeItems());
		}
		connection().sendPacket(answer);
	}

	/** Puts this client's identities and features into info (entity caps computes its version from it). */
	public void addDiscoverInfoTo(DiscoverInfo info) {
		info.addIdentities(getIdentities());
		info.addFeatures(getFeaturesList());
	}

	public Set<DiscoverInfo.Identity> getIdentities() {
		synchronized (identities) {
			return new HashSet<DiscoverInfo.Identity>(identities);
		}
	}

	public List<String> getFeaturesList() {
		synchronized (features) {
			return new ArrayList<String>(features);
		}
	}

	/** Extended information (XEP-0128) that this client adds to its answers: none is set here. */
	public List<PacketExtension> getExtendedInfoAsList() {
		return new ArrayList<PacketExtension>();
	}

	public void addFeature(String feature) {
		synchronized (features) {
			features.add(feature);
		}
		featuresChanged();
	}

	public void removeFeature(String feature) {
		synchronized (features) {
			features.remove(feature);
		}
		featuresChanged();
	}

	public boolean includesFeature(String feature) {
		synchronized (features) {
			return features.contains(feature);
		}
	}

	private void featuresChanged() {
		if (capsManager != null && capsManager.entityCapsEnabled()) {
			capsManager.updateLocalEntityCaps();
		}
	}

	public void setEntityCapsManager(EntityCapsManager manager) {
		capsManager = manager;
	}

	public void setNodeInformationProvider(String node, NodeInformationProvider provider) {
		nodeProviders.put(node, provider);
	}

	public void removeNodeInformationProvider(String node) {
		nodeProviders.remove(node);
	}

	/** What jid is and offers: what its entity caps announced, else its answer. */
	public DiscoverInfo discoverInfo(String jid) throws NoResponseException, XMPPErrorException, NotConnectedException {
		DiscoverInfo known = EntityCapsManager.getDiscoverInfoByUser(jid);
		// On a cache miss, Smack's manager asks with the node#ver that the contact's entity caps
		// announced and stores an answer that verifies in entity caps' cache; this stub asks with
		// no node and stores nothing, so each miss asks again.
		return known != null ? known : discoverInfo(jid, null);
	}

	public DiscoverInfo discoverInfo(String jid, String node)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		DiscoverInfo request = new DiscoverInfo();
		request.setTo(jid);
		request.setNode(node);
		return (DiscoverInfo) connection().createPacketCollectorAndSend(request).nextResultOrThrow();
	}

	public DiscoverItems discoverItems(String jid) throws NoResponseException, XMPPErrorException, NotConnectedException {
		return discoverItems(jid, null);
	}

	public DiscoverItems discoverItems(String jid, String node)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		DiscoverItems request = new DiscoverItems();
		request.setTo(jid);
		request.setNode(node);
		return (DiscoverItems) connection().createPacketCollectorAndSend(request).nextResultOrThrow();
	}

	/** Publishes items under node of jid (XEP-0030 publishing: an IQ set). */
	public void publishItems(String jid, String node, DiscoverItems items)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		items.setType(IQ.Type.SET);
		items.setTo(jid);
		items.setNode(node);
		connection().createPacketCollectorAndSend(items).nextResultOrThrow();
	}

	public boolean supportsFeature(String jid, String feature)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		return discoverInfo(jid).containsFeature(feature);
	}

	/**
	 * A user's information (user name, name, phone), of the logged-in user when userId is null; userId is a
	 * JID or a node on this server.
	 */
	public DiscoverUserInfo discoverUserInfo(String userId)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		DiscoverUserInfo request = new DiscoverUserInfo();
		if (userId == null) {
			request.setTo(connection().getServiceName());
		} else {
			request.setTo(userId.indexOf('@') >= 0 ? userId : userId + "@" + connection().getServiceName());
		}
		return (DiscoverUserInfo) connection().createPacketCollectorAndSend(request).nextResultOrThrow();
	}
}
