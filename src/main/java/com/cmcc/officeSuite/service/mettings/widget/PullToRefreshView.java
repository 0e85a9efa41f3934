/*
 * Declares a LinearLayout container with two callback interfaces: one for pulling the header down
 * to refresh and one for pulling the footer up to load more. Each listener receives the view that
 * fired.
 */
package com.cmcc.officeSuite.service.mettings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器；会议列表实现它的两个监听接口
 */
public class PullToRefreshView extends LinearLayout {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 上拉加载更多 */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /** 下拉刷新 */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
