/*
 * Displays one image file, downsampled to roughly the screen width, and lets the user remove it by
 * returning its index. The path arrives in the bitmap extra and the index in the index extra.
 * Delete sends that index back with RESULT_OK, while back finishes without a result.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 
 * 功能：查看已选图片，可删除(把图片的index带回给调用者)
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		String path = getIntent().getStringExtra("bitmap");
		// A missing index extra yields -1, and delete still returns that value unchanged.
		index = getIntent().getIntExtra("index", -1);

		ImageView imageView = (ImageView) findViewById(R.id.iv_image_show);
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			int sample = 1;
			// Doubles the sample while the halved width still reaches the screen width. A 4000 px
			// wide image on a 1080 px screen gives sample 2 and decodes 2000 px wide, and any
			// width below twice the screen keeps sample 1.
			while (options.outWidth / (sample * 2) >= screenWidth) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.tv_image_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.tv_image_delete:
			Intent data = new Intent();
			data.putExtra("index", index);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
}
