/*
 * Tests memos end to end against a stub backend that keeps memos, comments, templates and traces
 * per employee. login switches the employee whose identity the screens and requests use. Memos are
 * either published through MemoPublishActivity or created straight on the backend with
 * MemoRequest. Each user's view is then checked through MemoRequest queries and the memo screens.
 * A local EMPLOYEE table is filled by SQL where screens need names. Two tests call the DAO sync
 * methods directly with one id sent twice. Waits poll the main looper and sleep 50 ms, up to 200
 * times, about 10 s.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.memo.dao.MemoInfoDao;
import com.cmcc.officeSuite.service.memo.dao.MemoTempDao;
import com.cmcc.officeSuite.service.memo.domain.MemoComment;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;
import com.cmcc.officeSuite.service.memo.domain.MemoTrace;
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
 * colleague and to no one else; the receiver of a 请示 memo agrees on MemoViewActivity with a comment, which its sender
 * then reads there; a memo's 更多 → 存为模板 keeps a template that its maker's template list alone receives, and 查看痕迹 shows
 * the steps of that memo alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoPublishActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes any free port; the province-server setting built from url() sends every
        // MemoRequest to this backend.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // Every test starts logged in as employee 20001; tests that act as the receiver switch
        // with login and switch back.
        login("20001", "13800000001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Writes the three login fields a memo screen or request reads. The company id stays 10001 for
     * every user, so users differ only by employee id and mobile.
     */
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
        // Picking 督办 unchecks 请示; the two types are exclusive.
        assertFalse(((CompoundButton) publish.findViewById(R.id.rb_qings)).isChecked());
        publish.findViewById(R.id.txt_object_more).performClick();
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        EmployeeBean wang = new EmployeeBean("王强", "13800000003");
        wang.setEmployeeId("20003");
        picked.add(wang);
        // Feeds the picker's result straight back to the publish screen, as the picker would after
        // a selection. The list goes under the SELECTED_EMPLOYEES key.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        publish.findViewById(R.id.ibtn_top_publish).performClick();
        // Idles before sleeping so the publish click's posted work runs first; finishing marks the
        // send as done.
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(publish.isFinishing());

        // The receivers' memo sync (MemoListActivity's) brings it to the colleague it was sent to only.
        JSONArray memos = MemoRequest.getAllMemo("20003", "").getJSONArray("data");
        // The query is made for the picked employee, 20003, who gets exactly one memo, in status
        // 2.
        assertEquals(1, memos.length());
        assertEquals("月度报表", MemoRequest.parseJson2MemoInfo(memos).get(0).getMemo_subject());
        assertEquals("2", MemoRequest.parseJson2MemoInfo(memos).get(0).getMemo_status());
        // Employee 20002 was not picked and gets none.
        assertEquals(0, MemoRequest.getAllMemo("20002", "").getJSONArray("data").length());
    }

    @Test
    public void agreementOnARequestIsSeenByItsSender() throws Exception {
        MemoInfo memo = new MemoInfo();
        memo.setMemo_subject("请假申请");
        memo.setMemo_content("下周一请假一天");
        memo.setMemo_type("1");
        memo.setMemo_creator("20001");
        memo.setMemo_recipient("20002");
        memo.setMemo_send_date("2026-01-01 09:00");
        // Puts the 请示 memo on the backend directly, without the publish screen.
        MemoRequest.CreateNewMemo(memo);
        // the company directory (synced at login) with the sender and the receiver
        for (String[] e : new String[][] {{"20001", "张伟", "13800000001"}, {"20002", "李娜", "13800000002"}}) {
            // Local directory rows for both users, both active, in department 1003 of company
            // 10001.
            BaseDBHelper.getDatabase().execSQL("insert into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,EMPLOYEE_STATUS,DEPARTMENT_NO,COMPANY_ID)"
                    + " values (?,?,?,?,?,?)", new Object[] {e[0], e[1], e[2], "1", "1003", "10001"});
        }

        login("20002", "13800000002");
        // The receiver's first synced memo is the one just created, passed to the reader as its
        // data extra.
        MemoInfo received = MemoRequest.parseJson2MemoInfo(MemoRequest.getAllMemo("20002", "").getJSONArray("data")).get(0);
        MemoViewActivity reader = Robolectric.buildActivity(MemoViewActivity.class,
                new Intent().putExtra("data", received)).setup().get();
        // The agree action is shown to the receiver of a 请示 memo.
        assertTrue(reader.findViewById(R.id.txt_agree).isShown());
        ((EditText) reader.findViewById(R.id.edit_comment)).setText("同意，请做好交接");
        reader.findViewById(R.id.txt_agree).performClick();
        ListView replies = (ListView) reader.findViewById(R.id.ls_comment);
        // The comment list filling marks the agreement as saved.
        for (int i = 0; i < 200 && replies.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // the sender's memo sync marks it passed (已通过) with one comment; his reader fetches the comment
        login("20001", "13800000001");
        MemoInfo sent = MemoRequest.parseJson2MemoInfo(MemoRequest.getAllMemo("20001", "").getJSONArray("data")).get(0);
        // From the sender's side the memo now has status 4 and a comment count of 1.
        assertEquals("4", sent.getMemo_status());
        assertEquals("1", sent.getCommentCount());
        // Empties the local comment table so the sender's reader can only show the comment by
        // fetching it.
        BaseDBHelper.getDatabase().execSQL("delete from MEMO_COMMENT");
        MemoViewActivity sender = Robolectric.buildActivity(MemoViewActivity.class,
                new Intent().putExtra("data", sent)).setup().get();
        ListView comments = (ListView) sender.findViewById(R.id.ls_comment);
        for (int i = 0; i < 200 && comments.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, comments.getAdapter().getCount());
        MemoComment reply = (MemoComment) comments.getAdapter().getItem(0);
        assertEquals("同意，请做好交接", reply.getComm_content());
        assertEquals("李娜", reply.getCreator_name());
        // The sender gets no agree action on his own memo.
        assertFalse(sender.findViewById(R.id.txt_agree).isShown());
    }

    @Test
    public void templatesAndTraceBelongToTheirUserAndMemo() throws Exception {
        // Two 请示 memos from 20001, to two different receivers, so the trace must pick out one
        // memo's steps.
        for (String[] m : new String[][] {{"请假申请", "20002"}, {"出差申请", "20003"}}) {
            MemoInfo memo = new MemoInfo();
            memo.setMemo_subject(m[0]);
            memo.setMemo_type("1");
            memo.setMemo_creator("20001");
            memo.setMemo_recipient(m[1]);
            memo.setMemo_send_date("2026-01-01 09:00");
            MemoRequest.CreateNewMemo(memo);
        }
        for (String[] e : new String[][] {{"20001", "张伟", "13800000001"}, {"20002", "李娜", "13800000002"}}) {
            // insert or replace writes the rows even if these employee ids are already in the
            // table.
            BaseDBHelper.getDatabase().execSQL("insert or replace into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,EMPLOYEE_STATUS,DEPARTMENT_NO,COMPANY_ID)"
                    + " values (?,?,?,?,?,?)", new Object[] {e[0], e[1], e[2], "1", "1003", "10001"});
        }
        // A template made by 20001, which the receiver's template list must not show.
        MemoTemp other = new MemoTemp();
        other.setMemo_subject("张伟的模板");
        other.setMemo_creator("20001");
        MemoRequest.CreateNewMemoTemp(other);

        // 李娜 agrees to her request, then saves it as a template from 更多
        login("20002", "13800000002");
        // 20002 has one memo, the one sent to her, so get(0) is that memo.
        MemoInfo received = MemoRequest.parseJson2MemoInfo(MemoRequest.getAllMemo("20002", "").getJSONArray("data")).get(0);
        MemoViewActivity reader = Robolectric.buildActivity(MemoViewActivity.class,
                new Intent().putExtra("data", received)).setup().get();
        ((EditText) reader.findViewById(R.id.edit_comment)).setText("同意");
        reader.findViewById(R.id.txt_agree).performClick();
        reader.findViewById(R.id.ibtn_top_more).performClick();
        ((View) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "存为模板")
                .getParent()).performClick();
        // Waits until the backend holds a template for 20002; waitFor itself does not fail when
        // time runs out.
        waitFor(() -> MemoRequest.getAllMemoTemp("20002", "").getJSONArray("data").length() > 0);

        ListView temps = (ListView) Robolectric.setupActivity(MemoTempListActivity.class).findViewById(R.id.lv_temp);
        waitFor(() -> temps.getAdapter().getCount() > 0);
        assertEquals("请假申请", ((MemoTemp) temps.getAdapter().getItem(0)).getMemo_subject());
        // The local template table holds one row, the saved template, and not 20001's template.
        assertEquals(1, new MemoTempDao().queryTotalRows(null, null));

        ListView trace = (ListView) Robolectric.buildActivity(MemoTraceActivity.class,
                new Intent().putExtra("data", received)).setup().get().findViewById(R.id.lv_trace);
        // Waits for more than one step, then requires exactly two: the sender's start in status 2,
        // then the receiver's agreement in status 4.
        waitFor(() -> trace.getAdapter().getCount() > 1);
        assertEquals(2, trace.getAdapter().getCount());
        MemoTrace start = (MemoTrace) trace.getAdapter().getItem(0);
        MemoTrace agreed = (MemoTrace) trace.getAdapter().getItem(1);
        assertEquals("张伟 发起 2", start.getCreator_name() + " " + start.getTrace_step() + " " + start.getTrace_status());
        assertEquals("李娜 同意 4", agreed.getCreator_name() + " " + agreed.getTrace_step() + " " + agreed.getTrace_status());
    }

    @Test
    public void syncKeepsNewMemosWhenOneComesTwice() {
        ArrayList<MemoInfo> synced = new ArrayList<MemoInfo>();
        // Memo 901 comes twice with different subjects; the later copy's subject is the one kept,
        // and 902 is still stored.
        for (String[] m : new String[][] {{"901", "周会"}, {"901", "周会（改）"}, {"902", "月报"}}) {
            MemoInfo memo = new MemoInfo();
            memo.setMemo_id(m[0]);
            memo.setMemo_subject(m[1]);
            synced.add(memo);
        }
        MemoInfoDao dao = new MemoInfoDao();
        dao.syncMemoInfo(synced);
        assertEquals("周会（改）", dao.queryFirst("memo_id = ?", new String[] {"901"}).getMemo_subject());
        assertEquals("月报", dao.queryFirst("memo_id = ?", new String[] {"902"}).getMemo_subject());
    }

    @Test
    public void templateSyncKeepsNewTemplatesWhenOneComesTwice() {
        ArrayList<MemoTemp> synced = new ArrayList<MemoTemp>();
        // Same case for templates: 801 comes twice, the later subject is kept, and 802 is still
        // stored.
        for (String[] t : new String[][] {{"801", "请假模板"}, {"801", "请假模板（改）"}, {"802", "出差模板"}}) {
            MemoTemp temp = new MemoTemp();
            temp.setTemp_id(t[0]);
            temp.setMemo_subject(t[1]);
            synced.add(temp);
        }
        MemoTempDao dao = new MemoTempDao();
        dao.syncMemoTemp(synced);
        assertEquals("请假模板（改）", dao.queryFirst("temp_id = ?", new String[] {"801"}).getMemo_subject());
        assertEquals("出差模板", dao.queryFirst("temp_id = ?", new String[] {"802"}).getMemo_subject());
        dao.bulkDelete(synced); // the template list case counts the table's rows
    }

    /**
     * done may throw, so the lambdas passed to waitFor can call MemoRequest and read JSON without
     * catching.
     */
    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Each round idles the main looper and then sleeps 50 ms, for at most 200 rounds. It returns
     * without failing, so the caller's assertions decide the outcome.
     */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text, shown or not; null when
     * the tree has none. The caller clicks its parent, so the popup's row has to be the found
     * view's parent.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
