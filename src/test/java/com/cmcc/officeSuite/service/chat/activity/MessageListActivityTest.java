/*
 * Saves one text message from another number to the message store under a set login mobile. It
 * then opens the message list and checks that it holds exactly one row, named with that other
 * number.
 */
package com.cmcc.officeSuite.service.chat.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.MessageDao;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message list (MessageListActivity): a chat that one has written in is listed under the one written to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MessageListActivityTest {

    @Test
    public void chatOneWroteInIsListed() {
        // The login mobile is set before the message is saved and the list opened. The asserted
        // row carries the sender's number, not this one.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        CMMessage text = new CMMessage(0, "13800000003", new TextMessageBody("在吗"));
        text.setTime(System.currentTimeMillis());
        MessageDao.saveCMMessage(text);
        // setupActivity takes the activity through create, start and resume, so the rows are read
        // only after the activity is fully up.
        MessageListActivity list = Robolectric.setupActivity(MessageListActivity.class);
        // The pull-to-refresh widget wraps the real ListView; the count and row views come from
        // that inner list.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.message_list_plv)).getRefreshableView();
        assertEquals(1, rows.getCount());
        // Passing null as the convert view makes the adapter build row 0 fresh, so its name field
        // is read from a new row view.
        assertEquals("13800000003", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name))
                .getText().toString());
    }
}
