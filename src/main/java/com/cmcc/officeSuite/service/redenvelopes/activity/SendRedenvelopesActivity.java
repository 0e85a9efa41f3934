/*
 * Lists the signed-in user's unused red envelopes from the server, lets the user tick rows, and
 * gives the ticked envelopes to chosen colleagues. A confirm click collects the ticked ids into
 * mFlowRedBagIds, then opens the contact picker, which must return at least that many people.
 * onActivityResult reads those ids back, joins them and the picked mobiles into comma-separated
 * strings, and calls giveFlowRedBags. On success, giveFlowRedBags pushes a notice to each
 * recipient and reloads the list. mUnuseData is the one list that backs the adapter, so every
 * refresh clears and refills it in place.
 */
package com.cmcc.officeSuite.service.redenvelopes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.cmcc.officeSuite.service.redenvelopes.adapter.SendRedenvelopesAdapter;
import com.cmcc.officeSuite.service.redenvelopes.bean.RedEnvelopesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送抢红包
 *
 */
public class SendRedenvelopesActivity extends BaseActivity implements View.OnClickListener {
	// 返回
	private LinearLayout mBackLL;
	// 赠送
	private ImageButton mOkIb;
	// ListView
	private PullToRefreshListView mListPlv;
	/**
	 * Inner ListView taken from the pull-to-refresh wrapper; the adapter and list styling are set
	 * on this view.
	 */
	private ListView mUnuseList;
	// 数据
	private List<RedEnvelopesBean> mUnuseData;
	/**
	 * Filled when the user confirms and read again in onActivityResult, so it must keep its
	 * contents while the picker is open.
	 */
	private List<Integer> mFlowRedBagIds;
	private SendRedenvelopesAdapter mSendRedenvelopesAdapter;
	
	private LinearLayout mProgressLL;
	/**
	 * Request code that routes the picker's result to the give step in onActivityResult.
	 */
	private final int SELECT_PARTICIPATION = 1;
	
	/**
	 * Broadcast action sent once a give request has been issued, so other screens showing envelope
	 * data can update.
	 */
	private final String FLOW_RED_ENVELOPES_UPDATE_DATA = "flowRedEnvelopesUpdateData";
	private TextView mOkTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendredenvelopes);
		
		mBackLL = (LinearLayout) this.findViewById(R.id.sendredenvelopes_back_ll);
		mOkIb = (ImageButton) this.findViewById(R.id.sendredenvelopes_ok_ib);
		mListPlv = (PullToRefreshListView) this.findViewById(R.id.sendredenvelopes_list_plv);
		mProgressLL = (LinearLayout) this.findViewById(R.id.sendredenvelopes_progress_ll);
		mOkTv = (TextView) this.findViewById(R.id.sendredenvelopes_ok_tv);
		
		// 设置下拉刷新
		mListPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新
				queryUnUseRedBag();
				// Completion is reported as soon as the async query starts, not when it answers;
				// the progress panel covers the wait instead.
				mListPlv.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});

		mUnuseList = mListPlv.getRefreshableView();
		mUnuseList.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		mUnuseList.setCacheColorHint(getResources().getColor(R.color.transparent));
		mUnuseList.setFadingEdgeLength(0);
		//加载数据
		mUnuseData = new ArrayList<RedEnvelopesBean>();
		// The row listener relies on the adapter storing the row position as an Integer tag on the
		// clicked view. It flips that bean's send flag, which is the flag the confirm handler
		// later reads.
		mSendRedenvelopesAdapter = new SendRedenvelopesAdapter(this, mUnuseData, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer)view.getTag();
				RedEnvelopesBean redEnvelopesBean = mUnuseData.get(position);
				redEnvelopesBean.setSend(!redEnvelopesBean.isSend());
				mSendRedenvelopesAdapter.notifyDataSetChanged();
			}
		});
		mUnuseList.setAdapter(mSendRedenvelopesAdapter);
		
		// Initial load; the response replaces the contents of mUnuseData and refreshes the
		// adapter.
		queryUnUseRedBag();
		
		mFlowRedBagIds = new ArrayList<Integer>();
		
		//添加监听
		bindOnClickListener(mBackLL, mOkIb,mOkTv);
	}
	
	/**
	 * 批量绑定监听
	 *
	 * @param views
	 */
	private void bindOnClickListener(View ... views){
		for(View view : views){
			view.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendredenvelopes_back_ll:
			//返回
			finish();
			break;
		
		case R.id.sendredenvelopes_ok_ib:
		case R.id.sendredenvelopes_ok_tv:
			// Cleared first so that pressing confirm again does not keep ids from an earlier
			// selection.
			mFlowRedBagIds.clear();
			//获取选中的红包
			List<RedEnvelopesBean> redEnvelopesBeans = mUnuseData;
			for(RedEnvelopesBean redEnvelopesBean : redEnvelopesBeans){
				if(redEnvelopesBean.isSend())
					mFlowRedBagIds.add(redEnvelopesBean.getReadBagId());
			}
			
			// With nothing ticked, only a toast is shown and the picker is not opened.
			if(mFlowRedBagIds.size() == 0){
				ToastUtil.show("您还没有选择红包");
				return;
			}
			
			//选人
			Intent intent = new Intent(this,LinkManSelectActivity.class);
			intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS); // 进入类型
			intent.putExtra("isInDepartment", true);
			intent.putExtra("title", "选择参与人员"); //页面标题
			// The picker minimum equals the number of envelopes, e.g. 3 ticked envelopes need at
			// least 3 people.
			intent.putExtra("minCount", mFlowRedBagIds.size()); //最少选人数
			intent.putExtra("minCountDescrib", "选择人员数量不能少于红包数量"); //最少选人数提示
			
			ArrayList<String> list = new ArrayList<String>();
			// The signed-in employee's id is passed as filterOut, which keeps the sender out of
			// the selectable people.
			list.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			intent.putStringArrayListExtra("filterOut", list);
			startActivityForResult(intent, SELECT_PARTICIPATION);
			break;
		default:
			break;
		}
	}
	
	/*
	 * 活动完成后，返回执行的方法体
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case SELECT_PARTICIPATION:
			// The selection is processed whenever an Intent comes back, without checking
			// resultCode; with no Intent nothing is sent.
			if(data != null){
				mProgressLL.setVisibility(View.VISIBLE);
				//获取选择的人
				ArrayList<EmployeeBean> employeeBeans = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");

				//获取红包id
				String flowRedBagIds = "";
				// Each id and mobile gets a trailing comma that is cut off below, e.g. ids 5 and 9
				// give "5,9," and then "5,9".
				for(int flowRedBagId : mFlowRedBagIds)
					flowRedBagIds += flowRedBagId + ",";
				//获取手机号码
				String mobiles = "";
				for(EmployeeBean employeeBean : employeeBeans){
					mobiles += employeeBean.getMobile() + ",";					
				}
				
				giveFlowRedBags(flowRedBagIds.substring(0, flowRedBagIds.length() - 1),
						mobiles.substring(0, mobiles.length() - 1),employeeBeans);
				
				// The broadcast goes out right after the give request is issued, before its
				// response arrives.
				Intent intent = new Intent(FLOW_RED_ENVELOPES_UPDATE_DATA);
				sendBroadcast(intent);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Asks the server for envelopes owned by the signed-in mobile with status 1 (unused), and
	 * shows the progress panel until the response comes back.
	 */
	private void queryUnUseRedBag(){
		mProgressLL.setVisibility(View.VISIBLE);
		
		JSONObject jsonObject = new JSONObject();
		try {
			//手机号码
			jsonObject.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			//状态(1未使用)
			jsonObject.put("status",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AsyncRequest.request(jsonObject, "flowRedBag.queryRedBag", new AsyncRequest.OnResponseListener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject resp) {
				// The panel is hidden before the response is checked, so a null response also
				// clears it.
				mProgressLL.setVisibility(View.GONE);
				//没有结果返回
				if (resp == null) {
					ToastUtil.show("服务器返回数据空");
				} else {
					try {
						//清空
						mUnuseData.clear();
						JSONObject jsonObject = resp.getJSONObject("biz");
						JSONArray ja = jsonObject.getJSONArray("list");
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							RedEnvelopesBean redEnvelopesBean = new RedEnvelopesBean();
							// Each field is optional; a missing key leaves the bean's default
							// value.
							if(jo.has("readBagId"))
								redEnvelopesBean.setReadBagId(jo.getInt("readBagId"));
							
							if(jo.has("quota"))
								redEnvelopesBean.setQuota(jo.getInt("quota"));
							
							// Time fields come as nested objects whose "time" member holds a long.
							if(jo.has("handlerTime"))
								redEnvelopesBean.setHandlerTime(jo.getJSONObject("handlerTime").getLong("time"));
							
							if(jo.has("status"))
								redEnvelopesBean.setStatus(jo.getInt("status"));
							
							if(jo.has("ownerMobile"))
								redEnvelopesBean.setOwnerMobile(jo.getString("ownerMobile"));
							
							if(jo.has("giverMobile"))
								redEnvelopesBean.setGiverMobile(jo.getString("giverMobile"));
							
							if(jo.has("validityPeriod"))
								redEnvelopesBean.setValidityPeriod(jo.getJSONObject("validityPeriod").getLong("time"));
							
							if(jo.has("type"))
								redEnvelopesBean.setType(jo.getInt("type"));
							
							if(jo.has("signCode"))
								redEnvelopesBean.setSignCode(jo.getString("signCode"));
							
							if(jo.has("donationName"))
								redEnvelopesBean.setDonationName(jo.getString("donationName"));
							
							if(jo.has("giverName"))
								redEnvelopesBean.setGiverName(jo.getString("giverName"));
							
							mUnuseData.add(redEnvelopesBean);
						}
						
						mSendRedenvelopesAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onProgressUpdate(int current) {
				
			}
		});
	}
	
	/**
	 * Sends the joined ids and mobiles together with the operator's mobile and employee id. The
	 * caller has already shown the progress panel, and the response hides it.
	 */
	private void giveFlowRedBags(String flowRedBagIds,String mobiles,final ArrayList<EmployeeBean> employeeBeans){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("flowRedBagIds", flowRedBagIds);
			jsonObject.put("mobiles", mobiles);
			//手机号码
			jsonObject.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			//红包所属人编号(操作人)
			jsonObject.put("employeeId",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			
			AsyncRequest.request(jsonObject, "flowRedBag.giveFlowRedBags", new AsyncRequest.OnResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject resp) {
					mProgressLL.setVisibility(View.GONE);
					//请求出错
					if(resp == null){
						ToastUtil.show("服务器返回数据空");
					}
					else{
						try {
							JSONObject jsonObject = resp.getJSONObject("biz");
							boolean succ = jsonObject.getBoolean("succ");
							// On success, each chosen employee gets a push message addressed by
							// mobile, and then the unused list is queried again.
							if(succ){
								ToastUtil.show("发送邀请信息成功！");
								
								//通知
								for(EmployeeBean employeeBean : employeeBeans){
									// The message text is the give-tag prefix, then the sender's
									// stored name, then the invitation text.
									PushUtil.sendMessage(PushUtil.PUSH_MESSAGE_TAG_GIVE_FLOW_RED_BAGS + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME) + "向你发送抢红包",employeeBean.getMobile());
								}
								queryUnUseRedBag();
							}
							else{
								ToastUtil.show("发送邀请信息失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onProgressUpdate(int current) {
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
