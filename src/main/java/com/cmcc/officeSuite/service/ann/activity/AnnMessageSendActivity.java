/*
 * Asks whether to send an SMS notice about the announcement identified by the "upsid" extra.
 * Picking a radio choice acts at once: a "不发送" (do not send) choice just closes, and any other
 * choice starts sendMessage and closes. The confirm button sends with the last checked choice, or
 * prompts when none was made. sendMessage maps the choice to a server send type and reports the
 * outcome in a toast.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;

public class AnnMessageSendActivity extends BaseActivity {
	private RadioButton rb;
	private String name = "";
	private String upsid = "";
	private String title = "";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_message_send_activity);
        LinearLayout imgLeft=(LinearLayout)findViewById(R.id.ibtn_top_back);
        TextView tv_text=(TextView)findViewById(R.id.title_text);
        Button button_left=(Button)findViewById(R.id.btn_add);
        Button button_right=(Button)findViewById(R.id.btn_cancel);
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        upsid = getIntent().getStringExtra("upsid");
        // For example, name "公告" and title "Meeting" give "公告标题:Meeting".
        tv_text.setText(name+"标题:"+title);
        RadioGroup rg = (RadioGroup)findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				rb = (RadioButton)findViewById(radioButtonId);
				if(rb.getText().toString().contains("不发送")){
						finish();
				}else {
					sendMessage();
					// finish runs right after the task starts, so the result toast appears after
					// this screen has closed.
					finish();
				}
			}
        	
        });
        
        
        
        button_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if(rb!=null){
					sendMessage();
					finish();
				} else {
				  Toast.makeText(AnnMessageSendActivity.this,"请选择发送的类型", Toast.LENGTH_SHORT).show();
				}
				
			}
        	
        });
        
        button_right.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
				
			}
        	
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();				
			}
		});
      
  }
	public void sendMessage() {
		if (UtilMethod.checkNetWorkIsAvailable(this)) {
			new AsyncTask<String, String, String>() {
				String succ = "";

				@Override
				protected String doInBackground(String... paramses) {
					// Label text containing "所有人" (everyone) gives type "1", and "未登陆" (not logged
					// in) gives "2". Anything else returns "3" without calling the server.
					String sendType = "" + rb.getText();
					if (sendType.contains("所有人")) {
						sendType = "1";
					} else if (sendType.contains("未登陆")) {
						sendType = "2";
					} else {
						return "3";
					}

					try {
						succ = InterfaceServlet
								.sendAnnounceSMS(
										SPUtil.getString(
												Constants.SP_LOGIN_EMPLOYEEID), upsid, sendType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A JSONException leaves succ empty, which onPostExecute reports as a failure.
					return succ;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Only the exact text "true" counts as success; "3" shows no toast, since no
					// request was made.
					if ("true".equals(result))
						Toast.makeText(AnnMessageSendActivity.this,
								"发送短信请求成功", Toast.LENGTH_SHORT).show();
					else if (!"3".equals(result))
						Toast.makeText(AnnMessageSendActivity.this,
								"发送短信请求失败", Toast.LENGTH_SHORT).show();

				}
			}.execute();
		} else {
			Toast.makeText(this,
					"网络连接失败，请检查网络状况", Toast.LENGTH_SHORT)
					.show();
		}

	}
    
}
