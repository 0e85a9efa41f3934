/*
 * Callbacks fired when a wheel view starts and stops scrolling.
 */
package com.cmcc.officeSuite.service.more.view.wheelview;

public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
