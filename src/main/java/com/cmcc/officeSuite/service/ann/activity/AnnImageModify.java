/*
 * Shows one picked image at full size and lets the user drop it from the announcement being
 * composed. The "bigFlag" extra is an index shared by AnnPublishActivity's static filePath,
 * bigbitmaps and smallbitmaps lists. The file path at that index is displayed. Deleting removes
 * the bitmaps at that index and hands the index back as the activity result, while the back
 * control just closes.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnnImageModify extends BaseActivity {
    private int bigk ;
    private LinearLayout butfan;
    private Button butshan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_send_big_pic);
        butfan = (LinearLayout)findViewById(R.id.imge_button_left);
        butshan = (Button)findViewById(R.id.image_button_right);
        butfan.setOnClickListener(new butOnClickListener());
        butshan.setOnClickListener(new butOnClickListener());
        // Defaults to 0 when the extra is missing, so the first image is shown and, on delete,
        // removed.
        bigk = getIntent().getIntExtra("bigFlag", 0);
        ImageView imgview = (ImageView)findViewById(R.id.sendimgbig);

        ImageLoader imageLoader=ImageLoader.getInstance();

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory for a
        // large picture; a failed load shows the fail icon instead.
        DisplayImageOptions options =new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnFail(R.drawable.image_load_fail_icon)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        imageLoader.displayImage("file://" + AnnPublishActivity.filePath.get(bigk), imgview,options);

    }
    public class butOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == butfan.getId()) {
                finish();
            }
            else if (v.getId() == butshan.getId()) {
                // Both lists are cut at the same index so they stay aligned with each other;
                // filePath is left as is, and the returned "index" lets the caller update its own
                // data.
                AnnPublishActivity.bigbitmaps.remove(bigk);
                AnnPublishActivity.smallbitmaps.remove(bigk);

                Intent myIntent = new Intent();
				/*** 传递一个int过去 ***/
                myIntent.putExtra("index", bigk);
				/*** 设置回传的状态码和要回传的intent ***/
                setResult(RESULT_OK, myIntent);
                finish();
            }
        }
    }
}
