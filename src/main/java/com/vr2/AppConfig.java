/*
 * Key-value settings kept either in the "appconfig" SharedPreferences or in a Properties file at
 * getDir("appconfig")/appconfig, chosen by SAVE_TYPE. The constructor stores the context,
 * preferences and editor in static fields, which the static get and set then use, so one AppConfig
 * must be constructed before they do anything. Before that, get returns its default (as text for
 * String defaults), putObject writes nothing and returns false, and file reads yield an empty set.
 * The file helpers read the whole file, change it in memory and write it all back.
 */
package com.vr2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	private static final String APP_CONFIG = "appconfig";
	/**
	 * Fixed to preference, so the file branches run only when a preference case falls through.
	 */
	private static final StoreType SAVE_TYPE = StoreType.preference;
	enum StoreType {
		preference,file
	}

	/** guide is showed? */
	public static final String GUIDE_ISGUIDE_PREFERENCES = "guide_isguide";
	/** new guide version */
	public static final String GUIDE_VERSION_PREFERENCES = "guide_version";
	/**  loading image url */
	public static final String LOADING_IMAGEURL_PREFERENCES = "loading_imageurl";
	/**  loading image aid */
	public static final String LOADING_IMAGE_AID_PREFERENCES = "loading_aid";
	/**  loading image arcurl */
	public static final String LOADING_ARCURL_PREFERENCES = "loading_url";
	/** exit app title */
	public static final String LOADING_EXIT_TITLE_PREFERENCES = "exit_title";
	/** auto update check date */
	public static final String AUTO_UPDATE_CHECK_DATE_PREFERENCES = "auto_update_check_date";
	/** location geo coord latitude */
	public static final String LOCATION_GEO_LATITUDE = "location_latitude";
	/** location geo coord longitude */
	public static final String LOCATION_GEO_LONGITUDE = "location_longitude";
	/** location geo address */
	public static final String LOCATION_GEO_ADDRESS = "location_address";
	
	public static final float RATIO_BANNER_HOME_TOP_ALTERNATION = 2.21F;
	
	private static Context mContext;
	private static SharedPreferences mSettings;
	private static SharedPreferences.Editor mEditor;

	public AppConfig(Context context) {
		mContext = context;
		mSettings = mContext.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	/**
	 * The default's runtime type picks the typed SharedPreferences getter, and a missing key
	 * returns the default. A default of any other type, or null, falls through into the file case
	 * and comes back as a String: get("k", 1.5d) returns "1.5" unless the file holds k.
	 */
	public static Object get(String key, Object defaultValue) {
		switch (SAVE_TYPE) {
		case preference:
			if (defaultValue instanceof String) {
				defaultValue = mSettings != null ? mSettings.getString(key, String.valueOf(defaultValue)):String.valueOf(defaultValue);
				break;
			}
			
			if (defaultValue instanceof Integer) {
				if (mSettings != null) {
					defaultValue = mSettings.getInt(key, (Integer) defaultValue);
				}
				break;
			} 
			
			if (defaultValue instanceof Long) {
				if (mSettings != null) {
					defaultValue = mSettings.getLong(key, (Long) defaultValue);
				}
				break;
			} 
			
			if (defaultValue instanceof Boolean) {
				if (mSettings != null) {
					defaultValue = mSettings.getBoolean(key, (Boolean) defaultValue);
				}
				break;
			}
			
			if (defaultValue instanceof Float) {
				if (mSettings != null) {
					defaultValue = mSettings.getFloat(key, (Float) defaultValue);
				}
				break;
			}
		// Also reached by fall-through from the preference case, as described above.
		case file:
			Properties props = getProperties();
			if (props != null) {
				defaultValue = props.getProperty(key, String.valueOf(defaultValue));
			}
			break;
		default:
			break;
		}

		return defaultValue;
	}
	
	/**
	 * In preference mode, returns the editor's commit result; a value that is not String, Integer,
	 * Long, Boolean or Float stores nothing and returns false.
	 */
	public static boolean set(String key, Object value) {
		boolean res = false;
		switch (SAVE_TYPE) {
		case preference:
			res = putObject(key, value, true);
			break;
		case file:
			Properties props = getProperties();
			if (props != null) {
				props.setProperty(key, String.valueOf(value));
				setProps(props);
			}
			res = true;
			break;
		default:
			break;
		}
		return res;
	}
	
	/**
	 * False when no AppConfig has been constructed yet, because mSettings is still null.
	 */
	public boolean containsKey(String key) {
		boolean res = false;
		switch (SAVE_TYPE) {
		case preference:
			if (mSettings!=null) {
				res = mSettings.contains(key);
			}
			break;
		case file:
			Properties props = getProperties();
			if (props != null) {
				res = props.containsKey(key);
			}
			break;
		default:
			break;
		}
		return res;
	}
	
	public boolean clear() {
		boolean res = false;
		switch (SAVE_TYPE) {
		case preference:
			if (mEditor != null) {
				mEditor.clear();
				mEditor.commit();
				res = true;
				break;
			}
			// without an editor, fall through to clearing the properties file
		case file:
			Properties props = getProperties();
			if (props != null) {
				props.clear();
				setProps(props);
				res = true;
				break;
			}
		default:
			res = false;
			break;
		}
		return res;
	}

	/**
	 * Each value is turned to text and parsed back into its own type before being stored, so the
	 * stored value equals the input; every supported type commits right away.
	 */
	private static boolean putObject(String key, Object value, boolean b) {
		boolean res = false;
		if (mEditor != null) {
			if (value instanceof String) {
				mEditor.putString(key, String.valueOf(value));
				res = mEditor.commit();
				return res;
			} else if (value instanceof Integer) {
				mEditor.putInt(key, Integer.valueOf(String.valueOf(value)));
				res = mEditor.commit();
				return res;
			} else if (value instanceof Long) {
				mEditor.putLong(key, Long.valueOf(String.valueOf(value)));
				res = mEditor.commit();
				return res;
			} else if (value instanceof Boolean) {
				mEditor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
				res = mEditor.commit();
				return res;
			} else if (value instanceof Float) {
				mEditor.putFloat(key, Float.valueOf(String.valueOf(value)));
				res = mEditor.commit();
				return res;
			}
		}
		return res;
	}

	public SharedPreferences getSharedPreferences() {
		return mSettings;
	}
	
	/**
	 * 从配置文件中获取配置项
	 * getDir 模式 {@link Context#MODE_PRIVATE}
	 * <ul>
	 * <li>{@link Context#MODE_PRIVATE}</li>
	 * <li>{@link Context#MODE_WORLD_READABLE}</li>
	 * <li>{@link Context#MODE_WORLD_WRITEABLE}</li>
	 * </ul>
	 * @return
	 */
	public static Properties getProperties() {
		// Always returns a Properties object: a missing file, unreadable file or unset context
		// leaves it empty, because every exception is swallowed.
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * 将配置项写入配置文件
	 * getDir 模式 {@link Context#MODE_PRIVATE}
	 * <ul>
	 * <li>{@link Context#MODE_PRIVATE}</li>
	 * <li>{@link Context#MODE_WORLD_READABLE}</li>
	 * <li>{@link Context#MODE_WORLD_WRITEABLE}</li>
	 * </ul>
	 * 
	 * @param p
	 */
	public static void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// 把config建在(自定义)appconfig的目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			// Overwrites the whole file with p, so a caller must pass the full set of keys, not
			// only the changed ones.
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 存值
	 * 
	 * @param ps
	 */
	protected void set(Properties ps) {
		// Reads, merges and writes back; keys in ps replace existing values with the same key.
		Properties props = getProperties();
		props.putAll(ps);
		setProps(props);
	}

	/**
	 * 移除值
	 * 
	 * @param key
	 */
	protected void remove(String... key) {
		// Keys that are not in the file are ignored; the file is rewritten even if nothing was
		// removed.
		Properties props = getProperties();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
