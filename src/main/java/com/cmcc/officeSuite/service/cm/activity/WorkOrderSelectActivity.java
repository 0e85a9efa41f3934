/*
 * Hosts three WorkOrderFragment pages in a ViewPager, each told its index through the "position"
 * argument. Header tabs for untreated, registered and archived orders sit at indexes 0, 1 and 2.
 * Tapping a header moves the pager, and every page change then slides an underline image and
 * highlights the matching header text. InitImageView must run before initView, because the
 * page-change listener created there copies offset and bmpW into its own fields when it is
 * constructed.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.cm.fragment.WorkOrderFragment;

/**
 * 工单查询
 */
public class WorkOrderSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle, tvArchived, tvUntreated, tvRegistered;
    private ViewPager mPageVp;
    private ImageView mTabLineIv;
    private MyAdapter mFragmentAdapter;
    private WorkOrderFragment fragment;
    /**
     * Number of pages; also divides the screen width into tab slots when placing the underline.
     */
    private static final int pageSize = 3;
    private int bmpW;
    private int offset = 0;    //动画图片偏移量
    private int currIndex = 0; //当前页卡编号
    private LinearLayout llUntreated, llRegistered, llArchived;//菜单父类
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_work_order);
        bindOnClickListener(findViewById(R.id.ibtn_top_back));
        InitImageView();
        initView();
    }

    private void bindOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);

        mPageVp = (ViewPager) findViewById(R.id.viewpager);
        tvArchived = (TextView) findViewById(R.id.tv_archived);
        tvUntreated = (TextView) findViewById(R.id.tv_untreated);
        tvRegistered = (TextView) findViewById(R.id.tv_registered);
        llUntreated = (LinearLayout) findViewById(R.id.id_tab_untreated);
        llRegistered = (LinearLayout) findViewById(R.id.id_tab_registered);
        llArchived = (LinearLayout) findViewById(R.id.id_tab_archived);

        // These indexes match the pager positions and the cases in onPageSelected.
        llUntreated.setOnClickListener(new MyOnClickListener(0));
        llRegistered.setOnClickListener(new MyOnClickListener(1));
        llArchived.setOnClickListener(new MyOnClickListener(2));

        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

        mFragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void InitImageView() {
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // The underline is a quarter of the screen wide, narrower than a one-third tab slot.
        bmpW = screenWidth / 4;// 动画图片宽度

        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the underline in the first slot: on a 1080-pixel screen bmpW is 270 and a slot
        // is 360, so offset is (360 - 270) / 2 = 45.
        offset = (screenW / pageSize - bmpW) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mTabLineIv.setImageMatrix(matrix);// 设置动画初始位置为当前分页位置
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPageVp.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the same point of adjacent tabs: with the numbers above, 45 * 2 + 270 =
         * 360, exactly one slot.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Slides from the previous tab to the new one; for example, page 0 to page 2 moves
            // from 0 to 720 pixels. currIndex must be read here, before the next line updates it.
            Animation animation = new TranslateAnimation(one * currIndex,
                    one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mTabLineIv.startAnimation(animation);
            // All three headers go back to black first, so only the selected one keeps the
            // highlight colour.
            resetColor();
            switch (arg0) {
                case 0:
                    tvUntreated.setTextColor(getResources().getColor(R.color.title_text_6));
                    break;
                case 1:
                    tvRegistered.setTextColor(getResources().getColor(R.color.title_text_6));
                    break;
                case 2:
                    tvArchived.setTextColor(getResources().getColor(R.color.title_text_6));
                    break;
            }
        }


        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * fragement配置器
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each call builds a new fragment and stores it in the fragment field, which therefore
            // holds the last one created. FragmentPagerAdapter calls this only for pages the
            // fragment manager does not already hold.
            fragment = new WorkOrderFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageSize;
        }
    }

    public void resetColor() {
        tvArchived.setTextColor(getResources().getColor(
                R.color.text_color_black));
        tvUntreated.setTextColor(getResources().getColor(
                R.color.text_color_black));
        tvRegistered.setTextColor(getResources().getColor(
                R.color.text_color_black));
    }

    @Override
    public void onClick(View view) {
        // Only the top back button is bound to this listener; the tab headers use
        // MyOnClickListener instead.
        switch (view.getId()) {
            case R.id.ibtn_top_back:
                finish();
                break;
        }
    }
}
