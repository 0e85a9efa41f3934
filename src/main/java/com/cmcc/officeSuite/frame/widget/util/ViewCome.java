/*
 * Slides a view down into place by moving its top margin from minus its height to zero. The
 * constructor posts LOAD after 300 ms. The handler, bound to the constructing thread's looper,
 * then starts `ShowThread`, which sends 31 SHOW steps about 5 ms apart. Each step is applied to
 * the layout on the handler's thread.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * 显示view动画
 */
public class ViewCome {
	private View view;
	private final int LOAD =100;
	private final int SHOW = 101;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LOAD:
					Thread thread = new Thread(new ShowThread());
					thread.start();
					break;
				case SHOW:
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
		
		// The step is negated, so for a height of 300 the steps 300, 290, …, 10, 0 give top
		// margins from -300 up to 0. The view's layout params must be MarginLayoutParams.
		lp.topMargin = -margin;
		
		view.setLayoutParams(lp);
	}
	
	/**动画 显示view
	 * @param view
	 */
	public ViewCome(View view) {
		this.view = view;
		Message msg = Message.obtain();
		msg.what = LOAD;
		handler.sendMessageDelayed(msg,300);
	
	}
	
	private class ShowThread implements Runnable {
		private final int COUNT = 30;
		/**
		 * The height is read when LOAD is handled, after the delay; a height of 0 makes every step
		 * 0.
		 */
		private int margin = view.getHeight();
		private final int deltaMargin = margin/COUNT;

		@Override
		public void run() {
			for(int i =0;i<=COUNT;i++){
				int stepMargin ;
				// The last step is forced to 0 because integer division can leave a remainder: a
				// height of 95 gives a delta of 3, so step 29 would be 8.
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
				// SHOW, so the main thread handles each step.
				msg.what = SHOW;
				msg.arg1 = stepMargin;
				handler.sendMessage(msg);
			}
		}
		
	}

}
