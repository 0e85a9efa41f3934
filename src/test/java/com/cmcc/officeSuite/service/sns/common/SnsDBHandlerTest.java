package com.cmcc.officeSuite.service.sns.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * The colleague circle as ColleaguesFriendsReqAdapter, PubSnsMsgTask, SyncSnsMsgInfoTask and QueryLocMsgInfoTask
 * join the sns.friend.* calls and the local tables: 张伟 asks 李娜 to be friends, she sees one new request and
 * accepts it; his post and her comment then show in her circle, and the post of a non-friend does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SnsDBHandlerTest {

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

    private static void syncMessages(String usrId) throws Exception {
        JSONObject answer = SnsInterfaceServlet.queryColleaguesMessage("1", usrId,
                SnsDBHandler.getMessageLastUpdateTime(usrId), SnsDBHandler.getMessageDetailLastUpdateTime(usrId));
        assertTrue(answer.optBoolean("succ"));
        SnsDBHandler.syncMessage(answer.optJSONArray("friendMsgs"));
        SnsDBHandler.syncMessageDetail(answer.optJSONArray("friendMsgsDetial"));
    }

    @Test
    public void friendRequestAcceptedThenPostAndCommentShow() throws Exception {
        assertTrue(SnsInterfaceServlet.requestColleagues("20001", "张伟", "20002", "李娜", "加个好友", "1").optBoolean("succ"));

        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20002");
        JSONObject reqs = SnsInterfaceServlet.queryRespColleagues("", "20002", SnsDBHandler.getLastUpdateTimeReq("20002"));
        SnsDBHandler.syncRespColleagues(reqs.optJSONArray("friendReq"));
        assertEquals(1, SnsDBHandler.getNewColleaguesCount("20002"));
        String reqId = reqs.optJSONArray("friendReq").getJSONObject(0).optString("sid");
        JSONObject accepted = SnsInterfaceServlet.respColleagues(reqId, "1", "1");
        assertTrue(accepted.optBoolean("succ"));
        SnsDBHandler.doAccept(reqId, accepted.optJSONObject("friends"));
        assertEquals(0, SnsDBHandler.getNewColleaguesCount("20002"));

        JSONObject post = SnsInterfaceServlet.saveColleaguesMessage("20001", "今天团建", "", "张伟", "1", "1", "", "");
        SnsInterfaceServlet.saveColleaguesMessage("20003", "别人的动态", "", "王强", "1", "1", "", "");
        String infoId = post.optJSONObject("friendmsg").optString("sid");
        SnsInterfaceServlet.saveColleaguesMessageDetail(infoId, "20002", "好", "1", "李娜", "1", "1", "");

        syncMessages("20002");
        Cursor c = SnsDBHandler.queryMessage("0", "20");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("今天团建", c.getString(2));
        c.close();
        Cursor d = SnsDBHandler.queryMessageDetail(infoId);
        assertEquals(1, d.getCount());
        d.moveToFirst();
        assertEquals("好", d.getString(3));
        d.close();
    }
}
