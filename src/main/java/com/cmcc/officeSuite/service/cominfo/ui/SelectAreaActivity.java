/*
 * Lets the user set the working province and city, either by Baidu location or by tapping a city
 * in a list sorted by pinyin initials, and stores the choice through YellowPageSPUtil. The locate
 * button, or opening the screen with the "setted" extra set to false, starts the LocationClient
 * and shows a dialog whose views are cached in fields. MyLocationListener fills that dialog with
 * the result and stops the client; the dialog's positive button then either confirms the choice or
 * retries. A letter bar jumps the list to the first city for a letter and shows that letter in a
 * window overlay for 1.5 seconds. confirm_action either returns RESULT_OK to the caller or opens
 * YelloPageActivity, depending on setted.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageSPUtil;

import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SelectAreaActivity extends BaseActivity {

	/** “定位”按钮 */
	private Button locate;
	private TextView province;
	private TextView city;
	// 定位相关资料
	private LocationClient mLocationClient = null;
	/**
	 * Registered with the client in onCreate. It updates the dialog views, so those fields must be
	 * set before a result arrives.
	 */
	private BDLocationListener myListener = new MyLocationListener();
	private LocationClientOption option = new LocationClientOption();
	// 偏好设置工具类
	private YellowPageSPUtil msp;

	/** 剩余城市列表相关 */

	private ListView cityList;

	/**
	 * Maps an uppercase initial to the first list position whose city starts with that letter; the
	 * ListAdapter constructor rebuilds it.
	 */
	private HashMap<String, Integer> alphaIndexer;

	private TextView overlay;

	private OverlayThread overlayThread;

	private SortLetterListView sortLetterListView;

	private Handler handler;

	/**
	 * Has the same length as the city list; only the first position of each initial's group holds
	 * a letter, and the others stay null.
	 */
	private String[] sections;

	private BaseAdapter adapter;

	/** 返回按钮 */

	private ImageButton back;

	/** 城市个数 */
	private int size;

	private String[] mCityNames;
	private String[] mCityName;

	/**
	 * Created once by onCreateDialog for id 0; later showDialog(0) calls reuse it, which is why
	 * its views can be cached in fields.
	 */
	private YellowPageLocateDialog dialog;

	private ProgressBar progressBar;

	private TextView status;

	private Button button_positive;
	private Button button_negative;
	private View button_parent;
	/** 标志位，标志已经初始化完成 */
	private boolean setted = true;

	/** 记录更新后的所选省份 */
	private String stringprovince = "";
	/** 记录更新后的所选城市 */
	private String stringcity = "";

	/**
	 * 第一次进入点定位城市，定位后修改dialog。
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yp_select_area);

		/** 百度地图的定位相关资料 */
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);

		mLocationClient.setLocOption(option);
		
		locate = (Button) findViewById(R.id.locate);
		locate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLocationClient.start();
				// showDialog must come first: it creates the dialog on the first call, and the
				// getters below read views from it.
				showDialog(0);
				dialog.setCancelable(false);
				progressBar = dialog.getProgressBar();
				status = dialog.getMessageView();
				button_positive = dialog.getPositiveButton();
				button_negative = dialog.getNegativeButton();
				button_parent = dialog.getButtonParent();
				progressBar.setVisibility(View.VISIBLE);
				status.setText("正在定位...");
				// The buttons stay hidden while locating, so the user can neither confirm nor
				// dismiss until the listener shows them again.
				button_parent.setVisibility(View.GONE);
			}
		});
		
		
		province = (TextView) findViewById(R.id.province);
		city = (TextView) findViewById(R.id.city);

		msp = new YellowPageSPUtil(SelectAreaActivity.this);
		// Shows the stored default. The long Enshi prefecture name is displayed in its shorter
		// form, while the stored value keeps the full name.
		province.setText(msp.getParams("userdefault").get(
				"province").toString());
		String tempstr = msp.getParams("userdefault").get(
				"city").toString();
		if (tempstr.equals("恩施土家族苗族自治州")) {
			city.setText("恩施自治州");
		} else {
			city.setText(tempstr);
		}

		/** 城市列表相关的 */

		cityList = (ListView) findViewById(R.id.city_list);
		alphaIndexer = new HashMap<String, Integer>();
		sortLetterListView = (SortLetterListView) findViewById(R.id.cityLetterListView);
		sortLetterListView
				.setOnTouchingLetterChangedListener(new SortLetterListViewListener());
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		/** 城市私有长度 */
		size = getResources().getStringArray(R.array.city).length;
		mCityNames = new String[size];
		mCityNames = getResources().getStringArray(R.array.city);
		/** 相当于保存啦与mCityNames相同的缓存信息 */
		mCityName = new String[size];
		mCityName = getResources().getStringArray(R.array.city);
		// 按拼音首字母冒泡排序
		for (int i = size - 1; i >= 1; i = i - 1) {
			for (int j = 1; j <= i; j++) {
				if (getPinYinHeadChar(mCityNames[j - 1]).compareTo(
						getPinYinHeadChar(mCityNames[j])) > 0) {
					String temp = mCityNames[j];
					mCityNames[j] = mCityNames[j - 1];
					mCityNames[j - 1] = temp;
				}
			}
		}
		// The adapter must be built from the sorted array, because its letter index and headers
		// assume that cities with the same initial are next to each other.
		setAdapter(mCityNames);
		cityList.setOnItemClickListener(new CityListOnItemClick());

		// A missing extra counts as true, in which case the screen returns to its caller after a
		// choice instead of opening YelloPageActivity.
		if (getIntent().getBooleanExtra("setted", true)) {
			/** 自动记录 */
			setted = true;

		} else {
			/** 手动记录 */
			setted = false;
		}
		back = (ImageButton) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		/** 尚未设置地区时直接开始定位 */
		if (!setted) {
			mLocationClient.start();
			showDialog(0);
			dialog.setCancelable(false);
			progressBar = dialog.getProgressBar();
			status = dialog.getMessageView();
			button_positive = dialog.getPositiveButton();
			button_negative = dialog.getNegativeButton();
			button_parent = dialog.getButtonParent();
			progressBar.setVisibility(View.VISIBLE);
			status.setText("正在定位...");
			button_parent.setVisibility(View.GONE);
		}
	}

	/**
	 * Called after a list pick or a confirmed location, when stringprovince and stringcity are
	 * already set. In the setted case the choice is saved only when the city differs from the
	 * stored one, and the caller gets an empty RESULT_OK intent; otherwise the choice is always
	 * saved and YelloPageActivity is started. Both paths finish this screen.
	 */
	private void confirm_action() {
		/** 处理返回地点等逻辑 */
		if (setted) {
			if (!stringcity.equals(msp.getParams("userdefault")
					.get("city").toString())) {
				msp.saveParams(stringprovince, stringcity);
			}
			// 返回点定位的结果
			setResult(RESULT_OK, new Intent());
			finish();
		} else {
			// 直接保存 设定的地址 并跳转到当前地址
			msp.saveParams(stringprovince, stringcity);
			Intent intent = new Intent(SelectAreaActivity.this,
					YelloPageActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/** 定位城市的Dialog */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a dialog; any other id returns the dialog field as it stands, which is
		// null before the first call with id 0.
		if (id == 0) {
			YellowPageLocateDialog.Builder builder = new YellowPageLocateDialog.Builder(
					this);
			builder.setTitle("定位城市")
					.setMessage("正在定位...")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The positive button reads "确定" after a successful fix and
									// "重新定位" after a failure, so its text decides between
									// confirming and restarting location.
									if ("确定".equals(button_positive.getText()
											.toString())) {
										dialog.dismiss();
										confirm_action();
									} else {
										// Retrying repeats the start-up steps on the cached views
										// without calling showDialog, because the dialog is still
										// showing.
										mLocationClient.start();
										SelectAreaActivity.this.dialog.setCancelable(false);
										progressBar.setVisibility(View.VISIBLE);
										status.setText("正在定位...");
										button_parent.setVisibility(View.GONE);
									}
								}
							})
					.setNegativeButton("手动选择",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The buttons appear only after the listener has stopped the
									// client, so dismissing just leaves the user to pick a city
									// from the list.
									dialog.dismiss();
								}
							});

			dialog = (YellowPageLocateDialog) (builder.create());
		}

		return dialog;
	}

	private void initOverlay() {
		// Inflated with no parent and added directly to the window as non-focusable and
		// non-touchable, so it floats over the list without taking input.
		overlay = (TextView) LayoutInflater.from(SelectAreaActivity.this)
				.inflate(R.layout.yp_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) SelectAreaActivity.this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending hide and the overlay itself, because a view added through
		// WindowManager stays attached until it is removed.
		if (overlay != null) {
			handler.removeCallbacks(overlayThread);
			WindowManager windowManager = (WindowManager) SelectAreaActivity.this
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlay);
			overlay = null;
		}
		super.onDestroy();
	}

	/**
	 * 取字符串中每个汉字拼音的首字母，非汉字原样保留
	 */
	public static String getPinYinHeadChar(String str) {
		// For each character, pinyin4j returns its readings and the first letter of the first
		// reading is kept; characters with no reading, such as Latin letters or digits, are copied
		// unchanged. For example, "武汉" gives "wh" and "A1" stays "A1".
		String convert = "";
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert;
	}

	/**
	 * 城市列表的项目点击事件-》设置地址
	 * 
	 * */
	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			stringcity = cityList.getAdapter().getItem(pos).toString();
			// A list pick always sets the province to Hubei, so every entry in the city array is
			// treated as a city in that province.
			stringprovince = "湖北省";
			province.setText(stringprovince);
			if (stringcity.equals("恩施土家族苗族自治州")) {
				city.setText("恩施自治州");
			} else {
				city.setText(stringcity);
			}
			// A pick from the list is confirmed at once, with no dialog in between.
			confirm_action();
		}

	}

	private void setAdapter(String[] list) {

		if (list != null) {
			adapter = new ListAdapter(this, list);
			cityList.setAdapter(adapter);
		}
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] list;
		private String currentStr;
		private String previewStr;

		public ListAdapter(Context context, String[] list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.length];

			for (int i = 0; i < list.length; i++) {
				// 当前汉语拼音首字母
				currentStr = getPinYinHeadChar(list[i]).substring(0, 1);
				// 上个汉语拼音首字母，如果不存在为" "
				previewStr = (i - 1) >= 0 ? getPinYinHeadChar(list[i - 1])
						.substring(0, 1) : " ";
				// A letter is recorded only where the initial differs from the previous city's;
				// for initials w, w, x, positions 0 and 2 are recorded.
				if (!previewStr.equals(currentStr)) {
					String name = getPinYinHeadChar(list[i]).substring(0, 1)
							.toUpperCase();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.length;
		}

		/***
		 * 内容
		 */
		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			final String item = list[position];
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.yp_citylist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.alpha = (TextView) convertView
						.findViewById(R.id.alpha);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(item);
			// Compares the uppercase initials of this row and the previous one, so a header letter
			// shows only on the first row of each group; a recycled view that had a header gets it
			// hidden again.
			currentStr = getPinYinHeadChar(item).substring(0, 1).toUpperCase();
			previewStr = (position - 1) >= 0 ? getPinYinHeadChar(
					list[position - 1]).substring(0, 1).toUpperCase() : " ";
			if (!previewStr.equals(currentStr)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				viewHolder.alpha.setText(currentStr);
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

	}

	/**
	 * A Runnable posted on the main handler rather than a separate thread; it hides the overlay.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	private class SortLetterListViewListener implements
			SortLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no matching city are ignored; the lookup uses uppercase keys.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				cityList.setSelection(position);
				// sections holds a letter at every position stored in alphaIndexer, so this text
				// is never null here.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				// Removing the earlier hide first restarts the 1.5-second timer each time the
				// letter changes.
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	/**
	 * 定位到城市，准备跳转逻辑
	 * 
	 */

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, and the client is left running.
			if (location != null) {
				String sprovince = location.getProvince();
				String scity = location.getCity();
				String scitycode = location.getCityCode();

				dialog.setCancelable(true);
				progressBar.setVisibility(View.GONE);
				button_parent.setVisibility(View.VISIBLE);

				// A fix without a province counts as a failure, and the positive button becomes a
				// retry.
				if (sprovince == null) {
					mLocationClient.stop();
					status.setText("定位失败！");
					button_positive.setText("重新定位");
				} else {
					// 输出地址等 并记录其余关键字段

					changeTextView(sprovince, scity, scitycode);
				}

			}
		}

		private void changeTextView(String sprovince, String scity,
				String scitycode) {
			// Updates the screen and the pending choice but saves nothing until the user confirms.
			status.setText("定位到：  " + scity);
			button_positive.setText("确定");
			/** 动态显示 */
			province.setText(sprovince);
			city.setText(scity);
			stringprovince = sprovince;
			stringcity = scity;

			StringBuffer sb = new StringBuffer(256);
			sb.append("省份: " + sprovince);
			sb.append("\n城市: " + scity);
			sb.append("\n城市代码: " + scitycode);

			// Stops the requests that repeat every 5000 ms once a city has been found.
			mLocationClient.stop();
		}

	}

}
