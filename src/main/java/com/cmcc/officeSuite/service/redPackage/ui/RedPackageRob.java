/*
 * Lets the user spend draw chances on one red package passed in by the launching screen. onCreate
 * reads the package map from the intent extras and takes the remaining chance count from it; the
 * redpackageId is read from the same map later. Each tap on the rob button redraws its background
 * and, if chances remain, runs getAwardAsyncTask. That task sends the package id with the stored
 * mobile, company id and employee name to RedPackageRobServlet. The reply decides which dialog
 * appears and whether the local count and RedPackageList's count are lowered.
 */
package com.cmcc.officeSuite.service.redPackage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.redPackage.common.RedPackageRobServlet;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包页面
 * 
 */
public class RedPackageRob extends BaseActivity {
	
	
	private Button button;
	/**
	 * Remaining draws for this package. A value of 0 blocks the request and shows the no-chance
	 * dialog instead.
	 */
	private int opportunityCounts = 0;//	参与机会数

	private Bundle bundle;
	private HashMap<String, Object> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_package_rob);

		LinearLayout ll = (LinearLayout) findViewById(R.id.topbar_linear1);
		ll.setOnClickListener(clickListener);

		// The intent must carry a Bundle extra "map" that holds a HashMap under "map", with
		// "opportunityCounts" as an integer string and a "redpackageId" entry. A missing entry or
		// a non-numeric count throws, either here or when a draw starts.
		bundle = getIntent().getBundleExtra("map");
		map = (HashMap<String, Object>) bundle.get("map");
		this.opportunityCounts = Integer.parseInt(map.get("opportunityCounts").toString());
		
		button = (Button) findViewById(R.id.red_package_rob_button);
		button.setOnClickListener(clickListener);

		TextView tv = (TextView) findViewById(R.id.topbar_tv);
		tv.setText("抢红包");
		
		randomBtn();
	}

	// 随机改变图标
	private int[] btnImage = { R.drawable.red_package_rob02,
			R.drawable.red_package_rob03, R.drawable.red_package_rob04,R.drawable.red_package_rob05,
			R.drawable.red_package_rob06 };

	public void randomBtn() {
		int ran = 0;
		Random random = new Random();
		// Called at start and on every rob tap, so the button face changes each time. The index
		// comes from nextInt(4), so it is from 0 to 3, and the loop redraws while it equals a
		// second independent draw.
		ran = random.nextInt(4);
		while (ran == random.nextInt(4)) {
			ran = random.nextInt(4);
		}
		button.setBackground(getResources().getDrawable(btnImage[ran]));
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			
			// 返回按钮
			case R.id.topbar_linear1: {
				
				finish();
				break;
			}
				
				// 抢红包按钮
			case R.id.red_package_rob_button: {
				randomBtn();
				
				// Only the local count is checked here, and no request is sent when it is 0.
				if (opportunityCounts == 0) {
					Dialog dialog = new AlertDialog.Builder(RedPackageRob.this)
							.setTitle("系统提示")
							.setMessage("您当前可参加抢红包活动的机会次数为:0。请您明天登录获取抽奖机会")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
									} 
								}).create();
							dialog.show();
				} else {
					// 抢红包
					new getAwardAsyncTask().execute("");
				}
				break;
			}
				
			default:
				break;
			}
		}
		
		
		
	};

	/**
	 * 抽取奖品AsyncTask
	 * 
	 *
	 */
	class getAwardAsyncTask extends AsyncTask<String, String, JSONObject> {

		/*
		 * 异步执行任务
		 * 
		 * @param params
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo = null;
			try {
				jo = RedPackageRobServlet.getAward(map.get("redpackageId").toString(),
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
						SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo;
		}

		/*
		 * 任务结束后执行
		 * 
		 * @param resultJson
		 */
		@Override
		protected void onPostExecute(JSONObject resultJson) {
			if (resultJson != null) {
				try {
					JSONObject biz = resultJson.getJSONObject("biz");
					
					if (biz.getString("status").equals("success")) {
						
						// A winStatus other than "yes" or "no" changes neither count and shows
						// nothing.
						if (biz.getString("winStatus").equals("yes")) {// 中奖了
							// 恭喜信息
							JSONObject dataJo = biz.getJSONObject("date");
							if (dataJo != null) {
								Dialog dialog = new AlertDialog.Builder(RedPackageRob.this)
										.setTitle("系统提示")
										.setMessage("恭喜:\n\t\t\t\t您已成功抢到“" + dataJo.getString("redpackageRewardUnitmoney") + dataJo.getString("registrationGiftUnit")+ dataJo.getString("registrationGiftName") + "”。")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												}
											}).create();
										dialog.show();
							}
							
							// A win lowers both counts only while at least one chance is held. For
							// example, 2 becomes 1 with one reductionCount call, while 0 stays 0
							// with no call.
							if (opportunityCounts < 1) {
								opportunityCounts = 0;
							} else {
								opportunityCounts = opportunityCounts - 1;
								RedPackageList.reductionCount();
							}
						} else if (biz.getString("winStatus").equals("no")) {// 没中奖
							Dialog dialog = new AlertDialog.Builder(RedPackageRob.this)
									.setTitle("系统提示")
									.setMessage("抱歉:\n\t\t\t\t很遗憾您没有抽到奖品。")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											} 
										}).create();
										dialog.show();
							// A loss lowers both counts without that guard.
							opportunityCounts = opportunityCounts -1;
							RedPackageList.reductionCount();
						}
						
					} else if (biz.getString("status").equals("notjoin")) {
						Dialog dialog = new AlertDialog.Builder(RedPackageRob.this)
								.setTitle("系统提示")
								.setMessage("抱歉:\n\t\t\t\t您不是云企信-湖北版订购用户，请订购本产品服务！")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										} 
									}).create();
									dialog.show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(RedPackageRob.this, "系统繁忙", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
}
