/*
 * Shows the message history with one recipient, read from MessageDao and rendered as plain
 * "sender：text" lines. refresh rebuilds the whole list; it runs on resume, on each CMMessageEvent
 * and after sending. Sending saves the message locally first and then hands the text to PushUtil,
 * so the new line appears straight away. The static flag and the EventBus subscription are both on
 * only between onResume and onPause.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.MessageDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.chat.bean.CMMessageEvent;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 与客户经理（或客户）的即时消息：CurrentRecipient 为对方手机号
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /** 界面打开时收到的消息直接记为已读 */
    public static boolean isOPen = false;

    private String recipient;
    /** 对方的名字（标题）：收到的消息都是对方发的 */
    private String recipientName;
    private ListView listView;
    private EditText etContent;
    private ArrayAdapter<String> adapter;
    private List<String> lines = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        recipient = getIntent().getStringExtra("CurrentRecipient");
        String name = getIntent().getStringExtra("CurrentRecipientName");
        // Without a name extra, the title and the other side's lines show the mobile number.
        recipientName = name == null ? recipient : name;
        ((TextView) findViewById(R.id.topbar_tv)).setText(recipientName);
        findViewById(R.id.topbar_linear1).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.et_sendmessage);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOPen = true;
        // Registering here and unregistering in onPause keeps the pair balanced, so events that
        // arrive while the screen is hidden do not refresh it.
        EventBus.getDefault().register(this);
        refresh();
    }

    /** PushUtil 收到并存好一条消息后发出：界面打开时即刻显示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CMMessageEvent event) {
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOPen = false;
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        lines.clear();
        String me = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        for (CMMessage m : MessageDao.getAllCMMessage(recipient)) {
            // Bodies other than TextMessageBody are shown as a placeholder instead of their
            // content.
            String text = m.getMessageBody() instanceof TextMessageBody ? ((TextMessageBody) m.getMessageBody()).getContent() : "[文件]";
            // A message is the user's own when its sender equals the logged-in mobile; every other
            // message is labelled with recipientName.
            lines.add((me.equals(m.getFrom()) ? "我" : recipientName) + "：" + text);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the last line so the newest message is visible.
        listView.setSelection(lines.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_linear1:
                finish();
                break;
            case R.id.btn_send:
                String content = etContent.getText().toString();
                // Whitespace-only input is ignored and left in the box.
                if (content.trim().length() == 0) {
                    return;
                }
                CMMessage msg = new CMMessage(0, recipient, new TextMessageBody(content));
                msg.setFrom(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
                msg.setTime(System.currentTimeMillis());
                // Saved before the push call so that the following refresh already lists it.
                MessageDao.saveCMMessage(msg);
                PushUtil.sendMessage(content, recipient);
                etContent.setText("");
                refresh();
                break;
            default:
                break;
        }
    }
}
