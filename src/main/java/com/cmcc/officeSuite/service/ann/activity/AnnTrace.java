/*
 * Shows read statistics for an announcement, laid out by its receiver type. onCreate parses the
 * announcement from the "data" extra and shows a progress dialog. getAllReadInfo then fetches read
 * records newer than the last locally stored time, saves them through DbHandle and calls initView;
 * offline, initView works from local data alone. initView branches on receiverType: "1" (whole
 * company) and "2" (chosen departments) show totals and a department tree via initTab1 and
 * loadNodes. "3" (chosen people) shows one summary row via initTab3, and "4" (groups) shows one
 * row per group via initTab4. Rows in tabs 3 and 4 open AnnReadInfoDetailActivity, and tree rows
 * of node type 1 drill down. The dialog is dismissed at the end of initTab3, initTab4, or
 * loadNodes.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.deptree.ReadInfoDepTreeAdapter;
import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNodeDepartment;
import com.cmcc.officeSuite.frame.widget.deptree.tool.QueryTreeNodeTaskReadInfo;
import com.cmcc.officeSuite.frame.widget.deptree.tool.TopBarLinearLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnTrace extends BaseActivity {

	private Activity act = AnnTrace.this;
    String annSid = "";
	JSONObject jo = null;
	String companyId = "";
	String employeeId = "";
	String annType = "";
	TextView titleText;
	TextView receiverTypeText;
	TextView readCountText;
	LinearLayout imgReturn;
	/**
	 * Raw "receiver" string from the announcement, used as a comma-separated list in initTab3 and
	 * passed to the DB and tree queries.
	 */
	String receiver = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_trace_activity);

        UtilMethod.showProgressDialog(act);

        try {
            jo = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
		annSid = jo.optString("sid");
        receiver = jo.optString("receiver");
        titleText = (TextView) findViewById(R.id.tv_top_title);
		receiverTypeText = (TextView) findViewById(R.id.read_type);
		readCountText = (TextView) findViewById(R.id.readcount_title);
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID, "");
		annType = jo.optString("receiverType");
		annSid = jo.optString("sid");

        getAllReadInfo();

		imgReturn = (LinearLayout) findViewById(R.id.ibtn_top_back);
		imgReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void initView() {
		if ("1".equals(annType)) {
			findViewById(R.id.dep_bar).setVisibility(View.VISIBLE);

			titleText.setText("标题：" + jo.optString("title"));
            receiverTypeText.setText("发送对象：全公司");

            // An empty receiver string is passed for the whole-company case, unlike case "2",
            // which passes the announcement's receiver.
            int readCount = DbHandle.getReadInfoCount(annSid, "");
            int allCount = DbHandle.getEmpCount(companyId, "");
			float f = 0;

			// Guards the division. For example, 30 read out of 120 gives 25.0, shown as "25.00%",
			// and with allCount 0 the result is "0.00%".
			if (allCount != 0) {
				f = ((float) readCount / (float) (allCount)) * 100;
            }
			DecimalFormat df = new DecimalFormat("0.00");
            String p = df.format(f);

            readCountText.setText(readCount + "人已读，" + (allCount - readCount) + "人未读，已读人数占" + p + "%");

            initTab1();

        } else if ("2".equals(annType)) {
			findViewById(R.id.dep_bar).setVisibility(View.VISIBLE);
			titleText.setText("标题：" + jo.optString("title"));
			receiverTypeText.setText("发送对象：指定部门");

            // Same value as the receiver field set in onCreate; it limits both counts to the
            // chosen departments.
            String receiver = jo.optString("receiver");
            int readCount = DbHandle.getReadInfoCount(annSid, receiver);
            int allCount = DbHandle.getEmpCount(companyId, receiver);

            float f = 0;
            if (allCount != 0) {
                f = ((float) readCount / (float) (allCount)) * 100;
            }
            DecimalFormat df = new DecimalFormat("0.00");
            String p = df.format(f);

            readCountText.setText(readCount + "人已读，" + (allCount - readCount) + "人未读，已读人数占" + p + "%");
            initTab1();

        } else if ("3".equals(annType)) {
			titleText.setText("标题：" + jo.optString("title"));
			receiverTypeText.setText("发送对象：指定人员");
			initTab3();
        } else if ("4".equals(annType)) {
			titleText.setText("标题：" + jo.optString("title"));
			receiverTypeText.setText("发送对象：群组");
			initTab4();
		}

	}

	public void getAllReadInfo() {
        if (UtilMethod.checkNetWorkIsAvailable(act)) {
            new AsyncTask<String, String, String>() {
                JSONArray readInfo = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(String... params) {
                    try {
                        // Passing the last stored read time for this sid keeps the fetch
                        // incremental, so only newer records are saved locally.
                        readInfo = InterfaceServlet.queryReadInfo(annSid, DbHandle.getReadInfoLastTime(annSid));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    DbHandle.saveNewReadInfo(readInfo);

                    initView();
                }

            }.execute();
        } else {
            // Without a network the view is built from the local data only.
            Toast.makeText(this, "获取最新数据失败", Toast.LENGTH_SHORT).show();
            initView();
        }
    }

	// 指定人员
	private void initTab3() {
		List<JSONObject> data = new ArrayList<JSONObject>();
		try {
			// Recipient count is the number of comma-separated entries, e.g. "a,b,c" gives 3.
			int totalRead = receiver.split(",").length;

			int read = DbHandle.getReadInfoCount(annSid, "");

			// The ratio is scaled to a percentage and rounded half-up to two places, e.g. 2 of 3
			// gives 66.67.
			readCountText.setText(read + "人已读，" + (totalRead - read) + "人未读，已读人数占比"
                    + new BigDecimal(totalRead == 0 ? 0 : (double) read / (double) totalRead)
                    .multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP) + "%");

			// One summary row with id "0" covers all chosen people, and clicking it passes that id
			// as receId.
			JSONObject json = new JSONObject();
			json.put("id", "0");
			json.put("name", "发送公告指定人员");
			json.put("totalc", totalRead);
			json.put("readc", read);
			json.put("desc", read + "/" + totalRead);
			data.add(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) findViewById(R.id.lv_dep_node);
		listView.setVisibility(View.VISIBLE);
		AnnnReadTab3Tab4Adapter adapter = new AnnnReadTab3Tab4Adapter(this);
		listView.setAdapter(adapter);

		adapter.datalist.addAll(data);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
				// getView stores each row's JSONObject as a tag keyed by the item layout id. The
				// counts are forwarded as strings through optString.
				JSONObject json = (JSONObject) view
						.getTag(R.layout.ann_read_info_item);
				Intent it = new Intent(AnnTrace.this,
						AnnReadInfoDetailActivity.class);
				it.putExtra("data", jo.toString());
				it.putExtra("annSid", annSid);
				it.putExtra("annType", "3");
				it.putExtra("receId", json.optString("id"));
				it.putExtra("totalc", json.optString("totalc"));
				it.putExtra("readc", json.optString("readc"));
				startActivity(it);
			}
		});
        UtilMethod.dismissProgressDialog(act);
    }

	
	//资源分组
	private void initTab4() {
		List<JSONObject> data = new ArrayList<JSONObject>();
		int totalRead = 0;// 总数
		int read = 0;// 已读
		try {
			// Cursor columns are read by index: 0 group sid, 1 name, 2 total, 3 read. The totals
			// across groups are summed for the header.
			Cursor cur = DbHandle.getReadInfoGroupData(annSid, receiver);
			while (cur.moveToNext()) {
				String sid = cur.getString(0);
				String name = cur.getString(1);
				int totalc = cur.getInt(2);
				int readc = cur.getInt(3);

				totalRead += totalc;
				read += readc;

				JSONObject json = new JSONObject();
				json.put("id", sid);
				json.put("name", name);
				json.put("totalc", totalc);
				json.put("readc", readc);
				json.put("desc", readc + "/" + totalc);
				data.add(json);
			}
			cur.close();

			// For example, groups with 4 of 10 and 5 of 5 read sum to 9 of 15, shown as 60.00%.
			BigDecimal bd = new BigDecimal(totalRead == 0 ? 0
					: (double) read / (double) totalRead);

			readCountText.setText(read + "人已读，" + (totalRead - read) + "人未读，已读人数占比"
                    + bd.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    + "%");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) findViewById(R.id.lv_dep_node);
		listView.setVisibility(View.VISIBLE);
		AnnnReadTab3Tab4Adapter adapter = new AnnnReadTab3Tab4Adapter(this);
		listView.setAdapter(adapter);

		adapter.datalist.addAll(data);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
				JSONObject json = (JSONObject) view
						.getTag(R.layout.ann_read_info_item);
				Intent it = new Intent(AnnTrace.this,
						AnnReadInfoDetailActivity.class);
				it.putExtra("data", jo.toString());
				it.putExtra("annSid", annSid);
				it.putExtra("annType", "4");
				it.putExtra("receId", json.optString("id"));
				it.putExtra("totalc", json.optString("totalc"));
				it.putExtra("readc", json.optString("readc"));
				startActivity(it);
			}
		});

        UtilMethod.dismissProgressDialog(act);
    }

    ReadInfoDepTreeAdapter treeAdapter;
    TopBarLinearLayout topBar;

    /**
     * Collects the ids in column 0 of the read-record cursor as map keys, with empty values, and
     * hands them to ReadInfoDepTreeAdapter. It then puts the company root node on the top bar and
     * loads that node's children.
     */
    public void initTab1() {
        Map map = new HashMap();
        Cursor cursor = DbHandle.queryAllReadID(annSid);
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                map.put(cursor.getString(0), "");
            }
        }
        cursor.close();
        ListView depListView = (ListView) findViewById(R.id.lv_dep_node);
        treeAdapter = new ReadInfoDepTreeAdapter(act, map);
        depListView.setAdapter(treeAdapter);
        depListView.setOnItemClickListener(itemlistener);

        topBar = (TopBarLinearLayout) findViewById(R.id.dep_bar);
        topBar.setOnNodeClickListener(new TopBarLinearLayout.OnNodeClickListener() {
            @Override
            public void onNodeClick(String id) {
                // Tapping the bar node that is already current does nothing; any other node
                // reloads its children.
                if (!id.equals(topBar.getCurrentNodeId()))
                    loadNodes(id, "");
            }

            @Override
            public void onCheckBoxClick(boolean checked) {
                // The bar checkbox sets the checked flag on every node in the current list.
                for (TreeNodeDepartment node : treeAdapter.list) {
                    node.setChecked(checked);
                }
                treeAdapter.notifyDataSetChanged();
            }
        });
        topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), "我的单位");
        loadNodes(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), "");
    }

    AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            TreeNodeDepartment node = (TreeNodeDepartment) v.getTag(R.id._dataholder);
            // The node is taken from the row's tag, and only nodes of type 1 are drilled into:
            // they are appended to the bar and their children loaded. Other nodes ignore the
            // click.
            if (node.getNodeType() == 1) {
                topBar.appendBarNode(node.getId(), node.getName());
                loadNodes(node.getId(), "");
            }
        }
    };

    /**
     * Runs the tree query for parentId and searchKey with this announcement's sid and receiver.
     * When it finishes, the adapter list is replaced with the result and the progress dialog from
     * onCreate is dismissed.
     */
    public void loadNodes(String parentId, String searchKey) {

        new QueryTreeNodeTaskReadInfo(act, annSid, receiver) {
            protected void onPostExecute(java.util.List<TreeNodeDepartment> result) {
                super.onPostExecute(result);
                treeAdapter.list.clear();
                treeAdapter.list.addAll(result);
                treeAdapter.notifyDataSetChanged();

                UtilMethod.dismissProgressDialog(act);
            }

        }.execute(parentId, searchKey);
    }

	/**
	 * Plain list adapter for tabs 3 and 4. Callers fill datalist directly, then call
	 * notifyDataSetChanged.
	 */
	private class AnnnReadTab3Tab4Adapter extends BaseAdapter {

		Context pAct = null;

		public AnnnReadTab3Tab4Adapter(Context ctx) {
			pAct = ctx;
		}

		public List<JSONObject> datalist = new ArrayList<JSONObject>();

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int pos) {
			return datalist.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;
			JSONObject jsObj = (JSONObject) getItem(pos);

			if (v == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(pAct);
				v = inflater.inflate(R.layout.ann_read_info_item, null);
				viewHolder.name = (TextView) v.findViewById(R.id.name);
				viewHolder.read = (TextView) v.findViewById(R.id.read);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			viewHolder.name.setText(jsObj.optString("name"));
			viewHolder.read.setText(jsObj.optString("desc"));
			// A keyed tag lets the row's JSON sit beside the ViewHolder tag; the item click
			// listeners read it back with the same key.
			v.setTag(R.layout.ann_read_info_item, jsObj);

			return v;
		}

		private class ViewHolder {
			TextView read;
			TextView name;
		}

	}
}
