/*
 * Shows one image full-screen. It reads the "imgurl" extra and builds an ImageView that the shared
 * ImageLoader fills without caching, then adds it to the info layout. It then sets the title bar
 * to a fixed caption, hides the more button and lets the back area finish the activity.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Mangerbigphoto_whut extends BaseActivity {
	private LinearLayout infoLayout;
	/**
	 * Created non-cancelable with the dialogNeed style; setView dismisses it right after starting
	 * the load.
	 */
	private ProgressDialog pwaitdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmt_client_whut);
		pwaitdialog = new ProgressDialog(this, R.style.dialogNeed);
		pwaitdialog.setCancelable(false);
		pwaitdialog.setMessage("正在加载图片，请稍等....");
		// getExtras() must be non-null; ClientActivity_whut.seePicture always supplies "imgurl".
		String imgurl = this.getIntent().getExtras().getString("imgurl");
		infoLayout = (LinearLayout)findViewById(R.id.info);
		View bigmangerview = setView(imgurl, this);
		infoLayout.addView(bigmangerview);
		initView();
	}
	private View setView(String imgurl,Context context){
		ImageView imgview = new ImageView(context);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// There is no loading placeholder, so the view stays blank until the bitmap arrives; an
		// empty URI shows default_photo and a failed load shows ic_contact_head.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo) 	// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_contact_head) 	// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false) 						// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false) 						// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) 		// 设置图片的解码类型
				.build();
		// Returns at once; the bitmap is set on the view later, after the view has been added to
		// the layout.
		imageLoader.displayImage(imgurl, imgview,options);
		pwaitdialog.dismiss();
		return imgview;
	}
	@SuppressLint("WrongViewCast")
	private void initView(){
		// Runs after setContentView, so these ids resolve within the inflated frgmt_client_whut
		// layout.
		TextView title = (TextView)findViewById(R.id.frame_title);
		title.setText("个人头像");
				
		ImageButton morebtn = (ImageButton)findViewById(R.id.top_more);
		morebtn.setVisibility(View.INVISIBLE);
		
		LinearLayout butcancel = (LinearLayout) findViewById(R.id.top_back);
		butcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
