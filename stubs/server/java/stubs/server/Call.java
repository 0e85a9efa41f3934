package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (stubs/server): one decoded request (form fields, the decrypted
 * "d" envelope, its biz, uploaded files) and what the handler sets for the answer.
 */
public class Call {
    /** One uploaded file part of a multipart request. */
    public static class Upload {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String path;
    /** "GET", "POST", ... */
    public String method = "";
    /** The request body as UTF-8 text (for callers that post JSON rather than form fields). */
    public String body = "";
    public final Map<String, String> form = new LinkedHashMap<String, String>();
    public final List<Upload> files = new ArrayList<Upload>();
    public final Store store;
    /** The JSESSIONID cookie ("" if none). */
    public String session = "";
    /** The transport type of the request: "DES", "PLAIN" or "LOGIN" ("" for a plain GET/form). */
    public String mode = "";
    /** The whole "d" envelope (for LOGIN requests: the whole posted param). */
    public JsonObject d = new JsonObject();
    public String sid = "";
    public JsonElement biz;

    final JsonObject top = new JsonObject();
    JsonObject raw;
    byte[] fileBytes;
    String fileType;

    Call(String path, Store store) {
        this.path = path;
        this.store = store;
    }

    /** The biz as an object (empty if it isn't one). */
    public JsonObject b() {
        return biz != null && biz.isJsonObject() ? biz.getAsJsonObject() : new JsonObject();
    }

    /** A biz field as text ("" if absent). */
    public String s(String key) {
        return Json.str(b(), key);
    }

    public String uid() {
        return Json.str(d, "uid");
    }

    public String cid() {
        return Json.str(d, "cid");
    }

    public String token() {
        return Json.str(d, "token");
    }

    /** The employee whose mobile is the request's uid (or biz.mobile when uid is empty), or null. */
    public JsonObject employee() {
        String mobile = uid().isEmpty() ? s("mobile") : uid();
        return store.employee(mobile);
    }

    /** Adds or overrides a top-level field of the answer. */
    public Call top(String key, Object value) {
        top.add(key, Json.el(value));
        return this;
    }

    /** Makes the whole answer exactly this object. */
    public void raw(JsonObject answer) {
        raw = answer;
    }

    /** Answers these bytes instead of JSON (never encrypted). */
    public void file(byte[] bytes, String contentType) {
        fileBytes = bytes;
        fileType = contentType;
    }
}
