/*
 * Builds a page with two navigation rows, a share link and an advert carousel. onCreateView
 * inflates the layout and wires the two rows: each asks MainActivity to show a named fragment and
 * then broadcasts REFRESHUINEW. The share link opens ShareMainActivity. It then calls init before
 * initData, because initData's makeView writes into the adapter, pager, indicator group and layout
 * params that init creates. A tip image mirrors a per-company update-needed flag in
 * SharedPreferences; it is read at setup and again on each sync broadcast. Advert JSON stored per
 * company becomes the carousel's data list plus one indicator dot per entry.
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
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.widget.autoSrollViewPager.AutoScrollViewPager;
import com.cmcc.officeSuite.frame.widget.autoSrollViewPager.ImagePagerAdapter;
import com.cmcc.officeSuite.frame.widget.autoSrollViewPager.ViewPagerDataBean;
import com.cmcc.officeSuite.service.share.ui.ShareMainActivity;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreNewMainFragment extends Fragment {
	private View rootView;
	private RelativeLayout mRlApp; // 应用
	private RelativeLayout mRlSetting; // 设置
	public ImagePagerAdapter mViewPagerAdapter;
	public AutoScrollViewPager mViewPager;
	public ViewGroup Vdicator;
	public LinearLayout.LayoutParams mLayoutParams; 
	/**
	 * One dot per advert entry, index-aligned with listStr; setImageBackground walks it by pager
	 * position, so both are rebuilt together in makeView.
	 */
	public ImageView[] IVdicator; 

	TextView mImgMore;
	/**
	 * Action sent after either row changes the shown fragment.
	 */
	public static String REFRESHUINEW="refreshUiNew";
	   ImageView imgNew;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgmt_more_new_main, container,
				false);
		rootView = v;
		mRlApp = (RelativeLayout) v.findViewById(R.id.rl_app);
		mRlSetting = (RelativeLayout) v.findViewById(R.id.rl_setting);
        imgNew=(ImageView)v.findViewById(R.id.img_tip);
		mRlApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity act = getActivity();
				// The switch and the broadcast both happen only when the host is MainActivity;
				// under any other host the click does nothing.
				if (act instanceof MainActivity) {
					((MainActivity) act).changeFragment("more_micro");
					Intent intentBd = new Intent(REFRESHUINEW);
					getActivity().sendBroadcast(intentBd); 
				}
			}
		});
		mRlSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity act = getActivity();
				if (act instanceof MainActivity) {
					((MainActivity) act).changeFragment("more_list");
					Intent intentBd = new Intent(REFRESHUINEW);
					getActivity().sendBroadcast(intentBd); 
				}
			}
		});
		mImgMore = (TextView) v.findViewById(R.id.tv_more);
		mImgMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ShareMainActivity.class));

			}
		});
		init();
		initData();
		return v;
	}
	/**
	 * Needs rootView and imgNew already set by onCreateView, and must run before makeView, which
	 * uses mLayoutParams, Vdicator, mViewPagerAdapter and mViewPager.
	 */
	public void init(){
		registerReceiverUpdateData();
    	// The key is the constant followed by the logged-in company id, so each company has its
    	// own flag; a missing key reads as false and hides the tip.
    	if(SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED+SPUtil.getString(Constants.SP_LOGIN_COMPANYID),false)){
    		imgNew.setVisibility(View.VISIBLE);
    	}else{
    		imgNew.setVisibility(View.GONE);
    	}
		// Shared by every dot made in makeView: 10x10 pixels, with 7 pixels left and right and 10
		// pixels top and bottom.
		mLayoutParams = new LinearLayout.LayoutParams(10, 10);
		mLayoutParams.setMargins(7, 10, 7, 10);
		Vdicator = (ViewGroup)rootView.findViewById(R.id.viewpager_indicator);
		mViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.viewpager);
		
		// listStr is still empty here; makeView fills it and passes it back through setDataSource.
		mViewPagerAdapter = new ImagePagerAdapter(getActivity(),listStr,1);
		mViewPagerAdapter.setInfiniteLoop(false);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setInterval(5000);   
		mViewPager.startAutoScroll();
		
	}
	//广告条数据
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Falls back to the same drawable when the URI is empty or loading fails, caches in memory and
	 * on disk, and decodes to RGB_565, which uses 2 bytes per pixel instead of 4.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ad1)
	.showImageOnFail(R.drawable.ad1)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	/**
	 * Carousel entries, cleared and refilled by makeView.
	 */
	public List<ViewPagerDataBean> listStr = new ArrayList<ViewPagerDataBean>();
	ViewPagerDataBean initBean = new ViewPagerDataBean();
	
	public void registerReceiverUpdateData() {
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_NEW);
		myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_ONCLICK_CONTACT);
		getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}
	/**
	 * Both actions lead to the same re-read of the per-company flag, so the tip follows the latest
	 * stored value whichever broadcast arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();  
			if(DataSynCheckTask.UPDATE_DATA_NEW.equals(action) ){
				if(SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED+SPUtil.getString(Constants.SP_LOGIN_COMPANYID),false)){
					imgNew.setVisibility(View.VISIBLE);
				}else{
					imgNew.setVisibility(View.GONE);
				}
			}
			else if(DataSynCheckTask.UPDATE_DATA_ONCLICK_CONTACT.equals(action)){
				if(SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED+SPUtil.getString(Constants.SP_LOGIN_COMPANYID),false)){
					imgNew.setVisibility(View.VISIBLE);
				}else{
					imgNew.setVisibility(View.GONE);
				}
			}
		}
	}; 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in init through registerReceiverUpdateData.
		getActivity().unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * 设置dot指示器
	 */
	private void setImageBackground(int selectItems) {  
	     // Focuses only the dot at selectItems and resets the rest. Example: with three dots and
	     // selectItems 1 the dots read normal, focused, normal; an index outside 0..length-1
	     // leaves every dot normal.
	     for (int i = 0; i < IVdicator.length; i++) {  
	         if (i == selectItems) {  
	        	 IVdicator[i].setBackgroundResource(R.drawable.dot_focused);  
	         } else {  
	        	 IVdicator[i].setBackgroundResource(R.drawable.dot_normal);  
	         }  
	     }  
	} 
	/**
	 * Only page selection is used, to move the focused dot; the scroll callbacks stay empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			setImageBackground(arg0);  
		}
		
	}
	/**
	 * Chooses the advert JSON: the stored per-company string if it parses as a non-empty array,
	 * else a one-entry default array of drawable type. Example: a stored "[]" parses to length 0
	 * and is replaced, and a stored JSON object (not an array) throws JSONException and is
	 * replaced too, so makeView gets at least one entry.
	 */
	public void initData(){
		String persolaliztiondata = SPUtil.getString(Constants.SP_AD_MORE_DATA+SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		if(persolaliztiondata!=null && !"".equals(persolaliztiondata)){
			JSONArray jArray;
			try {
				jArray = new JSONArray(persolaliztiondata);
				if(jArray==null||jArray.length()==0){
					 persolaliztiondata = "[{adPath:\"\",adUrl:\"drawable://2130837506\",adType:\"drawable\"}]";
				}
			} catch (JSONException e) {
				persolaliztiondata = "[{adPath:\"\",adUrl:\"drawable://2130837506\",adType:\"drawable\"}]";

			}
			
		}else{
			// 无广告数据时使用默认图片
			 persolaliztiondata = "[{adPath:\"\",adUrl:\"drawable://2130837506\",adType:\"drawable\"}]";
		}
		makeView(persolaliztiondata);
    }
    void makeView(String persolaliztiondata){
    	try {
    		JSONArray jArray;
			jArray = new JSONArray(persolaliztiondata);
			// The array length follows the JSON length, keeping dots and listStr aligned by index.
			IVdicator = new ImageView[jArray.length()]; 
			if(jArray !=null &&jArray.length()>0){
			listStr.clear();
			IVdicator = new ImageView[jArray.length()]; 
			for(int i=0;i<jArray.length();i++){
				JSONObject jObject = jArray.optJSONObject(i);
			ViewPagerDataBean vpBean = new ViewPagerDataBean();
			// optString yields an empty string for a missing key, so a bean can hold an empty
			// path, URL or type.
			vpBean.setImgPath(jObject.optString("adPath"));
			vpBean.setImgClickUrl(jObject.optString("adUrl"));
			vpBean.setImgType(jObject.optString("adType"));
			listStr.add(vpBean);
			
			ImageView nowImageView = new ImageView(getActivity());  
			nowImageView.setLayoutParams(mLayoutParams);  
			IVdicator[i] = nowImageView;  
            // The first dot starts focused to match setCurrentItem(0) below.
            if (i == 0) {  
           	 	nowImageView.setBackgroundResource(R.drawable.dot_focused);  
            } else {  
           	 nowImageView.setBackgroundResource(R.drawable.dot_normal); 
            }  
            Vdicator.addView(IVdicator[i]); 
			}
			// Hands the filled list to the adapter, redraws, and shows the first page.
			mViewPagerAdapter.setDataSource(listStr);
			mViewPagerAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
			}
			// A single advert needs no position dots, so the indicator row is hidden; the default
			// one-entry array always ends here.
			if(IVdicator.length<=1){
				Vdicator.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	//广告数据结束
	
}
