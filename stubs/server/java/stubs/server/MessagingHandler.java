package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * Part of the stand-in for the app's backend server (stubs/server): chat sessions and messages (chat.session.*,
 * chat.msg.*), the colleague circle (sns.friend.*), share invitations (saveShareRecord, queryShareIsEmployee,
 * updateShareSendWillDate) and the message page's adverts (ann.adv.app). Sessions, messages, read marks, posts,
 * comments, friends and requests are kept in the store and handed back to each member as the app syncs.
 */
public class MessagingHandler extends Handler {

    public MessagingHandler() {
        // ---- chat sessions ----
        sid("chat.session.create", c -> {
            synchronized (store) {
                JsonObject s = store.find("chatSession", "sessionId", c.s("sessionId"));
                if (s == null) {
                    String now = Store.stamp();
                    s = store.add("chatSession", Json.obj("sessionId", c.s("sessionId"), "companyId", c.s("companyId"),
                            "crtUserId", c.s("employeeId"), "crtTime", now, "stype", c.s("sessionType"),
                            "member", c.s("member"), "memberName", c.s("memberName"), "sname", c.s("sessionName"),
                            "isdel", "1", "modTime", now));
                }
                store.remove("chatSessionDel", "key", c.s("sessionId") + "|" + c.s("employeeId"));
                return Json.obj("succ", true, "session", s);
            }
        });
        sid("chat.session.del", c -> {
            synchronized (store) {
                String key = c.s("sessionId") + "|" + c.s("employeeId");
                if (store.find("chatSessionDel", "key", key) == null) {
                    store.add("chatSessionDel", Json.obj("key", key));
                }
            }
            return Json.obj("succ", true);
        });
        sid("chat.session.update", c -> {
            synchronized (store) {
                JsonObject s = store.find("chatSession", "sessionId", c.s("sessionId"));
                if (s == null) {
                    return Json.obj("succ", false, "msg", "会话不存在");
                }
                if ("updateName".equals(c.s("func"))) {
                    s.addProperty("sname", c.s("sessionName"));
                } else if ("updateMember".equals(c.s("func"))) {
                    s.addProperty("member", c.s("member"));
                    s.addProperty("memberName", c.s("memberName"));
                }
                s.addProperty("modTime", Store.stamp());
                return Json.obj("succ", true, "session", s);
            }
        });
        // ---- chat messages ----
        sid("chat.msg.sendtxt", c -> send(c, "1", c.s("messageContent")));
        sid("chat.msg.sendimg", c -> send(c, "3", c.s("imagePath")));
        sid("chat.msg.sendvoice", c -> send(c, "4", c.s("voicePath")));
        sid("chat.msg.read", c -> {
            synchronized (store) {
                store.map("chatRead").addProperty(c.s("sessionId") + "|" + c.s("readerId"), c.s("maxTime"));
            }
            return Json.obj("succ", true);
        });
        sid("chat.msg.del", c -> {
            synchronized (store) {
                store.add("chatMsgDel", Json.obj("key", c.s("messageId") + "|" + c.s("readerId")));
            }
            return Json.obj("succ", true);
        });
        sid("chat.msg.list", c -> {
            String me = c.s("employeeId");
            JsonArray sessions = new JsonArray();
            JsonArray messages = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("chatSession")) {
                    JsonObject s = e.getAsJsonObject();
                    String sid = Json.str(s, "sessionId");
                    if (!Arrays.asList(Json.str(s, "member").split(",")).contains(me)
                            || store.find("chatSessionDel", "key", sid + "|" + me) != null) {
                        continue;
                    }
                    if (Json.str(s, "modTime").compareTo(c.s("sinBeginTime")) > 0) {
                        sessions.add(s);
                    }
                    String readUpTo = store.map("chatRead").has(sid + "|" + me)
                            ? store.map("chatRead").get(sid + "|" + me).getAsString() : "";
                    // stime has seconds, as the app stores it: one of the same second as the newest that the app holds
                    // comes again, and the app keeps it once (by its messageId)
                    for (JsonElement m : store.list("chatMessage")) {
                        JsonObject msg = m.getAsJsonObject();
                        if (!sid.equals(Json.str(msg, "sessionId")) || Json.str(msg, "stime").compareTo(c.s("msgBeginTime")) < 0
                                || store.find("chatMsgDel", "key", Json.str(msg, "messageId") + "|" + me) != null) {
                            continue;
                        }
                        JsonObject copy = msg.deepCopy();
                        boolean read = me.equals(Json.str(msg, "sender")) || Json.str(msg, "stime").compareTo(readUpTo) <= 0;
                        copy.addProperty("isread", read ? "1" : "0");
                        copy.addProperty("isdel", "1");
                        messages.add(copy);
                    }
                }
            }
            return Json.obj("succ", true, "sessions", sessions, "messages", messages);
        });

        // ---- colleague circle ----
        // a post or a like/comment whose sid is known changes its dataStatus (2: deleted, like taken back)
        sid("sns.friend.savemessage", c -> {
            synchronized (store) {
                JsonObject row = store.find("snsMsg", "sid", c.s("sid"));
                if (row == null) {
                    row = store.add("snsMsg", Json.obj("sid", String.valueOf(store.nextId()), "usrId", c.s("usrId"),
                            "sendContent", c.s("sendContent"), "sendImg", c.s("sendImg"), "sendUrl", c.s("sendUrl"),
                            "sendTime", Store.now(), "usrName", c.s("usrName"), "companyId", c.s("companyId")));
                }
                row.addProperty("dataStatus", c.s("dataStatus"));
                row.addProperty("lastUpdateTime", Store.stamp());
                return Json.obj("succ", true, "friendmsg", row);
            }
        });
        sid("sns.friend.savemessagedetail", c -> {
            synchronized (store) {
                JsonObject row = store.find("snsMsgDtl", "sid", c.s("sid"));
                if (row == null) {
                    row = store.add("snsMsgDtl", Json.obj("sid", String.valueOf(store.nextId()), "infoId", c.s("infoId"),
                            "reciver", c.s("reciver"), "reciveContent", c.s("reciveContent"), "reciveImg", "",
                            "reciveType", c.s("reciveType"), "reciveTime", Store.now(), "reciverName", c.s("reciverName"),
                            "companyId", c.s("companyId")));
                }
                row.addProperty("dataStatus", c.s("dataStatus"));
                row.addProperty("lastUpdateTime", Store.stamp());
                return Json.obj("succ", true, "msgdetail", row);
            }
        });
        sid("sns.friend.querymessage", c -> {
            JsonArray msgs = new JsonArray();
            JsonArray dtls = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("snsMsg")) {
                    JsonObject m = e.getAsJsonObject();
                    boolean visible = c.s("usrId").equals(Json.str(m, "usrId")) || friends(c.s("usrId"), Json.str(m, "usrId"));
                    if (visible && Json.str(m, "lastUpdateTime").compareTo(c.s("msgBeginTime")) > 0) {
                        msgs.add(m);
                    }
                }
                for (JsonElement e : store.list("snsMsgDtl")) {
                    if (Json.str(e.getAsJsonObject(), "lastUpdateTime").compareTo(c.s("msgDtlBeginTime")) > 0) {
                        dtls.add(e);
                    }
                }
            }
            return Json.obj("succ", true, "friendMsgs", msgs, "friendMsgsDetial", dtls);
        });
        sid("sns.friend.queryfriends", c -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("snsFriend")) {
                    JsonObject f = e.getAsJsonObject();
                    if (c.s("usrId").equals(Json.str(f, "usrId")) && Json.str(f, "lastUpdateTime").compareTo(c.s("beginTime")) > 0) {
                        out.add(f);
                    }
                }
            }
            return Json.obj("succ", true, "friends", out);
        });
        sid("sns.friend.save", c -> {
            synchronized (store) {
                addFriend(c.s("sender"), c.s("reciver"), c.s("reciverName"), c.s("companyId"));
                return Json.obj("succ", true, "friends", mine(c.s("sender")));
            }
        });
        sid("sns.friend.delete", c -> {
            synchronized (store) {
                dropFriend(c.s("usrId"), c.s("friendId"));
                dropFriend(c.s("friendId"), c.s("usrId"));
            }
            return Json.obj("succ", true);
        });
        sid("sns.friend.updatefriend", c -> {
            synchronized (store) {
                if ("reqfriend".equals(c.s("func"))) {
                    JsonObject req = Json.obj("sid", String.valueOf(store.nextId()), "sender", c.s("sender"), "reciver",
                            c.s("reciver"), "sendTime", Store.now(), "reciverTime", "", "sendContent", c.s("sendContent"),
                            "senderName", c.s("senderName"), "reciverName", c.s("reciverName"), "companyId",
                            c.s("companyId"), "reciverState", "", "lastUpdateTime", Store.stamp());
                    store.add("snsFriendReq", req);
                    return Json.obj("succ", true, "friendReq", req);
                } else if ("respfriend".equals(c.s("func"))) {
                    JsonObject req = store.find("snsFriendReq", "sid", c.s("sid"));
                    if (req == null) {
                        return Json.obj("succ", false, "msg", "请求不存在");
                    }
                    req.addProperty("reciverState", c.s("result"));
                    req.addProperty("reciverTime", Store.now());
                    req.addProperty("lastUpdateTime", Store.stamp());
                    if ("1".equals(c.s("result"))) {
                        addFriend(Json.str(req, "sender"), Json.str(req, "reciver"), Json.str(req, "reciverName"), Json.str(req, "companyId"));
                        JsonObject mine = addFriend(Json.str(req, "reciver"), Json.str(req, "sender"), Json.str(req, "senderName"), Json.str(req, "companyId"));
                        return Json.obj("succ", true, "friendReq", req, "friends", mine);
                    }
                    return Json.obj("succ", true, "friendReq", req);
                } else if ("delete".equals(c.s("func"))) {
                    dropFriend(c.s("usrId"), c.s("friendId"));
                    dropFriend(c.s("friendId"), c.s("usrId"));
                    return Json.obj("succ", true);
                }
                return Json.obj("succ", false, "msg", "未知操作");
            }
        });
        sid("sns.friend.getfriendReq", c -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("snsFriendReq")) {
                    JsonObject r = e.getAsJsonObject();
                    boolean mineReq = c.s("usrId").equals(Json.str(r, "reciver")) || c.s("usrId").equals(Json.str(r, "sender"));
                    if (mineReq && Json.str(r, "lastUpdateTime").compareTo(c.s("beginTime")) > 0) {
                        out.add(r);
                    }
                }
            }
            return Json.obj("succ", true, "friendReq", out);
        });

        // ---- adverts on the message page (MsgAndClientFragment): the rows of the list annAdv, if seeded ----
        sid("ann.adv.app", c -> {
            synchronized (store) {
                return Json.obj("succ", true, "list", store.list("annAdv").deepCopy());
            }
        });

        // ---- share invitations ----
        // each invitee lands in one group: already logged in; invited 20 times; a personal contact (not in the
        // directory) invited 3 times; invited before by this sharer; else the invitation is recorded (shareSuccess)
        sid("saveShareRecord", c -> {
            JsonElement rows = c.b().get("biz");
            JsonArray success = new JsonArray();
            JsonArray loggedIn = new JsonArray();
            JsonArray twenty = new JsonArray();
            JsonArray personal = new JsonArray();
            JsonArray before = new JsonArray();
            synchronized (store) {
                if (rows != null && rows.isJsonArray()) {
                    for (JsonElement e : rows.getAsJsonArray()) {
                        JsonObject r = e.getAsJsonObject().deepCopy();
                        String to = Json.str(r, "shareBePeopleMobile");
                        JsonObject who = Json.obj("name", Json.str(r, "shareBePeopleName"), "mobile", to);
                        int times = 0;
                        boolean again = false;
                        for (JsonElement s : store.list("shareRecord")) {
                            if (to.equals(Json.str(s.getAsJsonObject(), "shareBePeopleMobile"))) {
                                times++;
                                again |= Json.str(r, "sharePeopleMobile").equals(Json.str(s.getAsJsonObject(), "sharePeopleMobile"));
                            }
                        }
                        if (store.map("logins").has(to)) {
                            loggedIn.add(who);
                        } else if (times >= 20) {
                            twenty.add(who);
                        } else if (times >= 3 && store.employee(to) == null) {
                            personal.add(who);
                        } else if (again) {
                            before.add(who);
                        } else {
                            r.addProperty("shareId", store.nextId());
                            store.add("shareRecord", r);
                            success.add(who);
                        }
                    }
                }
            }
            return Json.obj("succ", true, "msg", "分享成功", "shareSuccess", success, "alreadyLogin", loggedIn,
                    "toBeShareTwenty", twenty, "personal", personal, "toBeShare", before);
        });
        sid("queryShareIsEmployee", c -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("shareRecord")) {
                    JsonObject r = e.getAsJsonObject();
                    if (c.s("shareBePeopleMobile").equals(Json.str(r, "shareBePeopleMobile"))) {
                        JsonObject copy = r.deepCopy();
                        copy.addProperty("isOrder", String.valueOf(store.employee(Json.str(r, "sharePeopleMobile")) != null));
                        out.add(copy);
                    }
                }
            }
            return Json.obj("succ", true, "list", out);
        });
        sid("updateShareSendWillDate", c -> {
            synchronized (store) {
                for (JsonElement e : store.list("shareRecord")) {
                    JsonObject r = e.getAsJsonObject();
                    if (c.s("shareBePeopleMobile").equals(Json.str(r, "shareBePeopleMobile")) && r.has("sendWillDate")) {
                        return Json.obj("succ", false, "msg", "您已经派过奖了");
                    }
                }
                JsonObject r = store.find("shareRecord", "shareId", c.s("shareId"));
                if (r == null) {
                    return Json.obj("succ", false, "msg", "分享记录不存在");
                }
                r.addProperty("sendWillDate", Store.now());
                return Json.obj("succ", true, "msg", "派奖成功，奖励将发给" + Json.str(r, "sharePeopleName"));
            }
        });
    }

    private JsonElement send(Call c, String type, String content) {
        synchronized (store) {
            if (store.find("chatSession", "sessionId", c.s("sessionId")) == null) {
                return Json.obj("succ", false, "msg", "会话不存在");
            }
            String now = Store.now();
            JsonObject m = Json.obj("messageId", String.valueOf(store.nextId()), "messageType", type, "messageContent", content,
                    "sendDate", now, "sessionId", c.s("sessionId"), "sender", c.s("sender"), "stime", now);
            store.add("chatMessage", m);
            JsonObject s = store.find("chatSession", "sessionId", c.s("sessionId"));
            s.addProperty("modTime", Json.str(m, "stime"));
            return Json.obj("succ", true, "message", m);
        }
    }

    private boolean friends(String usrId, String other) {
        for (JsonElement e : store.list("snsFriend")) {
            JsonObject f = e.getAsJsonObject();
            if (usrId.equals(Json.str(f, "usrId")) && other.equals(Json.str(f, "employeeId")) && "1".equals(Json.str(f, "employeeStatus"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject addFriend(String usrId, String friendId, String friendName, String companyId) {
        for (JsonElement e : store.list("snsFriend")) {
            JsonObject f = e.getAsJsonObject();
            if (usrId.equals(Json.str(f, "usrId")) && friendId.equals(Json.str(f, "employeeId"))) {
                f.addProperty("employeeStatus", "1");
                f.addProperty("lastUpdateTime", Store.stamp());
                return f;
            }
        }
        return store.add("snsFriend", Json.obj("sid", String.valueOf(store.nextId()), "usrId", usrId, "employeeId", friendId,
                "employeeStatus", "1", "modTime", Store.now(), "employeeName", friendName, "companyId", companyId,
                "lastUpdateTime", Store.stamp()));
    }

    private void dropFriend(String usrId, String friendId) {
        for (JsonElement e : store.list("snsFriend")) {
            JsonObject f = e.getAsJsonObject();
            if (usrId.equals(Json.str(f, "usrId")) && friendId.equals(Json.str(f, "employeeId"))) {
                f.addProperty("employeeStatus", "0");
                f.addProperty("lastUpdateTime", Store.stamp());
            }
        }
    }

    private JsonArray mine(String usrId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("snsFriend")) {
            if (usrId.equals(Json.str(e.getAsJsonObject(), "usrId"))) {
                out.add(e);
            }
        }
        return out;
    }
}
