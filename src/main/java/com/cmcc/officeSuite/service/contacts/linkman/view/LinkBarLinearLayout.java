/*
 * Breadcrumb bar of department nodes with an optional select-all check box. appendBarNode adds a
 * node at the right end, greys the older nodes and makes the new one current. Clicking a node
 * removes every node after it, reports the node's id through OnNodeClickListener and makes that
 * node current. btnList holds the same nodes as ll_bar, in the same order, and each node's tag is
 * a JSON object with its id and name. Only the two-argument constructor, the one used when
 * inflating from XML, inflates the bar layout and finds the child views.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录分享页上方导航条
 */
public class LinkBarLinearLayout extends LinearLayout {
    /**
     * Node views in on-screen order; the last one is the node appended or clicked most recently.
     */
    List<View> btnList = new ArrayList<View>();//部门集合
    private LinearLayout ll_bar;
    private HorizontalScrollView hs_bar;
    private LinearLayout ll_check;
    private CheckBox checkbox;

    private OnNodeClickListener nodeClickListener;

    private Context context;
    /**
     * Id of the last appended or last clicked node; reset leaves it unchanged.
     */
    private String currentId;


    public LinkBarLinearLayout(Context context) {
        super(context);
    }

    public LinkBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        View searchView = LayoutInflater.from(context).inflate(R.layout.linkman_bar,this,true);
        ll_check=(LinearLayout) searchView.findViewById(R.id.ll_check);
        ll_bar = (LinearLayout) searchView.findViewById(R.id.ll_bar);
        hs_bar = (HorizontalScrollView) searchView.findViewById(R.id.hs_bar);
        checkbox=(CheckBox) searchView.findViewById(R.id.checkbox);
        checkbox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the box's state after the click. There is no null check, so a listener
                // must be set before the box can be tapped.
                nodeClickListener.onCheckBoxClick(checkbox.isChecked());
            }
        });
    }

    public void appendBarNode(String id,String name){
        try {
            View btnView = LayoutInflater.from(context).inflate(R.layout.deptree_bar_btn,this,false);
            ((TextView)btnView.findViewById(R.id.tv_name)).setText(name);
            ((TextView)btnView.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.gray_text));
            if(btnList != null){
                // Every node already in the bar gets the contact_top_btn_bg color, so only the new
                // node keeps gray_text.
                for(int i=0;i<btnList.size();i++){
                    View pbtn = btnList.get(i);
                    ((TextView)pbtn.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.contact_top_btn_bg));
                }
            }
            // The click listener reads the id back from this tag to find the clicked node.
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            btnView.setTag(json);
            btnView.setOnClickListener(clicklistener);
            currentId = id;
            btnList.add(btnView);
            ll_bar.addView(btnView);
            // The new node has just widened the bar, so it is scrolled to the right end to keep
            // the new node visible.
            scrollToRight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list and the views together so they stay in step; currentId keeps its old value.
     */
    public void reset(){
        btnList.clear();
        ll_bar.removeAllViews();
    }

    public void showCheckBox(boolean isShow){
        if(isShow){
            ll_check.setVisibility(VISIBLE);
            // Showing the box always unchecks it first.
            checkbox.setChecked(false);
        }else{
            ll_check.setVisibility(GONE);
        }
    }

    public void setAllChecked(boolean checked){
        checkbox.setChecked(checked);
    }
    
    private void scrollToRight() {
        // Posted to the bar itself, so the scroll runs after the bar's next layout (also the
        // first, before the screen is shown) and reaches the right end of the new width.
        hs_bar.post(new Runnable() {

            @Override
            public void run() {
                hs_bar.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }
    
    OnClickListener clicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject vjson = (JSONObject)v.getTag();
            boolean flag = false;
            List<View> tempList = new ArrayList<View>();
            // Example: with nodes A, B, C and D, a click on B keeps A and B in tempList. The flag
            // turns on at B, and C and D are removed from ll_bar.
            for(View node:btnList){
                JSONObject json = (JSONObject) node.getTag();
                if(flag){
                    ll_bar.removeView(node);
                }else{
                    // Matching is by id, so if two nodes share an id, the first of them is kept
                    // and everything after it is removed.
                    if(json.optString("id").equals(vjson.optString("id"))){
                        flag = true;
                    }
                    tempList.add(node);
                }
            }
            // A new list replaces btnList rather than removing nodes inside the for-each loop,
            // which would throw ConcurrentModificationException.
            btnList = tempList;
            scrollToRight();
            if(nodeClickListener!=null){
                nodeClickListener.onNodeClick(vjson.optString("id"));
            }
            currentId = vjson.optString("id");
        }
    };
    public void setOnNodeClickListener(OnNodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }
    
    public interface OnNodeClickListener {
        public void onNodeClick(String id);
        public void onCheckBoxClick(boolean isCheck);
    }
    
    public String getCurrentNodeId(){
        return currentId;
    }
    
    /**
     * Returns the second-to-last node, or null when there are fewer than two nodes. For example,
     * with A, B and C this is B.
     */
    public View getCurrentNodeView(){
        View ret=null ;
        if(btnList!=null && btnList.size()>1){
            ret= btnList.get(btnList.size() - 2);
        }
        return ret;
    }

}
