/*
 * Shows one meeting received as the "meetinginfo" intent extra: the host, the title, a start time
 * read from a JSON string, and a grid of participants. The participants come from a
 * comma-separated name list, and each name becomes an EmployeeBean whose photo is looked up by
 * name in LinkDBHandler. The grid adapter shares mList and the image listener, and the listener
 * refreshes the grid when a photo fails to load.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.mettings.adapter.GridViewAdapter;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfo;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailActivity extends BaseActivity{
	private LinearLayout llBack;


	private MettingInfo mettingInfo;
	private TextView tvHost,tvTheme,tvTime;
	private GridView gridView;
	private GridViewAdapter adapter;
	/**
	 * Filled once in onCreate and read by both the grid adapter and the failure callback by
	 * position.
	 */
	public List<EmployeeBean> mList = new ArrayList<EmployeeBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_detail);
		// The extra must be present; a missing extra leaves mettingInfo null and the setText calls
		// below throw.
		mettingInfo = (MettingInfo) getIntent().getSerializableExtra("meetinginfo");
		llBack = (LinearLayout)findViewById(R.id.back);
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvHost = (TextView)findViewById(R.id.tv_host);
		tvTheme = (TextView)findViewById(R.id.tv_theme);
		tvTime = (TextView)findViewById(R.id.tv_time);

		tvHost.setText(mettingInfo.getCreateName());
		tvTheme.setText(mettingInfo.getTitle());
		// The start time is JSON text; optLong returns 0 when "time" is absent, and a parse
		// failure leaves tvTime with its layout text.
		try {
			JSONObject obj = new JSONObject(mettingInfo.getStartTime());
			tvTime.setText(TimeUtil.convertTime(obj.optLong("time")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// split drops trailing empty strings, so "a,b," gives two names, while an empty string
		// gives one empty name and one bean.
		String[] employ = mettingInfo.getEmployeeNames().split(",");
		LogUtil.e("ddddd",mettingInfo.getEmployeeNames()+"======"+mettingInfo.getMobile());
		for (int i = 0;i < employ.length;i++){
			EmployeeBean employeeBean = new EmployeeBean();
			employeeBean.setName(employ[i]);
			employeeBean.setMPhotoUir(LinkDBHandler.queryPhotoByName(employ[i]));
			mList.add(employeeBean);
		}
		gridView = (GridView)findViewById(R.id.gridview);
		// The listener field is set by its initializer when the object is built, so it is already
		// non-null here in onCreate.
		adapter = new GridViewAdapter(mList,MeetingDetailActivity.this,mImageLoadingListener);
		adapter.setShow(false);
		gridView.setAdapter(adapter);

	}
	/**
	 * Only the failure callback does work; the other three are empty.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// Both casts need the view to carry a Boolean under R.id.pic and an Integer under
			// R.id._position; a missing tag throws on unboxing.
			boolean visitor = (Boolean) view.getTag(R.id.pic);
			int position = (Integer) view.getTag(R.id._position);
			EmployeeBean leave = mList.get(position);
			// Redraws the grid so that rows are rebound after a photo load fails.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
}
