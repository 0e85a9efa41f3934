/*
 * Builds the update prompt from a version JSON object. initView fills the title, the notes and the
 * left-button label, and initListener routes the three button rows to the PriorityListener and
 * then dismisses the dialog. The six-argument constructor sets the JSON, type and flag only after
 * the chained constructor has already inflated the layout without data. It therefore inflates and
 * binds the views a second time so that the data is shown.
 */
package com.cmcc.officeSuite.service.sys.version.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate;

import org.json.JSONObject;

public class MyVersionDialog extends Dialog implements DialogInterface {

	TextView textLeft, textTop, textMiddle;
	LinearLayout linearOk, linearCancel, linearMiddle;
	// 获取版本更新的JSON对象
	JSONObject allObject = null;
	// 用于判断版本检查类型及是否需要升级
	int type, isNeedUpdate;

	public MyVersionDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.sys_version_update_dialog);
		initView();
		initListener();
	}

	public MyVersionDialog(Context context) {
		this(context, R.style.UpdateVersion);
	}

	public MyVersionDialog(int type, int isNeedUpdate, Context context,
			int theme, JSONObject obj, PriorityListener listener) {
		this(context, theme);
		this.listener = listener;
		this.allObject = obj;
		this.type = type;
		this.isNeedUpdate = isNeedUpdate;
		setContentView(R.layout.sys_version_update_dialog);
		initView();
		initListener();
	}

	public interface PriorityListener {
		public void refreshPriorityUI();

		public void cancelPriority();
	}

	private PriorityListener listener;

	private void initView() {
		textLeft = (TextView) findViewById(R.id.text_left);
		textTop = (TextView) findViewById(R.id.top_content);
		textMiddle = (TextView) findViewById(R.id.middle_content);
		linearOk = (LinearLayout) findViewById(R.id.ll_button_ok);
		linearCancel = (LinearLayout) findViewById(R.id.ll_button_cancel);
		linearMiddle = (LinearLayout) findViewById(R.id.ll_button_middle);
		// With no JSON object, as in the two shorter constructors, only the view references are
		// bound and the layout text is left as it is.
		if (allObject != null) {
			textTop.setText("尊敬的用户，检测到新版本"
					+ allObject.optString("versionName") + ",新版本包括");

			// An isForceupdate value of "1" labels the left button as exit; any other value labels
			// it as ignore.
			if ("1".equals(allObject.optString("isForceupdate"))) {
				textLeft.setText("退出");
			} else {
				textLeft.setText("忽略");
			}
			// 如果不需要升级
			if (type == VersionCheckUpdate.MOREVERSION && isNeedUpdate == 1) {
				textTop.setText("尊敬的用户，当前版本为最新版本"
						+ allObject.optString("versionName") + ",新版本包括");
				linearOk.setVisibility(View.GONE);
				linearCancel.setVisibility(View.GONE);
				linearMiddle.setVisibility(View.VISIBLE);
				textLeft.setText("确定");
			}
			textMiddle.setText(allObject.optString("updateContent"));
		}
	}

	private void initListener() {
		// 确定升级
		linearOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is assigned only by the six-argument constructor, which the ok and
				// cancel rows rely on.
				listener.refreshPriorityUI();
				dismiss();
			}
		});
		// 忽略升级
		linearCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.cancelPriority();
				dismiss();
			}
		});
		// 最新版直接dismiss
		linearMiddle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The middle row dismisses the dialog without notifying the listener.
				dismiss();
			}
		});
	}
}
