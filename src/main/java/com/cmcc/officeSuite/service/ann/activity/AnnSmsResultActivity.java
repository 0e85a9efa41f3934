/*
 * Shows the outcome of the group SMS sent for an announcement and lets the user resend SMS to
 * chosen failed recipients. onCreate parses the announcement JSON from the "data" extra and wires
 * the buttons. If the network is up, it calls getMessageResult, whose AsyncTask fetches the counts
 * and the failure list by company id and announcement sid into success, fail and employeeIds, then
 * calls initView. initView fills the header and binds ResultAdapter over employeeIds. The
 * adapter's checkboxes record checked row positions in map, which the resend button turns into
 * mobile numbers.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群发短信结果
 *
 */
public class AnnSmsResultActivity extends BaseActivity {

	Context context = this;
	Button bLeft, bRight;
    LinearLayout bottom;
	JSONObject jo;
	JSONArray employeeIds;
	int success = 0, fail = 0;
	/**
	 * Keys are row positions (autoboxed Integers) of checked rows in employeeIds, and values are
	 * true. The adapter writes to it and the resend button reads it.
	 */
	Map map = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_smsresult);
        try {
            jo = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView topbar = (TextView) findViewById(R.id.tv_top_title);
        bLeft = (Button) findViewById(R.id.sure_btn);
        bRight = (Button) findViewById(R.id.cancel_btn);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        topbar.setText("短信发送结果");
        LinearLayout imgLeft = (LinearLayout) findViewById(R.id.ibtn_top_back);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnSmsResultActivity.this.finish();
            }
        });
        bLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key in map is a row index into employeeIds, so each checked row gives one
                // mobile number, in HashMap iteration order. With nothing checked, the list is
                // empty and the dialog reports 0 messages.
                final List<String> listStr = new ArrayList<String>();
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    JSONObject object = employeeIds.optJSONObject(Integer.valueOf(key.toString()));
                    String mobile = object.optString("mobile");
                    listStr.add(mobile);
                }
                // The fee shown is count × 0.1 as a double, e.g. 2 checked rows gives "2条" and
                // "0.2元".
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("当前会发" + listStr.size() + "条短信，预计会产生" + listStr.size() * 0.1 + "元资费(按0.1元每条计算)，确认是否发送")
                        .setPositiveButton("确    定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The SMS call runs on its own thread so the UI thread is not
                                // blocked, and the activity finishes at once without waiting for
                                // it. listStr is final so the Runnable can capture it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilMethod.sendGroupSMSNew(context, listStr);
                                    }
                                }).start();
                                AnnSmsResultActivity.this.finish();
                            }
                        }).setNegativeButton("取    消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create()
                        .show();
            }
        });
        bRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnSmsResultActivity.this.finish();
            }
        });
        // Offline, the result is never fetched and initView is not called, so the list and counts
        // stay empty.
        if (UtilMethod.checkNetWorkIsAvailable(this)) {
            getMessageResult();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

	public void initView() {
        TextView textList = (TextView) findViewById(R.id.info);
        textList.setText("短信发送失败人员列表");
		TextView tv_title = (TextView) findViewById(R.id.title);
		TextView tv_success = (TextView) findViewById(R.id.success);
		ListView lv = (ListView) findViewById(R.id.listview);
		tv_title.setText("公告标题：" + jo.optString("title"));
		tv_success.setText("已成功发送短信有" + success + "条");

        // The bottom bar holding the resend and cancel buttons appears only when at least one
        // message failed.
        if (fail == 0) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }

		// With both counts at zero, no reminder SMS was sent, so the list caption is hidden and
		// the success text set above is replaced.
		if (success == 0 && fail == 0) {
            textList.setVisibility(View.GONE);
			tv_success.setText("未发送提醒短信");
		}
		// If the fetch failed, employeeIds is still null and the adapter shows no rows.
		ResultAdapter adapter = new ResultAdapter(employeeIds);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void getMessageResult() {
		// If no company id is stored, the default is an empty string, and the query is still sent
		// with it.
		SharedPreferences sp = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
		final String companyId = sp.getString(Constants.SP_LOGIN_COMPANYID, "");
		new AsyncTask<String, String, String>() {
			JSONObject resultObject = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				UtilMethod.showProgressDialog(context);
			}

			@Override
			protected String doInBackground(String... arg0) {
				try {
					// On a JSONException, resultObject stays null and onPostExecute takes the
					// failure branch.
					resultObject = InterfaceServlet
							.queryAnnounceMessageResult(companyId, jo.optString("sid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// On failure, a toast is shown and success and fail keep their earlier values (0
				// at first). initView still runs and the dialog is still dismissed.
				if (resultObject != null) {
					// Both counts are read as numbers. A missing or non-numeric field counts as 0.
					success = resultObject.optInt("succCount");
					fail = resultObject.optInt("failCount");
					employeeIds = resultObject.optJSONArray("failList");
				} else {
					Toast.makeText(AnnSmsResultActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				initView();
				UtilMethod.dismissProgressDialog(context);
			}
		}.execute();
	}

	class ResultAdapter extends BaseAdapter {
		JSONArray data = new JSONArray();

		public ResultAdapter(JSONArray data) {
			this.data = data;

		}

		@Override
		public int getCount() {
			// A null array counts as zero rows.
			return data == null ? 0 : data.length();

		}

		public JSONArray getData() {
			return data;
		}

		public void setData(JSONArray data) {
			this.data = data;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ann_smsresult_list_item, null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
				viewHolder.tv_dpt = (TextView) convertView.findViewById(R.id.tv_dep);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
            // Each field is read from the JSON object at this row's position.
            viewHolder.tv_name.setText("" + data.optJSONObject(position).optString("employeeName"));
            viewHolder.tv_mobile.setText("" + data.optJSONObject(position).optString("mobile"));
            viewHolder.tv_dpt.setText("" + data.optJSONObject(position).optString("departmentName"));
            // The listener is reattached on every bind so it captures the current position. The
            // checkbox's checked state is restored from map first, with no listener attached.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(map.containsKey(position));
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Positions are stored as autoboxed Integers, so the containsKey(position)
                    // check during binding finds them.
                    if (isChecked) {
                        map.put(position, isChecked);
                    } else {
                        map.remove(position);
                    }
                }
            });
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_mobile, tv_dpt;
			CheckBox checkBox;
		}
	}
}
