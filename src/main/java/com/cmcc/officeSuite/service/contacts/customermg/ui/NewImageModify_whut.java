/*
 * Previews one bitmap from the application's bigbitmaps pool, chosen by the "bigFlag" extra
 * (default 0), and lets the user cancel or delete it. Delete removes that entry from both
 * bigbitmaps and smallbitmaps, decrements Common.COUNTPIC and returns RESULT_OK so the caller can
 * rebuild its picture set.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

public class NewImageModify_whut extends BaseActivity implements View.OnClickListener {
	private TextView cancel_btn,delete_btn;
	OfficeSuiteApplication myApp;
	/**
	 * The same key addresses the picture in both the big and the small pool.
	 */
	int bigk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_showbigimag);
		
		myApp = (OfficeSuiteApplication) getApplicationContext();
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		delete_btn = (TextView) findViewById(R.id.delete_btn);
		cancel_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		Bitmap bitmap = null;
		Intent intent = this.getIntent();
		bigk = intent.getIntExtra("bigFlag", 0);
		ImageView imgview = (ImageView) findViewById(R.id.sendimgbig);
		bitmap = myApp.bigbitmaps.get(bigk);
		imgview.setImageBitmap(bitmap);
		if(!bitmap.isRecycled()&&bitmap!=null){}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.delete_btn:
				
				//通过key从图片池删除图片
				myApp.bigbitmaps.remove(bigk);
				myApp.smallbitmaps.remove(bigk);
				// The shared count drops by one for each deleted picture, in step with the pool
				// removals above.
				Common.COUNTPIC--;
				Intent myIntent = new Intent(this, AddOrEdit_SaleActivity_whut.class);
				//两个参数 1、结果码  2.带返回的intent
	     	    setResult(RESULT_OK,myIntent);
				finish();
			break;
		default:
			break;
		}
	}

}
