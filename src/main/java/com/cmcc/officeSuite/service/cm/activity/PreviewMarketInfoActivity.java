/*
 * Shows one marketing item passed in as a serialized `ActivityBean` under the "smallTask" extra.
 * The screen shows the item's title, publish time and plain-text content, then each attached
 * picture stacked below. Opening the screen also reports the item as read through
 * `contacts.readActivity`, and the reply is used only to close the progress dialog.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewMarketInfoActivity extends BaseActivity {

	private ActivityBean bean;
	private LinearLayout llShare;
	private Context context=this;
	ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Pictures are cached in memory and on disk and decoded as RGB_565, which takes two bytes per
	 * pixel instead of four.
	 */
	DisplayImageOptions options =new DisplayImageOptions.Builder()
		    .cacheInMemory(true)
		    .cacheOnDisc(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewmarket);
		// Every view below reads from this bean, so the screen needs the "smallTask" extra to be
		// present.
		bean = (ActivityBean) getIntent().getSerializableExtra("smallTask");
		initTitle();
		initView();
		getReadPerson();
	}

	private void initTitle() {
		ImageButton back = (ImageButton) findViewById(R.id.topbar_ib_1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView topName = (TextView) findViewById(R.id.topbar_tv);
		topName.setText("营销详情");
	}

	private void initView() {
		TextView textTitle=(TextView)findViewById(R.id.textTitle);
		textTitle.setText(bean.title);
	    TextView textTime=(TextView)findViewById(R.id.textTime);
	    textTime.setText("发布时间："+bean.showTime);
		TextView textContent=(TextView)findViewById(R.id.textContent);
		textContent.setText(bean.content);
		LinearLayout imagePicture=(LinearLayout)findViewById(R.id.imagePicture);
		// Each picture gets its own full-width, 600-pixel-tall, centre-cropped image view with a
		// 20-pixel top margin; the same layout params object is reused for all of them.
		if(bean.photoUir!=null&& bean.photoUir.size()>0){
			LinearLayout.LayoutParams mBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,600);
			for (int i = 0; i < bean.photoUir.size(); i++) {
				String PhotoUir;
				// Backslashes become forward slashes so the path can be appended to
				// `Common.SERVER_FILE_PATH`, for example "a\b.jpg" becomes "a/b.jpg".
				if (bean.photoUir.get(i).contains("\\")) {
					PhotoUir = bean.photoUir.get(i).replace("\\", "/");
				} else {
					PhotoUir = bean.photoUir.get(i);
				}
				ImageView addImageView = new ImageView(context);
				addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, addImageView, options);
				addImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Passes the relative path, not the full URL, to `ImageShowActivity`.
						startActivity(new Intent(context, ImageShowActivity.class).putExtra("image", PhotoUir));
					}
				});
				mBtnParams.setMargins(0, 20, 0, 0);
				imagePicture.addView(addImageView, mBtnParams);
			}
		}
	}


	private void getReadPerson() {
		UtilMethod.showProgressDialog(context, "处理中");
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", bean.beanid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "contacts.readActivity", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(context);
			}

			@Override
			public void onProgressUpdate(int progress) {

			}
		});
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" time, adds 30 days through `Calendar` so month and year
	 * rollover are handled, and formats the result in the same pattern. Text that does not parse
	 * throws `ParseException`.
	 */
	private String getAdd30DayTime(String oldtime) throws ParseException {
		SimpleDateFormat formatg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar_jian = Calendar.getInstance();
		Date date_jian = formatg.parse(oldtime);
		calendar_jian.setTime(date_jian);
		calendar_jian.add(Calendar.DAY_OF_YEAR, 30);
		Date date_jia_ = calendar_jian.getTime();
		return formatg.format(date_jia_);
	}


}
