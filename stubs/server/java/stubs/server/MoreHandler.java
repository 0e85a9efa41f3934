/*
 * All endpoints are registered in the constructor through sid, each as a lambda over the request
 * c, and they share one in-memory store. The handlers that change it lock on it, so each check
 * happens together with the write it guards. Daily limits are kept as yyyy-MM-dd dates: the
 * turntable map holds the day of each mobile's last draw, while grab chances and daily task marks
 * use keys that end in today's date. These limits therefore reset when the date changes, with no
 * cleanup. Score totals are never stored; they are summed from the detail rows on every request.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Part of the stand-in for the app's backend server (stubs/server): flow red envelopes (flowRedBag.*). A first red
 * bag of 100M at the first login, one draw a day on the turntable (flowRedBag.checkRedBag / signRedBag), the red bags
 * a mobile owns by status (1 unused), giving unused bags to colleagues, and invitations: who invited a new user
 * (invateLanding), the invitations a user may choose from (getStatus / queryInvateMobile) and the choice
 * (chooseInvater, which gives the chosen inviter a bag); a bag's type is how it was got, as the app labels it (1 first
 * login, 2 invitation, 3 given by a colleague, 4 turntable); whether the red bag activity runs (getStatus: 1 open,
 * from the seed's "flowRedBagActivity"). Red package activities of a company ("redpackage" rows:
 * redpackageId, companyId, redpackageNumber, redpackageTheme, redpackageOvertime (yyyy-MM-dd HH:mm:ss), and
 * "rewards": [{redpackageRewardUnitmoney, registrationGiftUnit, registrationGiftName, count}]): the list by pages
 * after a cursor id with each user's chances left today, grabbing (do.getAward: one chance each, a prize while any
 * is left), the prizes won (do.queryRedpackageRewardList) and whether an open activity exists (do.getNew).
 * Score (base.integral.task by optCode): the seed's "integralTask" {taskId, taskName, taskReward, taskType (2 daily),
 * taskCode} and "integralGoods" {goodsId, goodsName, goodsDes, goodsLogo, goodsIntegral, goodsStatus}; points are the
 * sum of a user's "integralDetail" rows (integralType 1 earned, 2 spent); a task is done once (daily: once a day), its
 * reward then taken (getAward); signing in (taskCode "qiandao") and a head picture ("touxiang") are the tasks done here.
 * Personal data (do.updateEmpInfo, do.uploadEmpPhoto) goes onto the employee row, so the contact sync hands it on.
 * Security question: checking it (do.valiSafeInfo, against what do.updateEmpSafe kept as "question&answer"), asking
 * for help when it is forgotten (do.saveProtectSecurity names two colleagues; a code is "sent" to the employee by
 * adding it to the store's "sms" list) and the customer manager clearing it (do.dealWithProtectSecurity: operateType
 * 1 with that code, 2 directly).
 */
public class MoreHandler extends Handler {
    static final String BAGS = "flowRedBag";
    static final String INVITES = "invateLanding";
    /** The turntable's prizes (M); "0" is no prize. */
    static final String[] PRIZES = {"0", "1", "3", "10", "20", "50", "100"};
    static final long VALIDITY = 30L * 24 * 3600 * 1000;
    static final String PACKAGES = "redpackage";
    static final String WINS = "redpackageWin";
    /** Grab chances a user has a day; one page of the activity list. */
    static final int CHANCES = 3;
    static final int PAGE = 10;

    private final SecureRandom random = new SecureRandom();

    public MoreHandler() {
        sid("flowRedBag.getFirstRedBag", c -> {
            String mobile = c.s("mobile");
            synchronized (store) {
                JsonObject first = store.map("firstRedBag");
                if (first.has(mobile)) {
                    return Json.obj("succ", false);
                }
                first.addProperty(mobile, Store.now());
                addBag(mobile, 100, "", "", 1);
            }
            return Json.obj("succ", true);
        });
        sid("flowRedBag.checkRedBag", c -> Json.obj("succ", !today().equals(Json.str(store.map("signRedBag"), c.s("mobile")))));
        sid("flowRedBag.signRedBag", c -> {
            String mobile = c.s("mobile");
            synchronized (store) {
                JsonObject signed = store.map("signRedBag");
                if (today().equals(Json.str(signed, mobile))) {
                    return Json.obj("succ", true, "redBag", "had");
                }
                signed.addProperty(mobile, today());
                String prize = PRIZES[random.nextInt(PRIZES.length)];
                if (!"0".equals(prize)) {
                    addBag(mobile, Integer.parseInt(prize), "", "", 4);
                }
                return Json.obj("succ", true, "redBag", prize);
            }
        });
        sid("flowRedBag.queryRedBag", c -> {
            JsonArray list = new JsonArray();
            String status = c.s("status");
            synchronized (store) {
                for (JsonElement e : store.list(BAGS)) {
                    JsonObject bag = e.getAsJsonObject();
                    if (c.s("mobile").equals(Json.str(bag, "ownerMobile")) && (status.isEmpty() || status.equals(Json.str(bag, "status")))) {
                        list.add(bag);
                    }
                }
            }
            return Json.obj("succ", true, "list", list);
        });
        sid("flowRedBag.giveFlowRedBags", c -> {
            String[] ids = c.s("flowRedBagIds").split(",");
            String[] mobiles = c.s("mobiles").split(",");
            JsonObject giver = store.employee(c.s("mobile"));
            synchronized (store) {
                for (int i = 0; i < ids.length && i < mobiles.length; i++) {
                    JsonObject bag = store.find(BAGS, "readBagId", ids[i].trim());
                    if (bag == null || !c.s("mobile").equals(Json.str(bag, "ownerMobile")) || !"1".equals(Json.str(bag, "status"))) {
                        return Json.obj("succ", false, "msg", "红包不存在或已使用");
                    }
                }
                for (int i = 0; i < ids.length && i < mobiles.length; i++) {
                    JsonObject bag = store.find(BAGS, "readBagId", ids[i].trim());
                    bag.addProperty("ownerMobile", mobiles[i].trim());
                    bag.addProperty("type", 3);
                    bag.addProperty("giverMobile", c.s("mobile"));
                    bag.addProperty("giverName", giver == null ? "" : Json.str(giver, "name"));
                    bag.add("handlerTime", Json.obj("time", System.currentTimeMillis()));
                }
            }
            return Json.obj("succ", true);
        });
        sid("flowRedBag.invateLanding", c -> {
            synchronized (store) {
                for (String mobile : c.s("beInvatedMobile").split(",")) {
                    if (mobile.trim().isEmpty()) {
                        continue;
                    }
                    store.add(INVITES, Json.obj("invateLandingId", store.nextId(), "landingMobile", mobile.trim(),
                            "invaterMobile", c.s("invateMobile"), "invaterName", c.s("invateName"),
                            "invaterId", c.s("invateId"), "status", 0));
                }
            }
            return Json.obj("succ", true);
        });
        sid("flowRedBag.getStatus", c -> Json.obj("succ", true, "status", Json.str(store.map("flowRedBagActivity"), "status")));
        sid("flowRedBag.queryInvateMobile", c -> Json.obj("succ", true, "list", pending(c.s("mobile"))));
        sid("flowRedBag.chooseInvater", c -> {
            String mobile = c.s("mobile");
            String chosen = c.s("invateMobile");
            synchronized (store) {
                for (JsonElement e : pending(mobile)) {
                    JsonObject row = store.find(INVITES, "invateLandingId", Json.str(e.getAsJsonObject(), "invateLandingId"));
                    row.addProperty("status", chosen.equals(Json.str(row, "invaterMobile")) ? 1 : 2);
                }
                if (!chosen.isEmpty()) {
                    addBag(chosen, 10, mobile, "", 2);
                }
            }
            return Json.obj("succ", true);
        });
        redPackages();
        score();
        personal();
    }

    static final String TASKS = "integralTask";
    static final String DETAILS = "integralDetail";
    static final String GOODS = "integralGoods";
    static final String SIGN = "qiandao";

    private void score() {
        sid("base.integral.task", c -> {
            String user = c.s("userId");
            synchronized (store) {
                switch (c.s("optCode")) {
                    case "queryIntegral":
                        return Json.obj("succ", true, "result", Json.obj("intetralSum", points(user), "signNum", signDays(user),
                                "intetralNum", reward(task("taskCode", SIGN)), "finishType", signed(user, today()) ? 1 : 0));
                    case "queryTask": {
                        JsonArray day = new JsonArray();
                        JsonArray grow = new JsonArray();
                        for (JsonElement e : store.list(TASKS)) {
                            JsonObject t = e.getAsJsonObject().deepCopy();
                            int state = state(user, t);
                            t.addProperty("finishType", state);
                            t.addProperty("taskStatus", state > 0 ? "1" : "0");
                            ("2".equals(Json.str(t, "taskType")) ? day : grow).add(t);
                        }
                        return Json.obj("succ", true, "result", Json.obj("dayTasks", day, "growTasks", grow));
                    }
                    case "getAward": {
                        JsonObject t = task("taskId", c.s("taskId"));
                        if (t == null || state(user, t) != 1) {
                            return Json.obj("succ", false, "msg", "任务未完成或奖励已领取");
                        }
                        store.map("integralDone").addProperty(doneKey(user, t), 2);
                        detail(user, 1, t, reward(t), Json.str(t, "taskName"));
                        return Json.obj("succ", true);
                    }
                    case "updateIntegral":
                        if ("2".equals(c.s("integralType"))) {
                            JsonObject g = store.find(GOODS, "goodsId", c.s("taskId"));
                            int price = g == null ? 0 : Integer.parseInt(Json.str(g, "goodsIntegral"));
                            if (g == null || price > points(user)) {
                                return Json.obj("succ", false, "msg", g == null ? "商品不存在" : "积分不足");
                            }
                            store.add(DETAILS, Json.obj("detailId", store.nextId(), "userId", user, "integralType", 2,
                                    "taskId", Json.str(g, "goodsId"), "detailNum", price, "detailName", Json.str(g, "goodsName"),
                                    "detailTime", Store.now()));
                            return Json.obj("succ", true);
                        }
                        JsonObject t = task("taskCode", c.s("taskCode"));
                        if (t == null || !SIGN.equals(c.s("taskCode")) || signed(user, today())) {
                            return Json.obj("succ", false, "msg", "今天已签到");
                        }
                        store.map("integralDone").addProperty(doneKey(user, t), 2);
                        detail(user, 1, t, reward(t), Json.str(t, "taskName"));
                        return Json.obj("succ", true);
                    case "querySign": {
                        JsonArray list = new JsonArray();
                        String month = new SimpleDateFormat("yyyy-MM").format(new SimpleDateFormat("yyyy-M-d").parse(c.s("currtime")));
                        String signId = Json.str(task("taskCode", SIGN), "taskId");
                        for (JsonElement e : store.list(DETAILS)) {
                            JsonObject d = e.getAsJsonObject();
                            if (user.equals(Json.str(d, "userId")) && signId.equals(Json.str(d, "taskId")) && "1".equals(Json.str(d, "integralType"))
                                    && Json.str(d, "detailTime").startsWith(month)) {
                                list.add(d);
                            }
                        }
                        return Json.obj("succ", true, "result", list);
                    }
                    case "queryIntegralDetail": {
                        JsonArray mine = new JsonArray();
                        JsonArray rows = store.list(DETAILS);
                        for (int i = rows.size() - 1; i >= 0; i--) {
                            JsonObject d = rows.get(i).getAsJsonObject();
                            if (user.equals(Json.str(d, "userId")) && c.s("detailType").equals(Json.str(d, "integralType"))) {
                                mine.add(d);
                            }
                        }
                        int size = Integer.parseInt(c.s("pageSize"));
                        int from = (Integer.parseInt(c.s("pageNo")) - 1) * size;
                        JsonArray page = new JsonArray();
                        for (int i = Math.max(from, 0); i < mine.size() && i < from + size; i++) {
                            page.add(mine.get(i));
                        }
                        return Json.obj("succ", true, "result", page);
                    }
                    case "queryGoods": {
                        JsonArray list = new JsonArray();
                        for (JsonElement e : store.list(GOODS)) {
                            if ("1".equals(Json.str(e.getAsJsonObject(), "goodsStatus"))) {
                                list.add(e);
                            }
                        }
                        return Json.obj("succ", true, "result", list);
                    }
                    default:
                        return Json.obj("succ", false, "msg", "未知操作");
                }
            }
        });
    }

    private JsonObject task(String key, String value) {
        return store.find(TASKS, key, value);
    }

    private int reward(JsonObject task) {
        return task == null ? 0 : Integer.parseInt(Json.str(task, "taskReward"));
    }

    private void detail(String user, int type, JsonObject task, int num, String name) {
        store.add(DETAILS, Json.obj("detailId", store.nextId(), "userId", user, "integralType", type,
                "taskId", Json.str(task, "taskId"), "detailNum", num, "detailName", name, "detailTime", Store.now()));
    }

    private int points(String user) {
        int sum = 0;
        for (JsonElement e : store.list(DETAILS)) {
            JsonObject d = e.getAsJsonObject();
            if (user.equals(Json.str(d, "userId"))) {
                int n = Integer.parseInt(Json.str(d, "detailNum"));
                sum += "2".equals(Json.str(d, "integralType")) ? -n : n;
            }
        }
        return sum;
    }

    /** A daily task is done once a day, any other once. */
    private String doneKey(String user, JsonObject task) {
        return user + "/" + Json.str(task, "taskCode") + ("2".equals(Json.str(task, "taskType")) ? "/" + today() : "");
    }

    /** 0 not done, 1 done and the reward not taken, 2 reward taken. */
    private int state(String user, JsonObject task) {
        String s = Json.str(store.map("integralDone"), doneKey(user, task));
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** Marks a task of that code done for the user, unless it is already. */
    private void done(String user, String code) {
        JsonObject t = task("taskCode", code);
        if (t != null && state(user, t) == 0) {
            store.map("integralDone").addProperty(doneKey(user, t), 1);
        }
    }

    private boolean signed(String user, String day) {
        JsonObject t = task("taskCode", SIGN);
        for (JsonElement e : store.list(DETAILS)) {
            JsonObject d = e.getAsJsonObject();
            if (t != null && user.equals(Json.str(d, "userId")) && Json.str(t, "taskId").equals(Json.str(d, "taskId"))
                    && Json.str(d, "detailTime").startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    /** Days signed in a row up to today (or up to yesterday while today is not signed yet). */
    private int signDays(String user) {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        if (!signed(user, f.format(day.getTime()))) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int n = 0;
        while (signed(user, f.format(day.getTime()))) {
            n++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    static final String PROTECT = "protectSecurity";
    static final String SAFE = "question&answer";

    private void personal() {
        sid("do.updateEmpInfo", c -> {
            JsonObject emp = store.employeeById(c.s("employeeId"));
            if (emp == null) {
                return Json.obj("status", "fail", "msg", "员工不存在");
            }
            String[][] fields = {{"mail", "email"}, {"xq", "moodPhrase"}, {"qq", "qq"}, {"fx", "feixin"},
                    {"officePhone", "officePhone"}, {"homePhone", "homePhone"}, {"fax", "fax"}, {"oPhone1", "otherPhone"},
                    {"oPhone2", "otherPhoneTwo"}, {"oPhone3", "otherPhoneThree"}, {"address", "address"}};
            synchronized (store) {
                for (String[] f : fields) {
                    if (c.b().has(f[0])) {
                        emp.addProperty(f[1], c.s(f[0]));
                    }
                }
                store.touch(emp);
            }
            return Json.obj("status", "success", "msg", "保存成功");
        });
        sid("do.uploadEmpPhoto", c -> {
            JsonObject emp = store.employeeById(c.s("employeeId"));
            if (emp == null || c.s("photoURL").isEmpty()) {
                return Json.obj("status", "fail", "msg", "上传失败");
            }
            synchronized (store) {
                String[] photos = c.s("photoURL").split(",");
                emp.addProperty("photo", photos[photos.length > 1 ? 1 : 0]); // the medium of the small, medium and large
                store.touch(emp);
                done(Json.str(emp, "mobile"), "touxiang");
            }
            return Json.obj("status", "success");
        });
        sid("do.valiSafeInfo", c -> {
            JsonObject emp = store.employee(c.s("mobile"));
            String kept = emp == null ? "" : Json.str(emp, SAFE);
            if (kept.isEmpty() || !SAFE.equals(c.s("valiType")) || !kept.equals(c.s("value"))) {
                return Json.obj("status", "fail", "msg", "密保问题或答案错误");
            }
            return Json.obj("status", "success");
        });
        sid("do.saveProtectSecurity", c -> {
            String mobile = c.s("employeeMobile");
            if (store.employee(mobile) == null) {
                return Json.obj("status", "fail", "msg", "手机号码不存在");
            }
            for (String colleague : new String[] {c.s("colleaguesMobile1"), c.s("colleaguesMobile2")}) {
                if (store.employee(colleague) == null || colleague.equals(mobile)) {
                    return Json.obj("status", "fail", "msg", "同事" + colleague + "不是本企业员工");
                }
            }
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (store) {
                store.add(PROTECT, Json.obj("employeeMobile", mobile, "colleaguesMobile1", c.s("colleaguesMobile1"),
                        "colleaguesName1", c.s("colleaguesName1"), "colleaguesMobile2", c.s("colleaguesMobile2"),
                        "colleaguesName2", c.s("colleaguesName2"), "questionDysmCode", code, "status", 0, "time", Store.now()));
                store.add("sms", Json.obj("to", mobile, "mobile", mobile, "content", "您申请清除密保的验证码为：" + code, "time", Store.now()));
            }
            System.err.println("[backend] sms to " + mobile + ": 清除密保验证码 " + code);
            return Json.obj("status", "success", "msg", "申诉成功");
        });
        sid("do.dealWithProtectSecurity", c -> {
            String mobile = c.s("employeeMobile");
            JsonObject emp = store.employee(mobile);
            synchronized (store) {
                JsonObject pending = null;
                for (JsonElement e : store.list(PROTECT)) {
                    JsonObject row = e.getAsJsonObject();
                    if (mobile.equals(Json.str(row, "employeeMobile")) && "0".equals(Json.str(row, "status"))) {
                        pending = row;
                    }
                }
                if (emp == null) {
                    return Json.obj("status", "fail", "msg", "手机号码不存在");
                }
                if (!"2".equals(c.s("operateType"))
                        && (pending == null || !Json.str(pending, "questionDysmCode").equals(c.s("questionDysmCode")))) {
                    return Json.obj("status", "fail", "msg", "验证码错误");
                }
                if (pending != null) {
                    pending.addProperty("status", 1);
                    pending.addProperty("customerManagerMobile", c.s("customerManagerMobile"));
                    pending.addProperty("customerManagerName", c.s("customerManagerName"));
                }
                emp.remove(SAFE);
            }
            return Json.obj("status", "success", "msg", "密保已清除");
        });
    }

    private void redPackages() {
        sid("do.queryRedpackageList", c -> {
            long after = c.s("redpackageId").isEmpty() ? 0 : Long.parseLong(c.s("redpackageId"));
            JsonArray date = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list(PACKAGES)) {
                    JsonObject row = e.getAsJsonObject();
                    if (!c.s("companyId").equals(Json.str(row, "companyId")) || Long.parseLong(Json.str(row, "redpackageId")) <= after
                            || date.size() == PAGE) {
                        continue;
                    }
                    date.add(Json.obj("redpackageId", Json.str(row, "redpackageId"), "redpackageNumber", Json.str(row, "redpackageNumber"),
                            "redpackageTheme", Json.str(row, "redpackageTheme"), "redpackageOvertime", Json.str(row, "redpackageOvertime"),
                            "isEnd", ended(row) ? "1" : "0", "opportunityCounts", String.valueOf(chancesLeft(c.s("mobile")))));
                }
            }
            return Json.obj("status", "success", "date", date);
        });
        sid("do.getNew", c -> {
            synchronized (store) {
                for (JsonElement e : store.list(PACKAGES)) {
                    JsonObject row = e.getAsJsonObject();
                    if (c.s("companyId").equals(Json.str(row, "companyId")) && !ended(row)) {
                        return Json.obj("status", "success", "isNew", "yes");
                    }
                }
            }
            return Json.obj("status", "success", "isNew", "no");
        });
        sid("do.getAward", c -> {
            String mobile = c.s("mobile");
            if (store.employee(mobile) == null) {
                return Json.obj("status", "notjoin");
            }
            synchronized (store) {
                JsonObject row = store.find(PACKAGES, "redpackageId", c.s("redpackageId"));
                if (row == null || ended(row) || chancesLeft(mobile) <= 0) {
                    return Json.obj("status", "success", "winStatus", "no");
                }
                JsonObject used = store.map("redpackageChance");
                String key = mobile + "/" + today();
                used.addProperty(key, CHANCES - chancesLeft(mobile) + 1);
                JsonArray left = new JsonArray();
                if (row.has("rewards")) {
                    for (JsonElement r : row.getAsJsonArray("rewards")) {
                        if (r.getAsJsonObject().get("count").getAsInt() > 0) {
                            left.add(r);
                        }
                    }
                }
                if (left.size() == 0 || !random.nextBoolean()) {
                    return Json.obj("status", "success", "winStatus", "no");
                }
                JsonObject reward = left.get(random.nextInt(left.size())).getAsJsonObject();
                reward.addProperty("count", reward.get("count").getAsInt() - 1);
                JsonObject win = Json.obj("tranId", String.valueOf(store.nextId()), "mobile", mobile,
                        "redpackageNumber", Json.str(row, "redpackageNumber"),
                        "redpackageRewardUnitmoney", Json.str(reward, "redpackageRewardUnitmoney"),
                        "registrationGiftUnit", Json.str(reward, "registrationGiftUnit"),
                        "registrationGiftName", Json.str(reward, "registrationGiftName"),
                        "winningDate", Store.now(), "status", "0");
                store.add(WINS, win);
                return Json.obj("status", "success", "winStatus", "yes", "date", win);
            }
        });
        sid("do.queryRedpackageRewardList", c -> {
            long after = c.s("tranId").isEmpty() ? 0 : Long.parseLong(c.s("tranId"));
            JsonArray date = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list(WINS)) {
                    JsonObject win = e.getAsJsonObject();
                    if (c.s("redpackagePeopleMobile").equals(Json.str(win, "mobile")) && Long.parseLong(Json.str(win, "tranId")) > after
                            && date.size() < PAGE) {
                        date.add(win);
                    }
                }
            }
            return Json.obj("status", "success", "date", date);
        });
    }

    private boolean ended(JsonObject row) {
        return Json.str(row, "redpackageOvertime").compareTo(Store.now()) < 0;
    }

    private int chancesLeft(String mobile) {
        String used = Json.str(store.map("redpackageChance"), mobile + "/" + today());
        return CHANCES - (used.isEmpty() ? 0 : Integer.parseInt(used));
    }

    /** Invitations of a new user not yet answered. */
    private JsonArray pending(String mobile) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(INVITES)) {
                JsonObject row = e.getAsJsonObject();
                if (mobile.equals(Json.str(row, "landingMobile")) && "0".equals(Json.str(row, "status"))) {
                    list.add(row);
                }
            }
        }
        return list;
    }

    private void addBag(String owner, int quota, String giverMobile, String giverName, int type) {
        long now = System.currentTimeMillis();
        // the app reads readBagId as an int; bags are never removed, so the count numbers them
        store.add(BAGS, Json.obj("readBagId", store.list(BAGS).size() + 1, "quota", quota, "status", 1, "type", type,
                "ownerMobile", owner, "giverMobile", giverMobile, "giverName", giverName,
                "handlerTime", Json.obj("time", now), "validityPeriod", Json.obj("time", now + VALIDITY)));
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
