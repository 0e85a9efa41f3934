/*
 * Shows a two-entry company spinner and a text field. Tapping the demo button runs an AsyncTask
 * whose background step maps the chosen spinner position to a company code and passes it, with the
 * text, to DemoInterfaceServlet.demoServer. The UI step then toasts the reply's "msg" field.
 */
package com.cmcc.officeSuite.service.demo.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.DemoInterfaceServlet;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

import org.json.JSONObject;

public class DemoMainActivity extends BaseActivity{
	
	Spinner companySpinner;
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_main);
		
		companySpinner = (Spinner)findViewById(R.id.spinner);
		editText = (EditText)findViewById(R.id.edittext);
		
		// The order of this array matters: doInBackground maps position 0 to "10001" and any other
		// position to "10002".
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"公司1","公司2"});
		companySpinner.setAdapter(adapter);
		
		findViewById(R.id.btn_demo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<String, String, JSONObject>(){

					@Override
					protected JSONObject doInBackground(String... params) {
						JSONObject json = new JSONObject();
						
						try {
						    String companyCode = companySpinner.getSelectedItemPosition() == 0 ? "10001" : "10002";
                            String content = editText.getText().toString();
							json = DemoInterfaceServlet.demoServer(companyCode, content);
						} catch (Exception e) {
							e.printStackTrace();
							// On any exception, the empty JSONObject created above gets "stat" set
							// to "false" and an error "msg", so onPostExecute still has text to
							// show.
							try {
							    json.put("stat", "false").put("msg", "网络访问异常");
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
						return json;
					}
					
					@Override
					protected void onPostExecute(JSONObject resultJson) {
						super.onPostExecute(resultJson);
						// optString returns "" when "msg" is absent, so the toast is blank instead
						// of failing.
						Toast.makeText(DemoMainActivity.this, resultJson.optString("msg"), Toast.LENGTH_SHORT).show();
					};
					
				}.execute("");
			}
		});
		
	}
	
}
