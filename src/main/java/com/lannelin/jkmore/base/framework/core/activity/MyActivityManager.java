package com.lannelin.jkmore.base.framework.core.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are created and not yet destroyed, so that all can be closed at once.
 * A screen that finishAll closed closes nothing more as it goes (log out: the login page opened
 * after colseApp stays).
 */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<Activity> closed = new ArrayList<Activity>();
	private boolean closedGoing;

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
		closedGoing = false;
	}

	public void remove(Activity activity) {
		activities.remove(activity);
		closedGoing = closed.remove(activity);
		if (closedGoing) {
			// only while that screen's onDestroy runs: once it is gone, finishAll closes again
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					closedGoing = false;
				}
			});
		}
	}

	public void finishAll() {
		if (closedGoing) {
			return;
		}
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		closed.addAll(activities);
		activities.clear();
	}
}
