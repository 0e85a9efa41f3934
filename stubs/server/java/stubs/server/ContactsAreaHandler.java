package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.security.SecureRandom;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the contacts area. Contact groups and their
 * members (do.*ContactGroup* sids, kept in the store lists "contactGroup" and "contactGroupMember" and handed out by
 * lastUpdateTime), the gesture password (do.updateEmpSafe, the forget-gesture dynamic codes, which are "sent" by
 * adding them to the store's "sms"/"mail" lists, and do.resetGesture), backup and restore of the phone's data
 * (backup.*: the uploaded backup files are kept per mobile and handed back as their text), the yellow pages
 * (base.cominfo.*, from the seed list "cominfo" of companies with province, city, county, industry...), customer
 * managers (base.customerManager.queryManagerList, queryManagerDepartment (the departments a manager serves) and the
 * activity sids: the seed list "customerManager" of {id, name, mobile, companyId, companyName, moodPhrase, photo,
 * deptNos}, their visibility rows "cmVisible" and their marketing activities "saleActivity";
 * contacts.queryIsCmByMobile asks whether a mobile is one of them), the
 * key contacts of the login's companies (contacts.queryKeyContactsByCid, seed list "keyContact" of
 * {companyId, name, mobile, position}) and correction reports (base.correct.app, kept in "correction").
 */
public class ContactsAreaHandler extends Handler {
    static final String GROUPS = "contactGroup";
    static final String MEMBERS = "contactGroupMember";
    static final String BACKUPS = "backup";
    static final String COMINFO = "cominfo";

    private final SecureRandom random = new SecureRandom();

    public ContactsAreaHandler() {
        // ---- contact groups
        sid("do.queryContactGroupInfoService", c -> Json.obj("succ", true, "msg", "",
                "groupData", newer(GROUPS, "groupCreator", c.s("groupCreator"), c.s("lastUpdateTime"))));
        sid("do.addorUpdateContactGroupInfoService", c -> {
            JsonObject group;
            synchronized (store) {
                if (c.s("groupName").trim().isEmpty()) {
                    return Json.obj("succ", false, "msg", "群组名称不能为空");
                }
                group = c.s("groupId").isEmpty() ? null : store.find(GROUPS, "groupId", c.s("groupId"));
                if (group == null) {
                    group = Json.obj("groupId", String.valueOf(store.nextId()), "groupCreator", c.s("groupCreator"),
                            "groupStatus", "1");
                    store.add(GROUPS, group);
                }
                group.addProperty("groupName", c.s("groupName").trim());
                group.addProperty("lastUpdateTime", Store.now());
            }
            return Json.obj("succ", true, "msg", c.s("groupId").isEmpty() ? "群组创建成功" : "群组修改成功",
                    "groupData", Json.arr(group.deepCopy()));
        });
        sid("do.deleteContactGroupInfoService", c -> {
            JsonObject group;
            synchronized (store) {
                group = store.find(GROUPS, "groupId", c.s("groupId"));
                if (group == null) {
                    return Json.obj("succ", false, "msg", "群组不存在");
                }
                group.addProperty("groupStatus", "0");
                group.addProperty("lastUpdateTime", Store.now());
            }
            return Json.obj("succ", true, "msg", "群组删除成功", "groupData", Json.arr(group.deepCopy()));
        });

        // ---- group members
        sid("do.queryContactGroupMemberService", c -> Json.obj("succ", true, "msg", "",
                "groupData", newer(MEMBERS, "groupId", c.s("groupId"), c.s("lastUpdateTime"))));
        sid("do.deleteContactGroupMemberService", c -> {
            JsonArray changed = new JsonArray();
            JsonElement array = c.b().get("memberArray");
            synchronized (store) {
                if (array != null && array.isJsonArray()) {
                    // adds each employee not yet an active member of the group; an earlier removed row comes back
                    for (JsonElement e : array.getAsJsonArray()) {
                        JsonObject m = e.getAsJsonObject();
                        JsonObject row = member(Json.str(m, "groupId"), Json.str(m, "userId"));
                        if (row == null) {
                            row = Json.obj("mid", String.valueOf(store.nextId()), "groupId", Json.str(m, "groupId"),
                                    "userId", Json.str(m, "userId"));
                            store.add(MEMBERS, row);
                        } else if ("1".equals(Json.str(row, "memberStatus"))) {
                            continue;
                        }
                        row.addProperty("userName", Json.str(m, "userName"));
                        row.addProperty("userMobile", Json.str(m, "userMobile"));
                        row.addProperty("contactType", Json.str(m, "contactType"));
                        row.addProperty("memberStatus", "1");
                        row.addProperty("lastUpdateTime", Store.now());
                        changed.add(row.deepCopy());
                    }
                    return Json.obj("succ", true, "msg", "成员添加成功", "groupData", changed);
                }
                JsonObject row = store.find(MEMBERS, "mid", c.s("mId"));
                if (row == null) {
                    return Json.obj("succ", false, "msg", "成员不存在");
                }
                row.addProperty("memberStatus", "0");
                row.addProperty("lastUpdateTime", Store.now());
                changed.add(row.deepCopy());
            }
            return Json.obj("succ", true, "msg", "成员删除成功", "groupData", changed);
        });

        // ---- gesture password
        sid("do.updateEmpSafe", c -> {
            JsonObject emp = store.employee(c.s("mobile"));
            if (emp == null) {
                return Json.obj("succ", false, "msg", "手机号码不存在");
            }
            synchronized (store) {
                if ("handPWD".equals(c.s("updateType"))) {
                    emp.addProperty("gesturePWD", c.s("value"));
                } else {
                    emp.addProperty(c.s("updateType"), c.s("value"));
                }
            }
            return Json.obj("succ", true, "status", "success", "msg", "设置成功");
        });
        sid("do.getForgetGestureSmsDynamicCode", c -> giveCode(c, "sms"));
        sid("do.getForgetGestureEmailDynamicCode", c -> giveCode(c, "mail"));
        sid("do.resetGesture", c -> {
            JsonObject emp = store.employee(c.s("mobile"));
            synchronized (store) {
                JsonObject codes = store.map("gestureCode");
                String code = Json.str(codes, c.s("mobile"));
                if (emp == null || code.isEmpty() || !code.equals(c.s("verificationCode"))) {
                    return Json.obj("succ", false, "msg", "动态码错误");
                }
                codes.remove(c.s("mobile"));
                emp.addProperty("gesturePWD", "");
            }
            return Json.obj("succ", true, "msg", "手势密码已重置");
        });

        // ---- backup and restore
        sid("backup.data.validate", c -> {
            JsonObject emp = store.employee(c.s("mobile"));
            if (emp == null || !c.s("password").equalsIgnoreCase(Store.md5(pwdMd5(emp)))) {
                return Json.obj("succ", false, "msg", "验证不通过");
            }
            return Json.obj("succ", true, "msg", "", "backUpDate", Store.now().replaceAll("[^0-9]", ""));
        });
        sid("backup.data.save", c -> {
            String[] paths = c.s("filePath").split(",");
            String[] types = c.s("backUpType").split(",");
            String[] counts = c.s("backUpCount").split(",");
            if (c.s("filePath").isEmpty() || paths.length != types.length) {
                return Json.obj("succ", false, "msg", "备份失败");
            }
            synchronized (store) {
                for (int i = 0; i < types.length; i++) {
                    store.remove(BACKUPS, "key", c.s("mobile") + "/" + types[i]);
                    store.add(BACKUPS, Json.obj("key", c.s("mobile") + "/" + types[i], "mobile", c.s("mobile"),
                            "backUpType", types[i], "backUpCount", i < counts.length ? counts[i] : "0",
                            "filePath", paths[i], "upTime", Store.now()));
                }
            }
            return Json.obj("succ", true, "msg", "备份成功");
        });
        sid("backup.lastdata.query", c -> {
            JsonObject answer = Json.obj("succ", true, "msg", "");
            String[] names = { "phoneBackUpData", "contactsBackUpData", "messageBackUpData" };
            for (int type = 0; type < 3; type++) {
                JsonObject row = store.find(BACKUPS, "key", c.s("mobile") + "/" + type);
                if (row != null) {
                    answer.add(names[type], row.deepCopy());
                }
            }
            return answer;
        });
        sid("backup.data.load", c -> {
            // answered as the plain text of the kept backup files (the app reads it unparsed, line by line)
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (String type : c.s("backUpType").split(",")) {
                JsonObject row = store.find(BACKUPS, "key", c.s("mobile") + "/" + type);
                if (row != null) {
                    byte[] bytes = Files.readAllBytes(store.file(Json.str(row, "filePath")).toPath());
                    text.write(bytes);
                    if (bytes.length > 0 && bytes[bytes.length - 1] != '\n') {
                        text.write('\n');
                    }
                }
            }
            c.file(text.toByteArray(), "text/plain; charset=utf-8");
            return null;
        });

        // ---- yellow pages
        sid("base.cominfo.queryCityList", c -> Json.obj("succ", true, "city",
                distinct("city", "province", c.s("province"), null, null)));
        sid("base.cominfo.queryCountyList", c -> Json.obj("succ", true, "county",
                distinct("county", "province", c.s("province"), "city", c.s("city"))));
        sid("base.cominfo.queryCompanyList", c -> Json.obj("succ", true, "company", page(c, row ->
                Json.str(row, "province").equals(c.s("province")) && Json.str(row, "city").equals(c.s("city"))
                        && (c.s("industry").isEmpty() || Json.str(row, "industry").equals(c.s("industry")))
                        && (c.s("county").isEmpty() || Json.str(row, "county").equals(c.s("county"))))));
        sid("base.cominfo.searchCompanyList", c -> Json.obj("succ", true, "company", page(c, row ->
                Json.str(row, "province").equals(c.s("province")) && Json.str(row, "city").equals(c.s("city"))
                        && Json.str(row, "name").contains(c.s("name")))));
        sid("base.cominfo.queryDetailCompany", c -> {
            for (JsonElement e : store.list(COMINFO)) {
                if (Json.str(e.getAsJsonObject(), "id").equals(c.s("id"))) {
                    return Json.obj("succ", true, "company", e.deepCopy());
                }
            }
            return Json.obj("succ", false, "msg", "企业不存在");
        });


        // ---- customer managers and their marketing activities
        sid("base.customerManager.queryManagerList", c -> {
            JsonArray managers = new JsonArray();
            for (JsonElement e : store.list("customerManager")) {
                JsonObject m = e.getAsJsonObject();
                if (("," + Json.str(m, "deptNos") + ",").contains("," + c.s("departmentNo") + ",")) {
                    JsonObject row = m.deepCopy();
                    row.addProperty("myself", Json.str(m, "mobile").equals(c.uid()) ? "yes" : "no");
                    managers.add(row);
                }
            }
            return Json.obj("succ", true, "msg", "", "departmentNo", c.s("departmentNo"), "customerManagerList", managers);
        });
        sid("contacts.queryIsCmByMobile", c -> store.find("customerManager", "mobile", c.s("mobile")) != null
                ? Json.obj("succ", true, "msg", "") : Json.obj("succ", false, "msg", "非客户经理"));
        sid("contacts.queryKeyContactsByCid", c -> {
            // companyId: "id_name" of each of the login's companies, ","-joined; each answered as [id, name, [contacts]]
            JsonArray list = new JsonArray();
            for (String company : c.s("companyId").split(",")) {
                if (company.isEmpty()) {
                    continue;
                }
                String[] idName = company.split("_", 2);
                list.add(Json.arr(idName[0], idName.length > 1 ? idName[1] : "",
                        newer("keyContact", "companyId", idName[0], null)));
            }
            return Json.obj("succ", true, "msg", "", "list", list);
        });
        sid("do.queryContactCustomerMobileVisableService", c -> {
            // custmerMobile: the managers' mobiles, ","-joined
            JsonArray rows = new JsonArray();
            for (String mobile : c.s("custmerMobile").split(",")) {
                rows.addAll(newer("cmVisible", "customerMobile", mobile, null));
            }
            return Json.obj("succ", true, "custmerVisData", rows);
        });
        sid("base.customerManager.queryActivityList", c -> {
            int current = Math.max(parse(c.s("currentPage"), 1), 1);
            int size = parse(c.s("pageSize"), 10);
            JsonArray mine = newer("saleActivity", "createrMobile", c.s("createrMobile"), null);
            JsonArray out = new JsonArray();
            // newest first
            for (int i = mine.size() - 1 - (current - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                out.add(mine.get(i));
            }
            return Json.obj("succ", true, "msg", "", "activityList", out);
        });
        sid("base.customerManager.addActivity", c -> {
            JsonObject row = c.b().deepCopy();
            String id = String.valueOf(store.nextId());
            row.addProperty("id", id);
            row.addProperty("image", images(id, c.s("createrId"), parse(c.s("picNum"), 0)));
            store.add("saleActivity", row);
            return Json.obj("succ", true, "msg", "发布成功", "id", id, "image", Json.str(row, "image"));
        });
        sid("base.customerManager.editActivity", c -> {
            JsonObject row;
            synchronized (store) {
                row = store.find("saleActivity", "id", c.s("id"));
                if (row == null) {
                    return Json.obj("succ", false, "msg", "活动不存在");
                }
                for (java.util.Map.Entry<String, JsonElement> e : c.b().entrySet()) {
                    row.add(e.getKey(), e.getValue().deepCopy());
                }
                row.addProperty("image", images(c.s("id"), c.s("createrId"), parse(c.s("picNum"), 0)));
            }
            return Json.obj("succ", true, "msg", "修改成功", "id", c.s("id"), "image", Json.str(row, "image"));
        });
        sid("base.customerManager.queryManagerDepartment", c -> {
            // the departments that the manager with this mobile serves, which his activities can be sent to
            JsonObject manager = store.find("customerManager", "mobile", c.s("mobile"));
            if (manager == null) {
                return Json.obj("succ", false, "msg", "非客户经理");
            }
            JsonArray units = new JsonArray();
            for (String deptNo : Json.str(manager, "deptNos").split(",")) {
                for (JsonElement e : store.departments()) {
                    if (Json.str(e.getAsJsonObject(), "deptNo").equals(deptNo)) {
                        units.add(Json.obj("departmentNo", deptNo, "companyName", Json.str(e.getAsJsonObject(), "deptName")));
                    }
                }
            }
            return Json.obj("succ", true, "msg", "", "managerDepartment", units);
        });
        sid("base.customerManager.deleteActivity", c -> store.remove("saleActivity", "id", c.s("activityId")) > 0
                ? Json.obj("succ", true, "msg", "删除成功") : Json.obj("succ", false, "msg", "活动不存在"));

        // ---- correction reports
        sid("base.correct.app", c -> {
            JsonObject row = c.b().deepCopy();
            row.addProperty("mobile", c.uid());
            row.addProperty("createTime", Store.now());
            store.add("correction", row);
            return Json.obj("succ", true, "msg", "提交成功");
        });

        // ---- V网: each mobile asked, in order: open with its company's V网 (seed map "vnet": companyId -> V网
        // number) and its short number when it is an employee with one, and whether it has logged in to the app
        sid("base.customerManager.queryVnetService", c -> {
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : c.b().getAsJsonArray("mobileList")) {
                    String mobile = Json.str(e.getAsJsonObject(), "mobile");
                    JsonObject emp = store.employee(mobile);
                    String vnet = emp == null || Json.str(emp, "shortMobile").isEmpty() ? ""
                            : Json.str(store.map("vnet"), Json.str(emp, "companyId"));
                    list.add(Json.obj("mobile", mobile, "status", vnet.isEmpty() ? "close" : "open", "vnetState", vnet,
                            "shortMobile", vnet.isEmpty() ? "" : Json.str(emp, "shortMobile"),
                            "hasUsed", store.map("logins").has(mobile) ? "yes" : "no"));
                }
            }
            return Json.obj("succ", true, "msg", "", "vnetList", list);
        });
        // what a colleague's details hide: the seed list "hideInfo" of {companyId, deptNo, employeeId} with "1" for
        // each item hidden (mobile, shortMobile, departmentName, positionName, mail, address); the rest "0"
        sid("base.customerManager.queryHideInfoService", c -> {
            JsonObject needHide = new JsonObject();
            synchronized (store) {
                JsonObject row = null;
                for (JsonElement e : store.list("hideInfo")) {
                    JsonObject r = e.getAsJsonObject();
                    if (Json.str(r, "companyId").equals(c.s("companyId"))
                            && Json.str(r, "deptNo").equals(c.s("departmentNo"))
                            && Json.str(r, "employeeId").equals(c.s("employeeId"))) {
                        row = r;
                    }
                }
                for (String item : new String[] {"mobile", "shortMobile", "departmentName", "positionName", "mail",
                        "address"}) {
                    needHide.addProperty(item, row != null && "1".equals(Json.str(row, item)) ? "1" : "0");
                }
            }
            return Json.obj("succ", true, "msg", "", "needHide", needHide);
        });
    }

    interface RowTest {
        boolean test(JsonObject row);
    }

    /** The rows of a list whose key matches and whose lastUpdateTime is after the given one (all when empty). */
    private JsonArray newer(String list, String key, String value, String after) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(list)) {
                JsonObject row = e.getAsJsonObject();
                if (Json.str(row, key).equals(value)
                        && (after == null || after.isEmpty() || Json.str(row, "lastUpdateTime").compareTo(after) > 0)) {
                    out.add(row.deepCopy());
                }
            }
        }
        return out;
    }

    private JsonObject member(String groupId, String userId) {
        for (JsonElement e : store.list(MEMBERS)) {
            JsonObject row = e.getAsJsonObject();
            if (Json.str(row, "groupId").equals(groupId) && Json.str(row, "userId").equals(userId)) {
                return row;
            }
        }
        return null;
    }

    private JsonElement giveCode(Call c, String channel) {
        JsonObject emp = store.employee(c.s("mobile"));
        if (emp == null) {
            return Json.obj("succ", false, "msg", "手机号码不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (store) {
            store.map("gestureCode").addProperty(c.s("mobile"), code);
            store.add(channel, Json.obj("to", "sms".equals(channel) ? c.s("mobile") : Json.str(emp, "email"),
                    "text", "您的手势密码重置动态码为：" + code));
        }
        System.out.println("[backend] gesture reset code for " + c.s("mobile") + ": " + code);
        return Json.obj("succ", true, "msg", "动态码已发送");
    }

    /** md5 of the employee's password as the store keeps it (pwdMd5, or the seed's plain password). */
    private static String pwdMd5(JsonObject emp) {
        String md5 = Json.str(emp, "pwdMd5");
        return md5.isEmpty() ? Store.md5(Json.str(emp, "password")) : md5.toLowerCase();
    }

    private JsonArray distinct(String field, String k1, String v1, String k2, String v2) {
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<String>();
        for (JsonElement e : store.list(COMINFO)) {
            JsonObject row = e.getAsJsonObject();
            if (Json.str(row, k1).equals(v1) && (k2 == null || Json.str(row, k2).equals(v2))
                    && seen.add(Json.str(row, field))) {
                out.add(Json.str(row, field));
            }
        }
        return out;
    }

    private JsonArray page(Call c, RowTest test) {
        int current = parse(c.s("currentPage"), 1);
        int size = parse(c.s("pageSize"), 10);
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonElement e : store.list(COMINFO)) {
            if (test.test(e.getAsJsonObject())) {
                if (index >= (current - 1) * size && index < current * size) {
                    out.add(e.deepCopy());
                }
                index++;
            }
        }
        return out;
    }

    /** The picture paths an activity's pictures are uploaded to, ";"-joined ("" for none). */
    private static String images(String id, String createrId, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ";").append("customer/").append(createrId).append('/').append(id).append('_').append(i);
        }
        return sb.toString();
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
