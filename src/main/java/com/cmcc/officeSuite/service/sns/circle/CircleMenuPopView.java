/*
 * Wraps a PopupWindow that holds praise and comment entries and appears beside a given view. show
 * toggles the popup. A click on either entry runs circlePraise or circleComent, and each of these
 * only closes the popup.
 */
package com.cmcc.officeSuite.service.sns.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;

public class CircleMenuPopView {
	private PopupWindow popView;
	private Activity act;

	public CircleMenuPopView(Activity act) {
		this.act = act;
		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    RelativeLayout pop = (RelativeLayout) inflater.inflate(R.layout.colleagues_circle_pop_menu, null);
        popView = new PopupWindow(pop,  RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popView.setBackgroundDrawable(new BitmapDrawable());
        popView.setOutsideTouchable(true);
        pop.findViewById(R.id.ll_praise).setOnClickListener(onClicklistener);
        pop.findViewById(R.id.ll_coment).setOnClickListener(onClicklistener);
	}
	
	View.OnClickListener onClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ll_praise) {
				circlePraise();
			} else if (v.getId() == R.id.ll_coment) {
				circleComent();
			}
		}
	};
	
	public void show(View view) {
        if (popView.isShowing()) {
            close();
        } else {
        	int[] location = new int[2];
        	view.getLocationOnScreen(location);
        	// Opens 420 pixels left of and 20 pixels above the view's on-screen top-left corner;
        	// with NO_GRAVITY these act as absolute screen offsets.
        	popView.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-420, location[1]-20);
        }
    }

    public void close() {
    	// Does nothing when the popup is not showing, so it can be called at any time.
    	if(popView!=null&&popView.isShowing()){
    		popView.dismiss();
    	}
    }

	public void circlePraise(){
		close();
	}
	
	public void circleComent(){
		close();
	}
	
}
