/*
 * Shows the logged-in employee's chat sessions and lets the user search, open, delete and create
 * them. initData reads the sessions from the local database into datalist. On creation the
 * activity registers for push broadcasts, reads the login ids from SPUtil and wires up the list;
 * getAllData then pulls new sessions and messages from the server in the background, stores them
 * locally and reloads the list. onResume and each push broadcast reload from the database again.
 * shownList follows whichever list the adapter holds, so the search filter and the delete handler
 * index the same rows. A new chat starts from the contact picker: onActivityResult reuses or
 * creates a local session, registers a new one with the server and opens ChatBoxActivity.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.pullRefresh.SlideListView;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.chat.adapter.SessionAdapter;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.push.PushService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息会话列表，展示所有会话
 */
public class ChatListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown through the adapter as the full session list; the search filter indexes into it, so it
     * must be rebuilt by initData before the adapter is reassigned.
     */
    SlideListView list;

    SessionAdapter adapter;

    /**
     * Every session row read by initData. It is cleared and refilled in place rather than
     * replaced, so shownList and the adapter can keep pointing at this same object.
     */
    List<SessionBean> datalist = new ArrayList<SessionBean>();

    /**
     * Holds the rows matching the current search text; it is refilled on every keystroke.
     */
    List<SessionBean> dataTemp = new ArrayList<SessionBean>();

    /**
     * The list currently assigned to the adapter; delete positions index into it.
     */
    List<SessionBean> shownList = datalist;

    /**
     * Points at the activity itself, so the anonymous listeners and tasks below can pass it to
     * toasts, dialogs and network checks.
     */
    Context context = this;

    /**
     * Filled from SPUtil in onCreate; every database query and server call below passes it along
     * with companyId.
     */
    String employeeId = "";

    String companyId = "";

    /**
     * Used as the creator's name when a session is made, and given to UtilMethod.getThem when
     * building member names.
     */
    String employeeName = "";

    /**
     * Reloads from the database whenever PushService sends its broadcast, and shows the full list
     * again. Any active search filter is dropped because datalist is reassigned to the adapter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PushService.RECEIVER_M1_BC.equals(action)) {
                initData(employeeId, companyId);
                adapter.assignment(datalist);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list_main);
        // Registered before anything else is set up, and unregistered in onDestroy; the two calls
        // must stay paired or the receiver leaks or unregisterReceiver throws.
        registerReceiverMessage();
        companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
        employeeName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
        LinearLayout linearRight = (LinearLayout) findViewById(R.id.topbar_linear2);
        linearRight.setOnClickListener(this);
        LinearLayout linearLeft = (LinearLayout) findViewById(R.id.topbar_linear1);
        linearLeft.setOnClickListener(this);
        list = (SlideListView) findViewById(R.id.listview_talking);
        // The search header filters datalist on every text change and swaps the adapter over to
        // the matches.
        new SearchHeaderView(context, list, R.id.top) {
            @Override
            public void onSearchTextChange(CharSequence s) {
                super.onSearchTextChange(s);
                dataTemp.clear();
                for (int i = 0; i < datalist.size(); i++) {
                    // A row matches if its name contains the text; otherwise its content is
                    // tested. The else means a row matching both is added once, not twice.
                    // Example: with text "ab", a row named "abc" whose content is "xab" is added a
                    // single time. Empty text matches every row whose name or content is non-null,
                    // because contains("") is true.
                    if ((datalist.get(i).getsName() != null) && (datalist.get(i).getsName().contains(s.toString()))) {
                        dataTemp.add(datalist.get(i));
                    } else {
                        if ((datalist.get(i).getmContent() != null)
                                && (datalist.get(i).getmContent().contains(s.toString()))) {
                            dataTemp.add(datalist.get(i));
                        }						
                    }
                }
                // Switches shownList to the filtered rows so that a delete made while searching
                // picks the row the user actually sees.
                shownList = dataTemp;
                adapter.assignment(dataTemp);
                adapter.notifyDataSetChanged();
            }
        };
        adapter = new SessionAdapter(this);
        list.setAdapter(adapter);
        list.setDelEnable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatListActivity.this, ChatBoxActivity.class);
                Bundle bundle = new Bundle();
                // The session is read from the row view's tag under the chat_list_item key, not
                // looked up by position, so it matches the tapped row whether or not a filter is
                // active.
                SessionBean bean = (SessionBean)view.getTag(R.layout.chat_list_item);
                bundle.putSerializable("sessionBean",bean );
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The position includes the search header row, hence the minus one; it indexes the list
        // currently shown.
        list.setDelButtonClickListener(new SlideListView.DelButtonClickListener() {
            @Override
            public void delclick(int position) {
                if (UtilMethod.checkNetWorkIsAvailable(context)) {
                    // Relies on shownList being the same list the adapter displays; initData and
                    // the search filter each reset it when they swap lists.
                    String sessionId = shownList.get(position - 1).getSessionID();
                    // The server delete runs in the background, but the local row is removed at
                    // once. If the server reports failure, deleteSession restores the row with
                    // renewSession.
                    deleteSession(sessionId);
                    DbHandle.deleteSession(sessionId, companyId, employeeId);
                    // The reload shows the full datalist again, which also ends any search filter.
                    initData(employeeId, companyId);
                    adapter.assignment(datalist);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "当前网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs last because its results and its offline branch both call the adapter, which must
        // already exist.
        getAllData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_linear1:
                finish();
                break;
            case R.id.topbar_linear2:
                if (UtilMethod.checkNetWorkIsAvailable(context)) {
                    Intent intent = new Intent(this, LinkManSelectActivity.class);
                    intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
                    // The request code is masked to its low 16 bits, and onActivityResult matches
                    // on the same masked value. For example, an id of 0x7f0a0012 gives 0x0012.
                    startActivityForResult(intent, R.id.topbar_linear2 & 0xffff);
                } else {
                    Toast.makeText(context, "网络连接失败，无法创建会话", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询本地数据库
     */
    public void initData(String employeeId, String companyId) {
        // Cleared in place and made the shown list again, so callers can immediately assign
        // datalist to the adapter.
        datalist.clear();
        shownList = datalist;
        Cursor cursor = DbHandle.queryAllSession(employeeId, companyId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Rows are visited by absolute position from 0 to getCount()-1; an empty
                    // cursor skips the loop and leaves datalist empty.
                    cursor.moveToPosition(i);
                    SessionBean bean = new SessionBean();
                    bean.setCrtUserID(cursor.getString(cursor.getColumnIndex("CRT_USER_ID")));
                    bean.setSessionID(cursor.getString(cursor.getColumnIndex("SESSION_ID")));
                    bean.setCrtUserMobile(cursor.getString(cursor.getColumnIndex("CRT_USER_MOBILE")));
                    bean.setOwnerUserID(cursor.getString(cursor.getColumnIndex("OWNER_USER_ID")));
                    bean.setDate(cursor.getString(cursor.getColumnIndex("msg_time")));
                    bean.setsType(cursor.getString(cursor.getColumnIndex("S_TYPE")));
                    String memberName = cursor.getString(cursor.getColumnIndex("MEMBER_NAME"));
                    // A null member name becomes "", and commas become 、 before the list is passed
                    // to UtilMethod.getThem together with the current employee's name.
                    bean.setMemberName(UtilMethod.getThem(employeeName,
                            memberName != null ? memberName.replace(",", "、") : "", "、"));
                    bean.setMemberMobile(cursor.getString(cursor.getColumnIndex("MEMBER_MOBILE")));
                    bean.setMember(cursor.getString(cursor.getColumnIndex("MEMBER")));
                    bean.setIsTop(cursor.getString(cursor.getColumnIndex("ISTOP")));
                    bean.setmContent(cursor.getString(cursor.getColumnIndex("MESSAGE_CONTENT")));
                    bean.setUnReadCount(cursor.getString(cursor.getColumnIndex("msgcount")));
                    bean.setsName(cursor.getString(cursor.getColumnIndex("S_NAME")));
                    // A session without its own name takes the member name, so both display and
                    // name search then use the members.
                    if ((bean.getsName() == null) || ("".equals(bean.getsName()))) {
                        bean.setsName(bean.getMemberName());
                    }
                    datalist.add(bean);
                }
            }
        }
        // Skipped when the cursor is null.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获取所有服务器数据
     */
    public void getAllData() {
        // Online, the server is queried in a background task behind a progress dialog. Offline,
        // only the local database is shown, after a toast.
        if (UtilMethod.checkNetWorkIsAvailable(context)) {
            UtilMethod.showProgressDialog(context);
            new AsyncTask<String, String, String>() {
                JSONObject jsonObject = null;

                @Override
                protected String doInBackground(String... params) {
                    // The latest message and session times already stored locally are sent as
                    // begin times for the server query.
                    String msgBeginTime = DbHandle.queryMaxMessgeeTime();
                    String sinBeginTime = DbHandle.queryMaxSessionTime();
                    try {
                        // On JSONException jsonObject stays null. onPostExecute then skips saving
                        // but still reloads from the database, refreshes the list and dismisses
                        // the dialog.
                        jsonObject = InterfaceServlet.queryMessage("", employeeId, msgBeginTime, "", sinBeginTime, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                // Runs on the UI thread after doInBackground, so the list and the adapter can be
                // touched here.
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // 从服务器获取会话和消息信息，保存到本地
                    if (jsonObject != null) {
                        JSONArray sessionArray = jsonObject.optJSONArray("sessions");
                        JSONArray messageArray = jsonObject.optJSONArray("messages");
                        // The server's sessions and messages are written to the database first, so
                        // that initData right after reads them back.
                        DbHandle.saveSessionsAndMessages(employeeId, sessionArray, messageArray);
                    }
                    //查询本地DB
                    initData(employeeId, companyId);
                    //刷新页面
                    adapter.assignment(datalist);
                    adapter.notifyDataSetChanged();
                    UtilMethod.dismissProgressDialog(context);
                };
            }.execute();
        } else {
            Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            // 网络连接失败，查询本地DB并刷新页面
            initData(employeeId, companyId);
            adapter.assignment(datalist);
            adapter.notifyDataSetChanged();
            UtilMethod.dismissProgressDialog(context);
        }
    }

    /**
     * 创建一个会话
     */
    public void createSession(final String sessionId, final String companyId, final String eId,
            final String sType, final String sName, final String member, final String memberName) {
        // Sends a session that was already created locally to the server. A failed or null
        // response leaves the local row as DbHandle.createSession made it.
        if (UtilMethod.checkNetWorkIsAvailable(context)) {
            new AsyncTask<String, String, String>() {
                JSONObject resultObject = null;

                @Override
                protected String doInBackground(String... params) {
                    try {
                        resultObject = InterfaceServlet.createSession(sessionId, companyId, eId, sType, sName, member,
                                memberName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (resultObject != null) {
                        // The server's reply is written back onto the local session.
                        DbHandle.updateSession(resultObject);
                    }
                };
            }.execute();
        } else {
            Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除指定会话ID的会话
     */
    public void deleteSession(final String sessionId) {
        // Does no network check of its own; the only caller in this class checks before calling
        // it.
        new AsyncTask<String, String, String>() {
            // Stays false unless delSession returns true. A JSONException therefore counts as a
            // failure too.
            boolean flag;

            @Override
            protected String doInBackground(String... params) {
                try {
                    flag = InterfaceServlet.delSession(sessionId, employeeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!flag) {
                    // Restores the session that the caller already deleted locally, then tells the
                    // user that deleting failed.
                    DbHandle.renewSession(sessionId, companyId, employeeId);
                    Toast.makeText(context, "删除会话失败", Toast.LENGTH_SHORT).show();
                }
            };
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity comes to the front, for example after returning from
        // ChatBoxActivity, so sessions changed elsewhere show up.
        initData(employeeId, companyId);
        adapter.assignment(datalist);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case R.id.topbar_linear2 & 0xffff:
                // Handles only a SELECT_CONTACTS result that has data; any other result code is
                // ignored.
                if ((resultCode == LinkManSelectActivity.SELECT_CONTACTS) && (data != null)) {
                    boolean flag = false;
                    ArrayList<EmployeeBean> list = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
                    // Selections of more than 15 people are rejected: 15 proceeds, 16 shows the
                    // limit toast.
                    if (list.size() > 15) {
                        Toast.makeText(context, "添加失败：聊天人员超过群人员上限15人", Toast.LENGTH_SHORT).show();
                    } else {
                        String chatEid = "";
                        String chatEname = "";
                        String chatEmobile = "";
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // Skips any selected entry whose mobile equals the logged-in
                                // mobile. flag becomes true once at least one other person is
                                // kept.
                                if (!SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals(
                                        list.get(i).getMobile())) {
                                    chatEid += list.get(i).getEmployeeId() + ",";
                                    chatEname += list.get(i).getName() + ",";
                                    chatEmobile += list.get(i).getMobile() + ",";
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                Toast.makeText(context, "不能添加自己为聊天对象", Toast.LENGTH_SHORT).show();
                            } else {
                                // Drops the trailing comma from all three joined strings together.
                                // For example, "e1,e2," becomes "e1,e2", and likewise for the
                                // names and mobiles.
                                if (chatEid.endsWith(",")) {
                                    chatEid = chatEid.substring(0, chatEid.length() - 1);
                                    chatEname = chatEname.substring(0, chatEname.length() - 1);
                                    chatEmobile = chatEmobile.substring(0, chatEmobile.length() - 1);
                                }
                                Intent intent = new Intent(this, ChatBoxActivity.class);
                                // Single or group chat is decided by the size of the whole
                                // selection, so it counts the logged-in user if they were
                                // selected.
                                if (list.size() == 1) {//如果是单聊   判断当前临时会话本地是否存在  有就激活   没有就创建新的临时会话
                                    String sType = "2";
                                    //通过我和对方eid生成一个值作为sessionId
                                    String tempSession = UtilMethod.getTempSesison(employeeId, list.get(0).getEmployeeId());
                                    Cursor cursor = DbHandle.querySessionIsExist(tempSession, employeeId);
                                    // If a local temporary session already exists, it is reused
                                    // rather than created again. When column 1 is not "1",
                                    // renewSession is called on the session id in column 0.
                                    if ((cursor != null) && (cursor.getCount() > 0)) {//说明有这个临时会话 
                                        cursor.moveToFirst();
                                        if (!"1".equals(cursor.getString(1))) {
                                            DbHandle.renewSession(cursor.getString(0), companyId, employeeId);
                                        }
                                        // This branch passes mobile, name and sessionID as extras,
                                        // while the new-session branches pass chatEmobile,
                                        // chatEname and sessionId.
                                        intent.putExtra("mobile", list.get(0).getMobile());
                                        intent.putExtra("name", list.get(0).getName());
                                        intent.putExtra("sessionID", cursor.getString(0));
                                        intent.putExtra("sType", sType);
                                        intent.putExtra("chatEid", list.get(0).getEmployeeId());
                                    } else {
                                        //没有临时会话，创建新的
                                        String sessionId = DbHandle.createSession(employeeId, chatEid, companyId,
                                                chatEmobile, sType, chatEname, chatEname, employeeName);
                                        // The local session id is then registered with the server.
                                        // The current employee is prepended to the member ids and
                                        // names; for example, chatEid "e1" gives members "e0,e1"
                                        // when employeeId is "e0".
                                        createSession(sessionId, companyId, employeeId, sType, "", employeeId + ","
                                                + chatEid, employeeName + "," + chatEname);
                                        intent.putExtra("chatEmobile", chatEmobile);
                                        intent.putExtra("chatEname", chatEname);
                                        intent.putExtra("sessionId", sessionId);
                                        intent.putExtra("sType", "2");
                                        intent.putExtra("chatEid", chatEid);
                                    }
                                    // Skipped when cursor is null.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                } else {
                                    //是群聊
                                    String sType = "1";
                                    // Group sessions are always newly created with sType "1"; no
                                    // existing session is looked up.
                                    String sessionId = DbHandle.createSession(employeeId, chatEid, companyId, chatEmobile,
                                            sType, chatEname, chatEname, employeeName);
                                    createSession(sessionId, companyId, employeeId, sType, "", employeeId + ","
                                            + chatEid, employeeName + "," + chatEname);
                                    intent.putExtra("chatEmobile", chatEmobile);
                                    intent.putExtra("chatEname", chatEname);
                                    intent.putExtra("sessionId", sessionId);
                                    intent.putExtra("sType", "1");
                                    intent.putExtra("chatEid", chatEid);
                                }
                                // Opens the chat as soon as the local session exists, without
                                // waiting for the background createSession call to finish.
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
        }

    }

    public void registerReceiverMessage() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
