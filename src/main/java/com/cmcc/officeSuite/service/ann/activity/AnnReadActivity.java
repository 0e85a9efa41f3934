/*
 * Presents an announcement across three swipeable pages (content, read marks and statistics) with
 * tab labels and a sliding underline that tracks the selected page. Order in onCreate matters.
 * InitImageView computes the underline width and offset that MyOnPageChangeListener reads when
 * initView constructs it. initView creates the statistics fragment before the parsed JSON hands it
 * the creator id. The parsed JSON is kept in the public jo field. snyAnnounceData fetches group
 * and member changes in the background and upserts them in a single transaction.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.util.ImageSwitchLinearLayout;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.service.ann.fragment.AnnReadFragment;
import com.cmcc.officeSuite.service.ann.fragment.ReadMarkFragment;
import com.cmcc.officeSuite.service.ann.fragment.StatisticsFragment;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnReadActivity extends BaseActivity {

	private Context pAct = this;
	private Activity act = this;

	/**
	 * The adapter reports this as its page count, so it has to match the three fragments added in
	 * initView.
	 */
	private static final int pageSize = 3; 
	public JSONObject jo = null;
	private String companyId = "";
	private String type="";
	private List<Fragment> fragments = new ArrayList<Fragment>();
	public ViewPager mPageVp;
	private MyAdapter mFragmentAdapter;
	private TextView tvContent, tvReadmark, tvStatistics;
	private LinearLayout llContent, llReadmark, llStatistics;
	private ReadMarkFragment mReadMarkFragment;
	private AnnReadFragment mAnnReadFragment;
	private StatisticsFragment statisticsFragment;
	private ImageView mTabLineIv;
	private TextView tvTitle;
	private MenuTopPopView topPopMenu;
	private ImageSwitchLinearLayout imageSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_read_activity);

		// InitImageView must run first because the page-change listener built in initView reads
		// offset and bmpW in its field initialisers.
		InitImageView();
		initView();
		
		try {
			jo = new JSONObject(getIntent().getStringExtra("data"));
			// The creator id comes from the "crtUsersId" key. It can only be set here because
			// initView has already created statisticsFragment.
			statisticsFragment.crtUserId=jo.optString("crtUsersId");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
	}

	private void initView() {
		
		mPageVp = (ViewPager) findViewById(R.id.viewpager);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvReadmark = (TextView) findViewById(R.id.tv_readmark);
		tvStatistics = (TextView) findViewById(R.id.tv_statistics);

		
		llContent = (LinearLayout) findViewById(R.id.id_tab_content);
		llReadmark = (LinearLayout) findViewById(R.id.id_tab_readmark);
		llStatistics = (LinearLayout) findViewById(R.id.id_tab_statistics);

		// Each tab's index is the position of its fragment in the list built below.
		llContent.setOnClickListener(new MyOnClickListener(0));
		llReadmark.setOnClickListener(new MyOnClickListener(1));
		llStatistics.setOnClickListener(new MyOnClickListener(2));

		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);


		mReadMarkFragment = new ReadMarkFragment();
		mAnnReadFragment = new AnnReadFragment();
		statisticsFragment = new StatisticsFragment();

		
		// The order of these adds sets the page index: 0 content, 1 read marks, 2 statistics.
		fragments.add(mAnnReadFragment);
		fragments.add(mReadMarkFragment);
		fragments.add(statisticsFragment);

		mFragmentAdapter = new MyAdapter(getSupportFragmentManager());
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new MyOnPageChangeListener()); 
		
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		// The more button is hidden on this screen, so only back is clickable in the top bar.
		findViewById(R.id.ibtn_top_more).setVisibility(View.INVISIBLE);
	}
	

	/**
	 * offset is the underline's left margin inside one tab, currIndex is the last selected page,
	 * and bmpW is the underline width, all in pixels.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private int screenWidth;

	private void InitImageView() {

		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

		DisplayMetrics outMetrics = new DisplayMetrics();// 这样的方式获取屏幕的宽度
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		// The underline is a quarter of the screen width. On a 1080 px screen, bmpW = 270, one tab
		// is 360, and offset = (360 - 270) / 2 = 45, which centres it under the first tab.
		bmpW = screenWidth / 4;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// 求得左移动距离
		
		int oneFragWith = screenW / 3;
		int leftMove = (oneFragWith - bmpW) / 2;
		offset = leftMove;
		Matrix matrix = new Matrix();
		// The initial translation by offset places the underline under tab 0 before any page
		// change.
		matrix.postTranslate(offset, 0);
		mTabLineIv.setImageMatrix(matrix);

	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPageVp.setCurrentItem(index);
		}
	};

	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return pageSize; 
		}

	}

	public class MyOnPageChangeListener implements  
			ViewPager.OnPageChangeListener {

		/**
		 * one is the distance between the same point in adjacent tabs. For example, 45 * 2 + 270 =
		 * 360, one third of a 1080 px screen.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2; // 页卡1 -> 页卡3 偏移一倍量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			// The underline slides from the previous page's slot to the new one. For example, 0 to
			// 2 moves from 0 to 720 px. setFillAfter holds it at the end position once the 300 ms
			// animation ends.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			mTabLineIv.startAnimation(animation);
			// Every label is reset to black first, so only the selected page's label keeps the
			// highlight colour.
			resetColor();
			switch (arg0) {
			case 0:
				tvContent.setTextColor(getResources().getColor(R.color.title_text_6));
				break;
			case 1:
				tvReadmark.setTextColor(getResources().getColor(R.color.title_text_6));
				break;
			case 2:
				tvStatistics.setTextColor(getResources().getColor(R.color.title_text_6));
				break;
				
			}
		}
	}

	/**
	 * Sets all three tab labels back to the unselected colour.
	 */
	public void resetColor() {
		tvContent.setTextColor(getResources().getColor(R.color.text_color_black));
		tvReadmark.setTextColor(getResources().getColor(R.color.text_color_black));
		tvStatistics.setTextColor(getResources().getColor(R.color.text_color_black));
	
	}

	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ibtn_top_back:
				finish();
				break;
			case R.id.ibtn_top_more:
				topPopMenu.show();
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 同步组及组成员
	 */
	public void snyAnnounceData() {
		// A failed network check shows a toast and skips both the fetch and any database work.
		if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
			new AsyncTask<String, String, String>() {
				JSONObject jsonAll = null;
				// These values are read when the task object is built, before doInBackground runs,
				// and they fix the cutoff dates sent to the server.
				private SQLiteDatabase db = BaseDBHelper.getDatabase();
				private String maxGroupDate = DbHandle.queryGroupMaxDate();
				private String maxMemberDate = DbHandle.queryMemberDMaxDate();
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					UtilMethod.showProgressDialog(pAct);

				}

				@Override
				protected String doInBackground(String... arg0) {

					try {
						// On JSONException, jsonAll stays null and the post-execute step skips all
						// database writes.
						jsonAll = InterfaceServlet.updateAnnAndMember(companyId, maxGroupDate, maxMemberDate);

					} catch (JSONException e) {
						e.printStackTrace();

					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (jsonAll != null) {

						// Group and member upserts share one transaction. An exception in either
						// loop leaves setTransactionSuccessful uncalled, so endTransaction keeps
						// nothing.
						db.beginTransaction();

						try {

							JSONArray annGroup = jsonAll.optJSONArray("annGroup");
							JSONArray annGroupMember = jsonAll.optJSONArray("annGroupMember");

							for (int i = 0; i < annGroup.length(); i++) {
								JSONObject jsob = annGroup.optJSONObject(i);
								// A record is updated if its sid already exists locally and
								// inserted otherwise, so running the sync again with the same data
								// does not duplicate rows.
								if (DbHandle.getAnnGroupExist("" + jsob.optInt("sid"))) {
									DbHandle.updateAnnGroup(jsob);
								} else {
									DbHandle.insertAnnGroup(jsob);
								}
							}

							for (int i = 0; i < annGroupMember.length(); i++) {
								JSONObject jsob = annGroupMember.optJSONObject(i);
								if (DbHandle.getAnnMemExist(jsob.optString("sid"))) {
									DbHandle.updateAnnGroupMember(jsob);
								} else {
									DbHandle.insertAnnGroupMember(jsob);
								}
							}

							db.setTransactionSuccessful();

						} catch (Exception e) {

							e.printStackTrace();

						} finally {
							db.endTransaction();
						}

					}
					try {
						// Exceptions from closing the progress dialog are swallowed.
						UtilMethod.dismissProgressDialog(pAct);
					} catch (Exception e) {
					}

				}

			}.execute();
		} else {
			Toast.makeText(pAct, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
