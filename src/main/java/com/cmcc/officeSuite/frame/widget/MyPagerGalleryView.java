/*
 * Builds an endless, self-advancing banner on top of Gallery. start stores the images (URLs loaded
 * through Universal Image Loader, or drawable ids) and installs an adapter that reports
 * Integer.MAX_VALUE items and maps each position back by modulo. It then jumps to the middle of
 * that range. A Handler message repeats every switchTime ms, faking a right key press to move one
 * item; it is removed on detach and re-posted on attach. Selection changes repaint the dots built
 * by setIndicator, which needs start to have run first.
 */
package com.cmcc.officeSuite.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告轮播：网络图片(或本地图片资源)循环显示，每switchTime毫秒翻一张，下方圆点指示当前张
 */
public class MyPagerGalleryView extends Gallery {
	private static final int MSG_NEXT = 1;

	private Context mContext;
	private String[] mUris;
	private int[] mItemIds;
	private int mSwitchTime;
	private LinearLayout mOvalLayout;
	private int mFocusedId;
	private int mNormalId;
	private MyOnItemClickListener mMyOnItemClickListener;
	/**
	 * Missing or failed URLs show R.drawable.ad1; RGB_565 uses half the memory per pixel of
	 * ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad1)
			.showImageOnFail(R.drawable.ad1).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NEXT) {
				// Takes the same path as a D-pad right press, so Gallery scrolls one item forward
				// and fires the selection listener.
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				// Re-posts itself, so one message keeps the cycle going until removeMessages
				// clears it.
				sendEmptyMessageDelayed(MSG_NEXT, mSwitchTime);
			}
		}
	};

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param uris 图片地址，为null时用imgIds
	 * @param imgIds 图片资源id
	 * @param switchTime 自动翻页的间隔(毫秒)，0为不自动翻
	 * @param ovalLayout 放圆点的布局，可为null
	 */
	public void start(Context context, String[] uris, int[] imgIds, int switchTime, LinearLayout ovalLayout, int focusedId,
			int normalId) {
		mContext = context;
		mUris = uris;
		mItemIds = imgIds;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		setAdapter(new ImageAdapter());
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMyOnItemClickListener != null) {
					// Reports the index among the images, not the adapter position.
					mMyOnItemClickListener.onItemClick(getCurrentItem());
				}
			}
		});
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectDot(getCurrentItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 从中间开始，向两边都能一直翻
		int count = getImageCount();
		if (count > 0) {
			// Rounds the midpoint down to a multiple of count so image 0 shows first: with 4
			// images, 1073741823 / 4 * 4 = 1073741820, and 1073741820 % 4 = 0.
			setSelection((Integer.MAX_VALUE / 2) / count * count);
		}
		// Clears a tick pending from an earlier start, so calling start again doesn't double the
		// pace.
		mHandler.removeMessages(MSG_NEXT);
		// A single image neither advances nor loops.
		if (switchTime > 0 && count > 1) {
			mHandler.sendEmptyMessageDelayed(MSG_NEXT, switchTime);
		}
	}

	/**
	 * 按图片张数生成圆点，并标出当前张
	 */
	public void setIndicator() {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		for (int i = 0; i < getImageCount(); i++) {
			// Dots get no image; selectDot gives each its focused or normal background.
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			mOvalLayout.addView(dot, lp);
		}
		selectDot(getCurrentItem());
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	/** 当前是第几张图片 */
	public int getCurrentItem() {
		int count = getImageCount();
		// Adapter positions run up to Integer.MAX_VALUE, so modulo maps them back to 0..count-1:
		// position 1073741821 with 4 images is image 1.
		return count == 0 ? 0 : getSelectedItemPosition() % count;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 一次只翻一张
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A swipe with the finger moving right goes to the previous image, otherwise to the next;
		// velocity is ignored, so even a strong fling moves one image.
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.removeMessages(MSG_NEXT);
		// Resumes cycling when the view is shown again.
		if (mSwitchTime > 0 && getImageCount() > 1) {
			mHandler.sendEmptyMessageDelayed(MSG_NEXT, mSwitchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before detaching, so no tick runs against a view that is no longer in a window.
		mHandler.removeMessages(MSG_NEXT);
		super.onDetachedFromWindow();
	}

	private void selectDot(int current) {
		if (mOvalLayout == null) {
			return;
		}
		for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
			mOvalLayout.getChildAt(i).setBackgroundResource(i == current ? mFocusedId : mNormalId);
		}
	}

	private int getImageCount() {
		if (mUris != null) {
			return mUris.length;
		}
		return mItemIds == null ? 0 : mItemIds.length;
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With more than one image the list is practically endless; with 0 or 1 the real count
			// is used, so nothing loops.
			return getImageCount() > 1 ? Integer.MAX_VALUE : getImageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused; new ones fill the cell and stretch the image with FIT_XY.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// getImageCount is non-zero here, because with no images getCount is 0 and no view is
			// requested.
			int index = position % getImageCount();
			if (mUris != null) {
				ImageLoader.getInstance().displayImage(mUris[index], imageView, options);
			} else {
				imageView.setImageResource(mItemIds[index]);
			}
			return imageView;
		}
	}
}
