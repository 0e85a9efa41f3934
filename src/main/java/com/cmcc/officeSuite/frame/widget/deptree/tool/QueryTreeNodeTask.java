/*
 * Loads one level of the tree off the main thread: the child departments of params[0] if any
 * exist, otherwise the employees of that department, with each row turned into a TreeNode.
 * dataType records which kind was returned, 1 for departments and 2 for employees, and keeps that
 * value after the run.
 */
package com.cmcc.officeSuite.frame.widget.deptree.tool;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：异步查询使用
 */
public class QueryTreeNodeTask extends AsyncTask<String, Void, List<TreeNode>> {
	private Context context;
	protected int dataType = 1;

	public QueryTreeNodeTask(Context context) {
		this.context = context;
	}

	@Override
	protected List<TreeNode> doInBackground(String... params) {
		// params must hold at least two values; params[1] is only passed on to the queries.
		String parentId = params[0];
		String searchKey = params[1];

	    List<TreeNode> nodeList = new ArrayList<TreeNode>();
	    Cursor cursorDep = DepTreeDBHandler.queryDepartment(parentId, searchKey);
	    if (cursorDep.getCount() > 0) {
	    	// 1：部门节点
	    	dataType = 1;
	    	
	    	while (cursorDep.moveToNext()) {
	    		TreeNode node = new TreeNode();
	    		// Column indexes follow the select order of queryDepartment.
	    		node.setId(cursorDep.getString(0));
	    		node.setName(cursorDep.getString(1));
	    		node.setParentId(cursorDep.getString(2));
	    		node.setNodeType(dataType);
	    		nodeList.add(node);
	    	}
	    	
	    	cursorDep.close();
	    } else {
	    	cursorDep.close();
	    	// 2：员工节点
	    	dataType = 2;
	    	// A department with no child departments is treated as a leaf, and its employees are
	    	// listed instead.
	    	Cursor cursorEmp = DepTreeDBHandler.queryEmployee(parentId, searchKey);
	    	while (cursorEmp.moveToNext()) {
	    		TreeNode node = new TreeNode();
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
