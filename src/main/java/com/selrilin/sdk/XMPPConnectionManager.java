/*
 * Holds the SDK's single XMPP connection and the two flags that decide when available presence is
 * sent. init builds an unconnected TCP connection with automatic presence off. sendOnlinePacket
 * sends presence once a listener is marked added and the connection is authenticated. disconnect
 * stores the current connection in closing and starts a ConnectionListenerThread. handleConnection
 * takes closing, clears the shared state if that connection is still current, closes it outside
 * the lock and calls the listener.
 */
package com.selrilin.sdk;

import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider;
import com.selrilin.sdk.extentions.AtMessageExtention;
import com.selrilin.sdk.extentions.DiscoverUserInfo;
import com.selrilin.sdk.extentions.ExtraMessageData;
import com.selrilin.sdk.extentions.GroupChatSetName;
import com.selrilin.sdk.extentions.OffinePushPull;
import com.selrilin.sdk.extentions.SilenceItems;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * 持有SDK唯一的XMPP连接：按IM服务器地址与端口创建，登出或登录失败时断开；
 * 上线状态（available presence）在消息监听加上之后才发送，避免离线消息在无人接收时到达。
 */
public class XMPPConnectionManager {

    private static final MyLogger sLogger = MyLogger.getLogger("XMPPConnectionManager");
    private static XMPPConnectionManager instance;

    static {
        // The SDK's own packet extensions and IQs, parsed into their classes on receipt.
        ProviderManager.addExtensionProvider("x", AtMessageExtention.NAMESPACE, new AtMessageExtention.Provider());
        ProviderManager.addExtensionProvider("x", ExtraMessageData.NAMESPACE, new ExtraMessageData.Provider());
        ProviderManager.addExtensionProvider("x", GroupChatSetName.NAMESPACE, new GroupChatSetName.Provider());
        ProviderManager.addExtensionProvider("x", OffinePushPull.NAMESPACE, new OffinePushPull.Provider());
        // muc#user extensions go to GroupModifiedProvider, so they arrive as MUCUser objects that
        // carry an action type.
        ProviderManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new GroupModifiedProvider());
        ProviderManager.addIQProvider("query", "jabber:iq:silence", new SilenceItems.Provider());
        ProviderManager.addIQProvider("query", DiscoverUserInfo.NAMESPACE, new DiscoverUserInfo.Provider());
    }

    private XMPPConnection connection;
    /** the server address that init was given (the connection knows its host only once connected) */
    private String host;
    /** the connection that a pending disconnect closes */
    private XMPPConnection closing;
    private boolean listenerAdded = false;
    /**
     * Set once available presence has gone out on the current connection; init and
     * handleConnection clear it.
     */
    private boolean onlineAvailable = false;

    private XMPPConnectionManager() {
    }

    public static synchronized XMPPConnectionManager getInstance() {
        if (instance == null) {
            instance = new XMPPConnectionManager();
        }
        return instance;
    }

    public synchronized XMPPConnection getConnection() {
        return connection;
    }

    /**
     * 按服务器地址与端口创建连接（尚未连接）
     */
    public synchronized void init(String host, int port) {
        sLogger.d("init connection " + host + ":" + port);
        this.host = host;
        ConnectionConfiguration config = new ConnectionConfiguration(host, port);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // Automatic presence is off so that logging in alone does not announce the user;
        // sendOnlinePacket does that later.
        config.setSendPresence(false);
        config.setReconnectionAllowed(true);
        config.setDebuggerEnabled(CMChatConfig.APPConfig.isDebuggerEnabled());
        connection = new XMPPTCPConnection(config);
        // A new connection has sent no presence yet, hence onlineAvailable goes back to false.
        onlineAvailable = false;
    }

    /**
     * 新的端口在下次连接时生效
     */
    public synchronized void setCustomPort(int port) {
        // Only an existing, unconnected connection is rebuilt, reusing the host from init; with no
        // connection, or while connected, the port is not kept.
        if (connection != null && !connection.isConnected()) {
            init(host, port);
        }
    }

    /**
     * 在后台线程断开连接，完成后回调listener（可为null）
     */
    public synchronized void disconnect(CMChatListener.OnCMListener listener) {
        // The connection to close is kept apart from connection, so an init that runs before the
        // close cannot have its new connection closed.
        closing = connection;
        new ConnectionListenerThread(this, listener).start();
    }

    void handleConnection(CMChatListener.OnCMListener listener) {
        XMPPConnection conn;
        synchronized (this) {
            conn = closing;
            closing = null;
            // Example: disconnect, then init before this runs; closing holds the old connection,
            // the new one stays current and only the old one is closed. A second handleConnection
            // after two disconnects finds closing null and just calls the listener.
            if (conn == connection) {
                connection = null;
                onlineAvailable = false;
                listenerAdded = false;
            }
        }
        // The network close runs outside the lock, so other synchronized calls are not held up by
        // it.
        if (conn != null && conn.isConnected()) {
            try {
                conn.disconnect();
            } catch (SmackException.NotConnectedException e) {
                sLogger.w("disconnect: not connected");
            }
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public synchronized void setListenerAdded(boolean added) {
        listenerAdded = added;
    }

    public synchronized void setOnlineAvailable(boolean available) {
        onlineAvailable = available;
    }

    /**
     * 监听已加上且尚未上线时，发送上线状态
     */
    public synchronized void sendOnlinePacket() {
        // Each guard is a reason to wait: no listener yet, already online, no connection, or not
        // yet logged in.
        if (!listenerAdded || onlineAvailable || connection == null || !connection.isAuthenticated()) {
            return;
        }
        try {
            connection.sendPacket(new Presence(Presence.Type.available));
            // Set only after a successful send, so a NotConnectedException leaves it false and the
            // next call tries again.
            onlineAvailable = true;
        } catch (SmackException.NotConnectedException e) {
            sLogger.e("sendOnlinePacket: not connected");
        }
    }

    /**
     * 重连成功后重新上线
     */
    public synchronized void sendOnlinePacketAfterReconected() {
        // Clearing the flag forces a fresh presence even if one was sent before the reconnection.
        onlineAvailable = false;
        sendOnlinePacket();
    }
}
