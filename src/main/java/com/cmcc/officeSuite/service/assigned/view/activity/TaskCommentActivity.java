/*
 * Collects a written comment for one progress entry and publishes it to the server. onCreate reads
 * the login ids from shared preferences and the ProgressBean from the "data" extra. The publish
 * button runs doPublish, which checks the text and starts PublicTask. PublicTask sends the bean
 * built by prepare on a background thread, merges the returned comments into CommentDao, sends a
 * broadcast, and finishes with RESULT_OK so the caller can refresh.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.assigned.dao.CommentDao;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 任务批示
 * 
 */
public class TaskCommentActivity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	ImageButton mBtnPublic;
	EditText eContent;

	String companyId = "";
	String employeeId = "";
	CommentDao commentDao;
	ProgressBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.task_comment_activity);

		mContext = this;
		commentDao = new CommentDao();
		this.companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		this.employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		// The caller must put a ProgressBean under "data", because prepare reads its progress id
		// when publishing.
		bean = (ProgressBean)getIntent().getSerializableExtra("data");
		
		eContent = (EditText) findViewById(R.id.edit_content);

		findViewById(R.id.ibtn_top_back).setOnClickListener(this);

		mBtnPublic = (ImageButton) findViewById(R.id.ibtn_top_publish);
		mBtnPublic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			this.finish();
			break;
		case R.id.ibtn_top_publish:
			doPublish();
			break;
		}
	}

	void doPublish() {
		// Text made only of whitespace counts as empty, so input such as three spaces is refused
		// here.
		if (eContent.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入内容信息...", Toast.LENGTH_SHORT).show();
		} else if (eContent.getText().length() > 1500) {
			Toast.makeText(this,
					"内容长度超限，最大支持1500个汉字",
					Toast.LENGTH_SHORT).show();
		} else {
			new PublicTask().execute();
		}

	}

	public class PublicTask extends AsyncTask<String, String, JSONArray> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button while the request runs stops a second tap from starting a
			// second publish; onPostExecute enables it again on both outcomes.
			mBtnPublic.setEnabled(false);
			UtilMethod.showProgressDialog(mContext);
		}

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray res = null;
			try {
				res = TaskRequest.publicComment(
								prepare());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			mBtnPublic.setEnabled(true);

			UtilMethod.dismissProgressDialog(mContext);
			if (result != null) {
				// On success the server's comment array is parsed and merged into the local store,
				// where the list screen reads it back by progress id.
				List<CommentBean> tblist = TaskRequest.parseJson2Comment(result);
				commentDao.syncComment(tblist);
				ToastUtil.show("评论成功");
				// This action is the same one TaskCommentListActivity registers for, and receiving
				// it makes that screen fetch its counts again.
				sendBroadcast(new Intent(""));
				// RESULT_OK tells the starting activity to refresh; on failure the screen stays
				// open and the typed text is kept.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.show("评论失败");
			}
		}

	}

	CommentBean prepare() {
		CommentBean commbean = new CommentBean();
		commbean.setCommentContent(eContent.getText().toString());
		commbean.setCommentCreator(this.employeeId);
		// This screen always sends type "1" together with text, while the like request in
		// TaskCommentListActivity sends type "2" with no content.
		commbean.setCommentType("1");
		commbean.setCommentStatus("1");
		commbean.setProgressId(bean.getProgressId());

		return commbean;
	}
}
