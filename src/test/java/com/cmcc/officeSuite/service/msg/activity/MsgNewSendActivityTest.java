/*
 * Drives MsgNewSendActivity through Robolectric in three cases: sending a text to two colleagues
 * picked with the add button, showing a picture passed in as an MMS part id, and tapping send with
 * no receiver. Each test first registers the device content providers through DeviceProviders, and
 * the send tests make the active network a connected mobile one. A send is checked in order at
 * three points: the text SmsManager last sent, the MsgBoxActivity intent the activity starts, and
 * the single message MsgBoxActivity then lists for the joined numbers. SmsManager runs under the
 * RealSmsManager shadow named in the config.
 */
package com.cmcc.officeSuite.service.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.msg.bean.MessageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.DeviceProviders;

/**
 * A new SMS to two colleagues picked from the directory: MsgNewSendActivity sends it to each through SmsManager,
 * files it in the device's sent box (the device stand-in) under the thread of both numbers and opens that thread,
 * where MsgBoxActivity shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class, shadows = start.RealSmsManager.class)
public class MsgNewSendActivityTest {

    /**
     * Builds a directory entry like the one the picker returns, with only id, name and mobile set;
     * the mobile is what later appears in the thread's number list.
     */
    private static EmployeeBean colleague(String id, String name, String mobile) {
        EmployeeBean e = new EmployeeBean();
        e.setEmployeeId(id);
        e.setName(name);
        e.setMobile(mobile);
        return e;
    }

    /**
     * Reports a connected mobile network as the active one through the ConnectivityManager shadow.
     */
    private static void onMobileData() {
        NetworkInfo mobileData = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The private mTypeName field is set by reflection, so getTypeName reports MOBILE in
        // addition to the numeric TYPE_MOBILE type.
        ReflectionHelpers.setField(mobileData, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobileData);
    }

    @Test
    public void aTextToTwoPickedColleaguesGoesToEachAndIntoTheirThread() {
        // The providers must be registered before the activity starts, because the sent message is
        // filed there and MsgBoxActivity reads it back later.
        DeviceProviders.register();
        onMobileData();
        MsgNewSendActivity send = Robolectric.buildActivity(MsgNewSendActivity.class).setup().get();

        send.findViewById(R.id.add_btn).performClick();
        // The add button starts the picker for a result; its intent is kept so the result below
        // answers that request.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        picked.add(colleague("20002", "李娜", "13800000002"));
        picked.add(colleague("20003", "王强", "13800000003"));
        // Delivers both colleagues under the SELECTED_EMPLOYEES extra with request code 1, as the
        // picker would.
        shadowOf(send).receiveResult(pick, 1, new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the recipient box grows to fit them
        ((EditText) send.findViewById(R.id.neirong)).setText("今天下午两点在三楼开会");
        // The checks that follow run right after performClick, so they rely on the send finishing
        // before it returns.
        send.findViewById(R.id.fasong).performClick();

        assertEquals("今天下午两点在三楼开会",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        Intent thread = shadowOf(send).getNextStartedActivity();
        assertEquals(MsgBoxActivity.class.getName(), thread.getComponent().getClassName());
        // The mobiles are joined with a comma in pick order, 13800000002 then 13800000003, and
        // together they name the shared thread.
        assertEquals("13800000002,13800000003", thread.getStringExtra("phoneNumber"));

        // The thread intent is fed to a real MsgBoxActivity, so the message filed in the sent box
        // is read back through its list adapter.
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, thread).setup().get();
        ListView messages = (ListView) box.findViewById(R.id.listview);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("今天下午两点在三楼开会", ((MessageBean) messages.getAdapter().getItem(0)).getText());
    }

    @Test
    public void aPictureHandedOnFromAnMmsIsShown() throws Exception {
        DeviceProviders.register();
        // Writes a 64 by 48 PNG into the cache directory as the data file of the MMS part.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues part = new ContentValues();
        part.put("ct", "image/png");
        part.put("_data", file.getPath());
        // Inserts a part row with the image content type and the file path in _data; the last
        // segment of the returned uri is the part id.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://mms/part"), part);
        // bitmapArray carries part ids as strings, here a single one.
        Intent intent = new Intent().putExtra("bitmapArray", new String[] {uri.getLastPathSegment()});
        MsgNewSendActivity send = Robolectric.buildActivity(MsgNewSendActivity.class, intent).setup().get();

        ImageView picture = (ImageView) send.findViewById(R.id.mms_img);
        // Visible, and holding a bitmap 64 wide, shows the part was decoded from its file.
        assertTrue(picture.isShown());
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sendStaysUsableAfterItAsksForAReceiver() {
        DeviceProviders.register();
        onMobileData();
        MsgNewSendActivity send = Robolectric.buildActivity(MsgNewSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.neirong)).setText("明天见");
        // Send is tapped with text but no receiver.
        send.findViewById(R.id.fasong).performClick();

        // The toast asks for a send target, and send must stay clickable afterwards so the user
        // can add a receiver and try again.
        assertEquals("请输入发送目标", ShadowToast.getTextOfLatestToast());
        assertTrue(send.findViewById(R.id.fasong).isClickable());
    }
}
