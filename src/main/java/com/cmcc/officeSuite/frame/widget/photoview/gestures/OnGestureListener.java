package com.cmcc.officeSuite.frame.widget.photoview.gestures;

/**
 * 手势监听
 * 
 */
public interface OnGestureListener
{
    /**
     * 当缩放时
     * 
     * @param scaleFactor
     *            放大系数
     * @param focusX
     *            聚焦的x坐标
     * @param focusY
     *            聚焦的y坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 当拖动时
     * 
     * @param dx
     *            x方向偏移
     * @param dy
     *            y方向偏移
     */
    void onDrag(float dx, float dy);

    /**
     * 当抛掷时
     * 
     * @param startX
     *            初始x坐标
     * @param startY
     *            初始y坐标
     * @param velocityX
     *            x方向速度
     * @param velocityY
     *            y方向速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
