/*
 * Slides a view up out of sight by moving its top margin from zero to minus its height. The
 * constructor posts LOAD after 300 ms. The handler then starts `DismissThread`, which sends 31
 * DISMISS steps about 5 ms apart back to the handler. `setMargin` applies each step on the
 * handler's thread.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * 隐藏view动画
 */
public class ViewGone {
	private View view;
	private final int LOAD =100;
	private final int DISMISS = 101;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LOAD:
					Thread thread = new Thread(new DismissThread());
					thread.start();
					break;
				case DISMISS:
					int margin = msg.arg1;
					setMargin(margin);
					break;
				default:
					break;
				}
			
		}
	};
	
	protected void setMargin(int margin) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		
		// Subtracting the height turns the falling steps into a rising hide: for a height of 300,
		// step 300 gives a margin of 0 and step 0 gives -300.
		lp.topMargin = margin-view.getHeight();
		
		view.setLayoutParams(lp);
	}
	
	/**动画 隐藏view
	 * @param view
	 */
	public ViewGone(View view) {
		this.view = view;
		Message msg = Message.obtain();
		msg.what = LOAD;
		handler.sendMessageDelayed(msg,300);
	
	}
	
	private class DismissThread implements Runnable {
		private final int COUNT = 30;
		/**
		 * The height is read when the thread object is built on LOAD, after the 300 ms delay.
		 */
		private int margin = view.getHeight();
		private final int deltaMargin = margin/COUNT;

		@Override
		public void run() {
			for(int i =0;i<=COUNT;i++){
				int stepMargin ;
				// The final step is exactly 0 so the view ends fully hidden even when height/COUNT
				// leaves a remainder.
				if(i==COUNT){
					stepMargin = 0;
				}else{
					 stepMargin =  margin-deltaMargin*i;
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
					}
				}
				Message msg = Message.obtain();
				// DISMISS routes each step to setMargin on the main thread.
				msg.what = DISMISS;
				msg.arg1 = stepMargin;
				handler.sendMessage(msg);
			}
		}
		
	}

}
