/*
 * View data source for a wheel. It supplies item views that may reuse a convertView, an empty
 * filler view, and DataSetObserver registration so the wheel can react to data changes.
 */
package com.cmcc.officeSuite.service.more.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    
    public int getItemsCount();
    
    public View getItem(int index, View convertView, ViewGroup parent);
    
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    public void registerDataSetObserver(DataSetObserver observer);
    
    public void unregisterDataSetObserver(DataSetObserver observer);
}
