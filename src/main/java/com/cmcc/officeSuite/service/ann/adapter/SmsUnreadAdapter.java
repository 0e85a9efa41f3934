package com.cmcc.officeSuite.service.ann.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.ann.bean.AcceptPersonBean;
import com.cmcc.officeSuite.service.ann.bean.StatusEvent;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信群发adapter
 */
public class SmsUnreadAdapter extends BaseAdapter {

    public List<AcceptPersonBean> list=new ArrayList<>();   //公告未读数列表
    private String annSid="";                   //公告sId
    private String crt_user_id="";             //公告创建人id
    public boolean flag=false;
    private ImageLoadingListener mImageLoadingListener;

    public SmsUnreadAdapter(Context context, String annId, String crtUserId,ImageLoadingListener mImageLoadingListener) {
        this.annSid=annId;
        this.context = context;
        this.crt_user_id=crtUserId;
        this.mImageLoadingListener=mImageLoadingListener;
    }

    public void setAcceptList(List<AcceptPersonBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public Context context;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sms_unread, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.ivImg.setTag(R.id._position,i);
        FilePath.showHeadImage(context,viewHolder.tvImg,viewHolder.ivImg, i+"",list.get(i).employeeName,list.get(i).photo,mImageLoadingListener);

        viewHolder.tvName.setVisibility(View.VISIBLE);
        viewHolder.tvName.setText(list.get(i).departmentName+"\t"+list.get(i).employeeName);   //部门+名字
        viewHolder.tvMobile.setText(list.get(i).employeeMobile);   //手机号码
        if (list.get(i).sendStatus){
            viewHolder.tvSendOk.setVisibility(View.VISIBLE);
            viewHolder.tvSendSms.setTextColor(context.getResources().getColor(R.color.gray_text));
            viewHolder.tvSendSms.setBackgroundResource(R.drawable.gray_radius_bg);
            viewHolder.tvSendSms.setEnabled(false);
        }else {
            viewHolder.tvSendOk.setVisibility(View.GONE);
        }

        if (crt_user_id.equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID))){
            viewHolder.tvSendSms.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvSendSms.setVisibility(View.GONE);
        }

        viewHolder.tvSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag){
                    //发送短信
                    sendSingle(list.get(i).employeeId,i);
                }else {
                    ToastUtil.show("短信数量用完了");
                }
            }
        });
        return view;
    }

    //单次推送
    public void sendSingle(String sendEmpId, final int position){
        UtilMethod.showProgressDialog(context,"请等待");
        JSONObject biz=new JSONObject();
        try {
            biz.put("optCode","sendSingle");
            biz.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));  //员工Id 当前操作人id
            biz.put("annSid",annSid);                                                //公告sId
            biz.put("sendEmpId",sendEmpId);                                          //推送人员工id
            biz.put("companyId",SPUtil.getString(Constants.SP_LOGIN_COMPANYID));     //公司Id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "msg.toread.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject rst) {
                UtilMethod.dismissProgressDialog(context);
                if (rst != null) {
                    JSONObject bizRst = rst.optJSONObject("biz");
                    if (bizRst.optBoolean("succ")) {
                        EventBus.getDefault().post(new StatusEvent(true));
                        list.get(position).sendStatus=true;
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onProgressUpdate(int percent) {

            }
        });

    }

    //找控件
    class ViewHolder {
        public ImageView ivImg;         //头像
        public TextView tvImg;          //头像前中文本
        public TextView tvName;         //名字
        public TextView tvMobile;       //手机号码
        public TextView tvSendSms;      //发送短信
        public TextView tvSendOk;      //发送成功

        public ViewHolder(View view) {
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            tvImg = (TextView) view.findViewById(R.id.tv_img);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
            tvSendSms = (TextView) view.findViewById(R.id.tv_read);
            tvSendOk=(TextView) view.findViewById(R.id.tv_send_ok);
        }
    }


}
