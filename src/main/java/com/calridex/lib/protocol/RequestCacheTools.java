/*
 * Sends POST requests through HClient, with an optional on-disk response cache whose freshness is
 * kept in a database row per key. request either posts at once or hands a lookup job to a
 * five-thread pool. That job reads the key's file if its row timestamp is recent enough; otherwise
 * it posts the network request back to the calling thread. Successful network replies go to the
 * callback and are also written to a file named by the key's MD5 hash, after which the key's row
 * timestamp is refreshed. Callers get a SparseArray whose entry at HANDLE_KEY can cancel the
 * current stage.
 */
package com.calridex.lib.protocol;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;

import com.calridex.lib.http.RequestHandle;
import com.calridex.lib.http.RequestParams;
import com.calridex.lib.http.TextHttpResponseHandler;
import com.calridex.lib.store.dao.RequestCacheManager;
import com.calridex.lib.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;

/**
 * All members are static, so the thread pool and the in-memory map are shared by every caller in
 * the process.
 */
public class RequestCacheTools {
	
	/**
	 * The only key used in the returned arrays; both the pool-job handle and the network handle
	 * are stored under it.
	 */
	public static final int HANDLE_KEY = 0;
	
	/**
	 * Because this constant is false, print writes nothing.
	 */
	private static final boolean PRINT = false;

	private static void print(String msg) {
		if (PRINT) {
			System.out.println(msg);
		}
	}

	/**
	 * Cache lookups from every caller share these five threads, and extra lookups queue until a
	 * thread is free.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(5);// 固定线程数

	// HashMap是非线程安全的，LinkedHashMap也是非线程安全的
	private static LinkedHashMap<String, SoftReference<String>> RequestCache = new LinkedHashMap<String, SoftReference<String>>(
			20);// 网络数据的缓存（软引用）

	private static String getStringFromSoftReference(String requestUrl) {
		if (RequestCache.containsKey(requestUrl)) {
			SoftReference<String> reference = RequestCache.get(requestUrl);
			String result = reference.get();// 对于软引用：内存不够的时候，该对象就会为空
			if (null != result && !result.equals("")) {
				return result;
			}
		}
		return "";
	}

	private static void putStringForSoftReference(String requestUrl,
			String result) {
		SoftReference<String> referece = new SoftReference<String>(result);
		RequestCache.put(requestUrl, referece);
	}

	/**
	 * @param context
	 * @param urlKey
	 *            根据地址生成的key
	 * @param cache
	 *            是否使用缓存
	 * @param timeMillies
	 *            缓存有效时间，不大于1000时不使用缓存
	 * @param rCallBack
	 * @return
	 */
	public static SparseArray<IRequestHandle> request(Context context,
			boolean cache, String url, String urlKey,
			Header[] headers, RequestParams params, long timeMillies,
			HClient.ReqCallback rCallBack) {
		// Capacity one because at most one key is ever stored. A null context returns the array
		// empty, so callers must expect no handle at HANDLE_KEY.
		SparseArray<IRequestHandle> sArray = new SparseArray<IRequestHandle>(1);
		if (null == context) {
			return sArray;
		}
		// Both conditions are needed for the cache path: a limit of exactly 1000 ms goes straight
		// to the network, while 1001 ms uses the cache, and cache false always goes direct.
		if (cache == true && timeMillies > 1000) {
			doCacheHandle(context, url, urlKey, headers, params,
					timeMillies, rCallBack, sArray);
		} else {
			doWebHandle(context, url, urlKey, headers, params, rCallBack, sArray);
		}
		return sArray;
	}

	/**
	 * 
	 * @param context
	 * @param urlKey
	 *            根据地址生成的key
	 * @param timeMillies
	 *            缓存的最大时间
	 * @param rCallBack
	 * @param sArray
	 */
	private static void doCacheHandle(Context context, String url, String urlKey,
			Header[] headers, RequestParams params, long timeMillies,
			HClient.ReqCallback rCallBack, SparseArray<IRequestHandle> sArray) {
		RequestCacheHandle handle = new RequestCacheHandle();
		Runnable reqRun = new ReqCacheRunnable(context, url, urlKey, headers,
				params, timeMillies, rCallBack, sArray);
		Future<?> request = threadPool.submit(reqRun);
		handle.setFuture(request);

		// This handle cancels only the lookup job. On a miss, doWebHandle later appends the
		// network handle under the same key, and SparseArray.append with an existing key replaces
		// the entry, so the array then holds the network handle.
		sArray.append(HANDLE_KEY, handle);
	}

	private static class WebHandlerRunner implements Runnable {
		private WeakReference<Context> reference;
		private String url;
		private String urlKey;
		private Header[] headers;
		private RequestParams params;
		private HClient.ReqCallback callBack;
		private SparseArray<IRequestHandle> sArray;

		public WebHandlerRunner(Context context, String url, String urlKey,
				Header[] headers, RequestParams params,
				HClient.ReqCallback callBack, SparseArray<IRequestHandle> sArray) {
			reference = new WeakReference<Context>(context);
			this.url = url;
			this.urlKey = urlKey;
			this.headers = headers;
			this.params = params;
			this.callBack = callBack;
			this.sArray = sArray;
		}

		@Override
		public void run() {
			// The runner is posted to the caller's thread. If the context was collected before it
			// runs, no request is made and the callback never fires.
			Context context = reference.get();
			if (null != context) {
				doWebHandle(context, url, urlKey, headers, params, callBack,
						sArray);
			}
		}
	}

	/**
	 * 真正网络请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param context
	 * @param rCallBack
	 * @param sArray
	 */
	private static void doWebHandle(final Context context,  String url,
			final String urlKey,  Header[] headers,
			 RequestParams params, final HClient.ReqCallback rCallBack, 
			 SparseArray<IRequestHandle> sArray) {
		print("进入网络请求...");
		RequestHandle handle = HClient.G().post(url, headers, params,
				new TextHttpResponseHandler() {

					// Success starts a separate thread for the file and database write before
					// calling back, so the caller is not held up by disk I/O. Failures pass their
					// status and body to the callback but are never cached.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// 启动子线程(保存文件操作）
						new Thread(new SaveCacheRunner(context, urlKey,
								responseString)).start();
						// 返回结果的时候，就可以把数据返回给最终使用者了
						if (rCallBack != null) {
							rCallBack.response(statusCode, responseString);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (rCallBack != null) {
							rCallBack.response(statusCode, responseString);
						}
					}
				});

		// Stored so the caller can cancel the network request through the same array it got from
		// request.
		sArray.append(HANDLE_KEY, handle);
	}

	/**
	 * 缓存线程
	 * 
	 */
	private static class ReqCacheRunnable implements Runnable {
		private WeakReference<Context> reference;// 避免内存泄露
		private String url;
		private String urlKey;
		private Header[] headers;
		private RequestParams params;
		private HClient.ReqCallback callBack;
		private long span;
		private int statusCode = 200;
		/**
		 * Created in the constructor, which runs on the thread that called request, so the Handler
		 * binds to that thread's Looper and that thread must have one. Both the network start on a
		 * miss and the callback on a hit are posted there.
		 */
		private Handler handler = new Handler();
		private SparseArray<IRequestHandle> sArray;

		public ReqCacheRunnable(Context context, String url, String urlKey,
				Header[] headers, RequestParams params, long span,
				HClient.ReqCallback callBack, SparseArray<IRequestHandle> sArray) {
			reference = new WeakReference<Context>(context);
			this.url = url;
			this.urlKey = urlKey;
			this.headers = headers;
			this.params = params;
			this.callBack = callBack;
			this.span = span;
			this.sArray = sArray;
		}

		@Override
		public void run() {
			print("读取缓存数据...");
			// Runs on a pool thread. getStringFromLocal returns an empty string for a missing,
			// expired or unreadable entry, and that counts as a miss.
			Context context = reference.get();
			if (null == context) {
				print("读取缓存数据...");
				return;
			}
			// -----1、注意缓存的操作
			// 组装好地址, 查询本地数据库
			String requestPath = getCachePath(context, urlKey);
			// 根据请求的地址 并且根据 maxtime 获取本地结果
			final String result = getStringFromLocal(context, urlKey, requestPath,
					span);
			// 如果从本地获取的数据为空，则去请求网络数据(给主线程去执行这个操作)
			if (result.equals(null) || result.equals("")) {
				// ----2、请求网络获取数据
				handler.post(new WebHandlerRunner(context, url, urlKey,
						headers, params, callBack, sArray));
			} else {
				print("获取本地数据成功!");
				if (callBack != null) {
					// Cache hits call back on the caller's thread, as network replies do. They
					// always report the fixed status 200.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.response(statusCode, result);
						}
					});
				}
			}
		}
	}

	private static class SaveCacheRunner implements Runnable {
		private WeakReference<Context> reference;
		private String urlKey;
		private String responseString;

		public SaveCacheRunner(Context context, String urlKey,
				String responseString) {
			this.reference = new WeakReference<Context>(context);
			this.urlKey = urlKey;
			this.responseString = responseString;
		}

		@Override
		public void run() {
			Context context = reference.get();
			// A null urlKey means the response is never saved. The file is written before the row
			// is updated, so the row's timestamp follows the stored content, and exceptions from
			// either step are ignored.
			if (null != context && urlKey != null) {
				try {
					String requestPath = getCachePath(context, urlKey);
					// 网络返回的数据就会自动保存
					saveFileByRequestPath(requestPath, responseString);
					// 更新数据库
					updateDB(context, urlKey, requestPath);
				} catch (Exception e) {
				}
			}
		}
	}

	private static String getCachePath(Context context, String urlKey) {
		// 将Url的转换为地址(文件名)
		String requestPath = "";
		// The file name is the MD5 of the key, so the same key maps to the same file within one
		// storage location.
		String MD5Path = MD5.getMD5_32(urlKey);// 将URL进行md5加密
		// When external storage is not mounted, the app's internal cache directory is used
		// instead.
		if (!sdCardIsAvailable()) {
			requestPath = context.getCacheDir().getAbsolutePath() + File.separator + MD5Path;
		} else {
			// 存储地址
			requestPath = getExternalCacheDir(context) + File.separator + MD5Path;
		}
		return requestPath;
	}

	/**
	 * 自定义缓存目录
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	private static String getExternalCacheDir(Context context) {
		String relPath = "";
		// API 8 and above use the app-specific external cache directory with a "request"
		// subfolder; older builds assemble the same path under the external storage root.
		if (hasExternalCacheDir()) {// >=android 2.2
			relPath = context.getExternalCacheDir().getPath() + File.separator + "request";
		} else {// <android 2.2
			String cacheDir = "/Android/data/" + context.getPackageName()
					+ "/cache/request/";
			// /mnt/sdcard/Android/data/<application package>/cache/ 外部存储空间
			relPath = Environment.getExternalStorageDirectory().getPath() + cacheDir;
		}
		return relPath;
	}

	private static boolean hasExternalCacheDir() {
		// API level 8 is Android 2.2, the first with Context.getExternalCacheDir.
		return Build.VERSION.SDK_INT >= 8;
	}

	/**
	 * 根据请求的地址去数据库获取
	 * @param context
	 * @param requestUrl
	 * @param requestPath
	 * @param maxTime
	 * @return
	 */
	private static String getStringFromLocal(Context context, String requestUrl,
			String requestPath, long maxTime) {
		String result = "";
		Cursor cursor = null;
		try {
			cursor = RequestCacheManager.getInstance().queryByKey(context,
					requestUrl);
			// No row for the key means no cache entry, so the empty result stands.
			if (cursor.moveToFirst()) {// 判断是否有记录
				// 获得时间戳
				Long timestamp = cursor.getLong(cursor
						.getColumnIndex("timestamp"));
				long nowTime = System.currentTimeMillis();
				// For example, with maxTime 60000 a row written 90000 ms ago gives 90000 > 60000,
				// so the file is deleted and "" returned; one written 30000 ms ago is read. Only
				// the file is removed, and the row stays.
				if ((nowTime - timestamp) > maxTime) {
					// 删除本地文件
					print("获取本地数据过期...");
					deleteFileFromLocal(requestPath);
				} else {
					result = getFileFromLocal(requestPath);
				}
			}
		} catch (Throwable e) {
			// Any error, including a null cursor, leaves result empty, which the caller treats as
			// a miss.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 更新数据库
	 * @param context
	 * @param urlKey
	 * @param requestPath
	 */
	private static void updateDB(Context context, String urlKey,
			String requestPath) {
		Cursor cursor = null;
		try {
			cursor = RequestCacheManager.getInstance().queryByKey(context,
					urlKey);
			// If a row exists, its path and timestamp are updated; otherwise a new row is inserted
			// with the key. Setting the timestamp to now restarts the freshness window.
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("source_type", requestPath);
				values.put("timestamp",
						System.currentTimeMillis());
				RequestCacheManager.getInstance().updateByKey(context, urlKey,
						values);
			} else {
				ContentValues values = new ContentValues();
				values.put("url_key", urlKey);
				values.put("source_type", requestPath);
				values.put("timestamp",
						System.currentTimeMillis());
				RequestCacheManager.getInstance().insert(context, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * saveFileForLocal writes only when the file is absent, so this delete is what lets a new
	 * response replace the old one.
	 */
	private static void saveFileByRequestPath(String requestPath, String result) {
		// 首先删除老数据
		deleteFileFromLocal(requestPath);
		// 保存数据到本地
		saveFileForLocal(requestPath, result);
	}

	/**
	 * 保存数据到本地
	 * @param requestPath
	 * @param result
	 */
	private static void saveFileForLocal(String requestPath, String result) {
		final File cacheFile = new File(requestPath);
		// If the file still exists, for example because the delete failed, the new content is not
		// written.
		if (!cacheFile.exists()) {
			FileOutputStream ot = null;
			try {
				File parent = cacheFile.getParentFile();
				// Creates the cache directories on first use.
				if (!parent.exists()) {
					parent.mkdirs();
				}
				cacheFile.createNewFile();
				ot = new FileOutputStream(cacheFile);
				byte[] bt = null;
				bt = result.getBytes();
				ot.write(bt);
				ot.flush();
				ot.close();
				ot = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				if (null != ot) {
					try {
						ot.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 请求地址获取本地的内容
	 * @param requestPath
	 * @return
	 */
	private static String getFileFromLocal(String requestPath) {
		String result = "";
		File cacheFile = new File(requestPath);
		if (cacheFile.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(cacheFile);
				// Reads the whole file into one buffer sized by available() and decodes it as
				// UTF-8; a missing file yields "".
				int length = in.available();
				byte[] temp = new byte[length];
				in.read(temp);
				result = EncodingUtils.getString(temp, "UTF-8");
				in.close();
				in = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 根据请求的地址去本地删除数据
	 * @param requestPath
	 */
	private static void deleteFileFromLocal(String requestPath) {
		File cacheFile = new File(requestPath);
		if (cacheFile.exists()) {
			// The result of delete is not checked, so a failed delete goes unnoticed.
			cacheFile.delete();
		}
	}

	/**
	 * 判断SD卡是否可用
	 * @return
	 */
	public static boolean sdCardIsAvailable() {
		// Only MEDIA_MOUNTED counts as available; any other state, such as read-only, makes
		// getCachePath use internal storage.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private static class RequestCacheHandle implements IRequestHandle {
		/**
		 * The Future is held weakly, so this handle does not keep it alive itself.
		 */
		private WeakReference<Future<?>> request = null;

		public void setFuture(Future<?> future) {
			this.request = new WeakReference<Future<?>>(future);
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			// Returns true when there is nothing to cancel, either because no future was set or
			// because it has been collected; otherwise it returns Future.cancel's result, which is
			// false if the job has already finished.
			boolean result = true;
			if (request != null) {
				// 返回之前创建的对象
				Future<?> f = request.get();
				if (null != f) {
					result = f.cancel(mayInterruptIfRunning);
				}
			}
			return result;
		}
	}
}
