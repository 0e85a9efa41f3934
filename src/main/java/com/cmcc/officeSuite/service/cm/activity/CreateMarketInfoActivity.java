/*
 * Collects a marketing entry (title, body text, a set of companies and images) and uploads it as
 * JSON with copies of the image files. When the Intent carries an ActivityBean, the form is filled
 * from it, and its server images are downloaded through the image loader into its disc cache,
 * whose paths join mFiles. mFiles is the shared list of image paths; the camera, the picker, the
 * preview screen and each thumbnail's close icon all change it, and each change is followed by
 * clearing mContainImagesLL and calling showSmallImage to rebuild the strip. Company names shown
 * in bumen_text are turned into ids through comlist, which is parsed from the stored company list.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.MenuBottomPopView;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.cmcc.officeSuite.service.cm.widget.DelectUtils;
import com.cmcc.officeSuite.service.more.activity.ImageActivity;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新的营销信息的类
 */
public class CreateMarketInfoActivity extends BaseActivity implements OnClickListener {

	/**拍照图片临时文件夹**/
	private String localTempImgDir = "/cmcc/officeSuiteV2/tempcamera/";
	/**
	 * Name of the file the camera was told to write. It is set before each capture and read again
	 * in onActivityResult, so it must still hold that name when the result arrives.
	 */
	private String localTempImgFileName;
	/**拍照次数**/
	private int camerImageCount = 0;
	/**拍照、相册选择、删除图片的请求码**/
	private final int CAMERA_WITH_DATA = 3,PHOTOSIMG=2,IS_DELETE_IMAGE=4;
	private Handler showhandler = new Handler();
	/**
	 * Tag counter for thumbnails; it restarts at zero on each rebuild, so a thumbnail's tag equals
	 * its index in mFiles.
	 */
	private int imagTag = 0;
	private final String MISSION_UPDATE_DATA = "missionUpdateData";
	private int mRemindWay=1;
	/**编写界面文件集合*/
	private ArrayList<String> mFiles;
	/** 图片泡泡菜单 */
	private MenuBottomPopView mImagePopMenu;
	/**编写界面为你添加的图片*/
	private LinearLayout mContainImagesLL;
	private HorizontalScrollView mContainImagesHsv;
	/**编写界面工作内容编辑框*/
	private EditText mTextContentEt;
	/**编写界面工作内容标题输入框*/
	private EditText mTitleEt;
	/** 动态添加界面按钮宽度高度 */
	private LinearLayout.LayoutParams mBtnParams;
	/**
	 * The activity itself, kept so anonymous listeners and the upload callback can reach it; the
	 * callback casts it back to finish the screen.
	 */
	private Context context = this;
	private ActivityBean bean;
	/**
	 * One map per stored company with the keys "id" and "name"; the prefill and the submit both
	 * resolve names and ids against it.
	 */
	private List<Map<String,String>> comlist;
	private TextView bumen_text;
	/**
	 * Temporary copies handed to the upload, kept as a field so the response callback can delete
	 * them afterwards.
	 */
	private File[] mAllFile;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached in memory and on disc; initView relies on the disc cache to find the
	 * downloaded files. RGB_565 uses two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.bai).build();
	/**
	 * A single 180 by 180 params object is shared by the image in every cell, and the 50 by 50 one
	 * below by every close icon; addRule is applied to these same objects on each rebuild.
	 */
	RelativeLayout.LayoutParams mBtnParrel01 = new RelativeLayout.LayoutParams(180, 180);
	RelativeLayout.LayoutParams mBtnParrel02 = new RelativeLayout.LayoutParams(50, 50);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_new_marketinfo_activity);
		// initTitle must run before initView, because initView reads the bean to decide between
		// creating and editing.
		initTitle();
		initView();
	}
	
	private void initTitle() {
		// The bean is null when the extra is absent, and the screen then creates a new entry
		// instead of editing one.
		bean = (ActivityBean) this.getIntent().getSerializableExtra("smallTask");
	}
	

	
	@SuppressWarnings("deprecation")
	private void initView() {
		ImageView jiaima=(ImageView) findViewById(R.id.jiaima);
		// 初始化界面控件
		mContainImagesHsv = (HorizontalScrollView) findViewById(R.id.newmission_contain_images_hsv);
		mContainImagesLL = (LinearLayout) findViewById(R.id.newmission_contain_images_ll);
		// Each cell in the horizontal strip, including the trailing add cell, is laid out at 200
		// by 200.
		mBtnParams = new LinearLayout.LayoutParams(200, 200);
		// mFiles is created here, before the download listeners or showSmallImage can use it.
		initDate();
		mTitleEt = (EditText) findViewById(R.id.newmarketinfo_title_et); //活动主题
		mTextContentEt = (EditText) findViewById(R.id.newmarketinfo_text_content_et);  //活动正文
		bindOnClickListener(findViewById(R.id.new_marketinfo_ll),findViewById(R.id.cm_commit_market_info),
				findViewById(R.id.newmission_back_ll));
		comlist=new ArrayList<Map<String,String>>();	// 企业信息   转化成以id,name为形式
		// With the default empty string, new JSONArray throws a JSONException that is caught, so
		// comlist stays empty and no company name or id can be resolved.
		String mycompanies=SPUtil.getString("companies", "");
		try {
			JSONArray datas=new JSONArray(mycompanies);
			for (int i = 0; i < datas.length(); i++) {
				Map<String,String> map=new HashMap<String, String>();
				JSONObject data=(JSONObject) datas.get(i);
				// optString yields an empty string for a missing key, so each map always holds
				// both keys.
				map.put("id", data.optString(Constants.SP_LOGIN_COMPANYID));
				map.put("name", data.optString(Constants.SP_LOGIN_COMPANYNAME));
				comlist.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String name="" ;
		if (bean != null) {
			((TextView) findViewById(R.id.newmission_title_tv)).setText("编辑营销信息");
			if(bean.photoUir!=null&&bean.photoUir.size()>0){		// 网络图片
				for (int i = 0; i < bean.photoUir.size(); i++) {
					final String finalPhotoUir;
					// Backslashes become forward slashes before the path is appended to the server
					// prefix; for example "img\a.jpg" becomes "img/a.jpg".
					if (bean.photoUir.get(i).contains("\\")) {
						finalPhotoUir = bean.photoUir.get(i).replace("\\", "/");
					}else {
						finalPhotoUir = bean.photoUir.get(i);
					}
					// Each image is loaded without a target view; the real thumbnails are drawn
					// from mFiles in showSmallImage.
					imageLoader.loadImage(Common.SERVER_FILE_PATH + finalPhotoUir, options, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);					
							// The downloaded file is looked up in the disc cache under the same
							// URL. Downloads finish in any order, so mFiles follows completion
							// order rather than the bean's order.
							String savefile = imageLoader.getDiscCache().get(Common.SERVER_FILE_PATH+finalPhotoUir).getPath().toString();
							
							if(savefile!=null){
								File mFile = new File(savefile);
								if(mFile.exists()){
									// Only a file that is really on disc is added to the list.
									mFiles.add(savefile);									
								}
								// A media scanner broadcast for the saved path, so the gallery can
								// list the cached image.
								Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);        		        	
								Uri uri = Uri.parse(savefile);
								intent.setData(uri);
								sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
							}
							// The strip is rebuilt after every finished download; with three
							// images it is rebuilt three times.
							if(mContainImagesLL!=null){
								mContainImagesLL.removeAllViews();
								showSmallImage();
							}
						}
					});
				}
			}
			mTitleEt.setText(bean.title);
			mTextContentEt.setText(bean.content);
			if(bean.companyId!=null){
				for (int i = 0; i < bean.companyId.size(); i++) {
					for (int j=0;j<comlist.size();j++) {
						// Names follow the order of the bean's ids, and ids with no match are
						// skipped; ids "2" and "5" mapping to A and B give "A,B".
						if (bean.companyId.get(i).equals(comlist.get(j).get("id"))) {
							String companiename=comlist.get(j).get("name");
							// A comma separates each name from the one before it.
							if(!name.equals("")){
							  name=name+",";
							}
							name=name+companiename;
						}
						
					}
				}
			}
		}
		//初始化企业名称
		bumen_text=(TextView) findViewById(R.id.bumen_text);
		// Empty in create mode; otherwise the joined names built above.
		bumen_text.setText(name);
		//绑定选择企业的点击事件
		Button bumen_button=(Button) findViewById(R.id.bumen_button);
		bumen_button.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent(context, SelectEnterpriseActivity.class);
				// The current comma-separated names are passed on so the selector can start from
				// them; its result comes back under request code 12.
				intent.putExtra("SelectEnterpriseActivity", bumen_text.getText().toString());
				startActivityForResult(intent, 12);
				

			}
		});
		if (mContainImagesLL != null) {
			mContainImagesLL.removeAllViews();
			// In create mode this draws only the add cell, because mFiles is still empty.
			showSmallImage();
		}
	}
	
	/**
	 * Sends clicks from the given views to this activity's onClick.
	 */
	private void bindOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}
	private void initDate() {
		mFiles = new ArrayList<String>();
		// Bottom menu anchored at new_marketinfo_ll; item 0 starts the camera and item 1 opens the
		// picker.
		mImagePopMenu = new MenuBottomPopView(this, R.id.new_marketinfo_ll,
				new String[] { "拍照", "从手机相册选择" }) {
			@Override
			public void onPopClick(int postion) {
				/**	0:拍照	1:从相册选择	*/
				Intent intent = null;
				switch (postion) {
				case 0:
					// 启动拍照 & 限制图片数量不超过6张
					intent = new Intent();
					// The six-image limit is checked here, on the camera path.
					if(mFiles.size()<6){
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File dir = new File(FilePath.getSDPath() + localTempImgDir);
							if (!dir.exists())
								dir.mkdirs(); // create folders where write files
								intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The counter gives each capture its own file (tempcamera1.jpg,
								// then tempcamera2.jpg), and it starts again from zero in each new
								// activity instance.
								camerImageCount++;
								localTempImgFileName = "tempcamera"+camerImageCount +".jpg";
								File f = new File(dir,localTempImgFileName);
								Uri u = Uri.fromFile(f);
								// With EXTRA_OUTPUT the camera writes the picture to this file, so
								// onActivityResult reads the file rather than the returned Intent.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
								startActivityForResult(intent, CAMERA_WITH_DATA);
							} else {
								Toast.makeText(getApplicationContext(), "没有储存卡", Toast.LENGTH_LONG).show();
							}
					}else {
						Toast.makeText(getApplicationContext(), "您最创建6张图片", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					// 从相册选择
					intent = new Intent(context, PickPhotoActivity.class);
					// The current paths are handed to the picker; the chosen paths are read back
					// from Bimp.drr, not from the result Intent.
					intent.putStringArrayListExtra("selectedImages", mFiles);
					startActivityForResult(intent, PHOTOSIMG);
					break;
					
				default:
					break;
				}
				super.onPopClick(postion);
			}
		};
	}
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent newdata) {
		super.onActivityResult(requestcode, resultcode, newdata);
		// Result of the company selector; the returned names are joined again, leaving out empty
		// parts.
		if(requestcode==12&&resultcode==RESULT_OK){
			String returnresult=newdata.getStringExtra("returnresult");
			if(returnresult!=null&&!returnresult.equals("")){
				// split drops trailing empty parts and the loop skips the others, so ",A,B" gives
				// "A,B".
				String[] result=returnresult.split(",");
				String jieguo="";
				for (int i = 0; i < result.length; i++) {
					if(!result[i].equals("")){
						if(i!=result.length-1){
							jieguo=jieguo +result[i]+",";
						}else{
							jieguo=jieguo+result[i];
						}
						}
					}
				bumen_text.setText(jieguo);
			}
			
		}
		// RESULT_OK is -1, so this branch only matches when the picker returns the code 1.
		if (resultcode == 1&&requestcode == PHOTOSIMG) {
			if (newdata != null) {
				/**
				 * 获取选取的图片，与原来图片合并
				 */
				for (String imagePath : Bimp.drr) {
					File file = new File(imagePath);
					if (!file.exists()) { // 判断图片是否存在
						ToastUtil.longShow("选取图片中,有图片不存在,请选则其它图片!");
						Bimp.drr.clear(); // 清除所选择图片
						return;
					} else if (file.length() == 0) {// 判断图片是否破损
						ToastUtil.longShow("选取图片中,存在图片破损,请选则其它图片!");
						Bimp.drr.clear(); // 清除所选择图片
						return;
					}
				}
				mContainImagesLL.removeAllViews();
				// The picker's selection replaces the list as a whole, since the picker was given
				// the current paths as its starting point.
				mFiles.clear();
				mFiles.addAll(Bimp.drr);
				showSmallImage();
			}
		}else if(requestcode==IS_DELETE_IMAGE){
			if (newdata != null) {
				int index = newdata.getIntExtra("index", -1);
				if (index != -1) {
					// The index is the tag that ImgbuttonClickListener sent, and remove(int)
					// removes the entry at that position.
					mFiles.remove(index);
					mContainImagesLL.removeAllViews();
					imagTag = 0;
					showSmallImage();
				}
			}
		} else if (requestcode == CAMERA_WITH_DATA && RESULT_OK == resultcode) {
			mContainImagesLL.removeAllViews();
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				LogUtil.v("TestFile",
						"SD card is not avaiable/writeable right now.");
			} else {
				// The path is built from the same pieces that were given to the camera, so it
				// names the file just captured.
				File file = new File(FilePath.getSDPath() + localTempImgDir+ localTempImgFileName);
				if (file.exists()) {
					mFiles.add(FilePath.getSDPath() + localTempImgDir + localTempImgFileName);
				}
				showSmallImage();
			}
		}
	}
	@TargetApi(16)
	public void showSmallImage() {
		// Tags start at zero on each rebuild, so they stay equal to the current indices.
		imagTag = 0;
		for (int i = 0; i < mFiles.size(); i++) {
			final int position=i;
			final ImageView imag=new ImageView(context);
			String imagePath=mFiles.get(i);
			if(imagePath.contains("http")||imagePath.contains("www")){
				imageLoader.displayImage(imagePath, imag);
			}else{
				imageLoader.displayImage("file://"+imagePath, imag);
			}
			final RelativeLayout rls=new RelativeLayout(context);
			// ALIGN_PARENT_RIGHT puts the close icon at the cell's top-right corner, over the
			// image.
			mBtnParrel02.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imag.setTag(imagTag);
			imagTag++;
			imag.setOnClickListener(new ImgbuttonClickListener());
			mBtnParrel01.addRule(RelativeLayout.CENTER_IN_PARENT);
			rls.addView(imag, mBtnParrel01);
			final ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.close_delete_new);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// This removes the entry at the index captured when the strip was built, and
					// then rebuilds the strip so every index and tag is current again.
					mFiles.remove(position);
					mContainImagesLL.removeAllViews();
					showSmallImage();
				}
			});
			rls.addView(imageView, mBtnParrel02);
			mContainImagesLL.addView(rls, mBtnParams);
		}
		// An add cell is always appended after the images, and tapping it opens the same photo
		// menu.
		RelativeLayout rls=new RelativeLayout(context);
		final ImageView addImageView = new ImageView(context);
		addImageView.setBackgroundResource(R.drawable.default_addimg);
		addImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mImagePopMenu.show();
			}
		});
		mBtnParrel01.addRule(RelativeLayout.CENTER_IN_PARENT);
		rls.addView(addImageView, mBtnParrel01);
		mContainImagesLL.addView(rls, mBtnParams);
	}
	
	public class ImgbuttonClickListener implements OnClickListener{
        public void onClick(View v) {
    	 Intent intent = new Intent(context, ImageActivity.class);
         // The tag holds the image's index, and the path at that index is sent to the preview
         // screen.
         intent.putExtra("bitmap", mFiles.get(Integer.parseInt(v.getTag() + "")));
         // ImageActivity may send this index back as "index", which the IS_DELETE_IMAGE branch
         // uses to remove the image.
         intent.putExtra("index", (Integer) v.getTag());
         startActivityForResult(intent, IS_DELETE_IMAGE);
      }
  }
	
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.newmission_back_ll:
				//返回营销信息界面
				finish();
				break;
				//添加图片点击事件
			case R.id.new_marketinfo_ll:
				mImagePopMenu.show();
				break;
			case R.id.cm_commit_market_info:
				// 编写营销信息内容的提交点击事件
				//提交数据
				String title = mTitleEt.getText().toString();
				// The title is checked first for emptiness, then for a length above 30 UTF-16
				// characters; the first check that fails shows a toast and stops the submit.
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(context, "您的任务还没有填写任务主题，请重新确认。", Toast.LENGTH_SHORT).show();
					return;
				}
				if (title.length() > 30) {
					//输入的字数超出30
					Toast.makeText(context, "任务主题，要求限制30字以内", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断输入的内容是否为空
				if (mTextContentEt.getVisibility() == View.VISIBLE&& TextUtils.isEmpty(mTextContentEt.getText().toString())) {
					
					// The body is required only while its field is visible.
					Toast.makeText(context, "您的任务还没有填写任务内容，请重新确认。", Toast.LENGTH_SHORT).show();
					return;
				}
				// At least one company name must be shown, since the names become the companyId
				// value.
				if(bumen_text.getText().toString().trim().equals("")){
					Toast.makeText(context, "您还没有选择企业，请重新确认。", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				// The progress dialog shown here is dismissed in commitData's response callback.
				UtilMethod.showProgressDialog(context, "正在提交数据...", false);
				JSONObject JsonObj=new JSONObject();
				try {
					JSONObject json=new JSONObject();
					// The displayed names are turned into a comma-separated id string by
					// getconmids.
					json.put("companyId", getconmids(bumen_text.getText().toString()));
					json.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
					json.put("title", title);
					json.put("content",TextUtils.isEmpty(mTextContentEt.getText())?"":mTextContentEt.getText().toString());								// 正文
					json.put("isGenImg", 0);				// 是否生成图片		0否1是			这里新建任务为 0
					json.put("folder", "Mission");		// 保存路径
					json.put("subFolder", "");				// 子路径
					json.put("fileName", "1000000");
					json.put("senderName", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));			// 发送人名字
					json.put("senderMobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));			// 发送人手机号
					json.put("business_dispatch_biz_cid",SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
					
					JsonObj.put("biz", json);
					// sid names the server endpoint, and biz carries the entry's fields.
					JsonObj.put("sid", "cmhb/addMarketingActivityServlet");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				/* 图片 拷贝图片文件 */
				List<File> files=new ArrayList<File>();
				// Each existing image is copied to i.gif in the download folder, so the third
				// entry becomes 2.gif; a missing file is skipped and its number is not used.
				if(mFiles!=null){
					File fileTempPath = new File(FilePath.getSDPath()
                            + "/xmpp/download/");
					if(!fileTempPath.exists()) 
						fileTempPath.mkdirs();
					for (int i = 0; i < mFiles.size(); i++) {
						String filePath = mFiles.get(i);
						File file = new File(filePath);
						if(file.exists()){
							File fileTemp = new File(FilePath.getSDPath()
						                   + "/xmpp/download/"+i+".gif");
							copyFile(file, fileTemp);
							files.add(fileTemp);
						}
					}
				}
				// One slot per copy; a slot whose copy is not on disc stays null.
				mAllFile = new File[files.size()]; 
				for (int i = 0; i < files.size(); i++) {
					if(files.get(i).exists())
						mAllFile [i] = files.get(i);
				}
				
				commitData(JsonObj,mAllFile);
				break;
			}
		}
		
		/**
		 * Copies in 10 KB chunks; an IOException is printed rather than thrown, so the caller
		 * still adds the target file, and both streams are closed in finally.
		 */
		private void copyFile(File sourceFile, File targetFile) {
	        BufferedInputStream inBuff = null;
	        BufferedOutputStream outBuff = null;
	        try {

	            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

	            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

	            byte[] b = new byte[1024 * 10];
	            int len;
	            while ((len = inBuff.read(b)) != -1) {
	                outBuff.write(b, 0, len); 
	            }
	            outBuff.flush();// 刷新此缓冲的输出流
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (inBuff != null)
	                try {
	                    inBuff.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    }
	            if (outBuff != null)
	                try {
	                    outBuff.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }

	        }
	    }
		
		/**
		 * Uploads the JSON and files; on a response it closes the dialog, sets
		 * DelectUtils.isdelect to 1, opens MarketingInfoManage, deletes the temporary copies and
		 * finishes this screen.
		 */
		public void commitData(JSONObject json,File[] files) {
			AsyncRequest
					.uploadDataMarketInfo(json,files, new AsyncRequest.OnResponseListener<JSONObject>() {
						@Override
						public void onProgressUpdate(int progress) {
						}

						@Override
						public void onResponse(JSONObject resp) {
							UtilMethod.dismissProgressDialog(context);
							DelectUtils.isdelect = 1;
							ToastUtil.show("新建营销信息成功！");
							Intent intent = new Intent(context,MarketingInfoManage.class);
                            startActivity(intent);
                            if(mAllFile!=null){
                            	for (File file : mAllFile) {
                            		if(file.exists())
                            			file.delete();
                                }
                            }
							((CreateMarketInfoActivity) context).finish();
						}
					});

		}
		/**
		 * 加载网络图片
		 */
		public static Bitmap GetLocalOrNetBitmap(String url)  
	    {  
			// Reads the whole stream from the URL into memory and decodes it, returning null on an
			// IOException or when the bytes do not decode as an image.
			Bitmap bitmap = null;  
	        InputStream in = null;  
	        BufferedOutputStream out = null;  
	        try 
	        {  
	            in = new BufferedInputStream(new URL(url).openStream(), 1024);  
	            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();  
	            out = new BufferedOutputStream(dataStream, 1024);  
	            copy(in, out);  
	            out.flush();  
	            byte[] data = dataStream.toByteArray(); 
	            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); 
	        } 
	        catch (IOException e) 
	        {  
	            e.printStackTrace();  
	        }  
	        return bitmap;  
	    }  
		
		private static void copy(InputStream in, OutputStream out)  
		        throws IOException 
		    {  
		        // Moves the data in 1 KB chunks until read returns -1 at the end of the stream.
		        byte[] b = new byte[1024];  
		        int read;
		        while ((read = in.read(b)) != -1) {  
		            out.write(b, 0, read);
		        }  
		    } 
		/**
		 * 通过企业名称获取企业ID，为请求接口做准备
		 */
		private String getconmids(String comnames) {
			// Ids follow comlist order, not the input order, and names must match exactly; with A
			// as 1, B as 2 and C as 3, "B,A" gives "1,2" and " B" matches nothing.
			String comids="";
			if(comnames!=null&&!comnames.equals("")){
				List<String> names=Arrays.asList(comnames.split(","));
				for (int i = 0; i < comlist.size(); i++) {
					// Each company name must equal one of the comma separated names, and a comma
					// separates each id from the one before it.
					if(names.contains(comlist.get(i).get("name").toString())){
						String companieid=comlist.get(i).get("id");
						if(!comids.equals(""))
						     comids=comids+",";
						comids=comids+companieid;
					}
					
				}
			}
			return comids;
			
		}
}
