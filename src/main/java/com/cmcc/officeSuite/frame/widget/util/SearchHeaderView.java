/*
 * Adds a non-selectable search header to a ListView that switches between a collapsed search row
 * and an expanded text field with clear and cancel controls. Expanding shows the field, passes an
 * optional activity view to ViewGone, and raises the keyboard. Cancelling or calling hideSearch
 * reverses those steps through ViewCome, empties the text and hides the keyboard. Every text
 * change updates the clear icon and is forwarded to onSearchTextChange, which callers override to
 * react to the search key.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;

public class SearchHeaderView {
	
	private EditText tv_search;
	private LinearLayout ll_show;//搜索按钮
	private RelativeLayout ll_search;//搜索框布局
	private LinearLayout llAllContact;
	private ImageView iv_clear;
	private Context context;
	private InputMethodManager imm;
	/**
	 * A value of 0 means no view is toggled. Only the three-argument constructor sets it.
	 */
	private int goneViewId;
	private ListView listView;
	
	public SearchHeaderView(Context context,ListView listView){
		this.context = context;
		this.listView = listView;
		imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		View v = LayoutInflater.from(context).inflate(R.layout.msg_thread_headsearch, null);
		// On older Android versions a header must be added before the list gets its adapter, so
		// construct this before setAdapter.
		listView.addHeaderView(v, null, false);
		llAllContact = (LinearLayout)v.findViewById(R.id.ll_all_contact);
		ll_show = (LinearLayout)v.findViewById(R.id.ll_show);
		ll_search = (RelativeLayout)v.findViewById(R.id.ll_search);
		Button cancle_btn = (Button)v.findViewById(R.id.cancle_btn);
		tv_search = (EditText)v.findViewById(R.id.tv_search);
		iv_clear = (ImageView)v.findViewById(R.id.iv_clear);
		
		ll_show.setOnClickListener(clicklistener);
		iv_clear.setOnClickListener(clicklistener);
		cancle_btn.setOnClickListener(clicklistener);
		
		tv_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text hides the clear icon, and any character shows it.
				if ("".equals(s.toString())) {
					iv_clear.setVisibility(View.GONE);
				} else {
					iv_clear.setVisibility(View.VISIBLE);
				}
				// This also fires when the clear, cancel or hideSearch paths empty the field, so
				// overrides receive an empty string then too.
				onSearchTextChange(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	private OnClickListener clicklistener = new OnClickListener(){
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_show:
				//点击搜索框
				ll_show.setVisibility(View.GONE);
				ll_search.setVisibility(View.VISIBLE);
				if(goneViewId != 0){
					//隐藏指定视图
					Activity act = (Activity)context;
					View v = act.findViewById(goneViewId);
					if(v != null){
						new ViewGone(v);
					}
				}
				// The 10 ms delay runs the focus request and keyboard toggle after this click has
				// made the field visible.
				popupInputMethodWindow();
				
				break;
			case R.id.iv_clear:
				//--清除文本按钮点击--//
				tv_search.setText("");
				
				break;
			case R.id.cancle_btn:
				//取消按钮点击事件
				ll_show.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.GONE);
				// Setting empty text fires the watcher, which hides the clear icon and reports the
				// empty key.
				tv_search.setText("");
				if(goneViewId != 0){
					//显示指定视图
					Activity act = (Activity)context;
					View v = act.findViewById(goneViewId);
					if(v != null){
						new ViewCome(v);
					}
				}
				imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
				break;
			}
		}
	};
	
	/**
	 * 搜索框输入监听
	 * @param s
	 */
	public void onSearchTextChange(CharSequence s){
	}
	
	public SearchHeaderView(Context context,ListView listView,int goneViewId){
		this(context,listView);
		// This is assigned after the delegated constructor, but it is read only inside click
		// handlers and hideSearch, so it is set before any of them use it.
		this.goneViewId = goneViewId;
	}
	
	//强制显示键盘
	private void popupInputMethodWindow() {
	    Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 
	        	@Override 
	        	public void run() { 
		        	tv_search.requestFocus();       	
		        	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	        	} 
	    	}, 10); 
	}
	
	/**
	 * 显示全部联系人布局
	 */
	public void setLayoutVisibility(){
		llAllContact.setVisibility(View.VISIBLE);
	}
	
	public String getSearchKey(){
		return tv_search.getText().toString();
	}
	
	public void hideSearch(){
		// This acts only while the field is expanded, so calling it when collapsed changes
		// nothing.
		if(ll_search.getVisibility() == View.VISIBLE){
			ll_show.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.GONE);
			tv_search.setText("");
			if(goneViewId != 0){
				//显示指定视图
				Activity act = (Activity)context;
				View v = act.findViewById(goneViewId);
				if(v != null){
					new ViewCome(v);
				}
			}
			imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
		}
	}

}
