package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the customer-work services (work orders,
 * marketing activities, micro-shop link, MAS platform, notice permissions) and the teleconference records.
 */
public class CmHandler extends Handler {

    public CmHandler() {
        // Work orders: one sid, the operation in optCode. The app reads biz.status (1 = done) and biz.data.
        sid("customer.order.app", c -> {
            String op = c.s("optCode");
            synchronized (store) {
                if ("createOrder".equals(op)) {
                    JsonObject row = c.b().deepCopy();
                    row.remove("optCode");
                    row.addProperty("serialNo", String.valueOf(store.nextId()));
                    row.addProperty("submitTime", Store.now());
                    row.addProperty("lastUpdateTime", Store.now());
                    row.addProperty("handleSuggest", "");
                    row.addProperty("checkInFlag", "");
                    row.addProperty("handleComment", "");
                    store.add("customerOrder", row);
                    return Json.obj("status", 1, "data", row);
                }
                if ("getOrder".equals(op)) {
                    String since = c.s("lastUpdateTime");
                    JsonArray data = new JsonArray();
                    for (JsonElement e : store.list("customerOrder")) {
                        JsonObject row = e.getAsJsonObject();
                        if (c.s("userId").equals(Json.str(row, "userId"))
                                && Json.str(row, "lastUpdateTime").compareTo(since) > 0) {
                            data.add(row);
                        }
                    }
                    return Json.obj("status", 1, "data", data);
                }
                if ("confirmOrder".equals(op)) {
                    JsonObject row = store.find("customerOrder", "serialNo", c.s("serialNo"));
                    if (row == null) {
                        return Json.obj("status", 0, "msg", "工单不存在");
                    }
                    row.addProperty("checkInFlag", c.s("checkInFlag"));
                    row.addProperty("handleComment", c.s("handleComment"));
                    row.addProperty("lastUpdateTime", Store.now());
                    return Json.obj("status", 1, "data", row);
                }
            }
            return Json.obj("status", 0, "msg", "unknown optCode " + op);
        });

        // Marketing activities: created by upload (biz + pictures), listed 10 at a time below startId.
        path("/cmhb/addMarketingActivityServlet", c -> {
            JsonObject b = c.b();
            synchronized (store) {
                long id = store.nextId();
                JsonObject row = Json.obj("id", String.valueOf(id), "title", Json.str(b, "title"),
                        "content", Json.str(b, "content"), "mobile", Json.str(b, "mobile"),
                        "createTime", Store.now(), "showTime", Store.now(), "contentType", 1, "readTime", 0);
                JsonArray companies = new JsonArray();
                for (String companyId : Json.str(b, "companyId").split(",")) {
                    if (!companyId.trim().isEmpty()) {
                        companies.add(Json.obj("companyId", companyId.trim(), "id", store.nextId(),
                                "marketingActivityId", id));
                    }
                }
                row.add("companyList", companies);
                JsonArray images = new JsonArray();
                for (Call.Upload f : c.files) {
                    images.add(Json.obj("path", store.saveFile("market/" + id, f.fileName, f.bytes)));
                }
                row.add("imgList", images);
                store.add("marketingActivity", row);
                return Json.obj("succ", true, "id", String.valueOf(id));
            }
        });
        sid("contacts.queryMarketingActivity", c -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            synchronized (store) {
                for (JsonElement e : store.list("marketingActivity")) {
                    JsonObject row = e.getAsJsonObject();
                    // The manager's own list names the mobile; a company's customers ask with the companyId.
                    boolean mine = !c.s("mobile").isEmpty() ? c.s("mobile").equals(Json.str(row, "mobile"))
                            : forCompany(row, c.s("companyId"));
                    if (mine && (c.s("startId").isEmpty()
                            || row.get("id").getAsLong() < Long.parseLong(c.s("startId")))) {
                        rows.add(row);
                    }
                }
            }
            Collections.sort(rows, (x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject row : rows.subList(0, Math.min(10, rows.size()))) {
                list.add(row);
            }
            return Json.obj("succ", true, "list", list);
        });
        sid("contacts.deleteMarketingActivity", c ->
                Json.obj("succ", store.remove("marketingActivity", "id", c.s("id")) > 0));
        sid("contacts.flushActivity", c -> touchActivity(c.s("id"), "showTime"));
        sid("contacts.readActivity", c -> {
            // readTime counts the reads ("阅读N人次")
            synchronized (store) {
                JsonObject row = store.find("marketingActivity", "id", c.s("id"));
                if (row == null) {
                    return Json.obj("succ", false, "msg", "营销活动不存在");
                }
                row.addProperty("readTime", row.has("readTime") ? row.get("readTime").getAsInt() + 1 : 1);
            }
            return Json.obj("succ", true);
        });

        // Micro shop: the link each customer manager keeps, and the count of visits to the business hall.
        // The app asks with the managers' mobiles as it keeps them (comma-joined): the first one with a link answers.
        sid("contacts.queryWebShop", c -> {
            JsonObject urls = store.map("webShopUrl");
            for (String mobile : c.s("mobile").split(",")) {
                if (urls.has(mobile.trim())) {
                    return Json.obj("succ", true, "url", urls.get(mobile.trim()).getAsString());
                }
            }
            return Json.obj("succ", true, "url", "");
        });
        // The personal page (个人主页) of a mobile, as the seed map "personalPage" gives it.
        sid("contacts.queryPhoneBill", c -> {
            JsonObject pages = store.map("personalPage");
            return Json.obj("succ", pages.has(c.s("mobile")),
                    "url", pages.has(c.s("mobile")) ? pages.get(c.s("mobile")).getAsString() : "");
        });
        sid("contacts.updateWebShopUrl", c -> {
            store.map("webShopUrl").addProperty(c.s("mobile"), c.s("url"));
            return Json.obj("succ", true);
        });
        sid("contacts.loginWebShop", c -> {
            synchronized (store) {
                String mobile = c.s("mobile").isEmpty() ? c.s("mobile2") : c.s("mobile");
                JsonObject counts = store.map("webShopLogins");
                counts.addProperty(mobile, counts.has(mobile) ? counts.get(mobile).getAsInt() + 1 : 1);
            }
            return Json.obj("succ", "true");
        });

        // MAS platform account of a company.
        sid("annto.querymas.app", c -> {
            JsonObject mas = store.find("annToMas", "companyId", c.s("companyId"));
            return mas == null ? Json.obj("succ", true) : Json.obj("succ", true, "annToMas", mas);
        });
        sid("annto.savemas.app", c -> {
            synchronized (store) {
                JsonObject mas = store.find("annToMas", "companyId", c.s("companyId"));
                if (mas == null) {
                    mas = store.add("annToMas", Json.obj("atmId", String.valueOf(store.nextId()),
                            "companyId", c.s("companyId")));
                }
                for (String key : new String[] {"userId", "smsPlat", "account", "password"}) {
                    mas.addProperty(key, c.s(key));
                }
            }
            return Json.obj("succ", true);
        });

        // Who may publish a kind of notice (annType) in a company: one record, its entries joined by "|" as the app
        // sends them; listed one row per entry (an employee "e<id>"), each with the record's sid.
        sid("ann.public.right", c -> {
            synchronized (store) {
                JsonObject right = annRight(c.s("annType"), c.s("companyId"));
                if (right == null) {
                    right = store.add("annPublicRight", Json.obj("sid", String.valueOf(store.nextId())));
                }
                for (String key : new String[] {"annType", "companyId", "depNo", "depType", "depDesc", "depPath"}) {
                    right.addProperty(key, c.s(key));
                }
            }
            return Json.obj("succ", true);
        });
        sid("ann.query.right", c -> {
            // the record's entries; with an employeeId, also whether that employee is one of them (auth 1)
            JsonArray list = new JsonArray();
            int auth = 0;
            synchronized (store) {
                JsonObject r = annRight(c.s("annType"), c.s("companyId"));
                String[] nos = r == null || Json.str(r, "depNo").isEmpty() ? new String[0] : Json.str(r, "depNo").split("\\|");
                for (int i = 0; i < nos.length; i++) {
                    JsonObject emp = nos[i].startsWith("e") ? store.employeeById(nos[i].substring(1)) : null;
                    list.add(Json.obj("sid", Json.str(r, "sid"), "annType", Json.str(r, "annType"),
                            "companyId", Json.str(r, "companyId"), "depNo", nos[i],
                            "depType", part(Json.str(r, "depType"), i), "depDesc", part(Json.str(r, "depDesc"), i),
                            "depPath", part(Json.str(r, "depPath"), i), "photo", emp == null ? "" : Json.str(emp, "photo")));
                    auth = nos[i].equals("e" + c.s("employeeId")) ? 1 : auth;
                }
            }
            return Json.obj("succ", true, "list", list, "auth", auth);
        });

        // Teleconferences: the SDK password of a mobile, and the meetings the app records after the SDK made them.
        sid("teleconference.getTelSdkPassword", c -> {
            JsonObject pwd = store.map("telSdkPassword");
            return Json.obj("succ", true, "password", pwd.has(c.s("mobile")) ? pwd.get(c.s("mobile")).getAsString() : "");
        });
        sid("teleconference.updateTelSdkPassword", c -> {
            store.map("telSdkPassword").addProperty(c.s("mobile"), c.s("password"));
            return Json.obj("succ", true);
        });
        sid("teleconference.createTel", c -> {
            JsonObject b = c.b();
            JsonObject employee = store.employee(c.s("mobile"));
            long start = new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(c.s("startTime")).getTime();
            JsonObject row = Json.obj("mobile", c.s("mobile"), "createrName", c.s("name"), "title", c.s("title"),
                    "startTime", date(start), "status", 0,
                    "companyId", employee == null ? c.cid() : Json.str(employee, "companyId"),
                    "employeeNames", Json.str(b, "employeeNames"), "employeeMobiles", Json.str(b, "employeeMobiles"),
                    "soundPath", "", "meetingId", Json.str(b, "meetingId"),
                    "meetingPassword", Json.str(b, "meetingPassword"), "meetingPassword2", Json.str(b, "meetingPassword2"));
            row.addProperty("id", store.nextId());
            store.add("teleconference", row);
            return Json.obj("succ", true);
        });
        sid("teleconference.queryTelList", c -> {
            String mobile = c.s("mobile");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            synchronized (store) {
                for (JsonElement e : store.list("teleconference")) {
                    JsonObject row = e.getAsJsonObject();
                    boolean joined = mobile.equals(Json.str(row, "mobile"))
                            || ("," + Json.str(row, "employeeMobiles") + ",").contains("," + mobile + ",");
                    if (joined && (c.s("startId").isEmpty()
                            || row.get("id").getAsLong() < Long.parseLong(c.s("startId")))) {
                        rows.add(row);
                    }
                }
            }
            Collections.sort(rows, (x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject row : rows.subList(0, Math.min(10, rows.size()))) {
                list.add(row);
            }
            return Json.obj("succ", true, "list", list);
        });
        sid("teleconference.changeTelStatus", c -> {
            synchronized (store) {
                JsonObject row = store.find("teleconference", "id", c.s("id"));
                if (row == null) {
                    return Json.obj("succ", false, "msg", "会议不存在");
                }
                row.addProperty("status", c.b().get("status").getAsInt());
            }
            return Json.obj("succ", true);
        });
    }

    /** A time as the backend's JSON gives a java.util.Date: epoch milliseconds plus its hour and minute. */
    static JsonObject date(long millis) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return Json.obj("time", millis, "hours", cal.get(java.util.Calendar.HOUR_OF_DAY),
                "minutes", cal.get(java.util.Calendar.MINUTE));
    }

    private JsonObject annRight(String annType, String companyId) {
        for (JsonElement e : store.list("annPublicRight")) {
            JsonObject r = e.getAsJsonObject();
            if (annType.equals(Json.str(r, "annType")) && companyId.equals(Json.str(r, "companyId"))) {
                return r;
            }
        }
        return null;
    }

    /** The i-th of the "|"-joined entries. */
    private static String part(String joined, int i) {
        String[] parts = joined.split("\\|", -1);
        return i < parts.length ? parts[i] : "";
    }

    private static boolean forCompany(JsonObject row, String companyId) {
        for (JsonElement e : row.getAsJsonArray("companyList")) {
            if (companyId.equals(Json.str(e.getAsJsonObject(), "companyId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject touchActivity(String id, String field) {
        synchronized (store) {
            JsonObject row = store.find("marketingActivity", "id", id);
            if (row == null) {
                return Json.obj("succ", false, "msg", "营销活动不存在");
            }
            row.addProperty(field, Store.now());
        }
        return Json.obj("succ", true);
    }
}
