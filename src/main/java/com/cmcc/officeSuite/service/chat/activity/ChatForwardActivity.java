/*
 * Shows the user's locally stored chat sessions so a message can be forwarded. Tapping a session,
 * or picking contacts to start a new one, opens ChatBoxActivity with the forward flag and the
 * content extra, then closes this screen. initData reads sessions from DbHandle into datalist, and
 * the search header filters them into dataTemp; the adapter shows whichever list was assigned to
 * it last. getAllData starts a background fetch of new sessions and messages and saves them to the
 * database, and onResume rebuilds the list from the database. createSession and deleteSession send
 * session changes to the server on AsyncTasks and write the result back through DbHandle.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatForwardActivity extends BaseActivity implements
		View.OnClickListener {

	SlideListView list;
	/* 适配器 */
	SessionAdapter adapter;

	/* 全体数据 */
	List<SessionBean> datalist = new ArrayList<SessionBean>();
	/* 搜索后数据 */
	List<SessionBean> dataTemp = new ArrayList<SessionBean>();
	Context context = this;

	String employeeId = "";
	String companyId = "";
	String employeeName = "";
	
	/**
	 * Both values come from the launching intent and are null when the extra is absent; they are
	 * passed on unchanged when a new chat is started from picked contacts.
	 */
	String forward = "";
	String content = ""; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_list_main);

		forward = getIntent().getStringExtra("forward");
		content = getIntent().getStringExtra("content");
		// Keeps the keyboard hidden on entry so the search header does not take focus and open it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		registerBoradcastUpdate();
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		employeeName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);

		((TextView) findViewById(R.id.topbar_tv)).setText("消息转发");
		LinearLayout linearRight = (LinearLayout) findViewById(R.id.topbar_linear2);
		linearRight.setOnClickListener(this);

		LinearLayout linearLeft = (LinearLayout) findViewById(R.id.topbar_linear1);
		linearLeft.setOnClickListener(this);

		list = (SlideListView) findViewById(R.id.listview_talking);

		/* 添加头部搜索框 */
		SearchHeaderView searchHeaderView = new SearchHeaderView(context, list) {
			@Override
			public void onSearchTextChange(CharSequence charSequence) {
				/* 搜索框内容改变时，重新加载list */
				dataTemp.clear();
				// Matches on session name first and falls back to message content; the else-if
				// adds each session at most once even when both match. The match is
				// case-sensitive, and empty text matches every session whose name or content is
				// non-null.
				for (int i = 0; i < datalist.size(); i++) {
					if (datalist.get(i).getsName() != null
							&& datalist.get(i).getsName().contains(charSequence
									.toString())) {
						dataTemp.add(datalist.get(i));
					} else if (datalist.get(i).getmContent() != null
							&& datalist.get(i).getmContent().contains(charSequence
							.toString())) {
						dataTemp.add(datalist.get(i));
					}
				}
				adapter.assignment(dataTemp);
				adapter.notifyDataSetChanged();
			}
		};

		adapter = new SessionAdapter(this);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Closes any open chat box first so that only the newly started one stays on the
				// back stack.
				if(ChatBoxActivity.chatBoxActivity != null){
					ChatBoxActivity.chatBoxActivity.finish();
				}
				Intent intent = new Intent(ChatForwardActivity.this,
						ChatBoxActivity.class);
				Bundle bundle = new Bundle();
				// The session is read from the tapped row's tag stored under the chat_list_item
				// key, not from the position, so the row view must carry that tag.
				bundle.putSerializable("sessionBean", (SessionBean) view
						.getTag(R.layout.chat_list_item));
				bundle.putString("content", content);
				// Here the forward extra is the literal "forward", while the contact-picker path
				// passes on whatever value this activity received.
				bundle.putString("forward", "forward");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		getAllData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_linear1: {
			finish();
		}
			break;

		case R.id.topbar_linear2: {
			if (UtilMethod.checkNetWorkIsAvailable(context)) {
				Intent intent = new Intent(this, LinkManSelectActivity.class);
				intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
				// The request code is masked to its low 16 bits, for example 0x7f0a0012 becomes
				// 0x0012. onActivityResult compares against the same masked value, so both places
				// must change together.
				startActivityForResult(intent,R.id.topbar_linear2 & 0xffff);

			}else{
				Toast.makeText(context,
						"网络连接失败，无法创建会话", Toast.LENGTH_SHORT).show();

			}

		}
			break;

		}
	}

	public void registerBoradcastUpdate() {

	}

	/* 查询会话列表数据 ，并添加进数据集合 */
	public void initData(String employeeId, String companyId) {

		datalist.clear();
		// A null cursor, or one with no rows, leaves datalist empty. The cursor is closed
		// afterwards whenever it is non-null.
		Cursor cursor = DbHandle.queryAllSession(employeeId, companyId);

		if (cursor != null && cursor.getCount() > 0) {

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				SessionBean sessionBean = new SessionBean();
				sessionBean.setCrtUserID(cursor.getString(cursor
						.getColumnIndex("CRT_USER_ID")));
				sessionBean.setSessionID(cursor.getString(cursor
						.getColumnIndex("SESSION_ID")));

				sessionBean.setCrtUserMobile(cursor.getString(cursor
						.getColumnIndex("CRT_USER_MOBILE")));

				sessionBean.setOwnerUserID(cursor.getString(cursor
						.getColumnIndex("OWNER_USER_ID")));

				sessionBean.setDate(cursor.getString(cursor
						.getColumnIndex("msg_time")));

				sessionBean.setsType(cursor.getString(cursor
						.getColumnIndex("S_TYPE")));

				String memberName=cursor.getString(cursor
						.getColumnIndex("MEMBER_NAME"));

				// Stored member names are comma separated; the commas become 、 before
				// UtilMethod.getThem is applied, and a null value becomes an empty string.
				sessionBean.setMemberName(UtilMethod.getThem(employeeName,
						memberName != null ? memberName.replace(",", "、") : "", "、"));

				sessionBean.setMemberMobile(cursor.getString(cursor
						.getColumnIndex("MEMBER_MOBILE")));

				sessionBean.setIsTop(cursor.getString(cursor
						.getColumnIndex("ISTOP")));

				sessionBean.setmContent(cursor.getString(cursor
						.getColumnIndex("MESSAGE_CONTENT")));

				sessionBean.setUnReadCount(cursor.getString(cursor
						.getColumnIndex("msgcount")));

				sessionBean.setsName(cursor.getString(cursor
						.getColumnIndex("S_NAME")));
				// A session with no stored name, null or empty, is shown under its processed
				// member-name string instead.
				if (sessionBean.getsName() == null || ("").equals(sessionBean.getsName())) {
					sessionBean.setsName(sessionBean.getMemberName());
				}

				datalist.add(sessionBean);
			}

		}
		if (cursor != null)
			cursor.close();

	}

	/* 更新所有数据 并进行相关动作 */
	public void getAllData() {
		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			UtilMethod.showProgressDialog(context);
			AsyncTask<String, String, String> QueryData = new AsyncTask<String, String, String>() {

				JSONObject jsonObject = null;

				@Override
				protected String doInBackground(String... params) {

					// The newest message and session times already stored locally are sent as
					// start times, so the server is asked only for newer data.
					String msgBeginTime = DbHandle.queryMaxMessgeeTime();
					String sinBeginTime = DbHandle.queryMaxSessionTime();
					try {
						jsonObject = InterfaceServlet.queryMessage("",
								employeeId, msgBeginTime, "", sinBeginTime, "");
					} catch (JSONException e) {

						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// jsonObject stays null when queryMessage throws, and then nothing is saved.
					if (jsonObject != null) {
						JSONArray sessions = jsonObject
								.optJSONArray("sessions");
						JSONArray messages = jsonObject
								.optJSONArray("messages");

						DbHandle.saveSessionsAndMessages(employeeId, sessions,
								messages);

					}
				}

			};
			QueryData.execute();
		} else {
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();

		}
		// This runs right after execute returns, not after onPostExecute. The list is therefore
		// built from what the database held at that moment, and the progress dialog is dismissed
		// at once.
		initData(employeeId, companyId);
		adapter.assignment(datalist);
		adapter.notifyDataSetChanged();
		UtilMethod.dismissProgressDialog(context);

	}

	/* 创建会话 */
	public void createSession(final String sessionId, final String companyId,
			final String eId, final String sType, final String sName,
			final String member, final String memberName) {
		if (UtilMethod.checkNetWorkIsAvailable(context)) {

			AsyncTask<String, String, String> createSessionTask = new AsyncTask<String, String, String>() {

				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... params) {

					try {
						resultObject = InterfaceServlet.createSession(sessionId,
								companyId, eId, sType, sName, member, memberName);

					} catch (JSONException e) {

						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					// A JSONException leaves resultObject null, so the local session record is
					// left untouched.
					if (resultObject != null) {

						DbHandle.updateSession(resultObject);

					}
				}
			};
			createSessionTask.execute();
		}else {
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();

		}
	}

	/* 删除会话 */
	public void deleteSession(final String sessionId) {
		if (UtilMethod.checkNetWorkIsAvailable(context)) {

			AsyncTask<String, String, String> deleteSessionTask = new AsyncTask<String, String, String>() {

				// flag defaults to false, so a thrown JSONException is handled the same way as the
				// server refusing the delete.
				boolean flag;

				@Override
				protected String doInBackground(String... params) {

					try {
						flag = InterfaceServlet.delSession(sessionId,
								employeeId);

					} catch (JSONException e) {

						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (!flag) {

						// When the server delete did not succeed, the local session is restored
						// and the user is told it failed.
						DbHandle.renewSession(sessionId, companyId, employeeId);
						Toast.makeText(context, "删除会话失败", Toast.LENGTH_SHORT).show();

					}

				}
			};
			deleteSessionTask.execute();
		}else {
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from the database each time the screen returns, so results saved by earlier
		// background tasks appear here. At start-up this runs right after getAllData, so the list
		// is built twice.
		initData(employeeId, companyId);
		adapter.assignment(datalist);
		adapter.notifyDataSetChanged();

	}

		
	/* ===========回调===================== */

	/**
	 * 接收联系人选择传回来的回调事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == (R.id.topbar_linear2 & 0xffff))// 创建会话
			if (resultCode == LinkManSelectActivity.SELECT_CONTACTS)
				if (data != null) {
					// The size limit of 15 counts the whole selection, including the logged-in
					// user if that user was picked.
					ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data
							.getSerializableExtra("SELECTED_EMPLOYEES");
					// 群聊不能超过15人
					if (employees.size() > 15)
						Toast.makeText(context, "添加失败：聊天人员超过群人员上限15人", Toast.LENGTH_SHORT).show();
					else {
						boolean flag = false;
						String chatEid = "";
						String chatEname = "";
						String chatEmobile = "";
						if (employees != null) {
							for (int i = 0; i < employees.size(); i++) {
								// The logged-in user, matched by mobile number, is left out of the
								// id, name and mobile strings. flag records whether anyone else
								// was picked.
								if(!SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals(employees.get(i).getMobile())){
									chatEid += employees.get(i).getEmployeeId()
											+ ",";
									chatEname += employees.get(i).getName()
											+ ",";
									chatEmobile += employees.get(i).getMobile()
											+ ",";
									flag = true;
								}

							}
						
							if(!flag){
								Toast.makeText(context, "不能添加自己为聊天对象", Toast.LENGTH_SHORT).show();
							}else{
								// Each picked person adds a trailing comma. For example, ids 11
								// and 22 give "11,22," and the last comma is removed here, giving
								// "11,22".
								if (chatEid.endsWith(",")) {
									chatEid = chatEid.substring(0, chatEid.length() - 1);
									chatEname = chatEname.substring(0, chatEname.length() - 1);
									chatEmobile = chatEmobile.substring(0, chatEmobile.length() - 1);
								}
								if(ChatBoxActivity.chatBoxActivity != null){
									ChatBoxActivity.chatBoxActivity.finish();
								}
								Intent intent = new Intent(this,
										ChatBoxActivity.class);

								// The sType decision uses the full selection size. Picking
								// yourself plus one other person gives size 2 and therefore a
								// group chat ("1"), not a one-to-one chat ("2").
								String sType = "1";
								/* 选中人数为1时为点对点，否则为群聊 */
								if (employees.size() == 1) {
									sType = "2";
									String tempSession = UtilMethod.getTempSesison(employeeId,employees.get(0).getEmployeeId());
									/* 判断该临时会话是否存在 */
									Cursor cursor = DbHandle.querySessionIsExist(tempSession,employeeId);
									if (cursor != null && cursor.getCount() > 0) {
										cursor.moveToFirst();
										// Column 0 is the session id. Unless column 1 equals "1",
										// the session is renewed locally before it is reopened.
										if (!"1".equals(cursor.getString(1)))
											DbHandle.renewSession(
													cursor.getString(0),employeeId,companyId);
										
										// The existing-session branch uses the keys mobile, name
										// and sessionID, while the new-session branches use
										// chatEmobile, chatEname and sessionId. Any change here
										// must match what ChatBoxActivity reads.
										intent.putExtra("forward", forward);
										intent.putExtra("content", content);
										intent.putExtra("mobile", employees.get(0).getMobile());
										intent.putExtra("name", employees.get(0).getName());
										intent.putExtra("sessionID", cursor.getString(0));
										intent.putExtra("sType", sType);
										intent.putExtra("chatEid", employees.get(0).getEmployeeId());
									}
									else {
										// The session is created locally first to get its id, and
										// the same id is then sent to the server. The member list
										// puts the user first, so employee 7 with chatEid "11"
										// sends "7,11".
										String sessionId = DbHandle.createSession(employeeId,chatEid,companyId, chatEmobile, sType, chatEname, chatEname, employeeName);
										
										createSession(sessionId, companyId, employeeId, sType, "",employeeId + ","+ chatEid,employeeName +","+chatEname);
										
										intent.putExtra("forward", forward);
										intent.putExtra("content", content);
										intent.putExtra("chatEmobile", chatEmobile);
										intent.putExtra("chatEname", chatEname);
										intent.putExtra("sessionId", sessionId);
										intent.putExtra("sType", "2");
										intent.putExtra(
												"chatEid",
												chatEid);
										
									}
									// The cursor is closed on both branches; a null cursor from
									// the lookup is skipped.
									if (cursor != null)
										cursor.close();
								}

								else {
									// Group chats skip the existence lookup and always get a new
									// local session, which is then submitted to the server with
									// the same id.
									String sessionId = DbHandle.createSession(employeeId,chatEid,companyId, chatEmobile, sType, chatEname, chatEname, employeeName);
									
									/* 提交创建会话 */
									createSession(sessionId, companyId, employeeId, sType, "",employeeId + ","+ chatEid,employeeName +","+chatEname);
									intent.putExtra("forward", forward);
									intent.putExtra("content", content);
									intent.putExtra("chatEmobile",
											chatEmobile);
									intent.putExtra("chatEname", chatEname);
									intent.putExtra("sessionId", sessionId);
									intent.putExtra("sType", "1");
									intent.putExtra(
											"chatEid", chatEid);
								}

								// The chat box starts before the createSession task finishes, and
								// this screen closes so that back does not return to the forward
								// list.
								startActivity(intent);
								finish();
							}
						}
					}

				}
	}
}
