/*
 * Shows a single-choice list for AutoReadSettingActivity and returns the picked index together
 * with the value at that index. The "type" extra 0 fills the list with the flags 1 and 0, and type
 * 1 fills it with hour counts from 1 to 72. The "position" extra becomes the adapter's
 * clickPosition, and the confirm handler reads that field back. Confirm returns both extras with
 * RESULT_OK, while back finishes without a result.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.notice.adapter.ChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceActivity extends BaseActivity {
	private Context context = ChoiceActivity.this;
	private LinearLayout llBack;
	private ImageView ivOk;
	private int position;
	private List<Integer> list = new ArrayList<Integer>();
	private ChoiceAdapter adapter;
	private ListView listView;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice);
		// The list must be filled before initView, because the adapter is built from it. Any other
		// type leaves the list empty.
		if (getIntent().getIntExtra("type", -1) == 0) {
			initYesOrNo();
		} else if (getIntent().getIntExtra("type", -1) == 1) {
			initHour();
		}
		// Defaults to -1 when the caller passes no position.
		position = getIntent().getIntExtra("position", -1);
		initView();
	}

	public void initYesOrNo() {
		// The order fixes the mapping: index 0 is value 1 and index 1 is value 0.
		// AutoReadSettingActivity treats index 1 as "否".
		list.add(1);
		list.add(0);
	}

	public void initHour() {
		list.add(1);
		list.add(2);
		list.add(3);
		list.add(6);
		list.add(9);
		list.add(12);
		list.add(24);
		list.add(48);
		list.add(72);
	}

	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivOk = (ImageView) findViewById(R.id.iv_ok);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ChoiceAdapter(context, list);
		adapter.clickPosition = position;
		if (getIntent().getIntExtra("type", -1) == 0) {
			// status tells the adapter which kind of list it is showing, matching the type used to
			// fill it.
			adapter.status = 0;
		} else if (getIntent().getIntExtra("type", -1) == 1) {
			adapter.status = 1;
		}

		listView.setAdapter(adapter);

		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("position", adapter.clickPosition);
				// The value comes from the list at the selected index. For example, index 3 in the
				// hour list returns 6.
				intent.putExtra("value", list.get(adapter.clickPosition));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
