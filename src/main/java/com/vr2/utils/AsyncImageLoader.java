/*
 * Loads images by URL and hands them to an ImageCallback on the thread that called loadDrawable.
 * It checks three sources in order: a soft-reference memory cache, a file in
 * FileUtils.USER_INFO_PATH named by the MD5 of the URL, and an HTTP download run on a fixed pool
 * of worker threads. loadDrawable does the memory and disk checks on the caller's thread, then
 * queues a worker unless loadingImage already marks that URL. The worker calls loadImageFromUrl,
 * which reuses a non-empty disk file or downloads into it through getImageStream. The callback can
 * fire up to three times for one call, once for each source that reaches a sendMessage.
 */
package com.vr2.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calridex.lib.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {
	final static private String TAG = "TEST";
	private static void print_i(String logStr){
		LogUtils.i(TAG, logStr);
	}
	/**
	 * Soft references let the VM reclaim decoded images under memory pressure; get() then returns
	 * null and the entry counts as a miss.
	 */
	private Map<String,SoftReference<Drawable>> imageCache;
	/**
	 * URLs whose worker is downloading; only the key matters and the value is always 1. The key is
	 * added when the worker starts, not when the task is queued.
	 */
	private Map<String,Integer> loadingImage;
	private BlockingQueue queue;
	private ThreadPoolExecutor executor;
	private static AsyncImageLoader instance = null;

	private AsyncImageLoader() {
		// Shared by the calling thread and the pool's workers.
		imageCache = Collections.synchronizedMap(new HashMap<String,SoftReference<Drawable>>());
		loadingImage = Collections.synchronizedMap(new HashMap<String ,Integer>());
		queue  = new LinkedBlockingQueue();
		// Core and maximum are both 50 and the queue is unbounded, so at most 50 downloads run at
		// once and later tasks wait. The 1 s keep-alive never shrinks the pool, since it has no
		// threads beyond the core size.
		executor =  new ThreadPoolExecutor(50, 50, 1,  TimeUnit.SECONDS, queue);
	}
	
	public static  AsyncImageLoader G(){
		if(instance==null) instance = new AsyncImageLoader();
		return instance;
	}
	
	public void loadDrawable(final Context context,final String imageUrl, final ImageCallback imageCallback) {
		// The Handler binds to the calling thread's Looper, so the caller must be a Looper thread.
		// Every imageLoaded call runs on that thread, including the ones posted from pool workers.
		final Handler handler =new Handler(){
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		// A memory hit delivers at once but does not return, so the disk check and the worker
		// below still run and the callback can fire again.
		if(imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}
		if(loadingImage.containsKey(imageUrl) == false){
			String fileName = "";
			if( imageUrl != null && imageUrl.length() != 0 ){
				fileName = FileUtils.changeFileName(imageUrl);            	
			}else{
				fileName = "";
			}
			String imagePath = FileUtils.USER_INFO_PATH + fileName;
			print_i("imagePath:"+imagePath);
			File file = new File(FileUtils.USER_INFO_PATH ,fileName);     
			if(file.exists()){
				print_i("exist :"+imagePath);
				try {
					FileInputStream fInStrm = new FileInputStream(file);							
					// available() on a fresh stream serves as the file size; a zero-length file is
					// skipped and left for the worker to download into.
					int nLen = fInStrm.available();
					fInStrm.close();
					if( nLen > 0 ){
						Drawable drawable = Drawable.createFromPath(file.toString()); 
						// A file that fails to decode is deleted so that the worker downloads it
						// again; the callback still receives null for this attempt.
						if( drawable == null ){
							file.delete();
						}else{
							imageCache.put(imageUrl,new SoftReference<Drawable>(drawable));							}
						handler.sendMessage(handler.obtainMessage(0, drawable));
					}
				} catch (Exception e) {
					print_i(e.getMessage());
					e.printStackTrace();						
				}
			}
			print_i("add new thread");
			// The worker is queued even after a disk hit; it then finds the non-empty file and
			// decodes it without a network request.
			executor.execute(new Runnable() {
				@Override
				public void run() {
					print_i("new Thread to Load:"+imageUrl);
					loadingImage.put(imageUrl, 1);
					Drawable drawable = loadImageFromUrl(context,imageUrl);
					// A null result is cached too; its SoftReference returns null, so later calls
					// treat it as a miss.
					imageCache.put(imageUrl,new SoftReference<Drawable>(drawable));
					loadingImage.remove(imageUrl);
					handler.sendMessage(handler.obtainMessage(0, drawable));
					print_i("new Thread finished:"+imageUrl);
				}
			});			
		}		
	}

	public static Drawable loadImageFromUrl(Context context,String imageUrl) {
		Drawable drawable = null;
		if(imageUrl == null){
			return null;
		}
		String fileName = "";
		print_i("loadImageFromUrl:"+imageUrl);
		if( imageUrl != null && imageUrl.length() != 0 ){
			fileName = FileUtils.changeFileName(imageUrl);            	
		}else{
			fileName = "";
		}
		File parentdir = new File(FileUtils.USER_INFO_PATH);					
		if(FileUtils.isFileExist(FileUtils.USER_INFO_PATH) == false){
			parentdir.mkdirs();
		}else if(parentdir.isDirectory() == false){
			parentdir.delete();
			parentdir.mkdirs();
		}
		String imagePath = FileUtils.USER_INFO_PATH + fileName;
		print_i("download file: "+imageUrl);
		print_i("localfile: "+imagePath);
		File file = new File(FileUtils.USER_INFO_PATH ,fileName); 
		final int nLen = FileUtils.getFileSize(file);
		if( file.exists() && nLen > 0 ){
			drawable= Drawable.createFromPath(file.toString());
			Log.i(TAG, "file.exists()文件存在，本地获取");
		}else{
			print_i("try");
			FileOutputStream fOutStrm = null;
			try {
				// createNewFile leaves an existing file alone, and the second size check means
				// only an empty file gets written.
				file.createNewFile();
				FileInputStream fInStrm = new FileInputStream(file);							
				int nLen2 = fInStrm.available();
				fInStrm.close();
				print_i("nLen:"+nLen2);
				if(nLen2<=0){
					fOutStrm = new FileOutputStream(file);
                    // The connect timeout is 10000 ms, i.e. 10 s. A non-200 status yields a null
                    // stream, the read then fails, and the catch block returns null.
                    InputStream instream = getImageStream(imageUrl, 10000);
					BufferedInputStream bi = new BufferedInputStream(instream);
					int data = bi.read();
					int i = data;
			        while(data != -1){  
			            fOutStrm.write(data);  
			            data = bi.read();  
			            i=data+i;
			        }
			        fOutStrm.close();
			        bi.close();
			        drawable = Drawable.createFromPath(file.toString());
				}
			} catch (Exception e) {
				// Bytes already written stay on disk; a download that failed before writing leaves
				// an empty file, which the size checks send to download again.
				e.printStackTrace();
				if (fOutStrm != null) {
					try {
						fOutStrm.close();
					} catch (IOException ioe) {
					}
				}
				drawable = null;
				print_i("Error happen:"+e.getMessage());
			}
		}		
		return drawable;
	}
		
	/**
	 * Only the connect phase is bounded by nTimeout, in milliseconds. The caller owns the returned
	 * stream.
	 */
	public static InputStream getImageStream(String path,int nTimeout) throws Exception{  
        URL url = new URL(path);  
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
        conn.setConnectTimeout(nTimeout); 
        conn.connect();
        if(conn.getResponseCode() == 200){  
           return conn.getInputStream();  
        }  
        return null;  
    } 
    
	/**
	 * Runs on the thread that called loadDrawable; imageDrawable is null when decoding or the
	 * download failed.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
