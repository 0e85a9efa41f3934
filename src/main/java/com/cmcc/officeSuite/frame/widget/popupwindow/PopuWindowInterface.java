package com.cmcc.officeSuite.frame.widget.popupwindow;

import android.view.View;

public interface PopuWindowInterface
{
    /**
     * Hands a view to the implementer; the shown code never calls this.
     */
    void sendView(View v);
}
