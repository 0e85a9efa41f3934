/*
 * Shows one announcement, read from the `jo` JSON object of the hosting AnnReadActivity, and
 * records that it has been read. The first time the view is created, it sends the read mark
 * through AnnReadTask if the network is up. If the item was unread, it also sets "isRead" to "1"
 * in `jo` and passes `jo` to DbHandle.readAnnounce. It then fills the title, date, content,
 * department and author, and the image carousel. onStart and onStop start and stop that carousel,
 * which initView creates when the view is first built.
 */
package com.cmcc.officeSuite.service.ann.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.widget.util.ImageSwitchLinearLayout;
import com.cmcc.officeSuite.service.ann.activity.AnnReadActivity;
import com.cmcc.officeSuite.service.ann.task.AnnReadTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnReadFragment extends BaseFragment {
    private TextView tvTitle;
    public View rootView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private ImageSwitchLinearLayout imageSwitch;

    private String companyId="";
    private String type="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so initView, and with it the
        // read-mark upload, runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ann_read, container, false);
            isPrepared = true;
            initView(rootView);
            lazyLoad();
        }
        // A kept view can still be attached to its previous container, and Android refuses to add
        // a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * The hosting activity must be an AnnReadActivity; every `jo` access casts getActivity() to
     * it.
     */
    public void initView(View view){
        //通知后台，标志为已读
        if(((AnnReadActivity)getActivity()).jo.optString("isRead").equals("0")){
            if(UtilMethod.checkNetWorkIsAvailable(getActivity())){
                new AnnReadTask().execute(((AnnReadActivity)getActivity()).jo);
            }else{
                Toast.makeText(getActivity(),"网络连接异常，阅读痕迹数据上传失败",Toast.LENGTH_SHORT).show();
            }
            // "isRead" is set to "1" even when the upload was skipped for lack of network, so the
            // local record shows the item as read either way.
            try {
                ((AnnReadActivity)getActivity()).jo.put("isRead","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DbHandle.readAnnounce(((AnnReadActivity)getActivity()).jo);
        }else {
            // Already-read items are sent again on each first view creation; only the local update
            // is skipped.
            if(UtilMethod.checkNetWorkIsAvailable(getActivity())){
                new AnnReadTask().execute(((AnnReadActivity)getActivity()).jo);
            }else{
                Toast.makeText(getActivity(),"网络连接异常，阅读痕迹数据上传失败",Toast.LENGTH_SHORT).show();
            }
        }
        companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        type = ((AnnReadActivity)getActivity()).jo.optString("msgType");
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView dept = (TextView) view.findViewById(R.id.dept);

        title.setText(((AnnReadActivity)getActivity()).jo.optString("title"));
        date.setText(((AnnReadActivity)getActivity()).jo.optString("crtTime"));
        content.setText("  "+((AnnReadActivity)getActivity()).jo.optString("content"));
        // The department number is turned into a name through DbHandle, then four spaces and the
        // creator's name follow.
        dept.setText(DbHandle.queryDeptName(((AnnReadActivity)getActivity()).jo.optString("crtUserDeptNo"))+"    "+
                ((AnnReadActivity)getActivity()).jo.optString("crtUserName"));


        final List<String> os = new ArrayList<String>();
        imageSwitch = (ImageSwitchLinearLayout) view.findViewById(R.id.imageswitch);
        LogUtil.e("image",((AnnReadActivity)getActivity()).jo.optString("announceImg"));
        imageSwitch.setImages(((AnnReadActivity)getActivity()).jo.optString("announceImg"));
    }
    @Override
    public void onStart() {
        // imageSwitch is set in initView, which runs in onCreateView before onStart, so it is not
        // null here.
        imageSwitch.start(4);
        super.onStart();
    }

    @Override
    public void onStop() {
        imageSwitch.stop();
        super.onStop();
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from BaseFragment; this method only sets the flag and loads
        // nothing for this fragment.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
            return;

        // 标记resume方法不要再加载
        mHasLoadedOnce = true;
    }

}
