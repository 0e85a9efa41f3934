/*
 * Checks the wording TimeUtil.diffTime gives for timestamps a set number of minutes before now,
 * formatted as yyyyMMddHHmmss.
 */
package com.cmcc.officeSuite.service.more.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class TimeUtilTest {

    private static String minutesAgo(long minutes) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - minutes * 60 * 1000));
    }

    @Test
    public void diffTimeNamesTheDistanceFromNow() {
        assertEquals("刚刚", TimeUtil.diffTime(minutesAgo(0)));
        assertEquals("5分钟前", TimeUtil.diffTime(minutesAgo(5)));
        // 181 minutes: the extra minute keeps the value past the three-hour mark while seconds
        // pass between formatting and the call.
        assertEquals("3小时前", TimeUtil.diffTime(minutesAgo(3 * 60 + 1)));
        // 3000 minutes is 50 hours, which is reported as "两天前".
        assertEquals("两天前", TimeUtil.diffTime(minutesAgo(3000)));
    }
}
