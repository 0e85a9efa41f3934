/*
 * Shows a bottom-anchored popup with a comment field, a send button and a face panel. The
 * constructor inflates the layout into a full-width PopupWindow that takes focus and dismisses on
 * an outside touch. It then wires face insertion and deletion to et_coment, the same way the
 * publish screen does. show() places the popup at the bottom centre of the source view's window
 * and toggles the keyboard shortly afterwards. The send button passes the field's text to
 * sendComent, which closes the popup.
 */
package com.cmcc.officeSuite.service.sns.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.emotion.FaceLayout;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;

public class CircleComentPopView {

	private PopupWindow popView;
	private Activity act;

	private Button btn_send;
	private ImageView iv_biaoqing;
	private EditText et_coment;

	private RelativeLayout rbq; // 表情的根布局

	private FaceLayout mFaceLayout;
	private SmileyParser mSmileyParser;

	InputMethodManager imm;

	/**
	 * The suppression covers the deprecated no-argument BitmapDrawable constructor used for the
	 * background below; that drawable has no bitmap and draws nothing.
	 */
	@SuppressWarnings("deprecation")
	public CircleComentPopView(Activity act) {
		this.act = act;
		imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.colleagues_circle_pop_coment, null);

		// 创建PopupWindow对象
		popView = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popView.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popView.setFocusable(true);
		// ADJUST_RESIZE lets the popup's window be resized when the keyboard opens, so the input
		// row stays above the keyboard.
		popView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    
		btn_send = (Button) layout.findViewById(R.id.btn_send);

		iv_biaoqing = (ImageView) layout.findViewById(R.id.iv_biaoqing);
		et_coment = (EditText) layout.findViewById(R.id.et_coment);
		rbq = (RelativeLayout) layout.findViewById(R.id.rbq);
		mFaceLayout = (FaceLayout) layout.findViewById(R.id.face_layout);

		if (mSmileyParser == null) {
			mSmileyParser = new SmileyParser(act);
			mFaceLayout.setSmileyParser(mSmileyParser);
		}
		
		btn_send.setOnClickListener(onClicklistener);
		iv_biaoqing.setOnClickListener(onClicklistener);
		et_coment.setOnClickListener(onClicklistener);

		mFaceLayout.setOnFaceClickListener(new FaceLayout.OnFaceClickListener() {
			@Override
			public void onFaceClick(int face) {
				CharSequence c = mSmileyParser.getImageSpan(face);
				int selectionStart = et_coment.getSelectionStart();
				et_coment.getText().insert(selectionStart, c);

			}
		});

		// 删除监听
		mFaceLayout.setDeleteListener(new FaceLayout.OnDeleteListener() {
			@Override
			public void onDelete() {
				int selectionStart = et_coment.getSelectionStart();
				CharSequence s = et_coment.getText().subSequence(0, selectionStart);
				// 获取要删除的表情的长度
				int lastLength = mSmileyParser.getLastLength(s);
				if (selectionStart > 0) {
					// Removes the last token before the caret, as measured by getLastLength, and
					// only when the caret is past position 0.
					et_coment.getText().delete(selectionStart - lastLength, selectionStart);
				}

			}
		});

	}
	
	//按钮点击事件
		View.OnClickListener onClicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The raw field text is passed on, including an empty string.
					if(v.getId()==R.id.btn_send){
						String coment = et_coment.getText().toString();
						sendComent(coment);
					}
					else if(v.getId()==R.id.iv_biaoqing){
						if(rbq.getVisibility()==View.VISIBLE){
							rbq.setVisibility(View.GONE);
						}else{
							rbq.setVisibility(View.VISIBLE);
							//隐藏软键盘
							imm.hideSoftInputFromWindow(et_coment.getWindowToken(), 0);
						}
					}
					else if(v.getId()==R.id.et_coment){
						// Unlike the publish screen, tapping the field here only hides the face
						// panel and makes no keyboard call.
						if(rbq.getVisibility()==View.VISIBLE){
							rbq.setVisibility(View.GONE);
						}
					}
					
				}
			};
	
	/**
	 * 显示评论View
	 */
	public void show(View popupSource) {
		// popupSource supplies only the window to attach to; zero offsets pin the popup to the
		// bottom centre of that window.
		popView.showAtLocation(popupSource, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		//弹出键盘
		popupInputMethodWindow();
	}
	
	//强制弹出软键盘
	private void popupInputMethodWindow(){
	       // The toggle runs 10 ms later on this thread's looper, after showAtLocation has
	       // returned. Because toggleSoftInput flips the current state, the keyboard opens only if
	       // it was hidden at that moment.
	       new Handler().postDelayed(new Runnable() {
	           @Override
	           public void run() {
	               imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	           }
	       }, 10);
	}

	public void close(){
		// close() does nothing if the popup was never shown or is already dismissed, so it can be
		// called repeatedly.
		if (popView != null){
			if (popView.isShowing()) {
				popView.dismiss();
			}
		}
	}
	
	
	/**
	 * Dismisses the popup through close().
	 */
	public void sendComent(String coment){
		
		//关闭
		close();
	}
	
	
	
}
