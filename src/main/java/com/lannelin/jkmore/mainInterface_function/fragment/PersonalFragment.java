/*
 * Links the three rows of the "me" tab to their screens. onCreateView makes the fragment itself
 * the click listener of each row. onClick maps the clicked row's id to the activity it starts.
 */
package com.lannelin.jkmore.mainInterface_function.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.personalcenter.PersonalCenterSetting;
import com.lannelin.jkmore.app.personalcenter.StaffEmpiricValue;
import com.lannelin.jkmore.app.personalcenter.StaffIntegration;

/**
 * The "me" tab of the main screen, below its header (name and avatar): my points, my level and
 * the settings.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal, container, false);
		view.findViewById(R.id.personal_integral).setOnClickListener(this);
		view.findViewById(R.id.personal_level).setOnClickListener(this);
		view.findViewById(R.id.personal_setting).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Views are told apart only by id; an id outside these three cases starts nothing.
		switch (v.getId()) {
		case R.id.personal_integral:
			startActivity(new Intent(getActivity(), StaffIntegration.class));
			break;
		case R.id.personal_level:
			startActivity(new Intent(getActivity(), StaffEmpiricValue.class));
			break;
		case R.id.personal_setting:
			startActivity(new Intent(getActivity(), PersonalCenterSetting.class));
			break;
		}
	}
}
