/*
 * Builds and publishes an announcement: the user enters a title and body, picks recipients
 * (departments, employees, groups or the whole company) and attaches photos from the camera or the
 * gallery. Recipients are kept as tagged button views in llObject and btnViewList, and
 * receiverType records their kind ("1" whole company, "2" departments, "3" employees, "4" groups).
 * Photos are decoded into the static bigbitmaps and smallbitmaps lists, while mAllImages and
 * filePath hold their paths in the same order. Publishing runs sendAnnounce, which validates
 * input, fills sendObject, copies each attachment to a temp folder and shows a traffic
 * confirmation dialog. Confirming calls sendData, which uploads on a background AsyncTask and
 * finishes the screen when a reply comes back.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.MenuBottomPopView;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布公告
 */
public class AnnPublishActivity extends BaseActivity{
	/**
	 * Created on the UI thread, so showphotoimag can post view updates through it from the
	 * decoding thread.
	 */
	private Handler showhandler = new Handler();
	/**
	 * Static, so it outlives any one activity instance. Its indexes line up with smallbitmaps and
	 * filePath, and sendAnnounce uses its size to decide how many attachment files to copy.
	 */
	public static ArrayList<Bitmap> bigbitmaps = new ArrayList<Bitmap>();// 上传大图
	public static ArrayList<Bitmap> smallbitmaps = new ArrayList<Bitmap>();// 显示小图
	/**
	 * Running index stamped on each thumbnail button. Callers reset it to 0 before rebuilding
	 * llImage so that tags equal list positions, and ImgbuttonClickListener passes the tag on as
	 * bigFlag.
	 */
	int ImagTag = 0;//标记要显示图片的位置
	/**
	 * Relative to the external storage root. onActivityResult joins it with localTempImgFileName
	 * to find the photo the camera just wrote.
	 */
	String localTempImgDir = "/cmcc/officeSuiteV2/tempcamera/";// 存放照相机拍照
	// 图片路径
	String localTempImgFileName = "tempcamera.jpg";
	/**
	 * Request code for the camera launch, matched again in onActivityResult.
	 */
	public static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Alias for this, used by the anonymous popups, listeners and the AsyncTask, where this would
	 * mean the inner object.
	 */
	private Activity act = AnnPublishActivity.this;
	
	// 图片按钮布局参数
	LinearLayout.LayoutParams btParams;
	TextView tvTitle;
	EditText eTitle;//公告标题
	EditText eContent;//公告内容
	ImageView sendBtn;//发送按钮
	HorizontalScrollView hsObject,hsImage;//发送对象和公告图片控件
	LinearLayout llObject,llImage;//发送对象和公告图片控件
	
	private LinearLayout mProgressLL;
	
	//弹出框
	private MenuBottomPopView objectPopMenu,imagePopMenu;
	
	// 公告附件路径
	public static List<String> filePath;
	private ArrayList<String> mAllImages;
	
	private JSONObject sendObject = new JSONObject();
	
	/**
	 * Kind of recipient set: "1" whole company, "2" departments, "3" employees, "4" groups, and
	 * empty while nothing is chosen.
	 */
	String receiverType = "";//发送对象类型
	String type = "";//发布的公告类型
	String name = "";//发布的公告名称
	/**
	 * Mirrors the children of llObject. Each view carries its id under R.id._dataid and its
	 * display name under R.id._datauid, which sendAnnounce joins into the request.
	 */
	List<View> btnViewList = new ArrayList<View>();//发送对象按钮集合
	
	public static final int RESULT_EMP = 100; // 选人后返回码
	public static final int RESULT_DEP = 200; // 选部门后返回码
	public static final int RESULT_GROUP = 300;//选择组后返回码
	public static final int RESULT_ALL = 400;//全公司
	/**
	 * Attachments are copied into this folder under external storage before upload.
	 */
	public static final String PICTURETEMP = "/cmcc/temp/";//图片临时路径
	/**
	 * Request code for the gallery picker.
	 */
	public static final int PHOTOSIMG = 4;//图片返回码
	public static final int MODIFYIMG = 5;//修改图片返回码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_publish_activity);
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		tvTitle = (TextView)findViewById(R.id.tv_top_title);
		eTitle = (EditText)findViewById(R.id.et_title);
		eContent = (EditText)findViewById(R.id.edit_content);
		sendBtn = (ImageView)findViewById(R.id.ibtn_top_publish);
		hsObject = (HorizontalScrollView)findViewById(R.id.hs_object);
		hsImage = (HorizontalScrollView)findViewById(R.id.hs_image);
		llObject = (LinearLayout)findViewById(R.id.ll_object);
		// Starts with an empty recipient strip; buttons are only added by addBtn.
		llObject.removeAllViews();
		llImage = (LinearLayout)findViewById(R.id.ll_image);
		mProgressLL = (LinearLayout)findViewById(R.id.annpublish_progress_ll);
		
		 // Fixed 108 by 100 pixel size shared by every thumbnail ImageButton placed in llImage.
		 btParams = new LinearLayout.LayoutParams(108, 100);
		
		tvTitle.setText("发布" + name);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_publish).setOnClickListener(clicklistener);
		findViewById(R.id.tv_select_object).setOnClickListener(clicklistener);
		findViewById(R.id.tv_select_image).setOnClickListener(clicklistener);
		
		mProgressLL.setOnClickListener(clicklistener);
		
		// 初始化附件列表
		mAllImages = new ArrayList<String>();
		// Static and shared, so each new screen starts it empty rather than keeping paths from a
		// previous composition.
		filePath = new ArrayList<String>();

		// 初始化图片展示
		if (ImagTag > 0) {
			llImage.removeAllViews();
		}

		// The bitmap lists are static and may still hold images from an earlier screen. Replacing
		// them, and clearing the gallery's shared Bimp.drr selection, starts each composition with
		// no attachments.
		if (AnnPublishActivity.bigbitmaps.size() > 0) {
			bigbitmaps = new ArrayList<Bitmap>();
		}

		if (Bimp.drr.size() > 0) {
			Bimp.drr.clear();
		}

		if (AnnPublishActivity.smallbitmaps.size() > 0) {
			smallbitmaps = new ArrayList<Bitmap>();
		}

		
		//目标对象弹出框初始化
		objectPopMenu = new MenuBottomPopView(act,R.id.ann_publish_main, new String[]{"发布到指定部门","发布到指定人员","发布到所有人"
		}){
			@Override
			public void onPopClick(int postion) {
				// The position follows the order of the menu labels above: departments, people,
				// everyone.
				switch (postion) {
				case 0:
					//选部门
					Intent intent = new Intent(act, LinkManSelectActivity.class);
					intent.putExtra("action", LinkManSelectActivity.ACTION_COMPANY);
					// Both selector launches share request code 101. onActivityResult tells them
					// apart by the result code that LinkManSelectActivity returns.
					startActivityForResult(intent, 101);
					break;
				case 1:
					//选人
					Intent intent2 = new Intent(act, LinkManSelectActivity.class);
					intent2.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
					intent2.putExtra("isInDepartment", true);
					startActivityForResult(intent2, 101);
					break;
				case 2:
					//全公司
					receiverType = "1";
					llObject.removeAllViews();
					btnViewList.clear();
					addBtn("-1","全公司");
					hsObject.setVisibility(View.VISIBLE);
					break;
				case 3:
					close();
					break;
				default:
					break;
				}
				super.onPopClick(postion);
			}
		};
		
		//图片选择弹出框初始化
		imagePopMenu = new MenuBottomPopView(act,R.id.ann_publish_main, new String[]{"拍照","从手机相册选择"
		}){
			@Override
			public void onPopClick(int postion) {
				switch (postion) {
				case 0:
					Intent openCameraIntent = new Intent();
					// Camera capture is refused once six images are held.
					if (mAllImages.size() < 6) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File dir = new File(Environment
									.getExternalStorageDirectory()
									+ localTempImgDir);
							if (!dir.exists())
								dir.mkdirs();
							// create a intent to call system camera
							openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// set file name for captured image
							localTempImgFileName = "tempcamera" + System.currentTimeMillis() + ".jpg";
							// set directory to store the iamge
							File f = new File(dir, localTempImgFileName);
							Uri u = Uri.fromFile(f);
							// With EXTRA_OUTPUT the camera writes the full image to this file
							// instead of returning it in the result intent.
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									u);
							// set intent for result
							startActivityForResult(openCameraIntent,
									CAMERA_WITH_DATA);
						} else {
							Toast.makeText(getApplicationContext(), "没有储存卡",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "您最多选择6张图片",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Intent intentPic = new Intent();
					intentPic = new Intent(AnnPublishActivity.this,
							PickPhotoActivity.class);
					// Passes the current selection so the picker can show it as already chosen.
					intentPic.putStringArrayListExtra("selectedImages",
							mAllImages);
					startActivityForResult(intentPic, PHOTOSIMG);
					break;
				default:
					break;
				}
				super.onPopClick(postion);
			}
		};
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 covers every recipient selector, so the branch is picked by resultCode. Any other
		// request code falls through to the image results below.
		if(requestCode == 101){
			switch (resultCode) {
			case LinkManSelectActivity.SELECT_DEPARTMENT://部门
				try {
					// If data is null, for example after a cancel, this throws before anything is
					// cleared, and the empty catch leaves the current recipients on screen.
					ArrayList<DepartmentBean> departments = (ArrayList<DepartmentBean>)data.getSerializableExtra("SELECTED_DEPARTMENTS");
					llObject.removeAllViews();
					btnViewList.clear();
					// One button per department, with its department number as the id.
					for(int i=0;i<departments.size();i++){
						addBtn(departments.get(i).getDepartmentNumber(),departments.get(i).getDepartmentName());
					}
					receiverType = "2";
					hsObject.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
				break;
			case LinkManSelectActivity.SELECT_CONTACTS://人员
				try {
					ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>)data.getSerializableExtra("SELECTED_EMPLOYEES");
					llObject.removeAllViews();
					btnViewList.clear();
					for(int i=0;i<employees.size();i++){
						addBtn(employees.get(i).getEmployeeId(),employees.get(i).getName());
					}
					receiverType = "3";
					hsObject.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
				break;
			case RESULT_GROUP://300结果码群组
				try {
		            if (data != null) {
		            	String checkedStr =  data.getStringExtra("checkedStr");
						String checkedStrName =  data.getStringExtra("checkedStrName");
						//视图显示群组
						if(checkedStr != null && !"".equals(checkedStr)){
							// Ids and names are parallel comma-separated lists, so strid[i] pairs
							// with strname[i]. For example, "7,9" and "A,B" give the buttons (7,
							// A) and (9, B).
							String[] strid = checkedStr.split("\\,");
							String[] strname = checkedStrName.split("\\,");
							llObject.removeAllViews();
							btnViewList.clear();
							for(int i=0;i<strid.length;i++){
								addBtn(strid[i],strname[i]);
							}
							receiverType = "4";
							hsObject.setVisibility(View.VISIBLE);
						}
		            }
				} catch (Exception e) {
				}
				
				break;
			default:
				break;
			}
		}else{
			try {
				// Gallery result: the picker's selection is in Bimp.drr.
				if (resultCode == PickPhotoActivity.RESULT_PICKED && requestCode == PHOTOSIMG){// 相册选取
					if(data != null){
			                if (AnnPublishActivity.smallbitmaps.size() > 0) {
							llImage.removeAllViews();
			                }
			                //显示等待框
			                UtilMethod.showProgressDialog(this.act);
				    	// 获取返回的图片列表
						// 选中图片，然后返回
						bigbitmaps.clear();
						smallbitmaps.clear();
						    	mAllImages.clear();
						    	mAllImages.addAll(Bimp.drr);
							filePath.clear();
							filePath.addAll(Bimp.drr);
							
							// Decoding runs off the UI thread. imagephotoThread refills the bitmap
							// lists and then posts the display step.
							new imagephotoThread().start();
					}
				}else if (resultCode == RESULT_OK && requestCode == MODIFYIMG) {
					// 删除某张图片
					int index = data.getIntExtra("index", -1);
					if (index != -1) {
						// Removing the same index from both path lists keeps them aligned. The
						// thumbnails are then rebuilt with tags starting again at 0.
						mAllImages.remove(index);
						filePath.remove(index);
						llImage.removeAllViews();
						ImagTag = 0;
						showsmallimag();
					}
				}else if(resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA){
		                if (AnnPublishActivity.smallbitmaps.size() > 0) {
						llImage.removeAllViews();
				}
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					LogUtil.v("TestFile","SD card is not avaiable/writeable right now.");
				} else {
					
					// 相机拍照文件路径
					String pathname = Environment.getExternalStorageDirectory() + localTempImgDir + localTempImgFileName;
					filePath.add(pathname);
	
					File f = new File(pathname);
					
					mAllImages.add(pathname);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves
					// bitmap memory.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					//设置该参数，返回的bitmap为null,但是outwidth和outheight参数值会被设值
					options.inJustDecodeBounds = true;
					// This bounds-only pass fills outWidth and outHeight, which the sample size
					// calculation below needs.
					BitmapFactory.decodeFile(pathname,options);
					//传入的参数是bitmap的宽度和高度，这里的480和800表示压缩后的bitmap的宽度和高度
					options.inSampleSize = UtilMethod.calculateInSampleSize(
							options, 480, 800);
					options.inJustDecodeBounds = false;
					//这时返回的bitmap已经是经过压缩的，所占内存较小
					Bitmap bitmap = null;
					bitmap = BitmapFactory.decodeFile(pathname, options);
					
					// Rotates the decoded bitmap by the angle read back from the photo file before
					// it is stored.
					int degree = UtilMethod.readPictureDegree(f.getAbsolutePath());
					bitmap = UtilMethod.rotateDegreeBitMap(degree, bitmap);
					// 本地显示图片
					bigbitmaps.add(bitmap);
					// The thumbnail is stored at the same index as the full bitmap.
					Bitmap sbit = UtilMethod.cutBitmap(bitmap);
					smallbitmaps.add(sbit);
					if(!sbit.isRecycled() && sbit != null){
					}
					if(!bitmap.isRecycled() && bitmap != null){
					}
					// Counting restarts at 0 because showsmallimag re-adds a button for every
					// entry in smallbitmaps.
					ImagTag = 0;
					showsmallimag();
				}
		              }
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 动态生成按钮
	 * 
	 * @param id
	 * @param name
	 */
	public View addBtn(String id,String name) {
		// Inflated without a parent, then added to llObject at the end.
		View view = LayoutInflater.from(act).inflate(R.layout.ann_pub_btn, null);
		Button b = (Button) view.findViewById(R.id.btn_name);
		b.setText(name);
		// Clicking the name removes the recipient. delBtnlistener reads the id from the Button's
		// own tag.
		b.setOnClickListener(delBtnlistener);
		b.setTag(id);
		// The outer view's tags are what removeBtn matches and what sendAnnounce joins into the
		// request.
		view.setTag(R.id._dataid, id);
		view.setTag(R.id._datauid, name);
		btnViewList.add(view);
		llObject.addView(view);
		return view;
	}
	
	/**
	 * 显示按钮时，按取消时，删除按钮
	 */
	public void removeBtn(String id) {
		// Builds a new list of the views to keep instead of removing while iterating. Removing
		// inside the for-each loop would throw ConcurrentModificationException.
		List<View> temlList = new ArrayList<View>();
		for (View view : btnViewList) {
			if(view.getTag(R.id._dataid).toString().equals(id)){
				llObject.removeView(view);
			}else{
				temlList.add(view);
			}
		}
		btnViewList = temlList;
	    
	    // Once the last recipient is removed, the strip is hidden and receiverType is reset, so
	    // sendAnnounce asks for a recipient again.
	    if(btnViewList.size() == 0){
	    	hsObject.setVisibility(View.GONE);
	    	receiverType = "";
	    }
	}
	
	/**
	 * 发布公告
	 */
	public void sendAnnounce(){
		if(eTitle.getText().toString().trim().equals("")){
			Toast.makeText(act, "请输入标题", Toast.LENGTH_SHORT).show();
			return ;
		}
		// Counts characters, so 25 Chinese characters or 25 letters both reach the limit.
		if (eTitle.getText().length() > 25){
			Toast.makeText(act, "标题长度超限，最大支持25个汉字", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		if(eContent.getText().toString().trim().equals("")){
			Toast.makeText(act, "请输入内容信息...", Toast.LENGTH_SHORT).show();
			return ;
		}
		if (eContent.getText().length() > 1500){
			Toast.makeText(act, "公告标题长度超限，最大支持1500个汉字", Toast.LENGTH_SHORT).show();
			return ;
		}
		try {
			if ("".equals(receiverType)) {
				Toast.makeText(act, "请选择发送对象", Toast.LENGTH_SHORT).show();
				return;
			}
			// The whole company needs no receiver list.
			if ("1".equals(receiverType)) {
				
			} else {
				if (btnViewList.size() <= 0) {
					Toast.makeText(act, "请选择发送对象", Toast.LENGTH_SHORT).show();
					return;
				}
				String receiver = "";
				String receiverName = "";
				// Both strings end with a separator, which is trimmed below. For example, ids a
				// and b give "a,b," and then "a,b"; names are joined with 、.
				for (View v : btnViewList) {
					receiver += v.getTag(R.id._dataid) + ",";
					receiverName += v.getTag(R.id._datauid) + "、";
				}
				receiver = receiver.substring(0, receiver.length() - 1);
				receiverName = receiverName.substring(0, receiverName.length() - 1);
				sendObject.put("receiver", receiver);
				sendObject.put("receiverName", receiverName);
			}

			// Sender fields come from the stored login values, with an empty string when a value
			// is absent.
			sendObject.put("companyId",SPUtil.getString(Constants.SP_LOGIN_COMPANYID,""));
			sendObject.put("receiverType",receiverType);
			sendObject.put("annType", "01");
			sendObject.put("msgType", type);// 公告类型
			sendObject.put("title", eTitle.getText());
			sendObject.put("crtUsersid",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID,""));
			sendObject.put("crtUsername",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME,""));
			sendObject.put("crtUDeptNo",SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO,""));
			sendObject.put("crtUPhone",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE,""));
			sendObject.put("content", eContent.getText());
			sendObject.put("modStat", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取文件大小
		String titleAndContent = eTitle.getText().toString().trim()+eContent.getText().toString().trim();
		byte[] buff = titleAndContent.getBytes();
		double textSize = buff.length;
		textSize = UtilMethod.getDoubleSize(textSize);
		// Sized by bigbitmaps, but each slot i copies filePath.get(i), so the two lists must hold
		// the same images in the same order.
		final File[] files = new File[bigbitmaps.size()];
		double picSize = 0;
		if(bigbitmaps.size() > 0){
			int i = 0;
			for(Bitmap bitmap : bigbitmaps){
				String stempdiks = Environment.getExternalStorageDirectory()+ PICTURETEMP;
				File f = new File(stempdiks);
				if (!f.exists()) {
					f.mkdirs();
				}
				// The employee mobile number, the time and the index together make each copy's
				// name distinct, even within one millisecond.
				String stemp = stempdiks+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE) + System.currentTimeMillis() + i + ".png";
				File filename = new File(stemp);
				copyFile(new File(filePath.get(i)), filename);
				files[i] = filename;
				// Adds up the raw byte lengths of the copied files before UtilMethod.getDoubleSize
				// converts the total.
				picSize += files[i].length();
				i++;
			}
			picSize = UtilMethod.getDoubleSize(picSize);
		}
		// This default message is replaced when receiverType holds one of the four known codes.
		String msg = "是否确认将当前["+name+"]发送出去";
		if("1".equals(receiverType)){
			msg = "是否确认将当前["+name+"]发送到全公司";
		}else if("2".equals(receiverType)){
			msg = "是否确认将当前["+name+"]发送到指定部门";
		}else if("3".equals(receiverType)){
			msg = "是否确认将当前["+name+"]发送到指定人员";
		}else if("4".equals(receiverType)){
			msg = "是否确认将当前["+name+"]发送到指定群组";
		}
		
		final RedPackageTipDialog redPackageTipDialog = new RedPackageTipDialog(act);
		redPackageTipDialog.getTitleView().setText("提示");
		//合计大小
		double allSize = textSize + picSize;
		allSize = UtilMethod.getDoubleAllSize(allSize);
		redPackageTipDialog.getContentView().setText("本次发送产生流量详情\n合计："+allSize+"kb\n图片："+picSize+"kb\n文字："+textSize+"kb\n"+msg);
		redPackageTipDialog.getGoonBtn().setVisibility(View.GONE);
		redPackageTipDialog.getOkBtn().setVisibility(View.VISIBLE);
		// Only the OK button sends; the dialog is dismissed right after the upload is started.
		redPackageTipDialog.getOkBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSendAlert("",files);
				redPackageTipDialog.dismiss();
			}
		});
		redPackageTipDialog.show();
	}
	
	/**
	 * 发送数据
	 */
	public void sendData(final File[] files){
		// Without a network only a toast is shown, and nothing is sent.
		if(UtilMethod.checkNetWorkIsAvailable(act)){
			//显示等待框
			UtilMethod.showProgressDialog(this.act);
			mProgressLL.setVisibility(View.VISIBLE);
			new AsyncTask<String,String,String>(){
				JSONObject jsonObject = null;
				@Override
				protected String doInBackground(String... params) {
					// The request with pictures is used when there is at least one attachment;
					// otherwise a text-only request is sent.
					if(files.length > 0){
						try {
							jsonObject = InterfaceServlet.sendPicAnnounce(sendObject,files);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						try {
							jsonObject = InterfaceServlet.sendAnnounce(sendObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The reply is passed through the jsonObject field instead of the return
					// value; onPostExecute reads it on the UI thread.
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					mProgressLL.setVisibility(View.GONE);
					// A non-null reply counts as success: it is stored locally and the screen
					// finishes.
					if(jsonObject != null){
						//保存数据
						DbHandle.saveSendAnnounce(jsonObject);
						//具有"102"权限时跳转到消息发送界面
						if(UtilMethod.getAnnRight(type).contains("102")){
							Intent intent = new Intent(
									AnnPublishActivity.this, AnnMessageSendActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("upsid", jsonObject.optString("sid"));
							intent.putExtra("title", eTitle.getText()+"");
							startActivity(intent);
							UtilMethod.dismissProgressDialog(act);
						}
						finish();
					}else{
						UtilMethod.dismissProgressDialog(act);
						Toast.makeText(AnnPublishActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}else{
			Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 按钮被点击时，取消按钮
	 * 
	 */
	OnClickListener delBtnlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the id string that addBtn set on the Button.
			String id = (String) v.getTag();
			if (id != null)
				removeBtn(id);
		}
	};

	OnClickListener clicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:// 返回
				act.finish();
				break;
			case R.id.ibtn_top_publish:
				sendAnnounce();
				break;
			case R.id.tv_select_object:
				objectPopMenu.show();
				break;
			case R.id.tv_select_image:
				imagePopMenu.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created on the UI thread, so imagephotoThread can post toasts through it. what 0 means a
	 * selected file could not be decoded.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(act, "所选图片格式错误",Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class imagephotoThread extends Thread {
		@Override
		public void run() {
			// A file that cannot be decoded is removed from Bimp.drr and i is stepped back, so the
			// next path, which moves into that slot, is not skipped. For example, with [a,b,c]
			// where b fails at i=1, i becomes 0, then 1, which now points to c.
			for (int i = 0; i < Bimp.drr.size(); i++) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				//设置该参数，返回的bitmap为null,但是outwidth和outheight参数值会被设值
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(Bimp.drr.get(i),options);
				options.inSampleSize = UtilMethod.calculateInSampleSize(
						options, 480, 800);
				options.inJustDecodeBounds = false;
				//这时返回的bitmap已经是经过压缩的，所占内存较小
				Bitmap bitmap = BitmapFactory
						.decodeFile(Bimp.drr.get(i), options);
				Bitmap bitmaptemp = bitmap;
				if (bitmaptemp == null) {
					Bimp.drr.remove(i);
					// 删除后下一项移到当前位置
					i--;
					Message message = new Message();
					message.what = 0;
					myHandler.sendMessage(message);

				} else {
					ByteArrayOutputStream baos = null;
					try {
						baos = new ByteArrayOutputStream();
						bitmaptemp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					} finally {
						if (baos != null) {
							try {
								baos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
							
							//显示公告发表界面附件图片 
					AnnPublishActivity.bigbitmaps.add(bitmaptemp);
					Bitmap sbit1 = UtilMethod.cutBitmap(bitmaptemp);
					AnnPublishActivity.smallbitmaps.add(sbit1);
					if(!bitmaptemp.isRecycled() && bitmaptemp != null){
					}
					if(!sbit1.isRecycled() && sbit1 != null){
					}
				}
			}
			// The tags for the new thumbnails start from 0.
			ImagTag = 0;
			showphotoimag();
		}
	}

	// 图片增加点击事件进行图片向大图查看
	public class ImgbuttonClickListener implements OnClickListener {
		public void onClick(View v) {
			// The tag is the Integer index set from ImagTag when the thumbnail was created.
			int index = (Integer) v.getTag();
			Intent myIntent = new Intent(AnnPublishActivity.this,
					AnnImageModify.class);
			myIntent.putExtra("bigFlag", index);
			startActivityForResult(myIntent, MODIFYIMG);
		}
	}
	
	public void showphotoimag() {
		// Posted through showhandler because this is called from imagephotoThread, and views may
		// only be changed on the UI thread.
		this.showhandler.post(new Runnable() {
			public void run() {
				hsImage.setVisibility(View.VISIBLE);
				for (Bitmap bitmap : AnnPublishActivity.smallbitmaps) {
					ImageButton imag = new ImageButton(AnnPublishActivity.this);
					imag.setImageBitmap(bitmap);
					if(!bitmap.isRecycled() && bitmap != null){
					}
					imag.setTag(ImagTag);
					ImagTag++;
					imag.setOnClickListener(new ImgbuttonClickListener());
					llImage.addView(imag, btParams);
				}
				// Paths are taken from Bimp.drr after failed files were dropped. drr is then given
				// a fresh list, so the next picker call starts from mAllImages.
				mAllImages.clear();
				mAllImages.addAll(Bimp.drr);
				filePath.clear();
				filePath.addAll(Bimp.drr);
				Bimp.drr = new ArrayList<String>();
				try {
					UtilMethod.dismissProgressDialog(act);
				} catch (Exception e) {

				}
			}
		});
	}
	
	/**
	 * Runs on the UI thread. It appends a button for every entry in smallbitmaps, so callers clear
	 * llImage and reset ImagTag first.
	 */
	public void showsmallimag() {
		for (Bitmap bitmap : AnnPublishActivity.smallbitmaps) {
			ImageButton imag = new ImageButton(AnnPublishActivity.this);
			imag.setImageBitmap(bitmap);
			if(!bitmap.isRecycled() && bitmap != null){
			}
			imag.setTag(ImagTag);
			ImagTag++;
			imag.setOnClickListener(new ImgbuttonClickListener());
			llImage.addView(imag, btParams);
		}
		
		// Visibility follows mAllImages, so the image strip hides once the last path is removed.
		if (mAllImages.size() > 0) {
			hsImage.setVisibility(View.VISIBLE);
		}else{
			hsImage.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Passes the files straight on to sendData.
	 */
	public void showSendAlert(String sendName,final File[] files) {
		sendData(files);
	}

	/**
	 * Copies the file in 10 KB chunks. An IOException is only printed. File.length of a target
	 * that does not exist is 0, so sendAnnounce then counts nothing for it.
	 */
	private void copyFile(File sourceFile, File targetFile) {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			// 新建文件输入流并对它进行缓冲
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
			// 缓冲数组
			byte[] buffer = new byte[1024 * 10];
			int len =0;
			// read returns -1 at the end of the stream, and each write copies only the len bytes
			// actually read.
			while ((len = inBuff.read(buffer)) != -1) {
				outBuff.write(buffer, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(inBuff != null){
					inBuff.close();
				}
				if(outBuff != null){
					outBuff.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
