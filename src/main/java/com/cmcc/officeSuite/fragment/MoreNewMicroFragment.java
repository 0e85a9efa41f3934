/*
 * Shows a set of feature entries and sends each tap to its screen. onCreateView binds most rows to
 * the fragment's own onClick, which switches on the view id; the colleagues row and the
 * red-package row get their own listeners. The colleagues section is made visible for one fixed
 * company id at creation. It is checked again on each company-switch broadcast, received by a
 * receiver registered in onCreateView and removed in onDestroy. The background task
 * queryRedPackageNew asks whether the current company has a new red package. It runs at creation
 * and on every resume, and on a positive answer it reveals the red-package row and its markers.
 */
package com.cmcc.officeSuite.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskListActivity;
import com.cmcc.officeSuite.service.backup.activity.BackupMainActivity;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageSPUtil;
import com.cmcc.officeSuite.service.cominfo.ui.SelectAreaActivity;
import com.cmcc.officeSuite.service.cominfo.ui.YelloPageActivity;
import com.cmcc.officeSuite.service.memo.view.activity.MemoListActivity;
import com.cmcc.officeSuite.service.more.activity.MissionActivity;
import com.cmcc.officeSuite.service.note.activity.WorkNoteMainActivity;
import com.cmcc.officeSuite.service.redPackage.common.RedPackageListServlet;
import com.cmcc.officeSuite.service.redPackage.ui.RedPackageGrab;
import com.cmcc.officeSuite.service.redenvelopes.activity.FlowRedEnvelopesActivity;
import com.cmcc.officeSuite.service.sns.ColleaguesActivity;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreNewMicroFragment extends Fragment implements
		android.view.View.OnClickListener {
	private View view;
	private String fileName = "telconfigNew.txt";
	LinearLayout mLlBusHall;
	TextView vupdateTv;
	private String servicetype = "serviceoff";
	VersionCheckUpdate version;
	private LinearLayout shareLl;
	private View shareBottomView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmt_more_new_micro_list, container,
				false);
		view.findViewById(R.id.work_note).setOnClickListener(this);
		view.findViewById(R.id.layout_yellow_page).setOnClickListener(this);
		view.findViewById(R.id.layout_backup).setOnClickListener(this);
		view.findViewById(R.id.layout_task).setOnClickListener(this);
		view.findViewById(R.id.layout_memo).setOnClickListener(this);
		view.findViewById(R.id.layout_mission).setOnClickListener(this);
		view.findViewById(R.id.layout_flowredenvelopes).setOnClickListener(this);
		registerReceiverMessage();
		redPackageImageView=(ImageView)view.findViewById(R.id.red_package_new);
		shareLl = (LinearLayout) view.findViewById(R.id.red_package);
		shareBottomView=view.findViewById(R.id.share_bottom);
		// The red-package row starts hidden; only onPostExecute of queryRedPackageNew makes it
		// visible.
		shareLl.setVisibility(View.GONE);
		// For this single company id the sns_hide section is shown; for any other id it keeps its
		// layout state until a switch broadcast sets it.
		if("102700000100001".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))){
			view.findViewById(R.id.sns_hide).setVisibility(View.VISIBLE);
			}
					view.findViewById(R.id.ll_sns).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent(getActivity(),
											ColleaguesActivity.class));

								}
							});
					mLlBusHall = (LinearLayout) view
							.findViewById(R.id.ll_business_hall);
					mLlBusHall.setOnClickListener(this);
					view.findViewById(R.id.red_package).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(),
									RedPackageGrab.class));
						}
					});
		// 查询是否有新红包
        new queryRedPackageNew().execute("");
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// An id not listed below matches no case and the tap does nothing.
		switch (v.getId()) {
		case R.id.work_note:
			Intent intentWorkNote = new Intent(getActivity(),WorkNoteMainActivity.class);
			startActivity(intentWorkNote);
			break;
		case R.id.layout_yellow_page:
			// Reads the stored default city; an empty code opens area selection with setted=false,
			// and any other value goes straight to the yellow-page screen with setted=true.
			String citycode = new YellowPageSPUtil(getActivity()).getParams("userdefault").get("city").toString();
			if("".equals(citycode)){
				LogUtil.i("更多界面", "跳转到选择界面");
				Intent intent = new Intent(getActivity(),SelectAreaActivity.class);
				intent.putExtra("setted",false);
				startActivity(intent);
			}else{
				LogUtil.i("更多界面", "跳转到黄页界面");
				Intent intent = new Intent(getActivity(),YelloPageActivity.class);
				intent.putExtra("setted",true);
				startActivity(intent);
			}
			break;
		case R.id.layout_backup:
			Intent inentBackup = new Intent(getActivity(),
					BackupMainActivity.class);
			startActivity(inentBackup);
			break;
		case R.id.layout_task:
			Intent inentTask = new Intent(getActivity(), TaskListActivity.class);
			startActivity(inentTask);
			break;
		case R.id.layout_memo:
			Intent inentMemo = new Intent(getActivity(), MemoListActivity.class);
			startActivity(inentMemo);
			break;
		case R.id.ll_business_hall:
			performHallClick();
			break;
		case R.id.layout_mission:
			startActivity(new Intent(getActivity(), MissionActivity.class));
			break;
		case R.id.layout_flowredenvelopes:
			startActivity(new Intent(getActivity(), FlowRedEnvelopesActivity.class));
			break;
		}
	}
	/**
	 * 营业厅点击事件
	 */
	public void performHallClick() {
		// Looking up the application info first makes a missing package throw
		// NameNotFoundException, which leads to the install dialog instead of a launch.
		try {
			// 判断是否安装手机营业厅
			getActivity()
					.getPackageManager()
					.getApplicationInfo("com.greenpoint.android.mc10086.activity",
							PackageManager.GET_UNINSTALLED_PACKAGES);

			// When the lookup succeeds, the package manager's launch intent for that package is
			// started.
			Intent intent = new Intent();
			intent = getActivity()
					.getPackageManager()
					.getLaunchIntentForPackage(
							"com.greenpoint.android.mc10086.activity");
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e1) {
			// Not installed: the positive button opens a download page and the negative button
			// opens a WAP page, both as ACTION_VIEW intents in the browser.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("请下载手机营业厅客户端，得到更好的体验！");
			builder.setPositiveButton("下载手机营业厅",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String url = "http://mm.10086.cn/android/info/300002742389.html";
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
						}
					});
			builder.setNegativeButton("进入WAP营业厅", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://wap.10086.cn/index.html"));
					startActivity(intent);
				}
			});
			builder.create().show();
			/**手机营业厅未安装提示**/
		} catch(Exception e){
			// Any other failure during lookup or launch shows a notice whose single button only
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("手机营业厅客户端出现异常，请稍后再使用！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.create().show();
			/**手机营业厅捕获异常结束**/
		}
	}// 营业厅点击事件
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Each resume runs the query again, so the row can appear after the user returns to this
    	// screen.
    	new queryRedPackageNew().execute("");
    }
    private ImageView redPackageImageView;
    /**
     * The network request runs in doInBackground off the UI thread, and the view changes happen in
     * onPostExecute on it.
     */
    class queryRedPackageNew extends AsyncTask<String, String, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo = null;
			// Any exception is printed and null is returned, which onPostExecute treats as no
			// news.
			try {
				jo = RedPackageListServlet.getNew(SPUtil.getString( Constants.SP_LOGIN_COMPANYID));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo;
		}
		@Override
		protected void onPostExecute(JSONObject resultJson) {
			// The row is shown only when both status is "success" and isNew is "yes" inside biz;
			// otherwise nothing changes, so a row already shown stays shown. A missing key throws
			// JSONException, which is only printed.
			if(resultJson != null)try{
				JSONObject biz = resultJson.getJSONObject("biz");
				if (biz.getString("status").equals("success")&&biz.getString("isNew").equals("yes")) {
					redPackageImageView.setVisibility(View.VISIBLE);
					shareBottomView.setVisibility(View.VISIBLE);
					shareLl.setVisibility(View.VISIBLE);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Called from onCreateView, so this receiver is active from view creation until onDestroy.
	 */
	public void registerReceiverMessage() {
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
		getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		 @Override
		public void onReceive(Context context, Intent intent) {
		 String action = intent.getAction();  
		 // On a company switch the stored company id is read again, and the sns section is shown
		 // or hidden to match it.
		 if(SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action) ){//切换企业接口
			 if("102700000100001".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))){
					view.findViewById(R.id.sns_hide).setVisibility(View.VISIBLE);
					}else{
						view.findViewById(R.id.sns_hide).setVisibility(View.GONE);
					}
		 }
		 }
		 }; 
		 @Override
		 public void onDestroy() {
		 super.onDestroy();
		 // Removes the receiver registered in registerReceiverMessage.
		 getActivity().unregisterReceiver(broadcastReceiver);
		 }
}
