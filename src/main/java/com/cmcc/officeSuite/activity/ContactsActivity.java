/*
 * Hosts four swipeable pages (calls, contacts, SMS and teleconference) under a tab row with a
 * sliding indicator line and a title that follows the selected tab. Tapping a tab header only
 * moves the ViewPager. The ViewPager's page-selected callback then moves the line, recolors the
 * labels and updates the title, so both input paths share one update. InitImageView must run
 * before initView, because MyOnPageChangeListener, created there, copies offset and bmpW into its
 * own fields when it is constructed. Activity results started by the activity itself are forwarded
 * to the teleconference page.
 */
package com.cmcc.officeSuite.activity;

import android.content.Intent;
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
import com.cmcc.officeSuite.fragment.CallFragment02;
import com.cmcc.officeSuite.fragment.ContactFragment;
import com.cmcc.officeSuite.fragment.TeleconferenceFragment;
import com.cmcc.officeSuite.fragment.new_05.SMSFragment;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.mettings.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *通讯录
 */
public class ContactsActivity extends BaseActivity {

    private ViewPager mPageVp;
    private ImageView mTabLineIv;
    private LinearLayout llBack;
    private TextView tvTitle;

    private CallFragment02 callFragment;
    private ContactFragment contactFragment;
    private SMSFragment smsFragment;
    private TeleconferenceFragment teleconferenceFragment;
    /**
     * Must match the four fragments added in initView and the four tab headers, since it divides
     * the screen width into tab slots.
     */
    private static final int pageSize = 4;// 页卡总数
    public static TextView tvCall, tvContact, tvSms, tvTel;
    private LinearLayout llCall, llContact, llSms, llTel;

    /**
     * Left margin of the indicator line inside its first tab slot.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the indicator currently sits on, used as the start point of the next slide animation.
     */
    private int currIndex = 0;// 当前页卡编号

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private int bmpW;
    private int screenWidth;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // Runs first so offset and bmpW are ready when initView builds the page listener.
        InitImageView();
        initView();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.iv_top_back);
        llBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mPageVp = (ViewPager) findViewById(R.id.viewpager);
        tvCall = (TextView) findViewById(R.id.id_call_tv);
        tvContact = (TextView) findViewById(R.id.id_contact_tv);
        tvSms = (TextView) findViewById(R.id.id_sms_tv);
        tvTel = (TextView) findViewById(R.id.id_tel_tv);
        llCall = (LinearLayout) findViewById(R.id.id_tab_call);
        llContact = (LinearLayout) findViewById(R.id.id_tab_contact_ll);
        llSms = (LinearLayout) findViewById(R.id.id_tab_sms_ll);
        llTel = (LinearLayout) findViewById(R.id.id_tab_tel_ll);
        // 刚开始是通话
        llCall.setOnClickListener(new MyOnClickListener(0));
        llContact.setOnClickListener(new MyOnClickListener(1));
        llSms.setOnClickListener(new MyOnClickListener(2));
        llTel.setOnClickListener(new MyOnClickListener(3));
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        callFragment = new CallFragment02();
        contactFragment = new ContactFragment();
        smsFragment = new SMSFragment();
        teleconferenceFragment = new TeleconferenceFragment();
        fragments.add(callFragment);
        fragments.add(contactFragment);
        fragments.add(smsFragment);
        fragments.add(teleconferenceFragment);
        mFragmentAdapter= new FragmentAdapter(getSupportFragmentManager(), fragments);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // A limit of 3 keeps all four pages alive (the current one plus three others), so
        // switching tabs does not recreate fragments.
        mPageVp.setOffscreenPageLimit(3);
        // onPageSelected is not called for the starting page, so the title is set here by hand.
        tvTitle.setText(tvCall.getText());
        mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    /**
     * 初始化头标
     */
    private void InitImageView() {
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        // 测试每个页卡头的长度是多少
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;//获取屏幕宽度
        // Each tab slot is a quarter of the screen; on a 1080-pixel-wide display bmpW is 270.
        bmpW = screenWidth / pageSize;// 每个页卡宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Both widths come from the default display, so with 1080 pixels this is (1080 / 4 - 270)
        // / 2 = 0 and the line starts flush with the first slot.
        offset = (screenW / pageSize - bmpW) / 2;// 计算偏移量

        // 设置图片的imageMattix
        Matrix matrix = new Matrix();
        // Shifts the indicator image right by offset inside its ImageView.
        matrix.postTranslate(offset, 0);
        mTabLineIv.setImageMatrix(matrix);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between the starts of neighbouring slots; with offset 0 and bmpW 270 this is
         * 270 pixels.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        /**
         * 滑动后事件
         */
        @Override
        public void onPageSelected(int index) {
            // Positions are absolute (slot index times one), so a jump from page 0 to page 3
            // slides from 0 to 810 pixels in a single animation.
            Animation animation = new TranslateAnimation(one * currIndex, one
                    * index, 0, 0);// 动画
            // Updated only after the animation is built, because the animation needs the old page
            // as its start.
            currIndex = index;
            // Without fill-after the line would snap back to its layout position when the 300 ms
            // animation ends.
            animation.setFillAfter(true);// //True:图片停在动画结束位置
            animation.setDuration(300);
            mTabLineIv.startAnimation(animation);// 开始动画
            // 设置切换
            resetColor();
            switch (index) {
                case 0:
                    tvCall.setTextColor(getResources()
                            .getColor(R.color.contact_tab_color));
                    tvTitle.setText(tvCall.getText());
                    break;
                case 1:
                    tvContact.setTextColor(getResources().getColor(
                            R.color.contact_tab_color));
                    tvTitle.setText(tvContact.getText());
                    break;
                case 2:
                    tvSms.setTextColor(getResources().getColor(
                            R.color.contact_tab_color));
                    tvTitle.setText(tvSms.getText());
                    break;
                case 3:
                    tvTel.setTextColor(getResources().getColor(
                            R.color.contact_tab_color));
                    tvTitle.setText(tvTel.getText());
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

        }

    }

    /**
     * 点击头标切换
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When the page actually changes, this triggers onPageSelected, which does the line,
            // color and title updates.
            mPageVp.setCurrentItem(index);
        }
    }

    /**
     * 恢复颜色
     */
    public void resetColor() {
        tvCall.setTextColor(getResources()
                .getColor(R.color.ann_read_color));
        tvContact.setTextColor(getResources().getColor(
                R.color.ann_read_color));
        tvSms.setTextColor(getResources().getColor(
                R.color.ann_read_color));
        tvTel.setTextColor(getResources().getColor(
                R.color.ann_read_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int ResultCode, Intent data) {
        super.onActivityResult(requestCode, ResultCode, data);
        // For example, a code of 0x00020005 fails this test and is skipped, while 5 passes and
        // reaches the fragment unchanged, since the mask leaves codes without upper bits as they
        // are. teleconferenceFragment is assigned in initView during onCreate.
        if(teleconferenceFragment != null && (requestCode & 0xffff0000) == 0) {
            // Requests started from a fragment carry a fragment index in the upper 16 bits.
            // The base class already delivers those to the requesting fragment, so only
            // requests started from the activity itself are passed on here.
            this.teleconferenceFragment.onActivityResult(requestCode & 0xffff, ResultCode, data);
        }
    }
}
