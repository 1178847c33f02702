/*
 * Keeps the running application in a static field that onCreate sets, so getInstance returns null
 * before then; subclasses supply the database helper.
 */
package com.calridex.lib.app;

import android.app.Application;

import com.calridex.lib.store.ADBHelper;

/**
 * Application base: it keeps the running instance and hands the database helper to the store.
 */
public abstract class AbsApplication extends Application {

	private static AbsApplication instance;

	public static AbsApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public abstract ADBHelper getADBHelper();
}
