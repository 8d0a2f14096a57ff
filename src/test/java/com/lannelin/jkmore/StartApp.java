/*
 * Prints each chosen screen and saves it as a numbered PNG, so an app session can be looked at
 * without a device. Steps run in file order against one AppDriver, and a failing step is logged
 * while the run goes on.
 */
package com.lannelin.jkmore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the stand-in server with the seed data, then the manifest's launcher activity,
 * then the steps of -Dsteps=FILE, one a line: "type <view id name> <text>", "click <view id name>",
 * "row <list id name> <position>", "back", "wait <seconds>", "show". Each show (and the end) prints the screen in front, its texts
 * and the latest toast, and saves target/screens/NN.png. Asserts nothing.
 * Run: mvn -B -q test -Dtest=StartApp [-Dsteps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * Counts shows from 0, so the first picture is 01.png and the final one follows the last
	 * step's.
	 */
	private int shown;

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver();
		System.out.println("server: " + app.server.getUrl());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		app.start(launch, Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class));
		String steps = System.getProperty("steps");
		if (steps != null && steps.length() > 0) {
			List<String> lines = Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
			for (String line : lines) {
				line = line.trim();
				// Blank lines and lines starting with # are skipped.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				// A limit of 3 keeps spaces inside typed text: "type name Ann Lee" gives type,
				// name, "Ann Lee".
				String[] parts = line.split("\\s+", 3);
				try {
					if (parts[0].equals("type")) {
						// With no text after the id, the field is set to empty.
						app.type(id(parts[1]), parts.length > 2 ? parts[2] : "");
					} else if (parts[0].equals("click")) {
						app.click(id(parts[1]));
					} else if (parts[0].equals("row")) {
						View list = app.view(id(parts[1]));
						// A ListView or GridView gets an item click; any other view is cast to
						// RecyclerView and tapped.
						if (list instanceof AdapterView) {
							app.clickRow((AdapterView<?>) list, Integer.parseInt(parts[2]));
						} else {
							app.tapRow((RecyclerView) list, Integer.parseInt(parts[2]));
						}
					} else if (parts[0].equals("back")) {
						app.back();
					} else if (parts[0].equals("wait")) {
						// Seconds may be fractional: "wait 1.5" runs the app for 1500 ms.
						app.waitFor((long) (Double.parseDouble(parts[1]) * 1000));
					} else if (parts[0].equals("show")) {
						show(app);
					} else {
						System.out.println("unknown step: " + line);
					}
				} catch (RuntimeException | AssertionError e) {
					System.out.println("step failed: " + e);
				}
			}
		}
		show(app);
		app.stop();
	}

	private static int id(String name) {
		// getIdentifier returns 0 for an unknown name, which is turned into an exception here.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id " + name);
		}
		return id;
	}

	private void show(AppDriver app) throws Exception {
		Activity activity = app.current();
		shown++;
		System.out.println("== screen " + shown + ": " + (activity == null ? "none" : activity.getClass().getName()));
		if (activity == null) {
			return;
		}
		System.out.println("texts: " + app.texts());
		System.out.println("toast: " + AppDriver.latestToast());
		View root = activity.getWindow().getDecorView();
		// 720×1280 px is the configured 360×640 dp at xhdpi's factor of 2.
		int w = 720, h = 1280;
		// Measuring and laying out at exact size first gives the drawn tree the bitmap's bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// The new ARGB bitmap starts transparent, so it is filled white before the views are
		// drawn.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		// Two digits with leading zero, e.g. 3 gives 03.png; from 100 on the name simply grows
		// longer.
		File out = new File(String.format("target/screens/%02d.png", shown));
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
		System.out.println("saved " + out.getPath());
	}
}
