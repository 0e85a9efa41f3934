/*
 * Shows the image at the photo_path extra and, on send, returns that path as sendImg together with
 * the type extra.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 发送前预览拍下或选中的图片，确定后把路径作为 sendImg 返回
 */
public class PhotoLView extends BaseActivity implements View.OnClickListener {

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_lview);
        photoPath = getIntent().getStringExtra("photo_path");
        ImageView image = (ImageView) findViewById(R.id.pic);
        if (photoPath != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as back, finishes without setting a result, so the caller gets
        // RESULT_CANCELED and no data.
        if (v.getId() == R.id.btn_send) {
            Intent data = new Intent();
            data.putExtra("sendImg", photoPath);
            // The type extra is passed back as received, so the caller can tell which request this
            // answers.
            data.putExtra("type", getIntent().getStringExtra("type"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
