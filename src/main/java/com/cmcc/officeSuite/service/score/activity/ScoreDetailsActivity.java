/*
 * A screen for score details. It shows the total passed in as an extra, and two ViewPager pages of
 * ScoreFragment, one for income and one for spending. The two header tabs and the pager are kept
 * in step both ways: a tab click moves the pager, and a page change recolours the tabs through
 * selectTab.
 */
package com.cmcc.officeSuite.service.score.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.score.fragment.ScoreFragment;

/**
 * 积分明细：累计积分，获得(detailsType 1)和消费(detailsType 2)两页
 */
public class ScoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_details);
        // A missing extra shows 0.
        int intetralSum = getIntent().getIntExtra("intetralSum", 0);
        ((TextView) findViewById(R.id.tv_integral)).setText(
                String.format(getResources().getString(R.string.score), intetralSum));
        findViewById(R.id.ibtn_top_back).setOnClickListener(this);
        tabs = new TextView[] { (TextView) findViewById(R.id.tv_score_income),
                (TextView) findViewById(R.id.tv_score_spend) };
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        // Both fragments are created up front. detailsType 1 is the income page and 2 is the
        // spending page, assigned directly on the field. FragmentPagerAdapter hands out these same
        // instances by position.
        final ScoreFragment[] fragments = new ScoreFragment[2];
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = new ScoreFragment();
            fragments[i].detailsType = i + 1;
        }
        viewPager = (ViewPager) findViewById(R.id.vp_score_details);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // This listener is the only place that recolours tabs after a swipe or setCurrentItem.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener does not fire for the initial page, so page 0 is highlighted here by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The tab at the given position gets the highlight colour and every other tab gets
            // grey. The tabs array order must match the page order.
            tabs[i].setTextColor(i == position ? Color.rgb(0x1E, 0x9B, 0xD8) : Color.rgb(0x88, 0x88, 0x88));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_top_back:
            finish();
            break;
        case R.id.tv_score_income:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tv_score_spend:
            viewPager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }
}
