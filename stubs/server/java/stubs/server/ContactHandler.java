package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the company contact data. do.getCompanyData and
 * do.contactSync prepare a download (all rows, or the rows changed since the times the app sends), do.downloadFile
 * hands it on as a zip of SQL lines for the app's DEPARTMENT, EMPLOYEE and EMPLOYEE_INFO tables,
 * do.IsNeedUpdateContactData tells whether anything changed, do.getUnLoginEmp lists who never logged in,
 * do.getProtectedInfo hands on the directory's visibility rows. Each answers with the rows of the company the request
 * is about (see companyOf).
 */
public class ContactHandler extends Handler {
    public ContactHandler() {
        sid("do.getCompanyData", c -> {
            synchronized (store) {
                store.map("syncFrom").add(c.s("mobile"), Json.obj("emp", "", "dep", ""));
                return Json.obj("succ", true, "status", "success", "data", Json.obj("lastUpdateTime", lastUpdateTime(companyOf(c))));
            }
        });
        sid("do.contactSync", c -> {
            synchronized (store) {
                String emp = c.s("empBeginTs");
                String dep = c.s("depBeginTs");
                store.map("syncFrom").add(c.s("mobile"), Json.obj("emp", emp, "dep", dep));
                String company = companyOf(c);
                int total = changed(store.employees(company), emp) + changed(store.departments(company), dep);
                return Json.obj("succ", true, "status", "success", "syncTotal", total,
                        "data", Json.obj("syncStatus", total > 0, "lastUpdateTime", lastUpdateTime(company)));
            }
        });
        sid("do.IsNeedUpdateContactData", c -> {
            synchronized (store) {
                boolean need = changed(store.employees(companyOf(c)), c.s("emplastupdatetime"))
                        + changed(store.departments(companyOf(c)), c.s("deptlastupdatetime")) > 0;
                return Json.obj("succ", true, "isNeedUpdate", String.valueOf(need));
            }
        });
        sid("do.getUnLoginEmp", c -> {
            StringBuilder sb = new StringBuilder();
            synchronized (store) {
                JsonObject logins = store.map("logins");
                for (JsonElement e : store.employees(companyOf(c))) {
                    String mobile = Json.str(e.getAsJsonObject(), "mobile");
                    if (!logins.has(mobile) && sb.indexOf(mobile) < 0) {
                        sb.append(sb.length() > 0 ? "," : "").append(mobile);
                    }
                }
            }
            return Json.obj("succ", true, "status", "success", "unLoginUser", sb.toString());
        });
        sid("do.downloadFile", this::download);
        // who may see whom: rows {id, e, d} of the lists "protectEmployee" and "protectDepartment" (none seeded)
        sid("do.getProtectedInfo", c -> Json.obj("succ", true, "status", "success", "data", Json.obj(
                "employees", store.list("protectEmployee").deepCopy(),
                "departments", store.list("protectDepartment").deepCopy())));
    }

    private static int changed(Iterable<JsonElement> rows, String since) {
        int n = 0;
        for (JsonElement e : rows) {
            if (Json.str(e.getAsJsonObject(), "lastUpdateTime").compareTo(since) > 0) {
                n++;
            }
        }
        return n;
    }

    /** The company a request is about: the one it names, else the envelope's, else the caller's (or the first). */
    private String companyOf(Call c) {
        String id = c.s("companyId").isEmpty() ? c.cid() : c.s("companyId");
        JsonObject emp = c.employee();
        return !id.isEmpty() ? id : Json.str(emp != null ? emp : store.company(), "companyId");
    }

    private String lastUpdateTime(String company) {
        String max = "";
        for (JsonElement e : store.employees(company)) {
            max = maxOf(max, Json.str(e.getAsJsonObject(), "lastUpdateTime"));
        }
        for (JsonElement e : store.departments(company)) {
            max = maxOf(max, Json.str(e.getAsJsonObject(), "lastUpdateTime"));
        }
        return max;
    }

    private static String maxOf(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    /** type all_data: every row; update_data: the rows changed since the times of this mobile's last sync. */
    private JsonElement download(Call c) throws Exception {
        StringBuilder sql = new StringBuilder();
        synchronized (store) {
            String emp = "";
            String dep = "";
            JsonObject from = store.map("syncFrom").getAsJsonObject(c.s("mobile"));
            if ("update_data".equals(c.s("type")) && from != null) {
                emp = Json.str(from, "emp");
                dep = Json.str(from, "dep");
            }
            String companyId = companyOf(c);
            JsonObject logins = store.map("logins");
            for (JsonElement e : store.departments(companyId)) {
                JsonObject d = e.getAsJsonObject();
                if (Json.str(d, "lastUpdateTime").compareTo(dep) > 0) {
                    String[] path = path(d, companyId);
                    sql.append(insert("DEPARTMENT", new String[] {"DEPARTMENT_NO", "DEPARTMENT_NAME",
                            "DEPARTMENT_PARENT_NO", "DEPARTMENT_LEVEL", "DEPARTMENT_ORDER", "DEPARTMENT_STATUS",
                            "LAST_UPDATE_TIME", "DEPARTMENT_PATH", "DEPARTMENT_PATH_NAME", "COMPANY_ID"},
                            Json.str(d, "deptNo"), Json.str(d, "deptName"),
                            // a top department hangs under the company, as the app's directory browses it
                            store.department(Json.str(d, "parentNo")) == null ? companyId : Json.str(d, "parentNo"),
                            Json.str(d, "level"), Json.str(d, "order"), Json.str(d, "status"),
                            Json.str(d, "lastUpdateTime"), path[0], path[1], companyId));
                }
            }
            for (JsonElement e : store.employees(companyId)) {
                JsonObject p = e.getAsJsonObject();
                if (Json.str(p, "lastUpdateTime").compareTo(emp) > 0) {
                    sql.append(insert("EMPLOYEE", new String[] {"EMPLOYEE_ID", "EMPLOYEE_NAME", "MOBILE",
                            "EMPLOYEE_ORDER", "EMPLOYEE_STATUS", "LAST_UPDATE_TIME", "DEPARTMENT_NO", "SHORT_MOBILE",
                            "PINYIN", "COMPANY_ID", "isLogin", "FIRST_LETTER"},
                            Json.str(p, "employeeId"), Json.str(p, "name"), Json.str(p, "mobile"),
                            Json.str(p, "order"), Json.str(p, "status"), Json.str(p, "lastUpdateTime"),
                            Json.str(p, "deptNo"), Json.str(p, "shortMobile"), Json.str(p, "pinyin"), companyId,
                            logins.has(Json.str(p, "mobile")) ? "1" : "0", Json.str(p, "firstLetter")));
                    sql.append(insert("EMPLOYEE_INFO", new String[] {"EMPLOYEE_ID", "MAIL", "EMPLOYEE_QQ",
                            "EMPLOYEE_SEX", "OFFICE_PHONE", "HOME_PHONE", "FAX", "ADDRESS", "PHOTO_S", "PHOTO_M",
                            "PHOTO_L", "MOOD_PHRASE", "POSITION_NAME"},
                            Json.str(p, "employeeId"), Json.str(p, "email"), Json.str(p, "qq"), Json.str(p, "sex"),
                            Json.str(p, "officePhone"), Json.str(p, "homePhone"), Json.str(p, "fax"),
                            Json.str(p, "address"), Json.str(p, "photo"), Json.str(p, "photo"),
                            Json.str(p, "photo"), Json.str(p, "moodPhrase"), Json.str(p, "position")));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("data.sql"));
        zip.write(sql.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        c.file(out.toByteArray(), "application/zip");
        return null;
    }

    /**
     * "|10001|1001|1002" and "|公司|...|部门": the department's path from the company at the top (the root node that
     * the app's directory browses and searches under), as the app splits it.
     */
    private String[] path(JsonObject d, String companyId) {
        String nos = "";
        String names = "";
        for (int i = 0; d != null && i < 20; i++) {
            nos = "|" + Json.str(d, "deptNo") + nos;
            names = "|" + Json.str(d, "deptName") + names;
            d = store.department(Json.str(d, "parentNo"));
        }
        return new String[] {"|" + companyId + nos, "|" + Json.str(store.company(companyId), "companyName") + names};
    }

    /** One line: INSERT OR REPLACE with the values as SQL literals. */
    private static String insert(String table, String[] columns, String... values) {
        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO ").append(table).append('(')
                .append(String.join(",", columns)).append(") VALUES(");
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append('\'')
                    .append(values[i].replace("'", "''").replace('\r', ' ').replace('\n', ' ')).append('\'');
        }
        return sb.append(");\n").toString();
    }
}
