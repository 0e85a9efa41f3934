/*
 * Full-screen pager for MMS images. The launching intent passes an array of part ids under
 * "bitmapArray". Each id is loaded from the MMS part content provider into its own ImageView, and
 * a ViewPager pages through those prebuilt views. A row of dots below mirrors the pager: white for
 * the selected page, black for the rest. The adapter and the page listener both index the arrays
 * built in onCreate, so those arrays are filled before the adapter is attached.
 */
package com.cmcc.officeSuite.service.msg.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class MMSImgActivty extends BaseActivity {

	private ViewPager viewPager;
	private ViewGroup viewGroup;
	private ImageView[] mmsImgs;
	private ImageView[] tips;
	String[] array;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_mms_viewpager);
		array = new String[0];
		// 得到传递过来的彩信图片part id数组
		array = this.getIntent().getExtras().getStringArray("bitmapArray");

		viewPager = (ViewPager) findViewById(R.id.mms_viewpager);
		viewGroup = (ViewGroup) findViewById(R.id.mms_viewpager_dotgroup);
		// One view per id, built up front, so every image is decoded before the pager appears.
		mmsImgs = new ImageView[array.length];// 每张图片一个ImageView
		
		for (int i = 0; i < array.length; i++) {
			ImageView imgs = new ImageView(context);
			imgs.setImageBitmap(this.getMmsImage(array[i]));// ImageView对象设置图片
			mmsImgs[i] = imgs;
			System.out.println("mmsImgs[i]===" + mmsImgs[i]);
		}
		viewPager.setCurrentItem(0);// 默认选中是 第一个图片
		viewPager.setAdapter(new MyAdapter());// 设置Adapter为 自定义
		viewPager.setOnPageChangeListener(new MyListener());// 自定义的滑动监听

		// 底部导航的 圆点
		tips = new ImageView[array.length];// 定义长度
		for (int i = 0; i < tips.length; i++) {// 循环添加点
			ImageView imageView = new ImageView(context);
			ViewGroup.LayoutParams laParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(laParams);
			tips[i] = imageView;
			// The first dot starts white to match the pager's initial page 0.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.guide_dot_white);// 白色圆点=已选中
			} else {
				tips[i].setBackgroundResource(R.drawable.guide_dot_black);// 黑色圆点=没选中
			}
			// Each dot is 26x26 px with 10px side margins and a 3px top margin. These params are
			// passed to addView and replace the wrap_content ones set above.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					26, 26));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.topMargin = 3;
			viewGroup.addView(imageView, layoutParams);
		}

	}

	/**
	 * 通过彩信part ID获取图片
	 * 
	 * @param _id
	 */
	private Bitmap getMmsImage(String _id) {
		Uri partURI = Uri.parse("content://mms/part/" + _id);
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getContentResolver().openInputStream(partURI);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			// On a read error the stack trace is printed and null is returned, so that page's
			// ImageView gets a null bitmap; decodeStream also returns null for undecodable data.
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not decoding succeeded, and any error on close is
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int selectItems) {
			// The page count equals the image count, so the modulo leaves the index unchanged:
			// page 2 of 3 stays 2.
			selectItems = selectItems % mmsImgs.length;
			setImageBackground(selectItems);// 底部导航圆点切换方法

		}

		/**
		 * 设置选中的tip的背景
		 * 
		 * @param selectItems
		 */
		private void setImageBackground(int selectItems) {

			// Every dot is repainted, leaving exactly one white.
			for (int i = 0; i < tips.length; i++) {
				if (i == selectItems) {
					tips[i].setBackgroundResource(R.drawable.guide_dot_white);
				} else {
					tips[i].setBackgroundResource(R.drawable.guide_dot_black);
				}
			}
		}

	}

	class MyAdapter extends PagerAdapter {
		/**
		 * 获取当前界面数
		 */
		@Override
		public int getCount() {
			return array.length;

		}

		/*
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, because instantiateItem returns the view
			// it added.
			return view == object;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mmsImgs[position]);
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mmsImgs[position]);
			// The same prebuilt view is added each time its page comes into range and removed in
			// destroyItem, so views are never recreated.
			return mmsImgs[position];
		}

	}

}
