package com.cmcc.officeSuite.frame.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * 监听触摸事件
 * 
 */
public interface GestureDetector
{
    /**
     * 事件监听
     * 
     * @param ev
     * @return true or false
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * 判断是否正在缩放
     * 
     * @return true or false
     */
    boolean isScaling();

    /**
     * 设置监听
     * 
     * @param listener
     */
    void setOnGestureListener(OnGestureListener listener);
}
