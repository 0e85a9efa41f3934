/*
 * Text data source for a wheel: item count, item labels and maximum label length.
 */
package com.cmcc.officeSuite.service.more.view.wheelview;

public interface WheelAdapter {
    
    int getItemsCount();
    
    String getItem(int index);

    int getMaximumLength();
}
