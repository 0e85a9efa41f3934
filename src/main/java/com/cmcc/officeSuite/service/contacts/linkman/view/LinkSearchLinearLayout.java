/*
 * Provides a search header with two states: an idle ll_show row and an active ll_search row
 * holding the EditText. Tapping ll_show or calling startSearch enters search and raises the
 * keyboard; the cancel button or reset() leaves it, clears the text and hides the keyboard. Every
 * text change is forwarded to SearchLister.search, including the empty string produced when
 * leaving, so a listener receives search("") before outSearch. Only the attribute constructor
 * inflates the layout and wires the listeners.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;

/**
 * @description: 常用联系人搜索框布局
 * 
 */
public class LinkSearchLinearLayout extends LinearLayout {

	private LinearLayout ll_show;// 显示状态布局
	private RelativeLayout ll_search;// 搜索状态布局
	private EditText tv_search;// 搜索框
	private ImageView iv_clear;// 清除按钮
	private InputMethodManager imm;
	private Context context;// 上下文
	private SearchLister searchLister;
	
	/**
	 * One listener serves the cancel button, the clear icon and the idle row, told apart by view
	 * id.
	 */
	private android.view.View.OnClickListener clicklistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_btn:
				ll_show.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.GONE);
				// Clearing fires the TextWatcher first, so the listener gets search("") and only
				// then outSearch.
				tv_search.setText("");
				if(searchLister != null)
					searchLister.outSearch();
				imm.hideSoftInputFromWindow(tv_search.getWindowToken(),0);
				break;
			case R.id.iv_clear:
				// Clears the text but stays in search state; the watcher hides the clear icon and
				// sends search("").
				tv_search.setText("");
				break;
			case R.id.ll_show:
				ll_show.setVisibility(View.GONE);
				ll_search.setVisibility(View.VISIBLE);
				if(searchLister != null){
					searchLister.inSearch();
				}
				popupInputMethodWindow();
				break;
			}
		}
	};

	/**
	 * Leaves every child view unset, so the other methods need the attribute constructor.
	 */
	public LinkSearchLinearLayout(Context context) {
		super(context);
	}

	public boolean isInSearch(){
		// Search state is defined only by the idle row being GONE.
		return ll_show.getVisibility() == View.GONE;
	}
	
	public String getSearchKey(){
		return tv_search.getText().toString();
	}
    
	public void setOnSearchListener(SearchLister searchLister){
		this.searchLister = searchLister;
	}
	
	/**
	 * Performs the same steps as the cancel button, for callers outside a click.
	 */
	public void reset(){
		ll_show.setVisibility(View.VISIBLE);
		ll_search.setVisibility(View.GONE);
		tv_search.setText("");
		if(searchLister != null)
			searchLister.outSearch();
		imm.hideSoftInputFromWindow(tv_search.getWindowToken(),0);
	}
	/**
	 * 稍作延迟后让搜索框获取焦点并切换软键盘
	 */
	private void popupInputMethodWindow() {
		// The Handler is bound to the calling thread, which is the UI thread for clicks; the 10 ms
		// delay lets the newly visible search row lay out before it takes focus.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				tv_search.requestFocus();
				// toggleSoftInput switches the keyboard state rather than forcing it shown, after
				// focus is moved to the search box.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 10);
	}

	/**
	 * Enters search state in code, the same way a tap on the idle row does.
	 */
	public void startSearch(){
		ll_show.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
		if(searchLister != null){
			searchLister.inSearch();
		}
		popupInputMethodWindow();
	}
	
	public LinkSearchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 布局加载
		View view = LayoutInflater.from(context).inflate(
				R.layout.msg_thread_headsearch, this, true);
		ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
		ll_search = (RelativeLayout) view.findViewById(R.id.ll_search);
		Button cancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		tv_search = (EditText) view.findViewById(R.id.tv_search);
		iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
		// 点击事件监听
		ll_show.setOnClickListener(clicklistener);
		iv_clear.setOnClickListener(clicklistener);
		cancle_btn.setOnClickListener(clicklistener);
		// 输入框变化监听
		tv_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1,
					int arg2, int arg3) {
				// The clear icon is shown only while the box holds text; for "a" it is visible,
				// for "" it is GONE.
				if ("".equals(charSequence.toString())) {
					iv_clear.setVisibility(View.GONE);
				} else
					iv_clear.setVisibility(View.VISIBLE);
				// Called on every change, so typing "ab" produces search("a") then search("ab").
				if(searchLister != null)
					searchLister.search(charSequence.toString());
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
    
	public interface SearchLister{
		/**
		 * 输入搜索框输入关键字触发
		 * @param key
		 */
		void search(String key);
		/**
		 * 进入搜索状态时
		 */
		void inSearch();
		/**
		 * 搜索状态退出后
		 */
		void outSearch();
	}

}
