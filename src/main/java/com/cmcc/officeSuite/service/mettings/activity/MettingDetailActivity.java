/*
 * Shows three MeetingFragment pages in a ViewPager under a three-tab header with a sliding
 * indicator line. InitImageView must run before initView, because MyOnPageChangeListener, created
 * in initView, fixes its step width from offset and bmpW when it is constructed. Tab clicks only
 * change the pager's page, and onPageSelected then moves the indicator and recolors the labels, so
 * taps and swipes follow the same path.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.mettings.adapter.FragmentAdapter;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfoGroup;
import com.cmcc.officeSuite.service.mettings.fragment.MeetingFragment;

import java.util.ArrayList;
import java.util.List;

public class MettingDetailActivity extends BaseActivity {
    private MeetingFragment meetingFragment;
    /**
     * Number of pages and tabs; the one-third widths in InitImageView match this count.
     */
    private static final int pageSize = 3;
    private List<Fragment> fragments = new ArrayList<Fragment>();   //页片数组
    private LinearLayout llBack;
    private TextView tvTitle;
    /**
     * 三个等分的ImageView
     */
    private ImageView mTabLineIv;


    /**
     * 对应的ViewPager
     */
    private ViewPager mPageVp;

    /**
     * 填充ViewPager的页面适配器
     */
    private FragmentAdapter mFragmentAdapter;


    /**
     * 屏宽
     */
    private int screenWidth;

    /**
     * 偏移量
     */
    private int offset = 0;

    //当前页
    private int currIndex = 0;
    //等分的大小
    private int bmpW;
    private List<MettingInfoGroup> mMettingGroups = new ArrayList<>();
    public TextView tvMeetingNow;
    public TextView tvMeeting;
    public TextView tvMeetingHistory;
    private LinearLayout llMeetingNow;
    private LinearLayout llMeeting;
    private LinearLayout llMeetingHistory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_details);
        InitImageView();
        initView();


    }


    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.iv_top_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mPageVp = (ViewPager) findViewById(R.id.viewpager);
        tvMeetingNow = (TextView) findViewById(R.id.tv_meeting_now);
        tvMeeting = (TextView) findViewById(R.id.tv_meeting);
        tvMeetingHistory = (TextView) findViewById(R.id.tv_meeting_history);
        llMeetingNow = (LinearLayout) findViewById(R.id.tab_meeting_now);
        llMeeting = (LinearLayout) findViewById(R.id.tab_meeting);
        llMeetingHistory = (LinearLayout) findViewById(R.id.tab_meeting_history);
        llMeetingNow.setOnClickListener(new MyOnClickListener(0));
        llMeeting.setOnClickListener(new MyOnClickListener(1));
        llMeetingHistory.setOnClickListener(new MyOnClickListener(2));
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

        // Each fragment gets its index 0 to 2 under "position", in the same order as the tab click
        // listeners above.
        for (int i = 0; i < pageSize; i++) {
            MeetingFragment meetingFragment = new MeetingFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            meetingFragment.setArguments(args);
            fragments.add(meetingFragment);
        }
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // A limit of 3 keeps all pages alive, so switching tabs does not recreate fragments.
        mPageVp.setOffscreenPageLimit(3);
        mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 按屏幕宽度的1/3计算滑动条宽度和偏移量
     */
    private void InitImageView() {
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        // Example: a 1080 px wide screen gives bmpW 360; screenW is read from the same display, so
        // offset = (360 - 360) / 2 = 0.
        bmpW = screenWidth / 3;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 3 - bmpW) / 2; // 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mTabLineIv.setImageMatrix(matrix);
    }


    /**
     * ViewPager切换页面时的动画效果
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //一个页面偏移的距离
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The line slides from the old tab position to the new one, e.g. tab 0 to tab 2 moves
            // from 0 to 720 px; currIndex is updated only after it has served as the start.
            Animation mAnimation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            // Keeps the line at its end position after the animation instead of jumping back.
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(300);
            mTabLineIv.startAnimation(mAnimation);
            // All labels are greyed first, then only the selected one is highlighted.
            resetColor();
            switch (arg0) {
                case 0:
                    tvMeetingNow.setTextColor(getResources().getColor(R.color.contact_tab_color));
                    break;
                case 1:
                    tvMeeting.setTextColor(getResources().getColor(R.color.contact_tab_color));
                    break;
                case 2:
                    tvMeetingHistory.setTextColor(getResources().getColor(R.color.contact_tab_color));
                    break;
            }

        }

    }

    public void resetColor() {
        tvMeetingNow.setTextColor(getResources().getColor(R.color.ann_read_color));
        tvMeeting.setTextColor(getResources().getColor(R.color.ann_read_color));
        tvMeetingHistory.setTextColor(getResources().getColor(R.color.ann_read_color));
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;

        }

        @Override
        public void onClick(View v) {
            // Changing the page fires onPageSelected, which does the indicator and color work;
            // tapping the current tab changes nothing.
            mPageVp.setCurrentItem(index);
        }

    }

}
