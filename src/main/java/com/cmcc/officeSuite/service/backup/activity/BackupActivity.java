/*
 * Screen that backs up or restores the data groups the user ticks. flag picks the mode through the
 * two tabs, and checkSel turns the three boxes into a bit mask kept in checkvalue. The button then
 * starts BackupAsyncTask. In backup mode the task reads the selected data through BackupManager
 * and writes it to a file with BackupUtil. In restore mode it fetches data with InterfaceServlet,
 * lets BackupManager prepare it while posting progress to myHandler, and leaves a
 * BackupProgressDialog open whose confirm runs SaveAsyncTask. flag, checkvalue and dialog are
 * shared by the tasks, the listener and the handler.
 */
package com.cmcc.officeSuite.service.backup.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.BackupProgressDialog;
import com.cmcc.officeSuite.service.backup.util.BackupManager;
import com.cmcc.officeSuite.service.backup.util.BackupUtil;
import com.cmcc.officeSuite.service.backup.util.FragmentCallBack;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

// 备份恢复界面
public class BackupActivity extends BaseActivity implements FragmentCallBack {

	Context context =BackupActivity.this;
	
	TextView mTitle;
	TextView mHeadBackup;
	TextView mHeadRestore;
	CheckBox mCb1;
	CheckBox mCb2;
	CheckBox mCb3;
	BackupProgressDialog dialog;
	String flag ="1"; // 备份1 or 恢复2
	Button btn;
	/**
	 * Set on each valid button press and read later by both tasks on background threads, so a
	 * press while a task runs replaces the value that task will use.
	 */
	int  checkvalue ;
	BackupManager manager;
	BackupUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_activity);
		manager= new BackupManager(this);
		mTitle =(TextView) findViewById(R.id.topbar_tv);
		mHeadBackup =(TextView) findViewById(R.id.backup_head1);
		mHeadRestore=(TextView) findViewById(R.id.backup_head2);
		mCb1=(CheckBox) findViewById(R.id.backup_cb1);
		mCb2=(CheckBox) findViewById(R.id.backup_cb2);
		mCb3=(CheckBox) findViewById(R.id.backup_cb3);
		btn =(Button) findViewById(R.id.backup_btn);
		// Keyed by the logged-in employee's mobile as stored in preferences.
		util= new BackupUtil(this,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		
		mHeadBackup.setOnClickListener(clickListener);
		mHeadRestore.setOnClickListener(clickListener);
		btn.setOnClickListener(clickListener);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clickListener);
		
		initView();
	}
	
	// 初始化界面
	private void initView(){
		// Entering either mode clears all three boxes, so a selection never carries over between
		// backup and restore.
		if("1".equals(flag)){
			mHeadBackup.setTextColor(getResources().getColor(R.color.white));
			mHeadBackup.setBackgroundResource(R.drawable.tb_bg_c_ss);
			mHeadRestore.setTextColor(getResources().getColor(R.color.textcolorBule));
			mHeadRestore.setBackgroundResource(R.drawable.tb_bg_ss);
			mCb1.setChecked(false);
			mCb2.setChecked(false);
			mCb3.setChecked(false);
			btn.setText(getResources().getString(R.string.backup_btn_1));
		}else if("2".equals(flag)){
			mHeadBackup.setTextColor(getResources().getColor(R.color.textcolorBule));
			mHeadBackup.setBackgroundResource(R.drawable.tb_bg_ss);
			mHeadRestore.setTextColor(getResources().getColor(R.color.white));
			mHeadRestore.setBackgroundResource(R.drawable.tb_bg_c_ss);
			mCb1.setChecked(false);
			mCb2.setChecked(false);
			mCb3.setChecked(false);
			btn.setText(getResources().getString(R.string.backup_btn_2));
		}
	}
	
	/**
	 * Each box adds a different bit (box 2 adds 1, box 1 adds 2, box 3 adds 4), so every
	 * combination gives a distinct value from 0 to 7. For example, boxes 1 and 3 give 6, and 0
	 * means nothing was chosen.
	 */
	private int checkSel(){
		int value=0;
		
		if(mCb1.isChecked()){
			value += 2;
		}
		if(mCb2.isChecked()){
			value += 1;
		}
		if(mCb3.isChecked()){
			value += 4;
		}
		
		return value;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ibtn_top_back:
				BackupActivity.this.finish();
				break;
			case R.id.backup_head1:
				// Tapping the tab that is already active does nothing, keeping the current
				// selection.
				if(!"1".equals(flag)){
					flag="1";
					initView();
				}
				break;
			case R.id.backup_head2:
				if(!"2".equals(flag)){
					flag="2";
					initView();
				}
				break;
			case R.id.backup_btn:
				// 验证选择
				checkvalue = checkSel();
				if(0 == checkvalue){
					Toast.makeText(BackupActivity.this, "请选择要操作的项", Toast.LENGTH_SHORT).show();
					return;
				}
				// Each valid press starts a new task; nothing blocks a second press while one is
				// running.
				new BackupAsyncTask(context).execute();
				break;
				default:break;
			}
			
		}
	};
	
	class BackupAsyncTask extends AsyncTask<Void,Void,String>{	
		Context myContext;
		
		public BackupAsyncTask(Context context){
			super();
			this.myContext=context;
		}

		@Override
		protected void onPreExecute() {
			// dialog is assigned only here, in restore mode, so SaveAsyncTask, the listener and
			// myHandler all act on the dialog from the latest restore run.
			if("1".equals(flag)){
				UtilMethod.showProgressDialog(myContext);
			}else{
				dialog = new BackupProgressDialog(myContext,listener);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// 如果是备份暂时未取到数据，那么生成文件
			
			if("1".equals(flag)){
				String rlt= manager.toReadSelected(checkvalue);
				try {
					util.writeFile(rlt);
				} catch (IOException e) {
					e.printStackTrace();
				}
				new File(util.getFileName());
			}else if("2".equals(flag)){
				String rlt="";
				try {
					rlt= InterfaceServlet.renewData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID)
							,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(null==rlt || ("").equals(rlt)){
					return "fail";
				} 
				
				// myHandler is passed in so preparation progress reaches the dialog.
				manager.toPreSave(rlt,checkvalue,myHandler);
			}
			
			return null ;
		}

		@Override
		protected void onPostExecute(String result) {
			if("1".equals(flag)){
				UtilMethod.dismissProgressDialog(myContext);
			}else{
				// After a successful restore fetch the dialog stays open until the user confirms
				// (onDefine, which starts the save) or cancels.
				if("fail".equals(result)){
					dialog.dismiss();
				}
			}
		}

	}
	
	class SaveAsyncTask extends AsyncTask<Void,Void,Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs the save with the same checkvalue; onPostExecute then closes the dialog on the
			// UI thread.
			manager.toSave(checkvalue,myHandler);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}

	}
	
	BackupProgressDialog.MyProgDialogListener listener=new BackupProgressDialog.MyProgDialogListener(){

		@Override
		public void onDefine(int num) {
			// 还原
			new SaveAsyncTask().execute();			
		}

		@Override
		public void onCancel() {
			dialog.dismiss();			
		}
		
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from background
	 * tasks are handled there, where the dialog may be updated. what 1 passes arg1 and arg2 as the
	 * second and third progress values; any other what passes arg1 as the first.
	 */
	Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				dialog.setProgress(0,msg.arg1,msg.arg2);
			}else{
				dialog.setProgress(msg.arg1,0,0);
			}
		}
		
	};

	@Override
	public void onFlagChosen(Bundle arg) {	
	}

	@Override
	public void onTypesChosen(Bundle arg) {
	}
}
