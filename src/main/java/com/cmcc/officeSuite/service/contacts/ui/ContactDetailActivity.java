/*
 * Shows one employee's contact card and lets the user call, text, invite or view the photo,
 * deciding field by field what to reveal. onCreate wires the views and starts a background read
 * from the local database; bindData then fills the card on the UI thread and, when online, runs
 * GetVNetStateTask, whose result goes to updateView, which may run GetHideInfoTask. The visibility
 * fields use "1" to hide and "0" to show and start hidden. They are set first from the locally
 * stored hiding scheme, then from the server reply, which is written back to the database when it
 * differs. dialogStyle, derived from both parties' V-net numbers, selects the invite button look,
 * the hint dialog and how the call and SMS buttons choose a number.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.Mangerbigphoto_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.PopMenuforTopMore_whut;
import com.cmcc.officeSuite.service.contacts.view.ScrollTextView;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the employee id. actionStart writes it; initData, the more-menu and
	 * more-info handlers, updateView and the V-net fallback all read it back from the intent.
	 */
	private static String EMPLOYEE_ID = "employee_id";
	
	/**
	 * Written on the worker thread in initData before bindData is posted. False makes bindData
	 * blank the card, hide the more button and detach the more-info click.
	 */
	private boolean hasLinkman;							// 该员工号是否在联系人里面
	private ImageButton top_more;// 顶梁右边更多
	private LinearLayout mask; // 遮罩, 点击更多时, 顶梁的灰色背景
	
	private RoundImageView linkmanImage;// 头像
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private TextView txtMobile;
	private TextView txtShortMobile;
	private TextView tvName_1;							// 人名							
	private TextView tvName_2;							// 人名							
	private ScrollTextView txtMoodPrase;			// 心情
	private TextView txtDepName;
	private TextView txtPosiName;					// 职位名称
	/**
	 * Read by PopupWindows both when it labels its buttons and when one is tapped: true dials,
	 * false opens an SMS.
	 */
	private boolean isDial;				// 弹窗中的按钮是拨打电话还是发送短信
	
	TextView mTxtImgLanded, mTxtTxtLanded, mTxtImgInvnet, mTxtTxtInvnet;
	
	private LinearLayout landed_btn,invnet_btn;
	private View linkmanInfoView;
	private String linkmanName = "";					// 联系人名字
	private String linkmanMobile;						// 联系人的手机号
	private String linkmanShortMobile;					// 联系人的短号
	private String linkmanCompanyId;				//联系人的公司编号
	private String linkmanDepartmentNo;			//联系人的部门编号
	/**
	 * Relative paths that are appended to Common.SERVER_FILE_PATH. The medium path feeds showPhoto
	 * and the large path feeds the full-size viewer.
	 */
	private String linkmanPhotoUri_m = "";
	private String linkmanPhotoUri_l = "";
	private String linkmanDepartmentName;
	
	private String loginMobile;					//登录者手机号
	
	/**
	 * Scheme as stored locally: empty, "0" for show all, or the seven-character flag string that
	 * localHideInfo parses.
	 */
	private String localHidingScheme;			//本地隐藏方案
	/**
	 * Each flag is "1" to hide and "0" to show (see reviseView). Starting at "1" keeps the numbers
	 * and department blank until a scheme is applied.
	 */
	private String linkmanMobileVisible = "1";			//联系人隐藏长号
	private String linkmanShortMobileVisible = "1";		//联系人隐藏短号
	private String departmentNameVisibile = "1";		//联系人是否隐藏部门
	private String emailVisibile = "1";				//联系人是否隐藏邮箱
	private String addrVisibile = "1";					//联系人是否隐藏地址
	
	/**
	 * Stays 0 until the offline branch sets 1 or updateView sets 2 to 6. While it is 0, the call
	 * and SMS buttons take the long-number-only path and showHintDialog shows nothing.
	 */
	private int dialogStyle;						//V网提示框类型
	private boolean vNetStatus = false;			//联系人是否在V网
	private boolean landStatus = false;			//是否登陆App
	
	/**
	 * Empty when the matching vnetList entry is not open; updateView compares the two values to
	 * choose dialogStyle.
	 */
	private String login_vnet = "";				//我的V网编号
	private String linkman_vnet = "";			//联系人V网编号
	
	/**
	 * Taken from the isCmVisible extra, default true. False hides both numbers and the call and
	 * SMS buttons through initCmVisible.
	 */
	private boolean cmVisible = true;			//显示联系人详情对话框时，是否显示联系人手机或短号

	/**
	 * Opens the card for one employee id; isCmVisible decides whether the numbers and the call and
	 * SMS buttons are visible.
	 */
	public static void actionStart(Context context, String employeeId, boolean isCmVisible){
		Intent intent = new Intent(context, ContactDetailActivity.class);
		intent.putExtra(EMPLOYEE_ID, employeeId);
		intent.putExtra("isCmVisible", isCmVisible);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_whut);
		
		cmVisible = this.getIntent().getBooleanExtra("isCmVisible", true);

		setGuideResId(1, R.drawable.prompt1, R.id.linkman_detail);// 引导页
		
		// The window's decor view acts as the anchor for the number-choice popup.
		linkmanInfoView = getWindow().getDecorView();
		loginMobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		imageLoader = ImageLoader.getInstance();
		// Images are cached neither in memory nor on disk, and they are decoded as RGB_565, which
		// uses two bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		mask = (LinearLayout) findViewById(R.id.mask);
		
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);// 返回
		findViewById(R.id.contact_moreinfo).setOnClickListener(this);// 联系人更多详情信息
		
		
		findViewById(R.id.call_contact).setOnClickListener(this);// 给联系人打电话
		findViewById(R.id.sendmsg_contact).setOnClickListener(this);// 给联系人发短信

		linkmanImage = (RoundImageView) findViewById(R.id.linkman_image);// 联系人头像
		linkmanImage.setOnClickListener(this);
		tvName_1 = (TextView) findViewById(R.id.linkman_name);// 联系人名字
		tvName_2 = (TextView) findViewById(R.id.contact_name);// 联系人名字
		txtDepName = (TextView) findViewById(R.id.contact_dep_name);
		txtPosiName = (TextView) findViewById(R.id.contact_posi_name);
		txtMoodPrase = (ScrollTextView) findViewById(R.id.moodphrase);
		txtMoodPrase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtMoodPrase.updateScrollStatus();
			}
		});
		txtMobile = (TextView) findViewById(R.id.contact_mobile);
		txtShortMobile = (TextView) findViewById(R.id.contact_short_mobile);
		
		mTxtImgInvnet = (TextView)findViewById(R.id.img_invnet);
		mTxtTxtInvnet = (TextView)findViewById(R.id.txt_invnet);
		mTxtImgLanded = (TextView)findViewById(R.id.img_landed);
		mTxtTxtLanded = (TextView)findViewById(R.id.txt_landed);
		
		showInvnet(1);
		showLogin(false);
		
		landed_btn = (LinearLayout)findViewById(R.id.landed_btn);
		landed_btn.setOnClickListener(this);
		
		invnet_btn = (LinearLayout)findViewById(R.id.invnet_btn);
		top_more = (ImageButton) findViewById(R.id.ibtn_top_add);
		top_more.setOnClickListener(this);
		
		txtMobile.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				// Copies the text as shown, which is blank while the mobile is hidden. Returning
				// false leaves the event unconsumed.
				UtilMethod.copyStrMethod(ContactDetailActivity.this,txtMobile.getText().toString());
				return false;
			}
		});
		// Puts in the pressed drawable on touch down, and onResume restores the normal one.
		// Returning false lets the click still reach onClick.
		top_more.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.top_more_a);
					}
					return false;
				}
	    });
		
		// Only visibility is set here. The later text updates from the hiding scheme never change
		// it, so numbers hidden this way stay hidden.
		initCmVisible(cmVisible);
		
		// The progress dialog is dismissed only by the runOnUiThread callbacks posted from
		// initData.
		Utils.showProgressDialog(this, "数据加载中...");
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Both DAO reads run off the UI thread. The card is filled only when both the basic and
		// the detail record exist; in that case the mood, scheme, photo paths and position from
		// the detail record are copied onto the basic record.
		final String employeeId = getIntent().getStringExtra(EMPLOYEE_ID);
		// 从数据库读数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final EmployeeBean employee = EmployeeDao.getEmployeeById(employeeId);			// 获取员工基本信息
				final EmployeeBean employeeInfo = EmployeeDao.getEmployeeInfoById(employeeId);	// 获取员工详细信息
				if(employee != null && employeeInfo != null){
					hasLinkman = true;
					employee.setMoodphrase(employeeInfo.getMoodphrase());
					employee.setMobileVisible(employeeInfo.getMobileVisible());
					employee.setMPhotoUir(employeeInfo.getMPhotoUir());
					employee.setLPhotoUir(employeeInfo.getLPhotoUir());
					employee.setPositionName(employeeInfo.getPositionName());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bindData(employee);
							Utils.dismissProgressDialog();
						}
					});
				}else{
					hasLinkman = false;
					// 给联系人显示一些默认数据
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bindData(employee);	// hasLinkman为false时只显示默认的空数据
							Utils.dismissProgressDialog();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Fills the card and starts the network chain. When hasLinkman is false the employee may be
	 * null, so that branch must return before any getter is called.
	 */
	private void bindData(EmployeeBean employee){
		
		if(!hasLinkman){
			Toast.makeText(this, "抱歉，获取数据出错！", Toast.LENGTH_SHORT).show();
			tvName_1.setText("");
			tvName_2.setText("");
			txtMoodPrase.setScrollText("");
			txtDepName.setText("");
			txtPosiName.setText("");
			txtMobile.setText("");
			txtShortMobile.setText("");
			
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo);
			linkmanImage.setImageBitmap(bitmap);
			
			top_more.setVisibility(View.INVISIBLE);
			findViewById(R.id.contact_moreinfo).setOnClickListener(null);
			return;
		}
		
		// The literal text null, with or without surrounding quotes, counts as missing here and in
		// the fields below.
		String strComanyId = employee.getCompanyId();
		if(strComanyId == null || strComanyId.equals("null") || strComanyId.equals("\"null\"") )
			strComanyId = "";
		linkmanCompanyId = strComanyId;
		LogUtil.i("个人名片页面", "联系人的公司编号" + linkmanCompanyId);
		
		String strDepartmentNo = employee.getDepartmentNo();
		if(strDepartmentNo == null || strDepartmentNo.equals("null") || strDepartmentNo.equals("\"null\"") )
			strDepartmentNo = "";
		linkmanDepartmentNo = strDepartmentNo;
		LogUtil.i("个人名片页面", "联系人的部门编号" + linkmanDepartmentNo);
		
		linkmanName = employee.getName();
		tvName_1.setText(employee.getName());
		tvName_2.setText(employee.getName());
		
		String strMotion = employee.getMoodphrase();
		if(strMotion == null || strMotion.equals("null") || strMotion.equals("\"null\"") )
			strMotion = "未写下今天的心情!";
		txtMoodPrase.setScrollText(strMotion);
		
		// Drops the first character of the path when it is longer than one character, then turns
		// pipes into spaces: "|A|B" becomes "A|B" and then "A B".
		String strDepartmentName = DepartmentDao.getDepartmentPathNameById(employee.getDepartmentNo());
		if(strDepartmentName == null || strDepartmentName.equals("null") || strDepartmentName.equals("\"null\"") )
			strDepartmentName = "";
		if(strDepartmentName.length()>1){
			strDepartmentName = strDepartmentName.substring(1);
		}
		linkmanDepartmentName = strDepartmentName.replaceAll("\\|"," ");
		txtDepName.setText(linkmanDepartmentName);
		
		txtPosiName.setText(employee.getPositionName());
		
		linkmanPhotoUri_m = employee.getMPhotoUir();
		linkmanPhotoUri_l = employee.getLPhotoUir();
		linkmanMobile = employee.getMobile();
		txtMobile.setText(linkmanMobile);

		// The short number is blanked on screen. It is filled only when the V-net reply reports
		// the contact's entry as open.
		if(!vNetStatus)
			linkmanShortMobile = "";
		txtShortMobile.setText("");
		
		// The stored scheme is applied at once by localHideInfo in both branches below, so the
		// card follows it even if no server reply ever arrives.
		localHidingScheme = employee.getMobileVisible();
		if (localHidingScheme == null || localHidingScheme.equals("null") || localHidingScheme.equals("\"null\"") )
			localHidingScheme = "";
		
		LogUtil.i("个人名片页面", "本地隐藏方案："+localHidingScheme);
		
		// 网络状态
		NetworkUtil.checkNetworkState();//检查网络状态
		// Offline, dialogStyle 1 makes the invite button show the no-network hint. Clearing the
		// photo path makes showPhoto fall back to the bundled image.
		if(!NetworkUtil.isConnected()){
			ToastUtil.show("网络连接异常,请检查网络连接");
			localHideInfo();
			
			dialogStyle = 1;
			vNetStatus = false;
			invnet_btn.setOnClickListener(this);

			linkmanPhotoUri_m = "";
			showPhoto();
			return;
		}else{
			localHideInfo();
			// Arguments are the login mobile, then the contact mobile, matching params[0] and
			// params[1] in the task.
			GetVNetStateTask myTask = new GetVNetStateTask(this);
			myTask.execute(loginMobile, linkmanMobile);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:// 返回
			finish();
			break;
		case R.id.ibtn_top_add:// 更多操作
			// 遮罩顶梁, 设成灰色.
			mask.setBackgroundColor(0x7F000000);
			
			Intent intent = new Intent(this, PopMenuforTopMore_whut.class);
			intent.putExtra("isLinkman", true); 
			// Only non-empty texts are passed, so fields hidden by the scheme reach the menu as
			// absent; shortNub is passed even when it is empty.
			if (!(txtMobile.getText() == null || "".equals(txtMobile.getText().toString()))){
				intent.putExtra("lmMobile", "" + txtMobile.getText());// 联系人手机，总机号
			}
			if (!(txtShortMobile.getText() == null || "".equals(txtShortMobile.getText().toString()))){
				intent.putExtra("lmShortMobile", "" + txtShortMobile.getText());// 短号
			}
			if (!(tvName_1.getText() == null || "".equals(tvName_1.getText().toString()))){
				intent.putExtra("lmName", "" + tvName_1.getText());// 名字
			}
			intent.putExtra("shortNub", "" + txtShortMobile.getText());// 短号
			intent.putExtra("receiverId", getIntent().getStringExtra(EMPLOYEE_ID));//员工编号
			intent.putExtra("receiverName", linkmanName);//联系人姓名

			startActivity(intent);
			break;
		case R.id.linkman_image:// 点击头像查看大图
			Intent intent1 = new Intent(this, Mangerbigphoto_whut.class);
			// An empty large path leaves the bare server file path as the image URL.
			if(linkmanPhotoUri_l == null || linkmanPhotoUri_l.equals("null") || linkmanPhotoUri_l.equals("\"null\"") )
				linkmanPhotoUri_l = "";
			intent1.putExtra("imgurl", Common.SERVER_FILE_PATH.concat(linkmanPhotoUri_l));
			startActivity(intent1);
			break;
		case R.id.contact_moreinfo:// 联系人更多详情信息
			// Passes the texts as currently shown, so hidden fields arrive empty, together with
			// the five visibility flags.
			ContactMoreDetailActivity.actionStart(ContactDetailActivity.this, getIntent().getStringExtra(EMPLOYEE_ID),tvName_1.getText().toString(),txtMobile.getText().toString()
					,txtDepName.getText().toString(), txtShortMobile.getText().toString(),linkmanMobileVisible,linkmanShortMobileVisible,departmentNameVisibile,emailVisibile,addrVisibile, "");
			break;
			
		case R.id.invnet_btn:
			LogUtil.i("msg:v网事件", "处理！！！！！");
			showHintDialog();
			break;
			
		case R.id.landed_btn:
			// 联系人已登陆, 则返回
			if(landStatus)
				break;
			// The invitation text ends with the logged-in user's stored name and is sent to the
			// mobile as shown.
			String bodySend = "我正在使用云企信-湖北版，下载地址http://downloads.example/app.jsp ，邀请您一起使用，手机号即为账号，初次登录可申请短信密码。---" +
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
			sendMessage(txtMobile.getText().toString(), bodySend);
			break;
		case R.id.call_contact:// 给联系人打电话
			// Style 3 means both parties share a V-net, so the short number may be used. If
			// exactly one flag is "0", that number is dialled; for example, mobile "0" and short
			// "1" dials the mobile. If neither is "0", a toast is shown; if both are "0", a popup
			// lets the user pick.
			if(dialogStyle == 3){
				if(!linkmanShortMobileVisible.equals("0") || !linkmanMobileVisible.equals("0")){
					if(linkmanMobileVisible.equals("0"))
						dial(linkmanMobile);
					else if(linkmanShortMobileVisible.equals("0"))
						dial(linkmanShortMobile);
					else
						Toast.makeText(this, "抱歉，无法拨打电话！", Toast.LENGTH_SHORT).show();
				}else{
					isDial = true;
					new PopupWindows(ContactDetailActivity.this, linkmanInfoView);
				}
			}
			else{
				// Outside a shared V-net only the long number can be dialled, and only while its
				// flag is "0".
				if(linkmanMobileVisible.equals("0"))
					dial(linkmanMobile);
				else
					Toast.makeText(this, "抱歉，无法拨打电话！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.sendmsg_contact:// 给联系人发短信
			// Follows the same choice as calling, but each path opens an SMS with no preset body.
			if(dialogStyle == 3){
				
				if(!linkmanShortMobileVisible.equals("0") || !linkmanMobileVisible.equals("0")){
					if(linkmanMobileVisible.equals("0"))
						sendMessage(linkmanMobile, "");
					else if(linkmanShortMobileVisible.equals("0"))
						sendMessage(linkmanShortMobile, "");
					else
						Toast.makeText(this, "抱歉，无法发送短信！", Toast.LENGTH_SHORT).show();
				}else{
					isDial = false;
					new PopupWindows(ContactDetailActivity.this, linkmanInfoView);
				}
			}else{
				if(linkmanMobileVisible.equals("0"))
					sendMessage(linkmanMobile, "");
				else
					Toast.makeText(this, "抱歉，无法发送短信！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 更新V网界面
	 */
	public void updateView(){
		// The invite handler is registered only here or in the offline branch, so taps before
		// either of them do nothing.
		invnet_btn.setOnClickListener(this);
		
		// Worked cases: login empty with contact "A" gives 2, and both empty gives 5. Login "A"
		// with contact "A" gives 3, with contact "B" gives 6, and with contact empty gives 4.
		if(login_vnet.equals("")){
			if(!linkman_vnet.equals(""))
				dialogStyle = 2;
			else
				dialogStyle = 5;
		}else{
			if(!linkman_vnet.equals("") && linkman_vnet.equals(login_vnet))
				dialogStyle = 3;
			else if(!linkman_vnet.equals("") && !linkman_vnet.equals(login_vnet))
				dialogStyle = 6;
			else
				dialogStyle = 4;
		}
		
		// Without a company or department number, the server scheme is not requested and the
		// locally stored scheme stays in force.
		if (!linkmanCompanyId.equals("") && !linkmanDepartmentNo.equals("")) {//公司和部门编号不为空才请求隐藏方案
			GetHideInfoTask mytask = new GetHideInfoTask(this);
			String employeeId = getIntent().getStringExtra(EMPLOYEE_ID);
			LogUtil.i("个人名片页面", "联系人的手机号"+linkmanMobile);
			LogUtil.i("个人名片页面", "联系人的员工编号"+employeeId);
			mytask.execute(linkmanCompanyId,linkmanDepartmentNo,linkmanMobile,employeeId);
		}
		else{
			localHideInfo();
			showPhoto();
		}
		
		LogUtil.i("msg:v网事件类型", "  " + dialogStyle);
		// These button updates run before the hide-info task's result, which is applied later on
		// the UI thread.
		showInvnet(dialogStyle);
		showLogin(landStatus);
	}
	
	/**
	 * 展示登陆状态
	 * @param isLogin
	 */
	void showLogin(boolean isLogin){
		// 查看联系人是否使用App, 如果有, 字体变色
		if (isLogin == true) {
			// A logged-in contact gets the grey "logged in" label; otherwise the black invite
			// label is shown, and the landed button then sends the invitation.
			mTxtImgLanded.setBackgroundResource(R.drawable.call_in04);
			mTxtTxtLanded.setTextColor(getResources().getColor(R.color.gray));
			mTxtTxtLanded.setText("已登录");
		}else if (isLogin == false) {
			mTxtImgLanded.setBackgroundResource(R.drawable.call_in03);
			mTxtTxtLanded.setTextColor(getResources().getColor(R.color.black));
			mTxtTxtLanded.setText("邀请登录");
		}
	}
	
	/**
	 * 展示邀请操作状态
	 */
	void showInvnet(int dialogStyle){
		// Styles 1, 3, 5 and 6 use the grey look and 2 and 4 the black one, matching the styles
		// for which showHintDialog offers an SMS action. Style 1 keeps the label from the layout,
		// and other values change nothing.
		switch (dialogStyle) {
		case 1:
			mTxtImgInvnet.setBackgroundResource(R.drawable.sns_btn_3_2);
            mTxtTxtInvnet.setTextColor(getResources().getColor(R.color.gray));
			break;
		case 2:
			mTxtImgInvnet.setBackgroundResource(R.drawable.visit_open_vnet);
            mTxtTxtInvnet.setTextColor(getResources().getColor(R.color.black));
			mTxtTxtInvnet.setText("跟随加入");
			break;
		case 3:
			mTxtImgInvnet.setBackgroundResource(R.drawable.sns_btn_3_2);
            mTxtTxtInvnet.setTextColor(getResources().getColor(R.color.gray));
            mTxtTxtInvnet.setText("邀请开通V网");
			break;
		case 4:
			mTxtImgInvnet.setBackgroundResource(R.drawable.visit_open_vnet);
            mTxtTxtInvnet.setTextColor(getResources().getColor(R.color.black));
            mTxtTxtInvnet.setText("邀请开通V网");
			break;
		case 5:
			mTxtImgInvnet.setBackgroundResource(R.drawable.sns_btn_3_2);
            mTxtTxtInvnet.setTextColor(getResources().getColor(R.color.gray));
			mTxtTxtInvnet.setText("跟随加入");
			break;
		case 6:
			mTxtImgInvnet.setBackgroundResource(R.drawable.sns_btn_3_2);
            mTxtTxtInvnet.setTextColor(getResources().getColor(R.color.gray));
            mTxtTxtInvnet.setText("邀请开通");
			break;
		}
	}
	
	/**
	 * V网提示框 
	 */	
	public void showHintDialog(){
		// A dialogStyle outside 1 to 6, such as the initial 0, matches neither branch below, so no
		// dialog appears.
		String hint = "";
		switch(dialogStyle)
		{
		case 1:
			hint="无法访问网络，请打开无线网络！";
			break;
		case 2:
			hint ="您好，是否确定跟随此号码加入他/她的V网？";
			break;
		case 3:
			hint ="此号码与您在同一V网中，您可以通过长号或短号与他/她联系！";
			break;
		case 4:
			hint ="您好，是否邀请此号码加入您的V网？";
			break;
		case 5:
			hint ="您和此号码均不在V网中,您可以通过长号与他/她联系！";
			break;	
		case 6:
			hint ="此号码与您在不同V网中,您可以通过长号与他/她联系！";
			break;		
		}
		
		// Informational styles get a single OK button that only closes the dialog.
		if(dialogStyle == 1|| dialogStyle == 3 || dialogStyle == 5 || dialogStyle == 6){
			new AlertDialog.Builder(this)
            .setTitle("提示信息")
            .setMessage(hint)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
          	
                }
            })
            .create().show();
		}else if(dialogStyle == 2 || dialogStyle == 4){
			// Styles 2 and 4 get OK and Cancel. OK opens an SMS to a fixed recipient whose body is
			// a style-dependent prefix plus the contact's mobile. The field dialogStyle is read
			// when OK is tapped, not when the dialog opened.
			new AlertDialog.Builder(this)
            .setTitle("提示信息")
            .setMessage(hint)
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                	if(dialogStyle == 2)
                		sendMessage("10086", "VGS#"+linkmanMobile);
                	if(dialogStyle == 4)
                		sendMessage("10086", "VYQ#"+linkmanMobile);
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
            .create().show();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the pressed drawable from the touch listener and the grey mask set when the more
		// menu was opened.
		top_more.setBackgroundResource(R.drawable.top_more_);
		mask.setBackgroundColor(0x00000000);
	}

	public void dial(String smobile) {
		// ACTION_CALL places the call directly rather than opening the dialer with the number
		// filled in.
		Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ smobile));
		startActivity(dialIntent);
	}

	public void sendMessage(String mobile, String body) {
		Intent sentIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ mobile));
		sentIntent.setData(Uri.parse("smsto:" + mobile));
		// body must not be null because equals is called on it; an empty body adds no sms_body
		// extra.
		if(!body.equals(""))
			sentIntent.putExtra("sms_body", body);
		startActivity(sentIntent);
	}
	
	/**
	 * 加载头像
	 */
	public void showPhoto(){
		// "".equals(null) is false, so a null path passes the first test without throwing, stops
		// at the null check and falls to the default image.
		if(!"".equals(linkmanPhotoUri_m) && linkmanPhotoUri_m != null
				&& !linkmanPhotoUri_m.equals("null") && !linkmanPhotoUri_m.equals("\"null\""))
			loadImage(Common.SERVER_FILE_PATH.concat(linkmanPhotoUri_m));
		else {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo);
			showImage(bitmap);
		}
	}
	
	public void showImage(Bitmap bitmap){
		linkmanImage.setImageBitmap(bitmap);
	}
	
	public void loadImage(String imgUri){
		LogUtil.i("个人名片页面", imgUri);
		// The loader hands back a Bitmap through the listener instead of binding a view, so
		// showImage is called from the callbacks. A failure only logs its reason and shows the
		// default photo.
		imageLoader.loadImage(imgUri, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						LogUtil.i("个人名片页面", "头像加载失败！"+message);
						Bitmap bitmap_fg = BitmapFactory.decodeResource(
								ContactDetailActivity.this.getResources(),
								R.drawable.photo);
						showImage(bitmap_fg);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						showImage(loadedImage);
						LogUtil.i("个人名片页面", "头像加载进度完成！");
					}
				});
	}
	
	/**
	 * 给视图隐藏信息
	 */
	public void reviseView(){
		//部门修改
		if (departmentNameVisibile.equals("1")) {
			// Only the exact value "1" hides a field. Any other value, including raw strings from
			// the server, shows it.
			txtDepName.setText("");
		}else {
			txtDepName.setText(linkmanDepartmentName);
		}
		
		//修改手机号
		if("1".equals(linkmanMobileVisible)){
			txtMobile.setText("");
		}else{
			txtMobile.setText(linkmanMobile);
		}
		
		//修改短号
		if("1".equals(linkmanShortMobileVisible)){
			txtShortMobile.setText("");
		}else{
			// linkmanShortMobile is empty unless the V-net reply found the contact's entry open.
			txtShortMobile.setText(linkmanShortMobile);
		}
	}
	
	/**
	 * 获取本地隐藏信息
	 */
	public void localHideInfo(){
		// "0" shows every field. An empty scheme keeps the current flags, which start as "1", and
		// only refreshes the view.
		if(localHidingScheme.equals("0")){
			linkmanMobileVisible = "0";
			linkmanShortMobileVisible = "0";
			departmentNameVisibile = "0";
			emailVisibile = "0";
			addrVisibile = "0";
			reviseView();
		}
		else if(localHidingScheme.length() == 0){
			reviseView();
		}
		else{
			// Any other scheme must have at least seven characters, in the layout GetHideInfoTask
			// builds: index 0 is a leading "1", 1 the mobile, 2 the short number, 3 the
			// department, 4 the position (not read here), 5 the email, 6 the address. For
			// "1011000" the mobile shows and the short number and department are hidden.
			linkmanMobileVisible = String.valueOf(localHidingScheme.charAt(1));
			LogUtil.i("个人名片页面", "长号隐藏："+linkmanMobileVisible);
			linkmanShortMobileVisible = String.valueOf(localHidingScheme.charAt(2));
			LogUtil.i("个人名片页面", "短号隐藏："+linkmanShortMobileVisible);
			departmentNameVisibile = String.valueOf(localHidingScheme.charAt(3));
			LogUtil.i("个人名片页面", "部门隐藏："+departmentNameVisibile);
			emailVisibile = String.valueOf(localHidingScheme.charAt(5));
			LogUtil.i("个人名片页面", "邮箱隐藏："+emailVisibile);
			addrVisibile = String.valueOf(localHidingScheme.charAt(6));
			LogUtil.i("个人名片页面", "地址隐藏："+addrVisibile);
			reviseView();
		}
	}
	
	/**
	 * 更新本地隐藏方案
	 */
	public void updateLocalVisible(final String hidingScheme){
		// Rewrites only the scheme on the stored detail record, on a worker thread; nothing in the
		// UI waits for the result.
		final String employeeId = getIntent().getStringExtra(EMPLOYEE_ID);
		final String serverHidingScheme = hidingScheme;
		// 从数据库读数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				EmployeeBean employee = EmployeeDao.getEmployeeInfoById(employeeId);	// 获取员工详细信息
				if(employee != null){
					employee.setMobileVisible(serverHidingScheme);
					if(EmployeeDao.updateEmployeeById(employeeId, employee))
						LogUtil.i("个人名片页面", "本地隐藏方案更新成功！");
					else
						LogUtil.i("个人名片页面", "本地隐藏方案更新失败！");
				}
			}
		}).start();
	}
	
	/**
	 * 初始化短号、长号、打电话、发短信按钮显示状态
	 * @param isVisible 是否显示长号、短号和对应的打电话、发短信按钮
	 */
	public void initCmVisible(boolean isVisible){
		// Only visibility changes here; the texts themselves are set by bindData and reviseView.
		if(isVisible){
			txtMobile.setVisibility(View.VISIBLE);
			txtShortMobile.setVisibility(View.VISIBLE);
			findViewById(R.id.call_contact).setVisibility(View.VISIBLE);// 给联系人打电话
			findViewById(R.id.sendmsg_contact).setVisibility(View.VISIBLE);// 给联系人发短信			
		}else{
			txtMobile.setVisibility(View.GONE);
			txtShortMobile.setVisibility(View.GONE);
			findViewById(R.id.call_contact).setVisibility(View.GONE);// 给联系人打电话
			findViewById(R.id.sendmsg_contact).setVisibility(View.GONE);// 给联系人发短信
		}
	}
	
	class GetVNetStateTask extends AsyncTask<String, Integer, JSONObject> {

		Context myContext;
		public GetVNetStateTask(Context context) {
			super();
			myContext = context;
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			// Errors leave this empty object. getJSONObject("biz") in onPostExecute then throws
			// JSONException, which is caught, and the card keeps the local scheme.
			JSONObject json = new JSONObject();
			try {
				json = InterfaceServlet_whut.getVNetState(params[0], params[1]);// params[0]登陆者手机号，params[1]联系人手机号
				LogUtil.i("GetVNetStateTask", json.toString());
			} catch (Exception e) {

			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				 if (result != null) {
					LogUtil.i("个人名片页面", result.toString());
					JSONObject jsbiz = result.getJSONObject("biz");
					JSONArray vnetlist = jsbiz.getJSONArray("vnetList");
					// Entry 0 describes the logged-in user and entry 1 the contact. vnetState
					// holds the V-net identifier that updateView compares.
					JSONObject jatemp = vnetlist.optJSONObject(0);
					if(jatemp.getString("status").equals("open"))
						login_vnet = jatemp.getString("vnetState");
					else
						login_vnet = "";
					jatemp = vnetlist.optJSONObject(1);
					if(jatemp.getString("status").equals("open")){
						linkman_vnet = jatemp.getString("vnetState");
						linkmanShortMobile = jatemp.getString("shortMobile");
					}
					else{
						linkman_vnet = "";
						linkmanShortMobile = "";
					}
					
					// A hasUsed value other than yes or no leaves landStatus at its previous
					// value.
					if(jatemp.getString("hasUsed").equals("no"))//是否登陆App
						landStatus = false;
					else if(jatemp.getString("hasUsed").equals("yes"))
						landStatus = true;
					
					//更新导航栏、手机号、短号、操作等
					updateView();
				} else {
					// A null reply skips the V-net state but still follows the same scheme path as
					// updateView: the server request when both ids are set, the local scheme
					// otherwise.
					Toast.makeText(myContext, "抱歉，获取V网数据出错！", Toast.LENGTH_SHORT).show();
					
					if (!linkmanCompanyId.equals("") && !linkmanDepartmentNo.equals("")) {//公司和部门编号不为空才请求隐藏方案
						GetHideInfoTask mytask = new GetHideInfoTask(ContactDetailActivity.this);
						String employeeId = getIntent().getStringExtra(EMPLOYEE_ID);
						mytask.execute(linkmanCompanyId,linkmanDepartmentNo,linkmanMobile,employeeId);
					}
					else{
						localHideInfo();
						showPhoto();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 
	 * 获取需要隐藏的信息 
	 */  
	class GetHideInfoTask extends AsyncTask<String, Integer, JSONObject> {

		Context myContext;
		public GetHideInfoTask(Context context) {
			super();
			myContext = context;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Params are the company id, department number, contact mobile and employee id, in the
			// order updateView passes them.
			JSONObject json = new JSONObject();
			
			int index = 0;
			for (String s : params) {
				LogUtil.i("个人名片页面", "params["+(index++)+"]: "+s);
			}
			
			try {
				json = InterfaceServlet_whut.getHideInfo(params[0],params[1],params[2],params[3]);
				LogUtil.i("个人名片页面", json.toString());
			} catch (Exception e) {

			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected void onPostExecute(JSONObject result) {
			JSONObject jsbiz = null;
			try {
				if(result != null){
					LogUtil.i("个人名片页面", result.toString());
					jsbiz = result.getJSONObject("biz");
					// The needHide values are assigned as received, so reviseView hides a field
					// only where the server sent "1".
					if(jsbiz.getBoolean("succ")){
			        	JSONObject hideInfo = jsbiz.getJSONObject("needHide");
			        	emailVisibile = hideInfo.getString("mail");
			        	linkmanShortMobileVisible = hideInfo.getString("shortMobile");
			        	addrVisibile = hideInfo.getString("address");
			        	departmentNameVisibile = hideInfo.getString("departmentName");
			        	linkmanMobileVisible = hideInfo.getString("mobile");
			        	
						reviseView();
						showPhoto();
						
			        	// Rebuilds the stored format that localHideInfo reads. An all-"0" reply
			        	// gives "1000000", which becomes "0", the show-all value.
			        	String serverHidingScheme = "1" + linkmanMobileVisible + linkmanShortMobileVisible + departmentNameVisibile+ hideInfo.getString("positionName")+
			        			emailVisibile+addrVisibile;
			        	
			        	if(serverHidingScheme.equals("1000000"))
			        		serverHidingScheme = "0";
			        	LogUtil.i("个人名片页面", "服务器端隐藏方案："+serverHidingScheme);
			        	
						// Writes back only when the server scheme differs from the one loaded from
						// the database.
						if(!serverHidingScheme.equals(localHidingScheme))
							updateLocalVisible(serverHidingScheme);
					}else{
						LogUtil.i("个人名片页面", "获取需隐藏的信息时出错！");
						
						localHideInfo();
						showPhoto();
					}
				}else{
					LogUtil.i("个人名片页面", "获取需隐藏的信息时返回数据为空！");
					localHideInfo();
					showPhoto();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A full-screen popup anchored at the bottom of the decor view, with buttons for the long
	 * number, the short number and cancel. It shows itself from the constructor, so creating it is
	 * enough.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			super(mContext);
			View view = View.inflate(mContext, R.layout.contacts_dial_popup, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.contacts_fade_ins));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// The background drawable, together with focusable and outside-touchable, lets outside
			// touches and the back key dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button btn_mobile = (Button) view.findViewById(R.id.mobile_dial_btn);
			// The labels change only for SMS; for calls the layout's own labels stay.
			if(!isDial)
				btn_mobile.setText("长号发送短信");
			btn_mobile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					LogUtil.i("个人名片页面", "长号："+linkmanMobile);
					if(isDial)
						dial(linkmanMobile);
					else
						sendMessage(linkmanMobile, "");
					dismiss();
				}
			});
			Button btn_shortmobile = (Button) view.findViewById(R.id.shortmobile_dial_btn);
			if(!isDial)
				btn_shortmobile.setText("短号发送短信");
			btn_shortmobile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Each action button starts its intent and then dismisses the popup.
					LogUtil.i("个人名片页面", "短号："+linkmanShortMobile);
					if(isDial)
						dial(linkmanShortMobile);
					else
						sendMessage(linkmanShortMobile, "");
					dismiss();
				}
			});
			Button dail_cancel = (Button) view.findViewById(R.id.dail_cancel);
			dail_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
		}
	}
}
