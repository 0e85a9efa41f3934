/*
 * Feeds a list whose row 0 is a header card for the current customer manager and whose other rows
 * show sale activity items, so list position p maps to items index p-1. The header holds the
 * photo, name, scrolling mood phrase, call button and one indicator dot per manager. The header
 * photo comes from the shared ImageLoader through loadImage and showImage, or from a bundled
 * drawable when no URI is given. Activity rows show the first picture of a semicolon-separated
 * list. Taps open ContactDetailActivity, the host activity's seePicture, or a phone call.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.contacts.ui.ContactDetailActivity;
import com.cmcc.officeSuite.service.contacts.view.ScrollTextView;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CustomerManagerInfoAdapter_whut extends BaseAdapter {

	private List<SaleActivityElement_whut> items;
	private LayoutInflater inflater;
	private Context context;
	private String name;
	private String company;
	private String mobile;
	private String moodPhrase;
	private int managerNum;	// 顶头客户经理数量
	private int currentManager;	// 当前显示的顶头客户经理
	public ImageLoader imageLoader;
	/**
	 * An empty employeeId turns off navigation to the contact details from the header.
	 */
	private String imgUri, employeeId;
	/**
	 * Captured each time the header row is built; showImage writes to it, so it must not run
	 * before row 0 has been rendered.
	 */
	private RoundImageView managerImgView;
	private ImageView actImgView; // 营销活动行的图片
	private ProgressDialog pdialog;
	/**
	 * Controls whether the call button is visible and whether detail navigation works, and is
	 * passed to the short-number lookup.
	 */
	private boolean cmVisible;
	
	private DisplayImageOptions options_for_salepic;		//营销活动图片的图片库配置参数
	private DisplayImageOptions options_for_photo;		//客户经理头像的图片库配置参数

	public CustomerManagerInfoAdapter_whut(Context context_,
			List<SaleActivityElement_whut> items_, String name_, String company_,
			String mobile_, String moodPhrase_, String imgUri_,
			int currentManager_, int managerNum_, boolean cmVisible_, String employeeId_) {
		context = context_;
		inflater = LayoutInflater.from(context_);
		items = items_;
		name = name_;
		company = company_;
		moodPhrase = moodPhrase_;
		imgUri = imgUri_;
		
		currentManager = currentManager_;
		managerNum = managerNum_;
		cmVisible = cmVisible_;
		employeeId = employeeId_;
		// The number is resolved once, here; the call button dials this stored value.
		mobile = DbHandle.queryShortMobile(mobile_, cmVisible_);
		imageLoader = ImageLoader.getInstance();
		// Header photos are cached neither in memory nor on disc, so each render fetches again;
		// sale pictures below are cached in both.
		options_for_photo = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo)
				.showImageForEmptyUri(R.drawable.photo)
				.showImageOnFail(R.drawable.photo)
				.cacheInMemory(false).cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		options_for_salepic = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img)
				.showImageForEmptyUri(R.drawable.img)
				.showImageOnFail(R.drawable.img)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// One extra row for the header: with 3 items the list has 4 rows, and positions 1 to 3 map
		// to items 0 to 2.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions 1 through items.size(); the header at position 0 has no item
		// behind it.
		return items.get( position - 1 );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Every call inflates a fresh layout and ignores convertView, so no header state can leak
		// into an item row or the reverse.
		if( position == 0 ) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_managerinfo,
					null);
			holder.photo_pic = (RoundImageView) convertView
					.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ivMobile = (ImageView) convertView.findViewById(R.id.mobile);
			holder.rlCmTop = (RelativeLayout) convertView.findViewById(R.id.cm_top);
			holder.moodPhrase = (ScrollTextView) convertView
					.findViewById(R.id.phrase);
			holder.moodPhrase.stop();
			// Final copy so the anonymous click listener can reach this row's text view.
			final ScrollTextView myScrollTextView = holder.moodPhrase;
			holder.moodPhrase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myScrollTextView.updateScrollStatus();
					// A tap toggles the scrolling and, when an employee id exists and cmVisible is
					// set, also opens the contact details.
					if (!"".equals(employeeId) && cmVisible) {
					 	ContactDetailActivity.actionStart(context, employeeId, cmVisible);
					}
				}
			});
			holder.dotsLayout = (LinearLayout) convertView.findViewById(R.id.dots_layout);	// 动态生成指示图片的布局

			/* 设置图片 */
			managerImgView = holder.photo_pic;
			
			holder.photo_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					LogUtil.i("msg", "on click listening !!");
					
					// Only these two host types react; with any other context a tap on the photo
					// does nothing.
					if(context instanceof MainActivity)
					{
						( (MainActivity)context ).seePicture(imgUri);
					}
					else if(context instanceof ClientActivity_whut ) {
						((ClientActivity_whut) context).seePicture(imgUri);
					}
				}
			});
			
			holder.rlCmTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!"".equals(employeeId) && cmVisible) {
					 	ContactDetailActivity.actionStart(context, employeeId, cmVisible);
					}
				}
			});
			
			holder.ivMobile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mobile!=null && !"".equals(mobile)){
						// ACTION_CALL dials at once without a dialer confirmation, so the
						// CALL_PHONE permission is required.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
						context.startActivity(intent);
					}
				}
			});
			// For a null or empty URI the bundled photo is decoded and shown without any network
			// load.
			if(imgUri!=null&&!imgUri.equals(""))
				loadImage(Common.SERVER_FILE_PATH.concat(imgUri), options_for_photo);
			else{
				Bitmap photoMap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.photo);
				showImage(photoMap);
			}
			
			holder.name.setText(name);
			if (cmVisible) {
				holder.ivMobile.setVisibility(View.VISIBLE);
			} else {
				holder.ivMobile.setVisibility(View.INVISIBLE);
			}
			holder.moodPhrase.setScrollText(moodPhrase);
			convertView.setTag(holder);

			/* 动态生成指示图片 */
			ImageView[] dotImgs = new ImageView[managerNum];
			for (int i = 0; i < dotImgs.length; i++) {
				// 生成图片
				dotImgs[i] = new ImageView(context);
				dotImgs[i].setPadding(0, 6, 5, 8);
		        dotImgs[i].setImageResource(R.drawable.contacts_viewflipper_indicator);
				if (i == currentManager) {
					dotImgs[i].setEnabled(true); // 当前客户经理的指示点设为选中
				} else {
					dotImgs[i].setEnabled(false);// 其它图片都设置未选中状态
				}
				// Each dot's tag holds its manager index.
				dotImgs[i].setTag(i);
				// 将点点加入到ViewGroup中
				holder.dotsLayout.addView(dotImgs[i]); // 动态添加
			}
		} else if ( position > 0 ) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_saleactivitylist_item,
					null);
			holder.content = (TextView) convertView.findViewById(R.id.itemText);
			holder.pic = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.pubTime = (TextView) convertView.findViewById(R.id.itemDate);
			holder.itemTitle = (TextView)convertView.findViewById(R.id.itemTitle);

			if( items.get(position - 1).isRead() ) {
				
			}
			String stitle = items.get(position - 1).getTitle();
			holder.itemTitle.setText(stitle);
			String scontent = items.get(position - 1).getContent();
			// Flattens line breaks to spaces before the text is shown.
			scontent = CustomerManagerInfoAdapter_whut.dealString(scontent);
			holder.content.setText(scontent);
			holder.pubTime.setText(items.get(position - 1)
					.getPubDat());
			
			String picUris = items.get(position-1).getPicUri();
			if(picUris!=null&&!picUris.equals("")){
				// actImgView is shared by all rows, so the listener writes to this row's own view.
				actImgView = holder.pic;
				final ImageView rowImgView = holder.pic;
				// "a;b" becomes SERVER_FILE_PATH + "a.png". A string made only of separators, such
				// as ";", splits to an empty array and takes the placeholder branch below.
				String[] picUri = picUris.split(";"); // 营销活动图片链接的的数组
				if (picUri.length > 0) {
					
					picUri[0] = Common.SERVER_FILE_PATH.concat(picUri[0]+".png");
					imageLoader.displayImage(picUri[0], actImgView, options_for_salepic,
							new SimpleImageLoadingListener(){
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							rowImgView.setBackgroundResource(R.drawable.img);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							rowImgView.setImageBitmap(loadedImage);
						}
						
					});
				} else {
					holder.pic.setBackgroundResource(R.drawable.img);
				}
			} else {
				holder.pic.setBackgroundResource(R.drawable.img);
			}
		}
		// Repeated for both row types; the header branch already set the same holder.
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder {
		TextView company;
		TextView name;
		ScrollTextView moodPhrase;
		RelativeLayout rlCmTop;
		LinearLayout dotsLayout; // 指示图片的父布局
		ImageView ivMobile;
		RoundImageView photo_pic;
		TextView content;
		ImageView pic;
		TextView pubTime;
		TextView itemTitle;
	}
	
	/**
	 * Only swaps the backing list; the adapter must then be notified before the list redraws.
	 */
	public void setItem( List<SaleActivityElement_whut> items_ ) {
		items = items_;
	}
	
	/*
	 * 加载网络图片
	 */
	public void loadImage(String imgUri, DisplayImageOptions options) {
		LogUtil.i("msg", imgUri);
		// Loads into memory rather than binding to a view; the listener routes the bitmap to the
		// header through showImage. A cancelable progress dialog opens when the load starts, and
		// on failure the bundled photo is shown instead.
		imageLoader.loadImage( imgUri, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pdialog = ProgressDialog.show(context, "", "正在加载图片，请稍等....", true, true);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Bitmap photoMap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.photo);
				showImage(photoMap);
				pdialog.dismiss();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				showImage(loadedImage);
			}
		
		});
		pdialog.dismiss();
	}
	
	public void showImage(Bitmap map){
		// Always targets the header image captured in getView, whichever load produced the bitmap.
		managerImgView.setImageBitmap(map);
	}
	
	// 将字符串中的换行符替换为空格
	public static String dealString(String ps) {  
        
        
        String out = null;  
        // Null input returns null.
        if (ps == null) {
            return out;
        }
        
        try {  
            // In UTF-8 the byte 10 only ever encodes a newline and never occurs inside a multibyte
            // character, so swapping it for 32 changes nothing else: "a\nb" becomes "a b".
            // Carriage returns (13) are left as they are.
            byte[] b = ps.getBytes("utf-8");  
            for(int i=0; i<b.length; i++){  
                if(b[i]==10){  
                    b[i]=32;  
                }  
            }  
            out = new String(b,"utf-8");  
        } catch (UnsupportedEncodingException e) {  
            // The UTF-8 charset is guaranteed on every Java platform, so this branch is not
            // reached in practice.
            out = null;  
            e.printStackTrace();  
        }  
        return out;  
    } 
}
