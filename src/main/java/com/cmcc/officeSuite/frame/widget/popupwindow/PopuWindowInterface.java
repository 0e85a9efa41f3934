package com.cmcc.officeSuite.frame.widget.popupwindow;

import android.view.View;

public interface PopuWindowInterface
{
    /**
     * Hands the clicked menu item of MoreWindow to the implementer.
     */
    void sendView(View v);
}
