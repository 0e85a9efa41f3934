/*
 * Runs the screen that backs up device data and restores it. A first fragment picks the operation:
 * flag "1" backs up and "2" restores. A second fragment picks the data types as an int.
 * CheckAsyncTask validates the account, saves the server's backup date and starts
 * BackupPrepareAsyncTask, which shows a progress dialog and then either reads the selected data or
 * fetches restore data. When that dialog calls onDefine, BackupAsyncTask writes and uploads the
 * files, or SaveAsyncTask stores the restored data. The tasks share flag, checkvalue, rlts,
 * backUpDate, iSumtotal and both dialogs, and they report progress through two handlers.
 */
package com.cmcc.officeSuite.service.backup.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.BackupProgressDialog;
import com.cmcc.officeSuite.service.backup.fragment.BackupFlagFragment;
import com.cmcc.officeSuite.service.backup.fragment.BackupTypeFragment;
import com.cmcc.officeSuite.service.backup.util.BackupBean;
import com.cmcc.officeSuite.service.backup.util.BackupManager;
import com.cmcc.officeSuite.service.backup.util.BackupUtil;
import com.cmcc.officeSuite.service.backup.util.FragmentCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份恢复主界面
 */
public class BackupMainActivity extends BaseActivity 
		implements FragmentCallBack,View.OnClickListener{

	private Context context = this;
	/**	当前界面位置常量：0主界面,1选择项 **/
	private int iStep = 0;
	/** 标记 **/
	private String flag = "1";
	
	/**
	 * Reassigned on every fragment switch, because a committed transaction cannot be reused.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	/** 备份恢复主目录 **/
	private BackupFlagFragment flagFragment;
	/** 数据类型 **/
	private BackupTypeFragment typeFragment;
	/** 是否在通讯录中直接打开 **/
	private boolean isFromAdd;
	/**	主信息标题 **/
	private TextView mTitle;
	/** 进度条 **/
	private BackupProgressDialog dialog;
	/**
	 * 接收fragment传回的项选择
	 */
	private int checkvalue;
	
	/**
	 * Reads data for backup, stores restored data and maps checkvalue for the restore request; it
	 * is created in onCreate, before any task can run.
	 */
	private BackupManager manager;
	/** 服务器返回的备份时间 **/
	private String backUpDate;
	/** 备份数据 **/
	private List<BackupBean> rlts;
	/** 总数量 **/
	private int iSumtotal;
	/** 备份上传专用对话框 **/
	private BackupProgressDialog backupdialog;
	/** 备份文件管理器 **/
	private BackupUtil util;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, and mTitle must exist before
		// SwitchActivity or onFlagChosen set the title.
		setContentView(R.layout.backup_main_activity);
		mTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		manager = new BackupManager(this);
		// Bound to the logged-in mobile number read here; BackupAsyncTask uses it to write and
		// name each local backup file.
		util = new BackupUtil(this, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		fragmentManager = getSupportFragmentManager();
		//判断是否由通讯录界面直接进入
		Bundle b = this.getIntent().getBundleExtra("isFromAddressBack");
		// With the "isFromAddressBack" bundle, the flag page is skipped: the bundle's "flag" goes
		// straight to the type page, and isFromAdd makes the back button close the activity.
		if( b != null){
			onFlagChosen(b);
			isFromAdd = true;
		} else {
			SwitchActivity(0);
			isFromAdd = false;
		}
	}
	
	/**
	 * <p>描述：转接fragment</p>
	 */
	void SwitchActivity(int id){
		// iStep tells onClick whether back should leave the screen or return to the flag page.
		iStep = id;
		if( id == 0){
			mTitle.setText(R.string.backup_title);
			// Each fragment is created once and reused on later switches.
			if( flagFragment == null){
				flagFragment = BackupFlagFragment.newInstance();
			}
		   	fragmentTransaction = fragmentManager.beginTransaction();
        	fragmentTransaction.setCustomAnimations(
        			R.anim.animation_left_in, 0, 0, R.anim.animation_left_out);
			fragmentTransaction.replace(R.id.content, flagFragment);
			fragmentTransaction.commit();
		} else if( id == 1){
			if("1".equals(flag)){
				mTitle.setText(R.string.backup_btn_1);
			} else {
				mTitle.setText(R.string.backup_btn_2);
			}
			
			if( typeFragment == null){
				typeFragment = BackupTypeFragment.newInstance(flag);
			}
			// setFlag runs on every switch because the cached typeFragment keeps the flag it was
			// created with, and the user may change operation between visits.
			typeFragment.setFlag(flag);
	        fragmentTransaction = fragmentManager.beginTransaction();
	        fragmentTransaction.setCustomAnimations(
        			R.anim.animation_left_in, 0, 0, R.anim.animation_left_out);
	        fragmentTransaction.replace(R.id.content, typeFragment);
	        fragmentTransaction.commit();
		}
	}

	@Override
	public void onFlagChosen(Bundle arg) {
		// The flag chooses every later branch: "1" backs up and "2" restores in
		// BackupPrepareAsyncTask.
		flag = arg.getString("flag");
		SwitchActivity(1);
	}

	@Override
	public void onTypesChosen(Bundle arg) {
		// A missing "type" reads as 0, which counts as nothing selected and stops before any
		// server call.
		checkvalue = arg.getInt("type",0);
		if( checkvalue == 0 ){
			Toast.makeText(this, "请选择要操作的项", Toast.LENGTH_SHORT).show();
		} else {
			new CheckAsyncTask().execute();
		}
	}
	
	//进度条-MY监听
	BackupProgressDialog.MyProgDialogListener listener = 
			new BackupProgressDialog.MyProgDialogListener(){

		@Override
		public void onDefine(int Total) {
			// Restore path: the dialog's total is kept, and SaveAsyncTask stores the data while
			// myHandler feeds progress.
			iSumtotal = Total;
			new SaveAsyncTask().execute();
			
		}

		@Override
		public void onCancel() {
			dialog.dismiss();
		}
	};
	
	//进度条-MY监听
	BackupProgressDialog.MyProgDialogListener backuplistener = 
			new BackupProgressDialog.MyProgDialogListener(){

		@Override
		public void onDefine(int Total) {
			// Backup path: iSumtotal is kept so the success toast in BackupAsyncTask can report
			// the record count.
			iSumtotal = Total;
			new BackupAsyncTask().execute();
		}

		@Override
		public void onCancel() {
			backupdialog.dismiss();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			// When opened from the address book, back closes the screen. Otherwise back on the
			// type page returns to the flag page, and back on the flag page leaves as normal.
			if( isFromAdd ){
				this.finish();
			} else {
				if ( iStep == 0 ){
					BackupMainActivity.this.onBackPressed();
				} else {
					SwitchActivity(0);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	//进度条-回调handler
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For what 1, arg1 and arg2 go into the second and third arguments; any other what
			// passes arg1 alone as the first.
			if( msg.what == 1){
				dialog.setProgress(0, msg.arg1, msg.arg2);
			} else {
				dialog.setProgress(msg.arg1,  0, 0);
			}
        }
	 };
	 
	 //备份时出现统一进度条
	 Handler myBackupHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Progress arrives in the message's Bundle, not in the arg fields; missing keys
				// read as 0.
				Bundle b = msg.getData();	//读取消息中携带的进度数据
				int mTotal = b.getInt("total",0);
				int mPercent = b.getInt("percent",0);
				int mValue = b.getInt("value",0);
				int what = b.getInt("what",0);
				backupdialog.setProgress2Save(what, mTotal, mValue, mPercent);
	        }
	};
	/**
	 * <p>描述：保存恢复的数据</p>
	 */
	class SaveAsyncTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on a worker thread and stores, for the types in checkvalue, the data that
				// toPreSave prepared in BackupPrepareAsyncTask.
				manager.toSave(checkvalue,myHandler);
			} catch(Exception e){
				e.printStackTrace();
				ToastUtil.show("未能获取联系人，通话记录或短信读写权限");
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs whether toSave succeeded or threw, so the dialog closes in both cases.
			dialog.dismiss();
		}
	}
	/**
	 * <p>描述：备份恢复前的账号校验</p>
	 */
	class CheckAsyncTask extends AsyncTask<Void, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UtilMethod.showProgressDialog(context);
		}
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject obj;
			try {
				String password = SPUtil.getString(Constants.SP_PASSWORD);
				// The stored password is hashed with MD5 twice and sent with the logged-in mobile
				// number.
				String md5Password = Md5Util.md5(Md5Util.md5(password));
				obj = InterfaceServlet.backupvalidate(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
						md5Password);
			} catch( JSONException e){
				e.printStackTrace();
				// A JSON failure returns null, which onPostExecute reports as failed validation.
				obj = null;
			}
			return obj;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			UtilMethod.dismissProgressDialog(context);
			if( result != null){
				// Saved before preparation starts, because BackupAsyncTask puts backUpDate into
				// every local file name.
				backUpDate = result.optString("backUpDate");
				new BackupPrepareAsyncTask(context).execute();
			} else {
				Toast.makeText(BackupMainActivity.this, "验证不通过", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * <p>描述：备份数据，上传服务器</p>
	 */
	class BackupAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String rlt = null;
			String sCount = "";
			String sType = "";
			// An empty rlts skips all work and returns null, which shows the failure toast.
			if( rlts.size() <= 0){
				//备份失败
			} else {
				//准备上传
    			File[] files = new File[rlts.size()];
				
				// What 5 is sent before the files are written and what 6 before the upload, so the
				// dialog can show each stage.
				Message msg5 = new Message();
	            Bundle b = new Bundle();// 存放数据
	            b.putInt("what", 5);
	            msg5.setData(b);
	    		myBackupHandler.sendMessage(msg5);
	    		
				for( int i = 0; i< rlts.size(); i++){
					BackupBean bb = rlts.get(i);
					sCount += bb.getCount() + ",";
					sType += bb.getType() + ",";
					try {
						util.writeFile(bb.getType(),backUpDate,bb.getCount(), bb.getContent());
					} catch (IOException e) {
						e.printStackTrace();
						// A single failed write aborts the whole backup with null, so nothing is
						// uploaded.
						return null;
					}
					//本地备份文件，稍后上传服务器
					File file = new File(util.getFileName(bb.getType(),backUpDate,bb.getCount()));
		    		// files fills in the same order as rlts, one local file per data type.
		    		files[i] = file;
				}
				// Drops the trailing comma: counts 12 and 5 give "12,5," and then "12,5". Types
				// are joined in the same order, so each count lines up with its type.
				if( sCount.length() > 1){
					sCount = sCount.substring(0, sCount.length()-1);
				}
				if( sType.length() > 1){
					sType = sType.substring(0, sType.length()-1);
				}
				
				Message msg5_4 = new Message();
	            Bundle b4 = new Bundle();// 存放数据
	            b4.putInt("what", 6);
	            msg5_4.setData(b4);
	    		myBackupHandler.sendMessage(msg5_4);
	    		
	    		try {
	    			// The upload returns a server path, which is then registered with the company,
	    			// employee and mobile ids plus the joined counts and types; rlt stays null if
	    			// either call throws JSONException.
	    			String filepath = InterfaceServlet.uploadbackup("backup", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), files);
	    			rlt = InterfaceServlet.backupData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
	    	        		SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
	    	        		filepath,sCount,sType);
	    		}catch( JSONException e){
	    			e.printStackTrace();
	    		}
				
			}
			
			return rlt;
		}
		@Override
		protected void onPostExecute(String result) {
			backupdialog.dismiss();
			// Any non-empty server reply counts as success.
			if(!StringUtil.isEmpty(result)){
				ToastUtil.show("备份完成，本次备份记录共"+iSumtotal+"条");
			} else {
				ToastUtil.show("备份失败");
			}
		}
	}
	/**
	 * <p>描述：备份或恢复操作准备</p>
	 */
	class BackupPrepareAsyncTask extends AsyncTask<Void, Void, String>{
		Context myContext;
		
		public BackupPrepareAsyncTask(Context context){
			this.myContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			// Backup and restore use separate dialog fields and listeners, so onDefine starts the
			// matching worker task.
			if("1".equals(flag)){
				backupdialog = new BackupProgressDialog(myContext,backuplistener);
				backupdialog.show();
			} else {
				dialog = new BackupProgressDialog(myContext,listener);
				dialog.show();
			}
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			if("1".equals(flag)){
				// Fills rlts, which BackupAsyncTask later reads, with reading progress sent
				// through myBackupHandler; what 7 then marks the end of reading.
				rlts = manager.toReadSelected2List(checkvalue,myBackupHandler);
				Message msg5 = new Message();
	            Bundle b = new Bundle();// 存放数据
	            b.putInt("what", 7);
	            msg5.setData(b);
	    		myBackupHandler.sendMessage(msg5);
	    		// When nothing was read, "fail" makes onPostExecute close the dialog.
	    		if ( rlts == null || rlts.size() <= 0){
	    			result = "fail";
	    		}
			} else if ("2".equals(flag)){
				String rlt = "";
				try {
					rlt = InterfaceServlet.renewData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
							manager.getCheckvalue(checkvalue));
				}catch( JSONException e){
					e.printStackTrace();
				}
				// A null or empty reply means nothing to restore; otherwise toPreSave prepares the
				// data and reports progress through myHandler.
				if( rlt == null || "".equals(rlt)){
					result = "fail";
				} else {
					//进入恢复动作
					manager.toPreSave(rlt, checkvalue, myHandler);
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Only "fail" closes the dialogs here; on success the dialog stays open for its
			// listener.
			if( "fail".equals(result)){
    			if( dialog != null){
    				dialog.dismiss();
    			}
    			if( backupdialog != null ){
    				backupdialog.dismiss();
    			}
    		}
		}
	}
	
}
