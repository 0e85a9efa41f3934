/*
 * Before each test a new BackendServer is started and the app's stored province server address is
 * pointed at its /cmhbserver path, so the app's own request calls reach it; after each test it is
 * stopped. The tests take the issued dynamic password straight from the server's store, and change
 * an employee there before the sync.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.DemoInterfaceServlet;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.google.gson.JsonObject;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend's rules that login and the contact data rest on, through the app's own request code: a wrong password
 * is refused, a dynamic password given out by SMS works once, and a change saved on the server reaches the app's
 * database by the contact sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static JSONObject biz(String... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    @Test
    public void wrongPasswordIsRefusedAndDynamicPasswordWorksOnce() throws Exception {
        JSONObject wrong = DemoInterfaceServlet.demoLogin("13800000002", "lina2025", "0", "true");
        assertEquals("fail", wrong.optString("status"));
        assertEquals("密码错误，请重新输入", wrong.optString("msg"));

        JSONObject applied = DemoInterfaceServlet.randomPWD(biz("mobile", "13800000002"), "do.applySMSPWD");
        assertEquals("success", applied.optJSONObject("biz").optString("status"));
        String code = server.store().map(PasswordHandler.DYNAMIC).get("13800000002").getAsString();
        JSONObject dynamic = DemoInterfaceServlet.demoLogin("13800000002", code, "0", "false");
        assertEquals("success", dynamic.optString("status"));
        assertTrue(dynamic.optBoolean("isDynamicPassword"));
        assertEquals("fail", DemoInterfaceServlet.demoLogin("13800000002", code, "0", "false").optString("status"));
    }

    private File download(String type) throws Exception {
        return DemoInterfaceServlet.demoServerFile(biz("type", type, "mobile", "13800000001"), "do.downloadFile",
                new AsyncRequest.DownLoadAsyncTask());
    }

    @Test
    public void companyDataAndLaterChangesReachTheAppDatabase() throws Exception {
        JSONObject login = DemoInterfaceServlet.demoLogin("13800000001", "abc12345", "0", "true");
        SPUtil.putString(Constants.SP_LOGIN_UUIDTOKEN, login.optString("info").split("\\|")[0]);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");

        JSONObject all = DemoInterfaceServlet.demoServer(biz("mobile", "13800000001", "companyId", "10001"),
                "do.getCompanyData");
        assertEquals("success", all.optJSONObject("biz").optString("status"));
        FileUtil.applySQLs(BaseDBHelper.getDatabase(), FileUtil.unzipFile(download("all_data").getPath()).getPath());
        assertEquals("李娜", EmployeeDao.getEmployeeNameByEmployeeId("20002"));

        JsonObject lina = server.store().employeeById("20002");
        lina.addProperty("name", "李娜娜");
        server.store().touch(lina);
        JSONObject sync = DemoInterfaceServlet.demoServer(biz("mobile", "13800000001", "companyId", "10001",
                "empBeginTs", DbHandle.queryEmpMaxTime(), "depBeginTs", DbHandle.queryDeptMaxTime()), "do.contactSync");
        assertEquals(1, sync.optJSONObject("biz").optInt("syncTotal"));
        File update = download("update_data");
        assertNotNull(update);
        assertEquals(2, FileUtil.updateSql(BaseDBHelper.getDatabase(), FileUtil.unzipFile(update.getPath()).getPath(), null));
        assertEquals("李娜娜", EmployeeDao.getEmployeeNameByEmployeeId("20002"));
        assertEquals("false", DemoInterfaceServlet.demoServer(biz("emplastupdatetime", DbHandle.queryEmpMaxTime(),
                "deptlastupdatetime", DbHandle.queryDeptMaxTime()), "do.IsNeedUpdateContactData")
                .optJSONObject("biz").optString("isNeedUpdate"));
    }
}
