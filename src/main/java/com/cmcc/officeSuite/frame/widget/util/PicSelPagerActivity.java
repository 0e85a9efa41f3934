/*
 * Displays a swipeable full-screen viewer over the image file paths in the "piclist" extra,
 * starting at the "sn" index, and lets the user delete the current picture after confirmation. The
 * adapter keeps its own copy of the path list, the page listener tracks the current index, and
 * deletions edit that copy in place. Leaving through the back button, or deleting the last
 * picture, returns the remaining list under "piclist" with RESULT_OK.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;

import com.android.api.ui.imagebrowser.PhotoView;
import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog.PriorityListener;
import com.cmcc.officeSuite.frame.widget.photoview.HackyViewPager;

import java.util.ArrayList;

/**
 * 图片选择中的。图片查看器
 * 显示已选择的图片，可删除
 * 
 * 【注】没做分享功能。没做图片缓存
 */
public class PicSelPagerActivity extends BaseActivity {
	Activity act;
	SamplePagerAdapter adapter;
	ViewPager mViewPager;
	/**
	 * Only onPageSelected updates this value, and the delete handler uses it as the index to
	 * remove.
	 */
	int currentPostion = 0;
	
	ImageButton ibtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is kept here so the anonymous click listener can build the confirm dialog
		// with it.
		act = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view_sel_pager);
		findViewById(R.id.ibtn_top_back).setOnClickListener(btnlisten);
		findViewById(R.id.ibtn_top_del).setOnClickListener(btnlisten);

		Intent it = getIntent();
		
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		// The "piclist" extra must be present, because the adapter copies it with addAll, which
		// throws on null.
		adapter = new SamplePagerAdapter(it.getStringArrayListExtra("piclist"));
		mViewPager.setAdapter(adapter);
		
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPostion = position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		mViewPager.setCurrentItem(it.getIntExtra("sn", 0));
	}

	OnClickListener btnlisten = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibtn_top_back){
				Intent it = new Intent();
				// Returning the list, which deletions may have shortened, lets the caller replace
				// its selection with the pictures that remain.
				it.putStringArrayListExtra("piclist", adapter.picList);
				setResult(RESULT_OK, it);
				finish();
			} else if (v.getId() == R.id.ibtn_top_del){
				ConfirmDialog dialog = new ConfirmDialog(act, new PriorityListener() {
					@Override
					public void refreshPriorityUI() {
						adapter.picList.remove(currentPostion);
						if (adapter.picList.size() == 0) {
							Intent it = new Intent();
							it.putStringArrayListExtra("piclist", adapter.picList);
							setResult(RESULT_OK, it);
							finish();
						} else {
							adapter.notifyDataSetChanged();
							// With pages [a,b,c] and current 0, removing a leaves [b,c] and moves
							// to item 1, which is c. With current 1, removing b leaves [a,c] and
							// moves to 0, which is a. Any real page change then updates
							// currentPostion through onPageSelected.
							mViewPager.setCurrentItem(currentPostion - 1 < 0 ? (currentPostion + 1) : (currentPostion - 1));
						}
					}
					@Override
					public void cancelPriority() {
						
					}
				});
				dialog.setPromptContext("要删除这张照片吗？");
				dialog.show();
			}
		}
	};
	
	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * Keeping a separate copy means deletions leave the list in the incoming Intent untouched.
		 */
		ArrayList<String> picList = new ArrayList<String>();
		public SamplePagerAdapter(ArrayList<String> list) {
			this.picList.addAll(list);
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// decodeFile returns null for a path it cannot read, which leaves that page blank.
			Bitmap bit = BitmapFactory.decodeFile(picList.get(position));
			photoView.setImageBitmap(bit); 

			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages
			// after a removed one shift down instead of showing stale images.
			return POSITION_NONE;
		}
	}
}
