package com.cmcc.officeSuite.service.memo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.memo.request.MemoRequest;

import java.util.ArrayList;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Memos: a memo published on MemoPublishActivity to a picked colleague is saved, and the memo sync brings it to that
 * colleague and to no one else.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoPublishActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        login("20001", "13800000001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static void login(String employeeId, String mobile) {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @Test
    public void publishedMemoReachesItsReceiver() throws Exception {
        MemoPublishActivity publish = Robolectric.setupActivity(MemoPublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("月度报表");
        ((EditText) publish.findViewById(R.id.edit_content)).setText("请在周五前提交月度报表");
        // 督办 (several receivers) in place of 请示 (one)
        publish.findViewById(R.id.rb_duban).performClick();
        assertFalse(((CompoundButton) publish.findViewById(R.id.rb_qings)).isChecked());
        publish.findViewById(R.id.txt_object_more).performClick();
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        EmployeeBean wang = new EmployeeBean("王强", "13800000003");
        wang.setEmployeeId("20003");
        picked.add(wang);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        publish.findViewById(R.id.ibtn_top_publish).performClick();
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(publish.isFinishing());

        // The receivers' memo sync (MemoListActivity's) brings it to the colleague it was sent to only.
        JSONArray memos = MemoRequest.getAllMemo("20003", "").getJSONArray("data");
        assertEquals(1, memos.length());
        assertEquals("月度报表", MemoRequest.parseJson2MemoInfo(memos).get(0).getMemo_subject());
        assertEquals("2", MemoRequest.parseJson2MemoInfo(memos).get(0).getMemo_status());
        assertEquals(0, MemoRequest.getAllMemo("20002", "").getJSONArray("data").length());
    }
}
