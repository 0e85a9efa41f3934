/*
 * Answers the app's office service calls from an in-memory store. The constructor registers one
 * handler per service id or upload path, and each handler reads the call's fields or body, then
 * reads or changes named lists in the shared store. Most of that work runs inside synchronized
 * (store), and each answer is a JSON object with "succ". Incremental queries keep rows whose time
 * string compares after the time the app sends. recipients resolves an announcement's audience for
 * its list, read-trace and SMS handlers, while saveRow and saveKeyed replace a row by its id or
 * add it under a new one.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend server (stubs/server): office services. Announcements (ann.*: rights,
 * publishing to the whole company "1", departments "2" (with their sub-departments), persons "3" or groups "4", the
 * list of what an employee receives, read marks and read traces, groups and members, SMS reminders and their
 * quota), notices (anntoUploadFileServlet) and their templates (annto.*), memos (cmhb.memo.*), assigned tasks (do.*Task*, do.*Progress*),
 * work notes (do.addNoteInfoService / do.queryNoteInfoService), the working calendar (workingCalendar.*), important
 * events between two employees (importantThing.*) and exams (ann.exam.*).
 */
public class OfficeHandler extends Handler {
    static final String ANN = "ann";
    static final String READ = "annRead";
    static final String GROUPS = "annGroup";
    static final String MEMBERS = "annGroupMember";
    static final String SMS = "annSms";
    static final String THINGS = "importantThing";
    /** The publish rights of the seed's "annRight" (employeeId -> annRight; 101 may publish); none for others. */
    static final String RIGHTS = "annRight";
    /** The seed's "anntoAuth" (employeeId -> 1): who may send notices and keep their templates. */
    static final String NOTICE_AUTH = "anntoAuth";
    /** Notice templates, kept per creator. */
    static final String TEMPLATES = "anntoTemplate";
    /** SMS reminders a company may send. */
    static final int SMS_QUOTA = 1000;

    public OfficeHandler() {
        // ---- announcements
        sid("ann.right.list", c -> {
            JsonObject rights = store.map(RIGHTS);
            String right = rights.has(c.s("employeeId")) ? rights.get(c.s("employeeId")).getAsString() : "";
            JsonArray list = new JsonArray();
            // the message types that the app publishes: 11 announcements, 12 notices, 13 news
            for (String type : new String[] {"11", "12", "13"}) {
                list.add(Json.obj("annType", type, "annRight", right));
            }
            return Json.obj("succ", true, "annlist", list);
        });
        sid("ann.announce.send", c -> {
            JsonObject b = c.b();
            JsonObject ann;
            synchronized (store) {
                ann = Json.obj("annType", b.has("annType") ? Json.str(b, "annType") : "01", "msgType", Json.str(b, "msgType"),
                        "title", Json.str(b, "title"), "content", Json.str(b, "content"),
                        "crtUsersId", Json.str(b, "crtUsersid"), "crtUserName", Json.str(b, "crtUsername"),
                        "crtUDeptNo", Json.str(b, "crtUDeptNo"), "crtUPhone", Json.str(b, "crtUPhone"),
                        "receiver", Json.str(b, "receiver"), "receiverType", Json.str(b, "receiverType"),
                        "receiverName", Json.str(b, "receiverName"), "announceImg", Json.str(b, "annImgPath"),
                        "companyId", Json.str(b, "companyId"), "crtTime", Store.now(), "modTime", Store.now(),
                        "modStat", Json.str(b, "modStat"));
                ann.addProperty("sid", String.valueOf(store.nextId()));
                store.add(ANN, ann);
            }
            return Json.obj("succ", true, "ann", ann);
        });
        sid("ann.announce.list", c -> {
            String employeeId = c.s("employeeId");
            String begin = c.s("beginTime");
            JsonArray anns = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list(ANN)) {
                    JsonObject ann = e.getAsJsonObject();
                    if (!Json.str(ann, "companyId").equals(c.s("companyId")) || Json.str(ann, "modTime").compareTo(begin) <= 0
                            || !recipients(ann).contains(employeeId)) {
                        continue;
                    }
                    JsonObject row = ann.deepCopy();
                    row.addProperty("isRead", readTime(Json.str(ann, "sid"), employeeId) != null ? "1" : "0");
                    anns.add(row);
                }
            }
            return Json.obj("succ", true, "anns", anns);
        });
        sid("ann.readtrace.read", c -> {
            synchronized (store) {
                if (readTime(c.s("annSid"), c.s("employeeId")) == null) {
                    store.add(READ, Json.obj("annSid", c.s("annSid"), "employeeId", c.s("employeeId"), "readTime", Store.now()));
                }
                return Json.obj("succ", true, "readTraceList", traces(c.s("annSid"), ""));
            }
        });
        sid("ann.readtrace.list", c -> {
            synchronized (store) {
                return Json.obj("succ", true, "readTrace", traces(c.s("annSid"), c.s("lastReadTime")));
            }
        });
        sid("ann.readtrace.app", c -> {
            JsonObject ann = store.find(ANN, "sid", c.s("annSid"));
            if (ann == null) {
                return Json.obj("succ", false, "msg", "公告不存在");
            }
            int flag = c.b().has("readFlag") ? c.b().get("readFlag").getAsInt() : -1;
            int page = c.b().has("pageNo") ? Math.max(1, c.b().get("pageNo").getAsInt()) : 1;
            // pageNo 0 without pageSize (the SMS reminder screen, which has no pages): the whole list
            int size = c.b().has("pageSize") ? c.b().get("pageSize").getAsInt() : "0".equals(c.s("pageNo")) ? Integer.MAX_VALUE : 8;
            JsonArray read = new JsonArray();
            JsonArray unRead = new JsonArray();
            synchronized (store) {
                for (String id : recipients(ann)) {
                    JsonObject emp = store.employeeById(id);
                    if (emp == null) {
                        continue;
                    }
                    JsonObject dept = store.department(Json.str(emp, "deptNo"));
                    JsonObject person = Json.obj("annSid", c.s("annSid"), "employeeId", id, "employeeName", Json.str(emp, "name"),
                            "employeeMobile", Json.str(emp, "mobile"), "departmentNo", Json.str(emp, "deptNo"),
                            "departmentName", dept == null ? "" : Json.str(dept, "deptName"), "photo", Json.str(emp, "photo"));
                    (readTime(c.s("annSid"), id) != null ? read : unRead).add(person);
                }
            }
            JsonObject answer = Json.obj("succ", true, "readCount", read.size(), "unReadCount", unRead.size());
            if (flag != 0) {
                answer.add("readList", page(read, page, size));
            }
            if (flag != 1) {
                answer.add("unReadList", page(unRead, page, size));
            }
            return answer;
        });
        sid("msg.toread.app", c -> {
            // Without sendEmpId: the SMS quota of the company; with it: one SMS reminder to that unread employee;
            // sendMulti: one to each recipient of the announcement who has not read it.
            synchronized (store) {
                JsonArray sent = store.list(SMS);
                Set<String> to = new HashSet<String>();
                if ("sendMulti".equals(c.s("optCode"))) {
                    for (String id : recipients(store.find(ANN, "sid", c.s("annSid")))) {
                        if (readTime(c.s("annSid"), id) == null) {
                            to.add(id);
                        }
                    }
                } else if (c.s("sendEmpId").isEmpty()) {
                    return Json.obj("succ", true, "total", SMS_QUOTA, "used", sent.size());
                } else {
                    to.add(c.s("sendEmpId"));
                }
                if (sent.size() + to.size() > SMS_QUOTA) {
                    return Json.obj("succ", false, "msg", "短信条数已用完");
                }
                for (String id : to) {
                    store.add(SMS, Json.obj("annSid", c.s("annSid"), "employeeId", id, "sendTime", Store.now()));
                }
                return Json.obj("succ", true, "msg", "发送成功");
            }
        });
        sid("ann.smsqy.app", c -> {
            int logins = 0;
            for (JsonElement e : store.employees()) {
                if (!"0".equals(Json.str(e.getAsJsonObject(), "status"))) {
                    logins++;
                }
            }
            return Json.obj("succ", true, "list", Json.arr(Json.obj("qyLoginCount", String.valueOf(logins),
                    "qySmsCount", String.valueOf(SMS_QUOTA - store.list(SMS).size()))));
        });
        sid("ann.sms.send", c -> {
            // One SMS to each recipient of the announcement (annSendType 1) or to each who never logged in (2).
            synchronized (store) {
                for (String id : recipients(store.find(ANN, "sid", c.s("annSid")))) {
                    if ("1".equals(c.s("annSendType")) || !store.map("logins").has(Json.str(store.employeeById(id), "mobile"))) {
                        store.add(SMS, Json.obj("annSid", c.s("annSid"), "employeeId", id, "sendTime", Store.now()));
                    }
                }
            }
            return Json.obj("succ", true);
        });
        sid("ann.sms.list", c -> {
            // The SMS sent for the announcement; the stand-in's SMS don't fail.
            JsonArray sent = rows(SMS, "annSid", c.s("annSid"));
            return Json.obj("succ", true, "succCount", sent.size(), "failCount", 0, "failList", new JsonArray());
        });
        // ---- exams: one sid lists the papers (with questions, answers and this user's results) or, with
        // answerResult, keeps the answers a user submits
        sid("ann.exam.queryExamPageInfo", c -> {
            synchronized (store) {
                if (c.b().has("answerResult")) {
                    for (JsonElement e : c.b().getAsJsonArray("answerResult")) {
                        JsonObject r = e.getAsJsonObject().deepCopy();
                        store.remove("examResult", "sid", Json.str(r, "sid"));
                        r.addProperty("modTime", Store.now());
                        store.add("examResult", r);
                    }
                    return Json.obj("succ", true);
                }
                JsonArray pages = new JsonArray();
                Set<String> pageIds = new HashSet<String>();
                for (JsonElement e : store.list("examPage")) {
                    JsonObject page = e.getAsJsonObject();
                    if (Json.str(page, "companyId").equals(c.s("companyId")) && Json.str(page, "modTime").compareTo(c.s("modTime")) > 0) {
                        pages.add(page);
                        pageIds.add(Json.str(page, "sid"));
                    }
                }
                JsonArray results = new JsonArray();
                for (JsonElement e : store.list("examResult")) {
                    if (pageIds.contains(Json.str(e.getAsJsonObject(), "pageId")) && Json.str(e.getAsJsonObject(), "userId").equals(c.s("userId"))) {
                        results.add(e);
                    }
                }
                return Json.obj("succ", true, "pageList", pages, "questionList", ofPages("examQuestion", pageIds),
                        "answerList", ofPages("examAnswer", pageIds), "resultList", results);
            }
        });
        // ---- announcement groups
        sid("ann.group.new", c -> {
            JsonObject group;
            synchronized (store) {
                group = Json.obj("groupName", c.s("groupName"), "crtUserId", c.s("crtUserId"), "companyId", c.s("companyId"),
                        "status", "1", "lastUpdateTime", Store.stamp());
                group.addProperty("sid", (int) store.nextId());
                store.add(GROUPS, group);
                for (String id : c.s("employeeIds").split(",")) {
                    addMember(Json.str(group, "sid"), id.trim());
                }
            }
            return Json.obj("succ", true, "annGroup", group, "annGroupMember", members(Json.str(group, "sid")));
        });
        sid("ann.group.updategroup", c -> {
            synchronized (store) {
                JsonObject group = store.find(GROUPS, "sid", c.s("sid"));
                if (group == null) {
                    return Json.obj("succ", false, "msg", "群组不存在");
                }
                if (!c.s("groupName").isEmpty()) {
                    group.addProperty("groupName", c.s("groupName"));
                }
                if (!c.s("status").isEmpty()) {
                    group.addProperty("status", c.s("status"));
                }
                group.addProperty("lastUpdateTime", Store.stamp());
                return Json.obj("succ", true, "annGroup", group);
            }
        });
        sid("ann.group.updatemember", c -> {
            synchronized (store) {
                if ("del".equals(c.s("func"))) {
                    for (String sid : c.s("memberSids").split(",")) {
                        JsonObject m = store.find(MEMBERS, "sid", sid.trim());
                        if (m != null) {
                            m.addProperty("status", "0");
                            m.addProperty("lastUpdateTime", Store.stamp());
                        }
                    }
                } else {
                    for (String id : c.s("employeeIds").split(",")) {
                        addMember(c.s("groupSid"), id.trim());
                    }
                }
                return Json.obj("succ", true, "annGroupMember", members(c.s("groupSid")));
            }
        });
        sid("ann.group.list", c -> {
            JsonArray groups = new JsonArray();
            JsonArray members = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list(GROUPS)) {
                    JsonObject g = e.getAsJsonObject();
                    if (Json.str(g, "companyId").equals(c.s("companyId")) && Json.str(g, "lastUpdateTime").compareTo(c.s("groupBeginTime")) > 0) {
                        groups.add(g);
                    }
                }
                for (JsonElement e : store.list(MEMBERS)) {
                    if (Json.str(e.getAsJsonObject(), "lastUpdateTime").compareTo(c.s("memberBeginTime")) > 0) {
                        members.add(e);
                    }
                }
            }
            return Json.obj("succ", true, "annGroup", groups, "annGroupMember", members);
        });
        // ---- notices and their templates
        sid("annto.savetemplate.app", c -> Json.obj("succ", true, "attId", saveTemplate(c)));
        sid("annto.querytemplate.app", c -> Json.obj("succ", true, "list", templates(c.s("creator"), c.s("time"))));
        // the app drops its own copy once the server has dropped it, and never asks for deleted ones
        sid("annto.deletetemplate.app", c -> Json.obj("succ", store.remove(TEMPLATES, "attId", c.s("sid")) > 0));
        path("/cmhb/anntoUploadFileServlet", c -> {
            // A notice with its voice file (FILE0, if any); the servlet answers "succ" at the top of the answer.
            JsonObject notice = c.b().deepCopy();
            String id = String.valueOf(store.nextId());
            String voice = "";
            for (Call.Upload f : c.files) {
                voice = store.saveFile(c.s("folder") + "/" + id, f.fileName, f.bytes);
            }
            String now = Store.now();
            notice.addProperty("atId", id);
            notice.addProperty("atVoice", voice);
            notice.addProperty("atCreatetime", now);
            notice.addProperty("atLastupdatetime", now);
            notice.addProperty("lastupdatetime", now);
            notice.addProperty("atSendtime", "1".equals(c.s("atSendtime")) ? now : c.s("atSendtime"));
            notice.addProperty("atStatus", "1");
            String receivers = String.valueOf(c.s("atReciver").isEmpty() ? 0 : c.s("atReciver").split(",").length);
            notice.addProperty("atToUsernum", receivers);
            notice.addProperty("reciverNum", receivers);
            store.add("annto", notice);
            c.top("succ", true);
            return Json.obj("succ", true, "atId", id);
        });
        sid("annto.query.app", c -> "queryIsAuth".equals(c.s("optCode"))
                ? Json.obj("succ", true, "auth", store.map(NOTICE_AUTH).has(c.s("employeeId"))
                        ? store.map(NOTICE_AUTH).get(c.s("employeeId")).getAsInt() : 0)
                : Json.obj("succ", true, "list", newer("annto", "companyId", c.s("companyId"), c.s("time"))));
        sid("annto.report.app", c -> {
            // The notices the employee sent and those he receives (a sender receives his own), each counted a
            // success once it went out (atStatus 1 or 2, which the app lists among received notices).
            int[] count = new int[4];
            synchronized (store) {
                for (JsonElement e : store.list("annto")) {
                    JsonObject n = e.getAsJsonObject();
                    int succ = "1".equals(Json.str(n, "atStatus")) || "2".equals(Json.str(n, "atStatus")) ? 1 : 0;
                    if (Json.str(n, "atCreator").equals(c.s("employeeId"))) {
                        count[0]++;
                        count[1] += succ;
                    }
                    if (Arrays.asList(Json.str(n, "atReciver").split(",")).contains(c.s("employeeId"))) {
                        count[2]++;
                        count[3] += succ;
                    }
                }
            }
            return Json.obj("succ", true, "sendCount", count[0], "sendSuccCount", count[1], "getCount", count[2],
                    "getSuccCount", count[3]);
        });
        // ---- memos, tasks: rows kept as sent, answered as "data"
        // a template as its creator saved it, dated (memoDate) so the template list shows when and syncs after it
        sid("cmhb.memo.insertMemoTemp", c -> {
            JsonObject temp = saveRow(c, "memoTemp");
            temp.addProperty("memoDate", Store.now());
            temp.addProperty("memoUpdateDate", Json.str(temp, "memoDate"));
            return Json.obj("succ", true, "data", temp);
        });
        sid("cmhb.memo.insertMemoComment", c -> {
            // A reply gets its id and date; 同意 (commAgree 1) passes the memo (status 4), 不同意 (2) fails it (3);
            // the memo counts as changed, so the memo sync brings its new status and comment count.
            synchronized (store) {
                JsonObject comment = saveRow(c, "memoComment");
                comment.addProperty("id", Json.str(comment, "sid"));
                comment.addProperty("commDate", Json.str(comment, "lastupdatetime"));
                JsonObject memo = store.find("memoMemoInfo", "id", c.s("memoId"));
                if (memo != null) {
                    if ("1".equals(c.s("commAgree")) || "2".equals(c.s("commAgree"))) {
                        memo.addProperty("memoStatus", "1".equals(c.s("commAgree")) ? "4" : "3");
                    }
                    memo.addProperty("memoUpdateDate", Store.stamp());
                    trace(Json.str(memo, "id"), c.s("commCreator"), Json.str(comment, "id"),
                            "1".equals(c.s("commAgree")) ? "同意" : "2".equals(c.s("commAgree")) ? "不同意" : "评论",
                            Json.str(memo, "memoStatus"));
                }
                return Json.obj("succ", true, "data", comment);
            }
        });
        sid("cmhb.memo.insertMemoInfo", c -> {
            JsonObject memo = saveRow(c, "memoMemoInfo");
            memo.addProperty("id", Json.str(memo, "sid"));
            memo.addProperty("memoDate", Store.now());
            memo.addProperty("memoUpdateDate", Store.stamp());
            memo.addProperty("memoStatus", Json.str(memo, "memoSendDate").compareTo(Store.now()) <= 0 ? "2" : "1");
            // its trace starts with its writer; a forward (pid) also marks the memo it forwards
            trace(Json.str(memo, "id"), c.s("memoCreator"), "", "发起", Json.str(memo, "memoStatus"));
            JsonObject forwarded = store.find("memoMemoInfo", "id", c.s("pid"));
            if (forwarded != null) {
                trace(c.s("pid"), c.s("memoCreator"), "", "转发", Json.str(forwarded, "memoStatus"));
            }
            return Json.obj("succ", true, "data", memo);
        });
        sid("cmhb.memo.queryMemoInfo", c -> {
            // The memos a user wrote or receives, changed after memoUpdateDate; a memo not sent yet (status 1) is sent
            // (status 2) once its send date has come.
            JsonArray memos = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("memoMemoInfo")) {
                    JsonObject m = e.getAsJsonObject();
                    if ("1".equals(Json.str(m, "memoStatus")) && Json.str(m, "memoSendDate").compareTo(Store.now()) <= 0) {
                        m.addProperty("memoStatus", "2");
                        m.addProperty("memoUpdateDate", Store.stamp());
                    }
                    if ((Json.str(m, "memoCreator").equals(c.s("userId"))
                            || Arrays.asList(Json.str(m, "memoRecipient").split(",")).contains(c.s("userId")))
                            && Json.str(m, "memoUpdateDate").compareTo(c.s("memoUpdateDate")) > 0) {
                        JsonObject row = m.deepCopy();
                        row.addProperty("count", String.valueOf(rows("memoComment", "memoId", Json.str(m, "id")).size()));
                        memos.add(row);
                    }
                }
            }
            return Json.obj("succ", true, "data", memos);
        });
        // the replies to a memo made after commDate
        sid("cmhb.memo.queryMemoComment", c -> Json.obj("succ", true, "data",
                newer("memoComment", "memoId", c.s("memoId"), c.s("commDate"))));
        // the user's own templates dated at or after the newest the app holds (sent as memoUpdateDate)
        sid("cmhb.memo.queryMemoTemp", c -> Json.obj("succ", true, "data",
                since("memoTemp", "memoCreator", c.s("memoCreator"), "memoDate", c.s("memoUpdateDate"))));
        // the trace of one memo, its steps at or after the newest the app holds
        sid("cmhb.memo.queryMemoTrace", c -> Json.obj("succ", true, "data",
                since("memoTrace", "memoId", c.s("memoId"), "traceDate", c.s("traceDate"))));
        sid("do.saveTaskItemAndMainService", c -> {
            // a new task (status 1, open) with its items (taskItemArray), each item given to one employee
            synchronized (store) {
                JsonObject task = c.b().deepCopy();
                JsonArray items = task.has("taskItemArray") && task.get("taskItemArray").isJsonArray()
                        ? task.remove("taskItemArray").getAsJsonArray() : new JsonArray();
                String taskId = String.valueOf(store.nextId());
                task.addProperty("taskId", taskId);
                task.addProperty("taskStatus", "1");
                task.addProperty("taskTime", Store.now());
                store.add("taskMain", task);
                JsonArray saved = new JsonArray();
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("itemId", String.valueOf(store.nextId()));
                    item.addProperty("itemTaskId", taskId);
                    saved.add(store.add("taskItem", item));
                }
                return Json.obj("succ", true, "taskMainData", Json.arr(task), "taskItemData", saved);
            }
        });
        sid("do.queryTaskItemAndMainService", c -> {
            // the company's tasks changed after taskTime that the employee (taskFocus) made, watches or has an item of
            JsonArray tasks = new JsonArray();
            JsonArray items = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("taskMain")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonArray own = rows("taskItem", "itemTaskId", Json.str(t, "taskId"));
                    boolean mine = Json.str(t, "taskCreator").equals(c.s("taskFocus"))
                            || Arrays.asList(Json.str(t, "taskFocus").split(",")).contains(c.s("taskFocus"));
                    for (JsonElement i : own) {
                        mine |= Json.str(i.getAsJsonObject(), "itemUserId").equals(c.s("taskFocus"));
                    }
                    if (mine && Json.str(t, "companyId").equals(c.s("companyId")) && Json.str(t, "taskTime").compareTo(c.s("taskTime")) > 0) {
                        tasks.add(t);
                        items.addAll(own);
                    }
                }
            }
            return Json.obj("succ", true, "taskMainData", tasks, "taskItemData", items);
        });
        sid("do.saveOrUpdataItemProgressService", c -> {
            saveKeyed(c, "taskProgress", "progressId", "progressUpdateTime");
            return Json.obj("succ", true, "itemProgressData", rows("taskProgress", "progressItemId", c.s("progressItemId")));
        });
        sid("do.queryItemProgressService", c -> Json.obj("succ", true, "itemProgressData",
                rows("taskProgress", "progressItemId", c.s("progressItemId"))));
        sid("do.saveOrUpdataProgressCommonService", c -> {
            saveKeyed(c, "taskComment", "commonId", "commonUpdateTime");
            return Json.obj("succ", true, "commonProgress", rows("taskComment", "commonProgressId", c.s("commonProgressId")));
        });
        sid("do.queryProgressCommonService", c -> Json.obj("succ", true, "commonProgress",
                rows("taskComment", "commonProgressId", c.s("commonProgressId"))));
        sid("do.queryProgressCommonCountService", c -> {
            // the counts of one progress, or with an empty progress id those of each progress of the item
            JsonArray counts = new JsonArray();
            if (!c.s("commonProgressId").isEmpty()) {
                counts.add(commentCounts(c.s("commonProgressId")));
            } else {
                for (JsonElement e : rows("taskProgress", "progressItemId", c.s("progressItemId"))) {
                    counts.add(commentCounts(Json.str(e.getAsJsonObject(), "progressId")));
                }
            }
            return Json.obj("succ", true, "commonProgress", counts);
        });
        sid("do.closeTaskMainService", c -> {
            JsonObject task = store.find("taskMain", "taskId", c.s("taskId"));
            if (task != null) {
                task.addProperty("taskStatus", "2");
            }
            return Json.obj("succ", task != null, "taskMainData", task == null ? new JsonArray() : Json.arr(task));
        });
        // ---- work notes
        sid("do.addNoteInfoService", c -> {
            JsonObject note = c.b().deepCopy();
            note.addProperty("noteId", String.valueOf(store.nextId()));
            note.addProperty("noteCreateTime", Store.now());
            note.addProperty("noteStatus", "1");
            store.add("workNote", note);
            return Json.obj("succ", true, "noteId", Json.str(note, "noteId"), "noteData", Json.arr(note));
        });
        sid("do.queryNoteInfoService", c -> {
            JsonArray notes = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("workNote")) {
                    JsonObject n = e.getAsJsonObject();
                    List<String> objects = Arrays.asList(Json.str(n, "noteObjects").split(","));
                    if ((Json.str(n, "noteCreator").equals(c.s("noteObjects")) || objects.contains(c.s("noteObjects")))
                            && Json.str(n, "noteCreateTime").compareTo(c.s("noteCreateTime")) > 0) {
                        notes.add(n);
                    }
                }
            }
            return Json.obj("succ", true, "noteData", notes);
        });
        // ---- working calendar: the entries of one memo share its orderNum
        sid("workingCalendar.createMemo", c -> {
            synchronized (store) {
                addCalendar(c, (int) store.nextId());
            }
            return Json.obj("succ", true);
        });
        sid("workingCalendar.updateMemo", c -> {
            synchronized (store) {
                int orderNum = c.b().get("orderNums").getAsInt();
                store.remove("workingCalendar", "orderNum", String.valueOf(orderNum));
                addCalendar(c, orderNum);
            }
            return Json.obj("succ", true);
        });
        sid("workingCalendar.deleteMemo", c -> Json.obj("succ",
                store.remove("workingCalendar", "orderNum", c.s("orderNums")) > 0));
        sid("workingCalendar.getList", c -> {
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("workingCalendar")) {
                    JsonObject row = e.getAsJsonObject();
                    if (Json.str(row, "mobile").equals(c.s("mobile")) && Json.str(row, "startdate").substring(0, 6).compareTo(c.s("date")) <= 0) {
                        list.add(row);
                    }
                }
            }
            return Json.obj("succ", true, "list", list);
        });
        // ---- important events: sent by mobile1 (name1) to mobile2 (name2); type 1 asks for approval, 2 reminds;
        // status 1 unhandled, 2 agreed / put in the calendar, 3 disagreed / read
        sid("importantThing.sendThing", c -> {
            JsonObject b = c.b();
            JsonObject thing = Json.obj("mobile1", Json.str(b, "mobile1"), "mobile2", Json.str(b, "mobile2"),
                    "sendName", Json.str(b, "name1"), "receiveName", Json.str(b, "name2"), "title", Json.str(b, "title"),
                    "content", Json.str(b, "content"), "type", b.has("type") ? b.get("type").getAsInt() : 1, "status", 1,
                    "audit_optinion", "", "time", System.currentTimeMillis());
            thing.addProperty("important_thing_id", (int) (store.nextId() % Integer.MAX_VALUE));
            store.add(THINGS, thing);
            return Json.obj("succ", true, "important_thing_id", thing.get("important_thing_id"));
        });
        sid("importantThing.handingThing", c -> {
            synchronized (store) {
                JsonObject thing = store.find(THINGS, "important_thing_id", c.s("importantThingId"));
                if (thing == null) {
                    return Json.obj("succ", false, "msg", "事宜不存在");
                }
                thing.addProperty("status", c.b().get("status").getAsInt());
                thing.addProperty("audit_optinion", c.s("auditOpinion"));
                return Json.obj("succ", true);
            }
        });
        sid("importantThing.readThing", c -> {
            // One reminder SMS a day for an unhandled event.
            synchronized (store) {
                JsonObject thing = store.find(THINGS, "important_thing_id", c.s("id"));
                String today = Store.now().substring(0, 10);
                if (thing == null || !"1".equals(Json.str(thing, "status")) || today.equals(Json.str(thing, "remindDay"))) {
                    return Json.obj("succ", false);
                }
                thing.addProperty("remindDay", today);
                store.add(SMS, Json.obj("mobile", Json.str(thing, "mobile2"), "content", Json.str(thing, "title"), "sendTime", Store.now()));
                return Json.obj("succ", true);
            }
        });
        sid("importantThing.statistcs", c -> {
            int[] count = new int[4];
            synchronized (store) {
                for (JsonElement e : store.list(THINGS)) {
                    JsonObject t = e.getAsJsonObject();
                    boolean handled = !"1".equals(Json.str(t, "status"));
                    if (Json.str(t, "mobile1").equals(c.s("mobile"))) {
                        count[handled ? 0 : 1]++;
                    }
                    if (Json.str(t, "mobile2").equals(c.s("mobile"))) {
                        count[handled ? 2 : 3]++;
                    }
                }
            }
            return Json.obj("succ", true, "count1", count[0], "count2", count[1], "count3", count[2], "count4", count[3]);
        });
    }

    private JsonArray ofPages(String list, Set<String> pageIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(list)) {
            if (pageIds.contains(Json.str(e.getAsJsonObject(), "pageId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The employee ids of its company that an announcement goes to, by its receiverType. */
    Set<String> recipients(JsonObject ann) {
        Set<String> ids = new HashSet<String>();
        String type = Json.str(ann, "receiverType");
        Set<String> receiver = new HashSet<String>(Arrays.asList(Json.str(ann, "receiver").split(",")));
        if ("4".equals(type)) {
            Set<String> groupMembers = new HashSet<String>();
            for (JsonElement e : store.list(MEMBERS)) {
                JsonObject m = e.getAsJsonObject();
                if (receiver.contains(Json.str(m, "groupId")) && !"0".equals(Json.str(m, "status"))) {
                    groupMembers.add(Json.str(m, "employeeId"));
                }
            }
            receiver = groupMembers;
            type = "3";
        }
        for (JsonElement e : store.employees(Json.str(ann, "companyId"))) {
            JsonObject emp = e.getAsJsonObject();
            if ("0".equals(Json.str(emp, "status"))) {
                continue;
            }
            String id = Json.str(emp, "employeeId");
            if ("1".equals(type) || ("3".equals(type) && receiver.contains(id))
                    || ("2".equals(type) && inDepartments(Json.str(emp, "deptNo"), receiver))) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Whether deptNo is one of depts or under one of them. */
    private boolean inDepartments(String deptNo, Set<String> depts) {
        for (int hops = 0; deptNo != null && !deptNo.isEmpty() && !"0".equals(deptNo) && hops < 64; hops++) {
            if (depts.contains(deptNo)) {
                return true;
            }
            JsonObject dept = store.department(deptNo);
            deptNo = dept == null ? null : Json.str(dept, "parentNo");
        }
        return false;
    }

    private String readTime(String annSid, String employeeId) {
        for (JsonElement e : store.list(READ)) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "annSid").equals(annSid) && Json.str(r, "employeeId").equals(employeeId)) {
                return Json.str(r, "readTime");
            }
        }
        return null;
    }

    private JsonArray traces(String annSid, String after) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list(READ)) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "annSid").equals(annSid) && Json.str(r, "readTime").compareTo(after) > 0) {
                JsonObject row = r.deepCopy();
                JsonObject emp = store.employeeById(Json.str(r, "employeeId"));
                row.addProperty("employeeName", emp == null ? "" : Json.str(emp, "name"));
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private void addMember(String groupSid, String employeeId) {
        JsonObject emp = store.employeeById(employeeId);
        if (emp == null) {
            return;
        }
        JsonObject m = Json.obj("groupId", groupSid, "employeeId", employeeId, "employeeName", Json.str(emp, "name"),
                "employeeMobile", Json.str(emp, "mobile"), "employeeDep", Json.str(emp, "deptNo"), "status", "1",
                "lastUpdateTime", Store.stamp());
        m.addProperty("sid", (int) store.nextId());
        store.add(MEMBERS, m);
    }

    private JsonArray members(String groupSid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list(MEMBERS)) {
            if (Json.str(e.getAsJsonObject(), "groupId").equals(groupSid)) {
                rows.add(e);
            }
        }
        return rows;
    }

    /**
     * Keeps a notice template as the app reads it back (attId, attName, atTitle, atContent, attCreator, attCreatetime,
     * attLastupdatetime); a template sent with its sid (the attId) is replaced in place. Returns its attId.
     */
    private String saveTemplate(Call c) {
        synchronized (store) {
            String now = Store.now();
            JsonObject row = store.find(TEMPLATES, "attId", c.s("sid"));
            if (row == null) {
                // the app reads the id as an int (a positive one: kept on the server), so templates count up from 1
                long id = 0;
                for (JsonElement e : store.list(TEMPLATES)) {
                    id = Math.max(id, Long.parseLong(Json.str(e.getAsJsonObject(), "attId")));
                }
                row = store.add(TEMPLATES, Json.obj("attId", String.valueOf(id + 1), "attCreator", c.s("creator"),
                        "attCreatetime", now));
            }
            row.addProperty("attName", c.s("name"));
            row.addProperty("atTitle", c.s("title"));
            row.addProperty("atContent", c.s("content"));
            row.addProperty("attLastupdatetime", now);
            return Json.str(row, "attId");
        }
    }

    /** The creator's templates changed at or after the time the app gives (the newest it holds, to the second). */
    private JsonArray templates(String creator, String time) {
        JsonArray rows = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(TEMPLATES)) {
                JsonObject r = e.getAsJsonObject();
                if (Json.str(r, "attCreator").equals(creator) && Json.str(r, "attLastupdatetime").compareTo(time) >= 0) {
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    /** Adds or (by sid) replaces a row of the list, stamping its update time. */
    private JsonObject saveRow(Call c, String list) {
        synchronized (store) {
            JsonObject row = c.b().deepCopy();
            if (!c.s("sid").isEmpty()) {
                store.remove(list, "sid", c.s("sid"));
            } else {
                row.addProperty("sid", String.valueOf(store.nextId()));
            }
            row.addProperty("status", "1");
            row.addProperty("lastupdatetime", Store.now());
            return store.add(list, row);
        }
    }

    /** Adds or (by its id, idKey) replaces a row as the app sends it, giving a new one its id; stamps timeKey. */
    private void saveKeyed(Call c, String list, String idKey, String timeKey) {
        synchronized (store) {
            JsonObject row = c.b().deepCopy();
            if (!c.s(idKey).isEmpty()) {
                store.remove(list, idKey, c.s(idKey));
            } else {
                row.addProperty(idKey, String.valueOf(store.nextId()));
            }
            row.addProperty(timeKey, Store.now());
            store.add(list, row);
        }
    }

    private JsonArray rows(String list, String key, String value) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(list)) {
                if (Json.str(e.getAsJsonObject(), key).equals(value)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** The rows of the list whose key is value and whose timeKey is at or after time. */
    private JsonArray since(String list, String key, String value, String timeKey, String time) {
        JsonArray rows = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(list)) {
                JsonObject r = e.getAsJsonObject();
                if (Json.str(r, key).equals(value) && Json.str(r, timeKey).compareTo(time) >= 0) {
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    /** A step of a memo's trace (as MemoTraceActivity reads it): who (commCreator), which reply, the step, the memo's status. */
    private void trace(String memoId, String creator, String commId, String step, String status) {
        store.add("memoTrace", Json.obj("memoId", memoId, "commCreator", creator, "commId", commId, "traceStep", step,
                "traceStatus", status, "traceDate", Store.now()));
    }

    private JsonArray newer(String list, String key, String value, String time) {
        JsonArray rows = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(list)) {
                JsonObject r = e.getAsJsonObject();
                if (Json.str(r, key).equals(value) && Json.str(r, "lastupdatetime").compareTo(time) > 0) {
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    /** A progress's comments (commonType 1, as written) and likes (commonType 2, as TaskCommentListActivity sends them). */
    private JsonObject commentCounts(String progressId) {
        int comments = 0;
        int praises = 0;
        for (JsonElement e : rows("taskComment", "commonProgressId", progressId)) {
            if ("2".equals(Json.str(e.getAsJsonObject(), "commonType"))) {
                praises++;
            } else {
                comments++;
            }
        }
        return Json.obj("commonProgressId", progressId, "commCount", String.valueOf(comments), "commPraise", String.valueOf(praises));
    }

    private void addCalendar(Call c, int orderNum) {
        JsonObject company = store.company();
        for (JsonElement e : c.b().getAsJsonArray("data")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject row = Json.obj("mobile", Json.str(in, "mobile"), "title", Json.str(in, "title"),
                    "content", Json.str(in, "content"), "cycleType", in.get("cycleType"), "startdate", Json.str(in, "startDate"),
                    "companyId", Json.str(company, "companyId"), "orderNum", orderNum);
            row.addProperty("workingCalendarId", (int) store.nextId());
            store.add("workingCalendar", row);
        }
    }
}
