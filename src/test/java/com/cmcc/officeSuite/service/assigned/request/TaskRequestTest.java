package com.cmcc.officeSuite.service.assigned.request;

import static org.junit.Assert.assertEquals;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Assigned tasks through TaskRequest: a progress update of one item comes back in that item's progress list (and not
 * in another item's), and a comment on it is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRequestTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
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
        assertEquals(0, TaskRequest.getProgress("7", "72").length());

        CommentBean comment = new CommentBean();
        comment.setProgressId("9");
        comment.setCommentContent("进度不错");
        comment.setCommentCreator("20001");
        TaskRequest.publicComment(comment);
        assertEquals("1", TaskRequest.getCommentCount("20001", comment.getProgressId()).getJSONObject(0).getString("commCount"));
    }
}
