/*
 * Offers a choice between backup and recovery and reports it to the host activity. Tapping either
 * layout builds a Bundle whose "flag" string is "1" for backup or "2" for recovery, then hands it
 * over through FragmentCallBack.onFlagChosen.
 */
package com.cmcc.officeSuite.service.backup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.backup.util.FragmentCallBack;

public class BackupFlagFragment extends Fragment implements View.OnClickListener {
	private FragmentCallBack fragmentCallBack = null;

	public static BackupFlagFragment newInstance() {
		BackupFlagFragment f = new BackupFlagFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentCallBack, or this cast throws
		// ClassCastException when the fragment attaches.
		fragmentCallBack = (FragmentCallBack) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e("ccqx", "NeighborSendTypeFragment------>onCreateView");

		View view = inflater.inflate(R.layout.frgmt_backup_flag, container,
				false);
		// Both layouts share this fragment as their listener, so onClick tells them apart by view
		// id.
		view.findViewById(R.id.layout_backup).setOnClickListener(this);
		view.findViewById(R.id.layout_recovery).setOnClickListener(this);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("ccqx", "NeighborSendTypeFragment-----onDestroy");
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.layout_backup:
			bundle.putString("flag", "1");
			break;
		case R.id.layout_recovery:
			bundle.putString("flag", "2");
			break;
		default:
			break;
		}
		// Any other view id still reaches the callback, carrying a bundle with no "flag" entry.
		fragmentCallBack.onFlagChosen(bundle);
	}
}
