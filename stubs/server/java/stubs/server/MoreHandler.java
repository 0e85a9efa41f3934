package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Part of the stand-in for the app's backend server (stubs/server): flow red envelopes (flowRedBag.*). A first red
 * bag of 100M at the first login, one draw a day on the turntable (flowRedBag.checkRedBag / signRedBag), the red bags
 * a mobile owns by status (1 unused), giving unused bags to colleagues, and invitations: who invited a new user
 * (invateLanding), the invitations a user may choose from (getStatus / queryInvateMobile) and the choice
 * (chooseInvater, which gives the chosen inviter a bag). Red package activities of a company ("redpackage" rows:
 * redpackageId, companyId, redpackageNumber, redpackageTheme, redpackageOvertime (yyyy-MM-dd HH:mm:ss), and
 * "rewards": [{redpackageRewardUnitmoney, registrationGiftUnit, registrationGiftName, count}]): the list by pages
 * after a cursor id with each user's chances left today, grabbing (do.getAward: one chance each, a prize while any
 * is left), the prizes won (do.queryRedpackageRewardList) and whether an open activity exists (do.getNew).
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
                    addBag(mobile, Integer.parseInt(prize), "", "", 2);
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
        sid("flowRedBag.getStatus", c -> Json.obj("succ", true, "status", pending(c.uid()).size() > 0 ? 1 : 0));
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
                    addBag(chosen, 10, mobile, "", 3);
                }
            }
            return Json.obj("succ", true);
        });
        redPackages();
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
        store.add(BAGS, Json.obj("readBagId", store.nextId(), "quota", quota, "status", 1, "type", type,
                "ownerMobile", owner, "giverMobile", giverMobile, "giverName", giverName,
                "handlerTime", Json.obj("time", now), "validityPeriod", Json.obj("time", now + VALIDITY)));
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
