/*
 * Lets the user pick a limited number of photos from the device's MediaStore images. loadBuckets
 * groups all images into albums, and a single GridView first shows the album list and then an
 * album's images. Taps toggle paths in mSelected, and that selection spans albums. The finish
 * button copies mSelected into the static Bimp.drr and returns RESULT_PICKED. Leaving with back
 * from the album list finishes without touching Bimp.drr and leaves the result canceled.
 */
package com.cmcc.officeSuite.frame.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从手机相册选图：先列出相册，再在相册中勾选图片。点"完成"后选中的路径放在Bimp.drr，返回结果码1。
 * 传入"selectedImages"时这些图片预先选中；type为"1"或未给时已有的COUNTPIC张计入6张的上限。
 */
public class PickPhotoActivity extends BaseActivity {
	/** 已添加的图片张数，与本次选择的合计不超过MAX_PIC */
	public static int COUNTPIC = 0;
	private static final int MAX_PIC = 6;
	public static final int RESULT_PICKED = 1;

	private GridView mGridView;
	private TextView mTitle;
	private List<ImageBucket> mBuckets = new ArrayList<ImageBucket>();
	/** 正在浏览的相册，null表示在相册列表 */
	private ImageBucket mCurrentBucket;
	/**
	 * Holds paths in tap order. Selections survive switching albums because both this list and
	 * each ImageItem's isSelected are kept until the activity ends.
	 */
	private ArrayList<String> mSelected = new ArrayList<String>();
	private int mMaxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_pick_photo);
		mTitle = (TextView) findViewById(R.id.tv_top_title);
		mGridView = (GridView) findViewById(R.id.gv_photo);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_finish).setOnClickListener(clickListener);

		ArrayList<String> preSelected = getIntent().getStringArrayListExtra("selectedImages");
		String type = getIntent().getStringExtra("type");
		// Preselected images sit in mSelected and so count against the 6. Type "0" allows a full
		// 6. Otherwise the COUNTPIC already-added images are subtracted, so COUNTPIC = 4 leaves
		// room for 2.
		if (preSelected != null) {
			mSelected.addAll(preSelected);
			mMaxCount = MAX_PIC;
		} else if ("0".equals(type)) {
			mMaxCount = MAX_PIC;
		} else {
			mMaxCount = MAX_PIC - COUNTPIC;
		}
		loadBuckets();
		mGridView.setOnItemClickListener(itemClickListener);
		showBuckets();
	}

	private void loadBuckets() {
		LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// Without a cursor no albums are loaded, and the grid stays empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			item.thumbnailPath = item.imagePath;
			// Images passed in as preselected show their tick when first displayed.
			item.isSelected = mSelected.contains(item.imagePath);
			String name = cursor.getString(2);
			// The LinkedHashMap keeps albums in first-seen order, which with this sort order puts
			// the album holding the newest image first.
			ImageBucket bucket = map.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				map.put(name, bucket);
			}
			bucket.imageList.add(item);
			bucket.count++;
		}
		cursor.close();
		mBuckets.addAll(map.values());
	}

	private void showBuckets() {
		mCurrentBucket = null;
		mTitle.setText("相册");
		mGridView.setAdapter(new BucketAdapter(this));
	}

	private void showImages(ImageBucket bucket) {
		mCurrentBucket = bucket;
		mTitle.setText(bucket.bucketName);
		mGridView.setAdapter(new ImageAdapter(this));
	}

	@Override
	public void onBackPressed() {
		// Inside an album, back returns to the album list instead of closing the activity.
		if (mCurrentBucket != null) {
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:
				onBackPressed();
				break;
			case R.id.btn_finish:
				Bimp.drr.clear();
				Bimp.drr.addAll(mSelected);
				// Only this path fills Bimp.drr, and the list is cleared first so earlier picks do
				// not linger.
				setResult(RESULT_PICKED, new Intent());
				finish();
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mCurrentBucket == null) {
				showImages(mBuckets.get(position));
				return;
			}
			ImageItem item = mCurrentBucket.imageList.get(position);
			// Deselecting is always allowed; selecting is refused once mSelected reaches
			// mMaxCount.
			if (item.isSelected) {
				item.isSelected = false;
				mSelected.remove(item.imagePath);
			} else if (mSelected.size() >= mMaxCount) {
				Toast.makeText(PickPhotoActivity.this, "您最多选择" + MAX_PIC + "张图片", Toast.LENGTH_SHORT).show();
				return;
			} else {
				item.isSelected = true;
				mSelected.add(item.imagePath);
			}
			((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
		}
	};

	private class BucketAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		BucketAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mBuckets.size();
		}

		@Override
		public Object getItem(int position) {
			return mBuckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_image_buchet, null);
			}
			ImageBucket bucket = mBuckets.get(position);
			((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(String.valueOf(bucket.count));
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).thumbnailPath,
					(ImageView) convertView.findViewById(R.id.iv_bucket));
			return convertView;
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Used only after showImages has set mCurrentBucket.
			return mCurrentBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCurrentBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chatitem_image_grid, null);
			}
			ImageItem item = mCurrentBucket.imageList.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, (ImageView) convertView.findViewById(R.id.iv_image));
			// A recycled cell must have its tick reset both ways, shown or hidden.
			convertView.findViewById(R.id.iv_selected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
