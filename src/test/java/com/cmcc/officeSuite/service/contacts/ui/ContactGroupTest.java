/*
 * Drives contact groups end to end against a local stub backend: each InterfaceServlet call
 * returns a JSON answer whose groupData array is merged into the local tables through DbHandle,
 * and the assertions then read those tables back. The setup starts a server for each test, stores
 * its address as the province server before Common.configAddress runs, and stores the logged-in
 * employee id, so every request in a test goes to that server for that employee. The second test
 * opens GroupActivity with a group made the same way, hands it a picker result, and polls the main
 * looper until the screen's toast appears.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cmcc.officeSuite.R;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupMemberBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Contact groups (LinkGroupActivity, GroupActivity) as the screens join the app's request and database code: a group
 * is created, renamed, filled, a member removed and the group deleted on the backend, and each answer merged into
 * the local tables gives the lists the screens show. Adding someone already in the group changes nothing. On the
 * group screen, 添加成员 opens the picker of colleagues, and the two picked are added and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ContactGroupTest {

    /**
     * A new server is started in startBackend and stopped in stopBackend around every test.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed, so the address is never fixed here and is always read back from
        // server.url().
        server = BackendServer.start(0);
        // SPUtil is initialised before any value is written; the address is then stored before
        // Common.configAddress runs, and every request later in the test is expected to reach this
        // server's /cmhbserver path.
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The same employee id is passed to editContactGroup as the group's owner in both tests.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Builds the array editContactGroupMember takes from flat triples of id, name and mobile,
     * giving every object the same groupId and contactType "1". Six strings give two objects and
     * no strings give an empty array; a count that is not a multiple of three throws
     * ArrayIndexOutOfBoundsException at index i + 1 or i + 2.
     */
    private static JSONArray members(String groupId, String... idNameMobile) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i < idNameMobile.length; i += 3) {
            array.put(new JSONObject().put("groupId", groupId).put("userId", idNameMobile[i])
                    .put("userName", idNameMobile[i + 1]).put("userMobile", idNameMobile[i + 2]).put("contactType", "1"));
        }
        return array;
    }

    @Test
    public void groupIsCreatedRenamedFilledEmptiedAndDeleted() throws Exception {
        // An empty group id asks the backend for a new group; only the answer's succ flag and its
        // groupData rows are used.
        JSONObject answer = InterfaceServlet.editContactGroup("", "20001", "项目组");
        assertTrue(answer.optBoolean("succ"));
        DbHandle.insertContactGroupData(answer.optJSONArray("groupData"));
        // Asserting exactly one row makes index 0 the new group, and its backend-assigned id is
        // used for every later call.
        List<ContactGroupBean> groups = DbHandle.queryContactGroupList();
        assertEquals(1, groups.size());
        String groupId = groups.get(0).getGroupId();

        // A name of only a space is refused; that answer is not merged, so the local row keeps its
        // name until the rename on the next line.
        assertFalse("a group needs a name", InterfaceServlet.editContactGroup(groupId, "20001", " ").optBoolean("succ"));
        // A rename uses the same call with the existing id, and its groupData is merged the same
        // way as the creation.
        DbHandle.insertContactGroupData(InterfaceServlet.editContactGroup(groupId, "20001", "攻坚组").optJSONArray("groupData"));
        assertEquals("攻坚组", DbHandle.queryContactGroupList().get(0).getGroupName());

        // An empty first argument adds every member in the array, so the two triples give two rows
        // for this group.
        answer = InterfaceServlet.editContactGroupMember("", members(groupId, "20002", "李娜", "13800000002",
                "20003", "王强", "13800000003"));
        DbHandle.insertContactMemberData(answer.optJSONArray("groupData"));
        List<ContactGroupMemberBean> list = DbHandle.queryContactGroupMemberList(groupId);
        assertEquals(2, list.size());
        // Adding a member who is already in the group returns an empty groupData, so nothing is
        // merged and the count stays at two.
        answer = InterfaceServlet.editContactGroupMember("", members(groupId, "20002", "李娜", "13800000002"));
        assertEquals("already a member", 0, answer.optJSONArray("groupData").length());

        // The order of queryContactGroupMemberList is not relied on: the mId is taken from
        // whichever of the two rows holds user 20002.
        String mId = list.get(0).getUserId().equals("20002") ? list.get(0).getmId() : list.get(1).getmId();
        // That mId with a null array removes the member, and merging the answer leaves one local
        // row, the remaining member.
        DbHandle.insertContactMemberData(InterfaceServlet.editContactGroupMember(mId, null).optJSONArray("groupData"));
        list = DbHandle.queryContactGroupMemberList(groupId);
        assertEquals(1, list.size());
        assertEquals("王强", list.get(0).getUserName());

        // a later sync hands on only what changed after the newest local time
        JSONObject sync = InterfaceServlet.getContactGroupMemberData(groupId, DbHandle.queryContactGroupMemberMaxTime(groupId));
        // Nothing has changed on the backend since the last merge, so the sync returns no rows.
        assertEquals(0, sync.optJSONArray("groupData").length());

        // Deleting goes through the same merge path; inserting the delete answer's groupData
        // empties the local group list.
        DbHandle.insertContactGroupData(InterfaceServlet.deleteContactGroup(groupId).optJSONArray("groupData"));
        assertEquals(0, DbHandle.queryContactGroupList().size());
    }

    @Test
    public void colleaguesPickedOnTheGroupScreenAreAdded() throws Exception {
        DbHandle.insertContactGroupData(InterfaceServlet.editContactGroup("", "20001", "项目组").optJSONArray("groupData"));
        List<ContactGroupBean> groups = DbHandle.queryContactGroupList();
        // The whole list goes in wrapped in an ArrayList, and the first group separately, as the
        // screen's two extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)
                .putExtra("groups", new ArrayList<ContactGroupBean>(groups)).putExtra("group", groups.get(0));
        // setup() runs the activity through create and resume, so the button and list looked up
        // below exist.
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class, open).setup().get();

        screen.findViewById(R.id.group_add_member_btn).performClick();
        // The add button starts the picker for a result; its intent is kept so the result is
        // returned against the same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is only built from that intent to show it opens; it is never driven, and the
        // picked list is handed back directly.
        Robolectric.buildActivity(LinkManSelectActivity.class, pick).setup(); // the picker of colleagues opens
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        picked.add(colleague("20002", "李娜", "13800000002"));
        picked.add(colleague("20003", "王强", "13800000003"));
        // The result code is LinkManSelectActivity.SELECT_CONTACTS, and the picked employees
        // travel under SELECTED_EMPLOYEES.
        shadowOf(screen).receiveResult(pick, LinkManSelectActivity.SELECT_CONTACTS,
                new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        // The add answer arrives asynchronously, so the loop sleeps and drains the main looper
        // until any toast appears, for at most 200 rounds of 25 ms (about 5 s).
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The success toast and two rows in the member list show that both picks were added.
        assertEquals("成员添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) screen.findViewById(R.id.group_member_lv)).getAdapter().getCount());
    }

    /**
     * Only the id, name and mobile are set, and those are the only fields the picked result
     * carries in this test.
     */
    private static EmployeeBean colleague(String id, String name, String mobile) {
        EmployeeBean e = new EmployeeBean();
        e.setEmployeeId(id);
        e.setName(name);
        e.setMobile(mobile);
        return e;
    }
}
