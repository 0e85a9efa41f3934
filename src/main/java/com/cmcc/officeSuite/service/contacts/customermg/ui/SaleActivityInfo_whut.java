/*
 * Shows the details of one sales activity that arrive as Intent extras: a title, a date, the
 * content text and an optional list of image names separated by semicolons. setView inflates the
 * detail layout. When image names are present, it also builds one indicator dot per image and a
 * ViewPager whose adapter loads each image from the file server. While the screen is started, a
 * single-thread scheduler advances currentItem every four seconds and posts to a main-thread
 * Handler, which turns the page. The page listener keeps currentItem and the dots in step with
 * manual swipes. For customer managers, the top "more" button opens a pop-up menu for a result,
 * and a successful delete reported back sets a shared flag and closes the screen.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SaleActivityInfo_whut extends BaseActivity {
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static SaleActivityInfo_whut instance = null;
	private ViewPager viewPager;
	private LinearLayout infoLayout;
	private LinearLayout infoShade;
	private ImageButton top_more;
	private List<View> dots;
	/**
	 * Index of the image on screen. The scroll task writes it on the scheduler thread, the page
	 * listener writes it on the UI thread, and the Handler reads it.
	 */
	private int currentItem = 0;

	//动态的参数
	private String activityID = "";
	private String activityTitle = "";
	private String activityContent = "";
	private String activityImage = "";
	private String activityUnit = "";
	private String activityPubDate = "";
	private String activityCreaterId = "";

	// 图片控制
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Empty until setView splits the image extra. Its length sets both the adapter's page count
	 * and the number of dots.
	 */
	String[] simages = new String[]{};
	private ProgressDialog pwaitdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmt_client_whut);
		instance = this;
		infoLayout = (LinearLayout) findViewById(R.id.info);
		infoShade = (LinearLayout) findViewById(R.id.info_shade);

		Intent intent = getIntent();
		// Each field is read from the extras by a fixed key that the launching screen must supply.
		activityID = intent.getExtras().getString("aid");
		activityTitle = intent.getExtras().getString("title");
		activityContent = intent.getExtras().getString("content");
		activityImage = intent.getExtras().getString("image");
		activityUnit = intent.getExtras().getString("unit");
		activityPubDate = intent.getExtras().getString("createrDate");
		activityCreaterId = intent.getExtras().getString("createrId");

		View saleInfoView = setView(activityTitle, activityPubDate, activityContent, activityImage);
		infoLayout.addView(saleInfoView);

		initView();
	}
	public void initView(){
		TextView titleText = (TextView) findViewById(R.id.frame_title);
		titleText.setText("动态详情");
		LinearLayout top_back = (LinearLayout) findViewById(R.id.top_back);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_more = (ImageButton) findViewById(R.id.top_more);
		Intent intent = getIntent(); 
		// getBoolean yields false when the key is absent, so the menu button is hidden unless the
		// flag is explicitly true.
		Boolean isCustomerManager = intent.getExtras().getBoolean("isCustomerManager");// 获取客户经理标志	
		if(isCustomerManager==false){
			top_more.setVisibility(View.GONE);
		}
		top_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Darkens the shade with a half-transparent black while the pop-up menu is shown.
				// onResume clears it back to fully transparent.
				infoShade.setBackgroundColor(0x7F000000);
				Intent intent = new Intent(SaleActivityInfo_whut.this, PopMenuforTopMore_whut.class);
				intent.putExtra("isEdit", true);// 设置弹出的菜单具有“编辑”
				intent.putExtra("aid", activityID);
				intent.putExtra("title", activityTitle);
				intent.putExtra("content", activityContent);
				intent.putExtra("image", activityImage);
				intent.putExtra("unit", activityUnit);
				// Request code 0 is not checked later. onActivityResult decides by resultCode
				// alone.
				startActivityForResult(intent, 0);
			}
		});
		top_more.setOnTouchListener(new View.OnTouchListener() {//给按钮添加监听器

            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Only swaps in the pressed image. Returning false lets the click listener still
                // fire, and onResume restores the normal image.
                if(event.getAction()==MotionEvent.ACTION_DOWN){//判断，按下

                    v.setBackgroundResource(R.drawable.top_more_a);

                }

                return  false;
            }
        });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private View setView(String title, String pubDate, String content, String image){
		View view = LayoutInflater.from(this).inflate(R.layout.contacts_saleactivity_info, null);
		// The literal text "null" is treated like an empty value. Otherwise "a;b" gives two pages
		// and two dots.
		if(image.equals("")||image.equals("null")){

			view.findViewById(R.id.framPage).setVisibility(View.GONE);
		}
		else{
			simages= image.split(";");
			imageLoader = ImageLoader.getInstance();
			// Memory and disk caching are both off, so a page downloads its image again each time
			// the pager recreates it.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_showimg)          //设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.default_showimg)  //设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(false)
					.cacheOnDisc(false)
					.bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
					.build();                                   //创建配置过得DisplayImageOption对象
			// Dots must exist before the listener is attached, because onPageSelected indexes into
			// the dots list.
			showpictureDate(view);
			viewPager = (ViewPager) view.findViewById(R.id.vp);
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
		TextView activity_title = (TextView) view.findViewById(R.id.title);
		TextView activity_date = (TextView) view.findViewById(R.id.salepub_date);
		TextView activity_content = (TextView) view.findViewById(R.id.content);
		activity_title.setText(title);		
		activity_date.setText(pubDate);
		activity_content.setText(content);
		return view;
	}
	// 为viewpager添加页面指示圆点
	private void showpictureDate(View view){
		dots = new ArrayList<View>();
		// 每张图片对应一个圆点
		for (int i = 0; i < simages.length; i++) {
			final ImageView imageView = new ImageView(this);
			imageView.setPadding(0, 6, 8, 8);
			if(i==currentItem)
				imageView.setBackgroundResource(R.drawable.dot_focused);
			else
				imageView.setBackgroundResource(R.drawable.dot_normal);
			LinearLayout dotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);

			dotLayout.addView(imageView);
			dots.add(imageView);
		}
	}
	// viewPager 图片滚动
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	protected void onStart() {
		// A fresh executor is created on each start, because onStop shuts the previous one down
		// and a shut-down executor cannot take new tasks. The first advance comes after 1 second,
		// then every 4 seconds.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每四秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// The index wraps around. With 3 images it goes 0, 1, 2 and back to 0.
				currentItem = (currentItem + 1) % simages.length;
				// The pager may only be changed on the UI thread, so an empty message is posted
				// instead of calling setCurrentItem here.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created during field initialisation on the main thread, so the Handler is bound to the main
	 * looper and handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}
		@Override
		public void onPageSelected(int position) {
			// Syncing with manual swipes lets the next automatic advance continue from the page
			// the user chose.
			currentItem = position;

			// oldPosition remembers which dot was focused, so only that dot is reset before the
			// new one is highlighted.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = position;
		}
	}

	public class MyAdapter extends PagerAdapter {
		ProgressDialog pdialog;
		@Override
		public int getCount() {
			return simages.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}
		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {

			ImageView imgview = new ImageView(SaleActivityInfo_whut.this);
			// The image name plus ".png" is appended to the server file path. The name "a" gives
			// Common.SERVER_FILE_PATH + "a.png".
			String url =Common.SERVER_FILE_PATH.concat(simages[position]+".png");

			// 加载流程监听器，显示加载提示框
			SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Shows an indeterminate, cancelable wait dialog and stores it in the
					// adapter's shared field.
					pdialog = ProgressDialog.show(SaleActivityInfo_whut.this, "", "正在加载图片，请稍等....",true,true);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Turns the loader's failure type into a readable message for the log. Types
					// not listed leave the message null.
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					LogUtil.i("msg", "活动图片加载失败！" + message);
					pdialog.dismiss();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					LogUtil.i("msg", "活动图片加载进度完成！");
				}
			};
			// The listener callbacks drive the dialog, and the ImageView shows the stub drawable
			// until the bitmap arrives.
			imageLoader.displayImage(url,imgview,options,listener);
			pdialog.dismiss();
			((ViewPager) container).addView(imgview);
			return imgview;
		}

		@Override
		public void destroyItem(View container, int position,
								Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved, which matches the empty restoreState.
			return null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the delete result is handled. The menu's "succ" extra then decides between closing
		// and showing a toast.
		if (resultCode == PopMenuforTopMore_whut.DELETE_OK){
			boolean delSucc = data.getExtras().getBoolean("succ");
			if(delSucc){
				// The static flag in SPManagerUtil_whut is set before finishing, recording that
				// this activity was deleted.
				SPManagerUtil_whut.DeletF = true;
				finish();
			}
			else
				Toast.makeText(this,"删除失败，请稍后重试！！",Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//在此生命周期，将编辑按钮上的背景变成原来的背景，防止从新建也面回来后，编辑按钮的背景显示的是按下的图片
		top_more.setBackgroundResource(R.drawable.top_more_);
		infoShade.setBackgroundColor(0x00000000);
	}
}
