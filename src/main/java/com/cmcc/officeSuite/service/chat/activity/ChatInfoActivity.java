/*
 * Shows the details of one chat session: its name and a grid of member tiles, with tiles for
 * adding and removing members. onCreate reads the logged-in user from SPUtil and the session id
 * from the intent. initData then fills listBean from the session row and the employee rows, and
 * the activity and TalkingGroupAdapter share that same list object. Adding goes through the
 * contact picker and onActivityResult, removing through the adapter's delete badges, and renaming
 * through showEditNick. Each change goes to the server in updateSession on a background task, and
 * on a non-null reply the chat_session row is rewritten and initData rebuilds the grid.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog.PriorityListener;
import com.cmcc.officeSuite.service.chat.bean.ChatGroupBean;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天详情界面
 * 
 */
public class ChatInfoActivity extends BaseActivity {
	private TextView editNick;
	private GridView gridView;
	/**
	 * The one adapter instance; listeners inside getView call it through this field, so it must be
	 * the adapter set on gridView.
	 */
	private TalkingGroupAdapter adatper;
	private RelativeLayout rl;
	private ImageView ivLine;
	private Context context = ChatInfoActivity.this;
	/**
	 * Shared with the adapter by reference; initData clears and refills this same instance, so it
	 * must never be reassigned.
	 */
	private List<ChatGroupBean> listBean = new ArrayList<ChatGroupBean>();
	
	private String intent_type,intent_name,intent_mobile,intent_eids;
	/**
	 * Filled from the "sessionId" intent extra and used as the key for every local query and
	 * server call.
	 */
	private String sessionId="";
	private String companyId = "";
	private String meMobile = "";
	private String meName = "";
	/**
	 * Comma-separated lists: the all* fields hold every member from the session row, and the them*
	 * fields are derived by passing the user's own value to UtilMethod.getThem.
	 */
	private String themMobile = "";
	private String eid = "";
	private String themName = "";
	private String crt_userid="";
	private String own_userid="";
	private String themEids="";
	private String sName="";
	private String allMobile="";
	private String allName="";
	private String allEid="";
	private String sType="";
	
	/**
	 * 创建界面,初始化ui,获取session信息和人员信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_info_activity);
		
		// eid is later compared with the session's creator id to decide who may remove members.
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		meMobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		meName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
		eid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		
		editNick = (TextView) findViewById(R.id.editTextNoticeTitle);
		editNick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditNick(sessionId, themEids, eid);
			}
		});
		rl=(RelativeLayout) findViewById(R.id.relativeLayout1);
		
		ivLine =(ImageView) findViewById(R.id.black_line2);
		
		LinearLayout topBarLinear2 = (LinearLayout) findViewById(R.id.topbar_linear2);
		topBarLinear2.setVisibility(View.INVISIBLE);
		TextView topbar_text = (TextView) findViewById(R.id.topbar_tv);
		topbar_text.setText("聊天详情");
		LinearLayout topbar_linear1 = (LinearLayout) findViewById(R.id.topbar_linear1);
		topbar_linear1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (GridView)findViewById(R.id.talking_gridview);
		// A fully transparent selector, so tapping a tile draws no highlight.
		gridView.setSelector(new ColorDrawable(0));
		
		// initData must run after the views above are found, because it sets editNick, rl and
		// ivLine.
		sessionId = getIntent().getStringExtra("sessionId");
		initData();
		adatper = new TalkingGroupAdapter(context, listBean);
		gridView.setAdapter(adatper);
		adatper.setListBean(listBean);
		adatper.notifyDataSetChanged();
	}
	
	public void initData(){
		// Cleared first because initData runs again after each member change, and stale tiles
		// would otherwise be duplicated.
		listBean.clear();
		
		// Only the first matching row is read; if there is none, the fields keep their earlier
		// values, which are empty strings on the first call.
		Cursor cur = DbHandle.querySessionById(sessionId, companyId);
		if(cur!=null&&cur.getCount()>0){
			cur.moveToFirst();
			allMobile = cur.getString(cur.getColumnIndex("MEMBER_MOBILE"));
			allName = cur.getString(cur.getColumnIndex("MEMBER_NAME"));
			crt_userid=cur.getString(cur.getColumnIndex("CRT_USER_ID"));
			own_userid = cur.getString(cur.getColumnIndex("OWNER_USER_ID"));
			allEid = cur.getString(cur.getColumnIndex("MEMBER"));
			sName = cur.getString(cur.getColumnIndex("S_NAME"));
			sType = cur.getString(cur.getColumnIndex("S_TYPE"));
		}
		cur.close();
		
		// The extra layout and its divider appear only for a group session (S_TYPE "1") that the
		// current user created.
		if("1".equals(sType) && (eid.equals(crt_userid))){
			rl.setVisibility(View.VISIBLE);
			ivLine.setVisibility(View.VISIBLE);
		}else{
			rl.setVisibility(View.GONE);
			ivLine.setVisibility(View.GONE);
		}
		
		// A null or empty session name shows the placeholder text instead.
		if(sName==null||"".equals(sName)){
			editNick.setText("未命名");
		}else{
			editNick.setText(sName);
		}
		
		//获取自己的Bean
		Cursor picCurMe = DbHandle.queryEmployeeByEid(eid);
		// Columns are read by position: 0 name, 1 member id, 2 mobile, 3 picture path. The user's
		// own tile therefore comes first in the grid.
		if(picCurMe!=null&&picCurMe.getCount()>0){
			for(int i=0;i<picCurMe.getCount();++i){
				picCurMe.moveToPosition(i);
				ChatGroupBean groupBean = new ChatGroupBean();
				groupBean.setMobile(picCurMe.getString(2));
				groupBean.setName(picCurMe.getString(0));
				groupBean.setMember_id(picCurMe.getString(1));
				groupBean.setPicPath(picCurMe.getString(3));
				listBean.add(groupBean);
			}
		}
		picCurMe.close();
		//获取对方的Bean
		themEids = UtilMethod.getThem(eid, allEid, ",");
		themMobile = UtilMethod.getThem(meMobile, allMobile, ",");
		themName = UtilMethod.getThem(meName, allName, ",");
		
		// Other members' tiles follow the user's own, in the order DbHandle returns them.
		Cursor picCur = DbHandle.queryEmployeeByEids(themEids);
		if(picCur!=null&&picCur.getCount()>0){
			for(int i=0;i<picCur.getCount();++i){
				picCur.moveToPosition(i);
				ChatGroupBean groupBean = new ChatGroupBean();
				groupBean.setMobile(picCur.getString(2));
				groupBean.setName(picCur.getString(0));
				groupBean.setMember_id(picCur.getString(1));
				groupBean.setPicPath(picCur.getString(3));
				listBean.add(groupBean);
			}
		}
		picCur.close();
		// Control tiles are appended last, so they always sit after every member tile.
		addFunction();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The drawable id (its lower 16 bits) doubles as the request code. It must match the code passed to
		// startActivityForResult on the add tile, and the picker reports success with result code
		// 1.
		if(requestCode==(R.drawable.icon_addpic_unfocused1 & 0xffff) && resultCode==LinkManSelectActivity.SELECT_CONTACTS){
			if(data!=null){
				if(UtilMethod.checkNetWorkIsAvailable(context)){
					boolean flag = false;
					Map<String,String>map=new HashMap<String, String>();
					// Existing ids go into a map so that picked employees who are already members
					// can be skipped.
					String[] tempAllEId = allEid.split(",");
					for (int i = 0; i < tempAllEId.length; i++) {
						map.put(tempAllEId[i],"");
					}
					ArrayList<EmployeeBean> employees =(ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
					String[] arrayEids = allEid.split(",");
					// The limit counts all current ids plus every pick, including picks who are
					// already members. For example, 10 members plus 5 picks gives 15 and is
					// rejected, so a session can hold at most 14.
					if(arrayEids.length+employees.size()>=15){
						Toast.makeText(context, "添加失败：聊天人员超过群人员上限15人", Toast.LENGTH_SHORT).show();
					}else{
						// Each new employee is appended to all six lists with a leading comma and
						// added to the map, so an employee picked twice is added only once.
						for(int i=0;i<employees.size();++i){
							if(!map.containsKey(employees.get(i).getEmployeeId())){
								flag=true;
								map.put(employees.get(i).getEmployeeId(), "");
								allName += ","+employees.get(i).getName();
								allMobile += ","+employees.get(i).getMobile();
								allEid += ","+employees.get(i).getEmployeeId();
								themName += ","+employees.get(i).getName();
								themMobile += ","+employees.get(i).getMobile();
								themEids += ","+employees.get(i).getEmployeeId();
							}
						}
						
						// flag stays false when every picked employee was already in the session.
						if(!flag){
							Toast.makeText(context, "该会话已经包含所有添加人员,请重新添加", Toast.LENGTH_SHORT).show();
						}else{
							// The check looks only at allEid but cuts one trailing character from
							// each of the six lists.
							if(allEid.endsWith(",")){
								allEid = allEid.substring(0, allEid.length()-1);
								allMobile = allMobile.substring(0, allMobile.length()-1);
								allName = allName.substring(0, allName.length()-1);
								themName = themName.substring(0, themName.length()-1);
								themMobile = themMobile.substring(0, themMobile.length()-1);
								themEids = themEids.substring(0, themEids.length()-1);
							}
							// 更新该session
							if("1".equals(sType)){
								updateSession("updateMember", "", allEid, allName,"addMember");
							} else{
								Intent intent = new Intent(ChatInfoActivity.this,ChatBoxActivity.class);
								if(ChatBoxActivity.chatBoxActivity != null)
									ChatBoxActivity.chatBoxActivity.finish();
								// The local session is created first, so its id can be passed both
								// to the server call and to the new chat box.
								String sessionId = DbHandle.createSession(companyId, eid, meMobile, allEid, allName);
								createSession(sessionId, companyId, eid, "1", "", allEid, allName);
								intent.putExtra("sessionId", sessionId);
								intent.putExtra("sType", "1");
								startActivity(intent);
								finish();
							}
						}
					}
				}else{
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 给GridView添加加人,减人图标
	 */
	public void addFunction(){
		// The creator gets an add tile and a delete-mode tile; everyone else gets only the add
		// tile. Mobile "-1" and "-2" are the markers getView uses to recognise these tiles.
		if(eid.equals(crt_userid)){
			ChatGroupBean addBean = new ChatGroupBean();
			ChatGroupBean deleteBean = new ChatGroupBean();
			addBean.setMobile("-1");
			deleteBean.setMobile("-2");
			// When listBean holds exactly two member tiles, the creator gets only the add tile,
			// and delete mode is switched off if the adapter already exists.
			if(listBean.size()==2){
				listBean.add(addBean);
				if(adatper!=null)
					adatper.setStatusAdapter(false);
			}else{
				listBean.add(addBean);
				listBean.add(deleteBean);
			}
		}else{
			ChatGroupBean addBean = new ChatGroupBean();
			addBean.setMobile("-1");
			listBean.add(addBean);
		}
	}
	
	/**
	 * 聊天详细中的适配器
	 * 
	 */
	class TalkingGroupAdapter extends BaseAdapter {
		
		/**
		 * True while in delete mode, when each member tile shows a delete badge. The "-2" tile
		 * toggles it.
		 */
		boolean statusAdapter = false;
		/**
		 * This field has the same name as the activity's allMobile and takes precedence inside the
		 * adapter, so the delete listener reaches the activity's list through
		 * ChatInfoActivity.this.
		 */
		String allMobile;
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		/**
		 * Replaced by the list passed to the constructor.
		 */
		List<ChatGroupBean> listBean = new ArrayList<ChatGroupBean>();
		Context context;
		
		public boolean isStatusAdapter() {
			return statusAdapter;
		}
		public void setStatusAdapter(boolean statusAdapter) {
			this.statusAdapter = statusAdapter;
		}
		public String getAllMobile() {
			return allMobile;
		}
		public void setAllMobile(String allMobile) {
			this.allMobile = allMobile;
		}
		public List<ChatGroupBean> getListBean(){
			return listBean;
		}
		public void setListBean(List<ChatGroupBean> listBean){
			this.listBean=listBean;
		}
		public TalkingGroupAdapter(Context context,
				List<ChatGroupBean> list) {
			this.context = context;
			this.listBean = list;
		}
		@Override
		public int getCount() {
			return listBean.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewItems items;
			// The usual holder pattern: the views found on first inflation are cached in the tag.
			// Because views are recycled, each branch below resets the visibility of the badge and
			// the name.
			if(convertView==null){
				items = new ViewItems();
				convertView=LayoutInflater.from(context).inflate(R.layout.chat_gridview_items, null);
				items.delete=(ImageView)convertView.findViewById(R.id.gridview_delete);
				items.name=(TextView)convertView.findViewById(R.id.gridview_name);
				items.head=(ImageView)convertView.findViewById(R.id.gridview_head);

				convertView.setTag(items);
			}else{
				items = (ViewItems)convertView.getTag();
			}
			
			// The tile kind is chosen by the marker mobile: "-1" is add, "-2" is the delete-mode
			// toggle, and anything else is a member.
			if("-1".equals(listBean.get(position).getMobile())){
				items.delete.setVisibility(View.GONE);
				items.head.setImageResource(R.drawable.icon_addpic_unfocused1);
				items.name.setVisibility(View.GONE);
				items.head.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ChatInfoActivity.this,
								LinkManSelectActivity.class);
						intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
						// The masked drawable id is the request code that onActivityResult checks
						// for.
						startActivityForResult(intent, R.drawable.icon_addpic_unfocused1 & 0xffff);
					}
				});
			}else if("-2".equals(listBean.get(position).getMobile())){
				items.delete.setVisibility(View.GONE);
				items.head.setImageResource(R.drawable.icon_deletepic_unfocused);
				items.name.setVisibility(View.GONE);
				items.head.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Flips delete mode and redraws every tile so that all badges appear or
						// disappear together.
						if(statusAdapter){
							adatper.setStatusAdapter(false);
						}else{
							adatper.setStatusAdapter(true);
						}
						adatper.notifyDataSetChanged();
					}
				});
				
			}else{
				if(statusAdapter==false){
					items.delete.setVisibility(View.GONE);
					// The default photo is set before loading, so a recycled view does not keep
					// showing the previous member's picture. The URL is the server file path
					// followed by the member's picture path.
					items.head.setImageResource(R.drawable.default_photo1);
					imageLoader.displayImage(Common.SERVER_FILE_PATH+listBean.get(position).getPicPath(), items.head, options);
					items.name.setVisibility(View.VISIBLE);
					items.name.setText(listBean.get(position).getName());
				}else{
					items.delete.setVisibility(View.VISIBLE);
					// The position is stored on the badge and read back when it is clicked.
					items.delete.setTag(position);
					items.delete.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							int position=Integer.valueOf(v.getTag().toString());
							// The user's own tile is recognised by a mobile that matches the login
							// mobile.
							if(meMobile.equals(listBean.get(position).getMobile())){
								Toast.makeText(ChatInfoActivity.this, "不能移除自己", Toast.LENGTH_SHORT).show();
							}else{
								// The member is taken out of the three full lists right away. The
								// local row and the grid change only after the server replies in
								// updateSession.
								allName = UtilMethod.getThem(listBean.get(position).getName(), allName, ",");
								ChatInfoActivity.this.allMobile = UtilMethod.getThem(listBean.get(position).getMobile(), ChatInfoActivity.this.allMobile, ",");
								allEid = UtilMethod.getThem(listBean.get(position).getMember_id(), allEid, ",");
	        					// 更新该session
								updateSession("updateMember", "", allEid, allName,"deleteMember");
							}
						}
					});
					items.head.setImageResource(R.drawable.default_photo1);
					imageLoader.displayImage(Common.SERVER_FILE_PATH+listBean.get(position).getPicPath(), items.head, options);
					items.name.setVisibility(View.VISIBLE);
					items.name.setText(listBean.get(position).getName());
				}
			}
			return convertView;
		}
		
		class ViewItems { 
			ImageView head; 
			TextView name;
			ImageView delete;
		}

	}
	
	/**
	 * 设置群名片的输入框
	 */
	public void showEditNick(final String threadId, final String themIds, final String me_ids) {
		InputDialog iDialog = new InputDialog(context, new PriorityListener() {
			@Override
			public void refreshPriorityUI(String inputText) {
				// Input that is blank after trimming is rejected, and nothing is saved.
				if("".equals(inputText.trim())){
					Toast.makeText(ChatInfoActivity.this, "请输入群名片", Toast.LENGTH_SHORT).show();
				}else{
					editNick.setText(inputText);
					SQLiteDatabase db = BaseDBHelper.getDatabase();
					// The new name is written to the local row at once, before the server call is
					// made.
					db.execSQL("update chat_session set s_name=? where session_id=?",new String[]{inputText, sessionId});
					updateSession("updateName", editNick.getText()+"", "", "", "updateName");
				}
			}
			@Override
			public void cancelPriority() {

			}
		});
		iDialog.setTitleAndBtns("请输入群名片", "确定", "取消");
		iDialog.show();
	}
	
	/**
	 * 更新session信息
	 * @param func 传入updateName或者updateMember
	 * @param sessionName
	 */
	public void updateSession(final String func,final String sessionName,final String member,final String memberName,final String updateType){
		// The progress dialog is shown on the UI thread before the task starts, and onPostExecute
		// dismisses it on both success and failure.
		UtilMethod.showProgressDialog(context);
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			JSONObject jo = null;
			@Override
			protected String doInBackground(String... params) {
				try {
					// A JSONException leaves jo null, which leads to the failure toast.
					jo = InterfaceServlet.updateSession(sessionId, eid, func, sessionName, member, memberName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(jo!=null){
					// The server reply is stored first. For member changes, the member columns of
					// the local row are then overwritten with this activity's lists.
					DbHandle.updateSessionInfo(jo);		
					if(("updateName").equals(func)){
						editNick.setText(sessionName);
					}else if(("updateMember").equals(func)){
						if("deleteMember".equals(updateType)){
							ContentValues values = new ContentValues();
							values.put("member_name",allName);
							values.put("member_mobile",allMobile);
							values.put("member",allEid);
							SQLiteDatabase db = BaseDBHelper.getDatabase();
							db.update("chat_session", values, "session_id=?", new String[]{sessionId});
							// initData refills listBean in place and adds the control tiles again,
							// so passing the same list back and notifying redraws the new
							// membership.
							initData();
							adatper.setListBean(listBean);
							adatper.notifyDataSetChanged();
						}else if("addMember".equals(updateType)){
							ContentValues values = new ContentValues();
							values.put("member",allEid);
							values.put("member_name",allName);
							values.put("member_mobile",allMobile);
							SQLiteDatabase db = BaseDBHelper.getDatabase();
							db.update("chat_session", values, "session_id=?", new String[]{sessionId});
							initData();
							adatper.setListBean(listBean);
							adatper.notifyDataSetChanged();
						}
					}
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
				}
				UtilMethod.dismissProgressDialog(context);
			}

		};
		task.execute();
	}
	
	/**
	 * 创建session
	 * @param sessionId
	 * @param companyId
	 * @param eId
	 * @param sType
	 * @param sName
	 * @param member
	 * @param memberName
	 */
	public void createSession(final String sessionId,final String companyId,final String eId,final String sType,final String sName,final String member,final String memberName){
		// Without a network, only a toast is shown. Unlike updateSession, there is no progress
		// dialog and no message on failure; a non-null reply is only stored through
		// DbHandle.updateSession.
		if(UtilMethod.checkNetWorkIsAvailable(context)){
			AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
				JSONObject resultObject = null;
				@Override
				protected String doInBackground(String... params) {
					try {
						resultObject = InterfaceServlet.createSession(sessionId, companyId, eId, sType, sName, member, memberName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if(resultObject!=null){
						DbHandle.updateSession(resultObject);
					}
				}
			};
			task.execute();
		}else{
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
