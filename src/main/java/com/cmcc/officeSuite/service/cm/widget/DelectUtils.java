/*
 * Holds a static int flag and a static ActivityBean shared process-wide through the class.
 */
package com.cmcc.officeSuite.service.cm.widget;

import com.cmcc.officeSuite.service.cm.bean.ActivityBean;

public class DelectUtils {

    public static int isdelect = 0;
    public static ActivityBean bean = null;

    public DelectUtils() {
        super();
    }
    
    
}
