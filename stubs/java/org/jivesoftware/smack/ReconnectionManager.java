package org.jivesoftware.smack;

import org.jivesoftware.smack.XMPPException.StreamErrorException;

/**
 * Stand-in for the ReconnectionManager of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built
 * against (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: Smack loads it
 * at start-up (smack-config.xml), and it then follows each new connection; when one drops on an error (not
 * when the same account logged in elsewhere, a stream "conflict") and its configuration allows, it connects
 * again after a wait that grows with the attempts (10 s more each, at most 5 min), telling the connection's
 * listeners the seconds left and each failed attempt. Smack logs the account in again on that connect. The
 * SDK stops every reconnection when the user logs out (stopReconection, until a new connection is made) and
 * starts the waits over (resetAttempts).
 */
public class ReconnectionManager extends AbstractConnectionListener {

	private static volatile boolean stopped;
	private static volatile int attempts;

	static {
		XMPPConnection.addConnectionCreationListener(new ConnectionCreationListener() {
			public void connectionCreated(XMPPConnection connection) {
				stopped = false;
				connection.addConnectionListener(new ReconnectionManager(connection));
			}
		});
	}

	public static void stopReconection() {
		stopped = true;
	}

	public static void resetAttempts() {
		attempts = 0;
	}

	private final XMPPConnection connection;
	private volatile boolean closedByUser;
	private Thread reconnecting;

	private ReconnectionManager(XMPPConnection connection) {
		this.connection = connection;
	}

	private boolean mayReconnect() {
		return !stopped && !closedByUser && !connection.isConnected()
				&& connection.getConfiguration().isReconnectionAllowed();
	}

	@Override
	public void connectionClosed() {
		closedByUser = true;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		closedByUser = false;
		if (e instanceof StreamErrorException
				&& "conflict".equals(((StreamErrorException) e).getStreamError().getCode())) {
			return;
		}
		start();
	}

	private synchronized void start() {
		if (!mayReconnect() || (reconnecting != null && reconnecting.isAlive())) {
			return;
		}
		reconnecting = new Thread("reconnection of " + connection.getServiceName()) {
			@Override
			public void run() {
				while (mayReconnect()) {
					attempts++;
					// Smack's own ReconnectionManager instead waits a random base of 5 to 15 s,
					// six times that base after 7 attempts and thirty times it after 13.
					for (int left = Math.min(10 * attempts, 300); left > 0 && mayReconnect(); left--) {
						for (ConnectionListener listener : connection.getConnectionListeners()) {
							listener.reconnectingIn(left);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
					}
					if (!mayReconnect()) {
						return;
					}
					try {
						connection.connect();
					} catch (Exception e) {
						for (ConnectionListener listener : connection.getConnectionListeners()) {
							listener.reconnectionFailed(e);
						}
					}
				}
			}
		};
		reconnecting.setDaemon(true);
		reconnecting.start();
	}
}
