/*
 * Binds a list of ChatMsgEntity rows to a chat screen, using a left-side layout for received
 * messages and a right-side layout for sent ones, with a ViewHolder cached on each recycled row.
 * Message type "3" shows a picture from a local path or the server, type "4" shows a voice icon
 * that plays a cached or freshly downloaded wav through MediaPlayer, and any other type shows text
 * run through the smiley parser. Every content view gets a long-press menu placed near the finger,
 * using the touch position that a shared touch listener stores in the x field. The coll list is
 * the caller's own reference, so changes made through getColl or setColl need notifyDataSetChanged
 * to reach the screen.
 */
package com.cmcc.officeSuite.service.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.privateUtil.MyHttpDownloader;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.ViewPagerActivity;
import com.cmcc.officeSuite.service.chat.activity.ChatBoxActivity;
import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XiaoxiChatBoxAdapter extends BaseAdapter {
    private static final String TAG = XiaoxiChatBoxAdapter.class.getSimpleName();

    /**
     * These values are returned by getItemViewType and must stay in the range 0 to
     * getViewTypeCount() - 1, because ListView uses them to choose the pool a recycled row comes
     * from.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    /**
     * Held by reference, so the adapter and its caller see each other's changes to the same list.
     */
    private List<ChatMsgEntity> coll;
    private Context ctx;
    private LayoutInflater mInflater;
    public List<ChatMsgEntity> getColl() {
		return coll;
	}

	public void setColl(List<ChatMsgEntity> coll) {
		this.coll = coll;
	}
	 /* 和头像相关 */
	  ImageLoader imageLoader=ImageLoader.getInstance();
	  /**
	   * Shared by avatars and chat pictures: an empty URI shows default_photo, results are cached
	   * in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
	   */
	  DisplayImageOptions options =  new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.default_photo)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		SmileyParser mSmileyParser;
	 String employee_id;
    public XiaoxiChatBoxAdapter(Context context, List<ChatMsgEntity> coll) {
        ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
        mSmileyParser = new SmileyParser(ctx);
		// A missing key yields "", so employee_id is never null when it is compared with
		// entity.sender in getView.
		SharedPreferences sp = ctx.getSharedPreferences("SP_NAME",
				Context.MODE_PRIVATE);
		employee_id = sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");
    }


    @Override
    public int getCount() {
    		 // A null list counts as empty, but getItem, getItemViewType and getView still assume
    		 // a non-null list and an index in range.
    		 return coll == null ? 0 : coll.size() ;
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity entity = coll.get(position);
        // A received message (isComMsg true) maps to type 0, the left layout, and a sent message
        // maps to type 1, the right layout.
        return entity.isComMsg ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }
    
    
    //判断有没有收到的消息
    public boolean hasComMes() {
        // Returns at the first received message it finds, and returns false for a null or empty
        // list.
        if(getCount()>0){
        	ChatMsgEntity entity2;
        	for (Iterator<ChatMsgEntity> it = coll.iterator(); it.hasNext();) {
    			entity2=it.next();
    			if(entity2.isComMsg){
    				return true;
    			}
    		}
        }
     
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of IMsgViewType values, so a recycled left row is never handed to
        // a sent message or the other way round.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ChatMsgEntity entity = coll.get(position);
		boolean isComMsg = entity.isComMsg;
		// Inflation happens only when there is no recycled view, and a recycled view comes from
		// the same view type, so its holder always fits isComMsg.
		if (convertView == null) {
			if (isComMsg) {
				convertView = mInflater.inflate(R.layout.chat_box_item_left,null);
			} else {
				convertView = mInflater.inflate(R.layout.chat_box_item_right,null);
			}
			viewHolder = new ViewHolder();
			viewHolder.contentPic = ((ImageView) convertView.findViewById(R.id.iv_chatcontent));
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
			viewHolder.isComMsg = isComMsg;
			viewHolder.headImage = ((ImageView) convertView.findViewById(R.id.iv_userhead));
			viewHolder.voidPb = ((ProgressBar) convertView
					.findViewById(R.id.voide_progressBar));
			// Only the sent layout has these two views, so pb and send_flag stay null in received
			// rows, and the status block below checks !isComMsg before it uses them.
			if (!isComMsg) {
				viewHolder.pb = ((ProgressBar) convertView.findViewById(R.id.progressBar1));
				viewHolder.send_flag=(TextView)convertView.findViewById(R.id.text_flag);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
	
		if (!isComMsg) {
			// The status is compared as a string: "-1" shows the failure text, "1" shows the
			// spinner, and any other value, such as 0, hides both.
			if("-1".equals(String.valueOf(entity.getSendStatus()))){
				viewHolder.pb.setVisibility(View.GONE);
				viewHolder.send_flag.setVisibility(View.VISIBLE);
				viewHolder.send_flag.setText("发送失败");
			}else if ("1".equals(String.valueOf(entity.getSendStatus()))) {
				viewHolder.send_flag.setVisibility(View.INVISIBLE);
				viewHolder.pb.setVisibility(View.VISIBLE);
			} else {
				viewHolder.pb.setVisibility(View.GONE);
				viewHolder.send_flag.setVisibility(View.GONE);
			}
		}
		
		viewHolder.tvUserName.setText(entity.geteName());
		viewHolder.tvSendTime.setText(entity.getSendDate());
		// Hidden on every bind so that a recycled row does not keep another row's download bar.
		viewHolder.voidPb.setVisibility(View.GONE);
		if ("3".equals(entity.getMessageType())) {
			
			viewHolder.contentPic.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setVisibility(View.GONE);
			
			// The placeholder is set first so a recycled view does not show the previous row's
			// picture while the new one loads.
			viewHolder.contentPic.setImageResource(R.drawable.card_photofail);
			
			if(entity.getPicpath()!=null&&!"".equals(entity.getPicpath())){
				imageLoader.displayImage( "file://"+entity.getPicpath(), 
						viewHolder.contentPic, options);
			}else{
			imageLoader.displayImage( Common.SERVER_FILE_PATH+entity.getServerPath(), 
					viewHolder.contentPic, options);
			}
			
			viewHolder.contentPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent intent = new Intent(ctx, ViewPagerActivity.class);
					 ArrayList<String> piclist = new ArrayList<String>();
					 if(entity.getPicpath()!=null&&!"".equals(entity.getPicpath())){
						 piclist.add(entity.getPicpath());
						 // imageType 1 is sent only for local files. The server case sends the
						 // full URL without it.
						 intent.putExtra("imageType", 1);
						 intent.putStringArrayListExtra("piclist", piclist);
					 }else{
						 piclist.add(Common.SERVER_FILE_PATH+entity.getServerPath());
						 intent.putStringArrayListExtra("piclist", piclist);
					 }
					
					 ctx.startActivity(intent);
					
				}
			});
			
			
			// Any type other than "2" makes the long-press dialog hide its left and right options.
			contentLongClick(viewHolder.contentPic, convertView,"3");
			
			}else if("4".equals(entity.getMessageType())){
				viewHolder.contentPic.setVisibility(View.VISIBLE);
				viewHolder.tvContent.setVisibility(View.GONE);
				
				
				if(isComMsg){
					viewHolder.contentPic.setImageResource(R.drawable.voide_1);
				}else{
					viewHolder.contentPic.setImageResource(R.drawable.voide_2);
				}
				final ProgressBar pbar=viewHolder.voidPb;
				viewHolder.contentPic.setOnClickListener(new View.OnClickListener() {
					// Belongs to this listener instance, and a new listener is set on each bind,
					// so rebinding a row resets it.
					boolean  playing=false;
					@Override
					public void onClick(View v) {
						// A visible bar means a download is still running, so the tap is ignored.
						if(pbar.getVisibility()==View.VISIBLE){
							System.out.println("正在下载语音文件");
						}else{
						if(!playing){//当前未播放
						final String voideurl = entity.getServerPath();
						final String dirpath=Environment.getExternalStorageDirectory()+File.separator+"cmcc"+File.separator+".voide";
							// Replaces null with "" because new File(null) throws a
							// NullPointerException. An empty path does not exist, so the code
							// falls through to the cache lookup.
							if(entity.getPicpath()==null){
								entity.setPicpath("");
							}
							boolean isExist=false;
							//判断本地是否存在
								File file =new File(entity.getPicpath());
								isExist=file.exists();
								
								if(!isExist){
									// The cache name is the md5 of the server path plus ".wav"
									// inside dirpath. The download below uses the same name, so a
									// downloaded clip is found on the next tap.
									file=new File(dirpath+File.separator+Md5Util.md5(voideurl)+".wav");
									isExist=file.exists();
								}
							
							if(isExist){
								MediaPlayer player = null;
								try {
									
									// Set before prepare so that a second tap during playback only
									// prints a message. It is cleared on completion or on any
									// exception.
									playing=true;
									 player = new MediaPlayer(); 
									System.out.println(file.getAbsolutePath());
									player.setDataSource(file.getAbsolutePath());
									player.prepare();
									player.start();
									player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										
										@Override
										public void onCompletion(MediaPlayer mp) {
											System.out.println("语音播放结束");
											playing=false;
											// Each MediaPlayer is released here or in the catch
											// block. The adapter keeps no other reference to it.
											mp.release();
										}
									});
									
								} catch (Exception e) {
									playing=false;
									if(player!=null){
										player.release();
									}
									e.printStackTrace();
								}
								
							}else{
							
							// Shown before the task starts so that more taps are ignored until
							// onPostExecute hides it again.
							pbar.setVisibility(View.VISIBLE);
							new AsyncTask<String, String, String>() {

								@Override
								protected String doInBackground(String... arg0) {
									String url=arg0[0];
									// Skips the download for an empty server path or when external
									// storage is not mounted, and falls through to return "".
									if(!"".equals(url)&&Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
										File filedir = new File(dirpath);
										if(!filedir.exists()){
											filedir.mkdirs();
										}
										//文件存本地
										String hash=Md5Util.md5(url)+".wav";
										MyHttpDownloader mhttpDownload = new MyHttpDownloader();
										int downloadResult = mhttpDownload.downFile(Common.SERVER_FILE_PATH+url,
												dirpath, hash);
										// Only -1 is treated as failure. Any other result returns
										// the full path of the saved file.
										if(downloadResult!=-1){
											return dirpath+File.separator+hash;
										}
									}
									
									
									
									// An empty string tells onPostExecute that no file is
									// available, so it only hides the bar.
									return "";
								}

								@Override
								protected void onPostExecute(String result) {
									
									// Runs on the UI thread, so the bar can be hidden and playback
									// started here.
									pbar.setVisibility(View.GONE);
									
									///播放声音
									
									if(!"".equals(result)){
									MediaPlayer player = null;
									try {
										
										playing=true;
										 player = new MediaPlayer(); 
										player.setDataSource(result);
										player.prepare();
										player.start();
										player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											
											@Override
											public void onCompletion(MediaPlayer mp) {
												System.out.println("语音播放结束");
												playing=false;
												mp.release();
											}
										});
										
									} catch (Exception e) {
										e.printStackTrace();
										playing=false;
										if(player!=null){
											player.release();
										}
									}}
									
									super.onPostExecute(result);
								}

								
								
							}.execute(voideurl);
							}}else{
								System.out.println("正播放语音文件");
							}
						}
					}
				});
				
				// Voice rows also get the reduced long-press menu without left and right options.
				contentLongClick(viewHolder.contentPic, convertView,"4");
				
				}else {
		    viewHolder.contentPic.setVisibility(View.GONE);
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			// The text is bound directly and its smiley codes are replaced by the parser.
			viewHolder.tvContent.setText(mSmileyParser.replace(entity.getContent()));
				contentLongClick(viewHolder.tvContent, convertView,"2");
	
		}
			/*头像添加图片数据*/	
			viewHolder.headImage.setImageResource(R.drawable.default_photo);
			// Resetting to default_photo first keeps a recycled row from showing another sender's
			// avatar while this one loads.
			System.out.println("Common.SERVER_FILE_PATH+entity.photo_m===="+Common.SERVER_FILE_PATH+entity.photo_m);
	
			imageLoader.displayImage(Common.SERVER_FILE_PATH+entity.photo_m,
					 viewHolder.headImage, options);
			
			if (employee_id != null && employee_id.equals(entity.sender)) {
				viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		
		// Stored under a resource-id key, so it sits beside the ViewHolder set by the plain setTag
		// and does not replace it.
		convertView.setTag(R.drawable.default_photo, getItem(position));
        return convertView;
    }


    /**
     * Shared by all rows: the touch listener writes the last ACTION_DOWN position, and the
     * long-press handler reads x and then resets both to 0.
     */
    private int x;
    private int y;
    private void contentLongClick(View contentView,final View convertView,final String contentType){
    	
    	
    	contentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // ctx must be an Activity that implements DialogMsgItem.IDialogOnclickInterface,
                // or the casts below throw ClassCastException.
                DialogMsgItem myDialog = new DialogMsgItem(ctx,R.style.MyNewDialogStyle,convertView);
               
                myDialog.setDialogOnclickInterface((DialogMsgItem.IDialogOnclickInterface) ctx);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                DisplayMetrics dm = new DisplayMetrics();
                Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
                display.getMetrics(dm);

                // 获取对话框当前的参数值
                WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
                // With BOTTOM gravity, lp.y is the gap from the screen bottom. Example: a height
                // of 1920 and a view top of 1200 give 720, which puts the dialog just above the
                // view. lp.x is an offset from the horizontal centre: a width of 1080, a view left
                // of 200 and a touch x of 50 give 250 - 540 = -290.
                lp.gravity = Gravity.BOTTOM;
                lp.y = display.getHeight() - location[1];
                lp.x = x + location[0] - display.getWidth() / 2;
                myDialog.getWindow().setAttributes(lp);
                // Reset so that a long press with no recorded ACTION_DOWN falls back to the view's
                // left edge.
                x = 0;
                y = 0;
                myDialog.setCanceledOnTouchOutside(true);
                myDialog.show();
   
            if(!"2".equals(contentType)){
               myDialog.leftRightGone();
            }
                return true;
            }
        });
    	
    	  contentView.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
                  if (event.getAction() == MotionEvent.ACTION_DOWN) {
                      x = (int) event.getX();
                      y = (int) event.getY();
                  }
                  // Returning false lets the same event still reach the click and long-click
                  // handling.
                  return false;
              }


          });
    	
    	
    }
    
  
    /**
     * Built once per inflated row and reused through the view tag, so findViewById runs only when
     * a row is inflated.
     */
    static class ViewHolder {
		public ImageView contentPic;//图片或语音宣示图片
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        public TextView send_flag;//发送失败提示
        public boolean isComMsg = true;
        public ImageView headImage;
        public ProgressBar pb; // 发送消息进度
        public ProgressBar  voidPb;//语音下载进度
    }

    
}
