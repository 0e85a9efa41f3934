package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server (stubs/server): login passwords. do.employeeIsExist tells how
 * many applications are left today; do.applySMSPWD / do.applyEmailPWD / do.getRandomPWD / do.getRandomEmailPWD give
 * out a dynamic login password (kept until used; "sent" by adding it to the store's "sms" or "mail" list and
 * printing it, as no SMS gateway or mail server can be had); do.updatePassword sets a new password;
 * do.getPectQuestion tells whether the employee has a security question (kept by do.updateEmpSafe as
 * "question&answer") and which, before a password is sent.
 */
public class PasswordHandler extends Handler {
    /** Store map: mobile -> the dynamic password given out last. */
    static final String DYNAMIC = "dynamicPwd";
    /** Applications for a password a mobile may make in a day. */
    static final int APPLY_LIMIT = 5;

    private final SecureRandom random = new SecureRandom();

    public PasswordHandler() {
        sid("do.employeeIsExist", c -> {
            JsonObject emp = store.employee(c.s("mobile"));
            if (emp == null) {
                return Json.obj("status", "fail", "msg", "手机号码不存在");
            }
            return Json.obj("status", "success", "canApplyCount", canApply(c.s("mobile")),
                    "email", Json.str(emp, "email"));
        });
        sid("do.applySMSPWD", c -> give(c, "sms", "您的云企信登录密码为："));
        sid("do.getRandomPWD", c -> give(c, "sms", "您的云企信登录验证码为："));
        sid("do.applyEmailPWD", c -> give(c, "mail", "您的云企信登录密码为："));
        sid("do.getRandomEmailPWD", c -> give(c, "mail", "您的云企信登录验证码为："));
        sid("do.getPectQuestion", c -> {
            JsonObject emp = store.employee(c.s("mobile"));
            if (emp == null) {
                return Json.obj("status", "fail", "msg", "手机号码不存在");
            }
            String kept = Json.str(emp, MoreHandler.SAFE);
            return Json.obj("status", "success", "data", kept.isEmpty() ? Json.obj("isHasQ", "false")
                    : Json.obj("isHasQ", "true", "pectQuestion", kept.split("&")[0]));
        });
        sid("do.updatePassword", c -> {
            List<JsonObject> rows = store.employeesByMobile(c.s("mobile"));
            boolean noCheck = "true".equals(c.s("noCheck"));
            synchronized (store) {
                if (rows.isEmpty() || !noCheck && !c.s("oldPWD").equalsIgnoreCase(Json.str(rows.get(0), "pwdMd5"))) {
                    return Json.obj("status", "fail", "msg", "原密码错误");
                }
                for (JsonObject emp : rows) {
                    emp.addProperty("pwdMd5", c.s("newPWD").toLowerCase());
                    emp.remove("password");
                }
            }
            return Json.obj("status", "success", "msg", "密码修改成功");
        });
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private int canApply(String mobile) {
        synchronized (store) {
            JsonObject used = store.map("applyCount");
            String key = mobile + "@" + today();
            return APPLY_LIMIT - (used.has(key) ? used.get(key).getAsInt() : 0);
        }
    }

    /** Gives out a 6-digit dynamic password to the mobile, by SMS or to biz.email. */
    private JsonElement give(Call c, String channel, String text) {
        String mobile = c.s("mobile");
        if (store.employee(mobile) == null) {
            return Json.obj("status", "fail", "msg", "手机号码不存在");
        }
        String code;
        synchronized (store) {
            if (canApply(mobile) <= 0) {
                return Json.obj("status", "fail", "msg", "今日申请次数已用完");
            }
            JsonObject used = store.map("applyCount");
            String key = mobile + "@" + today();
            used.addProperty(key, (used.has(key) ? used.get(key).getAsInt() : 0) + 1);
            code = String.format("%06d", random.nextInt(1000000));
            store.map(DYNAMIC).addProperty(mobile, code);
            String to = "mail".equals(channel) ? c.s("email") : mobile;
            store.add(channel, Json.obj("to", to, "mobile", mobile, "content", text + code, "time", Store.now()));
            System.err.println("[backend] " + channel + " to " + to + ": " + text + code);
        }
        return Json.obj("status", "success", "msg", "发送成功");
    }
}
