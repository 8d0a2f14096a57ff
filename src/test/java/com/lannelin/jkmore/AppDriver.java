package com.lannelin.jkmore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import router.RouterServer;

/**
 * Test host: starts the stand-in server with the seed data, points the app at it (jkmore.server),
 * starts screens as Android would (each startActivity of the app is followed, finish() returns to
 * the screen below with its result) and waits on the main looper for the server's answers.
 */
public class AppDriver {
	public final RouterServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();

	public AppDriver() {
		server = RouterServer.start(0, new File("stubs/router/seed.json"));
		System.setProperty("jkmore.server", server.getUrl());
		com.lannelin.jkmore.utils.JudgeIdentityUtils.Identity = null; // as in a new process
	}

	public void stop() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		server.stop();
	}

	/** Logs a seed account in and saves its LOGININFO as LoginActivity does after account.login. */
	public LoginBean loginAs(String phone, String password) {
		final LoginBean[] result = new LoginBean[1];
		com.lannelin.jkmore.httpmanager.LoginManager manager = new com.lannelin.jkmore.httpmanager.LoginManager(
				RuntimeEnvironment.getApplication(), com.lannelin.jkmore.http.utils.UrlUtil.ROOT_URL, true);
		manager.setManagerListener(new com.lannelin.jkmore.utils.AbstractWebLoadManager.OnWebLoadListener<LoginBean>() {
			public void OnStart() {
			}

			public void OnCancel() {
			}

			public void OnError(String errorMsg) {
				throw new AssertionError(errorMsg);
			}

			public void OnPaserComplete(LoginBean bean) {
				result[0] = bean;
			}
		});
		manager.startManager(loginEntity(phone, password));
		waitUntil(new Condition() {
			public boolean done() {
				return result[0] != null;
			}
		}, 10000);
		com.lannelin.jkmore.utils.JudgeIdentityUtils.Identity = com.lannelin.jkmore.utils.JudgeIdentityUtils
				.getIdentity(result[0]);
		PreferenceUtils.getInstance().setSettingObject("LOGININFO", result[0]);
		PreferenceUtils.getInstance().setSettingString("USERNAME", phone);
		PreferenceUtils.getInstance().setSettingString("PASSWORD", password);
		return result[0];
	}

	public static org.apache.http.HttpEntity loginEntity(String phone, String password) {
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
		params.add(com.lannelin.jkmore.http.utils.ZBasicNameValuePair.createBasicNameValuePair("loginstring",
				com.lannelin.jkmore.http.utils.Base64.encode(phone.getBytes())));
		params.add(com.lannelin.jkmore.http.utils.ZBasicNameValuePair.createBasicNameValuePair("account_password",
				com.lannelin.jkmore.http.utils.Base64.encode(password.getBytes())));
		try {
			return new org.apache.http.client.entity.UrlEncodedFormEntity(com.lannelin.jkmore.http.utils.UrlUtil
					.dealParams(params, "account.login", RuntimeEnvironment.getApplication()), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent, Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(controller);
		requestCodes.add(-1);
		idle();
		return controller.get();
	}

	/** The screen in front, after following what the app started and finished. */
	public Activity current() {
		follow();
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			if (!stack.isEmpty()) {
				Activity top = stack.get(stack.size() - 1).get();
				ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
				if (next != null && next.intent.getComponent() != null) {
					try {
						Class<? extends Activity> cls = (Class<? extends Activity>) Class
								.forName(next.intent.getComponent().getClassName());
						stack.add((ActivityController<? extends Activity>) Robolectric.buildActivity(cls, next.intent)
								.setup());
						requestCodes.add(next.requestCode);
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
					changed = true;
				}
				for (int i = stack.size() - 1; i >= 0; i--) {
					Activity a = stack.get(i).get();
					if (a.isFinishing()) {
						ActivityController<? extends Activity> gone = stack.remove(i);
						int requestCode = requestCodes.remove(i);
						gone.pause().stop().destroy();
						if (i > 0 && i == stack.size()) {
							Activity below = stack.get(i - 1).get();
							if (requestCode >= 0) {
								shadowOf(below).callOnActivityResult(requestCode, shadowOf(a).getResultCode(),
										shadowOf(a).getResultIntent());
							}
							stack.get(i - 1).resume();
						}
						changed = true;
					}
				}
			}
		}
	}

	public interface Condition {
		boolean done();
	}

	/** Runs the main looper and follows the screens until the condition holds, or fails. */
	public void waitUntil(Condition condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			follow();
			if (condition.done()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the app");
			}
			sleep(20);
		}
	}

	/** Runs the main looper (and the clock) for the given time, following the screens. */
	public void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		// the app's clock moves ms in all, however slow the machine; real time lets answers arrive
		for (long clock = 0; clock < ms || System.currentTimeMillis() < end; clock += 50) {
			follow();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			sleep(20);
		}
		follow();
	}

	public void idle() {
		follow();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The view with that id in the latest showing dialog, else in the screen in front. */
	public View view(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
			return dialog.findViewById(id);
		}
		View view = current().findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
					+ " on " + current().getClass().getSimpleName());
		}
		return view;
	}

	public void click(int id) {
		view(id).performClick();
		idle();
	}

	public void type(int id, String text) {
		((TextView) view(id)).setText(text);
		idle();
	}

	public void back() {
		current().onBackPressed();
		idle();
	}

	/** Taps row i of the list as a user would (the list's item click on the row its adapter draws). */
	public void clickRow(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		idle();
	}

	/** A tap (down, up) in the middle of the RecyclerView's row at that position, as its RecyclerItemClickListener reads it. */
	public void tapRow(RecyclerView list, int position) {
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Runs the app until the list shows at least n rows. */
	public void waitForRows(final ListView list, final int n) {
		waitUntil(new Condition() {
			public boolean done() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= n;
			}
		}, 10000);
	}

	/** Runs the app until the latest toast is text. */
	public void waitForToast(final String text) {
		waitUntil(new Condition() {
			public boolean done() {
				return text.equals(latestToast());
			}
		}, 10000);
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts shown on the screen in front (and its showing dialog). */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(current().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
