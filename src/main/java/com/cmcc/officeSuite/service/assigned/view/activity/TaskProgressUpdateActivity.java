/*
 * Lets the user pick a completion percentage and enter a title for one task item's progress entry,
 * then sends it to the server. The intent supplies the task item, an optional existing progress
 * entry, an edit-permission flag and a minimum percentage. With no existing entry, a fresh one is
 * created and editing is always allowed. The publish button calls prepare() to validate, then runs
 * PublicProgress, which fills the bean from the widgets and the item, sends it, stores the
 * returned rows through ProgressDao and closes the screen.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.PickerView;
import com.cmcc.officeSuite.service.assigned.dao.ProgressDao;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskProgressUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	TextView mTxtTitle;
	PickerView mPicker;
	EditText mEdittext;
	ImageButton mBtnBack;
	ImageButton mBtnPublish;
	
	ProgressDao progressDao;
	
	boolean canEdit;
	String floorValue;
	
	TaskItemBean itemBean;
	ProgressBean bean;
	
	String companyId = "";
	String employeeId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.task_progress_update_activity);
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		
		progressDao = new ProgressDao();
		
		
		//需要传入itemBean 对象
		//如果有进度 传入进度 编辑模式 否则新建模式
		//是否有编辑权限
		itemBean = (TaskItemBean) getIntent().getSerializableExtra("itemdata");
		bean = (ProgressBean) getIntent().getSerializableExtra("data");	
		canEdit = getIntent().getBooleanExtra("isTop", false);
		floorValue = getIntent().getStringExtra("floor");
		// A missing entry means new-entry mode, so the permission flag from the intent is
		// overridden.
		if(bean == null){
			bean = new ProgressBean();
			canEdit = true;
		}
		
		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		mPicker = (PickerView) findViewById(R.id.pv_num);
		mEdittext = (EditText) findViewById(R.id.edit_content);
		mBtnBack = (ImageButton) findViewById(R.id.ibtn_top_back);
		mBtnPublish = (ImageButton) findViewById(R.id.ibtn_top_publish);
		mBtnBack.setOnClickListener(this);
		mBtnPublish.setOnClickListener(this);
		
		String[] adata = getResources().getStringArray(R.array.percent);
		List<String> lsdata = new ArrayList<String>();
		int selectindex = 0;
		for (int i = 0 ; i < adata.length ; i++) {
			lsdata.add(adata[i]);
			// The picker entries carry a "%" suffix while the bean stores the bare number, so a
			// stored "40" matches the entry "40%". With no match the index stays 0 and the first
			// entry is selected.
			if(bean != null && adata[i].equals(bean.getProgressNumber()+"%")){
				selectindex = i;
			}
		}
		mPicker.setData(lsdata);
		if(bean != null){
			mPicker.setSelected(selectindex);
			mEdittext.setText(bean.getProgressTitle());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.ibtn_top_back):
			this.finish();
			break;
		case (R.id.ibtn_top_publish):
			if(prepare()){
				new PublicProgress().execute();
			}
			break;
		}
	}
	boolean prepare(){
		boolean isOk = false;
		// The checks run in order and only the first failing one shows its toast.
		if (!canEdit) {
			Toast.makeText(this, "只能编辑最新一条进度", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isEmpty(floorValue)
				&& StringUtil.parseInt(mPicker.getValue().replace("%", "")) < StringUtil
						.parseInt(floorValue)) {
			Toast.makeText(this, "最新进度不能小于前面一条进度", Toast.LENGTH_SHORT)
					.show();
		} else if (mEdittext.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (mEdittext.getText().length() > 1 * 25) {
			Toast.makeText(this, "标题长度超限，最大支持25个汉字", Toast.LENGTH_SHORT).show();
		}else{
			isOk = true;
		}
		return isOk;
	}
	
	public class PublicProgress extends AsyncTask<String, String, JSONArray> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button until onPostExecute keeps a second tap from starting a parallel
			// request.
			mBtnPublish.setEnabled(false);
			UtilMethod.showProgressDialog(mContext);
		}

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray result = null;
			try {
				// The percentage is stored without the "%" suffix, the same form that onCreate
				// matches against.
				bean.setProgressNumber(mPicker.getValue().replace("%", ""));
				bean.setProgressTitle(mEdittext.getText().toString());
				bean.setProgressTaskId(itemBean.getTaskId());
				bean.setProgressItemId(itemBean.getId());
				bean.setProgressCreator(employeeId);
				bean.setItemUserId(itemBean.getUserId());
				// A new entry has no id yet, so an empty string is sent in its place instead of
				// null.
				bean.setProgressId(bean.getProgressId() == null ?"":bean.getProgressId());
				
				result = TaskRequest.publicNewProgress(bean);
	
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			return result;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			UtilMethod.dismissProgressDialog(mContext);

			mBtnPublish.setEnabled(true);
			if (result != null) {
				// The returned rows are written into the local store before the screen closes, so
				// other screens reading ProgressDao see the new entry.
				List<ProgressBean> tblist = TaskRequest.parseJson2Progress(result);
				progressDao.syncProgressItem(tblist);
				ToastUtil.show("编辑成功");
				sendBroadcast(new Intent(""));
				finish();
			} else {
				ToastUtil.show("编辑失败");
			}
		}
	}
}
