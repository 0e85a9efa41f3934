/*
 * Shows a chat conversation. It inflates a left-side layout for messages from the other party and
 * a right-side layout for the user's own, and loads each sender's head photo from the file server.
 * getItemViewType and getViewTypeCount tell the list view about the two layouts. As a result, a
 * recycled view always comes from the same layout as the message being bound, and getView can
 * reuse the ViewHolder in its tag without checking. A null message list reports no rows.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.service.cm.bean.CmChatMsgEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class CmChatAdapter extends BaseAdapter {
	private static final String TAG = CmChatAdapter.class.getSimpleName();      
	private LayoutInflater mInflater;     
	private List<CmChatMsgEntity> coll = null;    //消息信息集合      
	private Context ctx;    
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_photo).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Keeps the given list by reference; changes to it appear after notifyDataSetChanged.
	 */
	public CmChatAdapter(Context context, List<CmChatMsgEntity> coll) {           
		this.ctx = context;  
		this.coll = coll;       
		mInflater = LayoutInflater.from(context); 
		ctx.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
	}    
	public List<CmChatMsgEntity> getColl() {           
		return coll;       
	}    

	public void setColl(List<CmChatMsgEntity> coll) {           
		this.coll = coll;       
	}    

	@Override       public int getCount() {          
		return coll == null ? 0 : coll.size();
	}      

	@Override       public Object getItem(int position) {          
		return coll.get(position);       
	}   
    
	@Override       public long getItemId(int position) {          
		return position;       
	}       

	@Override  
	public int getItemViewType(int position) {  
		// Incoming messages map to type 0 and own messages to type 1; both values must stay below
		// getViewTypeCount.
		CmChatMsgEntity entity = coll.get(position);         
		return entity.isComMsg ? IMsgViewType.IMVT_COM_MSG: IMsgViewType.IMVT_TO_MSG;    
	} 
	
	/**
	 * Returns true as soon as one message from the other party is found; an empty or null list
	 * gives false because getCount returns 0.
	 */
	public boolean hasComMes(){
		if(getCount()>0){
			for (CmChatMsgEntity cmChatMsgEntity : coll) {
				if (cmChatMsgEntity.isComMsg) {
					return true;
				}
			}
				
		}
		return false;
	}
	
	/**
	 * Must equal the number of distinct values getItemViewType can return, here the two
	 * IMsgViewType constants.
	 */
	@Override  public int getViewTypeCount() {           
		return 2;    
	} 

	@Override       public View getView(int position, View convertView, ViewGroup parent) {              
		ViewHolder viewHolder = null;             
		CmChatMsgEntity entity = coll.get(position); 
		boolean isComMsg = entity.isComMsg;         
		if (convertView == null) {        
			if (isComMsg) {  
				convertView = mInflater.inflate(R.layout.cm_chat_item_left, null);    
			} else {
				convertView = mInflater.inflate(R.layout.cm_chat_item_right, null);
			}                      
			viewHolder = new ViewHolder();          
			//实例化有关的View类
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);         
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);    
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent); 
			viewHolder.isComMsg = isComMsg;
			viewHolder.headImage = (ImageView)convertView.findViewById(R.id.iv_userhead);
			viewHolder.voidPb = (ProgressBar)convertView.findViewById(R.id.voide_progressBar);
			// progressBar1 is looked up only in the right-hand layout, so pb stays null in holders
			// for incoming messages.
			if (!isComMsg) {
				viewHolder.pb = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			} 
			convertView.setTag(viewHolder);        
		} else {          
			viewHolder = (ViewHolder) convertView.getTag(); 
		}      
    
		viewHolder.tvSendTime.setText(entity.getSendDate());
		// Reset on every bind because a recycled row may still carry another message's state.
		viewHolder.voidPb.setVisibility(View.GONE);
		viewHolder.tvContent.setVisibility(View.VISIBLE);
		viewHolder.tvContent.setText(entity.getContent());
		
		// The default photo is set first so that a recycled row does not show the previous
		// sender's head while the new one loads.
		viewHolder.headImage.setImageResource(R.drawable.default_photo);
		imageLoader.displayImage(Common.SERVER_FILE_PATH+ entity.photo_m,viewHolder.headImage, options);
		
		// Stored under a resource-id key so it sits beside the ViewHolder kept in the plain tag
		// instead of replacing it.
		convertView.setTag(R.drawable.default_photo,getItem(position));
		return convertView;    
	}         
	static class ViewHolder {          
		
		//声明相应的View类          
		public TextView tvSendTime;          
		public TextView tvUserName;          
		public TextView tvContent; 
		public ProgressBar pb; 
		public ProgressBar voidPb;
		public ImageView headImage;
		public ImageView contentPic;
		public boolean isComMsg = true;    
	} 
	
	/** 
     * 自定义常量接口,定义聊天消息布局类型
     */
	public interface IMsgViewType {
		int	IMVT_COM_MSG = 0;	//对方发来的消息   
		int	IMVT_TO_MSG = 1;	//自己发出去的消息    
	}
}
