package com.lannelin.jkmore.base.framework.core.annomation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each @InjectView field of an activity or fragment (its own class and its superclasses) to
 * the view with that id.
 */
public class Injector {
	private static final Injector instance = new Injector();

	public static Injector getInstance() {
		return instance;
	}

	public void injectView(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public void injectView(Object fragment, View rootView) {
		inject(fragment, rootView);
	}

	private void inject(Object target, View rootView) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject != null) {
					try {
						field.setAccessible(true);
						field.set(target, rootView.findViewById(inject.id()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
