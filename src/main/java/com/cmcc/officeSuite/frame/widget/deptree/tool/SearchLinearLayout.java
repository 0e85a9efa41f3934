/*
 * Search bar that starts as a collapsed row and, when tapped, swaps to an input field and raises
 * the keyboard. Each text change shows or hides the clear icon and passes the whole current text
 * to the registered SearchLister. Cancel restores the collapsed row, empties the text and hides
 * the keyboard.
 */
package com.cmcc.officeSuite.frame.widget.deptree.tool;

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
 *
 * 描述：查询栏布局
 */
public class SearchLinearLayout extends LinearLayout{
	private Context context;
	LinearLayout ll_show;
	EditText tv_search;
	RelativeLayout ll_search;
	InputMethodManager imm;
	private SearchLister searchLister;
	ImageView iv_clear;

	/**
	 * Inflates nothing and leaves every view field null; only the XML constructor below builds the
	 * bar.
	 */
	public SearchLinearLayout(Context context) {
		super(context);
	}
	
	public SearchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View searchView = LayoutInflater.from(context)
				.inflate(R.layout.msg_thread_headsearch, this, true);
		ll_show = (LinearLayout)searchView.findViewById(R.id.ll_show);
		ll_search = (RelativeLayout)searchView.findViewById(R.id.ll_search);
		Button cancle_btn = (Button)searchView.findViewById(R.id.cancle_btn);
		tv_search = (EditText)searchView.findViewById(R.id.tv_search);
		iv_clear = (ImageView)searchView.findViewById(R.id.iv_clear);
		
		// clicklistener is a field initializer, which runs before this constructor body, so it is
		// already set here.
		ll_show.setOnClickListener(clicklistener);
		iv_clear.setOnClickListener(clicklistener);
		cancle_btn.setOnClickListener(clicklistener);
		tv_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2,
					int arg3) {
				// Runs on each edit, including the setText("") from cancel and clear, so the
				// listener also receives an empty keyword then.
				if("".equals(charSequence.toString())){
					iv_clear.setVisibility(View.GONE);
				}else{
					iv_clear.setVisibility(View.VISIBLE);
				}
				if(searchLister !=null){
					searchLister.search(charSequence.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
	}
	
	public interface SearchLister{
		public abstract void search(String keyword);
	}
	
	/**
	 * Only one listener is kept: a later call replaces it, and null stops notifications.
	 */
	public void OnSearchListener(SearchLister searchLister){
		this.searchLister = searchLister;
	}
	
	View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_show:
				ll_show.setVisibility(View.GONE);
				ll_search.setVisibility(View.VISIBLE);
				popupInputMethodWindow();
				break;
			case R.id.cancle_btn:
				ll_show.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.GONE);
				tv_search.setText("");
				imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
				break;
			case R.id.iv_clear:
				tv_search.setText("");
				break;				
			}
		}
	};
	
	private void popupInputMethodWindow() {
		// The 10 ms delay makes the focus request and keyboard toggle run after the caller has
		// swapped the rows' visibility.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				tv_search.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 10);
	}
}
