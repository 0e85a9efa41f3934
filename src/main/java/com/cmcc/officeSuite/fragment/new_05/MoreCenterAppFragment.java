/*
 * Shows two entries and asks the hosting MainActivity to switch fragments when one is tapped.
 */
package com.cmcc.officeSuite.fragment.new_05;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.MainActivity;

/**
 * 工作中心tab: 进入应用(微应用)和设置页面
 */
public class MoreCenterAppFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching; the fragment manager attaches it.
		View v = inflater.inflate(R.layout.fragment_center_app, container, false);
		v.findViewById(R.id.rl_app).setOnClickListener(this);
		v.findViewById(R.id.rl_setting).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		Activity act = getActivity();
		// When the host is any other activity, taps do nothing.
		if (act instanceof MainActivity) {
			// Only rl_app and rl_setting have this listener, so every other id here means the
			// settings entry.
			if (v.getId() == R.id.rl_app) {
				((MainActivity) act).changeFragment("more_micro");
			} else {
				((MainActivity) act).changeFragment("more_list");
			}
		}
	}
}
