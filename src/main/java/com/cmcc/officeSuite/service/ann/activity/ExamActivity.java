/*
 * Shows one exam paper as a sequence of swipeable question pages and submits the saved answers.
 * onCreate reads the paper id and a mode string from the intent and counts the questions. It loads
 * question rows and answer-option rows from the local database and merges the options into each
 * question; initView then builds one PagerItem page per question. The current index and the total
 * decide which navigation buttons and whether the submit bar are visible, and both button clicks
 * and swipes update them. Submitting reads the stored answer rows for the paper, posts them as a
 * JSON array on a background thread, and on a "true" reply marks the paper locally and closes the
 * screen.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.ann.bean.ExamInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity implements View.OnClickListener {

	Context context = this;
	/**
	 * index is the zero-based position of the visible question, shared by the buttons and the page
	 * listener; total is the database question count that drives button visibility, while the
	 * pager itself is sized by listBean.
	 */
	int index = 0;
	int total = 0;
	ViewPager viewPager;
	Button buttonLeft, buttonRight;
	TextView topbar;
	String type;
	LinearLayout commitBar;

	private PagerItem[] items;

	/**
	 * listBean holds one bean per question; allBean holds one bean per answer option and exists
	 * only to fill the answer strings of listBean.
	 */
	List<ExamInfoBean> listBean = new ArrayList<ExamInfoBean>();
	List<ExamInfoBean> allBean = new ArrayList<ExamInfoBean>();
	
	String pageId;


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.topbar_ib_1:
			finish();
			break;
			
		case R.id.topbar_ib_2:
			// Only the positive button submits; the negative one just dismisses the dialog.
			new AlertDialog.Builder(context)
			.setTitle("提示").setMessage("正在准备提交试卷,是否继续?")
			.setPositiveButton("确    定", 
					new DialogInterface.OnClickListener() {									
						@Override
						public void onClick(DialogInterface dialog, int which) {	
														
							if(UtilMethod.checkNetWorkIsAvailable(context)){
								new AsyncTask<String, String, String>(){

									JSONArray resultArray = new JSONArray();
									String resultStr = "";
									
									@Override
									protected void onPreExecute() {
										super.onPreExecute();
										// onPreExecute runs on the UI thread, so the database read
										// and the JSON build finish before doInBackground starts;
										// each row becomes one object whose eight fields are
										// copied by column position 0 to 7.
										Cursor cursor = DbHandle.queryOneExamInfo(pageId);
										if(cursor != null && cursor.getCount() > 0){
											for(int i=0;i<cursor.getCount();i++){
												cursor.moveToPosition(i);
												JSONObject object = new JSONObject();
												try {
													object.put("sid", cursor.getString(0));
													object.put("pageId", cursor.getString(1));
													object.put("questionId", cursor.getString(2));
													object.put("answerId", cursor.getString(3));
													object.put("companyId", cursor.getString(4));
													object.put("userId", cursor.getString(5));
													object.put("modTime", cursor.getString(6));
													object.put("answerResult", cursor.getString(7));
													resultArray.put(object);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
										cursor.close();
									}

									@Override
									protected String doInBackground(
											String... params) {
										
										try {
											// If this throws, resultStr stays "" and onPostExecute
											// reports failure.
											resultStr = InterfaceServlet.commitExamResult(resultArray);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return null;
									}

									@Override
									protected void onPostExecute(String result) {
										super.onPostExecute(result);
										
										// Only the exact reply "true" counts as success, which
										// updates the paper's local status and closes the screen;
										// any other reply keeps the activity open so the user can
										// submit again.
										if("true".equals(resultStr)){											
											DbHandle.updateAnnExamStatus(pageId);
											Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
											finish();
										}else{
											Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
										}										
									}
								}.execute();
							}else{
								Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
							}		
						}
					})
			.setNegativeButton("取  消", new DialogInterface.OnClickListener() {									
				@Override
				public void onClick(DialogInterface dialog, int which) {									
				}
			})
			.create().show();
			
			break;
			
		case R.id.leftbutton:// 上一题
			// The left button is hidden at index 0, so this path does not move index below zero.
			index--;
			viewPager.setCurrentItem(index);
			changeLeftRightButtonStat();
			break;

		case R.id.rightbutton:// 下一题
			index++;
			viewPager.setCurrentItem(index);
			changeLeftRightButtonStat();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_exam_activity);

		type = getIntent().getStringExtra("type");
		pageId = getIntent().getStringExtra("pageId");
		
		// total must be set before initView, because changeLeftRightButtonStat reads it, and
		// initData must fill listBean before the pages are built from it.
		total = DbHandle.queryTotalQuestion(pageId);
		initData(pageId);
		initView();
	}

	public void initView() {

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		ImageView topreturn = (ImageView) findViewById(R.id.topbar_ib_1);
		ImageView topcommit = (ImageView) findViewById(R.id.topbar_ib_2);
		commitBar = (LinearLayout) findViewById(R.id.topbar_linear2);
		topbar = (TextView) findViewById(R.id.topbar_tv);
		topbar.setText("答题试卷");
		buttonLeft = (Button) findViewById(R.id.leftbutton);
		buttonRight = (Button) findViewById(R.id.rightbutton);
		buttonLeft.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
		topreturn.setOnClickListener(this);
		topcommit.setOnClickListener(this);
		// Runs only after the views above have been looked up, since it sets their visibility.
		changeLeftRightButtonStat();

		// All pages are built up front and kept in items, so the adapter reuses the same views
		// rather than creating them.
		items = new PagerItem[listBean.size()];

		for (int i = 0; i < listBean.size(); i++) {
			PagerItem item = new PagerItem(context, listBean.get(i), total, type);
			items[i] = item;
		}
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyListener());
	}

	public void initData(String pageId) {

		listBean.clear();
		allBean.clear();
		// The employee id falls back to "" when no login value is stored.
		SharedPreferences sp = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
		String employeeId = sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");
		Cursor cursor = DbHandle.queryExamDetail(employeeId, pageId);
		if(cursor != null && cursor.getCount() > 0){
			for(int i=0;i<cursor.getCount();i++){
				cursor.moveToPosition(i);
				ExamInfoBean bean = new ExamInfoBean();
				// Question columns are read by position: 0 is the question id and 6 is the
				// has-answer id.
				bean.setQuestionId(cursor.getString(0));
				bean.setQuestionTitle(cursor.getString(1));
				bean.setQuestionContent(cursor.getString(2));
				bean.setAnswerType(cursor.getString(3));
				bean.setAnswerYes(cursor.getString(4));
				bean.setPageId(cursor.getString(5));
				bean.setHasAnswerId(cursor.getString(6));				
				listBean.add(bean);
			}
		}
		cursor.close();
		
		Cursor allCursor = DbHandle.queryExamInfo(pageId);
		if(allCursor != null && allCursor.getCount() > 0){
			for(int j=0;j<allCursor.getCount();j++){
				allCursor.moveToPosition(j);
				ExamInfoBean bean = new ExamInfoBean();
				// The option cursor uses a different column order: content is column 0 and
				// question id is column 1.
				bean.setQuestionId(allCursor.getString(1));
				bean.setAnswerContent(allCursor.getString(0));
				bean.setIsAnswerYes(allCursor.getString(2));
				bean.setAnswerOrder(allCursor.getString(3));
				bean.setAnswerId(allCursor.getString(4));
				allBean.add(bean);
			}
		}
		allCursor.close();
		
		// For every option, its content and id, each followed by "|", are appended to the question
		// with the same id. For example, options "A" (id 11) and "B" (id 12) for one question
		// produce answerContent "A|B|" and answerId "11|12|".
		for(int i=0;i<allBean.size();i++){
			for(int j=0;j<listBean.size();j++){
				if(listBean.get(j).getQuestionId().equals(allBean.get(i).getQuestionId())){
					
					if(listBean.get(j).getAnswerContent() != null){
						listBean.get(j).setAnswerContent(listBean.get(j).getAnswerContent() + allBean.get(i).getAnswerContent() + "|");
						listBean.get(j).setAnswerId(listBean.get(j).getAnswerId() + allBean.get(i).getAnswerId() + "|");
					}else{
						listBean.get(j).setAnswerContent(allBean.get(i).getAnswerContent() + "|");
						listBean.get(j).setAnswerId(allBean.get(i).getAnswerId() + "|");
					}					
				}
			}
		}
	}

	/**
	 * Shows only the buttons that make sense for the current position. The commit bar (commitBar)
	 * appears only on the last question, or when the paper has a single question.
	 */
	public void changeLeftRightButtonStat() {
		
		// The branches are checked in order. For example, with total 5 and index 4, the first
		// three branches fail and the index == total - 1 branch shows Back and the submit bar.
		if(total == 1){
			commitBar.setVisibility(View.VISIBLE);
			buttonLeft.setVisibility(View.INVISIBLE);
			buttonRight.setVisibility(View.INVISIBLE);
		}else if(total == 0){
			commitBar.setVisibility(View.INVISIBLE);
			buttonLeft.setVisibility(View.INVISIBLE);
			buttonRight.setVisibility(View.INVISIBLE);
		}else if(index == 0){
			commitBar.setVisibility(View.INVISIBLE);
			buttonLeft.setVisibility(View.INVISIBLE);
			buttonRight.setVisibility(View.VISIBLE);
		}else if (index == total - 1) {
			commitBar.setVisibility(View.VISIBLE);
			buttonLeft.setVisibility(View.VISIBLE);
			buttonRight.setVisibility(View.INVISIBLE);
		}else{
			commitBar.setVisibility(View.INVISIBLE);
			buttonLeft.setVisibility(View.VISIBLE);
			buttonRight.setVisibility(View.VISIBLE);
		}
		
		// In the "answer" and "nouse" modes the submit bar is hidden at every position, so only
		// other modes can submit.
		if("answer".equals(type) || "nouse".equals(type)){
			
			commitBar.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Serves the prebuilt PagerItem views. instantiateItem adds the page to the pager and returns
	 * the view itself as the page key, which isViewFromObject then matches by identity.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return items.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * The view is only detached here; it stays in items so it can be added again when the user
		 * scrolls back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(items[position]);

		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(items[position]);
			return items[position];
		}

	}

	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps index in step with swipes so the buttons match the visible page.
			index = arg0;
			changeLeftRightButtonStat();
		}

	}
}
