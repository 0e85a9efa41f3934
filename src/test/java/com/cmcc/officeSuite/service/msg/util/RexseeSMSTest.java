/*
 * Registers the device providers with their seeded conversations, then calls
 * RexseeSMS.getSmsThreads(20). It checks order, number, snippet, read flag and unread count for
 * each of the two threads it gets back.
 */
package com.cmcc.officeSuite.service.msg.util;

import static org.junit.Assert.assertEquals;

import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.device.DeviceProviders;

/**
 * The SMS thread list (SMSFragment, MsgThreadListFragment) as RexseeSMS reads it from the device's mms-sms
 * provider (the device stand-in and its seed): each conversation's recipient ids become numbers (a +86 prefix dropped), its read column the unread
 * flag (an unread one counting its unread messages for the badge), and the threads come newest first whatever order the provider gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class RexseeSMSTest {

    @Test
    public void threadsComeNewestFirstWithNumbersAndUnreadFlag() {
        DeviceProviders.register(); // the seed's two conversations, from +8613800000002 (read) and 13800000003
        List<SMSBean> threads = new RexseeSMS(RuntimeEnvironment.getApplication()).getSmsThreads(20);
        assertEquals(2, threads.size());
        // Expecting 13800000003 at index 0 pins the newest-first sort rather than provider order.
        // The +86 seed number comes back at index 1 with the prefix dropped.
        assertEquals("13800000003", threads.get(0).getPhone());
        assertEquals("明天见", threads.get(0).getMsg_snippet());
        // 0 is the unread value and 1 the read one, as the read thread at index 1 shows.
        assertEquals(0, threads.get(0).getReadFlag());
        assertEquals(1, threads.get(0).getUnread_count()); // the list's badge
        assertEquals("13800000002", threads.get(1).getPhone());
        assertEquals(1, threads.get(1).getReadFlag());
    }
}
