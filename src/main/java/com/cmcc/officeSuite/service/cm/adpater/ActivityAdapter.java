/*
 * Binds a list of ActivityBean records to item_new_activity rows. It shows at most a capped number
 * of them, each with a title, content text and an optional first photo from the file server. Rows
 * are recycled through a ViewHolder kept in the view tag, so every bind resets the image state and
 * the click listener. Tapping a row opens one of two preview screens chosen by the bean's
 * contentType, and passes the bean as the "smallTask" extra.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.service.cm.activity.PreviewMarketInfoActivity;
import com.cmcc.officeSuite.service.cm.activity.PreviewMarketWebViewActivity;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	private static final String TAG = CmChatAdapter.class.getSimpleName();      
	private LayoutInflater mInflater;     
	private List<ActivityBean> coll = new ArrayList<ActivityBean>();    //活动信息集合      
	private Context ctx;    
	/**
	 * Row cap read by getCount; the constructor always overwrites this default.
	 */
	private int count = 5;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Loaded images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
	 * per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ima_head).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public ActivityAdapter(Context context,int count) {           
		this.ctx = context;   
		this.count = count;
		mInflater = LayoutInflater.from(context); 
	}    
	public List<ActivityBean> getColl() {           
		return coll;       
	}    

	/**
	 * Stores the reference as given; the list view redraws only after notifyDataSetChanged, and a
	 * null list makes getCount return 0.
	 */
	public void setColl(List<ActivityBean> coll) {           
		this.coll = coll;       
	}    

	@Override       public int getCount() {          
		if(coll==null){
		        return 0;               
		}
		// 最多展示 count 条
		if(coll.size()<count){
			return coll.size();
		}else{
			return count;			
		}
	}      

	@Override       public Object getItem(int position) {          
		return coll.get(position);       
	}   
    
	@Override       public long getItemId(int position) {          
		return position;       
	}       

	@Override       public View getView(int position, View convertView, ViewGroup parent) {              
		ViewHolder viewHolder = null;         
		if (convertView == null) {        
			convertView = mInflater.inflate(R.layout.item_new_activity, null);                      
			viewHolder = new ViewHolder();          
			//实例化有关的View类
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);         
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);   
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);        
		} else {          
			viewHolder = (ViewHolder) convertView.getTag(); 
		}      
		
		final ActivityBean entity = coll.get(position);
		viewHolder.tvTitle.setText(entity.title);
		// contentType 1 shows the content as stored and 2 passes it through
		// StringUtil.getChinaStr; any other value leaves the text from the recycled row.
		if (entity.contentType==1) {
			viewHolder.tvContent.setText(entity.content);
		}else if(entity.contentType==2){
			viewHolder.tvContent.setText(StringUtil.getChinaStr(entity.content));
		}
		// Hidden first so that a recycled row never keeps the previous item's image; it is shown
		// again only when a photo exists.
		viewHolder.img.setVisibility(View.GONE);
		if(entity.photoUir.size() > 0){
			viewHolder.img.setVisibility(View.VISIBLE);
			String photo="";
			// Only the first photo is used, and backslashes become forward slashes before the path
			// is appended to Common.SERVER_FILE_PATH.
			if(entity.photoUir.get(0).contains("\\")){
				photo = entity.photoUir.get(0).replace("\\", "/");
			}else{
				photo = entity.photoUir.get(0);
			}
			imageLoader.displayImage(Common.SERVER_FILE_PATH+ photo,viewHolder.img, options);
		}else{
			viewHolder.img.setVisibility(View.GONE);
			// A white fill replaces any bitmap left over from the recycled row.
			viewHolder.img.setImageResource(R.color.white);
		}
    	// Set on every bind so the listener captures this position's entity rather than the one
    	// the view was first built for; contentType values other than 1 or 2 make the tap do
    	// nothing.
    	convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (entity.contentType==1) {
					Intent i = new Intent(ctx, PreviewMarketInfoActivity.class);
					i.putExtra("smallTask", entity);
					ctx.startActivity(i);
				}else if(entity.contentType==2){
					Intent i = new Intent(ctx, PreviewMarketWebViewActivity.class);
					i.putExtra("smallTask", entity);
					ctx.startActivity(i);
				}
			}
		});
		return convertView;    
	}         
	/**
	 * Holds the row's child views so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {          
		
		//声明相应的View类          
		public TextView tvContent; 
		public TextView tvTitle;
		public ImageView img;
	} 
}
