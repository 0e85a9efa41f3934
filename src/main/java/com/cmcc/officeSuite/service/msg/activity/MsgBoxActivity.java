/*
 * Shows one messaging conversation, with SMS and MMS merged oldest first, and lets the user reply,
 * copy, delete or forward a message. onCreate reads the peer number, display address and thread id
 * from the intent, binds the adapter to the shared list and calls load. load rebuilds that list
 * from the SMS and MMS providers and marks the thread's SMS as read. Sending and deleting write to
 * the provider and then call load again, so the list always mirrors the provider instead of being
 * patched in place.
 */
package com.cmcc.officeSuite.service.msg.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.service.msg.adapter.MessageBoxListAdapter;
import com.cmcc.officeSuite.service.msg.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 一个短信会话的全部短信、彩信，可回复
 */
public class MsgBoxActivity extends BaseActivity implements DialogMsgItem.IDialogOnclickInterface, View.OnClickListener {

    /**
     * Number that replies are sent to; while it is null the send button does nothing.
     */
    private String phoneNumber;
    /**
     * Title text; the number is shown instead when this is null or empty.
     */
    private String address;
    /**
     * Provider thread id that scopes every query, the read update and the saved reply.
     */
    private String threadId;
    private ListView listView;
    private EditText etContent;
    private MessageBoxListAdapter adapter;
    /**
     * The adapter holds this same list object, and load clears and refills it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<MessageBean> list = new ArrayList<MessageBean>();
    /**
     * Beans built from MMS rows in the latest load. Membership is by object identity because SMS
     * and MMS ids come from separate tables and can be equal, so only the bean itself tells
     * middleOnclick which provider to delete from.
     */
    private final Set<MessageBean> mmsBeans = Collections.newSetFromMap(new IdentityHashMap<MessageBean, Boolean>());
    /**
     * Used only for the displayed time; sorting uses the raw millisecond value kept beside each
     * bean.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_box_activity);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        address = getIntent().getStringExtra("address");
        threadId = getIntent().getStringExtra("threadId");
        ((TextView) findViewById(R.id.topbar_tv)).setText(address == null || "".equals(address) ? phoneNumber : address);
        findViewById(R.id.btnSmsReturn).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.et_sendmessage);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MessageBoxListAdapter(this, list);
        listView.setAdapter(adapter);
        // load must run after the adapter is set, because it notifies the adapter and scrolls the
        // list view.
        load();
    }

    /** 读出会话中的短信和彩信，按时间排序，并标为已读 */
    private void load() {
        // Each row pairs the message time in milliseconds with its bean, because the bean keeps
        // only formatted text and SMS and MMS must be merged by time.
        final List<Object[]> rows = new ArrayList<Object[]>();
        // Cleared on every load so that beans from an earlier load are never taken for MMS.
        mmsBeans.clear();
        // SMS columns are read by index: 0 id, 1 date in milliseconds, 2 body, 3 type.
        Cursor c = getContentResolver().query(Uri.parse("content://sms"), new String[]{"_id", "date", "body", "type"},
                "thread_id=?", new String[]{threadId == null ? "" : threadId}, "date asc");
        if (c != null) {
            while (c.moveToNext()) {
                // Type 1 is a received message and gets the incoming layout; every other type gets
                // the outgoing one.
                int layout = c.getInt(3) == 1 ? R.layout.msg_information_sms_in_msg : R.layout.msg_information_sms_out_msg;
                rows.add(new Object[]{c.getLong(1), new MessageBean(c.getString(0), sdf.format(new Date(c.getLong(1))),
                        c.getString(2), null, "0", null, layout)});
            }
            c.close();
        }
        // MMS columns: 0 id, 1 date in seconds, 2 subject, 3 msg_box, where 1 means received.
        c = getContentResolver().query(Uri.parse("content://mms"), new String[]{"_id", "date", "sub", "msg_box"},
                "thread_id=?", new String[]{threadId == null ? "" : threadId}, "date asc");
        if (c != null) {
            while (c.moveToNext()) {
                String id = c.getString(0);
                StringBuilder text = new StringBuilder();
                StringBuilder images = new StringBuilder();
                // The parts of this one MMS, matched to it by mid.
                Cursor p = getContentResolver().query(Uri.parse("content://mms/part"), new String[]{"_id", "ct", "text"},
                        "mid=?", new String[]{id}, null);
                if (p != null) {
                    while (p.moveToNext()) {
                        String ct = p.getString(1);
                        // Text parts are joined in the order returned, with no separator; parts
                        // whose text is null are skipped.
                        if ("text/plain".equals(ct) && p.getString(2) != null) {
                            text.append(p.getString(2));
                        } else if (ct != null && ct.startsWith("image/")) {
                            // Image part ids are joined with commas, so parts 12 and 15 give
                            // "12,15"; any image makes the bean type "1".
                            images.append(images.length() > 0 ? "," : "").append(p.getString(0));
                        }
                    }
                    p.close();
                }
                // MMS dates are in seconds and SMS dates in milliseconds; multiplying by 1000 (100
                // s becomes 100000 ms) puts both on one scale for sorting and formatting.
                long date = c.getLong(1) * 1000L;
                int layout = c.getInt(3) == 1 ? R.layout.msg_information_sms_in_msg : R.layout.msg_information_sms_out_msg;
                MessageBean mms = new MessageBean(id, sdf.format(new Date(date)), text.toString(), c.getString(2),
                        images.length() > 0 ? "1" : "0", images.toString(), layout);
                mmsBeans.add(mms);
                rows.add(new Object[]{date, mms});
            }
            c.close();
        }
        // Collections.sort is stable, and SMS rows were added first, so an SMS and an MMS with the
        // same time keep the SMS first.
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return ((Long) a[0]).compareTo((Long) b[0]);
            }
        });
        list.clear();
        for (Object[] r : rows) {
            list.add((MessageBean) r[1]);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message at the bottom.
        listView.setSelection(list.size() - 1);
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("read", "1");
        // Only unread SMS rows in this thread are updated; the read state of MMS is left
        // unchanged.
        getContentResolver().update(Uri.parse("content://sms"), cv, "thread_id=? and read=0", new String[]{threadId == null ? "" : threadId});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSmsReturn:
                finish();
                break;
            case R.id.btn_send:
                String content = etContent.getText().toString();
                // Blank text or an unknown number sends nothing and leaves the typed text in
                // place.
                if (content.trim().length() == 0 || phoneNumber == null) {
                    return;
                }
                SmsManager smsManager = SmsManager.getDefault();
                // divideMessage splits long text into parts that each fit one SMS. Each part is
                // sent on its own with no sent or delivery intents, so no send result reaches this
                // screen.
                for (String part : smsManager.divideMessage(content)) {
                    smsManager.sendTextMessage(phoneNumber, null, part, null, null);
                }
                // The reply is also saved to the sent box as one row holding the full body, type 2
                // and marked read, so the next load shows it in this conversation.
                android.content.ContentValues cv = new android.content.ContentValues();
                cv.put("address", phoneNumber);
                cv.put("body", content);
                cv.put("date", System.currentTimeMillis());
                cv.put("read", "1");
                cv.put("type", "2");
                if (threadId != null) {
                    cv.put("thread_id", threadId);
                }
                getContentResolver().insert(Uri.parse("content://sms/sent"), cv);
                etContent.setText("");
                // Reloading brings in the sent-box row just inserted.
                load();
                break;
            default:
                break;
        }
    }

    /** 复制 */
    @Override
    public void leftOnclick(View view) {
        // The tapped view carries its bean under this tag key. For an MMS only the joined text is
        // copied, not the subject or the images.
        MessageBean mb = (MessageBean) view.getTag(R.id.messagedetail_row_text);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mb.getText());
    }

    /** 删除 */
    @Override
    public void middleOnclick(View view) {
        MessageBean mb = (MessageBean) view.getTag(R.id.messagedetail_row_text);
        // Identity membership picks the table, so an SMS whose id equals some MMS id is still
        // deleted through the sms URI.
        Uri uri = mmsBeans.contains(mb) ? Uri.parse("content://mms/" + mb.getId())
                : Uri.parse("content://sms/" + mb.getId());
        getContentResolver().delete(uri, null, null);
        load();
    }

    /** 转发 */
    @Override
    public void rightOnclick(View view) {
        MessageBean mb = (MessageBean) view.getTag(R.id.messagedetail_row_text);
        Intent intent = new Intent(this, MsgNewSendActivity.class);
        // Only the text is passed on as the body extra; an MMS subject and its images are not
        // forwarded.
        intent.putExtra("body", mb.getText());
        startActivity(intent);
    }
}
