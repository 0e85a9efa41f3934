package stubs.server;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (stubs/server): one service area of the backend. A subclass
 * registers in its constructor the sids (and whole URL paths) it answers; what a service returns becomes the answer's
 * biz. Register a handler class with one line in {@link Handlers}.
 */
public abstract class Handler {
    /** Answers one sid or path; the returned element (null: {}) is the answer's biz. */
    public interface Service {
        JsonElement serve(Call c) throws Exception;
    }

    /** The server's data; set when the handler is registered. */
    protected Store store;

    final Map<String, Service> sids = new LinkedHashMap<String, Service>();
    final Map<String, Service> paths = new LinkedHashMap<String, Service>();

    /** Answers requests whose envelope names this sid. */
    protected final void sid(String sid, Service service) {
        sids.put(sid, service);
    }

    /** Answers every request to a URL path that ends with this suffix (e.g. "/cmhb/UploadFileServlet"). */
    protected final void path(String suffix, Service service) {
        paths.put(suffix, service);
    }
}
