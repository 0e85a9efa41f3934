/*
 * Lets the user pick one or more announcement groups and return their sids and names to the
 * caller, and lets them create, rename and delete groups through the server. On start,
 * snyAnnounceData pulls group and member rows newer than the local maximum dates into the
 * SQLCipher database, then initView builds the list. The adapter's dataUpdated reloads the shared
 * data list from ANNOUNCE_GROUP rows with status 1 for the current company and creator, and it
 * runs again after each create, rename or delete. Check state lives in each row's JSONObject and
 * decides whether the add or the confirm button shows. Creating a group takes two steps: the name
 * dialog stores inputName, then the contact picker's result drives the server call.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告新建群组（多选）
 * 
 * */
public class AnnGroupSelectActivity extends BaseActivity implements View.OnClickListener {
	private Activity pAct = this;
	private ListView lv_custgroup = null;
	/**
	 * Sending type from the launching intent; it is not used for display, only forwarded to
	 * DbHandle.saveGroupAndMember when a new group is stored.
	 */
	String msgType = "";
	SharedPreferences sp = null;
	/**
	 * Session values from the "SP_NAME" preferences; companyId and employeeId scope every local
	 * group query and the rename and delete requests.
	 */
	String me = "";
	String companyId = "";
	String employeeId = "";
	List<Boolean> listCheckFlag = new ArrayList<Boolean>();
	List<String> listChecked = new ArrayList<String>();
	List<String> listChechedName = new ArrayList<String>();
	/**
	 * Rows shown by the adapter, one JSONObject per group with "sid", "groupname" and, once its
	 * box is touched, a boolean "checked"; dataUpdated clears and refills it, so checks do not
	 * survive a reload.
	 */
	List<JSONObject> data = new ArrayList<JSONObject>();
	ImageView imgAdd;
	ImageView imgOk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_custgroup_main);
		msgType = getIntent().getStringExtra("msgType");//公告发送类型
		// The session values must be read before snyAnnounceData runs, because its request and the
		// adapter's queries use companyId and employeeId; the views are wired only later, in the
		// sync callback or its offline branch.
		sp = getSharedPreferences("SP_NAME", MODE_PRIVATE);
		me = sp.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "");//工作手机号
		companyId = sp.getString(Constants.SP_LOGIN_COMPANYID, "");//公司ID
		employeeId=sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");
		/**同步列表**/
		snyAnnounceData();
	}

	private void initView() {
		// imgAdd and imgOk must be assigned before the adapter is created below, because the
		// adapter constructor calls dataUpdated, which sets their visibility.
		imgAdd = (ImageView) findViewById(R.id.topbar_ib_add);
		imgOk = (ImageView) findViewById(R.id.topbar_ib_ok);
		imgAdd.setOnClickListener(this);
		imgOk.setOnClickListener(this);
		/** 右上角-新增群组 **/
		LinearLayout linear = (LinearLayout) findViewById(R.id.topbar_linear2);
		linear.setOnClickListener(this);//新增群组
		((TextView) findViewById(R.id.topbar_tv)).setText("我的群组");
		/** 退出按钮 **/
		LinearLayout linear1 = (LinearLayout) findViewById(R.id.topbar_linear1);
		linear1.setOnClickListener(this);//返回
		/** 内容视图 **/
		lv_custgroup = (ListView) findViewById(R.id.listview_custgroup);
		lv_custgroup.setCacheColorHint(0);
		lv_custgroup.setAdapter(new CustGroupAdapter());
		lv_custgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// getView stores each row's group JSONObject on the row view under the key
				// R.id.listview_custgroup, so a tap opens the detail screen for that group's sid
				// and name.
				JSONObject jsObj1 = (JSONObject) arg1.getTag(R.id.listview_custgroup);
				String sid = jsObj1.optString("sid");
				String groupname = jsObj1.optString("groupname");
				Intent intent = new Intent(pAct, AnnCustGroupViewActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("groupname", groupname);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_linear1://返回
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.topbar_ib_add://singleview状态，点击新增群组
			createCustgroup();
			break;
		case R.id.topbar_ib_ok:// part状态，点击确定选择群组，跳转公告发布面
			// Joins the sid and name of every checked row into two parallel comma-separated
			// strings and returns them to the publish screen with the RESULT_GROUP code.
			StringBuffer sb = new StringBuffer();
			StringBuffer sbName = new StringBuffer();
			if (data != null && data.size()>0) {
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).optBoolean("checked")) {
						sb.append(data.get(i).optString("sid")+",");
						sbName.append(data.get(i).optString("groupname")+",");
					}
				}
				String checkedStr = sb.toString();
				String checkedStrName = sbName.toString();
				// Drops the trailing separator, e.g. checked sids 3 and 7 build "3,7," and become
				// "3,7"; with nothing checked both strings stay empty and are still returned.
				if (checkedStr.endsWith(",")) {
					checkedStr = checkedStr.substring(0, checkedStr.length()-1);
				}
				if (checkedStrName.endsWith(",")) {
					checkedStrName = checkedStrName.substring(0, checkedStrName.length()-1);
				}
				Intent intent = new Intent();
				intent.putExtra("checkedStr", checkedStr);
				intent.putExtra("checkedStrName", checkedStrName);
				setResult(AnnPublishActivity.RESULT_GROUP, intent);
				finish();
			}else{
				// Reached only when the list itself is empty, not when rows exist but none is
				// checked.
				Toast.makeText(this, "请选择群组", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the masked request code that createCustgroup passes to startActivityForResult,
		// so only the contact picker's result is handled here.
		if (requestCode == (R.id.topbar_linear2 & 0xffff)) {// 选择成员
			if (resultCode == LinkManSelectActivity.SELECT_CONTACTS) {// 选择成功
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data
						.getSerializableExtra("SELECTED_EMPLOYEES");
				// Builds a comma-separated id list, e.g. employees 11 and 12 give "11,12," trimmed
				// to "11,12".
				String employeeIds = "";
				for (int i = 0; i < employees.size(); i++) {
					// 设置成员列表
					employeeIds += employees.get(i).getEmployeeId() + ",";
				}
				if (employeeIds.endsWith(",")) {
					employeeIds = employeeIds.substring(0, employeeIds.length() - 1);
				}
				final String employeeIdsTemp = employeeIds;
				if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
					UtilMethod.showProgressDialog(pAct);
					new AsyncTask<String, String, String>() {
						JSONObject resultMember = null;
						@Override
						protected String doInBackground(String... arg0) {
							try {
								// Creates the group on the server with the name saved in inputName
								// by createCustgroup and the chosen members; a JSONException
								// leaves resultMember null, so nothing is saved and no message is
								// shown.
								resultMember = InterfaceServlet.createAnnGroup(inputName
										, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)
										, SPUtil.getString(Constants.SP_LOGIN_COMPANYID)
										, employeeIdsTemp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							UtilMethod.dismissProgressDialog(pAct);
							//保存多成员群组
							if (resultMember != null) {
								// Stores the returned group and its members locally, then reloads
								// the list so the new group appears and all checks are cleared.
								DbHandle.saveGroupAndMember(resultMember,msgType,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
								Toast.makeText(pAct, "保存成功", Toast.LENGTH_SHORT)
										.show();
								((CustGroupAdapter) lv_custgroup.getAdapter()).dataUpdated();
							}
						}
					}.execute();
				} else {
					Toast.makeText(pAct, "网络连接失败，请检查你的网络状况", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void setupView() {
	}

	protected void setupData() {
	}

	protected void sendRequest(Handler handler) {
	}

	protected void setupRequest(int callNo, String result) {
	}

	/** 修改群组的状态变更监听 **/
	public interface GroupCheckBoxChangeListener {
		public void onCheckStateChange();
	}

	/**
	 * Held as the row view's plain tag, separate from the keyed tag that carries the row's
	 * JSONObject.
	 */
	static final class ViewHolder {
		TextView tvTitle;//群组名称
		ImageView ivRename;//编辑
		ImageView ivDelete;//删除
		CheckBox select;//选中
	}

	private class CustGroupAdapter extends BaseAdapter {
		public CustGroupAdapter() {
			dataUpdated();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return data.get(i);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			final ViewHolder viewHolder;
			// Rows are recycled, so every listener below is attached again on each call to bind it
			// to the current position and data.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(pAct).inflate(R.layout.ann_custgroup_main_tplitem, null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.sortlistitemcompany_title);
				viewHolder.ivRename = (ImageView) view.findViewById(R.id.sortlistitemcompany_rename);
				viewHolder.ivDelete = (ImageView) view.findViewById(R.id.sortlistitemcompany_delete);
				viewHolder.select = (CheckBox) view.findViewById(R.id.select);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.tvTitle.setText(((JSONObject)getItem(position)).optString("groupname"));
			// 编辑群组名称后的响应
			viewHolder.ivRename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Climbs two parents from the icon to reach the row view that holds the keyed
					// JSONObject; this depends on the nesting in the item layout.
					JSONObject jsObj1 = (JSONObject) ((View)arg0.getParent().getParent()).getTag(R.id.listview_custgroup);
					final String group_name = jsObj1.optString("groupname");
					final String group_sid = jsObj1.optString("sid");
					
					InputDialog iDialog = new InputDialog(pAct, new InputDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI(String inputText) {
							// Unlike creation, the new name is not trimmed before this empty
							// check.
							if ("".equals(inputText)) {
								Toast.makeText(pAct, "请输入群组名称", Toast.LENGTH_SHORT).show();
							} else {
								//检查名字是否重复
								SQLiteDatabase db = BaseDBHelper.getDatabase();
								// Rejects a name already used by another active group of the same
								// creator and company; the current group's own name also counts as
								// a match.
								Cursor cursor = db.rawQuery("select * from ANNOUNCE_GROUP where GROUP_NAME=? and status=1 and CRT_USERID=? and COMPANY_ID=?",new String[]{inputText,employeeId,companyId});
								if (cursor!=null&&cursor.getCount()>0) {
									Toast.makeText(pAct, "该群组名已存在，请重新输入", Toast.LENGTH_SHORT).show();
									cursor.close();
								}else{
									cursor.close();
									if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
										UtilMethod.showProgressDialog(pAct);
										new AsyncTask<String, String, String>() {
											JSONObject resultJson = null;
											@Override
											protected String doInBackground(String... arg0) {
												try {
													// Asks the server to rename the group; the trailing
													// 1 is the status sent with it, the same value that
													// dataUpdated treats as active.
													resultJson = InterfaceServlet.saveAnnGroup("update",group_sid,inputText,employeeId,companyId,1);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												return null;
											}
		
											@Override
											protected void onPostExecute(String result) {
												super.onPostExecute(result);
												if (resultJson != null) {
													//本地重命名群组
													SQLiteDatabase db = BaseDBHelper.getDatabase();
													// Copies name, update time, creator, company and
													// status from the server's reply onto the local row
													// matched by the returned sid, so the local table
													// follows the server rather than the typed text.
													db.execSQL(
													"update ANNOUNCE_GROUP set GROUP_NAME=?,LAST_UPDATE_TIME=?,CRT_USERID=?,COMPANY_ID=?,status=? where sid=?",
													new String[] { resultJson.optString("groupName"),resultJson.optString("lastUpdateTime"),
													resultJson.optString("crtUserId"), resultJson.optString("companyId"), 
													resultJson.optString("status"),resultJson.optString("sid") });
													dataUpdated();
												}
												UtilMethod.dismissProgressDialog(pAct);
											}
										}.execute();
									} else {
										Toast.makeText(pAct, "网络连接失败", Toast.LENGTH_SHORT).show();
									}
								}
								
							}
							
						}

						@Override
						public void cancelPriority() {
							
						}
					});
					iDialog.setInput(group_name);
					iDialog.setTitleAndBtns("请输入群组名", "确定", "取消");
					iDialog.show();
					
				}
			});

			// 删除群组后的响应
			viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the row's group from the keyed tag the same way as the rename handler.
					JSONObject jsObj1 = (JSONObject) ((View)v.getParent().getParent()).getTag(R.id.listview_custgroup);
					final String group_name = jsObj1.optString("groupname");
					final String group_sid = jsObj1.optString("sid");
					
					ConfirmDialog cDialog = new ConfirmDialog(pAct, new ConfirmDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI() {
							if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
								UtilMethod.showProgressDialog(pAct);
								new AsyncTask<String, String, String>() {
									JSONObject resultObject = null;
									@Override
									protected String doInBackground(String... arg0) {
										try {
											// Asks the server to delete the group, sending status
											// 2 and blank name and user fields.
											resultObject = InterfaceServlet.saveAnnGroup("delete",group_sid,"","",companyId,2);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return null;
									}

									@Override
									protected void onPostExecute(String result) {
										super.onPostExecute(result);
										if (resultObject != null) {
											SQLiteDatabase db = BaseDBHelper.getDatabase();
								        	// The local change runs in a transaction; an exception
								        	// skips setTransactionSuccessful, so endTransaction
								        	// rolls it back while the success toast and reload
								        	// still follow.
								        	db.beginTransaction();
								        	try {
								        		// Marks the group as status 2 instead of removing
								        		// it; dataUpdated only loads status 1, so the group
								        		// leaves the list but stays in the table.
								        		db.execSQL("update ANNOUNCE_GROUP set status=2 where sid=? and COMPANY_ID=?",new String[] { resultObject.optString("sid"),companyId }); 
								        		db.setTransactionSuccessful();
								        	} catch (Exception e) {
								        		e.printStackTrace();
											} finally {
												db.endTransaction();
											}
												
											Toast.makeText(pAct, "群组[" + group_name + "]删除成功", Toast.LENGTH_SHORT).show();
											dataUpdated();
										}
										UtilMethod.dismissProgressDialog(pAct);
									}
								}.execute();
							} else {
								Toast.makeText(pAct, "网络连接失败，请检查你的网络状况", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void cancelPriority() {

						}
					});
					cDialog.setPromptContext("确认删除该群组吗？");
					cDialog.show();
				}
			});

			viewHolder.select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					boolean changeView = false;
					try {
						// Writes the box state into the shared row object, which getView uses to
						// restore the box on recycled views and the confirm button uses to build
						// its result.
						data.get(position).put("checked", checkBox.isChecked());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The confirm button shows while at least one row is checked; otherwise the
					// add button shows.
					for (JSONObject jsonObject : data) {
						if (jsonObject.optBoolean("checked", false)) {
							changeView = true;
							break;
						}
					}
					if (changeView) {
						imgAdd.setVisibility(View.GONE);
						imgOk.setVisibility(View.VISIBLE);
					}else{
						imgAdd.setVisibility(View.VISIBLE);
						imgOk.setVisibility(View.GONE);
					}
				}
			});
			
			// Restores the box from the row data because the recycled view may still show another
			// row's state.
			viewHolder.select.setChecked(((JSONObject)getItem(position)).optBoolean("checked"));
			// Stores the row's object under a keyed tag read by the item click and by the rename
			// and delete handlers.
			view.setTag(R.id.listview_custgroup, getItem(position));
			return view;
		}

		// 更新data数据
		public void dataUpdated() {
			//消除checked状态
			data.clear();
			SQLiteDatabase db = BaseDBHelper.getDatabase();
			// Distinct query for active groups of this company and creator, ordered by sid as
			// text; column 0 is the sid and column 1 the name.
			Cursor cursor = db.query(true, "announce_group", new String[] { "sid", "group_name" },
					"status=1 and company_id=? and CRT_USERID=?", new String[] {companyId,employeeId}, null, null, "sid asc",null);
			while (cursor.moveToNext()) {
				try {
					JSONObject jsObj1 = new JSONObject();
					jsObj1.put("sid", cursor.getString(0));//群组ID
					jsObj1.put("groupname", cursor.getString(1));//群组名称
					data.add(jsObj1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
			notifyDataSetChanged();
			// Every reload clears checks, so the add button is shown and the confirm button hidden
			// to match.
			imgAdd.setVisibility(View.VISIBLE);
			imgOk.setVisibility(View.GONE);
		}
	}
	/**
	 * Runs an incremental sync and then calls initView; when the network is unavailable the list
	 * is built from local data only.
	 */
	public void snyAnnounceData() {
		if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
			new AsyncTask<String, String, String>() {
				JSONObject jsonAll = null;
				// These field initializers run when the task is constructed on the calling thread,
				// so the database handle and both local maximum dates are read before the
				// background request starts.
				SQLiteDatabase db = BaseDBHelper.getDatabase();
				String maxGroupDate = DbHandle.queryGroupMaxDate();
				String maxMemberDate = DbHandle.queryMemberDMaxDate();
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					UtilMethod.showProgressDialog(pAct);
				}
				@Override
				protected String doInBackground(String... arg0) {
					try {
						// Sends the company and the newest local group and member dates, so the
						// server can reply with newer rows under "annGroup" and "annGroupMember".
						jsonAll = InterfaceServlet.updateAnnAndMember(companyId,maxGroupDate, maxMemberDate);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (jsonAll != null) {
						db.beginTransaction();
						try {
							// If either array is missing, optJSONArray returns null and its
							// length() call throws inside the try; the catch then skips
							// setTransactionSuccessful and the whole batch rolls back.
							JSONArray annGroup = jsonAll.optJSONArray("annGroup");
							JSONArray annGroupMember = jsonAll.optJSONArray("annGroupMember");

							for (int i = 0 ; i < annGroup.length();i++) {
								JSONObject jsob = annGroup.optJSONObject(i);
								// Upserts by sid: group sids are read as ints and turned into
								// strings, member sids are read directly as strings.
								if (DbHandle.getAnnGroupExist(""+jsob.optInt("sid"))) {
									DbHandle.updateAnnGroup(jsob);
								}else{
									DbHandle.insertAnnGroup(jsob);
								}
							}
							for (int i = 0 ; i < annGroupMember.length();i++) {
								JSONObject jsob = annGroupMember.optJSONObject(i);
								if (DbHandle.getAnnMemExist(jsob.optString("sid"))) {
									DbHandle.updateAnnGroupMember(jsob);
								}else{
									DbHandle.insertAnnGroupMember(jsob);
								}
							}
							// Commits groups and members together only when every row was applied
							// without an exception.
							db.setTransactionSuccessful();
				        } catch (Exception e) {
				        	e.printStackTrace();
	        			} finally {
	        				db.endTransaction();
	        			}
					}
						// initView runs whether or not the server returned data. The adapter
						// constructor calls dataUpdated, so the first list already holds the
						// groups and members stored locally, including any committed just above.
						initView();
						try {
							UtilMethod.dismissProgressDialog(pAct);
						} catch (Exception ex) {
						}
				}
			}.execute();
		} else {
			Toast.makeText(pAct, "网络连接失败", Toast.LENGTH_SHORT).show();
			// Offline the list is still built, from whatever the local table already holds.
			initView();
		}
	}
	
	/**
	 * Group name accepted by createCustgroup and kept until the contact picker returns, when
	 * onActivityResult's background task sends it.
	 */
	String inputName="";
	//创建群组
	private void createCustgroup() {
		
		InputDialog idialog = new InputDialog(pAct,new InputDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI(String inputText) {
				// The name is trimmed only for this empty check; the untrimmed text is used for
				// the duplicate query and stored.
				if ("".equals(inputText.trim())) {
					Toast.makeText(pAct, "请输入群组名称", Toast.LENGTH_SHORT).show();
				}else{
					SQLiteDatabase db = BaseDBHelper.getDatabase();
					// Duplicate check by creator and name among active groups; unlike the rename
					// check it does not filter by company.
					Cursor cursor = db.query(true, "ANNOUNCE_GROUP", new String[] { "sid" },
							"CRT_USERID=? and GROUP_NAME=? and status=1", new String[] {employeeId,inputText}, null, null, null,null);
					if (cursor.moveToNext()) {
						Toast.makeText(pAct, "群组名称已存在，请修改", Toast.LENGTH_SHORT).show();
					}else{
						inputName = inputText;
						Intent intent = new Intent(pAct, LinkManSelectActivity.class);
						intent.putExtra("action",LinkManSelectActivity.ACTION_CONTACTS);
						// The request code is masked to its low 16 bits, and onActivityResult
						// compares against the same masked value.
						startActivityForResult(intent, R.id.topbar_linear2 & 0xffff);
					}
					cursor.close();
				}

			}
			@Override
			public void cancelPriority() {
				
			}
		});
		idialog.setTitleAndBtns("请输入群组名", "确定", "取消");
		idialog.show();
	}
}
