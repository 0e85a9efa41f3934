/*
 * Lets the user pick which kinds of data to back up or restore, and shows what the server already
 * holds. onCreateView wires three checkboxes, labels the button from the flag set at creation, and
 * starts a background query whose result fills three text views. Pressing the button packs the
 * checked boxes into an int bitmask and sends it to the host activity through
 * FragmentCallBack.onTypesChosen.
 */
package com.cmcc.officeSuite.service.backup.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.backup.util.BackupBean;
import com.cmcc.officeSuite.service.backup.util.FragmentCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupTypeFragment extends Fragment {
	private Activity mContext;
	CheckBox mCb1, mCb2, mCb3;
	TextView mTxt1, mTxt2, mTxt3;
	Button btn;
	int checkvalue;

	// Activity需要与Fragment通信的接口
	FragmentCallBack fragmentCallBack = null;
	/**
	 * initView uses "1" to pick the backup label and "2" to pick the recovery label; the value
	 * stays "1" unless newInstance or setFlag changes it.
	 */
	String flag = "1";

	public static BackupTypeFragment newInstance(String flag) {
		BackupTypeFragment f = new BackupTypeFragment();
		f.flag = flag;
		return f;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentCallBack, or this cast throws
		// ClassCastException.
		fragmentCallBack = (FragmentCallBack) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e("ccqx", "NeighborSendTypeFragment------>onCreateView");

		View view = inflater.inflate(R.layout.frgmt_backup_type, container,
				false);
		mCb1 = (CheckBox) view.findViewById(R.id.backup_cb1);
		mCb2 = (CheckBox) view.findViewById(R.id.backup_cb2);
		mCb3 = (CheckBox) view.findViewById(R.id.backup_cb3);

		mTxt1 = (TextView) view.findViewById(R.id.txt_text_1);
		mTxt2 = (TextView) view.findViewById(R.id.txt_text_2);
		mTxt3 = (TextView) view.findViewById(R.id.txt_text_3);
		btn = (Button) view.findViewById(R.id.backup_btn);
		btn.setOnClickListener(clickListener);
		// The task starts before mContext is assigned below, but onPostExecute runs on the main
		// thread after this method returns, so mContext is set before it is read.
		new BackupCountAsyncTask().execute();

		initView();

		mContext = getActivity();

		return view;
	}

	/**
	 * Both known flags clear all three boxes and differ only in the button text; any other flag
	 * leaves the boxes and the button text as the layout defines them.
	 */
	private void initView() {
		if ("1".equals(flag)) {
			mCb1.setChecked(false);
			mCb2.setChecked(false);
			mCb3.setChecked(false);
			btn.setText(R.string.backup_btn_1);
		} else if ("2".equals(flag)) {
			mCb1.setChecked(false);
			mCb2.setChecked(false);
			mCb3.setChecked(false);
			btn.setText(R.string.backup_btn_2);
		}
	}

	/**
	 * mCb2 adds 1, mCb1 adds 2 and mCb3 adds 4; for example, mCb1 and mCb3 checked give 2 + 4 = 6,
	 * and no boxes checked give 0.
	 */
	private int checkSel() {
		int value = 0;

		if (mCb1.isChecked()) {
			value += 2;
		}

		if (mCb2.isChecked()) {
			value++;
		}
		if (mCb3.isChecked()) {
			value += 4;
		}
		return value;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backup_btn:
				checkvalue = checkSel();
				Bundle bundle = new Bundle();
				bundle.putInt("type", checkvalue);
				// The activity receives the bitmask under the "type" key, even when it is 0.
				fragmentCallBack.onTypesChosen(bundle);
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("ccqx", "NeighborSendTypeFragment-----onDestroy");
	}

	List<BackupBean> beans = new ArrayList<>();

	class BackupCountAsyncTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject object = null;
			try {
				// Looks up backup counts for the logged-in employee's mobile number, read from
				// SPUtil; a JSONException leaves the result null, and then onPostExecute changes
				// nothing.
				object = InterfaceServlet
						.backupqueryCount(SPUtil
								.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				// optJSONObject returns null for a missing or non-object key, so each text view
				// appears only when its section is present.
				JSONObject phone = result.optJSONObject("phoneBackUpData");
				JSONObject contacts = result.optJSONObject("contactsBackUpData");
				JSONObject message = result.optJSONObject("messageBackUpData");
				if (phone != null) {
					BackupBean phoneBean = new BackupBean();
					phoneBean.setCount(phone.optString("backUpCount"));
					phoneBean.setType(phone.optString("backUpType"));
					phoneBean.setDate(phone.optString("upTime"));
					mTxt2.setVisibility(View.VISIBLE);
					// The backup_txt format takes the upload time first and the count second;
					// phone data goes to mTxt2, contacts to mTxt1 and messages to mTxt3.
					mTxt2.setText(String.format(mContext.getResources().getString(R.string.backup_txt),phoneBean.getDate(),phoneBean.getCount()));
				}
				if (contacts != null) {
					BackupBean contactsBean = new BackupBean();
					contactsBean.setCount(contacts.optString("backUpCount"));
					contactsBean.setType(contacts.optString("backUpType"));
					contactsBean.setDate(contacts.optString("upTime"));
					mTxt1.setVisibility(View.VISIBLE);
					mTxt1.setText(String.format(mContext.getResources().getString(R.string.backup_txt),contactsBean.getDate(),contactsBean.getCount()));
				}
				if (message != null) {
					BackupBean messageBean = new BackupBean();
					messageBean.setCount(message.optString("backUpCount"));
					messageBean.setType(message.optString("backUpType"));
					messageBean.setDate(message.optString("upTime"));
					mTxt3.setVisibility(View.VISIBLE);
					mTxt3.setText(String.format(mContext.getResources().getString(R.string.backup_txt),messageBean.getDate(),messageBean.getCount()));
				}
			}
		}
	}
}
