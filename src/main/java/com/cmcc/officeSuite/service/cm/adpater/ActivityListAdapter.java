/*
 * Binds every ActivityBean in the list to an item_activity row showing the title, the content, the
 * send date and an optional first photo from the file server. Unlike ActivityAdapter, it has no
 * row cap and no click handling. Rows are recycled through a ViewHolder stored as the view tag, so
 * each bind sets every field again.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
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
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
	private static final String TAG = CmChatAdapter.class.getSimpleName();      
	private LayoutInflater mInflater;     
	private List<ActivityBean> coll = new ArrayList<ActivityBean>();    //活动信息集合      
	private Context ctx;    
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ima_head).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public ActivityListAdapter(Context context) {           
		this.ctx = context;        
		mInflater = LayoutInflater.from(context); 
	}    
	public List<ActivityBean> getColl() {           
		return coll;       
	}    

	/**
	 * getCount calls coll.size() directly, so the list passed here must not be null; the list view
	 * redraws after notifyDataSetChanged.
	 */
	public void setColl(List<ActivityBean> coll) {           
		this.coll = coll;       
	}    

	@Override       public int getCount() {          
		return coll.size();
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
			convertView = mInflater.inflate(R.layout.item_activity, null);                      
			viewHolder = new ViewHolder();          
			//实例化有关的View类
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);         
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);   
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);  
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);  
			convertView.setTag(viewHolder);        
		} else {          
			viewHolder = (ViewHolder) convertView.getTag(); 
		}      
		ActivityBean entity = coll.get(position);
		viewHolder.tvTitle.setText(entity.title);
		// contentType 1 is shown as stored and 2 goes through StringUtil.getChinaStr; other values
		// leave the previous row's text in place.
		if (entity.contentType==1) {
			viewHolder.tvContent.setText(entity.content);
		}else if(entity.contentType==2){
			viewHolder.tvContent.setText(StringUtil.getChinaStr(entity.content));
		}
		viewHolder.tvTime.setText(entity.sendDate);
    	// The bai drawable acts as a placeholder while the loader fetches the photo, and it
    	// replaces whatever the recycled row held.
    	viewHolder.img.setImageResource(R.drawable.bai);
		// A null photo list is treated like an empty one, which hides the image.
		if (coll.get(position).photoUir !=null && coll.get(position).photoUir.size() > 0) {
    		viewHolder.img.setVisibility(View.VISIBLE);

			String photo="";
			// Backslashes in the first stored path become forward slashes before the path is
			// appended to Common.SERVER_FILE_PATH.
			if(coll.get(position).photoUir.get(0).contains("\\")){
				photo = coll.get(position).photoUir.get(0).replace("\\", "/");
			}else{
				photo = coll.get(position).photoUir.get(0);
			}

			
			imageLoader.displayImage(Common.SERVER_FILE_PATH+ photo,viewHolder.img, options);
    	}else{
    		viewHolder.img.setVisibility(View.GONE);
        	viewHolder.img.setImageResource(R.color.white);
    	}
		return convertView;    
	}         
	/**
	 * Holds the four child views, which are looked up once per inflated row.
	 */
	static class ViewHolder {          
		
		//声明相应的View类          
		public TextView tvContent; 
		public TextView tvTitle;
		public ImageView img;
		public TextView tvTime;
	} 
}
