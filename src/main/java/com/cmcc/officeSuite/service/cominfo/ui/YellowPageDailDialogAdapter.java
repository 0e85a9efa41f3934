package com.cmcc.officeSuite.service.cominfo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 黄页拨号选择框: 每行一个号码, 点击后打开系统拨号界面
 */
public class YellowPageDailDialogAdapter extends ArrayAdapter<String> {

	private final Context context;

	public YellowPageDailDialogAdapter(Context context, int resource, List<String> phones) {
		super(context, android.R.layout.simple_list_item_1, phones);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getItem(position)));
				context.startActivity(intent);
			}
		});
		return view;
	}
}
