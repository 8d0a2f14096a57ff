package com.lannelin.jkmore.member;

import android.view.View;
import android.widget.ListView;

/** Small helpers of these tests (not in AppDriver): the seed accounts, rows of a list. */
final class MemberSteps {
	static final String CLERK = "13800000003";
	static final String OPERATOR = "13800000002";
	static final String PASSWORD = "123456";

	private MemberSteps() {
	}

	/** The list's row views as the list draws them (its adapter's getView). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
