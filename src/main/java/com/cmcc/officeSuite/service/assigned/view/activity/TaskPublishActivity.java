/*
 * Builds a new task from a title, a description, a list of items each assigned to one contact, an
 * optional set of focus contacts and a push flag, then sends it to the server. Items and focus
 * contacts both come from LinkManSelectActivity: items in single-choice mode, focus contacts as a
 * multi-selection. The focus contacts are shown as removable buttons in llObject and tracked in
 * btnViewList, which prepare() later reads to build the comma-separated focus ids. PublicTask runs
 * the request and, on success, syncs the returned task and items into TaskDao and TaskItemDao
 * before returning RESULT_OK.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.assigned.dao.TaskDao;
import com.cmcc.officeSuite.service.assigned.dao.TaskItemDao;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;
import com.cmcc.officeSuite.service.assigned.view.adapter.ListTaskCreateAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务发布界面
 *
 */
public class TaskPublishActivity extends BaseActivity implements View.OnClickListener{
	Context mContext;
	
	HorizontalScrollView hsObject;
	LinearLayout llObject;
	
	EditText eTitle;
	EditText mItemTitle;
	EditText eContent;
	ImageView mBtnAddItem;
	ImageView mBtnAddFocus;
	
	ImageView sendBtn;
	ListView mListView;
	CheckBox mChxTs;
	CheckBox mChxFocus;
	
	ListTaskCreateAdapter mAdapter;
	
	TaskDao taskdao;
	TaskItemDao taskItemdao;
	
	/**
	 * Shared with the adapter, so adding or removing here and calling notifyDataSetChanged is what
	 * updates the list.
	 */
	List<TaskItemBean> items = new ArrayList<TaskItemBean>();
	
	String companyId = "";
	String employeeId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_publish_activity);
		mContext = this;
		taskdao = new TaskDao();
		taskItemdao = new TaskItemDao();
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		
		hsObject = (HorizontalScrollView) findViewById(R.id.hs_object);
		llObject = (LinearLayout) findViewById(R.id.ll_object);
		llObject.removeAllViews();
		eTitle = (EditText) findViewById(R.id.et_title);
		mItemTitle = (EditText) findViewById(R.id.et_itemtitle);
		eContent = (EditText) findViewById(R.id.edit_content);
		mBtnAddItem = (ImageView) findViewById(R.id.btn_itemadd);
		mBtnAddFocus = (ImageView) findViewById(R.id.btn_addfocus);
		sendBtn = (ImageView) findViewById(R.id.ibtn_top_publish);
		mListView = (ListView) findViewById(R.id.list);
		mChxTs = (CheckBox) findViewById(R.id.checkbox_ts);
		mChxFocus = (CheckBox) findViewById(R.id.checkbox_focus);
		mBtnAddFocus.setOnClickListener(this);
		mBtnAddItem.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		
		mAdapter = new ListTaskCreateAdapter(this, items);
		mAdapter.setListener(new ListTaskCreateAdapter.TaskCreateListClickListener() {
			
			@Override
			public void onClick(int position) {
				// The adapter reports the row whose delete control was tapped. The list is hidden
				// once the last item is removed.
				items.remove(position);
				mAdapter.notifyDataSetChanged();
				if(items.size() == 0){
					mListView.setVisibility(View.GONE);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		
		mChxFocus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking shows the add button and the strip of chosen contacts. Unchecking only
				// hides them and leaves btnViewList as it is.
				if(isChecked){
					mBtnAddFocus.setVisibility(View.VISIBLE);
					hsObject.setVisibility(View.VISIBLE);
				}else{
					mBtnAddFocus.setVisibility(View.INVISIBLE);
					hsObject.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.ibtn_top_back):
			finish();
			break;
		case (R.id.ibtn_top_publish):
			doPublish();
			break;
		case (R.id.btn_itemadd):
			// An item needs a name before a contact is picked, because onActivityResult reads the
			// name from this field when the pick returns.
			if(this.mItemTitle.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入事项名称", Toast.LENGTH_SHORT).show();
			}else{
				Intent contacts = new Intent(this, LinkManSelectActivity.class);
				contacts.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
				contacts.putExtra("singleChoise", true);
				// The view id is masked to its low 16 bits to form the request code.
				// onActivityResult applies the same mask, so both sides agree on the value.
				this.startActivityForResult(contacts,v.getId() & 0xffff);
			}
			break;
		case (R.id.btn_addfocus):
			Intent focusIntent = new Intent(this,
						LinkManSelectActivity.class);
				focusIntent.putExtra("action",
						LinkManSelectActivity.ACTION_CONTACTS);
				this.startActivityForResult(focusIntent, R.id.hs_object & 0xffff);
			
			break;
		}
	}
	
	void doPublish(){
		// Tests run in order and only the first failure is shown. Titles allow at most 25
		// characters and content at most 1500, both counted on the raw text. Items and focus
		// contacts are optional.
		if(eTitle.getText().toString().trim().equals("")){
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		}else if(eTitle.getText().length() > 1 * 25) {
			Toast.makeText(this, "标题长度超限，最大支持25个汉字", Toast.LENGTH_SHORT).show();
		}
		else if(eContent.getText().toString().trim().equals("")){
			Toast.makeText(this, "请输入内容信息...", Toast.LENGTH_SHORT).show();
		}else if(eContent.getText().length() > 1500){
			Toast.makeText(this, "内容长度超限，最大支持1500个汉字", Toast.LENGTH_SHORT).show();
		}else{
			new PublicTask().execute();
		}
	}
	/**
	 * 打包任务及所有事项(包含任务参与人)
	 */
	TaskBean prepare(){
		TaskBean bean = new TaskBean();
		bean.setCompanyId(companyId);
		bean.setCreator(employeeId);
		
		bean.setTitle(eTitle.getText().toString());
		bean.setDesc(eContent.getText().toString());
		
		StringBuffer sb = new StringBuffer();
		// Joins the focus ids with a trailing comma and strips the last one: ids "a" and "b" give
		// "a,b," and then "a,b". No contacts give an empty string.
		for(View view : btnViewList){
			sb.append(view.getTag(R.id._dataid).toString() + ",");
		}
		String s = sb.toString();
		if(sb.length() > 0){
			s = s.substring(0, s.length() - 1);
		}
		bean.setFocus(s);
		
		// Push is sent as "1" when the checkbox is ticked and "0" otherwise.
		bean.setIsPush(this.mChxTs.isChecked() ? "1" : "0");
		bean.setItems(items);
		return bean;
	}
	
	/**
	 * Each entry is an inflated button view tagged with the contact id under _dataid and the name
	 * under _datauid. removeBtn and prepare both depend on these tags.
	 */
	List<View> btnViewList = new ArrayList<View>();
	View.OnClickListener delBtnlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The inner button carries the plain id tag set in addBtn. That tag is how a tap finds
			// the entry to remove.
			String id = (String) v.getTag();
			if (id != null) {
				removeBtn(id);
			}
		}
	};
	public View addBtn(String id,String name) {
		View view = LayoutInflater.from(this).inflate(R.layout.ann_pub_btn, null);
		Button b = (Button) view.findViewById(R.id.btn_name);
		b.setText(name);
		b.setOnClickListener(delBtnlistener);
		b.setTag(id);
		view.setTag(R.id._dataid, id);
		view.setTag(R.id._datauid, name);
		btnViewList.add(view);
		llObject.addView(view);
		return view;
	}
	public void removeBtn(String id) {
        // Rebuilds the list without every view whose id matches, so duplicates of one contact are
        // all removed from both the list and the layout.
        List<View> temlList = new ArrayList<View>();
        for (View view : btnViewList) {
        	if (view.getTag(R.id._dataid).toString().equals(id)) {
        		llObject.removeView(view);
        	} else {
        		temlList.add(view);
        	}
		}
		btnViewList = temlList;
		if(btnViewList.size() == 0){
			hsObject.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. A cancelled pick returns null data, which throws inside the
		// try and is ignored by the empty catch, so nothing changes.
		try {
			if(requestCode == (R.id.btn_itemadd & 0xffff)){
				ArrayList<EmployeeBean> employees =(ArrayList<EmployeeBean>)  data.getSerializableExtra("SELECTED_EMPLOYEES");
				if(employees.size() > 0){
					// Only the first selected contact becomes the item's assignee. The item name
					// is read from the field at the moment the pick returns.
					EmployeeBean employeeBean = employees.get(0);
					String itemTitle = mItemTitle.getText().toString();
					TaskItemBean item = new TaskItemBean();
					item.setTitle(itemTitle);
					item.setUserId(employeeBean.getEmployeeId());
					item.setUsername(employeeBean.getName());
					items.add(item);
					mAdapter.notifyDataSetChanged();
					if(items.size() == 0){
						mListView.setVisibility(View.GONE);
					}else{
						mListView.setVisibility(View.VISIBLE);
					}
				}
			}else if(requestCode == (R.id.hs_object & 0xffff)){
				ArrayList<EmployeeBean> employees =(ArrayList<EmployeeBean>)  data.getSerializableExtra("SELECTED_EMPLOYEES");
				// A new focus selection replaces the previous one entirely rather than adding to
				// it.
				llObject.removeAllViews();
				btnViewList.clear();
				for(int i = 0 ; i < employees.size() ; i++){
					addBtn(employees.get(i).getEmployeeId(),employees.get(i).getName());
				}
				hsObject.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	public class PublicTask extends
			AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sendBtn.setEnabled(false);
			UtilMethod.showProgressDialog(mContext);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;
			try {
				// prepare() runs here, so the widgets are read when the request starts. A
				// JSONException leaves the result null.
				result = TaskRequest.CreateNewTask(prepare());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			UtilMethod.dismissProgressDialog(mContext);
			sendBtn.setEnabled(true);
			if (result != null) {
				// The response carries the task under taskMainData and its items under
				// taskItemData, and each is synced into its own DAO.
				List<TaskBean> tblist = TaskRequest.parseJson(result.optJSONArray("taskMainData"));
				taskdao.syncTask(tblist);
				
				List<TaskItemBean> tiblist = TaskRequest.parseJson2TaskItem(result.optJSONArray("taskItemData"));
				taskItemdao.syncTaskItem(tiblist);
				ToastUtil.show("创建成功");
				// RESULT_OK tells the launching screen that a task was created.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.show("创建失败");
			}
		}
	}
}
