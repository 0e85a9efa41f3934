/*
 * Shows the members of one contact group and lets the user add members or share with the checked
 * ones. onCreate fetches the group's members from the server, stores them through DbHandle and
 * reads them back into GroupMemberAdapter, and addOrDeleteMember reloads the list the same way
 * after members are added. Members picked in the personal or enterprise contact screens come back
 * through onActivityResult, are turned into JSON and are posted to the server. The iv_back view
 * sends the checked members' names and mobiles to the share service, and showShareResult fills the
 * ten string fields and shows the result dialog. The static _group holds the group for all of
 * these calls.
 */
package com.cmcc.officeSuite.service.share.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupMemberBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.contacts.ui.SelectContactsActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.share.common.ShareMainServlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Ids for the two buttons that initDialog creates in code, so that onClick can tell them apart
	 * from the layout's views; BTN_ADD_FROM_COMPANY is also the request code for the enterprise
	 * contact picker.
	 */
	private static final int BTN_ADD_FROM_PERSONER = 0x01;
	private static final int BTN_ADD_FROM_COMPANY = 0x02;
	
	private ListView mLvMembers;
	private View backView;
	private View addView;
	private AlertDialog mAddContactDialog;
	/**
	 * Set by startActivity before the activity launches; onCreate sets _group again from the
	 * intent's "group", which a screen that Android creates again after the process died still
	 * has. onCreate and the member calls read _group without a null check, so this activity must
	 * be opened through startActivity.
	 */
	private static List<ContactGroupBean> _groups;
	private static ContactGroupBean  _group;
	private GroupMemberAdapter mAdapter;
	/**
	 * Starts empty and is replaced by a new list from DbHandle on each reload; the adapter only
	 * sees the new list through setmItems.
	 */
	private List<ContactGroupMemberBean> mGroupMembers = new ArrayList<ContactGroupMemberBean>();
	/**
	 * Passed to UtilMethod so that the progress dialog shown before each server call is dismissed
	 * on the same context.
	 */
	Context context = this;
	/**
	 * These ten strings hold the share result that the dialog shows. showShareResult clears them
	 * before it reads a result, as the last dialog may have been closed with the back key, which
	 * skips the confirm button's clearing.
	 */
	String  shareSuccessName = "";
	String  shareSuccessMobile = "";
	String  toBeShareTwentyName = "";
	String  toBeShareTwentyMobile = "";
	String  toBeShareName = "";
	String toBeShareMobile = "";
	String  alreadyLoginName = "";
	String alreadyLoginMobile  = "";
	String  personalName = "";
	String personalMobile  = "";
	private TextView tvTitle; 
	
	/**
	 * Call this instead of a plain Intent. The group is passed through static fields and as the
	 * extra "group", which onCreate reads.
	 */
	public static void startActivity(Context fromContext,List<ContactGroupBean> groups, ContactGroupBean group){
		_groups = groups;
		_group = group;
		// onCreate reads this extra back with getSerializableExtra and casts it, so
		// ContactGroupBean has to be Serializable.
		fromContext.startActivity(new Intent(fromContext, ShareActivity.class).putExtra("group", group));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		mLvMembers = (ListView) findViewById(R.id.lv_group_members);
		mAdapter = new GroupMemberAdapter(this, mGroupMembers);
		backView = findViewById(R.id.iv_back);
		addView = findViewById(R.id.iv_add);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// Overwrites the static group with the intent's copy, so later calls use the copy that
		// came with this screen.
		_group = (ContactGroupBean) getIntent().getSerializableExtra("group");
		tvTitle.setText(_group.getGroupName());
		backView.setOnClickListener(this);
		addView.setOnClickListener(this);
		// initDialog runs first because the add dialog must exist before iv_add can be tapped; the
		// list only gets its adapter when initGroupMemberData finishes.
		initDialog();
		initGroupMemberData();
	}
	
	/**添加联系人中dialog***/
	private void initDialog() {
		// Built once and reused each time iv_add is tapped, so its buttons keep this activity as
		// their click listener.
		mAddContactDialog = new AlertDialog.Builder(this)
		.setTitle("添加联系人").create();
		
		LinearLayout layout = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		Button addFromPersoner = new Button(this);
		addFromPersoner.setId(BTN_ADD_FROM_PERSONER);
		addFromPersoner.setOnClickListener(this);
		addFromPersoner.setText("从个人通讯录中添加");
		
		Button addFromCompany = new Button(this);
		addFromCompany.setId(BTN_ADD_FROM_COMPANY);
		addFromCompany.setOnClickListener(this);
		addFromCompany.setText("从企业通讯录中添加");
		
		layout.addView(addFromPersoner, lp);
		layout.addView(addFromCompany, lp);
		
		mAddContactDialog.setView(layout);
		
		mAddContactDialog.setButton(Dialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// Puts the dialog at the bottom of the screen with the popup animation; the window exists
		// once create() has returned.
		Window window = mAddContactDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popupWindowAnimation);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_ADD_FROM_PERSONER:
			// The chosen personal contacts come back to onActivityResult under the result code
			// PERSONER_CONTACTS.
			SelectContactsActivity.actionStart(this, SelectContactsActivity.PERSONER_CONTACTS);
			mAddContactDialog.dismiss();
			break;
		case BTN_ADD_FROM_COMPANY:
			Intent intent = new Intent(this, LinkManSelectActivity.class);
			intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
			// onActivityResult checks the result code, not this request code, to decide how to
			// read the returned data.
			startActivityForResult(intent,BTN_ADD_FROM_COMPANY);
			mAddContactDialog.dismiss();
			break;
		case R.id.iv_back:
						//是否选中
			String name = "";
			String mobile = "";
			// First pass only finds out whether any member is checked; isType is the flag that the
			// row checkboxes set.
			Boolean bo = false;
			if ((mAdapter != null)
					&& (mAdapter.mItems != null)) {
				for (int i = 0; i < mAdapter.mItems.size(); i++) {
					if (mAdapter.mItems.get(i).isType()) {
						bo = true;
						break;
					}
				}
				//拼接选中成员的姓名和手机号
				if (bo) {
					// Joins the checked members with a trailing ";", for example A (1381) and C
					// (1390) checked and B not gives name "A;C;" and mobile "1381;1390;".
					for (int i = 0; i < mAdapter.mItems.size(); i++) {
						if (mAdapter.mItems.get(i).isType()) {
							name += mAdapter.mItems.get(i).getUserName()
									+ ";";
							mobile += mAdapter.mItems
									.get(i).getUserMobile() + ";";
						}
					}
					new AsyncTask<String, String, JSONObject>(){

						@Override
						protected JSONObject doInBackground(String... params) {
							JSONObject jo = null;
							try {
								// Any exception here is printed and null is returned, so
								// onPostExecute then shows nothing.
								jo = ShareMainServlet.saveShareRecord(params[0],params[1]);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return jo;
						}
						@Override
						protected void onPostExecute(JSONObject resultJson) {
							if(resultJson != null){
								JSONObject jo;
								try {
									// The result is read from the nested "biz" object; if "biz" or
									// "succ" is missing, the JSONException is caught below and
									// nothing is shown.
									jo = resultJson.getJSONObject("biz");
									if(jo.getBoolean("succ")){
										showShareResult(jo);
									}else{
										Toast.makeText(ShareActivity.this,
												"分享失败!", Toast.LENGTH_LONG)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}.execute(name,mobile);
				}else{
					Toast.makeText(ShareActivity.this,
							"请选择分享人！", Toast.LENGTH_LONG)
							.show();
				}
			}else{
				// Reached when the adapter or its list is null.
				Toast.makeText(ShareActivity.this,
						"请选择分享人！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.iv_add:
			mAddContactDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			// Enterprise picks are stored with contactType 2 and carry the employee id as userId.
			if(resultCode == LinkManSelectActivity.SELECT_CONTACTS){
				List<EmployeeBean> employees = (List<EmployeeBean>)data.getSerializableExtra("SELECTED_EMPLOYEES");
				if(employees!=null&&employees.size()>0){
					JSONArray memberArray = new JSONArray();
					for(EmployeeBean employeeBean : employees){
						JSONObject jObject  = new JSONObject();
						try {
							jObject.put("groupId", _group.getGroupId());
							jObject.put("userId", employeeBean.getEmployeeId());
							jObject.put("userName", employeeBean.getName());
							jObject.put("userMobile", employeeBean.getMobile());
							jObject.put("contactType", 2);
						} catch (JSONException e) {
							// A failed put is only printed; the partly filled object is still
							// added to the array.
							e.printStackTrace();
						}
						memberArray.put(jObject);
					}
					
					// An empty first argument is passed to editContactGroupMember together with
					// the new members.
					addOrDeleteMember("",memberArray);
				}
			}
			
			// Personal contacts are stored with contactType 1 and have no userId; name and number
			// come from the ContentValues keys "name" and "number".
			if(resultCode == SelectContactsActivity.PERSONER_CONTACTS){
				List<ContentValues>  personerContacts = (List<ContentValues>)data.getSerializableExtra("PERSONER_CONTACTS");
				if(personerContacts!=null&&personerContacts.size()>0){
					JSONArray memberArray = new JSONArray();
					for(ContentValues contact : personerContacts){
						JSONObject jObject  = new JSONObject();
						try {
							jObject.put("groupId", _group.getGroupId());
							jObject.put("userName", contact.getAsString("name"));
							jObject.put("userMobile", contact.getAsString("number"));
							jObject.put("contactType", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						memberArray.put(jObject);
					}
					
					addOrDeleteMember("",memberArray);
				}
			}
		}
	}
	/**
	 * Each of the five result arrays must be present, as getJSONArray throws if a key is missing
	 * and the exception goes back to the caller's catch. Each entry's "name" and "mobile" are
	 * joined with ";" into the matching fields.
	 */
	public void showShareResult(JSONObject jo) throws JSONException{
		JSONArray shareSuccess = new JSONArray();
		JSONArray alreadyLogin = new JSONArray();
		JSONArray toBeShareTwenty = new JSONArray();
		JSONArray toBeShare = new JSONArray();
		JSONArray personal = new JSONArray();
		shareSuccessName = shareSuccessMobile = toBeShareTwentyName = toBeShareTwentyMobile = toBeShareName = "";
		toBeShareMobile = alreadyLoginName = alreadyLoginMobile = personalName = personalMobile = "";
		if (jo.getJSONArray("toBeShareTwenty").length() > 0) {
			JSONArray toBeShareTwentyJa = jo
					.getJSONArray("toBeShareTwenty");
			for (int i = 0; i < toBeShareTwentyJa.length(); i++) {
				JSONObject toBeShareTwentyJo = toBeShareTwentyJa
						.getJSONObject(i);
				toBeShareTwentyName += toBeShareTwentyJo.getString("name") + ";";
				toBeShareTwentyMobile += toBeShareTwentyJo.getString("mobile") + ";";
			}
		}
		if (jo.getJSONArray("toBeShare").length() > 0) {
			JSONArray toBeShareJa = jo.getJSONArray("toBeShare");
			for (int i = 0; i < toBeShareJa.length(); i++) {
				JSONObject toBeShareJo = toBeShareJa.getJSONObject(i);
				toBeShareName += toBeShareJo.getString("name") + ";";
				toBeShareMobile += toBeShareJo.getString("mobile") + ";";
			}
		}
		if (jo.getJSONArray("shareSuccess").length() > 0) {
			JSONArray shareSuccessJa = jo.getJSONArray("shareSuccess");
			for (int i = 0; i < shareSuccessJa.length(); i++) {
				JSONObject shareSuccessJo = shareSuccessJa.getJSONObject(i);
				shareSuccessName += shareSuccessJo.getString("name") + ";";
				shareSuccessMobile +=shareSuccessJo.getString("mobile") + ";";
			}
		}
		if (jo.getJSONArray("alreadyLogin").length() > 0) {
			JSONArray alreadyLoginJa = jo.getJSONArray(
					"alreadyLogin");
			for (int i = 0; i < alreadyLoginJa.length(); i++) {
				JSONObject alreadyLoginJo = alreadyLoginJa
						.getJSONObject(i);
				alreadyLoginName += alreadyLoginJo.getString("name") + ";";
				alreadyLoginMobile += alreadyLoginJo.getString("mobile") + ";";
			}
		}
		if (jo.getJSONArray("personal").length() > 0) {
			JSONArray personalJa = jo
					.getJSONArray("personal");
			for (int i = 0; i < personalJa.length(); i++) {
				JSONObject personalJo = personalJa
						.getJSONObject(i);
				personalName += personalJo.getString("name") + ";";
				personalMobile += personalJo.getString("mobile") + ";";
			}
		}
		// Sections are added in a fixed order (shared, already logged in, shared twenty times,
		// shared before, personal contact shared three times) and empty ones are left out; for
		// example, one success {name:"A"} gives label, "\n", "A;", "\n". If every array is empty
		// the message is empty.
		String message = "";
		if (!shareSuccessName.equals("")) {
			message = message + "分享成功的用户：" + "\n" + shareSuccessName +"\n";
		}
		if (!alreadyLoginName.equals("")) {
			message = message + "已经登录的用户：" + "\n" + alreadyLoginName +"\n";
		}
		if (!toBeShareTwentyName.equals("")) {
			message = message + "分享过20次的用户：" + "\n" + toBeShareTwentyName +"\n";
		}
		if (!toBeShareName.equals("")) {
			message = message + "分享过的用户：" + "\n" + toBeShareName +"\n";
		}
		if (!personalName.equals("")) {
			message = message + "个人通讯被分享三次的用户：" + "\n" + personalName +"\n";
		}
		Dialog dialog = new AlertDialog.Builder(this).setTitle("产品分享结果")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only members the server put under shareSuccess get the SMS compose
						// screen, which receives their ";"-joined mobiles and names.
						if ((!shareSuccessMobile.equals(""))
								&& (!shareSuccessName.equals(""))) {
							String body = "我正免费使用云企信-湖北版，下载地址:http://www.app-download.example/download.jsp "
								+"  邀请您一起免费使用，"
								+ "初始帐号为您的手机号码，申请登录密码登录 。";
							String phone = shareSuccessMobile;
							String name = shareSuccessName;
							Intent messageIntent = new Intent(ShareActivity.this,
									MsgNewSendActivity.class);
							messageIntent.putExtra("phone", phone);
							messageIntent.putExtra("name", name);
							messageIntent.putExtra("body", body);
							ShareActivity.this.startActivity(messageIntent);
						}
						toBeShareTwentyName = "";
						toBeShareTwentyMobile = "";
						toBeShareName = "";
						toBeShareMobile = "";
						shareSuccessName = "";
						shareSuccessMobile = "";
						alreadyLoginName = "";
						alreadyLoginMobile = "";
						personalName = "";
						personalMobile = "";
					}
				}).create();
		dialog.show();
		// Touching outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Always reloads the list from the local database when the call ends, even on failure or a
	 * null result, so the list shows what DbHandle holds.
	 */
	public void addOrDeleteMember(final String mId,final JSONArray memberArray){
		UtilMethod.showProgressDialog(context);
		new AsyncTask<String, String, JSONObject>(){

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject jObject = null;
				
				try {
					// Only JSONException is caught, and it leads to the null branch and its toast
					// below.
					jObject = InterfaceServlet.editContactGroupMember(mId,memberArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return jObject;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result.optBoolean("succ")) {
						// The returned "groupData" rows are saved before the list is read back
						// from the database.
						DbHandle.insertContactMemberData(result.optJSONArray("groupData"));
						ToastUtil.show(result.optString("msg"));
					} else {
						ToastUtil.show(result.optString("msg"));
					}
				} else {
					ToastUtil.show("服务器返回数据为空");
				}
				
				mGroupMembers = DbHandle.queryContactGroupMemberList(_group.getGroupId());
				mAdapter.setmItems(mGroupMembers);
				mAdapter.notifyDataSetChanged();
				UtilMethod.dismissProgressDialog(context);
				
			}
			
		}.execute();
	}
	
	public void initGroupMemberData(){
		UtilMethod.showProgressDialog(context);
		new AsyncTask<String, String, JSONObject>(){

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject jObject = null;
				
				try {
					// The second argument is the value DbHandle.queryContactGroupMemberMaxTime
					// returns for the group's name, while the member list itself is queried by
					// group id.
					jObject = InterfaceServlet.getContactGroupMemberData(_group.getGroupId(), DbHandle.queryContactGroupMemberMaxTime(_group.getGroupName()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return jObject;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// Unlike addOrDeleteMember, a null result shows no toast here; the stored members
				// are still loaded.
				if (result != null) {
					if (result.optBoolean("succ")) {
						DbHandle.insertContactMemberData(result.optJSONArray("groupData"));
					} else {
						ToastUtil.show(result.optString("msg"));
					}
				} 
				
				mGroupMembers = DbHandle.queryContactGroupMemberList(_group.getGroupId());
				// The adapter is attached to the list here, after the first load, not in onCreate.
				mLvMembers.setAdapter(mAdapter);
				mAdapter.setmItems(mGroupMembers);
				mAdapter.notifyDataSetChanged();
				UtilMethod.dismissProgressDialog(context);
				
			}
			
		}.execute();
	}
	class GroupMemberAdapter extends BaseAdapter {

		/**
		 * After setmItems this is the same list object as mGroupMembers, so checkbox changes alter
		 * the beans that the iv_back handler reads.
		 */
		private List<ContactGroupMemberBean> mItems;
		private LayoutInflater mInflater;
		
		public GroupMemberAdapter(Context context,
				List<ContactGroupMemberBean> items) {
			this.mItems = items;
			this.mInflater = LayoutInflater.from(context);
		}

		public List<ContactGroupMemberBean> getmItems() {
			return mItems;
		}

		public void setmItems(List<ContactGroupMemberBean> mItems) {
			this.mItems = mItems;
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public ContactGroupMemberBean getItem(int position) {
			return mItems == null ? null : mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * One holder field is shared by all rows and reassigned on each getView call, so it only
		 * holds the current row's views.
		 */
		ViewHolder holder;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContactGroupMemberBean item = getItem(position);
			if (convertView == null) {
				// Inflated with no parent, and the holder is stored as the view's tag so a
				// recycled row skips findViewById.
				convertView = mInflater.inflate(R.layout.contact_info_item,
						null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.cb_employee);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final int pos = position;
			// The new listener is set before setChecked so that setChecked on a recycled row fires
			// the listener for this position and writes back the same value; the other order would
			// let the old listener write this state into the row's earlier item.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (isChecked) {
						mItems.get(pos).setType(true);
					} else {
						mItems.get(pos).setType(false);
					}

				}
			});
			if (mItems.get(position).isType()) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}
			holder.cb.setVisibility(View.VISIBLE);
			holder.tvName.setText(item.getUserName());
			return convertView;
		}

	}

	/**
	 * Caches a row's checkbox and name view; static because it needs nothing from the activity.
	 */
	static class ViewHolder {
		public CheckBox cb;
		public TextView tvName;
	}
}
