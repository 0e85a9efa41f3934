/*
 * Shows the contacts chosen on a previous screen and lets the user save them as a named
 * announcement group. onCreate splits the comma-joined name, mobile, member_eid and dpt_name
 * extras and pairs them by position into TreeNode rows for MemberAdapter. The save button opens a
 * name dialog through createCustgroup. A non-empty name not already used by an active group of the
 * same company goes to saveSelectAnn, which calls the server in an AsyncTask and stores the
 * returned group and members locally. Leaving by the back key, the cancel handler or an accepted
 * name returns the unchanged selection to the caller with RESULT_OK.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNode;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：保存群组
 */
public class AnnSaveGroupMemberActivity extends Activity {
	Context pAct = this;
	ListView listview;
	ImageView sure;      //确定
	ImageView cancle;   //取消
	/**
	 * The four selection strings are comma-joined lists whose entries correspond by position. They
	 * are handed back unchanged to the caller on exit.
	 */
	String name =""; //获取选中的人员信息
	String mobile ="";
	String member_eid="";
	String dpt_name="";
	String companyId = ""; //公司ID
	String employeeId = "";  //员工id
	/**
	 * Passed through to DbHandle.saveGroupAndMember together with the saved group.
	 */
	String msgType = ""; //消息类型
	List <TreeNode> list= new ArrayList<TreeNode>();

	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_save_member_activity);
        msgType = getIntent().getStringExtra("msgType");
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		sure = (ImageView) findViewById(R.id.ibtn_top_save);
		
		name = getIntent().getStringExtra("name");//获取选中联系人人员信息
		mobile = getIntent().getStringExtra("mobile");
		member_eid = getIntent().getStringExtra("member_eid");
		dpt_name = getIntent().getStringExtra("dpt_name");
		listview =(ListView) findViewById(R.id.listview);
		// namearr drives the loop, so each other list needs at least as many entries or indexing
		// throws ArrayIndexOutOfBoundsException. A null extra throws on split. split also drops
		// trailing empty entries; for example, "a,b," gives two elements.
		String namearr[] =name.split(",");
		String mobilearr[] =mobile.split(",");
		String eidarr[] =member_eid.split(",");
		String dpt_namearr[] =dpt_name.split(",");
		 for (int i = 0; i < namearr.length; i++) {
			 TreeNode person =new TreeNode();
			 person.setName(namearr[i]);
			 person.setMobile(mobilearr[i]);
			 person.setId(eidarr[i]);
			 // The department name is kept in the parentId slot, which MemberAdapter reads back
			 // for its department column.
			 person.setParentId(dpt_namearr[i]);
			 list.add(person);
		}
		MemberAdapter adapter =new MemberAdapter(list,pAct);
		listview.setAdapter(adapter);
		
		// cancle is never assigned from the layout, so its listeners are set only when it exists.
		if (cancle != null) cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			//返回
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("mobile", mobile);
				intent.putExtra("member_eid", member_eid);
				setResult(RESULT_OK, intent);
				finish();	
			}
		});
		
		
		sure.setOnClickListener(new View.OnClickListener() { 
			@Override
			//创建群组 
			public void onClick(View v) { 
				createCustgroup(member_eid);
			}
		});
		
		// This second assignment replaces the listener set above. Both return the same selection.
		if (cancle != null) cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			//返回
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("mobile", mobile);
				intent.putExtra("member_eid", member_eid);
				setResult(RESULT_OK, intent);
				finish();	
				
			}
		});
	
	}

	/**
	 * 返回键：带回选中的人员信息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The selection is returned with RESULT_OK before finishing. false is returned for every
		// key, so the event is never reported as consumed here.
		if(keyCode == KeyEvent.KEYCODE_BACK){   
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("mobile", mobile);
			intent.putExtra("member_eid", member_eid);
			setResult(RESULT_OK, intent);
			finish();	
		} 
		return false;
	}
	
 
	/**
	 * 调用接口创建群组并保存到数据库
	 */
	public void saveSelectAnn(final String groupName){
		// Without a network only a toast is shown and no request is started.
		if(UtilMethod.checkNetWorkIsAvailable(pAct)){
			UtilMethod.showProgressDialog(pAct);
			new AsyncTask<String, String, String>(){
			 // Written by doInBackground and read in onPostExecute on the UI thread. It stays null
			 // when createAnnGroup throws JSONException.
			 JSONObject resultMember=null;
				@Override
				protected String doInBackground(String... params) { 
					//调用接口，创建群组
					try { 
						resultMember = InterfaceServlet.createAnnGroup(groupName,
								SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
								SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
								member_eid);
					} catch (JSONException e) { 
						e.printStackTrace();
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Local saving happens only when the server returned a JSON result. The group
					// is stored with msgType and the logged-in employee id.
					if(resultMember!=null){
						//调用接口返回json数据，解析并保存群组和成员到数据库中
						DbHandle.saveGroupAndMember(resultMember,msgType,
								SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));				
						UtilMethod.dismissProgressDialog(pAct);
						
						Toast.makeText(pAct, "保存成功", Toast.LENGTH_SHORT).show(); 
				}
				// Whatever the outcome, the task ends by setting RESULT_OK with an empty Intent
				// and finishing the activity.
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
				}
				
			}.execute();
		}else{
			Toast.makeText(pAct, "", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 命名对话框---输入新建群组名称
	 * @param employeeIds
	 */
	private void createCustgroup(final String employeeIds){
		InputDialog dlg = new InputDialog(pAct, new InputDialog.PriorityListener() {
			
			@Override
			//处理输入的群组名
			public void refreshPriorityUI(String priority) {  
				// An empty name only shows a toast and does nothing else.
				if("".equals(priority)){
					Toast.makeText(pAct, "请输入群组名", Toast.LENGTH_SHORT).show();
				}else{
					SQLiteDatabase db = BaseDBHelper.getDatabase();
					// The duplicate check runs against local data only. A name is rejected when an
					// active (status=1) group of the same company already has it.
					Cursor cursor = db.rawQuery(
							"select * from ANNOUNCE_GROUP where GROUP_NAME=? and status=1 and company_id=?",
							new String[]{priority,companyId});
					if(cursor!=null && cursor.getCount()>0){
						cursor.close();
						Toast.makeText(pAct, "该群组名已存在，请重新输入", Toast.LENGTH_SHORT).show();
					}else{
						cursor.close();
						//保存选择的群组
						saveSelectAnn(priority);
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("mobile", mobile);
						intent.putExtra("member_eid", member_eid);
						setResult(RESULT_OK, intent);
						finish();	
							 
					} 				
				}
			}
			
			@Override
			public void cancelPriority() {
			}
		});
		//设置标题和按钮名
		dlg.setTitleAndBtns("请输入群组名", "确定", "取消");
	}
	
	/**
	 * 功能：群组成员Adapter
	 *
	 */
	class MemberAdapter extends BaseAdapter{
		/**
		 * Holds the list passed in, not a copy, so changes to the activity's list appear after
		 * notifyDataSetChanged.
		 */
		List<TreeNode> list= new ArrayList<TreeNode>();
		Context pAct = null;
		public MemberAdapter(List<TreeNode> list,Context pAct) {
			super();
			this.list = list;
			this.pAct = pAct;
		}

		
		public List<TreeNode> getList() {
			return list;
		}


		public void setList(List<TreeNode> list) {
			this.list = list;
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; getView reads the list directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(pAct).inflate(R.layout.ann_save_member_item, null);
				viewHolder.name=(TextView) convertView.findViewById(R.id.name);
				viewHolder.mobile=(TextView) convertView.findViewById(R.id.mobile);
				viewHolder.dptname=(TextView) convertView.findViewById(R.id.dptname);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Name, mobile and department come straight from the TreeNode, with the department
			// read from parentId.
			viewHolder.name.setText(list.get(position).getName());
			viewHolder.mobile.setText(list.get(position).getMobile());
			viewHolder.dptname.setText(list.get(position).getParentId());
			
			return convertView;
		}
		
		class ViewHolder{
			CheckBox checkbox;
			TextView name;
			TextView mobile;
			TextView dptname;
		}
		
	}
}
