/*
 * Shows the call history and identity of one phone number passed in as the "mobile" extra.
 * onCreate binds the views and starts an asynchronous call-log query for that number, with and
 * without a +86 prefix. The handler's callback turns the rows into CallLogBean items and takes the
 * newest as the contact. It replaces that contact's name and department from the local employee
 * database when a match is found, fills the list, and only then attaches the call and message
 * button listeners. callLogBean is shared by the callback and both listeners.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.contacts.adapter.ContactsInfoAdapter;
import com.cmcc.officeSuite.service.contacts.bean.CallLogBean;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ContactsInfoActivity extends BaseActivity {


    TextView linkman, linknub,call_btn, sms_btn,dpt;
    ContactsInfoAdapter infoAdapter;
    ListView listView;
    AsyncQueryHandler subAsyncQuery;
    LinearLayout ibReturn;

    String mobile = "";
    /**
     * Filled only by onQueryComplete, newest call first.
     */
    ArrayList<CallLogBean> listBean;
    /**
     * Starts empty; onQueryComplete replaces it with the newest record, or gives it the passed
     * number when no call exists.
     */
    CallLogBean callLogBean;
    
  
    SharedPreferences sp;
    String company_id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_info_main_activity);
        
        company_id = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);

        listBean = new ArrayList<CallLogBean>();
        callLogBean = new CallLogBean();

        // A missing extra leaves null here, which the query below turns into the text null.
        mobile = getIntent().getStringExtra("mobile");

        linkman = (TextView) findViewById(R.id.linkman);
        linknub = (TextView) findViewById(R.id.linknub);
        ibReturn = (LinearLayout) findViewById(R.id.ibtn_top_back);
        dpt = (TextView) findViewById(R.id.dpt);
        call_btn = (TextView) findViewById(R.id.info_call_btn);
        sms_btn = (TextView) findViewById(R.id.info_sms_btn);
        listView = (ListView) findViewById(R.id.info_call_listview);
        ibReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent selector hides the pressed highlight on rows.
        listView.setSelector(new ColorDrawable(0));
        // The handler is created on the main thread, so onQueryComplete runs there and may update
        // views directly.
        subAsyncQuery = new MySubAsyncQueryHandler(getContentResolver());
        initSubCallLog(mobile);
    }


    private void initSubCallLog(String number) {
        // 同时匹配不带和带 +86 前缀的号码
        String[] queryNumbers = new String[]{String.valueOf(number), "+86" + number};
        Uri uri = CallLog.Calls.CONTENT_URI;
        final String[] projection = new String[]{CallLog.Calls.DATE, CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls._ID
        };

        // Both numbers fill the two placeholders of the IN clause. DATE DESC puts the newest call
        // first, and onQueryComplete takes that call as the contact. Token 0 and the null cookie
        // are never read back.
        subAsyncQuery.startQuery(0, null, uri, projection, CallLog.Calls.NUMBER + " in (?,?) ", queryNumbers,
                CallLog.Calls.DATE + " DESC");

    }

   

    private class MySubAsyncQueryHandler extends AsyncQueryHandler {

        public MySubAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }


        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            if (cursor != null && cursor.getCount() > 0) {
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                cursor.moveToFirst(); // 游标移动到第一项
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    long dateLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));                                                  //日期
                    Date date = new Date(dateLong);
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));                           //电话号码
                    int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));                                     //通话类型
                    String cachedName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));  //缓存的姓名
                    int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));                                                       //获取通话记录id
                    CallLogBean clb = new CallLogBean();

                    clb.setId(id);
                    clb.setNumber(number);
                    clb.setName(cachedName);
                    // When the call log has no cached name, the number is shown as the name.
                    if(cachedName==null||"".equals(cachedName)){
                        clb.setName(number);
                    }
                    clb.setType(type);
                    clb.setDate(sfd.format(date));
                    listBean.add(clb);
                }
                // Index 0 is the newest call because of the descending sort.
                callLogBean = listBean.get(0);
            }else{
            	// With no call rows, the empty bean gets the passed number as both name and
            	// number.
            	callLogBean.setNumber(mobile);
                callLogBean.setName(mobile);
            }
            if (cursor != null) {
                cursor.close();
            }

            JSONObject json = DbHandle.queryDeptNameByMobile(mobile);
            // The full-number lookup runs first; the short-number lookup runs only when it finds
            // nothing.
            if(json==null){//说明老方法没取到,改用另一种方法
                json=DbHandle.queryDeptNameByShortMobile(mobile);
            }
            if(json!=null){
                String empName = json.optString("empName");
                String depName = json.optString("depName");
                // A database match overrides the call-log name; without a match, the department
                // label reads as personal contacts.
                callLogBean.setName(empName);
                dpt.setText(depName);
            }else{
                dpt.setText("个人通讯录");
            }

            linkman.setText(callLogBean.getName());
            linknub.setText(callLogBean.getNumber());
            // Equal name and number means no name was resolved, so the number line is hidden
            // rather than showing the number twice.
            if(callLogBean.getName().equals(callLogBean.getNumber())){
                linknub.setVisibility(View.GONE);
            }
            infoAdapter = new ContactsInfoAdapter(ContactsInfoActivity.this);
            String number_text = linknub.getText() + "";
            String name_text = linkman.getText() + "";
            if (listBean != null && listBean.size() > 0) {
                // Every history row gets the resolved display name and number, so rows matched by
                // the +86 form show the same text as the plain ones.
                for(int i=0;i<listBean.size();i++){
                    listBean.get(i).setName(name_text);
                    listBean.get(i).setNumber(number_text);
                }

            }
            infoAdapter.setListBean(listBean);
            listView.setAdapter(infoAdapter);
            // The buttons get listeners only here, so taps before the query completes do nothing.
            call_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call without the dialer's confirmation step and needs
                    // the call-phone permission.
                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callLogBean.getNumber()));
                    startActivity(dialIntent);

                }
            });

            sms_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent messageIntent = new Intent(ContactsInfoActivity.this, MsgNewSendActivity.class);
                    // The message screen receives the number and the name shown in the header.
                    messageIntent.putExtra("phone", callLogBean.getNumber());
                    messageIntent.putExtra("name", linkman.getText() + "");
                    startActivity(messageIntent);

                }
            });
        }

    }
}
