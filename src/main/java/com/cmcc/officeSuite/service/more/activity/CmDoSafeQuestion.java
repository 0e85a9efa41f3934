/*
 * Shows two action buttons and a list of records read from the local database. onCreate copies the
 * emp_mobile and time columns of each cursor row into maps, and a SimpleAdapter binds those maps
 * to the item layout. The two buttons open the confirm screen with different operateType values,
 * and back finishes.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;

/**
 * 
 * 功能：客户经理护号：协助同事清除/找回密保，并列出收到的护号记录
 */
public class CmDoSafeQuestion extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_do_safe_question);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.btn_safe_clean).setOnClickListener(this);
		findViewById(R.id.btn_safe_direct).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_safe_question);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A null cursor leaves the list empty instead of failing. The cursor is closed once every
		// row is copied, so the adapter holds only the maps.
		Cursor cursor = DbHandle.cmQuerySafeQuestion();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("emp_mobile", cursor.getString(cursor.getColumnIndex("emp_mobile")));
				row.put("time", cursor.getString(cursor.getColumnIndex("time")));
				rows.add(row);
			}
			cursor.close();
		}
		// The key order must match the view id order: emp_mobile fills tv_safe_mobile and time
		// fills tv_safe_time.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.client_do_safe_question_items,
				new String[] { "emp_mobile", "time" }, new int[] { R.id.tv_safe_mobile, R.id.tv_safe_time }));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.btn_safe_clean:
			startConfirm("1");
			break;
		case R.id.btn_safe_direct:
			startConfirm("2");
			break;
		default:
			break;
		}
	}

	/**
	 * Both buttons share this launcher, and the confirm screen reads the type from the operateType
	 * extra.
	 */
	private void startConfirm(String operateType) {
		Intent intent = new Intent(this, PwdQuestionHelpConfirmAcvitity.class);
		intent.putExtra("operateType", operateType);
		startActivity(intent);
	}
}
