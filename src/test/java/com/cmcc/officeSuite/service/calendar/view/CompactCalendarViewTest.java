/*
 * Checks CompactCalendarView's month layout and its callbacks. monthCells is called statically on
 * a date and returns one int per grid cell, 0 for a blank and the day number otherwise. The view
 * test sets a date, moves a month forward and feeds a touch, while the listener records what each
 * callback passes.
 */
package com.cmcc.officeSuite.service.calendar.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The month view's layout (weeks start on Monday) and what a tap and a month scroll report.
 */
@RunWith(RobolectricTestRunner.class)
public class CompactCalendarViewTest {

    @Test
    public void monthIsLaidOutFromMonday() {
        // 2026-02-01 is a Sunday: six blanks, then 28 days, padded to five full weeks.
        int[] feb = CompactCalendarView.monthCells(new GregorianCalendar(2026, Calendar.FEBRUARY, 10));
        assertEquals(35, feb.length);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 1, 2}, java.util.Arrays.copyOf(feb, 8));
        // Six blanks put the 1st at index 6, so the 28th is at 6 + 27 = 33 and index 34 is the one
        // padding cell.
        assertEquals(28, feb[33]);
        assertEquals(0, feb[34]);
        // 2026-06-01 is a Monday: no blanks before the 1st.
        int[] june = CompactCalendarView.monthCells(new GregorianCalendar(2026, Calendar.JUNE, 30));
        assertEquals(1, june[0]);
        // 30 days with no leading blanks still round up to 35 cells, five weeks.
        assertEquals(35, june.length);
    }

    @Test
    public void tapGivesMidnightOfTheDayAndScrollGivesTheFirstOfTheMonth() {
        CompactCalendarView view = new CompactCalendarView(RuntimeEnvironment.getApplication());
        final Date[] got = new Date[2];
        view.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                got[0] = dateClicked;
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                got[1] = firstDayOfNewMonth;
            }
        });
        // A time of day (09:30) is set so the callbacks can show it is dropped.
        view.setCurrentDate(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 9, 30).getTime());
        // Moving on from December crosses the year: the reported date is 1 January 2027 at
        // midnight.
        view.showNextMonth();
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 1).getTime(), got[1]);

        // Laid out 700 px wide, the seven columns are 100 px each, so x = 450 falls in column 4.
        view.layout(0, 0, 700, 700);
        // 2027-01-01 is a Friday (column 4); row 0 holds the week days, so the 1st is in the second row.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 450, 150, 0));
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 1).getTime(), got[0]);
    }
}
