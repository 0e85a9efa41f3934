/*
 * Pins the string rules behind chat session ids, member lists, withheld caller numbers and the
 * choice of the next work-note reminder.
 */
package com.cmcc.officeSuite.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Rules that chat sessions, call logs and reminders rest on.
 */
public class UtilMethodTest {

    @Test
    public void sessionIdsAndMemberListsOfChats() {
        // both sides of a point-to-point chat compute the same id: the smaller number first
        assertEquals("980_1001", UtilMethod.getTempSesison("1001", "980"));
        // "980" sorts after "1001" as text but comes first here, so the two numbers are compared
        // by value.
        assertEquals("980_1001", UtilMethod.getTempSesison("980", "1001"));
        // the other members, without the logged-in user (MsgFragment) or the removed ones (DbHandle.deleteMember)
        assertEquals("1002", UtilMethod.getThem("1001", "1001,1002", ","));
        assertEquals("张三、王五", UtilMethod.getThem("李四", "张三、李四、王五", "、"));
        // The first argument may itself be a list in the same separator: "b,c" removes both.
        assertEquals("a", UtilMethod.getThem("b,c", "a,b,c", ","));
    }

    @Test
    public void withheldCallerNumbersArePrivate() {
        assertTrue(UtilMethod.isPrivateNub("-2"));
        // Both "-2" and the empty string count as withheld.
        assertTrue(UtilMethod.isPrivateNub(""));
        assertFalse(UtilMethod.isPrivateNub("13800000001"));
        // The +86 prefix, spaces and hyphens are stripped.
        assertEquals("13800000001", UtilMethod.getResultNumber("+86 138-0000-0001"));
    }

    @Test
    public void nextWorkNoteReminderIsTheEarliestTagWithATime() {
        // compareMapDate returns whichever of two tags has the earlier non-empty time, and "" when
        // neither has one. First fold: "1" is empty, so "3" wins; then May 1 09:00 is earlier than
        // May 2 08:00, so "3" again. Times with and without seconds both parse.
        Map<String, String> map = new HashMap<String, String>();
        map.put("1", "");
        map.put("2", "2026-05-02 08:00");
        map.put("3", "2026-05-01 09:00:00");
        assertEquals("3", UtilMethod.compareMapDate(UtilMethod.compareMapDate("1", "3", map), "2", map));
        map.put("3", "");
        // Now "1" and "3" are both empty, giving ""; the "" tag has no entry in the map, so "2"
        // wins.
        assertEquals("2", UtilMethod.compareMapDate(UtilMethod.compareMapDate("1", "3", map), "2", map));
        map.put("2", "");
        // With every time empty the result is "".
        assertEquals("", UtilMethod.compareMapDate(UtilMethod.compareMapDate("1", "3", map), "2", map));
    }
}
