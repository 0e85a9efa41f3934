/*
 * Breadcrumb bar for walking the department tree. appendBarNode adds one button per level, and
 * btnList keeps them in order. Tapping a button drops every later button from the list and the
 * bar, reports the tapped id and makes it current. A separate checkbox reports its checked state
 * to the same listener.
 */
package com.cmcc.officeSuite.frame.widget.deptree.tool;

import android.content.Context;
import android.os.Handler;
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
 *
 * 描述：上面bar线性布局
 */
public class TopBarLinearLayout extends LinearLayout{
	private Context context;
	private LinearLayout ll_bar;
	/**
	 * Kept in the same order as the buttons in ll_bar; the click handler relies on this order to
	 * decide what to remove.
	 */
	List<View> btnList = new ArrayList<View>();
	private LinearLayout ll_check;
	private HorizontalScrollView hs_bar;

	private String currentId;
	private CheckBox checkbox;
	private OnNodeClickListener nodeClickListener;

	/**
	 * Inflates nothing, so the bar's view fields stay null with this constructor.
	 */
	public TopBarLinearLayout(Context context) {
		super(context);
	}

	public TopBarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		View barView = LayoutInflater.from(context)
				.inflate(R.layout.deptree_bar, this, true);
		
		ll_check = (LinearLayout)barView.findViewById(R.id.ll_check);
		ll_bar = (LinearLayout)barView.findViewById(R.id.ll_bar);
		hs_bar = (HorizontalScrollView)barView.findViewById(R.id.hs_bar);
		checkbox = (CheckBox)barView.findViewById(R.id.checkbox);
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nodeClickListener != null){
					nodeClickListener.onCheckBoxClick(checkbox.isChecked());
				}
			}
		});
	}
	
	/**
	 * 描述：增加节点
	 * @param id
	 * @param name
	 */
	public void appendBarNode(String id, String name){
		try {
			View btnView = LayoutInflater.from(context).inflate(R.layout.deptree_bar_btn, this, false);
			TextView tv_name = (TextView)btnView.findViewById(R.id.tv_name);
			tv_name.setText(name);
			
			// The tag carries the id and name so the click handler can find this button's place in
			// btnList.
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("name", name);
			btnView.setTag(json);
			btnView.setOnClickListener(clicklistener);
			
			currentId = id;
			btnList.add(btnView);
			ll_bar.addView(btnView);
			scrollToRight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 描述：显示框显示处理
	 * @param isShow
	 */
	public void showCheckBox(boolean isShow){
		if(isShow){
			ll_check.setVisibility(View.VISIBLE);
			// Each time the checkbox is shown, it starts unchecked.
			checkbox.setChecked(false);
		}else{
			ll_check.setVisibility(View.GONE);
		}
	}
	
	public void setAllChecked(boolean checked){
		// setChecked does not fire the click listener, so this does not call onCheckBoxClick.
		checkbox.setChecked(checked);
	}
	
	View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			JSONObject vjson = (JSONObject)v.getTag();
			boolean flag = false;
			List<View> tempList = new ArrayList<View>();
			// With buttons A, B and C and a tap on B, A and B are kept and C is removed. If two
			// buttons share an id, the first match cuts the bar.
			for(View node : btnList){
				JSONObject json = (JSONObject)node.getTag();
				if(flag){
					ll_bar.removeView(node);
					continue;
				}
				
				if(json.optString("id").equals(vjson.optString("id"))){
					flag = true;
				}
				tempList.add(node);
			}
			btnList = tempList;
			
			scrollToRight();
			if(nodeClickListener != null){
				// currentId is updated only after this call, so inside onNodeClick
				// getCurrentNodeId still returns the previous id.
				nodeClickListener.onNodeClick(vjson.optString("id"));
			}
			currentId = vjson.optString("id");
		}
	};

	/**
	 * 滚动到最右侧
	 */
	private void scrollToRight() {
		Handler handler = new Handler();
		// Posted rather than run directly, so the scroll happens after the current call returns
		// and the new button has been added to the bar.
		handler.post(new Runnable() {
			 @Override
			  public void run() {
			   //horizontalscrollview 滚动到最右边
				 hs_bar.fullScroll(HorizontalScrollView.FOCUS_RIGHT); 
			  }
			});
	}
	
	public interface OnNodeClickListener{
		public void onNodeClick(String id);
		public void onCheckBoxClick(boolean isChecked);
	}
	
	public void setOnNodeClickListener(OnNodeClickListener nodeClickListener){
		this.nodeClickListener = nodeClickListener;
	}

	public String getCurrentNodeId() {
		return currentId;
	}
}
