/*
 * Lists point-earning tasks for ScoreMainActivity; each row shows the task name, its reward and an
 * action button whose look and behaviour follow the task's finishType. Pressing the button either
 * opens the screen tied to the taskCode through jump or, once the task is finished, claims the
 * reward through getAward. getAward marks the task as taken and adds the reward to the activity's
 * intetralSum and score label. strPermission is set from outside and gates only the gonggao task.
 */
package com.cmcc.officeSuite.service.score.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.activity.MyFunctionsActivity;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.ann.activity.AnnListActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnPublishActivity;
import com.cmcc.officeSuite.service.backup.activity.BackupMainActivity;
import com.cmcc.officeSuite.service.calendar.activity.CalendarActivity;
import com.cmcc.officeSuite.service.cm.activity.CmActivity;
import com.cmcc.officeSuite.service.mettings.activity.TeleconferenceActivity;
import com.cmcc.officeSuite.service.more.activity.MissionActivity;
import com.cmcc.officeSuite.service.more.activity.PersonerSettingActivity;
import com.cmcc.officeSuite.service.notice.activity.CreateNoticeActivity;
import com.cmcc.officeSuite.service.score.activity.ScoreMainActivity;
import com.cmcc.officeSuite.service.score.activity.SignCalendarDialog;
import com.cmcc.officeSuite.service.score.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreTaskAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ScoreMainActivity mContext;

	/**
	 * Replaced wholesale by addData; getAward also changes finishType on its entries in place.
	 */
	private List<TaskBean> taskList = new ArrayList<TaskBean>();
	/**
	 * jump checks this only for containing "15"; an empty value refuses the gonggao task.
	 */
	public String strPermission = "";
	
	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView tvTaskName, tvTaskReward, tvButton;
	}

	public ScoreTaskAdapter(ScoreMainActivity context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public void addData(List<TaskBean> list) {
		taskList.clear();
		taskList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public Object getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_score_task, parent, false);
			holder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
			holder.tvTaskReward = (TextView) convertView.findViewById(R.id.tv_task_reward);
			holder.tvButton = (TextView) convertView.findViewById(R.id.tv_task_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTaskName.setText(taskList.get(position).taskName);
		holder.tvTaskReward.setText("+" + taskList.get(position).taskReward);
		// The qiandao task gets its own label and every other code gets a shared one. finishType 1
		// below replaces either with a third label.
		if(taskList.get(position).taskCode.equals("qiandao")){
			holder.tvButton.setText("签到");
		}else{
			holder.tvButton.setText("前往");
		}
		// 0: not finished, 1: finished but reward not taken, 2: reward taken
		switch(taskList.get(position).finishType){
		case 0:
			holder.tvButton.setTextColor(mContext.getResources().getColor(R.color.title_text_6));
			holder.tvButton.setBackgroundResource(R.drawable.blue_radius_bg);
			holder.tvButton.setEnabled(true);
			break;
		case 1:
			holder.tvButton.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvButton.setBackgroundResource(R.drawable.red_radius_bg);
			holder.tvButton.setEnabled(true);
			holder.tvButton.setText("领取奖励");
			break;
		case 2:
			holder.tvButton.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			holder.tvButton.setBackgroundResource(R.drawable.gray_radius_bg);
			holder.tvButton.setEnabled(false);
			break;
		}
		// A new listener is set on every bind, so a recycled view acts for its current position.
		// finishType is read when the click happens, so once getAward sets it to 2, a click falls
		// to default and does nothing.
		holder.tvButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(taskList.get(position).finishType){
				case 0:
					jump(position);
					break;
				case 1:
					getAward(position);
					break;
				default:
					break;
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Dispatches on taskCode. Several codes share a destination, and a code matching no branch
	 * does nothing.
	 */
	public void jump(int position){
		String code = taskList.get(position).taskCode;
		if(code.equals("touxiang")){//完善头像
			PersonerSettingActivity.actionStart(mContext);
		}else if(code.equals("qiandao")){
			// Opens SignCalendarDialog with the activity and the task's current finishType instead
			// of starting an activity.
			SignCalendarDialog signDialog = new SignCalendarDialog(mContext, mContext, taskList.get(position).finishType);
			signDialog.show();
		}else if(code.equals("dianhua")){
			mContext.startActivity(new Intent(mContext, ContactsActivity.class));
		}else if(code.equals("fasongrw") || code.equals("wanchengrw")){
			mContext.startActivity(new Intent(mContext, MissionActivity.class));
		}else if(code.equals("beiwang")){
			mContext.startActivity(new Intent(mContext, CalendarActivity.class));
		}else if (code.equals("xinwen")) {// 新闻直接跳转到新闻通告界面，不到添加界面
			Intent intent = new Intent(mContext, AnnListActivity.class);
			// The news view's resource id, as a string, is carried in the intent's type field
			// rather than as an extra.
			intent.setType(String.valueOf(R.id.msg_news_ll));
			mContext.startActivity(intent);

		} else if (code.equals("gonggao")) {
			if(!TextUtils.isEmpty(strPermission) && strPermission.contains("15")){
				Intent intentAnn = new Intent(mContext, AnnPublishActivity.class);
				intentAnn.putExtra("type", "11");
				intentAnn.putExtra("name", "公告");
				mContext.startActivity(intentAnn);
			}else{
				ToastUtil.show("您的账号暂时还不具有发送公告权限！");
			}			
		}else if(code.equals("taocan") || code.equals("yingxiao") || code.equals("weiting") || code.equals("jingli")){
			mContext.startActivity(new Intent(mContext, CmActivity.class));
		}else if(code.equals("tongzhi")){
			// Notice permission comes from stored preferences and defaults to false when nothing
			// is stored, in which case only the refusal toast appears.
			boolean noticePermission = SPUtil.getBoolean(Constants.SP_NOTICE_PERMISSION, false);
			if(noticePermission){
				mContext.startActivity(new Intent(mContext, CreateNoticeActivity.class));
			}else{
				ToastUtil.show("您的账号暂时还不具有发送通知权限！");
			}
		}else if(code.equals("huiyi")){
			mContext.startActivity(new Intent(mContext, TeleconferenceActivity.class));
		}else if(code.equals("beifen")){
			mContext.startActivity(new Intent(mContext, BackupMainActivity.class));
		}else if (code.equals("zhuye") || code.equals("dongman") || code.equals("yinyue")
				|| code.equals("youxiang") || code.equals("yunzhongji") || code.equals("yunshixun")) {
			// These codes close this activity and, if it is open, the shared MyFunctionsActivity
			// instance, then switch the main tab host to index 3. MainActivity.mainActivity must
			// already be set for that last step.
			if (mContext instanceof Activity && Activity.class.isInstance(mContext)) {
				mContext.finish();
			}
			if (MyFunctionsActivity.myFunctionsActivity != null) {
				MyFunctionsActivity.myFunctionsActivity.finish();
			}
			MainActivity.mainActivity.tHost.setCurrentTab(3);
		}
	}
	
	/**
	 * Shows a progress dialog, which only onResponse dismisses. Then asks the server to grant the
	 * reward for the task's id and type, using the logged-in user's stored mobile number as
	 * userId.
	 */
	public void getAward(final int position){
		UtilMethod.showProgressDialog(mContext, "请等待");
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "getAward");
			biz.put("taskId", taskList.get(position).taskId);
			biz.put("taskType", taskList.get(position).taskType);
			biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {

			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(mContext);
				// A null response, or one lacking biz, only closes the dialog, with no toast and
				// no state change.
				if(resp !=null && resp.optJSONObject("biz") != null){
					if(resp.optJSONObject("biz").optBoolean("succ")){
						// Setting finishType to 2 greys out and disables the button on redraw, so
						// the reward cannot be claimed again from this list. For example, an
						// intetralSum of 100 and a taskReward of 10 show 110.
						taskList.get(position).finishType = 2;
						notifyDataSetChanged();
						mContext.intetralSum = mContext.intetralSum + taskList.get(position).taskReward;
						mContext.tvScore.setText(String.format(mContext.getResources().getString(R.string.score), mContext.intetralSum));
						ToastUtil.show("领取成功！");
					}else{
						ToastUtil.show("领取奖励失败！");
					}
				}
			}

			@Override
			public void onProgressUpdate(int progress) {
			}
		});
	}
}
