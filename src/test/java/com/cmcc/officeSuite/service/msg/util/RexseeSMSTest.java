package com.cmcc.officeSuite.service.msg.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SMS thread list (SMSFragment, MsgThreadListFragment) as RexseeSMS reads it from the device's mms-sms
 * provider: each conversation's recipient ids become numbers (a +86 prefix dropped), its read column the unread
 * flag, and the threads come newest first whatever order the provider gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class RexseeSMSTest {

    /** The device's mms-sms provider as a test fixture: two conversations and their canonical addresses. */
    public static class MmsSmsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/conversations")) {
                c.addRow(new Object[]{"7", "1", "2", "收到", 1000L, 1});
                c.addRow(new Object[]{"9", "2", "5", "明天见", 5000L, 0});
            } else if (uri.getPath().startsWith("/canonical-addresses")) {
                Matcher m = Pattern.compile("_id = (\\d+)").matcher(selection);
                m.find();
                c.addRow(new Object[]{m.group(1), "1".equals(m.group(1)) ? "+8613800000002" : "13800000003"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void threadsComeNewestFirstWithNumbersAndUnreadFlag() {
        Robolectric.buildContentProvider(MmsSmsProvider.class).create("mms-sms");
        List<SMSBean> threads = new RexseeSMS(RuntimeEnvironment.getApplication()).getSmsThreads(20);
        assertEquals(2, threads.size());
        assertEquals("9", threads.get(0).getThread_id());
        assertEquals("13800000003", threads.get(0).getPhone());
        assertEquals("明天见", threads.get(0).getMsg_snippet());
        assertEquals(0, threads.get(0).getReadFlag());
        assertEquals("13800000002", threads.get(1).getPhone());
        assertEquals(1, threads.get(1).getReadFlag());
    }
}
