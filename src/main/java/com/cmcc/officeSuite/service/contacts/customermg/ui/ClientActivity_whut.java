/*
 * Hosts the client screen. On first creation it places a ClientFragment in fragment_container,
 * marks the launching intent with "isMore" and sets SPManagerUtil_whut.IF_REFRESH. It passes every
 * touch the activity receives to the registered MyOnTouchListener objects before normal dispatch.
 * It also opens the full-size photo screen for a server-relative image path.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.ClientFragment;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;

import java.util.ArrayList;

public class ClientActivity_whut extends BaseActivity {
	/**
	 * Listeners kept in registration order; each one gets every touch event the activity
	 * dispatches.
	 */
	private ArrayList<MyOnTouchListener> myTouchListeners = new ArrayList<MyOnTouchListener>();
	
    public interface MyOnTouchListener {
        public abstract boolean onTouchEvent(MotionEvent ev);
    }
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.clientmanager_whut);
		if (findViewById(R.id.fragment_container) != null) {
			// On a restore the fragment manager re-creates the saved fragment itself, so adding
			// one here as well would stack a second copy.
			if(saveInstanceState!=null)// 这个是判断activity被摧毁前的状态，如果非空，就有必要保存数据的恢复信息
			{}
			else {
	            // 新建一个Fragment,只需要一次，就是程序刚开始启动的时候
	            // （不是每次切换Fragment的时候都需要新建一个）
	            Fragment clientfFragment = new ClientFragment();
	            FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
	            transaction1.add(R.id.fragment_container, clientfFragment);
	            transaction1.attach(clientfFragment);
	            transaction1.show(clientfFragment);
	            transaction1.commit();
	            getIntent().putExtra("isMore", true);
				SPManagerUtil_whut.IF_REFRESH = true;
			}
		}
	}
	
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        myTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        myTouchListeners.remove(myOnTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listener return values are ignored and the event always goes on to normal dispatch, so a
        // listener can observe a touch but not consume it. Registering or unregistering from
        // inside onTouchEvent would change the list during this loop.
        for (MyOnTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
	public void seePicture(String imgUris) {
		
		Intent intent = new Intent(this,Mangerbigphoto_whut.class);
		// concat adds no separator: for "a/b.jpg" the extra becomes SERVER_FILE_PATH followed
		// directly by "a/b.jpg".
		intent.putExtra("imgurl",Common.SERVER_FILE_PATH.concat(imgUris));
		startActivity(intent);
	}
	
}
