package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the system services, the version check
 * (sys.version.update, answered from the seed's "version"; with the setting backend.update=N it offers a newer version
 * N, "N.0", whose package this server serves: a 256 KB placeholder file, as no newer build of the app can be had), the
 * file upload servlet (UploadFileServlet, sid com.cmhb.uploadfile) whose files the server then serves under
 * SERVER_FILE_PATH, and the company's adverts (seed lists "companyAdv": banner entries adPath/adUrl/adType,
 * "companyAdvCall": caller-screen pictures).
 */
public class SysHandler extends Handler {
    public SysHandler() {
        sid("sys.version.update", c -> Json.obj("succ", true, "msg", version()));
        path("/cmhb/UploadFileServlet", this::upload);
        sid("do.queryCompanyAdvInfoService", c -> Json.obj("succ", true, "adData", Json.obj("urlData", store.list("companyAdv"))));
        sid("do.queryCompanyAdvCallSettingService", c -> Json.obj("succ", true, "callData", store.list("companyAdvCall")));
    }

    private JsonObject version() throws IOException {
        JsonObject version = store.map("version").deepCopy();
        Integer newer = Integer.getInteger("backend.update");
        if (newer != null) {
            String name = newer + ".0";
            String apk = "apk/officeSuite-" + name + ".apk";
            if (store.file(apk) == null) {
                store.saveFile("apk", "officeSuite-" + name + ".apk", new byte[256 * 1024]);
            }
            version.addProperty("versionNum", String.valueOf(newer));
            version.addProperty("versionName", name);
            version.addProperty("versionUrl", "http://127.0.0.1:" + Integer.getInteger("backend.port", BackendServer.DEFAULT_PORT)
                    + "/files/" + apk);
        }
        return version;
    }

    /**
     * Keeps each FILEn part under folder/subFolder; biz.fileName names the first one (with the file's extension where it
     * has none); with biz.isGenImg "1" a picture is kept as its small, medium and large images (NAME_s, NAME_m, NAME_l:
     * here the same picture); answers the comma-joined paths.
     */
    private JsonElement upload(Call c) throws Exception {
        String dir = c.s("folder") + (c.s("subFolder").isEmpty() ? "" : "/" + c.s("subFolder"));
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < c.files.size(); i++) {
            Call.Upload f = c.files.get(i);
            String ext = f.fileName.lastIndexOf('.') >= 0 ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
            String name = i == 0 && !c.s("fileName").isEmpty() ? c.s("fileName") + (c.s("fileName").contains(".") ? "" : ext)
                    : store.nextId() + ext;
            int dot = name.lastIndexOf('.') >= 0 ? name.lastIndexOf('.') : name.length();
            for (String size : "1".equals(c.s("isGenImg")) ? new String[] {"_s", "_m", "_l"} : new String[] {""}) {
                if (paths.length() > 0) {
                    paths.append(',');
                }
                paths.append(store.saveFile(dir, name.substring(0, dot) + size + name.substring(dot), f.bytes));
            }
        }
        if (paths.length() == 0) {
            return Json.obj("succ", "0", "msg", "没有文件");
        }
        return Json.obj("succ", "1", "msg", "上传成功", "filePath", paths.toString());
    }
}
