/*
 * Lists the exam papers of one mode from the local database and opens ExamActivity for the paper
 * the user taps. The mode comes from the "noticeType" extra and is passed on as "type", together
 * with the paper's sid as "pageId". AnswerAdapter queries the database in its constructor, and a
 * new one is set in both onCreate and onResume, so the list is read again on every return to this
 * screen. asyExam asks the server for papers starting from the newest stored exam date and saves
 * the reply through DbHandle.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.ann.bean.ExamBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamListActivity extends BaseActivity implements View.OnClickListener {

	ListView listview;
	String type;
	Context context = this;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_exam_list_activity);

		type = getIntent().getStringExtra("noticeType");

		TextView topbar = (TextView) findViewById(R.id.topbar_tv);
		// Only "nouse", "noanswer" and "answer" set a title; any other value leaves the layout's
		// title text unchanged.
		if ("nouse".equals(type)) {
			topbar.setText("过期试题");
		} else if ("noanswer".equals(type)) {
			topbar.setText("未答试题");
		} else if ("answer".equals(type)) {
			topbar.setText("已答试题");
		}

		ImageView topreturn = (ImageView) findViewById(R.id.ibtn_top_back);
		topreturn.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new AnswerAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(ExamListActivity.this, ExamActivity.class);
				// The bean comes from a view tag keyed by the item layout id, set in getView
				// separately from the ViewHolder tag.
				i.putExtra("pageId", ((ExamBean) view
						.getTag(R.layout.ann_exam_list_item)).getSid());
				i.putExtra("type", type);
				startActivity(i);
			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();
		// A new adapter is needed to refresh the list, because the query runs only in the
		// adapter's constructor.
		listview.setAdapter(new AnswerAdapter());
	}

	public void asyExam() {

		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			new AsyncTask<String, String, String>() {

				// These field initializers run when the task object is constructed on the calling
				// thread, so the preference reads and the max-date query happen before execute.
				SharedPreferences sp = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
				String companyId = sp.getString(Constants.SP_LOGIN_COMPANYID, "");
				String employeeId = sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");
				String beginTime = DbHandle.queryMaxExamDate(
						sp.getString(Constants.SP_LOGIN_COMPANYID, ""),
						sp.getString(Constants.SP_LOGIN_EMPLOYEEID, ""));
				
				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... params) {

					try {
						// resultObject stays null if this throws, and onPostExecute then skips
						// saving.
						resultObject = InterfaceServlet.queryAllEXAMList(
								companyId, beginTime, employeeId, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
					if (resultObject != null) {
						// Saving runs on the UI thread inside onPostExecute; the visible list is
						// not rebuilt here.
						DbHandle.saveAllExam(resultObject);
					}
				}

			}.execute();
		} else {
			Toast.makeText(context, "未连接到网络，请检查您的网络状况", Toast.LENGTH_SHORT).show();
		}
	}

	class AnswerAdapter extends BaseAdapter {

		List<ExamBean> listBean = new ArrayList<ExamBean>();

		public AnswerAdapter() {
			queryAllData(type);
		}

		public List<ExamBean> getListBean() {
			return listBean;
		}

		public void setListBean(List<ExamBean> listBean) {
			this.listBean = listBean;
		}

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler reads the bean from the view tag instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; otherwise the cached holder
			// is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ExamListActivity.this,
						R.layout.ann_exam_list_item, null);

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.title.setText(listBean.get(position).getPageTitle());
			holder.time.setText(listBean.get(position).getValidTime());

			// The bean is attached under a second key so the item click listener can read it
			// without the holder.
			convertView.setTag(R.layout.ann_exam_list_item, getItem(position));
			return convertView;
		}

		/**
		 * Rebuilds listBean from queryAnnExamList using the activity's type field and the stored
		 * employee id, copying columns 0 to 8 by position into each ExamBean.
		 */
		public void queryAllData(String answered) {

			SharedPreferences sp = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
			String employeeId = sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");
			listBean.clear();
			Cursor cursor = DbHandle.queryAnnExamList(type, employeeId);
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					ExamBean examBean = new ExamBean();
					examBean.setSid(cursor.getString(0));
					examBean.setCompanyId(cursor.getString(1));
					examBean.setUserId(cursor.getString(2));
					examBean.setPageTitle(cursor.getString(3));
					examBean.setPageContent(cursor.getString(4));
					examBean.setPageUser(cursor.getString(5));
					examBean.setValidTime(cursor.getString(6));
					examBean.setModTime(cursor.getString(7));
					examBean.setModStat(cursor.getString(8));
					listBean.add(examBean);
				}
			}
			cursor.close();
		}

		class ViewHolder {
			TextView title;
			TextView time;
		}
	}
}
