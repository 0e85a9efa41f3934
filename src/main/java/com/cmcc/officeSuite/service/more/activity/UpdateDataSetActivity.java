/*
 * Shows four radio choices for the sync setting and saves the picked one at once. The stored
 * string selects the initial button, and each later check writes the matching string back under
 * the same key.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 数据同步设置：auto 自动同步、wifi 仅WIFI下自动同步、prompt 有更新时提示、never 从不同步
 * (存于 Constants.SP_UPDATE_DATA_SET_VALUE，MainActivity 按它同步通讯录数据)。
 */
public class UpdateDataSetActivity extends BaseActivity {

	/**
	 * Parallel to IDS: the button at position i stores the value at position i, so both arrays
	 * must keep the same order and length.
	 */
	private static final String[] VALUES = { "auto", "wifi", "prompt", "never" };
	private static final int[] IDS = { R.id.update_data_set_auto_rb, R.id.update_data_set_wifi_rb,
			R.id.update_data_set_prompt_rb, R.id.update_data_set_never_rb };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_data_set);
		LinearLayout backLL = (LinearLayout) findViewById(R.id.update_data_set_back_ll);
		RadioGroup group = (RadioGroup) findViewById(R.id.update_data_set_rg);
		backLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When nothing is stored yet the value is prompt. An unknown stored string leaves no
		// button checked.
		String value = SPUtil.getString(Constants.SP_UPDATE_DATA_SET_VALUE, "prompt");
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].equals(value)) {
				group.check(IDS[i]);
			}
		}
		// Registered after the initial check, so restoring the saved state does not write it back.
		// A cleared group reports an id that is not in IDS and saves nothing.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < IDS.length; i++) {
					if (IDS[i] == checkedId) {
						SPUtil.putString(Constants.SP_UPDATE_DATA_SET_VALUE, VALUES[i]);
					}
				}
			}
		});
	}
}
