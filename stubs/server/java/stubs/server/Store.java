package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the server's data. Seeded from seed.json (the
 * companies, their departments and employees; a row that names no companyId is the first company's); keeps in memory
 * what the app saves, in named lists, and the uploaded files in a folder.
 */
public class Store {
    private final JsonObject company;
    private final JsonArray companies = new JsonArray();
    private final JsonArray departments;
    private final JsonArray employees;
    private final Map<String, JsonArray> lists = new HashMap<String, JsonArray>();
    private final Map<String, JsonObject> maps = new HashMap<String, JsonObject>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);
    private final File files;

    public Store(String seedText, File files) {
        JsonObject seed = Json.parse(seedText).getAsJsonObject();
        this.files = files;
        company = seed.getAsJsonObject("company");
        departments = seed.getAsJsonArray("departments");
        employees = seed.getAsJsonArray("employees");
        companies.add(company);
        if (seed.has("companies")) {
            companies.addAll(seed.getAsJsonArray("companies"));
        }
        String now = stamp();
        for (JsonElement e : departments) {
            JsonObject d = e.getAsJsonObject();
            putIfAbsent(d, "companyId", Json.str(company, "companyId"));
            putIfAbsent(d, "status", "1");
            putIfAbsent(d, "lastUpdateTime", now);
        }
        for (JsonElement e : employees) {
            JsonObject emp = e.getAsJsonObject();
            putIfAbsent(emp, "companyId", Json.str(company, "companyId"));
            putIfAbsent(emp, "status", "1");
            putIfAbsent(emp, "lastUpdateTime", now);
            emp.addProperty("pwdMd5", md5(Json.str(emp, "password")));
        }
        for (Map.Entry<String, JsonElement> en : seed.entrySet()) {
            if (en.getValue().isJsonArray() && !"departments".equals(en.getKey()) && !"employees".equals(en.getKey())
                    && !"companies".equals(en.getKey())) {
                lists.put(en.getKey(), en.getValue().getAsJsonArray());
            } else if (en.getValue().isJsonObject() && !"company".equals(en.getKey())) {
                maps.put(en.getKey(), en.getValue().getAsJsonObject());
            }
        }
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }

    public JsonObject company() {
        return company;
    }

    public JsonArray departments() {
        return departments;
    }

    public JsonArray employees() {
        return employees;
    }

    /** The company with this id, or null. */
    public JsonObject company(String companyId) {
        return find(companies, "companyId", companyId);
    }

    /** The departments of one company. */
    public synchronized JsonArray departments(String companyId) {
        return ofCompany(departments, companyId);
    }

    /** The employee rows of one company. */
    public synchronized JsonArray employees(String companyId) {
        return ofCompany(employees, companyId);
    }

    private static JsonArray ofCompany(JsonArray rows, String companyId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (Json.str(e.getAsJsonObject(), "companyId").equals(companyId)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The first employee row of this mobile (an employee in several departments has a row for each). */
    public synchronized JsonObject employee(String mobile) {
        List<JsonObject> rows = employeesByMobile(mobile);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<JsonObject> employeesByMobile(String mobile) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : employees) {
            JsonObject emp = e.getAsJsonObject();
            if (mobile != null && mobile.equals(Json.str(emp, "mobile")) && "1".equals(Json.str(emp, "status"))) {
                rows.add(emp);
            }
        }
        return rows;
    }

    public synchronized JsonObject employeeById(String employeeId) {
        return find(employees, "employeeId", employeeId);
    }

    public synchronized JsonObject department(String deptNo) {
        return find(departments, "deptNo", deptNo);
    }

    /** Marks a seeded or stored row as changed now, so the contact sync hands it on. */
    public synchronized void touch(JsonObject row) {
        row.addProperty("lastUpdateTime", stamp());
    }

    /** The named list of saved rows, created empty on first use. */
    public synchronized JsonArray list(String name) {
        JsonArray a = lists.get(name);
        if (a == null) {
            a = new JsonArray();
            lists.put(name, a);
        }
        return a;
    }

    /** Named key/value data, created empty on first use. */
    public synchronized JsonObject map(String name) {
        JsonObject o = maps.get(name);
        if (o == null) {
            o = new JsonObject();
            maps.put(name, o);
        }
        return o;
    }

    /** Adds the row to the named list, giving it an "id" if it has none; returns the row. */
    public synchronized JsonObject add(String name, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", String.valueOf(nextId()));
        }
        list(name).add(row);
        return row;
    }

    public synchronized JsonObject find(String name, String key, String value) {
        return find(list(name), key, value);
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (e.isJsonObject() && value != null && value.equals(Json.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes the rows whose key has this value; returns how many. */
    public synchronized int remove(String name, String key, String value) {
        int n = 0;
        for (Iterator<JsonElement> it = list(name).iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && value != null && value.equals(Json.str(e.getAsJsonObject(), key))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Keeps an uploaded file under dir (e.g. "sns/20001") as name; returns its path relative to the files folder. */
    public String saveFile(String dir, String name, byte[] bytes) throws IOException {
        String rel = (dir == null || dir.isEmpty() ? "" : dir + "/") + new File(name).getName();
        rel = rel.replace("..", "").replaceAll("/+", "/").replaceAll("^/", "");
        File f = new File(files, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return rel;
    }

    /** A kept file by its relative path, or null. */
    public File file(String rel) {
        File f = new File(files, rel);
        try {
            if (f.isFile() && f.getCanonicalPath().startsWith(files.getCanonicalPath())) {
                return f;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The change time of contact rows, in milliseconds, so a change right after the seeding still counts as newer. */
    static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app's Md5Util makes it. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
