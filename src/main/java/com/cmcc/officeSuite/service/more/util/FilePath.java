/*
 * Resolves the external-storage root path and fills contact avatar views in one of two ways: a
 * downloaded photo shown through the shared Universal Image Loader instance, or a text placeholder
 * made of the last two characters of a name on a coloured background. Most variants look the
 * contact up through LinkDBHandler by id or mobile, and those that also take a TextView fetch a
 * looked-up photo only when its path starts with "customer" or "userPhoto", prefixing it with
 * Common.SERVER_FILE_PATH. The placeholder colour comes from the last character of an id or
 * mobile: 1 or 6 is yellow, 0 or 5 is red, 3 or 8 is green, and anything else is blue. The
 * TextView variants toggle visibility so only one of the two views shows, while the ImageView-only
 * variant draws the placeholder into the ImageView background after a failed load.
 */
package com.cmcc.officeSuite.service.more.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.util.contactcard.BitmapBlur;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.apache.http.util.TextUtils;

/**
 * Holds only static helpers and no state; the deprecation suppression covers calls such as
 * setBackgroundDrawable, Resources.getDrawable(int) and the BitmapDrawable(Bitmap) constructor
 * used below.
 */
@SuppressWarnings("deprecation")
public class FilePath {
	
	/**
	 * 获取SD路径
	 * @return
	 */
	public static String getSDPath() {
			// Returns the mounted external storage root as an absolute path, which has no trailing
			// slash; when the card is not mounted or the path is empty, the literal "/sdcard/" is
			// returned instead, so the result is never empty but callers should not rely on a
			// trailing separator either way.
			String SDPath = "";
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				SDPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();// 获取根目录
			}
			
			if(TextUtils.isEmpty(SDPath)) {
				SDPath = "/sdcard/";
			}

			return SDPath;
	}
	
	/**
	 * Uses a photo URI supplied by the caller instead of one read from the contact database. An
	 * empty PhotoUir selects the text placeholder; otherwise the URI is appended to
	 * Common.SERVER_FILE_PATH, the caller's listener receives the load events, and a failed load
	 * shows ima_head in the ImageView. name must be non-null because its length is read.
	 */
	public static void showHeadImage(final Context context,final TextView headTv,final ImageView headIv,String id,final String name,String PhotoUir,ImageLoadingListener imageLoadingListener) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Memory and disc caching let repeated avatars skip the download; RGB_565 stores two bytes
		// per pixel instead of four and drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.cacheInMemory(true)                //设置下载的图片是否缓存在内存中  
			.showImageOnFail(R.drawable.ima_head)
			.cacheOnDisc(true)                  //设置下载的图片是否缓存在SD卡中  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
			
		if (TextUtils.isEmpty(PhotoUir)) {
			headIv.setVisibility(View.GONE);
			headTv.setVisibility(View.VISIBLE);
			
			// Keeps at most the last two characters: for a four-character name "ABCD" size is 4,
			// so substring(2, 4) gives "CD"; names of one or two characters are shown whole.
			int size = name.length();
			if (size > 2) {
				headTv.setText(name.substring(size - 2, size));
			} else {
				headTv.setText(name);
			}
			
			// An empty id falls back to blue; otherwise only the last character is checked, so an
			// id ending in 6 gives yellow and one ending in 9 or a letter gives blue.
			if (TextUtils.isEmpty(id)) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_blue_icon));
			} else {
				String lastStr = id.substring(id.length() - 1);
				if (lastStr.equals("1") || lastStr.equals("6")) {
					headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_yellow_icon));
				} else if (lastStr.equals("0") || lastStr.equals("5")) {
					headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_red_icon));
				} else if (lastStr.equals("3") || lastStr.equals("8")) {
					headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_green_icon));
				} else {
					headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_blue_icon));
				}
			}
		} else {
			headIv.setVisibility(View.VISIBLE);
			headTv.setVisibility(View.GONE);
			imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, headIv, options, imageLoadingListener);
		}
	}
	
	/**
	 * Looks the contact up by id and prefers its stored name, falling back to the name argument
	 * only when the stored one is empty. The lookup must return a non-null bean and id must be
	 * non-empty, since its last character is taken without a check.
	 */
	public static void showHeadImage(Context context,final TextView headTv,final ImageView headIv,String id,final String name) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Unlike the first variant, a placeholder icon shows while loading and a separate failure
		// icon replaces a photo that cannot be fetched.
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.cacheInMemory(true)                //设置下载的图片是否缓存在内存中  
			.showImageOnLoading(R.drawable.night_photo_normal_icon)
			.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
			.showImageOnFail(R.drawable.image_load_fail_icon)
			.cacheOnDisc(true)                  //设置下载的图片是否缓存在SD卡中  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
		
		LinkManBean linkManBean =  LinkDBHandler.getLinkManBeanById(id);
		String linkmanName = linkManBean.getName();
		String PhotoUir = linkManBean.getPhoto();
		
		// A non-empty photo path with any other prefix is treated like no photo, so the text
		// placeholder is used.
		if (TextUtils.isEmpty(PhotoUir) || (!PhotoUir.startsWith("customer") && !PhotoUir.startsWith("userPhoto"))) {
			headIv.setVisibility(View.GONE);
			headTv.setVisibility(View.VISIBLE);
			
			if (TextUtils.isEmpty(linkmanName)) {
				linkmanName = name;
			}
			int size = linkmanName.length();
			if (size > 2) {
				headTv.setText(linkmanName.substring(size - 2, size));
			} else {
				headTv.setText(linkmanName);
			}
				
			String lastStr = id.substring(id.length() - 1);
			if (lastStr.equals("1") || lastStr.equals("6")) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_yellow_icon));
			} else if (lastStr.equals("0") || lastStr.equals("5")) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_red_icon));
			} else if (lastStr.equals("3") || lastStr.equals("8")) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_green_icon));
			} else {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_blue_icon));
			}
		} else {
			headIv.setVisibility(View.VISIBLE);
			headTv.setVisibility(View.GONE);
			imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, headIv, options);
		}
	}
	
	/**
	 * Same lookup and prefix rule as the id-based variant, plus a backdrop view: the placeholder
	 * branch paints it with the matching colour's bg drawable, and the photo branch replaces it
	 * with a blurred copy of the downloaded bitmap.
	 */
	public static void showHeadImage2(Context context,final TextView headTv,final ImageView headIv,final View vlurView,final String id,final String name) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.cacheInMemory(true)                //设置下载的图片是否缓存在内存中  
			.showImageOnLoading(R.drawable.night_photo_normal_icon)
			.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
			.showImageOnFail(R.drawable.night_photo_normal_icon)
			.cacheOnDisc(true)                  //设置下载的图片是否缓存在SD卡中  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
		
		LinkManBean linkManBean =  LinkDBHandler.getLinkManBeanById(id);
		String linkmanName = linkManBean.getName();
		String PhotoUir = linkManBean.getPhoto();
		
		if (TextUtils.isEmpty(PhotoUir) || (!PhotoUir.startsWith("customer") && !PhotoUir.startsWith("userPhoto"))) {
			headIv.setVisibility(View.GONE);
			headTv.setVisibility(View.VISIBLE);
			
			if (TextUtils.isEmpty(linkmanName)) {
				linkmanName = name;
			}
			int size = linkmanName.length();
			if (size > 2) {
				headTv.setText(linkmanName.substring(size - 2, size));
			} else {
				headTv.setText(linkmanName);
			}
				
			String lastStr = id.substring(id.length() - 1);
			if (lastStr.equals("1") || lastStr.equals("6")) {
				headTv.setBackgroundResource(R.drawable.employee_head_yellow_icon);
				// Each colour pairs an icon for the TextView with a bg drawable for the backdrop
				// so both share one hue.
				vlurView.setBackgroundResource(R.drawable.employee_head_yellow_bg_icon);
			} else if (lastStr.equals("0") || lastStr.equals("5")) {
				headTv.setBackgroundResource(R.drawable.employee_head_red_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_red_bg_icon);
			} else if (lastStr.equals("3") || lastStr.equals("8")) {
				headTv.setBackgroundResource(R.drawable.employee_head_green_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_green_bg_icon);
			} else {
				headTv.setBackgroundResource(R.drawable.employee_head_blue_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_blue_bg_icon);
			}
		} else {
			headIv.setVisibility(View.VISIBLE);
			headTv.setVisibility(View.GONE);
			imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, headIv, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				// On a failed download the placeholder is rebuilt from the name argument, not the
				// stored contact name used in the branch above, so the two paths can show
				// different text for the same contact.
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
					headIv.setVisibility(View.GONE);
					headTv.setVisibility(View.VISIBLE);
					
					int size = name.length();
					if (size > 2) {
						headTv.setText(name.substring(size - 2, size));
					} else {
						headTv.setText(name);
					}
						
					String lastStr = id.substring(id.length() - 1);
					if (lastStr.equals("1") || lastStr.equals("6")) {
						headTv.setBackgroundResource(R.drawable.employee_head_yellow_icon);
						vlurView.setBackgroundResource(R.drawable.employee_head_yellow_bg_icon);
					} else if (lastStr.equals("0") || lastStr.equals("5")) {
						headTv.setBackgroundResource(R.drawable.employee_head_red_icon);
						vlurView.setBackgroundResource(R.drawable.employee_head_red_bg_icon);
					} else if (lastStr.equals("3") || lastStr.equals("8")) {
						headTv.setBackgroundResource(R.drawable.employee_head_green_icon);
						vlurView.setBackgroundResource(R.drawable.employee_head_green_bg_icon);
					} else {
						headTv.setBackgroundResource(R.drawable.employee_head_blue_icon);
						vlurView.setBackgroundResource(R.drawable.employee_head_blue_bg_icon);
					}
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					if (!TextUtils.isEmpty(imageUri)) {
						// Blurring runs in doInBackground off the UI thread, and onPostExecute
						// runs back on the UI thread where the view background may be changed; the
						// loaded bitmap is the single execute argument, read back as params[0].
						new AsyncTask<Bitmap, Integer, Bitmap>() {

							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return BitmapBlur.doBlur(params[0], 2, false);
							}

							// View.setBackground was added in API level 16; the annotation
							// silences the lint check for a lower minimum SDK.
							@SuppressLint("NewApi")
							@Override
							protected void onPostExecute(Bitmap result) {
								super.onPostExecute(result);
								vlurView.setBackground(new BitmapDrawable(result));
							}
						}.execute(loadedImage);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
	}
	
	/**
	 * Same as showHeadImage2 except for the failure callback below.
	 */
	public static void showHeadImage(Context context,final TextView headTv,final ImageView headIv,final View vlurView,final String id,final String name) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.cacheInMemory(true)                //设置下载的图片是否缓存在内存中  
			.showImageOnLoading(R.drawable.night_photo_normal_icon)
			.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
			.showImageOnFail(R.drawable.night_photo_normal_icon)
			.cacheOnDisc(true)                  //设置下载的图片是否缓存在SD卡中  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
		
		LinkManBean linkManBean =  LinkDBHandler.getLinkManBeanById(id);
		String linkmanName = linkManBean.getName();
		String PhotoUir = linkManBean.getPhoto();
		
		if (TextUtils.isEmpty(PhotoUir) || (!PhotoUir.startsWith("customer") && !PhotoUir.startsWith("userPhoto"))) {
			headIv.setVisibility(View.GONE);
			headTv.setVisibility(View.VISIBLE);
			
			if (TextUtils.isEmpty(linkmanName)) {
				linkmanName = name;
			}
			int size = linkmanName.length();
			if (size > 2) {
				headTv.setText(linkmanName.substring(size - 2, size));
			} else {
				headTv.setText(linkmanName);
			}
				
			String lastStr = id.substring(id.length() - 1);
			if (lastStr.equals("1") || lastStr.equals("6")) {
				headTv.setBackgroundResource(R.drawable.employee_head_yellow_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_yellow_bg_icon);
			} else if (lastStr.equals("0") || lastStr.equals("5")) {
				headTv.setBackgroundResource(R.drawable.employee_head_red_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_red_bg_icon);
			} else if (lastStr.equals("3") || lastStr.equals("8")) {
				headTv.setBackgroundResource(R.drawable.employee_head_green_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_green_bg_icon);
			} else {
				headTv.setBackgroundResource(R.drawable.employee_head_blue_icon);
				vlurView.setBackgroundResource(R.drawable.employee_head_blue_bg_icon);
			}
		} else {
			headIv.setVisibility(View.VISIBLE);
			headTv.setVisibility(View.GONE);
			imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, headIv, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				// Left empty, so after a failed download the ImageView stays visible with the
				// night_photo_normal_icon failure drawable and the backdrop keeps its earlier
				// background.
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					if (!TextUtils.isEmpty(imageUri)) {
						new AsyncTask<Bitmap, Integer, Bitmap>() {

							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return BitmapBlur.doBlur(params[0], 2, false);
							}

							@SuppressLint("NewApi")
							@Override
							protected void onPostExecute(Bitmap result) {
								super.onPostExecute(result);
								vlurView.setBackground(new BitmapDrawable(result));
							}
						}.execute(loadedImage);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
	}
	
	/**
	 * Builds only the text placeholder, with no database lookup or download; the colour comes from
	 * the last digit of mobile, so mobile must be non-empty and employeeName non-null.
	 */
	public static void showHeadImageByNameAndMobile(Context context,final TextView headTv,final ImageView headIv,String employeeName, String mobile) {
		headIv.setVisibility(View.GONE);
		headTv.setVisibility(View.VISIBLE);
		
		int size = employeeName.length();
		
		if (size > 2) {
			headTv.setText(employeeName.substring(size - 2, size));
		} else {
			headTv.setText(employeeName);
		}
			
		String lastStr = mobile.substring(mobile.length() - 1);
		if (lastStr.equals("1") || lastStr.equals("6")) {
			headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_yellow_icon));
		} else if (lastStr.equals("0") || lastStr.equals("5")) {
			headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_red_icon));
		} else if (lastStr.equals("3") || lastStr.equals("8")) {
			headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_green_icon));
		} else {
			headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_blue_icon));
		}
	}
	
	/**
	 * Takes the first contact returned for mobile, so the list must hold at least one entry; the
	 * placeholder colour is chosen from that contact's id rather than from the mobile number.
	 */
	public static void showHeadImageByMobile(Context context,final TextView headTv,final ImageView headIv,String mobile) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.cacheInMemory(true)                //设置下载的图片是否缓存在内存中  
			.showImageOnLoading(R.drawable.night_photo_normal_icon)
			.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
			.showImageOnFail(R.drawable.image_load_fail_icon)
			.cacheOnDisc(true)                  //设置下载的图片是否缓存在SD卡中  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
		
		LinkManBean linkManBean = LinkDBHandler.getLinkManBeanByMobile(mobile).get(0);
		String employeeName = linkManBean.getName();
		String PhotoUir = linkManBean.getPhoto();
		
		// There is no fallback name here; the stored name is used as is and must be non-null.
		int size = employeeName.length();
		
		if (TextUtils.isEmpty(PhotoUir) || (!PhotoUir.startsWith("customer") && !PhotoUir.startsWith("userPhoto"))) {
			headIv.setVisibility(View.GONE);
			headTv.setVisibility(View.VISIBLE);
			
			if (size > 2) {
				headTv.setText(employeeName.substring(size - 2, size));
			} else {
				headTv.setText(employeeName);
			}
				
			String lastStr = linkManBean.getId().substring(linkManBean.getId().length() - 1);
			if (lastStr.equals("1") || lastStr.equals("6")) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_yellow_icon));
			} else if (lastStr.equals("0") || lastStr.equals("5")) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_red_icon));
			} else if (lastStr.equals("3") || lastStr.equals("8")) {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_green_icon));
			} else {
				headTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.employee_head_blue_icon));
			}
		} else {
			headIv.setVisibility(View.VISIBLE);
			headTv.setVisibility(View.GONE);
			imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, headIv, options);
		}
	}
	
	/**
	 * Fills a single ImageView: the download starts for any stored photo path without the prefix
	 * check, and a failed load draws the text placeholder into the ImageView background instead of
	 * toggling a TextView.
	 */
	public static void showHeadImage(final Context context,final ImageView headIv,final String id) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.cacheInMemory(true)                //设置下载的图片是否缓存在内存中  
			.showImageOnLoading(R.drawable.night_photo_normal_icon)
			.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
			.showImageOnFail(R.drawable.image_load_fail_icon)
			.cacheOnDisc(true)                  //设置下载的图片是否缓存在SD卡中  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
		
		LinkManBean linkManBean =  LinkDBHandler.getLinkManBeanById(id);
		String employeeName = linkManBean.getName();
		String PhotoUir = linkManBean.getPhoto();
		
		// Tags must be keyed by resource ids; the failure callback reads name and id back from the
		// view it receives rather than from the captured arguments.
		headIv.setTag(R.id._dataname, employeeName);
		headIv.setTag(R.id._dataid, id);
		
		imageLoader.displayImage(Common.SERVER_FILE_PATH + PhotoUir, headIv, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
				// A new TextView is inflated from util_text on each failure; it is never attached
				// to a window and serves only to render the placeholder into a bitmap.
				TextView mContentTv = (TextView) LayoutInflater.from(context).inflate(R.layout.util_text, null).findViewById(R.id.text_content_tv);
				
				String name = (String) view.getTag(R.id._dataname);
				String id = (String) view.getTag(R.id._dataid);
				
				// The ImageView's measured size is first given to the TextView, but the second
				// layout call below replaces it with the TextView's own measured size, so the
				// bitmap is sized by its text and background.
				view.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				mContentTv.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());

				int size = name.length();
				if (size > 2) {
					mContentTv.setText(name.substring(size - 2, size));
				} else {
					mContentTv.setText(name);
				}

				String lastStr = id.substring(id.length() - 1);
				if (lastStr.equals("1") || lastStr.equals("6")) {
					mContentTv.setBackgroundResource(R.drawable.employee_head_yellow_icon);
				} else if (lastStr.equals("0") || lastStr.equals("5")) {
					mContentTv.setBackgroundResource(R.drawable.employee_head_red_icon);
				} else if (lastStr.equals("3") || lastStr.equals("8")) {
					mContentTv.setBackgroundResource(R.drawable.employee_head_green_icon);
				} else {
					mContentTv.setBackgroundResource(R.drawable.employee_head_blue_icon);
				}				
			
				// A detached view gets no layout pass from a parent, so it is measured and laid
				// out by hand before buildDrawingCache; with a zero size getDrawingCache returns
				// null.
				mContentTv.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				mContentTv.layout(0, 0, mContentTv.getMeasuredWidth(),
						mContentTv.getMeasuredHeight());
				mContentTv.buildDrawingCache();
				Bitmap bitmap = mContentTv.getDrawingCache();

				// The placeholder bitmap becomes the background, while the failure drawable from
				// the options stays as the image content drawn on top of it.
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
}
