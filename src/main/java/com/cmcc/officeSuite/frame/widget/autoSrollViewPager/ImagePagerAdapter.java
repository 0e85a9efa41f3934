/*
 * Builds the banner pages for a ViewPager. Each page is a new ImageView whose image ImageLoader
 * loads from either a drawable uri or an image path, and clicking an ordinary banner opens its
 * http or https link through an ACTION_VIEW activity. With the infinite loop on, the page count is
 * Integer.MAX_VALUE and positions wrap onto the data list by modulo.
 */
package com.cmcc.officeSuite.frame.widget.autoSrollViewPager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广告轮播的页：imgType为"drawable"时imgClickUrl就是图片(drawable://id)，否则显示imgPath的图片，
 * 点击时打开imgClickUrl的网页。开启无限循环时页数不设上限，按位置对图片数取余。
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<ViewPagerDataBean> dataList;
	/** 页面的种类(调用者都给1：广告图) */
	private int type;
	private boolean isInfiniteLoop = false;
	/**
	 * Empty or failed URIs fall back to R.drawable.ad1; RGB_565 stores 2 bytes per pixel instead
	 * of 4.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad1)
			.showImageOnFail(R.drawable.ad1).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public ImagePagerAdapter(Context context, List<ViewPagerDataBean> dataList, int type) {
		this.context = context;
		this.dataList = dataList;
		this.type = type;
	}

	/**
	 * The pager sees the new list only after notifyDataSetChanged, which getItemPosition turns
	 * into a rebuild of every page.
	 */
	public void setDataSource(List<ViewPagerDataBean> dataList) {
		this.dataList = dataList;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private int getRealCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getCount() {
		// An empty list reports 0 even in loop mode, so instantiateItem never takes a modulo by
		// zero.
		return isInfiniteLoop && getRealCount() > 0 ? Integer.MAX_VALUE : getRealCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据换了以后让已有的页重新生成
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 items in loop mode, position 7 shows item 7 % 3 = 1.
		final ViewPagerDataBean bean = dataList.get(isInfiniteLoop ? position % getRealCount() : position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		String uri;
		if ("drawable".equals(bean.getImgType())) {
			uri = bean.getImgClickUrl();
		} else {
			uri = bean.getImgPath();
			// Paths that are not absolute http or https URLs get Common.ADV_IMG_PATH prepended;
			// null and empty paths are passed through unchanged and shown with the empty-URI
			// image.
			if (uri != null && uri.length() > 0 && !uri.startsWith("http:") && !uri.startsWith("https:")) {
				uri = Common.ADV_IMG_PATH + uri;
			}
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options);
		if (!"drawable".equals(bean.getImgType())) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = bean.getImgClickUrl();
					if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
			});
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
