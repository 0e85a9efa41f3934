/*
 * Shows a single image in a zoomable TouchImageView, loaded through Universal Image Loader with
 * shared display options. The intent extra "image" gives a full URL or a path relative to the
 * server file root, and the boolean extra "adv" switches to full screen. A tap on the image closes
 * the screen.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.touchImageView.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageShowActivity extends BaseActivity{
    private TouchImageView image;
     ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    {
        // Built in an instance initializer, so every instance gets options with one placeholder
        // for loading, empty and failed states, caching in memory and on disk, stretched scaling
        // and RGB_565 bitmaps at two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.base_default_img) // resource or drawable
                .showImageForEmptyUri(R.drawable.base_default_img) // resource or drawable
                .showImageOnFail(R.drawable.base_default_img) // resource or drawable
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getIntent().getBooleanExtra("adv",false)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_single_touchimageview);
        image = (TouchImageView)findViewById(R.id.img);
        String imgPath = getIntent().getStringExtra("image");
        // Paths that start with neither "http:" nor "https:" get Common.SERVER_FILE_PATH
        // prepended; full URLs are loaded unchanged. The "image" extra must be present.
        if(!imgPath.startsWith("http:") && !imgPath.startsWith("https:")){
            imageLoader.displayImage(Common.SERVER_FILE_PATH+getIntent().getStringExtra("image"),
                    image, options, null);
        }else{
            imageLoader.displayImage(getIntent().getStringExtra("image"), image, options, null);
        }

        image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                PointF pos = image.getScrollPosition();
                RectF rect = image.getZoomedRect();
                float currentZoom = image.getCurrentZoom();
                boolean isZoomed = image.isZoomed();
            }
        });
        // A tap anywhere on the image closes the viewer.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
