/*
 * Adapter for one conversation's messages. It draws each MessageBean with the layout id the bean
 * carries and reports two row types, so recycled rows match incoming or outgoing layouts. Rows
 * whose type is "1" also show the first image part of an MMS, loaded from the MMS content
 * provider, and open MMSImgActivty with all part ids when tapped. Each row container records where
 * a touch went down in the shared x field, so that a long press can open DialogMsgItem next to the
 * finger and report to the MsgBoxActivity that the adapter's context must be.
 */
package com.cmcc.officeSuite.service.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.service.msg.activity.MMSImgActivty;
import com.cmcc.officeSuite.service.msg.activity.MsgBoxActivity;
import com.cmcc.officeSuite.service.msg.bean.MessageBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageBoxListAdapter extends BaseAdapter{
	
	public interface IMsgViewType{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG =  1;
	}
	
	/**
	 * The list is the one passed in, not a copy, so changes the caller makes to it are what the
	 * adapter shows.
	 */
	public  List<MessageBean> mbList = new ArrayList<MessageBean>();
	private Context ctx;
	/**
	 * Touch-down position within a row, written by the touch listener and read by the long-press
	 * listener; every row shares these two fields, and both are reset to zero after each long
	 * press.
	 */
	int x=0,y=0;
	public MessageBoxListAdapter(Context c, List<MessageBean> entityList){
		this.ctx = c;
    this.mbList = entityList;
		
	}
	
	@Override
	public int getCount() {
		return mbList.size();
	}

	@Override
	public Object getItem(int position) {
		return mbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		MessageBean mb = mbList.get(position);
		// Only the incoming layout maps to type 0; every other layout id counts as type 1, which
		// keeps within the two types declared below.
		return ((mb.getLayoutID() == R.layout.msg_information_sms_in_msg)) ? IMsgViewType.IMVT_COM_MSG :
			IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	
	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MessageBean mb = mbList.get(position);
		
		int itemLayout = mb.getLayoutID();
		

		if (convertView == null) {
			// Inflated from the message's own layout; reuse works because the list hands back a
			// convertView only from a row of the same view type.
			convertView = LayoutInflater.from(ctx).inflate(itemLayout, null);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder = new ViewHolder();
			holder.layout_child = (LinearLayout) convertView.findViewById(R.id.layout_bj);
			holder.tvText = (TextView) convertView .findViewById(R.id.messagedetail_row_text);
			holder.tvDate = (TextView) convertView.findViewById(R.id.messagedetail_row_date);
			holder.first_img=(ImageView) convertView.findViewById(R.id.mms_img_first);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mb.getSub()!= null) {
				holder.tvText.setText("主题："+mb.getSub()+"\n"+mb.getText());
		} else {
				holder.tvText.setText(mb.getText());
		}
		holder.tvDate.setText(mb.getDate());
		if("1".equals(mb.getType())){
			holder.first_img.setVisibility(View.VISIBLE);
			// bitmap_id holds comma-separated MMS part ids; the first becomes the thumbnail and
			// the whole array goes to the image screen.
			final String[] idArray=mb.getBitmap_id().split(",");
			holder.first_img.setImageBitmap(getMmsImage(idArray[0]));
			holder.first_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(ctx,MMSImgActivty.class);
					Bundle b =new Bundle();
					b.putStringArray("bitmapArray", idArray);
					intent.putExtras(b);
					ctx.startActivity(intent);
					
				}
			});
		}else{
			holder.first_img.setVisibility(View.GONE);
		}
		
		// Listeners are attached again on every bind, replacing those left by the recycled row's
		// previous message.
		addListener(holder.tvText, holder.tvDate,holder.first_img, holder.layout_child, mb);		
		
		// The row container passed to the dialog carries its MessageBean under this key.
		holder.layout_child.setTag(R.id.messagedetail_row_text, getItem(position));
		return convertView;
	}
	
	public void addListener(TextView tvText, TextView tvDate,ImageView first_img,LinearLayout layout_bj, final MessageBean mb) {
		layout_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layout_bj.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogMsgItem myDialog = new DialogMsgItem(ctx, R.style.MyNewDialogStyle, v);
				// The cast requires this adapter's context to be a MsgBoxActivity.
				myDialog.setDialogOnclickInterface((MsgBoxActivity) ctx);
				 
				int location[] = new int[2];
				v.getLocationOnScreen(location);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
				display.getMetrics(displayMetrics);
				
				WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
				params.gravity = Gravity.BOTTOM;
				params.y = display.getHeight()-location[1];
				// Without horizontal gravity, x is an offset from the screen center, so this
				// places the dialog under the finger: with width 1080, row left 40 and touch at
				// 300, x is 340 minus 540, so -200.
				params.x =location[0]+x-display.getWidth()/2;
				myDialog.getWindow().setAttributes(params);
				x=0;
				y=0;
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
				
				return true;
			}
		});
		layout_bj.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					x = (int) arg1.getX();
					y = (int) arg1.getY();
				}
				// Returning false lets the click and long-click listeners still receive the
				// gesture.
				return false;
			}
		});
	}
	private class ViewHolder {
		TextView tvText;
		TextView tvDate;
		LinearLayout layout_child;
		ImageView first_img;
	}
		/**
		 * Returns null when the part cannot be opened or decoded; the stream is closed in every
		 * case, and a failure to close is ignored.
		 */
		private Bitmap getMmsImage(String _id) {
			    Uri partURI = Uri.parse("content://mms/part/" + _id);
			    InputStream is = null;
			    Bitmap bitmap = null;
			    try {
			        is = ctx.getContentResolver().openInputStream(partURI);
			        bitmap = BitmapFactory.decodeStream(is);
			    } catch (IOException e) {
			        e.printStackTrace();
			    } finally {
			        if (is != null) {
			            try {
			                is.close();
			            } catch (IOException e) {
			            }
			        }
			    }
			    return bitmap;
			}

}
