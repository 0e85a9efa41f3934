/*
 * Builds an action sheet shown at the bottom of the screen, with a title, two fixed options, an
 * optional third option and a cancel entry. Constructors and setters fill the option texts and
 * hide or reveal rows, and initView positions the window. initListener wires each row so that a
 * tap calls the matching AddContactsListener method when one is set, and then always dismisses the
 * dialog. The click handlers read the listener field at tap time, so setPriorityListener can swap
 * it at any point.
 */
package com.cmcc.officeSuite.frame.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

public class BottomDialog extends Dialog implements DialogInterface {
	TextView tvTitle, tvOne, tvTwo, tvThree, tvCancel;
	private AddContactsListener listener;

	public BottomDialog(Context context) {
		super(context, R.style.dialog_confim);
		setContentView(R.layout.layout_bottom_dialog);
		initView();
		initListener();
	}

	public BottomDialog(Context context, AddContactsListener listener) {
		this(context);
		this.listener = listener;
	}

	/**
	 * @param context
	 * @param isCreate true 时隐藏标题
	 */
	public BottomDialog(Context context, boolean isCreate, String one,
			String two, AddContactsListener listener) {
		// Delegates to the one-argument constructor first so the views exist before their texts
		// are set.
		this(context);
		this.listener = listener;
		tvOne.setText(one);
		tvTwo.setText(two);
		if (isCreate) {
			tvTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The third row is revealed only through this call; no other code here changes its visibility.
	 */
	public void showThree(String text){
		tvThree.setText(text);
		tvThree.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the title.
	 */
	public void hideTitle(){
		tvTitle.setVisibility(View.GONE);
	}

	public void setText(String one,String two){
		tvOne.setText(one);
		tvTwo.setText(two);
	}

	private void initView() {
		this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
		this.tvOne = (TextView) this.findViewById(R.id.tv_one);
		this.tvTwo = (TextView) this.findViewById(R.id.tv_two);
		this.tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
		this.tvThree = (TextView) this.findViewById(R.id.tv_three);
		// Requests a slide animation and sets the window attributes to the left edge, y equal to
		// the display height, full width and content height.
		Window w = this.getWindow();
		w.setWindowAnimations(R.style.popupWindowAnimation);
		WindowManager.LayoutParams wl = w.getAttributes();
		wl.x = 0;
		wl.y = w.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public void setPriorityListener(AddContactsListener listener) {
		this.listener = listener;
	}

	private void initListener() {
		this.tvTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, each row still closes the dialog.
				if (listener != null)
					listener.two();
				dismiss();
			}
		});
		this.tvOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.one();
				dismiss();
			}
		});
		this.tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.cancel();
				dismiss();
			}
		});
		this.tvThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third option calls three().
				if (listener != null)
					listener.three();
				dismiss();
			}
		});
	}

	/**
	 * three() is called when the third option is tapped.
	 */
	public interface AddContactsListener {
		void one();

		void two();

		void three();

		void cancel();
	}

}
