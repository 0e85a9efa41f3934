/*
 * Lets the user browse an organization tree one level at a time and pick people from it. onCreate
 * reads the intent extras, wires the adapter, the breadcrumb bar and the listeners, then loads the
 * children of the logged-in company's node. Tapping a row whose node type is 1 pushes it onto the
 * bar and loads that level, and tapping a bar node reloads its level. The add button collects the
 * checked nodes from the adapter's list. Depending on the type extra, it then creates a group on
 * the server, adds members to an existing group, or hands the selection back to the caller.
 */
package com.cmcc.officeSuite.frame.widget.deptree;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNode;
import com.cmcc.officeSuite.frame.widget.deptree.tool.QueryTreeNodeTask;
import com.cmcc.officeSuite.frame.widget.deptree.tool.SearchLinearLayout;
import com.cmcc.officeSuite.frame.widget.deptree.tool.TopBarLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentTreeActivity extends BaseActivity {
	DepTreeAdapter treeAdapter;
	ListView depListView;
	TopBarLinearLayout topBar;
	/**
	 * Kept so the anonymous listeners and tasks have this Activity as context for toasts and
	 * progress dialogs.
	 */
	private Activity act = this;
	String forward = "";
	String content = "";
	String groupname = "";
	String type = "";
	String groupSid = "";
	String msgType = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deptree_main);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		// getStringExtra returns null for an absent extra, so these "" defaults become null; the
		// type checks below put the literal first, so a null type just falls through to the plain
		// return path.
		forward = getIntent().getStringExtra("forward");
		content = getIntent().getStringExtra("content");
		groupname = getIntent().getStringExtra("groupname");
		type = getIntent().getStringExtra("type");
		msgType = getIntent().getStringExtra("msgType");
		groupSid = getIntent().getStringExtra("groupSid");
		
		depListView = (ListView) findViewById(R.id.lv_dep_node);
		treeAdapter = new DepTreeAdapter(act);
		// Registered before the adapter is attached, so every checkbox change refreshes the bar's
		// select-all state.
		treeAdapter.SetTreeAdpCheckBoxChangeListener(checkBoxListener);
		depListView.setAdapter(treeAdapter);
		depListView.setOnItemClickListener(itemlistener);
		SearchLinearLayout search = (SearchLinearLayout) findViewById(R.id.search);
		search.OnSearchListener(new SearchLinearLayout.SearchLister() {

			@Override
			public void search(String keyword) {
				
			}
		});
		topBar = (TopBarLinearLayout) findViewById(R.id.dep_bar);
		topBar.setOnNodeClickListener(new TopBarLinearLayout.OnNodeClickListener() {

			@Override
			public void onNodeClick(String id) {
				// Tapping the crumb of the level already shown does nothing; any other crumb
				// reloads that node's children.
				if (!id.equals(topBar.getCurrentNodeId())) {
					loadNodes(id,"");
				}
			}

			@Override
			public void onCheckBoxClick(boolean ischeck) {
				// Select-all only affects nodes on the level currently shown.
				for (TreeNode node : treeAdapter.list) {
					node.setChecked(ischeck);
				}
				treeAdapter.notifyDataSetChanged();
			}
		});
		// The root crumb and the first load both use the stored company id, so browsing always
		// starts at company level.
		topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
				SPUtil.getString(Constants.SP_LOGIN_COMPANYNAME));
		loadNodes(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),"");
	}

	View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:
				finish();
				break;
			case R.id.ibtn_top_add:
				// loadNodes clears treeAdapter.list on every level change, so only checks made on
				// the level now shown are collected.
				List<TreeNode> checkList = new ArrayList<TreeNode>();
				for (TreeNode node : treeAdapter.list) {
					if (node.isChecked()) {
						checkList.add(node);
					}
				}
				if (checkList.size() > 0) {
					if ("saveGroupAndMember".equals(type)) {
						// Joins the ids with commas and then drops the trailing one; for example
						// ids A, B and C give "A,B,C," and then "A,B,C".
						String employeeIds = "";
						for (int i = 0; i < checkList.size(); i++) {
							employeeIds += checkList.get(i).getId() + ",";
						}						
						if (employeeIds.endsWith(",")) {
							employeeIds = employeeIds.substring(0, employeeIds.length() - 1);
						}
						final String employeeIdsTemp = employeeIds;
						// When offline, a toast is shown and nothing is sent.
						if (UtilMethod.checkNetWorkIsAvailable(DepartmentTreeActivity.this)) {
							UtilMethod.showProgressDialog(act);
							new AsyncTask<String, String, String>() {
								// Written in doInBackground and read in onPostExecute, which
								// AsyncTask runs afterwards on the UI thread.
								JSONObject resultMember = null;
								@Override
								protected String doInBackground(String... params) {									
									try {
										// Sends the groupname extra, the logged-in employee and
										// company ids and the joined member ids.
										resultMember = InterfaceServlet.createAnnGroup(groupname, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID), employeeIdsTemp);
									} catch (JSONException e) {
										// The exception is only printed, so resultMember stays
										// null and onPostExecute reports failure.
										e.printStackTrace();
									}							
									return null;
								}
								
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									// When the call fails, resultMember stays null, so nothing is
									// saved and the screen stays open.
									UtilMethod.dismissProgressDialog(act);
									if (resultMember != null) {
										// Stores the reply locally under the msgType extra, then
										// returns RESULT_OK with an empty intent.
										DbHandle.saveGroupAndMember(resultMember, msgType, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
										Toast.makeText(act, "保存成功", Toast.LENGTH_SHORT).show();
										Intent data = new Intent();
										setResult(RESULT_OK, data);
										finish();
									} else {
										Toast.makeText(act, "保存失败", Toast.LENGTH_SHORT).show();
									}
								}
								
							}.execute();
						}else {
							Toast.makeText(act, "网络连接失败，请检查你的网络状况", Toast.LENGTH_SHORT).show();
						}
					}else if ("saveGroupMember".equals(type)) {
						String employeeIds = "";
						for (int i = 0; i < checkList.size(); i++) {
							employeeIds += checkList.get(i).getId() + ",";
						}						
						if (employeeIds.endsWith(",")) {
							employeeIds = employeeIds.substring(0, employeeIds.length() - 1);
						}
						final String employeeIdsTemp = employeeIds;
						if (UtilMethod.checkNetWorkIsAvailable(DepartmentTreeActivity.this)) {
							UtilMethod.showProgressDialog(act);
							new AsyncTask<String, String, String>() {
								JSONArray resultMember = null;
								@Override
								protected String doInBackground(String... params) {
									
									try {
										// Uses the "save" action on the group named by the
										// groupSid extra; this call returns a JSONArray, not an
										// object.
										resultMember = InterfaceServlet.saveAnnGroupMember("save", groupSid, employeeIdsTemp, "");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									return null;
								}
								
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									// A null result here keeps the screen open and reports the
									// failure.
									UtilMethod.dismissProgressDialog(act);
									if (resultMember != null) {
										DbHandle.saveGroupMember(resultMember);								
										Toast.makeText(act, "保存成功", Toast.LENGTH_SHORT).show();

										Intent data = new Intent();
										setResult(RESULT_OK, data);
										finish();
									} else {
										Toast.makeText(act, "保存失败", Toast.LENGTH_SHORT).show();
									}
								}
								
							}.execute();
						}else {
							Toast.makeText(act, "网络连接失败，请检查你的网络状况", Toast.LENGTH_SHORT).show();
						}
									
					}else{
						// Plain return path, capped at 15 people; for example, 16 checked shows
						// the limit toast and the screen stays open.
						if (checkList.size() <= 15) {
							Intent data = new Intent();
							// The caller gets the checked nodes under "data", along with the
							// content and forward extras it passed in.
							data.putExtra("data", (Serializable) checkList);
							data.putExtra("content", content);
							data.putExtra("forward", forward);
							setResult(RESULT_OK, data);
							finish();
						} else {
							Toast.makeText(act, "超过人员上限15人，请重新添加", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
					// Reached when no node on the current level is checked.
					Toast.makeText(act, "请选择人员", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The node is read from the row view's tag rather than looked up by position.
			TreeNode node = (TreeNode) v.getTag(R.id._dataholder);
			// Only nodes of type 1 drill down and add a crumb; taps on other rows are ignored
			// here.
			if (node.getNodeType() == 1) {
				topBar.appendBarNode(node.getId(), node.getName());
				loadNodes(node.getId(),"");
			}
		}
	};

	DepTreeAdapter.TreeAdpCheckBoxChangeListener checkBoxListener = new DepTreeAdapter.TreeAdpCheckBoxChangeListener() {
		@Override
		public void onCheckStateChange() {
			// Starts true, so an empty level leaves it true and the bar shows select-all as
			// checked.
			boolean alllcheck = true;
			for (TreeNode node : treeAdapter.list) {
				if (!node.isChecked()) {
					alllcheck = false;
					break;
				}
			}
			topBar.setAllChecked(alllcheck);
		}
	};

	/**
	 * Queries the children of parentId off the UI thread, with searchKey as the second task
	 * argument; the result replaces the adapter's contents.
	 */
	public void loadNodes(String parentId,String searchKey) {
		new QueryTreeNodeTask(act) {

			@Override
			protected void onPostExecute(List<TreeNode> result) {
				super.onPostExecute(result);
				// The task's dataType decides the bar checkbox: a value of 1 hides select-all, and
				// any other value shows it.
				if (dataType == 1) {
					topBar.showCheckBox(false);
				} else {
					topBar.showCheckBox(true);
				}
				// Clearing and refilling, rather than assigning a new list, keeps the same list
				// object that the listeners above iterate.
				treeAdapter.list.clear();
				treeAdapter.list.addAll(result);
				treeAdapter.notifyDataSetChanged();
			}
		}.execute(parentId, searchKey);
	}

}
