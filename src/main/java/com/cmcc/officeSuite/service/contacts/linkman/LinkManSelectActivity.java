/*
 * Lets the user pick either departments or employees from the locally stored organization tree,
 * then returns the picks to the caller through setResult. The breadcrumb bar (topBar) tracks the
 * node being browsed. loadLinkData and searchList fill the browse list and the search list from
 * LinkDBHandler. The button strip (btns) is the single record of what is selected: every checkbox
 * path adds or removes entries there, each reload re-marks rows whose id appears in it, and the
 * confirm button builds the result only from it. onCreate must find btns before the first
 * loadLinkData call, because that method reads it.
 */
package com.cmcc.officeSuite.service.contacts.linkman;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBarLinearLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBtnsLinerLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSearchAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSelectAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkSearchLinearLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class LinkManSelectActivity extends BaseActivity{

	private Context context = this;
	
	/**
	 * Assigned the current instance in onCreate, so the static always refers to the most recently
	 * created picker.
	 */
	public static LinkManSelectActivity linkManSelectActivity;
	private TextView mTopTitle;
	
	/**
	 * Passed as the resultCode to setResult so the caller knows whether to read
	 * SELECTED_DEPARTMENTS or SELECTED_EMPLOYEES from the returned intent.
	 */
	public static final int SELECT_DEPARTMENT= 0;
	public static final int SELECT_CONTACTS= 1;

	/**
	 * Compared against the "action" extra; any value other than ACTION_COMPANY takes the contacts
	 * (employee) branches throughout.
	 */
	public static String ACTION_CONTACTS="CONTACTS";
	public static String ACTION_COMPANY="COMPANY";

	private String action;
	/**
	 * Read from the "singleChoise" extra; in contacts mode it blocks a second checkbox and rejects
	 * more than one pick on confirm.
	 */
	boolean isSingle;
	boolean isSingleDept;

	/**
	 * Ids passed through to LinkDBHandler so the browse and search queries can leave them out.
	 */
	private ArrayList<String> filterOut;
	 private boolean isInDepartment;
	private boolean isShowSelectAllCheckBox;
	
	/**
	 * A value of 0 (the default) turns the minimum-count check on confirm off; mMinCountDescrib is
	 * the toast text shown when the check fails.
	 */
	private int mMinCount;
	private String mMinCountDescrib;
	
	
	
	View.OnClickListener clicklistener=new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ibtn_top_back:
				finish();
				break;
			case R.id.ibtn_top_sure:
				if(btns!=null){
				List<JSONObject> list = btns.getBtns();
				
				if(list.size()>0){	
					if(action.equals(ACTION_COMPANY)){
						ArrayList<DepartmentBean> departments;
						// In single-department mode only the first selected entry is used, even if
						// several are checked.
						if(isSingleDept){//单一部门选择
							 departments = LinkDBHandler.getDepartmentInfo(list.get(0).optString("id"));
						}else{//返回子部门
							 // Builds a quoted, comma-joined id list for the child query: ids a
							 // and b give "'a','b'," and the trim gives "'a','b'".
							 String ids = "";
							for (JSONObject json : list) {
								ids += "'"+json.optString("id")+"',";
							}
							if(!"".equals(ids)){
								ids = ids.substring(0, ids.length()-1);
							}
							departments = LinkDBHandler.getDepartmentChilds(ids);
						}
						
						Intent intent = new Intent();
						intent.putExtra("SELECTED_DEPARTMENTS", departments);
						setResult(SELECT_DEPARTMENT, intent);
						finish();
						
					}else{
						// The single-choice limit is enforced here only in contacts mode;
						// department mode relies on the checkbox veto.
						if(isSingle && list.size()>1){
							ToastUtil.show("只能选择单个成员");
							return;
						}
						ArrayList<EmployeeBean> employees = new ArrayList<EmployeeBean>();
						for (JSONObject json : list) {
							EmployeeBean employee = new EmployeeBean();
							employee.setEmployeeId(json.optString("id"));
							employee.setName(json.optString("name"));
							employee.setMobile(json.optString("mobile"));
							employee.setMPhotoUir(json.optString("photo"));
							// The path fields are extended with the employee itself: deptPath
							// "|1|2" and id 7 give depPath "|1|2|e7", and deptPathName gets
							// "|name" appended the same way.
							employee.setDepDesc(json.optString("deptPathName")+"|"+json.optString("name"));
							employee.setDepPath(json.optString("deptPath")+"|e"+json.optString("id"));
							employees.add(employee);
						}
						
						// For example, minCount 3 with 2 employees picked shows mMinCountDescrib
						// and keeps the picker open.
						if(mMinCount!=0&&mMinCount>employees.size()){
							ToastUtil.show(mMinCountDescrib);
							return;
						}
						
						Intent intent = new Intent();
						intent.putExtra("SELECTED_EMPLOYEES", employees);
						setResult(SELECT_CONTACTS, intent);
						finish();
					}
					
				}else{
					
					if(action.equals(ACTION_COMPANY))
						ToastUtil.show("请选择部门");
					else
						ToastUtil.show("请选择人员");
				}
				}
				
				break;
			}
		}
	};

	AdapterView.OnItemClickListener Linkitemlistener=new AdapterView.OnItemClickListener() {

	
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// The row view carries its bean as a tag. Only beanType 0 rows are drilled into: the
			// node is pushed onto the bar and that node's children are loaded. Other rows ignore
			// the click, and selection happens through their checkbox.
			LinkManBean bean=(LinkManBean)v.getTag(R.id._dataholder);
			
				if(bean.getBeanType()==0){
					topBar.appendBarNode(bean.getId(), bean.getName());
					loadLinkData(bean.getId());
				}

			
		}
	};
	
	
	private ListView mlvCompany;

	private LinkManSelectAdapter companyAdapter;
	

	private LinkSearchLinearLayout search;

	private LinkBarLinearLayout topBar;

	private LinkManSearchAdapter companySearchAdapter;

	private LinkBtnsLinerLayout btns;

	private ListView mlvCompanySearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkman_select);
		linkManSelectActivity=this;
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_sure).setOnClickListener(clicklistener);
		action=getIntent().getStringExtra("action");
		isSingleDept=getIntent().getBooleanExtra("isSingleDept", false);
		isSingle=getIntent().getBooleanExtra("singleChoise", false);
		filterOut = getIntent().getStringArrayListExtra("filterOut");
		isInDepartment = getIntent().getBooleanExtra("isInDepartment", false);
		isShowSelectAllCheckBox = getIntent().getBooleanExtra("isShowSelectAllCheckBox",true);
		mMinCount=getIntent().getIntExtra("minCount", 0);
		mMinCountDescrib=getIntent().getStringExtra("minCountDescrib");
		String title = getIntent().getStringExtra("title");
		mTopTitle=(TextView)findViewById(R.id.tv_top_title);
		if(!TextUtils.isEmpty(title)){
			mTopTitle.setText(title);
		}
		mlvCompany = (ListView) findViewById(R.id.lv_company);
		mlvCompany.setOnItemClickListener(Linkitemlistener);
		mlvCompanySearch = (ListView) findViewById(R.id.lv_company_search);
		companyAdapter = new LinkManSelectAdapter(context, action,mImageLoadingListener);
		companySearchAdapter = new LinkManSearchAdapter(context);
		
		
			// Veto hook called before a checkbox is checked. Returning true blocks it when single
			// choice is on and btns already holds an entry. The search adapter below gets the same
			// rule.
			companyAdapter.SetTreeAdpCheckBox2Listener(new LinkManSelectAdapter.LinkManCheckBox2Listener() {
				
				@Override
				public boolean onCheck() {
					if(isSingle){
						if(btns.getBtns()!=null&&btns.getBtns().size()>0){
							if(action.equals(ACTION_CONTACTS)){
								ToastUtil.show("您好，请仅选择一位请示接收人。");
							}else{
								ToastUtil.show("您好，请仅选择一个部门。");
							}
							return true;
						}
					}
					return false;
				}
			});
			companySearchAdapter.SetTreeAdpCheckBox22Listener(new LinkManSearchAdapter.LinkManCheckBox22Listener() {
				
				@Override
				public boolean onCheck() {
					if(isSingle){
						if(btns.getBtns()!=null&&btns.getBtns().size()>0){
							if(action.equals(ACTION_CONTACTS)){
								ToastUtil.show("您好，请仅选择一位请示接收人。");
							}else{
								ToastUtil.show("您好，请仅选择一个部门。");
							}
							return true;
						}
					}
					return false;
				}
			});
		
		
		// After each toggle, the select-all box is recomputed. The loop sets false and stops at
		// the first unchecked row; otherwise it sets true on each row. An empty list leaves the
		// box unchanged. The toggled bean is then mirrored into btns.
		companyAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSelectAdapter.LinkManCheckBoxListener() {
			
			@Override
			public void onCheck(LinkManBean bean) {
				for(LinkManBean beanTemp:companyAdapter.list){
					if(!beanTemp.isChecked()){
						topBar.setAllChecked(false);
						break;
					}
					topBar.setAllChecked(true);
				}
				if(bean.isChecked()){

					btns.addBtn(bean.getId(), bean.getName(),
							bean.getMobile(), bean.getEmail(),
							bean.getPhoto(), bean.deptPath,bean.deptPathName);

				}else{
					btns.removeBtn(bean.getId());
				}
			}
		});
		
		companySearchAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSearchAdapter.LinkManCheckBoxListener() {
			
			@Override
			public void onCheck(LinkManBean bean) {
				for(LinkManBean beanTemp:companySearchAdapter.list){
					if(!beanTemp.isChecked()){
						topBar.setAllChecked(false);
						break;
					}
					topBar.setAllChecked(true);
				}
				if(bean.isChecked()){

					btns.addBtn(bean.getId(), bean.getName(),
							bean.getMobile(), bean.getEmail(),
							bean.getPhoto(), bean.deptPath,bean.deptPathName);

				}else{
					btns.removeBtn(bean.getId());
				}
			}
		});
		
		mlvCompany.setAdapter(companyAdapter);
		mlvCompanySearch.setAdapter(companySearchAdapter);
	
		// These views are looked up after the listeners are registered. That works because the
		// listeners only touch search, topBar and btns when the user triggers them.
		search = (LinkSearchLinearLayout) findViewById(R.id.search);
		topBar = (LinkBarLinearLayout) findViewById(R.id.dep_bar);
		topBar.showCheckBox(this.isShowSelectAllCheckBox);
		btns = (LinkBtnsLinerLayout) findViewById(R.id.btns);
		
		// Entering search hides the browse list and shows every match under the current node
		// (empty key). Leaving search swaps the lists back and re-marks browse rows from btns.
		search.setOnSearchListener(new LinkSearchLinearLayout.SearchLister(){

			@Override
			public void search(String key) {
				if(search.isInSearch()){
					searchList(topBar.getCurrentNodeId(),key);
				}
			}
				
			@Override
			public void outSearch() {
				mlvCompany.setVisibility(View.VISIBLE);
				mlvCompanySearch.setVisibility(View.GONE);
				freshCompanyLv();
			}
				
			@Override
			public void inSearch() {

				mlvCompany.setVisibility(View.GONE);
				mlvCompanySearch.setVisibility(View.VISIBLE);
				searchList(topBar.getCurrentNodeId(),"");
			}});
		
		// Removing a chip from the strip unchecks the matching rows in both lists and recomputes
		// select-all. When searching, the search list's pass runs last and decides the box state.
		btns.setOnBtnChangeListener(new LinkBtnsLinerLayout.LinkBtnChangeListener() {
			
			@Override
			public void onRemoveBtn(String id) {
				for(LinkManBean bean:companyAdapter.list){
					if(bean.getId().equals(id)){
						bean.setChecked(false);
					}
				}
				for(LinkManBean beanTemp:companyAdapter.list){
					if(!beanTemp.isChecked()){
						topBar.setAllChecked(false);
						break;
					}
					topBar.setAllChecked(true);
				}
				 companyAdapter.notifyDataSetChanged();
				if(search.isInSearch()){
					for(LinkManBean bean:companySearchAdapter.list){
						if(bean.getId().equals(id)){
							bean.setChecked(false);
						}
					}
					for(LinkManBean beanTemp:companySearchAdapter.list){
						if(!beanTemp.isChecked()){
							topBar.setAllChecked(false);
							break;
						}
						topBar.setAllChecked(true);
					}
					 companySearchAdapter.notifyDataSetChanged();
				}
			}
		});
		topBar.setOnNodeClickListener(new LinkBarLinearLayout.OnNodeClickListener() {
			
			@Override
			public void onNodeClick(String id) {
				if(!id.equals(topBar.getCurrentNodeId())){
					loadLinkData(id);
					if(search.isInSearch()){
						searchList(id, search.getSearchKey());
					}
				}
			}
			@Override
			public void onCheckBoxClick(boolean isSelectAll) {
				if(isSingle){
					ToastUtil.show("您好，请仅选择一位请示接收人。");
				}else{
					if(action.equals(ACTION_CONTACTS)){
					for(LinkManBean bean:companyAdapter.list){
						if(!isSelectAll || !bean.isChecked()){
							bean.setChecked(isSelectAll);
							if(bean.isChecked()){
								if(bean.getBeanType()==1)//只选择人员，不选择部门
									btns.addBtn(bean.getId(), bean.getName(),
											bean.getMobile(), bean.getEmail(),
											bean.getPhoto(), bean.deptPath,bean.deptPathName);
							}else{
								btns.removeBtn(bean.getId());
							}
						} 
						}
					if(search.isInSearch()){
						for(LinkManBean bean:companySearchAdapter.list){
							bean.setChecked(isSelectAll);
							if(bean.isChecked()){
								if(bean.getBeanType()==1)//只选择人员，不选择部门
									btns.addBtn(bean.getId(), bean.getName(),
											bean.getMobile(), bean.getEmail(),
											bean.getPhoto(), bean.deptPath,bean.deptPathName);
							}else{
								btns.removeBtn(bean.getId());
							}
							
						}
						companySearchAdapter.notifyDataSetChanged();
					}
					companyAdapter.notifyDataSetChanged();
				}else{
					for(LinkManBean bean:companyAdapter.list){
						if(!isSelectAll || !bean.isChecked()){
							bean.setChecked(isSelectAll);
							if(bean.isChecked()){
								btns.addBtn(bean.getId(), bean.getName(),
										bean.getMobile(), bean.getEmail(),
										bean.getPhoto(), bean.deptPath,bean.deptPathName);
							}else{
								btns.removeBtn(bean.getId());
							}
						} 
						}
					if(search.isInSearch()){
						for(LinkManBean bean:companySearchAdapter.list){
							bean.setChecked(isSelectAll);
							if(bean.isChecked()){
								btns.addBtn(bean.getId(), bean.getName(),
										bean.getMobile(), bean.getEmail(),
										bean.getPhoto(), bean.deptPath,bean.deptPathName);
							}else{
								btns.removeBtn(bean.getId());
							}
							
						}
						companySearchAdapter.notifyDataSetChanged();
					}
					companyAdapter.notifyDataSetChanged();
					}
				}
				
			}
		});
		
		// Search is only offered when picking contacts.
		if(action.equals(ACTION_COMPANY))
			search.setVisibility(View.GONE);
		
		// isInDepartment starts the picker at the user's own department, with the bar prefilled
		// with that department's full path. Otherwise it starts at the company root.
		if (isInDepartment) {
			getDeptment();
			loadLinkData(SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO));
		}else{
			topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_COMPANYNAME));
			loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			}
		
		// Preselects incoming employees by matching mobile numbers against the rows of the first
		// loaded level only. Select-all is then set from the two list sizes alone: 3 passed
		// employees and 3 rows make it checked.
		if(getIntent().getSerializableExtra("constactsList")!=null){
			List<EmployeeBean> list=(List<EmployeeBean>)getIntent().getSerializableExtra("constactsList");
			for(int i=0;i<list.size();i++){
				for(int j=0;j<companyAdapter.list.size();j++){
					if(list.get(i).getMobile().equals(companyAdapter.list.get(j).getMobile())){
						LinkManBean bean=companyAdapter.list.get(j);
						btns.addBtn(bean.getId(), bean.getName(),bean.getMobile(), bean.getEmail(),bean.getPhoto(), bean.deptPath,bean.deptPathName);
						bean.setChecked(true);
					}
				}
			}
			if(list.size()==companyAdapter.list.size()){
				topBar.setAllChecked(true);
			}else{
				topBar.setAllChecked(false);
			}
			companyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns the stored department path into bar nodes. Path "|10|11" with names "|Co|Dept" loses
	 * the leading "|" and splits into the nodes (10, Co) and (11, Dept). If the id and name counts
	 * differ, no node is added. A department without path fields falls back to the company root
	 * node.
	 */
	public void getDeptment() {
		// 获取当前用户部门信息
		String mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
		if (!TextUtils.isEmpty(mDepartmentNo)) {

			DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
			if (department.getDepartmentPath() != null && department.getDepartmentPathName() != null) {
				String departmentPath = department.getDepartmentPath();
				String departmentPathName = department.getDepartmentPathName();
				if (departmentPath.startsWith("|")) {
					departmentPath = departmentPath.substring(1);
				}
				if (departmentPathName.startsWith("|")) {
					departmentPathName = departmentPathName.substring(1);
				}
				String[] departmentNos = departmentPath.split("\\|");
				String[] departmentNames = departmentPathName.split("\\|");
				if (departmentNos.length == departmentNames.length) {
					for (int i =0;i< departmentNos.length ;i++ ) {
						topBar.appendBarNode(departmentNos[i], departmentNames[i]);
					}
				}
			} else {
				topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_COMPANYNAME));
			}

		} else {
			topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_COMPANYNAME));
		}
	}
	/**
	 * Queries matches for key under node id, excluding filterOut, and marks each result whose id
	 * is already in btns. It then replaces the search adapter's list contents in place, because
	 * the listeners iterate that same list object.
	 */
	public void searchList(String id,String key){
		List<LinkManBean> list = LinkDBHandler.searchLinkMans(id, key,filterOut);
		
		
		
		List<JSONObject> btnlist = btns.getBtns();
		for (JSONObject json : btnlist) {
			for(LinkManBean bean:list){
				if(json.optString("id").equals(bean.getId())){
					bean.setChecked(true);
				}
			}
		}
		

		companySearchAdapter.list.clear();
		companySearchAdapter.list.addAll(list);
		companySearchAdapter.notifyDataSetChanged();
	}
	/**
	 * Department mode loads only departments under parentId. Contacts mode loads entries with
	 * filterOut applied. Rows are then checked against btns, and the browse adapter's list is
	 * refilled in place.
	 */
	public void loadLinkData(String parentId ){

		List<LinkManBean> list = null;
		if(action.equals(ACTION_COMPANY)){
			list = LinkDBHandler.getLinkMansDepartment(parentId);
		}else{
			list = LinkDBHandler.getLinkMans(parentId,filterOut);
		}
		
		
		List<JSONObject> btnlist = btns.getBtns();
		for (JSONObject json : btnlist) {
			for(LinkManBean bean:list){
				if(json.optString("id").equals(bean.getId())){
					bean.setChecked(true);
				}
			}
		}
		
		
		companyAdapter.list.clear();
		companyAdapter.list.addAll(list);
		companyAdapter.notifyDataSetChanged();
	}
	/**
	 * Only ever sets rows to checked from btns. Unchecking is left to onRemoveBtn, which runs when
	 * a chip is removed.
	 */
	public void freshCompanyLv(){
		List<LinkManBean> list =  companyAdapter.list;
		List<JSONObject> btnlist = btns.getBtns();
		for (JSONObject json : btnlist) {
			for(LinkManBean bean:list){
				if(json.optString("id").equals(bean.getId())){
					bean.setChecked(true);
				}
			}
		}
		companyAdapter.notifyDataSetChanged();
	
	}

	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener(){

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		        // The row position comes from the view tag and indexes the browse list. The photo
		        // is cleared on the bean and through LinkDBHandler, so the row redraws without the
		        // failing image.
		        int pos = (Integer) view.getTag(R.id._position);
				LinkManBean bean = companyAdapter.list.get(pos);  
				bean.setPhoto("");
				LinkDBHandler.updateLinkManBeanMImageById(bean.getId());
				  companyAdapter.notifyDataSetChanged(); 
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// Run on every resume, not just at creation.
		UtilMethod.gestureOnCreate(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is first handed to the bar by clicking its current node view, which
		// consumes the event. Only when the bar reports no such view does default back handling
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View currentNodeView = topBar.getCurrentNodeView();
			if(currentNodeView != null){
				currentNodeView.performClick();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
