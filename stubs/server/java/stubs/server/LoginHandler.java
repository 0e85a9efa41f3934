package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in for the app's backend server (stubs/server): logging in (loginServletNew, as
 * DemoInterfaceServlet.demoLogin posts it), the company and department choice after it (do.findCompany), and the
 * login log (do.saveLoginLog, queryLoginCount).
 */
public class LoginHandler extends Handler {
    public LoginHandler() {
        path("/cmhb/control/loginServletNew", this::login);
        sid("do.findCompany", this::findCompany);
        sid("do.saveLoginLog", c -> {
            store.add("loginLog", Json.obj("mobile", c.s("mobile"), "landingTime", c.s("landingTime"),
                    "departmentNo", c.s("departmentNo")));
            return Json.obj("succ", true, "status", "success");
        });
        sid("queryLoginCount", c -> {
            Set<String> days = new HashSet<String>();
            synchronized (store) {
                for (JsonElement e : store.list("loginLog")) {
                    String time = Json.str(e.getAsJsonObject(), "landingTime");
                    if (c.s("mobile").equals(Json.str(e.getAsJsonObject(), "mobile"))) {
                        days.add(time.length() >= 10 ? time.substring(0, 10) : time);
                    }
                }
            }
            return Json.obj("succ", !days.isEmpty(), "loginCount", days.size());
        });
    }

    /**
     * biz.password is md5(md5(password)); it matches the employee's password or a dynamic password given out by the
     * password services (used once). The answer is the plain object LoginActivity reads.
     */
    private JsonElement login(Call c) {
        String mobile = c.s("mobile");
        String password = c.s("password");
        JsonObject emp = store.employee(mobile);
        if (emp == null) {
            c.raw(Json.obj("status", "fail", "msg", "该手机号码未在企业通讯录中，请联系企业管理员"));
            return null;
        }
        boolean dynamic = false;
        synchronized (store) {
            JsonObject codes = store.map(PasswordHandler.DYNAMIC);
            String code = Json.str(codes, mobile);
            if (!code.isEmpty() && Store.md5(Store.md5(code)).equalsIgnoreCase(password)) {
                dynamic = true;
                codes.remove(mobile);
            }
        }
        if (!dynamic && !Store.md5(Json.str(emp, "pwdMd5")).equalsIgnoreCase(password)) {
            c.raw(Json.obj("status", "fail", "msg", "密码错误，请重新输入"));
            return null;
        }
        String token = Store.md5(UUID.randomUUID().toString());
        synchronized (store) {
            store.map("tokens").addProperty(token, mobile);
            store.map("logins").addProperty(mobile, Store.now());
        }
        c.raw(Json.obj("status", "success", "msg", "登录成功", "uid", mobile, "info", token + "|" + mobile,
                "login_verfiy", "true".equals(c.s("login_verfiy")), "isDynamicPassword", dynamic,
                "gesturePWD", Json.str(emp, "gesturePWD"), "isOtherProvince", "false"));
        return null;
    }

    /** The companies of the mobile, each with the departments it is in (one employee row per department). */
    private JsonElement findCompany(Call c) {
        Map<String, JsonArray> depts = new LinkedHashMap<String, JsonArray>();
        for (JsonObject emp : store.employeesByMobile(c.s("mobile"))) {
            JsonObject dept = store.department(Json.str(emp, "deptNo"));
            depts.computeIfAbsent(Json.str(emp, "companyId"), k -> new JsonArray()).add(Json.obj("deptNo",
                    Json.str(emp, "deptNo"), "deptName", Json.str(dept, "deptName"), "employeeId", Json.str(emp, "employeeId")));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> company : depts.entrySet()) {
            data.add(Json.obj("companyId", company.getKey(),
                    "companyName", Json.str(store.company(company.getKey()), "companyName"), "depts", company.getValue()));
        }
        return Json.obj("succ", data.size() > 0, "data", data);
    }
}
