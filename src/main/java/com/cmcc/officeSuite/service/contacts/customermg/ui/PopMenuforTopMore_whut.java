/*
 * A pop-up menu activity opened from the customer, customer-circle and contact pages, and from
 * task handling. The launching Intent's flags choose which entries are shown. Taps either open
 * another screen (chat, SMS, post editor, message screen) or run background calls to delete a post
 * or follow a colleague. Outcomes go back to the caller through setResult before finish(). Every
 * extra is read once in onCreate, and initView relies on those flags already being set.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.cmcc.officeSuite.service.more.activity.CmDoSafeQuestion;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.common.SnsInterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopMenuforTopMore_whut extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 我的客户页面头部三点弹出菜单
	 */

	private boolean isClientFragment=false;//判断是否是客户页面
	private boolean isCustomerManager=false;//判断是否来自客户圈
	private boolean isLinkman=false;// 是否是联系人页面
	private boolean isEdit=false;// 对于客户圈动态的编辑和删除
	private boolean isMissionHandle=false;// 处理任务
	/**
	 * Result code returned to the caller after a delete request gets a "biz.succ" reply. The
	 * Intent's boolean "succ" carries the outcome.
	 */
	public  static final int DELETE_OK=0X142;
	/**
	 * Filled only when isEdit is set. DeletactivityTask sends this id, so it stays "" unless the
	 * caller opened the menu in edit mode.
	 */
	private String isdeleteaid="";
	
	/**
	 * These post fields come from the caller and are only passed on to the editor by the edit
	 * entry.
	 */
	private String activityID="";
	private String activityTitle="";
	private String activityContent="";
	private String activityImage="";
	private String activityUnit="";
	private LinearLayout layout02, layout04, layout05, layout06, layout07, layout08, layout09;
	private LinearLayout layoutContact;
	private LinearLayout mHandlemissionLL1, mHandlemissionLL2, mHandlemissionLL3
	, mHandlemissionLL4, mHandlemissionLL5;// 处理任务
	
	/**
	 * The chat and follow entries both use this id/name pair, and AddFriendTask takes them in this
	 * order.
	 */
	private String receiverId = "";
	private String receiverName = "";
	/**
	 * Forwarded as "departmentNo" to the editor when a new post is created.
	 */
	private String departmentNoForManager="";
	/**
	 * The phone number used by the SMS and add-contact entries. Add-contact replaces it with
	 * lmShortMobile when it is empty.
	 */
	private String lmMobile = "";
	private String lmShortMobile = "";// 短号
	private String lmName = "";
	private LinearLayout mShadeLL;// 透明“黑层”
	
	public PopMenuforTopMore_whut() {
		super();
	}
	/**
	 * Compared against the request code in onActivityResult.
	 */
	public static final int EDIT_OK = 0X1b5c;
    private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_topmore_menu);
		Intent intent=getIntent();
		 // The launching Intent must carry an extras bundle, because getExtras() returns null when
		 // there are none. A missing boolean key reads as false.
		 isClientFragment=intent.getExtras().getBoolean("isClientFragment");
		isCustomerManager=intent.getExtras().getBoolean("isCustomerManager");
		isEdit = intent.getExtras().getBoolean("isEdit");
		if (isEdit) {
			isdeleteaid=intent.getExtras().getString("aid");
		}
		isLinkman = intent.getExtras().getBoolean("isLinkman");// 获取是否是联系人页面
		isMissionHandle = intent.getBooleanExtra("isMissionHandle", false);
		
		// Read whether or not isEdit is set, so a non-edit menu just holds whatever "aid" the
		// caller sent (or null).
		activityID = intent.getExtras().getString("aid");// 客户圈动态编辑、删除用到
		activityTitle = intent.getExtras().getString("title");
		activityContent = intent.getExtras().getString("content");
		activityImage = intent.getExtras().getString("image");
		activityUnit = intent.getExtras().getString("unit");
		
		lmMobile = intent.getExtras().getString("lmMobile");
		lmShortMobile = intent.getExtras().getString("lmShortMobile");
		lmName = intent.getExtras().getString("lmName");
		
		receiverId = intent.getExtras().getString("receiverId");
		receiverName = intent.getExtras().getString("receiverName");
		departmentNoForManager=intent.getExtras().getString("departmentNo");
		initView();
	}
	

   
    private LinearLayout complaint_ll;//投诉
    private LinearLayout  divider05;

	/**
	 * Every entry starts hidden in the layout, and each flag below makes its group visible. Flags
	 * are not exclusive, so several groups can show together.
	 */
	private void initView() {
		layout02 = (LinearLayout)findViewById(R.id.llayout02);
		layout04 = (LinearLayout)findViewById(R.id.llayout04);
		layout05 = (LinearLayout)findViewById(R.id.llayout05);
		layout06 = (LinearLayout)findViewById(R.id.llayout06);
		layout07 = (LinearLayout)findViewById(R.id.llayout07);
		layout08 = (LinearLayout)findViewById(R.id.llayout08);
		layout09 = (LinearLayout)findViewById(R.id.llayout09);
		
		complaint_ll= (LinearLayout) findViewById(R.id.complaint_ll);
		
		layoutContact = (LinearLayout)findViewById(R.id.llayout0506);
		
		LinearLayout  divider02=(LinearLayout) findViewById(R.id.divider02);
		LinearLayout  divider04 = (LinearLayout)findViewById(R.id.divider04);
		LinearLayout divider06 = (LinearLayout)findViewById(R.id.divider06);
		LinearLayout divider07 = (LinearLayout)findViewById(R.id.divider07);
		 divider05=(LinearLayout) findViewById(R.id.divider05);
		// On the client page, the customer-circle caller gets only the "publish post" entry. Any
		// other client page gets chat, follow and complaint.
		if(isClientFragment){
			if(isCustomerManager){
				divider04.setVisibility(View.VISIBLE);
				layout05.setVisibility(View.VISIBLE);
				divider05.setVisibility(View.VISIBLE);
			}else{
				layout02.setVisibility(View.VISIBLE);
				layout04.setVisibility(View.VISIBLE);
				layout09.setVisibility(View.VISIBLE);
				
				divider02.setVisibility(View.VISIBLE);
				divider04.setVisibility(View.VISIBLE);
			}
		}
		
		if(isLinkman){
			// 湖北公司的联系人额外显示聊天、关注、短信、投诉
			if(SPUtil.getString(Constants.SP_LOGIN_COMPANYID).equals(SPManagerUtil_whut.HUBEI_COMPANY_ID)){
				layout02.setVisibility(View.VISIBLE);
				layout04.setVisibility(View.VISIBLE);
				layout08.setVisibility(View.VISIBLE);
				layout09.setVisibility(View.VISIBLE);
				divider02.setVisibility(View.VISIBLE);
				divider04.setVisibility(View.VISIBLE);
				divider07.setVisibility(View.VISIBLE);
			}
			layoutContact.setVisibility(View.VISIBLE);
		}
		
		if (isEdit) {
			layout06.setVisibility(View.VISIBLE);
			layout07.setVisibility(View.VISIBLE);
			divider06.setVisibility(View.VISIBLE);
		}
		
		// Only entries 1, 3 and 5 get listeners. Entry 5 is visible only when
		// "isShowMissionRemark" is true.
		if (isMissionHandle) {
			mHandlemissionLL1 = (LinearLayout)findViewById(R.id.topmore_handlemission_ll1);
			mHandlemissionLL2 = (LinearLayout)findViewById(R.id.topmore_handlemission_ll2);
			mHandlemissionLL3 = (LinearLayout)findViewById(R.id.topmore_handlemission_ll3);
			mHandlemissionLL4 = (LinearLayout)findViewById(R.id.topmore_handlemission_ll4);
			mHandlemissionLL5 = (LinearLayout)findViewById(R.id.topmore_handlemission_ll5);
			mHandlemissionLL1.setVisibility(View.VISIBLE);
			mHandlemissionLL2.setVisibility(View.VISIBLE);
			mHandlemissionLL3.setVisibility(View.VISIBLE);
			if (getIntent().getBooleanExtra("isShowMissionRemark", false)) {
				mHandlemissionLL4.setVisibility(View.VISIBLE);
				mHandlemissionLL5.setVisibility(View.VISIBLE);
			}
			mShadeLL = (LinearLayout)findViewById(R.id.popmenu_shade_LL);
			mHandlemissionLL1.setOnClickListener(this);
			mHandlemissionLL3.setOnClickListener(this);
			mHandlemissionLL5.setOnClickListener(this);
			// A default result, so a menu dismissed without a choice still tells the caller it
			// came from task handling. A later tap replaces it with a "type" extra.
			Intent i = new Intent();
			i.putExtra("isMissionHandle", true);
			setResult(0, i);
		}
		// Listeners go on every entry, but entries left hidden cannot be tapped.
		layout02.setOnClickListener(this);
		layout04.setOnClickListener(this);
		layout05.setOnClickListener(this);
		layout06.setOnClickListener(this);
		layout07.setOnClickListener(this);
		layout08.setOnClickListener(this);
		layout09.setOnClickListener(this);
		layoutContact.setOnClickListener(this);
	}

	/**
	 * Activity.onTouchEvent only gets touches that no view consumed, so tapping the backdrop
	 * outside the entries closes the menu.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Each case matches a clicked entry's view id. Task-handling entries only report a "type"
		// string to the caller, while other entries act directly.
		switch (v.getId()) {
		case R.id.topmore_handlemission_ll1:// 提醒谁干什么
			setResult(0, new Intent().putExtra("type", "remind_who"));
			finish();
			break;
		case R.id.topmore_handlemission_ll3:// 转发任务
			setResult(0, new Intent().putExtra("type", "forwarding_tasks"));
			finish();
			break;
		case R.id.topmore_handlemission_ll5:// 完成任务评价
			setResult(0, new Intent().putExtra("type", "task_evaluation"));
			finish();
			break;
		case R.id.llayout02:
			LogUtil.i("msg", "姓名："+receiverName);
			LogUtil.i("msg", "id："+receiverId);
			UtilMethod.chatWithClient(PopMenuforTopMore_whut.this,receiverName,receiverId);
			finish();
			break;
		case R.id.llayout04:
			// The friend check runs against the local SNS store. Only non-friends trigger the
			// network call, and the menu stays open until that call returns.
			if(!SnsDBHandler.isMyFriend(receiverId)){
				AddFriendTask addFriendTask = new AddFriendTask(this);
				addFriendTask.execute(receiverId,receiverName);
			}else{
				finish();
				Toast.makeText(this, "您好，该用户已是您的好友！", Toast.LENGTH_SHORT).show();
			}
			break;
			
        case R.id.llayout09://投诉
			// Complaint takes two steps: the first tap reveals the complaint panel, and only its
			// button opens MessageActivity and closes the menu.
			complaint_ll.setVisibility(View.VISIBLE);
			findViewById(R.id.complaint_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent  =new Intent(PopMenuforTopMore_whut.this, MessageActivity.class);
					startActivity(intent);
					finish();
				}
			});
			break;
		case R.id.llayout05:
			LogUtil.i("msg", "发表动态！");
			Intent intent1=new Intent(this, AddOrEdit_SaleActivity_whut.class);
			intent1.putExtra("ifAdd", true);
			intent1.putExtra("departmentNo", departmentNoForManager);
			
			startActivity(intent1);
			finish();
			break;
		
		case R.id.llayout_safe_question:
			Intent intentDoSafe = new Intent(context, CmDoSafeQuestion.class);
			startActivity(intentDoSafe);
			finish();
			break;
		case R.id.llayout0506:
			// The short number is a fallback. When both numbers are null or empty, a toast appears
			// and the return keeps the menu open.
			if (lmMobile == null || "".equals(lmMobile)) {
				if (lmShortMobile == null || "".equals(lmShortMobile)) {
					Toast.makeText(context, "添加失败：该联系人联系号码为空", Toast.LENGTH_SHORT).show();
					return;
				} else {
					lmMobile = lmShortMobile;
				}
			}
			// The menu closes whether adding the contact succeeds or fails. A failure only shows a
			// toast.
			try {
				UtilMethod.addContact(context, lmName, lmMobile);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "添加联系人失败", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.llayout06:
			// The menu stays open while the request runs. onPostExecute closes it only when the
			// server reports success.
			DeletactivityTask myTask = new DeletactivityTask(this);
			myTask.execute();
			break;
		case R.id.llayout07:
			LogUtil.i("msg", "编辑动态！");
			Intent intent2=new Intent(this, AddOrEdit_SaleActivity_whut.class);
			intent2.putExtra("ifAdd", false);// 获取此动态数据，回显在编辑页
			intent2.putExtra("aid", activityID);
			intent2.putExtra("title", activityTitle);
			intent2.putExtra("content", activityContent);
			intent2.putExtra("image", activityImage);
			intent2.putExtra("unit", activityUnit);
			// The activity finishes right after starting the editor. The editor's result is
			// forwarded to the caller, so the onActivityResult branch for EDIT_OK does not run here.
			intent2.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent2);
			finish();
			break;
		case R.id.llayout08:
			// An absent or empty "msg" extra (the contact page sends none) adds no body to the SMS.
			// This entry does not finish the menu.
			Intent sentIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + lmMobile));
			sentIntent.setData(Uri.parse("smsto:" + lmMobile));
			String body = getIntent().getStringExtra("msg");
			if (body != null && !body.equals("")) {
				sentIntent.putExtra("sms_body", body);
			}
			startActivity(sentIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 1 for request code EDIT_OK is passed on, as result 1. Any other result
		// leaves the menu open.
		if(requestCode == EDIT_OK&&resultCode == 1){
			setResult(1);
			finish();
		}
	}
	
	/**
	 * 删除客户圈动态异步任务
	 */
	class DeletactivityTask extends AsyncTask<String, Integer, JSONObject> {
		ProgressDialog pdialog;
		Context myContext = null;

		public DeletactivityTask(Context context) {
			myContext = context;
		}

		/**
		 * Exceptions from the call are swallowed, so a failed request returns the empty JSONObject
		 * created first.
		 */
		@Override
		protected JSONObject doInBackground(String... arg0) {

			JSONObject json = new JSONObject();
			try {
				json = InterfaceServlet_whut.demodeleteactivityinfo(isdeleteaid);
				LogUtil.i("delmsg",json.toString());
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result != null) {
						// An empty or malformed reply has no "biz" object. The JSONException is
						// caught below, and the menu stays open with no result set.
						JSONObject jsbiz=result.getJSONObject("biz");
						// A false "succ" only logs, so the caller gets no DELETE_OK and the menu
						// does not close. On true, optString yields "true" and the result carries
						// succ=true.
						if(jsbiz.getBoolean("succ")){
							Intent isdelete=new Intent();
							String success=jsbiz.optString("succ");
							if(success.equals("true")){
								 LogUtil.i("msg", "delete activity is success!!");
								 isdelete.putExtra("succ", true);
							}else if(success.equals("false")){
								LogUtil.i("msg", "delete activity is fail!!");
								 isdelete.putExtra("succ", false);
							}
							PopMenuforTopMore_whut.this.setResult(DELETE_OK, isdelete);
							PopMenuforTopMore_whut.this.finish();
						}else{
							LogUtil.i("msg", "删除时出错！");
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Follows a colleague for the logged-in user. It expects execute(receiverId, receiverName),
	 * since params[0] and params[1] are read in that order.
	 */
	class AddFriendTask extends AsyncTask<String, Void, JSONObject>{
		private Context context;
		public AddFriendTask(Context context) {
			super();
			this.context = context;
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try {
				// The company id and employee id of the logged-in user come from SPUtil. The
				// target's id and name come from the task parameters.
				json = SnsInterfaceServlet.addColleaguesFriend(SPUtil.getString
						(Constants.SP_LOGIN_COMPANYID), SPUtil.
						getString(Constants.SP_LOGIN_EMPLOYEEID), params[0], params[1]);
				LogUtil.i("msg", json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(result!=null){
				// On success, the returned "friends" array replaces the local colleague data
				// before the menu closes. A reply whose "succ" is false or missing shows nothing
				// and leaves the menu open.
				if(result.optBoolean("succ")){
					JSONArray friendsArr = result.optJSONArray("friends");
					SnsDBHandler.syncColleagues(friendsArr);
					PopMenuforTopMore_whut.this.finish();
					Toast.makeText(context,
							"添加关注成功！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context,
						"很抱歉，添加关注未成功！", Toast.LENGTH_SHORT).show();
				LogUtil.i("msg", "添加关注时出错！");
			}
			
		}
		
	}
	
}
