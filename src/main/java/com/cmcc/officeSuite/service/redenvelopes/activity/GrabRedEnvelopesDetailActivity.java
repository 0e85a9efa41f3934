/*
 * Shows one flow red envelope, passed in as a serialized "bean" extra, with its remaining quota,
 * expiry date, sender avatar and a pull-to-refresh list of the people who caught it. onCreate
 * picks which grab controls and status text to show from the bean's status and from whether the
 * logged-in user is the sender, then loads the catch list through getCatchRedBagDetail. The grab
 * and ignore buttons call catchRedBag and noCatchRedBag. Both show the progress panel and, after
 * any non-null response, stop the two buttons from reacting. mData is shared by the list loader,
 * the adapter and the row image listener, which blanks a row's photo path when its image fails to
 * load.
 */
package com.cmcc.officeSuite.service.redenvelopes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.redenvelopes.adapter.GrabRedEnvelopesDetailAdapter;
import com.cmcc.officeSuite.service.redenvelopes.bean.FlowRedBagCatchBean;
import com.cmcc.officeSuite.service.redenvelopes.bean.FlowRedBagCatchEmployeeBean;
import com.cmcc.officeSuite.service.redenvelopes.view.GrabRedPackageDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabRedEnvelopesDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Broadcast actions sent after a successful grab so other screens can reload; receivers must
	 * register these exact strings.
	 */
	private final String FLOW_RED_ENVELOPES_UPDATE_DATA = "flowRedEnvelopesUpdateData";
	private final String GRAB_RED_ENVELOPES_UPDATE_DATA = "grabRedEnvelopesUpdateData";

	private LinearLayout mBackLL;
	private TextView mHeadTv;
	private RoundImageView mHeadRiv;
	private LinearLayout mUserinfoLL;
	private PullToRefreshListView mListPlv;
	private ListView mEnvelopesList;
	private TextView mGrabRedenvelopesLL;
	private TextView mIgnoreLL;
	private TextView mDescribTv;
	private LinearLayout mProgressLL;
	private TextView mStatusTv;
	private LinearLayout mGrabLL;
	private TextView mQuoteDescribTv;
	private EditText mPeopleEt;

	/**
	 * Backing list owned by the activity and handed to the adapter once; getCatchRedBagDetail
	 * clears and refills it in place so the adapter keeps the same reference.
	 */
	private List<FlowRedBagCatchBean> mData;
	private GrabRedEnvelopesDetailAdapter mGrabRedEnvelopesDetailAdapter;
	/**
	 * Envelope supplied by the launching screen; each request here takes its order number or catch
	 * id from it.
	 */
	private FlowRedBagCatchEmployeeBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grabredenvelopes_detail);
		// Later code dereferences mBean without a null check, so the launching intent must carry
		// this extra.
		mBean = (FlowRedBagCatchEmployeeBean) getIntent().getSerializableExtra(
				"bean");
		mBackLL = (LinearLayout) findViewById(R.id.grabredenvelopes_detail_back_ll);
		mHeadTv = (TextView) findViewById(R.id.grabredenvelopes_detail_head_tv);
		mHeadRiv = (RoundImageView) findViewById(R.id.grabredenvelopes_detail_head_riv);
		mUserinfoLL = (LinearLayout) findViewById(R.id.grabredenvelopes_detail_userinfo_ll);
		mListPlv = (PullToRefreshListView) findViewById(R.id.grabredenvelopes_detail_list_plv);
		mGrabRedenvelopesLL = (TextView) findViewById(R.id.grabredenvelopes_detail_grab_redenvelopes_ll);
		mIgnoreLL = (TextView) findViewById(R.id.grabredenvelopes_detail_ignore_ll);
		mDescribTv = (TextView) findViewById(R.id.grabredenvelopes_detail_describ_tv);
		mProgressLL = (LinearLayout) findViewById(R.id.grabredenvelopes_detail_progress_ll);
		mStatusTv = (TextView) findViewById(R.id.grabredenvelopes_detail_status_tv);
		mGrabLL = (LinearLayout) findViewById(R.id.grabredenvelopes_detail_grab_ll);
		mQuoteDescribTv = (TextView) findViewById(R.id.grabredenvelopes_detail_quote_describ_tv);
		mPeopleEt = (EditText) findViewById(R.id.grabredenvelopes_people_et);

		// Pull-down reloads the whole catch list; pull-up does nothing because the list is not
		// paged.
		mListPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCatchRedBagDetail(mBean.getOrderNum());
				// The request only receives its result later in a callback, so the refresh
				// indicator ends as soon as the request is issued, not when the new list arrives.
				mListPlv.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		mEnvelopesList = mListPlv.getRefreshableView();
		mEnvelopesList.setSelector(getResources().getDrawable(
				R.drawable.listview_selector));
		mEnvelopesList.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		mEnvelopesList.setFadingEdgeLength(0);
		mEnvelopesList.setBackgroundColor(getResources().getColor(
				R.color.mission_bg));

		mData = new ArrayList<FlowRedBagCatchBean>();
		String employeeMobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		// Passed to the adapter; true only when the logged-in mobile equals the sender's mobile.
		boolean isShowAll = employeeMobile.equals(mBean.getfMobile());
		mGrabRedEnvelopesDetailAdapter = new GrabRedEnvelopesDetailAdapter(
				this, mData, mImageLoadingListener, isShowAll, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
		mEnvelopesList.setAdapter(mGrabRedEnvelopesDetailAdapter);
		mQuoteDescribTv.setText("红包总大小" + mBean.getCount() + " MB,还有"
				+ mBean.getNotUserCount() + " MB未抢");
		// The sender sees neither the grab buttons nor a status line. Status 1 with quota left
		// keeps the buttons and hides the status. Status 1 with 0 MB left, status 2 and status 3
		// hide the buttons and set a message. Any other status leaves the layout defaults.
		if (mBean.getfEmployeeId()
				.equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID))) {
			mGrabLL.setVisibility(View.INVISIBLE);
			mStatusTv.setVisibility(View.GONE);

		} else if (mBean.getStatus() == 1) {
			mStatusTv.setVisibility(View.GONE);
			if (mBean.getNotUserCount() == 0) {
				mGrabLL.setVisibility(View.GONE);
				mStatusTv.setVisibility(View.VISIBLE);
				mStatusTv.setText("哎呀，您来晚了，流量红包已经抢完了");
			}
		} else if (mBean.getStatus() == 2) {
			mGrabLL.setVisibility(View.GONE);
			mStatusTv.setText("该红包已抢过，不能再抢");
		} else if (mBean.getStatus() == 3) {
			mGrabLL.setVisibility(View.GONE);
			mStatusTv.setText("该红包已过期，不能再抢");
		}
		// valid for three days after creation
		mDescribTv.setText("有效至："
				+ TimeUtil.convertTime3Date(mBean.getCreateTime() + 3 * 24
						* 3600 * 1000L));
		// The sender avatar is loaded from the locally stored image path; if that load fails,
		// mImageLoadingListener2 calls showHeadImage again with an empty path.
		FilePath.showHeadImage(this, mHeadTv, mHeadRiv, mBean.getfEmployeeId(),
				mBean.getName(),
				BaseDBHelper.getEmpInfImgPath(mBean.getfEmployeeId()),
				mImageLoadingListener2);
		// Initial load; the list stays empty until the response arrives.
		getCatchRedBagDetail(mBean.getOrderNum());
		// mProgressLL has no case in onClick. Giving it a listener makes it clickable, so taps on
		// the panel are consumed and go no further while a request runs.
		onBindClickListener(mBackLL, mGrabRedenvelopesLL, mIgnoreLL,
				mProgressLL);
	}

	private void onBindClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grabredenvelopes_detail_back_ll:
			finish();
			break;
		case R.id.grabredenvelopes_detail_grab_redenvelopes_ll:
			catchRedBag(mBean.getRedBagCatchEmployeeId(), mBean.getOrderNum(),
					mBean.getName());
			break;
		case R.id.grabredenvelopes_detail_ignore_ll:
			noCatchRedBag(mBean.getRedBagCatchEmployeeId());
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the catch list for orderNum and replaces mData. A response without "biz" or "list"
	 * is logged and the list is left unchanged. catchTime is read with optJSONObject; an entry
	 * without it gets a catch time of 0.
	 */
	private void getCatchRedBagDetail(int orderNum) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderNum", orderNum);
			AsyncRequest.request(obj, "flowRedBag.getCatchRedBagDetail",
					new AsyncRequest.OnResponseListener<JSONObject>() {

						@Override
						public void onResponse(JSONObject resp) {
							if (resp != null) {
								try {
									JSONObject bizJO = resp
											.getJSONObject("biz");
									JSONArray ja = bizJO.getJSONArray("list");
									mData.clear();
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										FlowRedBagCatchBean bean = new FlowRedBagCatchBean();
										// catchTime arrives as an object whose "time" field holds
										// milliseconds.
										JSONObject catchTimeJO = jo.optJSONObject("catchTime");
										bean.setCatchTime(catchTimeJO != null ? catchTimeJO
												.optLong("time") : 0L);
										// getString and getInt fields are required. A missing one
										// throws partway through the loop, which leaves mData with
										// only the rows parsed so far and skips
										// notifyDataSetChanged.
										bean.setCatcherName(jo
												.getString("catcherName"));
										bean.setEmployeeId(jo
												.optString("employeeId"));
										bean.setFlowRedBagCatchId(jo
												.optInt("flowRedBagCatchId"));
										bean.setOrderNum(jo.getInt("orderNum"));
										bean.setQuota(jo.getInt("quota"));
										bean.setRedBagId(jo.getInt("redBagId"));
										bean.setStatus(jo.getInt("status"));
										// The photo path comes from the local database by employee
										// id; mImageLoadingListener blanks it if the image later
										// fails to load.
										bean.setPhotoUir(BaseDBHelper.getEmpInfImgPath(bean.getEmployeeId()));

										mData.add(bean);
									}
									// Joins catchempList names with commas. For example, ["A","B"]
									// builds "A,B,", which is shown as "A,B".
									String people = "";
									ja = bizJO.getJSONArray("catchempList");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										people = people
												+ jo.optString("employeeName")
												+ ",";
									}
									
									// drop the trailing comma
									mPeopleEt.setText(people.length() > 0 ? people
											.subSequence(0, people.length() - 1) : people);
									// Redraws the list only after both arrays have parsed, because
									// an exception skips this call.
									mGrabRedEnvelopesDetailAdapter
											.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onProgressUpdate(int progress) {

						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the grab request for this catch record with the user's mobile, order number and
	 * employee id. The progress panel stays visible until the callback runs.
	 */
	private void catchRedBag(int id, int orderNum, final String name) {
		mProgressLL.setVisibility(View.VISIBLE);
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("mobile",
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			obj.put("orderNum", orderNum);
			obj.put("employeeId ",
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			AsyncRequest.request(obj, "flowRedBag.catchRedBag",
					new AsyncRequest.OnResponseListener<JSONObject>() {
						@Override
						public void onResponse(JSONObject resp) {
							// Hidden on every callback, including a null response.
							mProgressLL.setVisibility(View.GONE);
							if (resp != null) {
								// After any non-null response both buttons stop reacting, whatever
								// the state, so this screen cannot send a second grab or ignore.
								mGrabRedenvelopesLL.setClickable(false);
								mIgnoreLL.setClickable(false);
								try {
									JSONObject jo = resp.getJSONObject("biz");
									// optInt gives 0 when "state" is missing, and no branch
									// handles 0, so the UI changes only through the buttons
									// becoming unclickable.
									int state = jo.optInt("state");
									if (state == 1) {
										// Header counts are refreshed from the response's count1
										// and count2 rather than from mBean.
										mQuoteDescribTv
												.setText("红包总大小" + jo.optString("count1") + " MB,还有"
														+ jo.optString("count2") + " MB未抢");
										mGrabLL.setVisibility(View.INVISIBLE);
										final GrabRedPackageDialog dialog = new GrabRedPackageDialog(GrabRedEnvelopesDetailActivity.this);
										// The dialog text combines the sender's name with the
										// quota returned by the server.
										dialog.getTextTv().setText("恭喜您，抢得" + name + "发送的" + jo.optString("quota") + "M红包1个");
										dialog.getButttonBt().setText("查看我的流量红包");
										dialog.getButttonBt().setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												startActivity(new Intent(GrabRedEnvelopesDetailActivity.this, FlowRedEnvelopesActivity.class));
												dialog.dismiss();
											}
										});
										dialog.getDialog().show();
										
										// Both update broadcasts go out after the dialog is shown,
										// and then the catch list is reloaded so the new entry
										// appears.
										Intent intent = new Intent(
												FLOW_RED_ENVELOPES_UPDATE_DATA);
										sendBroadcast(intent);
										Intent intent1 = new Intent(
												GRAB_RED_ENVELOPES_UPDATE_DATA);
										sendBroadcast(intent1);
										getCatchRedBagDetail(mBean
												.getOrderNum());
									} else if (state == 2) {
										ToastUtil.show("该活动已过期！");
										getCatchRedBagDetail(mBean
												.getOrderNum());
									} else if (state == 3) {
										// Sold-out dialog; its button opens the send screen
										// instead of the user's envelopes.
										final GrabRedPackageDialog dialog = new GrabRedPackageDialog(GrabRedEnvelopesDetailActivity.this);
										dialog.getTextTv().setText("很抱歉，红包已经被抢完了");
										dialog.getButttonBt().setText("我也要发红包");
										dialog.getButttonBt().setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												startActivity(new Intent(GrabRedEnvelopesDetailActivity.this, SendRedenvelopesActivity.class));
												dialog.dismiss();
											}
										});
										dialog.getDialog().show();
										
										getCatchRedBagDetail(mBean
												.getOrderNum());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onProgressUpdate(int progress) {
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the server to ignore this catch record. optBoolean treats a missing "succ" as false,
	 * which shows the failure toast.
	 */
	private void noCatchRedBag(int id) {
		mProgressLL.setVisibility(View.VISIBLE);
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			AsyncRequest.request(obj, "flowRedBag.noCatchRedBag",
					new AsyncRequest.OnResponseListener<JSONObject>() {
						@Override
						public void onResponse(JSONObject resp) {
							mProgressLL.setVisibility(View.GONE);
							if (resp != null) {
								mGrabRedenvelopesLL.setClickable(false);
								mIgnoreLL.setClickable(false);
								try {
									JSONObject jo = resp.getJSONObject("biz");
									boolean succ = jo.optBoolean("succ");
									if (succ) {
										ToastUtil.show("忽略成功！");
									} else {
										ToastUtil.show("忽略失败！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onProgressUpdate(int progress) {
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Listener for row images in the adapter. It reads the row position from the view's tag, so
	 * the adapter must tag each image view with an Integer position. On failure it blanks that
	 * row's photo path and redraws the list, so the next bind gets an empty path.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			int position = (Integer) view.getTag();
			mData.get(position).setPhotoUir("");
			mGrabRedEnvelopesDetailAdapter.notifyDataSetChanged();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	/**
	 * Listener for the header avatar only. On failure it redraws the header with an empty image
	 * path and passes itself as the listener again.
	 */
	private ImageLoadingListener mImageLoadingListener2 = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			FilePath.showHeadImage(GrabRedEnvelopesDetailActivity.this,
					mHeadTv, mHeadRiv, mBean.getfEmployeeId(), mBean.getName(),
					"", mImageLoadingListener2);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
}
