package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the IM SDK's HTTP services (the adapter, and the
 * file host "pafs" of CMChatConfig). The adapter answers the SDK's server configuration (the XMPP server, which is
 * Debian's prosody from stubs/xmpp, and this server for the other IM hosts) and its XMPP port; pafs keeps an uploaded
 * chat file and answers its links, served under /files/.
 * <p>
 * Settings (system properties): {@code im.xmpp.host} (the XMPP domain and host, default localhost),
 * {@code im.xmpp.port} (default 5222), {@code im.http.host} (this server as host:port, default 127.0.0.1 and the
 * backend.port setting).
 */
public class ImHandler extends Handler {
    public ImHandler() {
        path("/imadapter/client/params", c -> {
            c.raw(config());
            return null;
        });
        path("/imadapter/client/ofport", c -> {
            c.file(String.valueOf(xmppPort()).getBytes(StandardCharsets.UTF_8), "text/plain");
            return null;
        });
        path("/pafs/rest/uploadservices/uploadfile", c -> {
            JsonObject answer = new JsonObject();
            if (!c.files.isEmpty()) {
                Call.Upload f = c.files.get(0);
                String ext = f.fileName.lastIndexOf('.') >= 0 ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
                String link = "http://" + httpHost() + "/files/" + store.saveFile("im", store.nextId() + ext, f.bytes);
                answer.addProperty("original_link", link);
                answer.addProperty("middle_link", link);
                answer.addProperty("small_link", link);
            }
            c.raw(answer);
            return null;
        });
    }

    private static int xmppPort() {
        return Integer.getInteger("im.xmpp.port", 5222);
    }

    private static String httpHost() {
        return System.getProperty("im.http.host", "127.0.0.1:" + Integer.getInteger("backend.port", BackendServer.DEFAULT_PORT));
    }

    /** The keys that GetServerConfigTask.saveConfiguration reads; activate "1": the app key is active. */
    private static JsonObject config() {
        String xmpp = System.getProperty("im.xmpp.host", "localhost");
        JsonObject o = new JsonObject();
        o.addProperty("activate", "1");
        o.addProperty("version", "");
        o.addProperty("cmcc-im-service-mrs", xmpp + ":" + xmppPort());
        o.addProperty("cmcc-openfire-service-mrs", xmpp);
        o.addProperty("cmcc-im-service-hms", httpHost());
        o.addProperty("cmcc-im-service-pafs", httpHost());
        o.addProperty("cmcc-im-service-auth", httpHost());
        return o;
    }
}
