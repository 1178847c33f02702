package com.vr2;

import com.calridex.lib.app.AbsApplication;
import com.calridex.lib.store.ADBHelper;
import com.vr2.store.DBHelper;

/**
 * The application: it opens AppConfig's preferences, owns the one DBHelper and keeps the
 * "loaded" flags that ActivityNavigator and NavigationReceiver read.
 */
public class AppContext extends AbsApplication {

	private static boolean mainLoaded = false;
	private boolean loaded = false;
	private DBHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		new AppConfig(this);
	}

	@Override
	public synchronized ADBHelper getADBHelper() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(this);
		}
		return dbHelper;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public static boolean isMainLoaded() {
		return mainLoaded;
	}

	public static void setMainLoaded(boolean loaded) {
		mainLoaded = loaded;
	}
}
