/*
 * Hosts VideoGridFragment as the whole content view of the activity. The fragment is added under
 * the tag "VideoGridActivity" only when none with that tag already exists.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cmcc.officeSuite.frame.ui.BaseActivity;

public class VideoGridActivity extends BaseActivity {

    private static final String TAG = "VideoGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the fragment manager already holds the fragment under
        // this tag, so checking first avoids adding a second copy on top.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VideoGridActivity");
        if (fragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment goes into android.R.id.content, the activity's root view; no layout of
            // the activity's own is set.
            ft.add(android.R.id.content, new VideoGridFragment(), "VideoGridActivity").commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing beyond calling the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
