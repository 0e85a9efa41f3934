/*
 * Lists marketing activities with a title, a read count, the days of display time left and an
 * optional first photo from the file server. One click listener from the constructor is attached
 * to every row's "more" icon. The row position is stored in that icon's tag under R.id._position,
 * so the listener can find the row's ActivityBean through getdata. Tapping the time label opens a
 * dialog explaining the display rule. The days left come from delectday, counted against a fixed
 * 30-day window.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MarkerInfoAdapter extends BaseAdapter {

	private View.OnClickListener mConfirmListener;
	private List<ActivityBean> mData;
	private Context mContext;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener mImageLoadingListener;
	/**
	 * A failed load shows the bai drawable; photos are cached in memory and on disk and decoded as
	 * RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.bai).build();
	public MarkerInfoAdapter(Context context, List<ActivityBean> data,
			View.OnClickListener confirmListener, ImageLoadingListener imageLoadingListener) {
		mContext = context;
		mData = data;
		mConfirmListener = confirmListener;
		mImageLoadingListener = imageLoadingListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	/**
	 * Replaces the list reference only; the list view redraws after notifyDataSetChanged.
	 */
	public void assignment(List<ActivityBean> data) {
		mData = data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		ViewHolder holder;
		if (view == null) {
			view = LinearLayout.inflate(mContext,
					R.layout.list_market_info_item, null);
			holder = new ViewHolder();
			holder.mTitleTv = (TextView) view
					.findViewById(R.id.marketinfo_title_tv);
			holder.mCountTv = (TextView) view
					.findViewById(R.id.marketinfo_readcout_tv);
			holder.mTimetv = (TextView) view
					.findViewById(R.id.marketinfo_time_tv);
			holder.mMoreIv = (ImageView) view
					.findViewById(R.id.marketinfo_more_iv);
			holder.mHeadIv = (ImageView) view
					.findViewById(R.id.marketinfo_head_iv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ActivityBean entity = mData.get(position);
		holder.mTitleTv.setText(entity.title);
		holder.mMoreIv.setBackgroundResource(R.drawable.top_more_a);
		// All rows share this one listener, so the position tag set on the next line is what tells
		// which row's icon was tapped.
		holder.mMoreIv.setOnClickListener(mConfirmListener);
		holder.mMoreIv.setTag(R.id._position, position);
		holder.mCountTv.setText(String.format("阅读%s人次", entity.readTime));
		// A new listener is created on every bind; it only shows the rule dialog and does not
		// depend on the row.
		holder.mTimetv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               Drawable dra = mContext.getResources().getDrawable(R.drawable.mission_remind_way);
               // Bounds are set to the drawable's minimum size because setCompoundDrawables,
               // unlike its WithIntrinsicBounds variant, draws nothing without them.
               dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
               RedPackageTipDialog dialog = new RedPackageTipDialog(mContext);
               dialog.getTitleView().setText("展示规则说明");
               dialog.getTitleView().setCompoundDrawables(dra, null, null, null);
               dialog.getRelativeLayout().setVisibility(View.GONE);
               dialog.getContentView().setText("每个营销活动，都有设定的展示时间，如果超过时间，将不在展示，且提示用户，该活动结束");
               dialog.show();
            }
        });
		String showtime = entity.showTime;
		// Example: a showTime ten days ago gives delectday 10 and the label "20天展示时间"; an empty or
		// unparsable time gives 30, and so 0.
		holder.mTimetv.setText(30-delectday(showtime)+"天展示时间");
		// A placeholder for the asynchronous load, replacing the recycled row's image.
		holder.mHeadIv.setImageResource(R.drawable.bai);
		if (mData.get(position).photoUir != null && mData.get(position).photoUir.size() > 0) {
			holder.mHeadIv.setVisibility(View.VISIBLE);

			String photo="";
			if(mData.get(position).photoUir.get(0).contains("\\")){
				photo = mData.get(position).photoUir.get(0).replace("\\", "/");
			}else{
				photo = mData.get(position).photoUir.get(0);
			}
			imageLoader.displayImage(Common.SERVER_FILE_PATH+ photo,holder.mHeadIv, options);
		}else{
    		holder.mHeadIv.setVisibility(View.GONE);
        	holder.mHeadIv.setImageResource(R.color.white);
    	}
		return view;
	}

	public List<ActivityBean> getdata() {
		return mData;
	}

	public class ViewHolder {
		public TextView mCountTv;
		public ImageView mMoreIv;
		public ImageView mHeadIv;
		public TextView mTitleTv;
		public TextView mTimetv;
	}

	// 计算自展示时间起已过去的天数，无法解析时按 30 天计，最小为 0
	private long delectday(String showtime){
		
		SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		long delecttim=30;
		String time = showtime;
		if(time!=null&&!time.equals("")){
			try {
				Date d1=new Date();
				Date d2= df.parse(time);
				// The millisecond difference is divided by 86,400,000 and truncated, so a showTime
				// 47 hours ago counts as 1 day.
				long days = (d1.getTime()-d2.getTime())/(1000*60*60*24); 	
				delecttim =days;
			} catch (Exception e) {
			}
		}
	
		// A showTime in the future gives a negative difference, which is raised to 0 here.
		if(delecttim <=0){
			delecttim=0;
		}
		return delecttim;
	}
}
