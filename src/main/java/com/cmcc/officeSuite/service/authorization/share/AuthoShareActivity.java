/*
 * Lets a signed-in employee pick colleagues from the company directory and share one text message
 * with them as an in-app chat. onCreate reads the caller's extras and rejects missing app data or
 * any company but one fixed id. It then fills a department tree from local data. Checking a person
 * adds a chip to the selection bar, and the bar, tree list and search list are kept in step
 * through their listeners. Confirming either reuses a local one-to-one session or creates one
 * locally and on the server, sends the message through sendTextContent, and only after the server
 * replies opens the chat box screen and finishes.
 */
package com.cmcc.officeSuite.service.authorization.share;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBarLinearLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBtnsLinerLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSearchAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSelectAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkSearchLinearLayout;
import com.cmcc.officeSuite.service.msg.task.ChatTask;
import com.cmcc.officeSuite.service.push.PushService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthoShareActivity extends BaseActivity {

	public static final int SELECT_DEPARTMENT = 0;
	public static final int SELECT_CONTACTS = 1;
	public static String ACTION_CONTACTS = "CONTACTS";// 人员
	public static String ACTION_COMPANY = "COMPANY";// 部门
	/**
	 * Static, so all instances share the mode. No code here reassigns it, so it stays
	 * ACTION_CONTACTS, and the ACTION_COMPANY branches below only run if it is set elsewhere.
	 */
	private static String action = ACTION_CONTACTS;// 选择类型（部门/人员）
	private LinkManSelectAdapter companyAdapter;// 内容listView适配器（部门人员）
	private LinkSearchLinearLayout search;
	private LinkBtnsLinerLayout btns;
	private LinkBarLinearLayout topBar;
	private ListView mlvCompany;
	private ListView mlvCompanySearch;
	private LinkManSearchAdapter companySearchAdapter;
	private Context context = this;

	Bitmap appLogo;
	String appName;
	String companyId;
	String employeeId;
	String departmentNo;// 默认部门id
	String employeeName;
	String mobile;

	/**
	 * Text to share, read from the "message" extra; it becomes the body of the single message sent
	 * once a session id is known.
	 */
	String message;
	/**
	 * Created in onCreate and filled with session extras in the confirm dialog; sendTextContent
	 * starts it only after the server accepts the message.
	 */
	Intent intentChatbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkman_select);
		UtilMethod.showProgressDialog(context);
		// 推送服务端口可达时才启动推送服务
		new AsyncTask<String, String, String>() {
			protected String doInBackground(String... params) {
				// The broker is probed on a background thread because the connect can block for up
				// to the 3000 ms timeout in isPortConnect; the host comes from a system property
				// with a fixed default.
				if (isPortConnect(System.getProperty(PushService.MQTT_HOST_PROPERTY, "203.0.113.10"), Common.MQTT_BROKER_PORT_NUM)) {
					PushService.actionStart(context);
				}
				return null;
			}
		}.execute();
		intentChatbox = new Intent(context, AuthoShareChatBoxActivity.class);
		Intent intent = getIntent();
		if (intent != null) {
			appName = intent.getStringExtra("appName");
			appLogo = intent.getParcelableExtra("appLogo");
			companyId = intent.getStringExtra("companyId");
			employeeId = intent.getStringExtra("userId");
			departmentNo = intent.getStringExtra("departmentId");
			employeeName = intent.getStringExtra("employeeName");
			mobile = intent.getStringExtra("mobile");

			message = intent.getStringExtra("message");
			// Both the app name and logo are required. finish() only schedules the close, so the
			// rest of onCreate still runs.
			if (appName == null || appLogo == null) {
				Toast.makeText(context, "授权参数错误", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, "授权参数错误", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Only one company id may share. Any other value, including null when extras are missing,
		// closes the screen. For that company a ChatTask is started with no arguments.
		if (!"102700000100001".equals(companyId)) {
			Toast.makeText(context, "暂未开放分享功能", Toast.LENGTH_SHORT).show();
			UtilMethod.dismissProgressDialog(context);
			finish();
		} else {
			new ChatTask(context).execute(new JSONObject[0]);
		}

		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_sure).setOnClickListener(clicklistener);
		// 初始化数据
		mlvCompany = (ListView) findViewById(R.id.lv_company);
		mlvCompany.setOnItemClickListener(Linkitemlistener);
		mlvCompanySearch = (ListView) findViewById(R.id.lv_company_search);

		companyAdapter = new LinkManSelectAdapter(context, action, mImageLoadingListener);
		companySearchAdapter = new LinkManSearchAdapter(context);
		// Checkbox changes in the tree list are mirrored into the selection bar. Checking adds a
		// chip carrying id, name, contacts, photo and department path; unchecking removes the chip
		// by id.
		companyAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSelectAdapter.LinkManCheckBoxListener() {

			@Override
			public void onCheck(LinkManBean mdep) {
				if (mdep.isChecked()) {
					btns.addBtn(mdep.getId(), mdep.getName(), mdep.getMobile(), mdep.getEmail(), mdep.getPhoto(),
							mdep.deptPath, mdep.deptPathName);
				} else {
					btns.removeBtn(mdep.getId());
				}

			}
		});

		// The search list feeds the same bar the same way, so a person checked in either list
		// appears once there by id.
		companySearchAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSearchAdapter.LinkManCheckBoxListener() {

			@Override
			public void onCheck(LinkManBean mdep) {
				if (mdep.isChecked()) {
					btns.addBtn(mdep.getId(), mdep.getName(), mdep.getMobile(), mdep.getEmail(), mdep.getPhoto(),
							mdep.deptPath, mdep.deptPathName);
				} else {
					btns.removeBtn(mdep.getId());
				}
			}
		});

		mlvCompany.setAdapter(companyAdapter);
		mlvCompanySearch.setAdapter(companySearchAdapter);

		search = (LinkSearchLinearLayout) findViewById(R.id.search);
		topBar = (LinkBarLinearLayout) findViewById(R.id.dep_bar);
		btns = (LinkBtnsLinerLayout) findViewById(R.id.btns);
		search.setOnSearchListener(new LinkSearchLinearLayout.SearchLister() {

			@Override
			public void search(String key) {
				// Searches are scoped to the department currently shown at the end of the top bar.
				if (search.isInSearch())
					searchList(topBar.getCurrentNodeId(), key);

			}

			@Override
			public void outSearch() {
				mlvCompany.setVisibility(View.VISIBLE);
				mlvCompanySearch.setVisibility(View.GONE);
				// Leaving search re-marks tree rows whose ids are in the bar, since people may
				// have been checked in the search list meanwhile.
				freshCompanyLv();
			}

			@Override
			public void inSearch() {
				mlvCompany.setVisibility(View.GONE);
				mlvCompanySearch.setVisibility(View.VISIBLE);
				// Entering search lists every match under the current department by using an empty
				// key.
				searchList(topBar.getCurrentNodeId(), "");
			}
		});

		// Removing a chip unchecks every row with that id in the tree list, and in the search list
		// while search is active, so both lists agree with the bar.
		btns.setOnBtnChangeListener(new LinkBtnsLinerLayout.LinkBtnChangeListener() {

			@Override
			public void onRemoveBtn(final String id) {
				for (LinkManBean b : companyAdapter.list)
					if (b.getId().equals(id)) {
						b.setChecked(false);
					}
				companyAdapter.notifyDataSetChanged();
				if (search.isInSearch()) {
					for (LinkManBean b : companySearchAdapter.list)
						if (b.getId().equals(id)) {
							b.setChecked(false);
						}
					companySearchAdapter.notifyDataSetChanged();
				}
			}
		});
		topBar.setOnNodeClickListener(new LinkBarLinearLayout.OnNodeClickListener() {

			@Override
			public void onNodeClick(String id) {
				// Clicking the node already shown does nothing. Otherwise the tree reloads for
				// that node, and an active search is rerun there with the same key.
				if (!id.equals(topBar.getCurrentNodeId())) {
					loadLinkData(id);
					if (search.isInSearch()) {
						searchList(id, search.getSearchKey());
					}
				}
			}

			@Override
			public void onCheckBoxClick(boolean isCheck) {
			}
		});

		if (action.equals(ACTION_COMPANY)) {
			search.setVisibility(View.GONE);
		}
		// The company is the root node, named from stored preferences; loading it fills the first
		// level of the tree.
		topBar.appendBarNode(companyId, SPUtil.getString(Constants.SP_LOGIN_AUTHO_COMPANYNAME));
		loadLinkData(companyId);
	}

	View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回键监听
			case R.id.ibtn_top_back:
				finish();
				break;

			// 确定按钮监听
			case R.id.ibtn_top_sure:
				UtilMethod.showProgressDialog(context);
				if (btns == null) {
					return;
				}
				final List<JSONObject> list = btns.getBtns();
				// The bar may hold at most 15 people; with 16 selected nothing is shared and the
				// progress dialog is dismissed.
				if (list.size() > 15) {
					Toast.makeText(context, "添加失败：聊天人员超过群人员上限15人", Toast.LENGTH_SHORT).show();
					UtilMethod.dismissProgressDialog(context);
					return;
				}
				
				// A lone selection equal to the current user is refused, so the one-to-one branch
				// below never targets the user.
				if(list.size() == 1){
					if(employeeId.equals(list.get(0).optString("id"))){
						Toast.makeText(context, "分享失败：无法分享给自己", Toast.LENGTH_SHORT).show();
						UtilMethod.dismissProgressDialog(context);
						return;
					}
				}
				
				if (list.size() > 0) {
					
					// The dialog's confirm callback does all the work; cancel only dismisses the
					// progress dialog.
					final ConfirmDialog cDialog = new ConfirmDialog(context, new ConfirmDialog.PriorityListener() {

						@Override
						public void refreshPriorityUI() {

							ArrayList<EmployeeBean> employees = new ArrayList<>();
							// Each chip's JSON becomes an EmployeeBean with id, name and mobile;
							// absent keys become empty strings through optString.
							for (Iterator iterator = list.iterator(); iterator.hasNext();) {
								JSONObject json = (JSONObject) iterator.next();
								EmployeeBean employee = new EmployeeBean();
								employee.setEmployeeId(json.optString("id"));
								employee.setName(json.optString("name"));
								employee.setMobile(json.optString("mobile"));
								employees.add(employee);
							}
							String chatEid = "";
							String chatEname = "";
							String chatEmobile = "";
							// The current user is skipped and the others are joined with commas.
							// Selecting A and B gives chatEid "A,B,", trimmed below to "A,B", with
							// names and mobiles in the same order.
							for (int i = 0; i < employees.size(); i++) {
								if(!employeeId.equals(employees.get(i).getEmployeeId())){
									chatEid += employees.get(i).getEmployeeId() + ",";
									chatEname += employees.get(i).getName() + ",";
									chatEmobile += employees.get(i).getMobile() + ",";
								}
							}
							// Trimming only when something was appended keeps an empty result
							// empty.
							if (chatEid.endsWith(",")) {
								chatEid = chatEid.substring(0, chatEid.length() - 1);
								chatEname = chatEname.substring(0, chatEname.length() - 1);
								chatEmobile = chatEmobile.substring(0, chatEmobile.length() - 1);
							}
							// The size is counted before the user is skipped. One person means a
							// one-to-one chat with sType 2. Two or more, even if one is the user,
							// take the group branch with sType 1.
							if (employees.size() == 1) {// 单聊
								String sType = "2";
								// chatEid, chatEname, chatEmobile是列表中数据，不包含本人
								String tempSession = UtilMethod.getTempSesison(employeeId,
										employees.get(0).getEmployeeId());
								// The one-to-one session key is derived from both ids and looked
								// up locally, so an existing session is reused instead of created.
								Cursor cursor = DbHandle.querySessionIsExist(tempSession, employeeId);
								if (cursor != null && cursor.getCount() > 0) {
									cursor.moveToFirst();
									// When column 1 of the found row is not "1", renewSession is
									// called with the row's session id before reuse.
									if (!"1".equals(cursor.getString(1))) {
										DbHandle.renewSession(cursor.getString(0), employeeId, companyId);
									}
										intentChatbox.putExtra("chatEmobile", employees.get(0).getMobile());
										intentChatbox.putExtra("chatEname", employees.get(0).getName());
										intentChatbox.putExtra("sessionId", cursor.getString(0));
										intentChatbox.putExtra("sType", sType);
										intentChatbox.putExtra("chatEid", employees.get(0).getEmployeeId());
										// 跳转传昵称等数据
										intentChatbox.putExtra("share", "share");
										intentChatbox.putExtra("companyId", companyId);
										intentChatbox.putExtra("employeeId", employeeId);
										intentChatbox.putExtra("employeeName", employeeName);
										intentChatbox.putExtra("mobile", mobile);
										// A reused session sends the message at once with the
										// current time; no server session is created on this path.
										sendTextContent(message, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
												cursor.getString(0), employeeId);
								} else {
									// A new local session is created first and its id handed to
									// createSession, which sends the message after the server
									// replies. The member list puts the user first: user E1 with
									// chatEid "A" gives "E1,A".
									String sessionId = DbHandle.createSession(employeeId, chatEid, companyId,
											chatEmobile, sType, chatEname, chatEname, employeeName);
									createSession(sessionId, companyId, employeeId, sType, "",
											employeeId + "," + chatEid, employeeName + "," + chatEname);

									intentChatbox.putExtra("chatEmobile", chatEmobile);
									intentChatbox.putExtra("chatEname", chatEname);
									intentChatbox.putExtra("sessionId", sessionId);
									intentChatbox.putExtra("sType", "2");
									intentChatbox.putExtra("chatEid", chatEid);
									// 跳转时要传昵称等数据
									intentChatbox.putExtra("share", "share");
									intentChatbox.putExtra("companyId", companyId);
									intentChatbox.putExtra("employeeId", employeeId);
									intentChatbox.putExtra("employeeName", employeeName);
									intentChatbox.putExtra("mobile", mobile);

								}
								// The cursor is closed after both branches, whether or not a row
								// was found.
								if (cursor != null) {
									cursor.close();
								}
							} else {// 群聊
								String sType = "1";
								// Group sessions are never looked up, so each share to a group
								// creates a new session; the session name sent to the server is
								// empty.
								String sessionId = DbHandle.createSession(employeeId, chatEid, companyId, chatEmobile,
										sType, chatEname, chatEname, employeeName);
								createSession(sessionId, companyId, employeeId, sType, "", employeeId + "," + chatEid,
										employeeName + "," + chatEname);

								intentChatbox.putExtra("chatEmobile", chatEmobile);
								intentChatbox.putExtra("chatEname", chatEname);
								intentChatbox.putExtra("sessionId", sessionId);
								intentChatbox.putExtra("sType", "1");
								intentChatbox.putExtra("chatEid", chatEid);
								// 跳转时要传昵称等数据
								intentChatbox.putExtra("share", "share");
								intentChatbox.putExtra("companyId", companyId);
								intentChatbox.putExtra("employeeId", employeeId);
								intentChatbox.putExtra("employeeName", employeeName);
								intentChatbox.putExtra("mobile", mobile);

							}
						}

						@Override
						public void cancelPriority() {
							UtilMethod.dismissProgressDialog(context);
						}
					});
					cDialog.setPromptContext("确认分享给选中人员吗？");
					cDialog.show();

				} else {
					UtilMethod.dismissProgressDialog(context);
					// With nothing selected no dialog is shown, and the prompt names the expected
					// kind of selection.
					if (action.equals(ACTION_COMPANY))
						ToastUtil.show("请选择部门");
					else
						ToastUtil.show("请选择人员");
				}
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener Linkitemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row's bean comes from the view tag, not the position. Only department nodes of
			// type 0 are entered, by pushing a bar node and reloading. Clicks on people do nothing
			// here, since people are chosen by checkbox.
			LinkManBean b = (LinkManBean) view.getTag(R.id._dataholder);
			// 0 为部门节点
			if (b.getBeanType() == 0) {
				topBar.appendBarNode(b.getId(), b.getName());
				loadLinkData(b.getId());
			}
		}
	};

	public void searchList(String id, String key) {
		// Matches under department id for key are fetched, rows whose ids are in the bar are
		// pre-checked, and the search adapter's contents are replaced. The check is a nested loop,
		// so its cost is chips times results.
		List<LinkManBean> list = AuthoShareLDBHandle.searchLinkMans(id, key, employeeId, departmentNo, companyId);
		List<JSONObject> btnlist = btns.getBtns();
		for (JSONObject j : btnlist) {
			for (LinkManBean b : list) {
				if (j.optString("id").equals(b.getId())) {
					b.setChecked(true);
				}
			}
		}
		companySearchAdapter.list.clear();
		companySearchAdapter.list.addAll(list);
		companySearchAdapter.notifyDataSetChanged();
	}

	public void loadLinkData(String id) {
		List<LinkManBean> list;
		// Company mode fetches only departments; otherwise the entries under node id are fetched.
		// Rows in the bar are pre-checked before the adapter list is replaced, so checks survive
		// moving between departments.
		if (action.equals(ACTION_COMPANY))
			list = AuthoShareLDBHandle.getLinkMansDepartment(id, employeeId, departmentNo);
		else
			list = AuthoShareLDBHandle.getLinkMans(id, employeeId, departmentNo, companyId);

		List<JSONObject> btnlist = btns.getBtns();
		for (JSONObject j : btnlist) {
			for (LinkManBean b : list) {
				if (j.optString("id").equals(b.getId())) {
					b.setChecked(true);
				}
			}
		}
		companyAdapter.list.clear();
		companyAdapter.list.addAll(list);
		companyAdapter.notifyDataSetChanged();
	}

	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// The row position and a flag are read from view tags set by the adapter. When the
			// flag is false, that tree row's photo is cleared and its stored record updated, then
			// the list is redrawn.
			int position = (Integer) view.getTag(R.id._position);
			boolean isNotEffect = (Boolean) view.getTag(R.id.pic);
			if (!isNotEffect) {
				LinkManBean bean = companyAdapter.list.get(position);
				bean.setPhoto("");
				LinkDBHandler.updateLinkManBeanMImageById(bean.getId());
				companyAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	public void freshCompanyLv() {
		// This only adds checks for ids in the bar and never clears any; unchecking is handled by
		// onRemoveBtn.
		List<LinkManBean> list = companyAdapter.list;
		List<JSONObject> btnlist = btns.getBtns();
		for (JSONObject j : btnlist) {
			for (LinkManBean b : list) {
				if (j.optString("id").equals(b.getId())) {
					b.setChecked(true);
				}
			}
		}
		companyAdapter.notifyDataSetChanged();
	}

	public void createSession(final String sessionId, final String companyId, final String eId, final String sType,
			final String sName, final String member, final String memberName) {
		// The server call runs only when the network is available; otherwise the user is told and
		// the progress dialog is dismissed.
		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			new AsyncTask<String, String, String>() {
				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... params) {
					try {
						// A JSONException leaves resultObject null, which onPostExecute reports as
						// an empty reply.
						resultObject = InterfaceServlet.createSession(sessionId, companyId, eId, sType, sName, member,
								memberName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (resultObject != null) {
						// 将返回结果更新到数据库
						DbHandle.updateSession(resultObject);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long now = System.currentTimeMillis();
						String date = sdf.format(new Date(now));
						String msgContent = message;
						sendTextContent(msgContent, date, resultObject.optString("sessionId"), employeeId);
					} else {
						Toast.makeText(context, "服务器返回数据为空", Toast.LENGTH_SHORT).show();
						UtilMethod.dismissProgressDialog(context);
					}
				}
			}.execute();

		} else {
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			UtilMethod.dismissProgressDialog(context);
		}
	}

	/**
	 * 发送文本消息
	 */
	public void sendTextContent(final String msgContent, final String sendDate, final String sessionId,
			final String sender) {

		// 将要发送的消息存入数据库列表
		final ChatMsgEntity bean = new ChatMsgEntity();
		// The message is stored locally first as type 1, send status 0 and outgoing, and its row
		// id is kept in sid so the status can be updated from the server reply.
		bean.messageType = "1";
		bean.content = msgContent;
		bean.sendDate = sendDate;
		bean.sessionId = sessionId;
		bean.sender = sender;
		bean.ownerUserId = employeeId;
		bean.sendStatus = "0";
		bean.setComMsg(false);
		bean.sid = DbHandle.createMessage(bean);

		new AsyncTask<String, String, String>() {
			JSONObject resultObject = null;

			@Override
			protected String doInBackground(String... params) {
				try {
					// Any exception leaves resultObject null. On success the stored row's status
					// is updated and the chat box opens. Either way the progress dialog is
					// dismissed and this screen finishes.
					resultObject = InterfaceServlet.sendTextMessage(msgContent, sender, sessionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (resultObject != null) {
					AuthoShareLDBHandle.updateSendStatusMessage(resultObject, bean.sid + "", employeeId);
					startActivity(intentChatbox);
				} else {
					Toast.makeText(context, "服务器返回数据未空", Toast.LENGTH_SHORT).show();
				}
				UtilMethod.dismissProgressDialog(context);
				finish();
			}
		}.execute();
		
	}

	/**
	 * The port counts as reachable when a connect succeeds within 3000 ms, or when it is refused.
	 * A timeout or any other IO error gives false. The call blocks, so onCreate runs it on a
	 * background thread.
	 */
	public boolean isPortConnect(String ip, int port) {
		boolean flag = false;
		Socket socket = new Socket();
		SocketAddress address = new InetSocketAddress(ip, port);
		long now = System.currentTimeMillis();
		try {
			socket.connect(address, 3000);
			System.out.println("======" + socket.isConnected());
			socket.close();
			flag = true;
		} catch (IOException e) {
			String err = e.getMessage();
			System.out.println("发生错误:" + err + "\tcost " + (System.currentTimeMillis() - now) + "ms");
			// A failure is classified only by the text of the exception message.
			if (err.contains("timed out")) {
				System.out.println("不能连通，或该地址无监听，不要启动服务");
				flag = false;
			}
			if (err.contains("refused")) {
				System.out.println("可连通，该地址有监听但包格式不正确，要启动服务");
				flag = true;
			}
		}
		return flag;
	}
}
