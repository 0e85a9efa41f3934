/*
 * Builds an emoji panel once a SmileyParser is supplied. The faces are split into pages of 20, and
 * each page is a GridView whose FaceAdapter shows that slice plus a trailing delete key. The pages
 * are served to a ViewPager, and each page change moves the focused dot. Grid clicks are routed
 * through the item id, which is a face index for faces and -1 for the delete key, to
 * OnFaceClickListener or OnDeleteListener.
 */
package com.cmcc.officeSuite.frame.widget.emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每页20个表情加一个删除键，左右翻页，下方圆点指示当前页
 */
public class FaceLayout extends LinearLayout {
	/** 每页的表情个数(不含删除键) */
	private static final int PAGE_SIZE = 20;

	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private SmileyParser mSmileyParser;
	private OnFaceClickListener mFaceClickListener;
	private OnDeleteListener mDeleteListener;
	private List<View> mPages = new ArrayList<View>();

	public interface OnFaceClickListener {
		void onFaceClick(int face);
	}

	public interface OnDeleteListener {
		void onDelete();
	}

	public FaceLayout(Context context) {
		this(context, null);
	}

	public FaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.chat_emotion_layout, this, true);
		mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
		mDotLayout = (LinearLayout) findViewById(R.id.face_dot_layout);
		// This listener only keeps the dots in step with swipes; the dots themselves exist only
		// after setSmileyParser has run.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setOnFaceClickListener(OnFaceClickListener listener) {
		mFaceClickListener = listener;
	}

	public void setDeleteListener(OnDeleteListener listener) {
		mDeleteListener = listener;
	}

	/**
	 * 表情图片来自解析器，设置后才生成各页
	 */
	public void setSmileyParser(SmileyParser parser) {
		mSmileyParser = parser;
		// Clearing first lets the parser be set again without piling up old pages or dots.
		mPages.clear();
		mDotLayout.removeAllViews();
		// Ceiling division: 45 faces give (45 + 19) / 20 = 3 pages.
		int pageCount = (parser.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int page = 0; page < pageCount; page++) {
			GridView grid = (GridView) inflater.inflate(R.layout.chat_emotion_team_single, null);
			// The last page gets the remainder: with 45 faces, page 2 starts at 40 and holds
			// min(20, 5) = 5 faces plus the delete key.
			grid.setAdapter(new FaceAdapter(page * PAGE_SIZE, Math.min(PAGE_SIZE, parser.getCount() - page * PAGE_SIZE)));
			grid.setOnItemClickListener(itemClickListener);
			mPages.add(grid);
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			lp.setMargins(5, 0, 5, 0);
			mDotLayout.addView(dot, lp);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Highlights the first dot to match the pager's starting page; with no faces there are no
		// dots, so nothing is highlighted.
		selectDot(0);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The id comes from FaceAdapter.getItemId, so it is the face's index across all pages,
			// not its position on this page.
			int face = (int) id;
			// id为-1的是每页最后的删除键
			if (face < 0) {
				if (mDeleteListener != null) {
					mDeleteListener.onDelete();
				}
			} else if (mFaceClickListener != null) {
				mFaceClickListener.onFaceClick(face);
			}
		}
	};

	private class FaceAdapter extends BaseAdapter {
		private final int start;
		private final int count;

		FaceAdapter(int start, int count) {
			this.start = start;
			this.count = count;
		}

		@Override
		public int getCount() {
			// One extra cell is added for the delete key at the end.
			return count + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			// On page 1, position 3 is face 23, and the extra last cell maps to -1.
			return position < count ? start + position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(getContext());
				// 32 dp converted to pixels, for example 48 px at density 1.5.
				int size = (int) (32 * getResources().getDisplayMetrics().density);
				iv.setLayoutParams(new GridView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// This uses the same index space as getItemId, so the picture shown and the face
			// reported always agree.
			iv.setImageResource(position < count ? mSmileyParser.getSmileyRes(start + position) : R.drawable.emoji_del_btn_nor);
			return iv;
		}
	}
}
