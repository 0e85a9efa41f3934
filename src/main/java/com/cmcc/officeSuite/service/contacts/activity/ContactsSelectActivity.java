/*
 * Lets the user walk a department tree one level at a time, either to pick departments (COMPANY
 * action) or to reach a department's employees and pick them (CONTACTS action), and hands the
 * choice back through the activity result. A row of breadcrumb TextViews in mNavication mirrors
 * the levels: each crumb's tag is its level index, and adapterMap keeps that level's adapter under
 * the same index. onItemClick pushes a level, onClick pops back to a tapped crumb, and confirm
 * reads the selection from mDepartmentAdapter or mEmployeeAdapter, which both methods keep
 * pointing at the latest level.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.DepartmentAdapter;
import com.cmcc.officeSuite.adapter.EmployeeAdapter;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录-部门选择
 *
 */
public class ContactsSelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	/**
	 * Value of the "action" extra that opens employee selection; confirm and onItemClick compare
	 * it case-insensitively.
	 */
	public static String ACTION_CONTACTS = "CONTACTS";
	
	/**
	 * Value of the "action" extra for department selection; onCreate matches it with a
	 * case-sensitive equals.
	 */
	public static String ACTION_COMPANY = "COMPANY";
	
	// 部门
	public static final int SELECT_DEPARTMENT = 0;
	
	// 联系人
	public static final int SELECT_CONTACTS = 1;
	
	/**
	 * Breadcrumb container; crumbs are appended in level order, so child index i is the crumb for
	 * level i.
	 */
	private ViewGroup mNavication;
	private ListView listView;
	private LayoutInflater mInflater;
	
	/**
	 * In company mode, the level-1 departments shown as level 0.
	 */
	private List<BaseBean> mData = new ArrayList<>();
	/**
	 * Department adapter of the level most recently pushed or returned to; in company mode confirm
	 * reads the selection from it.
	 */
	private DepartmentAdapter mDepartmentAdapter;
	private EmployeeAdapter mEmployeeAdapter;

	/**
	 * Index of the level on screen; onClick ignores a tap on that level's own crumb.
	 */
	private int currentLevel;
	/**
	 * Adapter for each level, keyed by the same index as the crumb tags, so going back needs no
	 * reload.
	 */
	private SparseArray<BaseAdapter> adapterMap = new SparseArray<BaseAdapter>();
	/**
	 * Login department number from preferences; in contacts mode the starting path and employee
	 * list come from it.
	 */
	private String departmentId;
	/**
	 * From the "action" extra; onCreate calls equals on it, so the extra must be present.
	 */
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_select_main_activity);
		mNavication = (ViewGroup) findViewById(R.id.navigation);
		listView = (ListView) findViewById(R.id.lv_contacts);
		listView.setOnItemClickListener(this);

		mInflater = LayoutInflater.from(this);

		departmentId = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
		
		action = getIntent().getStringExtra("action");
		// Company mode starts with one level 0; its crumb takes the "selectedCompany" preference
		// as text when set, otherwise keeps the layout's text.
		if (action.equals(ACTION_COMPANY)) { // 部门选择
			mData = DepartmentDao.getDepartmentByLevel("1");
			
			TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
			if (!TextUtils.isEmpty(SPUtil.getString("selectedCompany", ""))) {
				currentPostion.setText(SPUtil.getString("selectedCompany", ""));
			}
			currentPostion.setTag(0);
			currentPostion.setOnClickListener(this);
			mNavication.addView(currentPostion);
	
			mDepartmentAdapter = new DepartmentAdapter(this, mData, 0);
			mDepartmentAdapter.setSelectMode(true);
			adapterMap.put(0, mDepartmentAdapter);
			
			listView.setAdapter(mDepartmentAdapter);
		} else { // 人员选择
			// Contacts mode rebuilds the path from the root down to the login department. A
			// leading "|" is dropped so split yields no empty first entry, e.g. "|A|B" becomes
			// "A|B" and then ["A","B"].
			DepartmentBean department = DepartmentDao.getDepartmentById(departmentId);
			String departmentPath = department.getDepartmentPath();
			String departmentPathName = department.getDepartmentPathName();
			
			if(departmentPath.startsWith("|")) {
				departmentPath = departmentPath.substring(1);
			}
			if (departmentPathName.startsWith("|")) {
				departmentPathName = departmentPathName.substring(1);
			}
			
			final String departmentNos[] = departmentPath.split("\\|");
			final String departmentNames[] = departmentPathName.split("\\|");
			// The per-level queries run on a worker thread behind the progress dialog; all views
			// and adapters are touched only inside runOnUiThread.
			Utils.showProgressDialog(this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					final List<List<BaseBean>> datas = new ArrayList<>();
					for (int i = 0; i < departmentNos.length; i++) {
						// Level i lists the children of path entry i, while its crumb shows the
						// name of entry i.
						List<BaseBean> departments = DepartmentDao.getDepartmentByParentNumber(departmentNos[i]);
						datas.add(departments);
					}
					final List<BaseBean> items = EmployeeDao.getEmployeesByDepartmentNumber(departmentId);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Utils.dismissProgressDialog();
							// For path ["A","B"]: crumb 0 "A" with the children of A, crumb 1 "B"
							// whose map slot is overwritten by the employees of the login
							// department, which becomes the current level.
							for (int i = 0; i < datas.size(); i++) {
								TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
								currentPostion.setText(departmentNames[i]);
								currentPostion.setTag(i);
								currentPostion.setOnClickListener(ContactsSelectActivity.this);
								mNavication.addView(currentPostion);
								mDepartmentAdapter = new DepartmentAdapter(ContactsSelectActivity.this, datas.get(i), i);
								adapterMap.put(i, mDepartmentAdapter);
								if (i == datas.size() - 1) {	// last level
									currentLevel = i;
									mEmployeeAdapter = new EmployeeAdapter(ContactsSelectActivity.this, items);
									adapterMap.put(i, mEmployeeAdapter);
								}
							}
							// Opens on the deepest level, the login department's employee list.
							listView.setAdapter(adapterMap.get(datas.size() - 1));
						}
					});
					
				}
			}).start();
			
		}
		// A zero-colour drawable makes the pressed-row highlight invisible.
		listView.setSelector(new ColorDrawable(0)); // disable selector

	}

	public void back(View v) {
		finish();
	}
	
	/**
	 * Depth-first flattening into results: the whole list is added first, then each entry's
	 * children are fetched and recursed into. For [A, B] where only A has a child A1 the result is
	 * [A, B, A1]. A null or empty list adds nothing and ends that branch.
	 */
	public void getAllDepartments(ArrayList<BaseBean> departments, ArrayList<BaseBean> results) {
		if (departments == null || departments.isEmpty()) {
			return;
		}
		results.addAll(departments);
		for (BaseBean departmentBean : departments) {
			String departmentId = ((DepartmentBean) departmentBean).getDepartmentNumber();
			ArrayList<BaseBean> tempDepartments = (ArrayList<BaseBean>) DepartmentDao.getDepartmentByParentNumber(departmentId);
			getAllDepartments(tempDepartments, results);
		}
	}

	/**
	 * Sends the selection with result code SELECT_DEPARTMENT (0) or SELECT_CONTACTS (1) and
	 * finishes. When the relevant adapter is missing or empty it returns and the screen stays
	 * open.
	 */
	public void confirm(View v) {
		
		if (ACTION_COMPANY.equalsIgnoreCase(action)) {
			// mDepartmentAdapter is the adapter of the level now shown, so only selections on that
			// department level are returned.
			if (mDepartmentAdapter == null || mDepartmentAdapter.isEmpty()) {
				return;
			}
			ArrayList<BaseBean> departments = (ArrayList<BaseBean>) mDepartmentAdapter.getmSelectedItems();
			ArrayList<BaseBean> returnDepartments = new ArrayList<>();
			
			getAllDepartments(departments, returnDepartments);

			Intent intent = new Intent();
			intent.putExtra("SELECTED_DEPARTMENTS", returnDepartments);
			setResult(SELECT_DEPARTMENT, intent);
			finish();
		} else {
			// The employee selection comes from the most recently built employee list.
			if (mEmployeeAdapter == null || mEmployeeAdapter.isEmpty()) {
				return;
			}
			ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) mEmployeeAdapter.getSelectedEmployees();

			Intent intent = new Intent();
			intent.putExtra("SELECTED_EMPLOYEES", employees);
			setResult(SELECT_CONTACTS, intent);
			finish();
		}
		
	}

	/**
	 * Crumb tap: the tag is a level index. With crumbs 0, 1, 2 shown, tapping 0 removes crumbs 1
	 * and 2 and map entries 1 and 2, then shows level 0's adapter again.
	 */
	@Override
	public void onClick(View v) {
		int level = (Integer) v.getTag();
		if (currentLevel == level) {
			return;
		}
		currentLevel = level;
		System.out.println("click level: " + level);
		if (adapterMap.get(level) != null) {
			int total = mNavication.getChildCount();
			// Crumbs are collected first and removed afterwards, because removing inside the index
			// loop would shift the children still to be visited.
			List<View> deleteViews = new ArrayList<>();
			for (int i = level + 1 ; i < total; i++) {
				if (mNavication.getChildAt(i) != null) {
					deleteViews.add(mNavication.getChildAt(i));
				}
				if (adapterMap.get(i) != null) {
					adapterMap.remove(i);
				}
			}
			for (int k = 0; deleteViews.size() > 0 && k < deleteViews.size(); k++) {
				mNavication.removeView(deleteViews.get(k));
			}
			listView.setAdapter(adapterMap.get(level));
			if (adapterMap.get(level) instanceof DepartmentAdapter) {
				mDepartmentAdapter = (DepartmentAdapter) adapterMap.get(level);
			}
		}
		
	}

	/**
	 * A tap on a department row pushes level+1: its sub-departments, or, in contacts mode when it
	 * has none, its employees. A HeaderViewListAdapter wrapper is unwrapped first so the
	 * instanceof checks see the real adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListAdapter adapter = (ListAdapter) parent.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) (parent.getAdapter())).getWrappedAdapter();
		}
		if (adapter instanceof DepartmentAdapter) {
			DepartmentAdapter lastAdapter = (DepartmentAdapter) adapter;
			BaseBean department = lastAdapter.getItem(position);
			int level = lastAdapter.getLevel();

			List<BaseBean> departments = DepartmentDao.getDepartmentByParentNumber(((DepartmentBean) department).getDepartmentNumber());
			// Only a null result counts as a leaf; any list, even an empty one, takes the else
			// branch and pushes a department level.
			if (departments == null) { // no sub departments
				// In company mode a tap on a leaf changes nothing.
				if (ACTION_CONTACTS.equalsIgnoreCase(action)) { // contacts mode
					TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
					currentPostion.setText(((DepartmentBean) department).getDepartmentName());
					currentPostion.setTag(level + 1);
					currentPostion.setOnClickListener(this);
					mNavication.addView(currentPostion); 
					if (listView.getAdapter() != null) {
						listView.setAdapter(null);
					}
					List<BaseBean> employees = EmployeeDao.getEmployeesByDepartmentNumber(((DepartmentBean) department).getDepartmentNumber());
					mEmployeeAdapter = new EmployeeAdapter(this, employees);
					// Stored under the same index as the new crumb's tag so a later crumb tap can
					// come back to this list.
					adapterMap.put(level + 1, mEmployeeAdapter);
					currentLevel = level +1;
					listView.setAdapter(mEmployeeAdapter);
				}
			} else {
				TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
				currentPostion.setText(((DepartmentBean) department).getDepartmentName());
				currentPostion.setTag(level + 1);
				currentPostion.setOnClickListener(this);
				mNavication.addView(currentPostion);
				
				mDepartmentAdapter = new DepartmentAdapter(this, departments, level + 1);
				// Only department mode makes rows selectable; in contacts mode department rows
				// just navigate.
				if (!ACTION_CONTACTS.equalsIgnoreCase(action)) { // department selection mode
					mDepartmentAdapter.setSelectMode(true);
				}
				adapterMap.put(level + 1, mDepartmentAdapter);
				currentLevel = level + 1;
				listView.setAdapter(mDepartmentAdapter);
			}
		} else  if (adapter instanceof EmployeeAdapter) {
			
		}

	}
	
	/**
	 * Starts the picker for a result with request code 0; the caller reads "SELECTED_DEPARTMENTS"
	 * or "SELECTED_EMPLOYEES" from the returned intent.
	 */
	public static void select(Activity context, String action) {
		Intent intent = new Intent(context, ContactsSelectActivity.class);
		intent.putExtra("action", action);
		context.startActivityForResult(intent, 0);
	}
}
