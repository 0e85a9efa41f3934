/*
 * Builds the "More" tab: a tappable app row with an update badge, and an auto-scrolling ad banner
 * with dot indicators. onCreateView inflates the layout and wires the row click, which switches
 * MainActivity to the "more_list" fragment and broadcasts REFRESHUINEW. It then calls init and
 * initData in that order. init must run first because initData uses the layout params, the
 * indicator container and the pager adapter it creates. The badge follows a per-company
 * SharedPreferences flag, read in init and again on either of two DataSynCheckTask broadcasts. The
 * receiver is registered in init and unregistered in onDestroy.
 */
package com.cmcc.officeSuite.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.widget.autoSrollViewPager.AutoScrollViewPager;
import com.cmcc.officeSuite.frame.widget.autoSrollViewPager.ImagePagerAdapter;
import com.cmcc.officeSuite.frame.widget.autoSrollViewPager.ViewPagerDataBean;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多列表
 * 
 * @ClassName MoreFragmentMain
 */
public class MoreFragmentMain extends Fragment {

	private View rootView;
	private RelativeLayout mRlApp;
	// 图片轮转
	public LinearLayout.LayoutParams mLayoutParams;
	public AutoScrollViewPager mViewPager;
	public ImagePagerAdapter mViewPagerAdapter;
	// 小圆点指示器
	public ViewGroup Vdicator;
	/**
	 * One dot per ad, filled by initData. setImageBackground relies on each dot's index matching
	 * its pager position.
	 */
	public ImageView[] IVdicator;

	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad1) // resource or drawable
			.showImageOnFail(R.drawable.ad1) // resource or drawable
			.cacheInMemory(true) // default is false
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565) // default is Bitmap.Config.ARGB_8888
			.build();
	/**
	 * Shared with mViewPagerAdapter; initData clears and refills it from the stored ad JSON.
	 */
	public List<ViewPagerDataBean> listStr = new ArrayList<ViewPagerDataBean>();
	ViewPagerDataBean initBean = new ViewPagerDataBean();
	public static String REFRESHUINEW="refreshUiNew";
	ImageView imgNew;

	public void init() {
		registerReceiverUpdateData();
		
		// The flag key is SP_UPDATE_DATA_ISNEED followed by the logged-in company id, so each
		// company keeps its own flag. A missing flag defaults to false and hides the badge.
		if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED+SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)) {
			imgNew.setVisibility(View.VISIBLE);
		}
		else {
			imgNew.setVisibility(View.GONE);
		}
		
		// These 10x10 pixel params with 7 pixel side margins and 10 pixel vertical margins are
		// shared by every dot that initData creates.
		mLayoutParams = new LinearLayout.LayoutParams(10, 10);
		mLayoutParams.setMargins(7, 10, 7, 10);
		Vdicator = (ViewGroup) rootView.findViewById(R.id.viewpager_indicator);
		mViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.viewpager);
		mViewPagerAdapter = new ImagePagerAdapter(getActivity(), listStr, 1);
		// Without infinite looping, the page position equals the ad index, which is what
		// setImageBackground compares against the dot indexes.
		mViewPagerAdapter.setInfiniteLoop(false);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Pages advance every 5000 ms.
		mViewPager.setInterval(5000);
		mViewPager.startAutoScroll();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			setImageBackground(position);
		}

	}

	/**
	 * Exactly one dot, the one at the selected page, gets the focused drawable; all others get the
	 * normal one.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < IVdicator.length; i++) {
			if (i == selectItems) {
				IVdicator[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				IVdicator[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, //
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgmt_more, container, false);
		rootView = v;
		mRlApp = (RelativeLayout) v.findViewById(R.id.rl_app);
		imgNew=(ImageView) v.findViewById(R.id.img_tip);
		mRlApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Activity act = getActivity();
				if (act instanceof MainActivity) {
					( (MainActivity) act ).changeFragment("more_list");
					// The refresh broadcast is sent only when the host is MainActivity, right
					// after switching to the list fragment.
					Intent intentBd = new Intent(REFRESHUINEW);
					getActivity().sendBroadcast(intentBd);
				}
			}
		});

		init();
		initData();
		return v;
	}
	
	private BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			
			String action=intent.getAction();
		
			// A new-data notice and a successful manual sync are handled the same way: the
			// per-company flag is re-read and the badge is shown or hidden to match.
			if (DataSynCheckTask.UPDATE_DATA_NEW.equals(action)) {//有更新
				
				
				if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED+SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)) {
					
					imgNew.setVisibility(View.VISIBLE);
				}
				else {
					
					imgNew.setVisibility(View.GONE);
				}
				
				
				}
				else if(DataSynCheckTask.UPDATE_DATA_ONCLICK_CONTACT.equals(action)){//用户手动同步成功
				
				if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED+SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)) {
					
					imgNew.setVisibility(View.VISIBLE);
				}
				else {
				
					imgNew.setVisibility(View.GONE);
				}
				
				
			}
			
			
		}
	};
	
	
public void registerReceiverUpdateData(){
		
		 IntentFilter myIntentFilter = new IntentFilter();
		    myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_NEW);
		    myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_ONCLICK_CONTACT);
		    
		    // Registered on the hosting activity, so the matching unregister in onDestroy must
		    // also go through the activity.
		    getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}

@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	public void initData() {
		// Ads are stored per company as a JSON array string. With nothing stored, the method
		// returns and the banner keeps its current content.
		String adMoreData = SPUtil.getString(Constants.SP_AD_MORE_DATA + SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		if (adMoreData == null || "".equals(adMoreData)) {
			return;
		}
		try {
			// Each element is expected to carry adPath and adUrl. optString yields an empty string
			// when a key is missing.
			JSONArray jArray = new JSONArray(adMoreData);
			IVdicator = new ImageView[jArray.length()];
			if (jArray != null && jArray.length() > 0) {
				listStr.clear();
				IVdicator = new ImageView[jArray.length()];
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					ViewPagerDataBean vpBean = new ViewPagerDataBean();
					vpBean.setImgPath(jObject.optString("adPath"));
					vpBean.setImgClickUrl(jObject.optString("adUrl"));
					listStr.add(vpBean);

					ImageView nowImageView = new ImageView(getActivity());
					nowImageView.setLayoutParams(mLayoutParams);
					IVdicator[i] = nowImageView;
					// The first dot starts focused, matching setCurrentItem(0) below.
					if (i == 0) {
						nowImageView.setBackgroundResource(R.drawable.dot_focused);
					} else {
						nowImageView.setBackgroundResource(R.drawable.dot_normal);
					}
					Vdicator.addView(IVdicator[i]);
				}
				mViewPagerAdapter.setDataSource(listStr);
				mViewPagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(0);
			}
			// With one ad or none there is nothing to page through, so the indicator row is
			// hidden.
			if (IVdicator.length <= 1) {
				Vdicator.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
