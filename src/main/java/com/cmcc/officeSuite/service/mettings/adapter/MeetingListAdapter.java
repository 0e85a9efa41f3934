/*
 * Shows meetings as list rows with title, host, ID, member names and a start time parsed from a
 * JSON string. The action buttons are chosen by the public position field, which applies to every
 * row at once. setMeeting replaces and addMeeting appends to the adapter's own list, and each then
 * calls notifyDataSetChanged. The buttons either open MettingControlActivity or
 * MeetingDetailActivity with the row's MettingInfo as an extra, or start an audio meeting through
 * SDKService in createConf. createConf keeps the pressed meeting in metting and clears it again if
 * the SDK call fails.
 */
package com.cmcc.officeSuite.service.mettings.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.mettings.activity.MeetingDetailActivity;
import com.cmcc.officeSuite.service.mettings.activity.MettingControlActivity;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfo;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.obvalin.cmccuc.SDKService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setMeeting copies entries in rather than keeping a reference to the
     * caller's list.
     */
    public List<MettingInfo> meetingInfo = new ArrayList<MettingInfo>();
    private LayoutInflater inflater;
    private Context mContext;
    private String sip = "";
    /**
     * Picks the button mode in getView for all rows: 0 shows restart only, 1 shows none, and 2
     * shows detail and start. Any other value leaves visibility as inflated or as last set. A
     * change shows only after the rows are rebound.
     */
    public int position = 0;
    /**
     * Holds the meeting whose start button was pressed last, until MeetingFragment has recorded it again.
     */
    public MettingInfo metting;

    public MeetingListAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMeeting(List<MettingInfo> meeting){
        // Clearing before addAll makes this a full replacement, whereas addMeeting keeps the
        // existing rows and appends after them.
        meetingInfo.clear();
        meetingInfo.addAll(meeting);
        this.notifyDataSetChanged();
    }

    public void addMeeting(List<MettingInfo> meeting){
        meetingInfo.addAll(meeting);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return meetingInfo.size();
    }

    @Override
    public MettingInfo getItem(int i) {
        return meetingInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; hasStableIds is not overridden, so the list does not rely on
        // these ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row inflates and looks up its views; a recycled row reuses the holder from
        // its tag.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.metting_detail_item,null);
            holder = new ViewHolder();
            holder.titleTv = (TextView)view.findViewById(R.id.metting_title_tv);
            holder.detailIv = (ImageView)view.findViewById(R.id.metting_detail_iv);
            holder.employeeTv = (TextView)view.findViewById(R.id.metting_employee_tv);
            holder.idTv = (TextView)view.findViewById(R.id.metting_id_tv);
            holder.functionBtn = (TextView)view.findViewById(R.id.mettings_function_btn);
            holder.restartBtn = (TextView)view.findViewById(R.id.metting_restart_btn);
            holder.tostartBtn = (TextView)view.findViewById(R.id.metting_tostart_btn);
            holder.tvHost = (TextView)view.findViewById(R.id.tv_host);
            holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final MettingInfo mettingInfo = getItem(i);
        String time = mettingInfo.getStartTime();
        try {
            // startTime holds a JSON object with "time" (passed to TimeUtil.convertTime3Date for
            // the date part), "hours" and "minutes". On a JSONException the trace is printed and
            // this row's time text is not set.
            JSONObject json = new JSONObject(time);
            String minutes;
            // Minutes are padded to two digits but hours are not: hours 9 with minutes 5 gives
            // "9:05", and with minutes 30 gives "9:30".
            if (json.getInt("minutes")<10){
                minutes = "0"+ json.getInt("minutes");
            }else {
                minutes = "" + json.getInt("minutes");
            }
            holder.tvTime.setText(TimeUtil.convertTime3Date(json.getLong("time"))+" "+
                    json.getInt("hours")+":"+
                    minutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.titleTv.setText(mettingInfo.getTitle());
        holder.tvHost.setText(mettingInfo.getCreateName());
        holder.idTv.setText(String.format("会议ID:%s",mettingInfo.getMeetingId()));
        holder.employeeTv.setText(mettingInfo.getEmployeeNames());

        switch (position){
            case 0://隐藏按钮，显示进入会议
                holder.functionBtn.setVisibility(View.GONE);
                holder.tostartBtn.setVisibility(View.GONE);
                holder.restartBtn.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind, so a recycled row's button acts on the
                // meeting now bound to it, captured as the final mettingInfo.
                holder.restartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MettingControlActivity.class);
                        // The two screens receive the meeting under different extra keys:
                        // "mettingInfo" here and "meetinginfo" for the detail screen.
                        intent.putExtra("mettingInfo", mettingInfo);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1://隐藏掉所有按钮
                holder.functionBtn.setVisibility(View.GONE);
                holder.tostartBtn.setVisibility(View.GONE);
                holder.restartBtn.setVisibility(View.GONE);
                break;
            case 2://显示功能按钮，和发起会议
                holder.tostartBtn.setVisibility(View.VISIBLE);
                holder.functionBtn.setVisibility(View.VISIBLE);
                holder.functionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,MeetingDetailActivity.class);
                        intent.putExtra("meetinginfo",mettingInfo);
                        mContext.startActivity(intent);
                    }
                });
                holder.tostartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before createConf runs, so the pressed meeting is already recorded
                        // when the SDK call is made; createConf resets it to null if the call
                        // fails.
                        metting = mettingInfo;
                        createConf(metting);
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Starts an audio meeting at once with the meeting's members; the progress dialog is shown
     * here once the call succeeds and closed by MeetingFragment when the engine answers.
     */
    public void createConf(MettingInfo mettingInfo) {
        ArrayList<String> joinMember = new ArrayList<String>();
        // Members come from the comma-separated employeeMobiles string: "" gives no members, "a"
        // gives one, and "a,b" gives two. split drops trailing empty entries, so "a,b," also gives
        // two.
        if(!mettingInfo.getEmployeeMobiles().equals("")){
            if (mettingInfo.getEmployeeMobiles().contains(",")) {
                String[] mobiles = mettingInfo.getEmployeeMobiles().split(",");
                for (int i = 0;i < mobiles.length;i++){
                    joinMember.add(mobiles[i]);
                }
            }else {
                joinMember.add(mettingInfo.getEmployeeMobiles());
            }
        }
        // The SIP address is built from the logged-in user's mobile stored in SPUtil and kept in
        // the sip field.
        sip = String.format("sip:+86%s_e@ims.ge.chinamobile.com",
                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        String msg = SDKService.createAudioMeeting(sip,
                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME),
                mettingInfo.getTitle(),
                "100", "7200", joinMember);
        // An empty or null return means the SDK accepted the request; any text is the failure
        // reason shown in the toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show("调用创建音频会议接口失败 : " + msg);
            // Clearing metting on failure means no meeting stays marked as started.
            metting = null;
        } else {
            UtilMethod.showProgressDialog(mContext, "发起会议中");
        }
    }

    static class ViewHolder{
        TextView titleTv,employeeTv,idTv,functionBtn,tostartBtn,restartBtn,tvHost,tvTime;
        ImageView detailIv;
    }
}
