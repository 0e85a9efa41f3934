/*
 * A search header for a ListView that switches between a collapsed bar and a search row with
 * optional segmented tab buttons. The constructor inflates the header and attaches it to the list.
 * Tapping the collapsed bar shows the search row, shows the tabs if a list has been set, and
 * slides an activity view away. Cancel reverses all of this. Text edits, tab switches and cancel
 * go to no-op hook methods that a subclass overrides, and `currentPosition` is shared between tab
 * clicks and `initTabBtns`, which rebuilds every button whenever the selection changes.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.KeyboardUtils;

import java.util.List;

public class TabSearchHeaderView {
	
	private ListView listView;
	private Context context;
	LinearLayout ll_show;
	RelativeLayout ll_search;
	EditText tv_search;
	ImageView iv_clear;
	LinearLayout ll_btns;
	TextView tvHint;
	List<String> btnStrList;
	
	/**
	 * Id of a view in the hosting Activity to slide away while searching; 0 means there is none.
	 */
	private int goneViewId;
	
	int currentPosition = 0;
	
	public TabSearchHeaderView(Context ctx, ListView listView) {
		this.context = ctx;
		this.listView = listView;
		View searchView = LayoutInflater.from(context).inflate(
				R.layout.util_tab_headsearch, null);
		// Passing false for isSelectable keeps the header from being selected like an ordinary
		// list row.
		listView.addHeaderView(searchView, null, false);
		ll_show = (LinearLayout) searchView.findViewById(R.id.ll_show);
		ll_search = (RelativeLayout) searchView.findViewById(R.id.ll_search);
		Button cancle_btn = (Button) searchView.findViewById(R.id.cancle_btn);
		tv_search = (EditText) searchView.findViewById(R.id.tv_search);
		iv_clear = (ImageView) searchView.findViewById(R.id.iv_clear);
		ll_btns = (LinearLayout) searchView.findViewById(R.id.ll_btns);
		tvHint = (TextView) searchView.findViewById(R.id.tv_hint);
		
		
		ll_show.setOnClickListener(clicklistener);
		iv_clear.setOnClickListener(clicklistener);
		cancle_btn.setOnClickListener(clicklistener);
		
		tv_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				
				// Empty text, from clearing or deleting, hides the clear icon and the keyboard,
				// and the hook below still receives the empty text.
				if("".equals(charSequence.toString())) {
					iv_clear.setVisibility(View.GONE);
					KeyboardUtils.hideSoftInput(context, tv_search);
				} else {
					iv_clear.setVisibility(View.VISIBLE);
				}
				onSearchTextChange(charSequence);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	public TabSearchHeaderView(Context context, ListView listView, int goneViewId) {
		this(context,listView);
		this.goneViewId= goneViewId;
	}
	
	/**
	 * The 10 ms post makes the focus and keyboard request run after the click handler has finished
	 * and the search row has been made visible.
	 */
	private void popupInputMethodWindow() { 
        Handler  popupHander = new  Handler(); 
        popupHander.postDelayed( new  Runnable() { 
          @Override 
          public  void  run() { 
        	  tv_search.requestFocus();
              KeyboardUtils.showSoftInput(context, tv_search);

      		
          } 
        }, 10 ); 
      } 
	
	View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.ll_show:
				ll_show.setVisibility(View.GONE);
				ll_search.setVisibility(View.VISIBLE);
				// Tab buttons appear only after `setBtnStrList` has supplied a list.
				if(btnStrList != null) {
					ll_btns.setVisibility(View.VISIBLE);
				}
				if(goneViewId!=0){
					// The cast requires the context to be an Activity whenever `goneViewId` is
					// nonzero.
					View gv = ((Activity) context).findViewById(goneViewId);
					if(gv!=null){
						// `ViewGone` starts its slide from its constructor, so the instance does
						// not need to be kept.
						new ViewGone(gv);
					}
				}
				popupInputMethodWindow();
				break;
			case R.id.iv_clear:
				tv_search.setText("");
				KeyboardUtils.hideSoftInput(context, tv_search);
				break;
			case R.id.cancle_btn:
				ll_show.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.GONE);
				ll_btns.setVisibility(View.GONE);
				tv_search.setText("");
				// Resets to the first tab; `setCurrentPosition` rebuilds the buttons only when a
				// list exists, and `onBtnsTabChange` is not called for this reset.
				currentPosition = 0;
				setCurrentPosition(currentPosition);
				if(goneViewId!=0){
					View gv = ((Activity) context).findViewById(goneViewId);
					if(gv!=null){
						new ViewCome(gv);
					}
				}
				
				onCancel();
				KeyboardUtils.hideSoftInput(context, tv_search);
				break;
			}
		}
	};
	
	View.OnClickListener btnsClicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the button's index, set in `initTabBtns`.
			int btnposi = (Integer) v.getTag();
			// Tapping the tab that is already selected only hides the keyboard.
			if(currentPosition != btnposi) {
				System.out.println(btnposi);
				initTabBtns(btnposi);
				onBtnsTabChange(btnposi);
			}
			KeyboardUtils.hideSoftInput(context, tv_search);
		}
	};
	
	/**
	 * These hooks do nothing here; a subclass overrides them to react to search, tab and cancel
	 * events.
	 */
	public void onSearchTextChange(CharSequence charSequence) {};
	public void onBtnsTabChange(int position) {};
	public void onCancel() {};
	
	/**
	 * Resets the header the same way as cancel, but without the slide, the `onCancel` call or
	 * hiding the keyboard.
	 */
	public void initView() {
		ll_show.setVisibility(View.VISIBLE);
		ll_search.setVisibility(View.GONE);
		ll_btns.setVisibility(View.GONE);
		setCurrentPosition(0);
		tv_search.setText("");
	}
	
	public void setHint(String hint) {
		tv_search.setHint(hint);
		// The hint goes both on the edit box and on the label of the collapsed bar.
		tvHint.setText(hint);
	}
	
	public String getSearchKey() {
		return tv_search.getText().toString();
	}
	
	/**
	 * The list must be non-null because `initTabBtns` iterates it; `defaultPostion` becomes
	 * `currentPosition`.
	 */
	public void setBtnStrList(List<String> btnStrList, int defaultPostion) {
		this.btnStrList = btnStrList;
		initTabBtns(defaultPostion);
	}
	
	/**
	 * With no list, the stored position is left unchanged.
	 */
	public void setCurrentPosition(int currentPosition) {
		if(btnStrList != null) {
			initTabBtns(currentPosition);
		}
	}
	
	public int getCurrentPosition() {
		return this.currentPosition;
	}
	
	/**
	 * The style depends on the index: the first button gets the left drawable, the last gets the
	 * right drawable and the rest get the middle one, with the pressed variant and the selected
	 * text colour at the selected index. For example, three items with position 1 give left,
	 * pressed middle, right. A single item takes the first-button branch.
	 */
	private void initTabBtns(int defaultPostion) {
		currentPosition = defaultPostion;
		ll_btns.removeAllViews();
		for(int i=0; i<btnStrList.size(); i++) {
			TextView btnView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.util_tab_headsearch_btn, null);
			btnView.setText(btnStrList.get(i));
			if(i==0) {
				if(i==defaultPostion) {
					//默认选中后的样式
					btnView.setBackgroundResource(R.drawable.converse_btn_left_press);
					btnView.setTextColor(context.getResources().getColor(R.color.converse_tab_white_private));
				} else {
					btnView.setBackgroundResource(R.drawable.converse_btn_left);
					btnView.setTextColor(context.getResources().getColor(R.color.mission_received_confirm_textcolor));
				}
			} else if (i== btnStrList.size()-1) {
				if(i==defaultPostion) {
					//默认选中后的样式
					btnView.setBackgroundResource(R.drawable.converse_btn_right_press);
					btnView.setTextColor(context.getResources().getColor(R.color.converse_tab_white_private));
				} else {
					btnView.setBackgroundResource(R.drawable.converse_btn_right);
					btnView.setTextColor(context.getResources().getColor(R.color.mission_received_confirm_textcolor));
				}
			}else{
				if(i==defaultPostion) {
					btnView.setBackgroundResource(R.drawable.converse_btn_middle_press);
					btnView.setTextColor(context.getResources().getColor(R.color.converse_tab_white_private));
				} else {
					btnView.setBackgroundResource(R.drawable.converse_btn_middle);
					btnView.setTextColor(context.getResources().getColor(R.color.mission_received_confirm_textcolor));
				}
			}
			btnView.setTag(i);
			// Weight 1 with MATCH_PARENT makes the buttons share the row width equally.
			btnView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			btnView.setOnClickListener(btnsClicklistener);
			ll_btns.addView(btnView);
		}
	}

}
