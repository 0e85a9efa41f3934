package com.cmcc.officeSuite.service.more.view.wheelview;

/**
 * Reports the item index before and after a change on the given wheel.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
