/*
 * Shows a progress bar and status text for a backup that runs in two stages: a local data check
 * driven by setProgress, then a save and upload sequence driven by setProgress2Save. The button
 * row appears once the check reports full secondary progress. Its confirm and cancel clicks go to
 * MyProgDialogListener. Confirm, and reaching save stage 7, both report the record total kept in
 * iSumtotal.
 */
package com.cmcc.officeSuite.frame.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

public class BackupProgressDialog extends Dialog implements android.view.View.OnClickListener {
	
	MyProgDialogListener  listener ;

	/**
	 * onDefine is called both from the confirm button and when setProgress2Save reaches stage 7,
	 * each time with the current iSumtotal.
	 */
	public interface MyProgDialogListener{
		void onDefine(int sumTotal);
		void onCancel();
	}
	
	private Button mCancel;
	private Button mDefine;
	private LinearLayout layout;
	private ProgressBar bar;
	private TextView tv ;
	
	/**
	 * iType holds the stage last seen by setProgress2Save, starting at 0, and iSumtotal is the sum
	 * of each stage's total, added once each time the stage changes.
	 */
	int iType,iSumtotal; 
	
	public BackupProgressDialog(Context context,MyProgDialogListener listener)
	{
		this(context, R.style.dialogNeed,listener);
		
	}

	public BackupProgressDialog(Context context, int theme, MyProgDialogListener listener) {
		super(context, theme);
		setContentView(R.layout.dialog_progress_loading);
		
		bar = (ProgressBar) findViewById(R.id.progress);
		tv = (TextView) findViewById(R.id.progresstext);
		mCancel = (Button) findViewById(R.id.cancel);
		mDefine = (Button) findViewById(R.id.define);
		layout = (LinearLayout) findViewById(R.id.loadingbtnlayout);

		mCancel.setOnClickListener(this);
		mDefine.setOnClickListener(this);
		this.listener = listener;
		
		// Progress values passed in are treated as percentages of this maximum.
		bar.setMax(100);
	}
	
	public void setProgress(int value,int secvalue,int falg){
		// A value of 0 means the check phase: the third argument drives the secondary bar and the
		// second is the count of records found so far.
		if(value ==0){
			bar.setSecondaryProgress(falg);
			tv.setText("正在检查本地数据...  " + secvalue+"条需要修改的数据");
		}else{
			bar.setProgress(value);
			tv.setText(value+"%");
		}
		// The check has finished. For example, setProgress(0, 12, 100) shows the button row and
		// replaces the text with the summary for 12 records.
		if(value==0&&falg==100){
			layout.setVisibility(View.VISIBLE);
			tv.setText("共有"+secvalue+"条需要修改的数据");
		}
	}
	
	public void setProgress2Save(int type,int total,int value,int pecent){
		// Totals are added only when the stage changes, so the calls (1, 30, ..), (1, 30, ..), (2,
		// 50, ..) leave iSumtotal at 80. Because iType starts at 0, the first call with a nonzero
		// stage counts.
		if(iType!=type){
			iSumtotal+=total;
			iType = type;
		}
		// 5: 生成备份文件, 6: 上传备份文件, 7: 完成
		if (type==5) {
			layout.setVisibility(View.GONE);
			tv.setText("正在生成备份文件...");
		}else if (type==6) {
			layout.setVisibility(View.GONE);
			tv.setText("正在上传备份文件...");
		}else if (type==7) {
			layout.setVisibility(View.INVISIBLE);
			if (listener!=null) {
				listener.onDefine(iSumtotal);
			}
		}else {
			String sType = "";
			// Stages 1 to 4 name the kind of data being prepared; any other stage leaves the label
			// empty.
			switch (type) {
			case 1:	sType = "通话记录";		break;
			case 2:	sType = "通讯录";			break;
			case 3:	sType = "接收短信";		break;
			case 4:	sType = "发送短信";		break;
			default:break;
			}
			
			bar.setProgress(pecent);
			tv.setText("正在准备'"+sType+"'数据"+value+"/"+total);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.define:
				layout.setVisibility(View.INVISIBLE);
				if (listener!=null) {
					listener.onDefine(iSumtotal);
				}
				break;
			case R.id.cancel:
				if (listener!=null) {
					listener.onCancel();
				}
				break;
		}
	}
	

}
