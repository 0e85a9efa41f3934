package com.cmcc.officeSuite.service.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A new SMS to two colleagues picked from the directory: MsgNewSendActivity sends it to each through SmsManager,
 * files it in the device's sent box under the thread of both numbers and opens that thread (MsgBoxActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MsgNewSendActivityTest {

    /** The device's SMS/MMS providers as a test fixture: thread 42 for any recipients; inserts are kept. */
    public static class SmsProvider extends ContentProvider {
        static final List<String> recipients = new ArrayList<String>();
        static final List<ContentValues> sent = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if ("/threadID".equals(uri.getPath())) {
                recipients.addAll(uri.getQueryParameters("recipient"));
                c.addRow(new Object[]{42L});
            } else if (uri.getPath().startsWith("/conversations") && " _id=42".equals(selection)) {
                c.addRow(new Object[]{"42", "1 2", "1", "", 0L, 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            sent.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(sent.size()));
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

    private static EmployeeBean colleague(String id, String name, String mobile) {
        EmployeeBean e = new EmployeeBean();
        e.setEmployeeId(id);
        e.setName(name);
        e.setMobile(mobile);
        return e;
    }

    @Test
    public void aTextToTwoPickedColleaguesGoesToEachAndIntoTheirThread() {
        Robolectric.buildContentProvider(SmsProvider.class).create("mms-sms");
        Robolectric.buildContentProvider(SmsProvider.class).create("sms");
        NetworkInfo mobileData = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobileData, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobileData);
        MsgNewSendActivity send = Robolectric.buildActivity(MsgNewSendActivity.class).setup().get();

        send.findViewById(R.id.add_btn).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        picked.add(colleague("20002", "李娜", "13800000002"));
        picked.add(colleague("20003", "王强", "13800000003"));
        shadowOf(send).receiveResult(pick, 1, new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the recipient box grows to fit them
        ((EditText) send.findViewById(R.id.neirong)).setText("今天下午两点在三楼开会");
        send.findViewById(R.id.fasong).performClick();

        assertTrue(SmsProvider.recipients.contains("13800000002") && SmsProvider.recipients.contains("13800000003"));
        assertEquals("今天下午两点在三楼开会",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(1, SmsProvider.sent.size());
        assertEquals("今天下午两点在三楼开会", SmsProvider.sent.get(0).getAsString("body"));
        assertEquals(Long.valueOf(42), SmsProvider.sent.get(0).getAsLong("thread_id"));
        Intent thread = shadowOf(send).getNextStartedActivity();
        assertEquals(MsgBoxActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("42", thread.getStringExtra("threadId"));
    }
}
