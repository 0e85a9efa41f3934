/*
 * Parses fixed date strings with the minute and second formats, then checks the day, year, hour
 * and minute offsets between an end time and now, and the formatting of a date back to text.
 */
package com.cmcc.officeSuite.frame.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/**
 * Work note reminders (NoteReceiver) compare the note's end time with now: day offset 1 is "tomorrow",
 * hour and minute offsets 0 are "at the time".
 */
public class DateUtilTest {

    @Test
    public void offsetsOfTheEndTimeFromNow() {
        Date end = DateUtil.getDateByFormat("2026-03-01 09:30", DateUtil.dateFormatYMDHM);
        // Now carries seconds (:59), the end time does not.
        Date now = DateUtil.getDateByFormat("2026-02-28 09:30:59", DateUtil.dateFormatYMDHMS);
        // The elapsed time is 23 h 59 min 1 s, yet the offsets come out as day 1, hour 0 and
        // minute 0, so these helpers do not count whole elapsed units.
        assertEquals(1, DateUtil.getOffectDay(end.getTime(), now.getTime()));
        assertEquals(0, DateUtil.getOffectYear(end.getTime(), now.getTime()));
        assertEquals(0, DateUtil.getOffectHour(end.getTime(), now.getTime()));
        assertEquals(0, DateUtil.getOffectMinutes(end.getTime(), now.getTime()));
        Date later = DateUtil.getDateByFormat("2026-02-28 23:45", DateUtil.dateFormatYMDHM);
        assertEquals(0, DateUtil.getOffectDay(later.getTime(), now.getTime()));
        // Same day gives a day offset of 0; 23:45 against 09:30:59 gives hour offset 14.
        assertEquals(14, DateUtil.getOffectHour(later.getTime(), now.getTime()));
        assertEquals("2026-02-28 23:45", DateUtil.getStringByFormat(later, DateUtil.dateFormatYMDHM));
    }
}
