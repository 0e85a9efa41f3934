/*
 * Drives the assigned-task screens and TaskRequest calls against a local BackendServer that each
 * test starts fresh, with shared preferences pointing the app at it and naming employee 20001 of
 * company 10001 as the logged-in user. Some tests click through an activity, poll the main looper
 * until it finishes or its list fills, and then read the result back through TaskRequest. Others
 * write through TaskRequest directly and check the replies. Each polling loop idles the main
 * looper and sleeps 50 ms up to 200 times, so a stuck screen fails its assertion after about ten
 * seconds. The ResultAtFinish shadow is applied only to the close-task test.
 */
package com.cmcc.officeSuite.service.assigned.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskCommentActivity;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskCommentListActivity;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskProgressActivity;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskProgressListActivity;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskPublishActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendServer;

/**
 * Assigned tasks: one published on its screen reaches the employee of its item (and no one else); a comment written on
 * its screen is listed under its progress; a progress update of one item comes back in that item's progress list (and not
 * in another item's), and a comment on it is counted, on its row of the item's progress (事项进度) too.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRequestTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The server's address is read back through server.url() below rather than assumed, so
        // nothing in the test depends on a fixed port.
        server = BackendServer.start(0);
        // SPUtil is initialised with the Robolectric application before any putString, so the
        // writes that follow have preferences to go to.
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        // Runs after the province server preference is written, so any addresses it derives from
        // that preference point at the local backend.
        Common.configAddress("update");
        // These two values act as the logged-in employee and company for the screens under test.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void taskPublishedOnItsScreenReachesItsItemsEmployee() throws Exception {
        TaskPublishActivity publish = Robolectric.setupActivity(TaskPublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("月度报表");
        ((EditText) publish.findViewById(R.id.edit_content)).setText("周五前提交");
        ((EditText) publish.findViewById(R.id.et_itemtitle)).setText("整理数据");
        // Adding the item starts the employee picker; that started intent is fetched below and
        // answered as if a choice had been made.
        publish.findViewById(R.id.btn_itemadd).performClick();
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        EmployeeBean li = new EmployeeBean("李娜", "13800000002");
        li.setEmployeeId("20002");
        picked.add(li);
        // Returns RESULT_OK with one picked employee, 20002, under SELECTED_EMPLOYEES, so the new
        // item is assigned to that employee.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        publish.findViewById(R.id.ibtn_top_publish).performClick();
        // Publishing completes off the main thread, so the loop alternates idling the looper and
        // sleeping until the screen finishes: at most 200 × 50 ms, about 10 s.
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(publish.isFinishing());

        // Reads tasks as employee 20002 to show that the published task and its item reached the
        // assignee.
        JSONObject mine = TaskRequest.getAllTask("10001", "20002", "");
        assertEquals("月度报表", TaskRequest.parseJson(mine.getJSONArray("taskMainData")).get(0).getTitle());
        assertEquals("20002", TaskRequest.parseJson2TaskItem(mine.getJSONArray("taskItemData")).get(0).getUserId());
        // Employee 20003 gets an empty taskMainData array, which shows the task is not sent to
        // everyone in the company.
        assertEquals(0, TaskRequest.getAllTask("10001", "20003", "").getJSONArray("taskMainData").length());
    }

    @Test
    public void commentWrittenOnItsScreenIsListed() throws Exception {
        ProgressBean progress = new ProgressBean();
        progress.setProgressTaskId("8");
        progress.setProgressItemId("81");
        progress.setProgressTitle("数据已收集");
        progress.setProgressNumber("10");
        // Takes the first parsed bean of the publish reply rather than the local bean, so the
        // progress handed to the list screen carries what the server stored.
        ProgressBean saved = TaskRequest.parseJson2Progress(TaskRequest.publicNewProgress(progress)).get(0);
        // the commenter as the company directory (synced at login) has him
        BaseDBHelper.getDatabase().execSQL("insert into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,EMPLOYEE_STATUS,DEPARTMENT_NO,COMPANY_ID)"
                + " values (?,?,?,?,?,?)", new Object[] {"20001", "张伟", "13800000001", "1", "1002", "10001"});
        // The list screen receives the saved progress under the "data" extra.
        TaskCommentListActivity list = Robolectric.buildActivity(TaskCommentListActivity.class,
                new Intent().putExtra("data", saved)).setup().get();
        list.findViewById(R.id.btn_comm).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        // The writing screen is built from the exact intent the list started, so it receives the
        // same extras the app passes.
        TaskCommentActivity comment = Robolectric.buildActivity(TaskCommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.edit_content)).setText("进度不错");
        comment.findViewById(R.id.ibtn_top_publish).performClick();
        for (int i = 0; i < 200 && !comment.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Passes the comment screen's result code and intent back to the list, as Android would on
        // finish; this is what makes the list refresh.
        shadowOf(list).receiveResult(write, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        ListView comments = (ListView) list.findViewById(R.id.listview);
        // The list reloads asynchronously, so the test polls until the adapter has at least one
        // row.
        for (int i = 0; i < 200 && comments.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("进度不错", ((CommentBean) comments.getAdapter().getItem(0)).getCommentContent());
        // The commenter's name is looked up from the EMPLOYEE row inserted above, not from
        // anything sent with the comment.
        assertEquals("张伟", ((CommentBean) comments.getAdapter().getItem(0)).getUsername());
    }

    @Test
    public void progressOfAnItemAndItsComments() throws Exception {
        ProgressBean progress = new ProgressBean();
        progress.setProgressTaskId("7");
        progress.setProgressItemId("71");
        progress.setProgressTitle("完成初稿");
        progress.setProgressNumber("40");
        progress.setProgressCreator("20001");
        TaskRequest.publicNewProgress(progress);

        List<ProgressBean> item = TaskRequest.parseJson2Progress(TaskRequest.getProgress("7", "71"));
        assertEquals(1, item.size());
        assertEquals("40", item.get(0).getProgressNumber());
        // The server assigns a non-empty id to the new progress.
        assertFalse(item.get(0).getProgressId().isEmpty());
        // Item 72 of the same task returns an empty array, so progress is listed only under its
        // own item.
        assertEquals(0, TaskRequest.getProgress("7", "72").length());

        CommentBean comment = new CommentBean();
        // The fixed id "9" is used instead of the id of the progress made above; the count is then
        // asked for by creator and this same id.
        comment.setProgressId("9");
        comment.setCommentContent("进度不错");
        comment.setCommentCreator("20001");
        TaskRequest.publicComment(comment);
        // The reply is an array whose first object carries the count as the string "1" under
        // commCount.
        assertEquals("1", TaskRequest.getCommentCount("20001", comment.getProgressId()).getJSONObject(0).getString("commCount"));
    }

    @Test
    public void progressRowCountsItsComments() throws Exception {
        // Two progresses on one item, so the row check can show that each row carries its own
        // count rather than an item total.
        for (String title : new String[] {"完成初稿", "完成终稿"}) {
            ProgressBean progress = new ProgressBean();
            progress.setProgressTaskId("6");
            progress.setProgressItemId("61");
            progress.setProgressTitle(title);
            progress.setProgressNumber("50");
            progress.setProgressCreator("20001");
            TaskRequest.publicNewProgress(progress);
        }
        ProgressBean first = null;
        // Matches by title instead of by position because the reply's order is not relied on; if
        // several rows match, the last one is kept.
        for (ProgressBean p : TaskRequest.parseJson2Progress(TaskRequest.getProgress("6", "61"))) {
            first = "完成初稿".equals(p.getProgressTitle()) ? p : first;
        }
        CommentBean comment = new CommentBean();
        comment.setProgressId(first.getProgressId());
        comment.setCommentType("1");
        comment.setCommentContent("进度不错");
        comment.setCommentCreator("20001");
        TaskRequest.publicComment(comment);

        TaskItemBean item = new TaskItemBean();
        item.setId("61");
        item.setTaskId("6");
        item.setUserId("20001");
        TaskBean task = new TaskBean();
        task.setCreator("20001");
        // The item's user and the task's creator are both 20001, the logged-in employee, under the
        // "data" and "creator" extras.
        TaskProgressActivity screen = Robolectric.buildActivity(TaskProgressActivity.class,
                new Intent().putExtra("data", item).putExtra("creator", task)).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.list);
        // each progress row with its own comment count: 1 under 完成初稿, 0 under 完成终稿
        for (int i = 0; i < 200 && !"1".equals(commentCount(rows, "完成初稿")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("1", commentCount(rows, "完成初稿"));
        assertEquals("0", commentCount(rows, "完成终稿"));
    }

    /** Hands the caller the result set when the screen finishes, as Android does; Robolectric's keeps it open. */
    @Implements(Activity.class)
    public static class ResultAtFinish extends ShadowActivity {
        /**
         * Result code seen at the first finish(); the test resets it to null before acting, and
         * null afterwards means finish was never called.
         */
        static Integer handed;

        @Implementation
        protected void finish() {
            // Only the first finish is recorded, so a later call cannot overwrite the code set
            // when the screen first closed.
            if (handed == null) {
                handed = getResultCode();
            }
            super.finish();
        }
    }

    @Test
    @Config(shadows = ResultAtFinish.class)
    public void closedTaskTellsTheTaskListToReload() throws Exception {
        TaskBean task = new TaskBean();
        task.setTitle("月度报表");
        task.setCompanyId("10001");
        task.setCreator("20001");
        // Creates the task through the request layer and reopens it from the server's reply, so
        // the screen gets a task the backend knows.
        TaskBean open = TaskRequest.parseJson(TaskRequest.CreateNewTask(task).getJSONArray("taskMainData")).get(0);
        TaskProgressListActivity screen = Robolectric.buildActivity(TaskProgressListActivity.class,
                new Intent().putExtra("data", open)).setup().get();
        // Reset just before the click because the field is static and would otherwise keep a value
        // left by an earlier activity in the same run.
        ResultAtFinish.handed = null;
        screen.findViewById(R.id.btn_close).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // RESULT_OK at finish is the signal the test checks for the task list to reload.
        assertEquals(Integer.valueOf(Activity.RESULT_OK), ResultAtFinish.handed);
    }

    /** The comment count on the progress row of this title. */
    private static String commentCount(ListView rows, String title) {
        // Scans positions 0 to count−2; the last adapter position is never read.
        for (int r = 0; r < rows.getAdapter().getCount() - 1; r++) {
            // Each row view is inflated fresh with no recycled view, so its text reflects the
            // adapter's current data.
            View row = rows.getAdapter().getView(r, null, rows);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_comment)).getText().toString();
            }
        }
        // null when no scanned row has the title.
        return null;
    }
}
