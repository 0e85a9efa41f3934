/*
 * Adapter for the SMS thread list. assignment takes the thread beans and looks up each phone
 * number among active employees of the logged-in company in the local encrypted database. It
 * labels each bean with that employee's name and department or, with no match, with its address.
 * getView then draws each row from those labels with message count, friendly date, snippet text
 * and an unread badge, and stores the bean on the row for later handlers.
 */
package com.cmcc.officeSuite.service.msg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.util.BadgeView;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class HomeSMSAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private List<SMSBean> list;
	private Context context;
	/**
	 * sdf and d are shared by every getView call and reused rather than recreated, so rows must be
	 * bound on one thread at a time.
	 */
	private SimpleDateFormat sdf;
	private Date d;

	/** 构造函数 */
	public HomeSMSAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<SMSBean>();
		this.context = context;
		d = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	public void assignment(List<SMSBean> listSMs) {
		// The adapter keeps the caller's list object, so add, remove and the label changes below
		// act on that same list.
		this.list = listSMs;
		StringBuilder sb = new StringBuilder();
		// 号码以参数绑定，避免拼接进SQL
		List<String> args = new ArrayList<String>();
		// Builds one placeholder per bean and binds its normalized phone in the same order; three
		// beans give "?,?,?" and args of three numbers followed by the company id.
		for (int i = 0; i < list.size(); i++) {
			sb.append("?");
			sb.append(",");
			args.add(String.valueOf(UtilMethod.getResultNumber(list.get(i).getPhone())));
		}
		String infilter = sb.toString();
		if (infilter.endsWith(",")) {
			infilter = infilter.substring(0, infilter.length() - 1);
		}
		Map<String, String> map = new HashMap<String, String>();
		String company_id = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		// The company id is appended last to match the final placeholder after the IN list.
		args.add(company_id);
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		String sql = "select e.mobile, d.DEPARTMENT_NAME,e.employee_name from employee e,department d where e.company_id=d.company_id and e.department_no=d.department_no and mobile in ("
				+ infilter + ") and e.company_id=? and  e.employee_status not in('-1','0') and d.department_status='1'";
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
		while (cursor.moveToNext()) {
			// Keys are mobile numbers from the employee table, and a later row with the same
			// number overwrites an earlier one; values read as name followed by department in
			// corner brackets.
			map.put(cursor.getString(0), cursor.getString(2) + "【" + cursor.getString(1) + "】");
		}
		cursor.close();
		// Beans are matched by the same normalized number used in the query, so a label comes from
		// the database only when that number equals a stored mobile exactly.
		for (int i = 0; i < list.size(); i++) {
			String mobile = UtilMethod.getResultNumber(list.get(i).getPhone());
			if (map.containsKey(mobile)) {
				list.get(i).setDptName(map.get(mobile));
			} else {
				list.get(i).setDptName(list.get(i).getAddress());
			}
		}
	}

	public void add(SMSBean smsbean) {
		list.add(smsbean);
	}

	/**
	 * Removes by index, not by bean.
	 */
	public void remove(int id) {
		list.remove(id);
	}

	/** 得到Item的个数 */
	@Override
	public int getCount() {
		return list.size();
	}

	/** 得到Item */
	@Override
	public SMSBean getItem(int position) {
		return list.get(position);
	}

	/** 得到Item的ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 得到Item的View视图 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.msg_thread_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.list_date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			// The badge is attached to the view with id date, while the date text goes to
			// list_date.
			holder.badge = new BadgeView(context, convertView.findViewById(R.id.date));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getDptName() + "(" + list.get(position).getMsg_count() + ")");

		d.setTime(list.get(position).getDate());

		holder.date.setText(UtilMethod.friendly_time(sdf.format(d)));

		try {
			if (list.get(position).getMsg_snippet() != null) {
				// A snippet whose every character survives an ISO-8859-1 round trip is taken as
				// raw bytes and decoded again as UTF-8; any other snippet is shown as it is.
				if (list.get(position).getMsg_snippet()
						.equals(new String(list.get(position).getMsg_snippet().getBytes("iso-8859-1"), "iso-8859-1"))) {
					holder.content.setText(new String(list.get(position).getMsg_snippet().getBytes("iso-8859-1"), "utf-8"));
				} else {
					holder.content.setText(new String(list.get(position).getMsg_snippet()));
				}
			} else {
				holder.content.setText("");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The badge is set only for unread rows and shows only while it has a count to show.
		if (list.get(position).getReadFlag() == 0) {
			holder.badge.setText(String.valueOf(list.get(position).getUnread_count()));
			holder.name.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.badge.setVisibility(list.get(position).getReadFlag() == 0 && list.get(position).getUnread_count() > 0 ? View.VISIBLE : View.GONE);

		// The bean stored here under this key is what MsgThreadListActivity.middleOnclick reads
		// back from the row.
		convertView.setTag(R.layout.msg_thread_list_item, getItem(position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView content;
		public TextView date;
		BadgeView badge;
	}
}
