/*
 * Horizontal strip of removable chips, one per chosen contact. addBtn makes a chip, stores the
 * contact's fields as keyed tags on it and shows the strip. Clicking a chip calls removeBtn with
 * its id, which drops every chip with that id, tells LinkBtnChangeListener and hides the strip
 * when no chip is left. getBtns turns the chips back into JSON objects in the order they were
 * added. btnViewList holds the same chips as ll_object.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录分享业务 选中业务
 */
public class LinkBtnsLinerLayout extends LinearLayout {
    private HorizontalScrollView hs_object ;
    private LinearLayout ll_object;

    private List<View> btnViewList = new ArrayList<View>();
    private LinkBtnChangeListener btnChangeListener;
    private Context context;

    public LinkBtnsLinerLayout(Context context) {
        super(context);
    }

    public LinkBtnsLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.linkman_btns, this,true);
        hs_object = (HorizontalScrollView) rootView.findViewById(R.id.hs_object);
        ll_object = (LinearLayout) rootView.findViewById(R.id.ll_object);
        // The strip starts hidden, and the first addBtn shows it.
        hs_object.setVisibility(View.GONE);
    }

    /**
     * 添加删除业务按钮
     * @param id 业务id
     * @param name 业务名称
     * @param mobile 电话
     * @param email 邮件
     * @param photoPath 头像
     * @param deptPath 部门路径
     * @param deptPathName 部门名称
     * @return 是否成功
     */
    public boolean addBtn(String id,String name,String mobile,String email,String photoPath,String deptPath,String deptPathName){
        // The field names do not match the tag keys they are stored under: name goes under
        // _datauid, mobile under _datatctype and email under _datatype. getBtns reads them back
        // with the same pairing.
        View view = LayoutInflater.from(context).inflate(R.layout.ann_pub_btn,null);
        Button b = (Button)view.findViewById(R.id.btn_name);
        b.setText(name);
        b.setOnClickListener(delBtnlistener);
        // The button's plain tag carries only the id, for delBtnlistener. The outer view carries
        // every field under keyed tags.
        b.setTag(id);
        view.setTag(R.id._dataid,id);
        view.setTag(R.id._datauid, name);
        view.setTag(R.id._datatctype, mobile);
        view.setTag(R.id._datatype, email);
        view.setTag(R.id._dataphoto, photoPath);
        view.setTag(R.id._datadeptpath, deptPath);
        view.setTag(R.id._datadeptpathname, deptPathName);

        // Ids are not checked for duplicates, so adding one id twice gives two chips, and
        // removeBtn later drops both.
        btnViewList.add(view);
        ll_object.addView(view);

        if(hs_object.getVisibility() == View.GONE){
            hs_object.setVisibility(View.VISIBLE);
            // About 100 ms after the strip is first shown, invalidate and requestLayout run to lay
            // out the newly visible strip again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LinkBtnsLinerLayout.this.invalidate();
                    LinkBtnsLinerLayout.this.requestLayout();
                }
            }, 100);
        }

        // Always returns true.
        return true;
    }
    
    public void removeBtn(String id){
        List<View> temlList = new ArrayList<View>();
        for(View view:btnViewList){
            if(view.getTag(R.id._dataid).toString().equals(id)){
                ll_object.removeView(view);
                // The listener fires once for each matching chip, so duplicate chips of one id
                // notify it more than once.
                if(btnChangeListener != null){
                    btnChangeListener.onRemoveBtn(id);
                }
            }else{
                temlList.add(view);
            }
        }
        // The kept chips replace the list rather than being removed inside the for-each loop,
        // which would throw ConcurrentModificationException.
        btnViewList = temlList;
        if(btnViewList.size() == 0){
            hs_object.setVisibility(View.GONE);
        }else{
            // Some chips remain, so the layout is refreshed after the same 100 ms delay that
            // addBtn uses.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LinkBtnsLinerLayout.this.invalidate();
                    LinkBtnsLinerLayout.this.requestLayout();
                }
            }, 100);
        }
    }
    
    public List<JSONObject> getBtns(){
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            // With no chips, this returns an empty list, never null.
            if(btnViewList.size() > 0 ){
                for(View v:btnViewList){
                    JSONObject json = new JSONObject();
                    json.put("id", v.getTag(R.id._dataid));
                    json.put("name", v.getTag(R.id._datauid));
                    json.put("mobile", v.getTag(R.id._datatctype));
                    json.put("email", v.getTag(R.id._datatype));
                    json.put("photo", v.getTag(R.id._dataphoto));
                    json.put("deptPath", v.getTag(R.id._datadeptpath));
                    json.put("deptPathName",v.getTag(R.id._datadeptpathname));
                    
                    list.add(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    

    /**
     * Unlike removeBtn, reset does not notify the listener.
     */
    public void reset(){
        btnViewList.clear();
        ll_object.removeAllViews();
        hs_object.setVisibility(View.GONE);
        
    }
    
    private OnClickListener delBtnlistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
                    // Reads the id from the button's plain tag, which addBtn set.
                    String id =(String) v.getTag();
                    if(id!=null){
                        removeBtn(id);
                    }
            
        }
    };

    public void setOnBtnChangeListener(LinkBtnChangeListener btnChangeListener) {
        this.btnChangeListener = btnChangeListener;
    }

    public interface LinkBtnChangeListener {
        public void onRemoveBtn(String id);
    }


}
