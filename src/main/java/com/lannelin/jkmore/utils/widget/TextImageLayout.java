package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A grid entry of the Work tab: its icon above its name, centred.
 */
public class TextImageLayout extends LinearLayout {

	public TextImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}
}
