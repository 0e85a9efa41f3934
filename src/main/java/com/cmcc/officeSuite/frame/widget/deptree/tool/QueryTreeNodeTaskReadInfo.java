/*
 * Does the same one-level load as QueryTreeNodeTask, but for announcement read status. Departments
 * come from queryDepartmentReadInfo with total and read counts, limited by the receiver string
 * given at construction. When no department row comes back, it falls back to the plain employee
 * query, so employee nodes carry a mobile and a photo but no counts.
 */
package com.cmcc.officeSuite.frame.widget.deptree.tool;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNodeDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：异步查询使用
 */
public class QueryTreeNodeTaskReadInfo extends AsyncTask<String, Void, List<TreeNodeDepartment>> {
	private Context context;
	public String annSid;
	protected int dataType = 1;
	public String receiver;


	/**
	 * annSid and receiver are public and are only read when doInBackground runs.
	 */
	public QueryTreeNodeTaskReadInfo(Context context, String annSid, String receiver) {
		this.context = context;
		this.annSid = annSid;
		this.receiver = receiver;
	}

	@Override
	protected List<TreeNodeDepartment> doInBackground(String... params) {
		String parentId = params[0];
		String searchKey = params[1];

	    List<TreeNodeDepartment> nodeList = new ArrayList<TreeNodeDepartment>();
	    Cursor cursorDep = DepTreeDBHandler.queryDepartmentReadInfo(parentId, searchKey, annSid, receiver);
	    if (cursorDep.getCount() > 0) {
	    	// 1：部门节点
	    	dataType = 1;
	    	
	    	while (cursorDep.moveToNext()) {
	    		TreeNodeDepartment node = new TreeNodeDepartment();
	    		node.setId(cursorDep.getString(0));
	    		node.setName(cursorDep.getString(1));
	    		node.setParentId(cursorDep.getString(2));
	    		// Both counts are kept as strings taken from the empcount and readcount columns.
	    		node.setAllCount(cursorDep.getString(3));
	    		node.setReadCount(cursorDep.getString(4));
	    		node.setNodeType(dataType);
	    		nodeList.add(node);
	    	}
	    	
	    	cursorDep.close();
	    } else {
	    	// 2：员工节点
	    	dataType = 2;
	    	cursorDep.close();
	    	// With receivers set, an empty department result also happens when no child of
	    	// parentId leads to a receiver department, and the employees of parentId are then
	    	// listed.
	    	Cursor cursorEmp = DepTreeDBHandler.queryEmployee(parentId, searchKey);
	    	while (cursorEmp.moveToNext()) {
	    		TreeNodeDepartment node = new TreeNodeDepartment();
	    		node.setId(cursorEmp.getString(0));
	    		node.setName(cursorEmp.getString(1));
	    		node.setParentId(cursorEmp.getString(2));
	    		node.setMobile(cursorEmp.getString(3));
	    		node.setPhoto(cursorEmp.getString(4));
	    		node.setNodeType(dataType);
	    		nodeList.add(node);
	    	}
	    	
	    	cursorEmp.close();
	    }

		return nodeList;
	}
}
