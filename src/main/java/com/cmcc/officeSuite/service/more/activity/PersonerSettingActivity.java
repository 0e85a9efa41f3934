/*
 * Profile-editing screen for the logged-in employee. initData reads the record through EmployeeDao
 * on a worker thread and bindData fills the fields; save writes the edits to the local store and
 * sends them to the server as "do.updateEmpInfo". For the avatar, selectAvatar opens a picker, and
 * onActivityResult saves the returned bitmap to a temp file, uploads it, stores the returned
 * comma-separated path list, then registers it with "do.uploadEmpPhoto". mEmployee is only set
 * once loading finishes, and the paths field carries an avatar upload's result into a later save.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.service.more.view.SelectPicPopupWindow;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonerSettingActivity extends BaseActivity{
	
	/**
	 * Passed to startActivityForResult, but onActivityResult switches on the result code, not on
	 * this request code.
	 */
	private static final int REQUEST_CODE = 1;
	private TextView tvName;
	private EditText etEmail;
	private EditText etMotion;
	private EditText etQQ;
	private EditText etFeixin;
	private EditText etOfficePhone;
	private EditText etHomePhone;
	private EditText etChuanzhenPhone;
	private EditText etOtherPhone;
	private EditText etOtherPhoneTwo;
	private EditText etOtherPhoneThree;
	private EditText etAddress;
	private ImageView ivAvatar;
	
	
	/**
	 * Null until the UI callback in initData runs; save's OK handler calls its setters directly,
	 * so the record must have finished loading first.
	 */
	private EmployeeBean mEmployee;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Reassigned to the current time at the start of every onActivityResult. The same value names
	 * the uploaded file, the local temp file and the file deleteTempFile removes, so all three
	 * stay matched for one upload.
	 */
	private Long fileName = 0l;
	/**
	 * Null until an upload returns a non-empty filePath, then that string split on commas;
	 * paths[0] is shown after registration and the whole array is written to SNS data on save.
	 */
	private String[] paths;
	
	/**
	 * Starts this screen from any Context with a plain explicit intent and no extras.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, PersonerSettingActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personer_setting);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);

		String headerPath = SPUtil.getString(Constants.SP_AVATAR_PATH);
			
			// Loading and empty URIs show the default head drawable; RGB_565 stores 2 bytes per
			// pixel instead of ARGB_8888's 4.
			imageLoader = ImageLoader.getInstance();
	    	options = new DisplayImageOptions.Builder()
	    	.showImageOnLoading(R.drawable.head)
	    	.showImageForEmptyUri(R.drawable.head)
	    	.cacheInMemory(true)
	    	.cacheOnDisc(true)
	    	.bitmapConfig(Bitmap.Config.RGB_565)
	    	.build();
			
			
			// Must run after imageLoader and options are built, because prepareHeaderIcon uses
			// both.
			prepareHeaderIcon();
		tvName = (TextView) findViewById(R.id.tv_name);
		etEmail = (EditText) findViewById(R.id.et_email);
		etMotion = (EditText) findViewById(R.id.et_motion);
		etQQ = (EditText) findViewById(R.id.et_qq);
		etFeixin = (EditText) findViewById(R.id.et_feixin);
		etOfficePhone = (EditText) findViewById(R.id.et_office_phone);
		etHomePhone = (EditText) findViewById(R.id.et_home_phone);
		etChuanzhenPhone = (EditText) findViewById(R.id.et_chuanzhen_phone);
		etOtherPhone = (EditText) findViewById(R.id.et_other_phone);
		etOtherPhoneTwo = (EditText) findViewById(R.id.et_other_phone2);
		etOtherPhoneThree = (EditText) findViewById(R.id.et_other_phone3);
		etAddress = (EditText) findViewById(R.id.et_address);
		// Dismissed in initData's UI callback once the record is bound.
		Utils.showProgressDialog(this, "数据加载中...");
		initData();
	}
	
	
	private void initData(){
		// Read on the UI thread and captured as final so the worker thread can use it.
		final String employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The database read runs off the main thread, and the result is posted back with
				// runOnUiThread because only the UI thread may touch the views.
				final EmployeeBean employee = EmployeeDao.getEmployeeInfoById(employeeId);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bindData(employee);
						mEmployee = employee;
						Utils.dismissProgressDialog();
					}
				});
			}
		}).start();
	 }
	
	/**
	 * The name falls back to the stored login name, then to "无姓名". Every other field is shown only
	 * if it is non-empty and not the text "null" in any case, so a stored "NULL" appears as a
	 * blank field.
	 */
	private void bindData(EmployeeBean employee){
		if(TextUtils.isEmpty(employee.getName())){
			tvName.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME, "无姓名"));
		}else{
			tvName.setText(employee.getName());
		}
		etEmail.setText(!TextUtils.isEmpty(employee.getEmail()) && !employee.getEmail().equalsIgnoreCase("null") ? employee.getEmail() : "");
		etMotion.setText(!TextUtils.isEmpty(employee.getMoodphrase()) && !employee.getMoodphrase().equalsIgnoreCase("null") ? employee.getMoodphrase() : "");
		etQQ.setText(!TextUtils.isEmpty(employee.getQq()) && !employee.getQq().equalsIgnoreCase("null") ?  employee.getQq() : "");
		etFeixin.setText(!TextUtils.isEmpty(employee.getFeixin()) && !employee.getFeixin().equalsIgnoreCase("null") ? employee.getFeixin() : "");
		etOfficePhone.setText(!TextUtils.isEmpty(employee.getOfficePhone()) && !employee.getOfficePhone().equalsIgnoreCase("null") ? employee.getOfficePhone() : "");
		etHomePhone.setText(!TextUtils.isEmpty(employee.getHomePhone()) && !employee.getHomePhone().equalsIgnoreCase("null") ? employee.getHomePhone() : "");
		etChuanzhenPhone.setText(!TextUtils.isEmpty(employee.getChuanzhenPhone()) && !employee.getChuanzhenPhone().equalsIgnoreCase("null") ?  employee.getChuanzhenPhone() : "");
		etOtherPhone.setText(!TextUtils.isEmpty(employee.getOtherPhone()) && !employee.getOtherPhone().equalsIgnoreCase("null") ?  employee.getOtherPhone() : "");
		etOtherPhoneTwo.setText(!TextUtils.isEmpty(employee.getOtherPhoneTwo()) && !employee.getOtherPhoneTwo().equalsIgnoreCase("null") ?  employee.getOtherPhoneTwo() : "");
		etOtherPhoneThree.setText(!TextUtils.isEmpty(employee.getOtherPhoneThree()) && !employee.getOtherPhoneThree().equalsIgnoreCase("null") ? employee.getOtherPhoneThree() : "");
		etAddress.setText(!TextUtils.isEmpty(employee.getAddress()) && !employee.getAddress().equalsIgnoreCase("null") ?  employee.getAddress() : "");
	}

	/**
	 * Only shows a confirmation dialog with the OK button visible and the other button hidden; all
	 * validation and saving happens in the OK listener.
	 */
	public void save(View v){
		
		final RedPackageTipDialog redPackageTipDialog = new RedPackageTipDialog(this);
		redPackageTipDialog.getTitleView().setText("提示");
		redPackageTipDialog.getContentView().setText("是否保存个人信息?");
		redPackageTipDialog.getGoonBtn().setVisibility(View.GONE);
		redPackageTipDialog.getOkBtn().setVisibility(View.VISIBLE);
		
		redPackageTipDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				redPackageTipDialog.dismiss();
				//验证邮箱格式是否正确
				if(etEmail.getText().toString()!=null&& !"".equals(etEmail.getText().toString().trim())
						&& !UtilMethod.isEmailFormat(etEmail.getText().toString())){
					ToastUtil.show("邮箱格式不正确，请重新输入");
				}else{
					// All eleven fields are copied over the loaded values, blanks included, so
					// clearing a field saves an empty string.
					mEmployee.setEmail(etEmail.getText().toString());
					mEmployee.setMoodphrase(etMotion.getText().toString());
					mEmployee.setQq(etQQ.getText().toString());
					mEmployee.setFeixin(etFeixin.getText().toString());
					mEmployee.setOfficePhone(etOfficePhone.getText().toString());
					mEmployee.setHomePhone(etHomePhone.getText().toString());
					mEmployee.setChuanzhenPhone(etChuanzhenPhone.getText().toString());
					mEmployee.setOtherPhone(etOtherPhone.getText().toString());
					mEmployee.setOtherPhoneTwo(etOtherPhoneTwo.getText().toString());
					mEmployee.setOtherPhoneThree(etOtherPhoneThree.getText().toString());
					mEmployee.setAddress(etAddress.getText().toString());

					// The local update runs on its own thread while the server request below
					// starts without waiting, so the two finish in no fixed order; a false result
					// shows "数据未发生改变".
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean result = EmployeeDao.updateEmployeeById(mEmployee.getEmployeeId(), mEmployee);
							if(!result){
								ToastUtil.show("数据未发生改变");
							}
						}
					}).start();
					
					
					// The JSON keys differ from the bean's properties, for example the email goes
					// under "mail" and the chuanzhen phone under "fax".
					JSONObject json = new JSONObject();
			
					try {
						json.put("employeeId", mEmployee.getEmployeeId());
						json.put("mail", mEmployee.getEmail());
						json.put("xq", mEmployee.getMoodphrase());
						json.put("qq", mEmployee.getQq());
						json.put("fx", mEmployee.getFeixin());
						json.put("officePhone", mEmployee.getOfficePhone());
						json.put("homePhone", mEmployee.getHomePhone());
						json.put("fax", mEmployee.getChuanzhenPhone());
						json.put("oPhone1", mEmployee.getOtherPhone());
						json.put("oPhone2",mEmployee.getOtherPhoneTwo());
						json.put("oPhone3", mEmployee.getOtherPhoneThree());
						json.put("address", mEmployee.getAddress());
						
						LogUtil.i("PersonerSettingActivity", "个人设置保存上传数据："+json.toString());
					} catch (JSONException e) {
						// After a JSONException the request is still sent, carrying whatever keys
						// were put before the failure.
						e.printStackTrace();
					}
					
					// onResponse shows the success toast and closes the screen without checking
					// the content of resp.
					AsyncRequest.request(json, "do.updateEmpInfo", new AsyncRequest .OnResponseListener<JSONObject>() {
					
						
						@Override
						public void onResponse(JSONObject resp) {
							LogUtil.i("test","个人设置保存数据返回："+resp);
							// After a successful save, the path list from this screen's latest
							// avatar upload, if one was uploaded, is written to the local SNS data
							// before the screen closes.
							if (paths != null) SnsDBHandler.uplateEmployeePhotoAddress(paths,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
							ToastUtil.show("信息保存成功");
							finish();
						}

						@Override
						public void onProgressUpdate(int progress) {
						}
					});

				}

			}
		});
		redPackageTipDialog.show();

	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Bitmap image = null;
		fileName = System.currentTimeMillis();
		// Only result code 1 is handled; every other code, including RESULT_OK (-1) and
		// RESULT_CANCELED (0), does nothing, although fileName was already reassigned.
		switch (resultCode) {
		case 1:
			if (data != null) {
				// The bitmap is read through the content resolver when the result carries a URI;
				// otherwise it is taken from the "data" parcelable in the extras.
				Uri mImageCaptureUri = data.getData();

				// 返回的Uri不为空时，那么图片信息数据都会在Uri中获得。如果为空，那么我们就进行下面的方式获取
				if (mImageCaptureUri != null) {
					try {
						image = MediaStore.Images.Media
								.getBitmap(this.getContentResolver(), mImageCaptureUri);// 显得到bitmap图片

						if (image != null) {
							ivAvatar.setImageBitmap(image);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						image = extras.getParcelable("data");
						if (image != null) {
							ivAvatar.setImageBitmap(image);
						}
					}
				}
				// If neither source produced a bitmap, the code stops here, before any file is
				// written or uploaded.
				if (image == null) {
					break;
				}
				FileOutputStream fos = null;
				File file = null;
				try {
					// createTempFile only builds the path; the FileOutputStream is what creates
					// the file on disk.
					file = createTempFile(fileName);
					LogUtil.e("file",file.getName());
					fos = new FileOutputStream(file); 
					// The image is written as JPEG at quality 30, although the file name ends in
					// .png.
					image.compress(Bitmap.CompressFormat.JPEG, 30, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally{
					if(fos!=null)
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

				// Wrapped in a final array so the upload thread can capture it.
				final File[] files = { file };
				
				Utils.showProgressDialog(this,"正在上传，请稍候...");

		    	// BaseRequest.doRequest blocks until the server answers, so the upload runs on a
		    	// worker thread behind the progress dialog.
		    	new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject biz = new JSONObject();
							// Upload settings: the folder is "customer", the subfolder is the
							// employee id (empty if none is stored), and the file is named from
							// the timestamp, so fileName 12345 uploads as "12345.png".
							biz.put("isGenImg","1");
							biz.put("folder", "customer");
							biz.put("subFolder", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID, ""));
							biz.put("fileName", fileName + ".png");
							JSONObject uploadConfig = new JSONObject().put("biz",biz);
							// The settings are wrapped under "d" in a request object that also
							// carries "tok" and "e" set to RequestUtil.DES.
							JSONObject req = new JSONObject().put("tok", "sss").put("d", uploadConfig).put("e", RequestUtil.DES);
							JSONObject resp = BaseRequest.doRequest(req, files, Common.COMMON_PATH_SIX.concat("/cmhb/UploadFileServlet"));
							// With no response at all, the code shows a failure toast and stops,
							// and the temp file is left in place.
							if(resp == null){
					    		ToastUtil.show("上传失败");
								Utils.dismissProgressDialog();
								return;
					    	}
							JSONObject rbiz = resp.optJSONObject("biz");
							Utils.dismissProgressDialog();
							// Success needs biz.succ to equal "1"; any other reply only dismisses
							// the dialog, with no message.
							if(rbiz != null && "1".equals(rbiz.optString("succ"))){
								
								final String path = rbiz.optString("filePath");
								// An empty filePath stops here, so neither the stored path nor
								// paths changes.
								if(path==null || "".equals(path)){
									return;
								}
								
								// Stored raw; on the next visit prepareHeaderIcon compares its
								// second comma-separated entry with the database's medium photo
								// path.
								SPUtil.putString(Constants.SP_AVATAR_PATH,path);
								
								
								// For a reply like "x,y,z", paths holds three entries and paths[0]
								// is "x".
								paths = path.split(",");
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// The employee id is read here under the literal key
										// "employeeId".
										String employeeId = SPUtil.getString("employeeId");
										JSONObject json = new JSONObject();
										try {
											json.put("employeeId", employeeId);
											json.put("photoURL", path);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
										AsyncRequest.request(json, "do.uploadEmpPhoto", new AsyncRequest .OnResponseListener<JSONObject>() {
											
											
											@Override
											public void onResponse(JSONObject resp) {
												
												if(resp != null){
													try {
														if(resp.optJSONObject("biz") != null){
															String resust = resp.optJSONObject("biz").optString("status");
															System.out.println("上传路径返回值：" + resust);
															// Both image caches are cleared before display so
															// the loader fetches the new picture, not a cached
															// copy.
															if("success".equals(resust)){
																ToastUtil.show("上传成功");
																
																imageLoader.clearDiscCache();//清除该缓存目录下所有文件
																imageLoader.clearMemoryCache();
																imageLoader.displayImage(Common.SERVER_FILE_PATH +paths[0], ivAvatar, options);
																
															}else{
																ToastUtil.show("上传失败");
															}
															// Runs whenever the reply has a biz object, whether
															// or not the status is "success"; a null reply or
															// one without biz leaves the temp file.
															deleteTempFile(fileName);
														}
													
													} catch (Exception e) {
														e.printStackTrace();
													}
													System.out.println("上传图片返回数据：");
													System.out.println("resp: " + resp);
												}
												
											}

											@Override
											public void onProgressUpdate(int progress) {
												
											}
										});
										
									}
								});
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
			break;
		default:
			break;
		}
		
	}
	
	  /**
     * 创建临时文件
     * @param fileName
     * @return
     */
    private File createTempFile(Long fileName) {
    	
		// Builds <external storage>/cmcc/temp/<fileName>.png, creating the folder if needed;
		// deleteTempFile calls it again to rebuild the same path.
		String path = Environment.getExternalStorageDirectory() + "/cmcc/temp/";
        File dir = new File(path);
        if(!dir.exists()){
        	dir.mkdirs();
        }
        File file = new File(dir, fileName + ".png");
        
        return file;
    }
    
    /**
     * 删除临时文件
     * @param fileName
     */
    private void deleteTempFile(Long fileName) {
        // The file is rebuilt from the timestamp and deleted only if it exists, so a missing file
        // is ignored.
        File tempFile = createTempFile(fileName);
        if(tempFile.exists()){
        	tempFile.delete();
        }
    }
	

	/**
	 * The picker's result comes back through onActivityResult.
	 */
	public void selectAvatar(View v) {
		Intent intent = new Intent(this, SelectPicPopupWindow.class);
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	// 显示大头像
	public void showBigHeader(View v) {
		// Passes a one-item list with the large photo URL, and "sn" 0 selects that first entry.
		ArrayList<String> data = new ArrayList<String>();
		String imgurl = Common.SERVER_FILE_PATH+ SnsDBHandler.getEmployeePhotoL(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		data.add(imgurl);
		Intent intent = new Intent(getApplicationContext(), PersonerHeaderActivity.class);
		intent.putStringArrayListExtra("piclist", data);
		intent.putExtra("sn", 0);

		startActivity(intent);
	}
	
	public void back(View v){
		finish();
	}
	
	
	
	/**
	 * Keeps the stored avatar list in step with the database's medium photo. With a stored
	 * "a_s.png,a_m.png,a_l.png" and a database value of "a_m.png", nothing changes. With
	 * "b_m.png", the list is rebuilt as "b_s.png,b_m.png,b_l.png" and the caches are cleared. An
	 * empty stored value or one with a single entry also triggers a rebuild.
	 */
	private void prepareHeaderIcon() {
		
		String avatarPath = SPUtil.getString(Constants.SP_AVATAR_PATH);
		String[] paths = avatarPath.split(","); 
		String  currPhotoPath = SnsDBHandler.getEmployeePhotoM(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		boolean flag = false;
		if( !avatarPath.equals("") && paths.length>1){
			flag = paths[1].equals(currPhotoPath);
		}
		
		
        if(!flag || avatarPath .equals("")) {
	    	StringBuffer buffer = new StringBuffer();
	    	// The replace only changes "_m.png" substrings; a path without one is stored three
	    	// times unchanged.
	    	buffer.append(currPhotoPath.replace("_m.png", "_s.png"));
	    	buffer.append(",");
	    	buffer.append(currPhotoPath);
	    	buffer.append(",");
	    	buffer.append(currPhotoPath.replace("_m.png", "_l.png"));
	    	SPUtil.putString(Constants.SP_AVATAR_PATH, buffer.toString());
	    	
	    	imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
	    	
		}
		
		
		// Shows the database's medium photo whichever branch ran above.
		imageLoader.displayImage(Common.SERVER_FILE_PATH +SnsDBHandler.getEmployeePhotoM(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)), ivAvatar, options);
		
		
	}
}
