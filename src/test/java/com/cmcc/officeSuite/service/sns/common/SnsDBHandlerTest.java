/*
 * Tests the colleague circle against a backend server, through SnsInterfaceServlet calls and the
 * local tables kept by SnsDBHandler. Each exchange follows the same order: call the servlet with
 * the last update time read from SnsDBHandler, then pass the reply's array to the matching sync
 * method so the local rows change. The friend test checks the new-request count before and after
 * acceptance, then reads the post and comment back with queryMessage and queryMessageDetail. The
 * other tests drive ColleaguesActivity and PubSnsMsgTask, polling the main looper where results
 * arrive later.
 */
package com.cmcc.officeSuite.service.sns.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.sns.ColleaguesActivity;
import com.cmcc.officeSuite.service.sns.common.task.PubSnsMsgTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * The colleague circle as ColleaguesFriendsReqAdapter, PubSnsMsgTask, SyncSnsMsgInfoTask and QueryLocMsgInfoTask
 * join the sns.friend.* calls and the local tables: 张伟 asks 李娜 to be friends, she sees one new request and
 * accepts it; his post and her comment then show in her circle, and the post of a non-friend does not. In the
 * circle itself (ColleaguesActivity), 孙丽's post shows and she likes it. A post whose picture fails to upload is not
 * sent without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SnsDBHandlerTest {

    /**
     * One server per test, started in startBackend and stopped in stopBackend.
     */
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
        // Only posts and comments newer than the stored last update times are requested; both
        // arrays of the reply are synced, posts before comments.
        JSONObject answer = SnsInterfaceServlet.queryColleaguesMessage("1", usrId,
                SnsDBHandler.getMessageLastUpdateTime(usrId), SnsDBHandler.getMessageDetailLastUpdateTime(usrId));
        assertTrue(answer.optBoolean("succ"));
        SnsDBHandler.syncMessage(answer.optJSONArray("friendMsgs"));
        SnsDBHandler.syncMessageDetail(answer.optJSONArray("friendMsgsDetial"));
    }

    @Test
    public void friendRequestAcceptedThenPostAndCommentShow() throws Exception {
        // The request goes from 20001 to 20002 with a note; succ true means the server accepted
        // it.
        assertTrue(SnsInterfaceServlet.requestColleagues("20001", "张伟", "20002", "李娜", "加个好友", "1").optBoolean("succ"));

        // From here on the test acts as 20002, for the calls that read the logged-in id instead of
        // taking it as an argument.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20002");
        JSONObject reqs = SnsInterfaceServlet.queryRespColleagues("", "20002", SnsDBHandler.getLastUpdateTimeReq("20002"));
        SnsDBHandler.syncRespColleagues(reqs.optJSONArray("friendReq"));
        // The one synced request counts as one new request.
        assertEquals(1, SnsDBHandler.getNewColleaguesCount("20002"));
        // The sid the server gave the request identifies it to respColleagues and again to the
        // local accept.
        String reqId = reqs.optJSONArray("friendReq").getJSONObject(0).optString("sid");
        JSONObject accepted = SnsInterfaceServlet.respColleagues(reqId, "1", "1");
        assertTrue(accepted.optBoolean("succ"));
        // doAccept marks the local request handled, using the reply's friends object, so the new
        // count drops from 1 to 0.
        SnsDBHandler.doAccept(reqId, accepted.optJSONObject("friends"));
        assertEquals(0, SnsDBHandler.getNewColleaguesCount("20002"));

        JSONObject post = SnsInterfaceServlet.saveColleaguesMessage("20001", "今天团建", "", "张伟", "1", "1", "", "");
        // A post by 20003, who is not a friend of 20002, must not appear after the sync.
        SnsInterfaceServlet.saveColleaguesMessage("20003", "别人的动态", "", "王强", "1", "1", "", "");
        String infoId = post.optJSONObject("friendmsg").optString("sid");
        // The comment is attached to the first post through that post's sid.
        SnsInterfaceServlet.saveColleaguesMessageDetail(infoId, "20002", "好", "1", "李娜", "1", "1", "");

        syncMessages("20002");
        Cursor c = SnsDBHandler.queryMessage("0", "20");
        // A single row shows the non-friend's post was left out; column 2 holds the post text.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("今天团建", c.getString(2));
        c.close();
        Cursor d = SnsDBHandler.queryMessageDetail(infoId);
        assertEquals(1, d.getCount());
        d.moveToFirst();
        // Column 3 of a detail row holds the comment text.
        assertEquals("好", d.getString(3));
        d.close();
    }

    /** The text of the view of the circle's first post (as its list shows it) with this id, after up to 10 s. */
    private static String firstPost(ListView list, int id, String expected) throws Exception {
        // The circle list has header views, so rows are read from the wrapped adapter, where
        // position 0 is the first post.
        ListAdapter posts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        String shown = null;
        // Idles every 50 ms until the view shows the expected text or 10 s pass; the last text
        // seen is returned even if it never matched, so the caller's assertEquals reports it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !expected.equals(shown); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            shown = posts.getCount() == 0 ? null
                    : ((TextView) posts.getView(0, null, list).findViewById(id)).getText().toString();
        }
        return shown;
    }

    @Test
    public void aPostShowsInTheCircleAndIsLiked() throws Exception {
        // The login company and id match the values the post is saved with below, so the circle's
        // query can return it.
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "102700000100001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "21001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "孙丽");
        SnsInterfaceServlet.saveColleaguesMessage("21001", "新项目今天启动", "", "孙丽", "102700000100001", "1", "", "");
        ColleaguesActivity circle = Robolectric.buildActivity(ColleaguesActivity.class).setup().get();
        ListView list = (ListView) circle.findViewById(R.id.lv_circle);
        assertEquals("新项目今天启动", firstPost(list, R.id.tv_circle_content, "新项目今天启动"));

        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.ll_praise).performClick();
        // After the like, the toggle must read 取消赞, the label for undoing the like.
        assertEquals("取消赞", firstPost(list, R.id.tv_praise_state, "取消赞"));
    }

    @Test
    public void aPostWhosePictureFailsToUploadIsNotSent() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        // sendImg points at a file that was never written, so the picture upload fails.
        JSONObject post = new JSONObject().put("sendContent", "团建照片").put("sid", "").put("dataStatus", "1")
                .put("sendImg", RuntimeEnvironment.getApplication().getCacheDir() + "/gone.jpg");
        // execute starts the task and get waits for its result, which must be null when the
        // picture cannot be uploaded.
        assertNull(new PubSnsMsgTask(Robolectric.setupActivity(ColleaguesActivity.class)).execute(post).get());
        // The server stored no post, so the text was not sent without its picture.
        assertEquals(0, server.store().list("snsMsg").size());
    }
}
