/*
 * One-item menu opened by the yellow-page area button: tapping the yp_layout_menu item starts
 * SelectAreaActivity and closes this menu, while any touch no view consumes closes it with no
 * other action. Both paths finish without setting a result.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

public class YellowPageTopMoreMenu extends BaseActivity implements View.OnClickListener {

    private LinearLayout Layout_topmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yp_topmore_menu);

        Layout_topmenu = (LinearLayout) findViewById(R.id.yp_layout_menu);
        Layout_topmenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yp_layout_menu) {
            Intent intent = new Intent(this, SelectAreaActivity.class);
            startActivity(intent);
            // Finishing here keeps the menu off the back stack, so leaving SelectAreaActivity
            // returns past it.
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed, such as those outside the menu
        // item.
        finish();
        return true;
    }
}
