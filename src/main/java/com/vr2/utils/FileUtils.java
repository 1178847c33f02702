/*
 * Builds the app's storage paths and provides helpers to measure, move, truncate and delete files.
 * There are two kinds of paths: fixed folders under a "calridex" directory on external storage,
 * and per-feature folders under a directory named by the app's package, which
 * getApplicationDirPath creates on demand. changeFileName turns a URL into an MD5 hex name, and
 * AsyncImageLoader uses it for cache files in USER_INFO_PATH. Overloads without a Context use
 * AppContext.getInstance(). Most failures are caught and returned as values such as 0, -1, false
 * or Long.MAX_VALUE.
 */
package com.vr2.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.vr2.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class FileUtils {
	public static final String EORROR_FOLDER = "fortone-errorlog"; //错误日志目录
	/**
	 * This value is resolved once, when the class loads. Each constant after it ends in
	 * File.separator, so a file name can be appended directly, as with USER_INFO_PATH + fileName.
	 */
	public static final String APP_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "calridex"; // 客户端文件保存目录	
	public static final String IMAGES_PATH = APP_FILE_PATH + File.separator + "images" + File.separator;       
	public static final String USER_TEMP_PATH = APP_FILE_PATH + File.separator + "temp" + File.separator;
	public static final String DOWDLONGS_FOLDER = APP_FILE_PATH + File.separator + "downloads" + File.separator;
	public static final String DOWD_SOFTUPDATE_SD_PATH = APP_FILE_PATH + File.separator + "softupdate" + File.separator;
	public static final String USER_SHARE_IMAGE_PATH = APP_FILE_PATH + File.separator + "shareImage" + File.separator;	
	public static final String USER_INFO_PATH = APP_FILE_PATH + File.separator + "userInfo" + File.separator;
	
	public static File getShareImageFile(String filename) {
		return getShareImageFile(AppContext.getInstance(), filename);
	}
	public static File getShareImageFile(Context context, String filename) {
		return new File(getShareImageFolder(context), filename);
	}	
	public static File getImagesFolder(){
		return getImagesFolder(AppContext.getInstance());
	}
	
	/**
	 * Measures size with available() on a new stream, as an int. It returns 0 for a null, missing
	 * or unreadable file, so callers cannot tell an empty file from an absent one.
	 */
	public static int getFileSize(File f){
    	int nfsize = 0;
		if(f == null || f.exists() == false){
    		nfsize = 0;
    	}else{
    		try {
				FileInputStream fInStrm = new FileInputStream(f);							
				nfsize = fInStrm.available();
				fInStrm.close();
			} catch (Exception e) {
				nfsize = 0;
			}
    	}    	    
		return nfsize;
    }
    
    public static boolean isFileExist(String strPath){
    	File file = new File(strPath);    
		return file.exists();
    }

    /**
     * The same URL always maps to the same 32-character name, and that name contains no path
     * separators.
     */
    public static String changeFileName(String strUrl) {
    	return MD5(strUrl);
    }
    
    public static String MD5(String strSrc){
    	MessageDigest md5 = null;   
        try {   
            md5 = MessageDigest.getInstance("MD5");   
        } catch (Exception e) {   
            e.printStackTrace();   
            return "";   
        }   
        // Each char is cut to its low 8 bits: U+4E2D hashes as 0x2D, while ASCII text hashes as
        // its ASCII bytes.
        char[] chars = strSrc.toCharArray();   
        byte[] byteArray = new byte[chars.length];   
        for (int i = 0; i < chars.length; i++) {   
            byteArray[i] = (byte) chars[i];   
        }   
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();   
        for (int i = 0; i < md5Bytes.length; i++) {   
            // & 0xff maps the signed byte to 0..255, and values under 16 get a leading 0. For
            // example 0x0a gives "0a" and -1 gives "ff", so MD5's 16 bytes become 32 characters.
            int val = ((int) md5Bytes[i]) & 0xff;   
            if (val < 16) {   
                hexValue.append("0");   
            }   
            hexValue.append(Integer.toHexString(val));   
        }   
        return hexValue.toString();  
    }
	
	/**
	 * Returns false when the source is missing or is a directory, when the destination is an
	 * existing directory, or when both rename and copy fail. The destination's parent folders are
	 * created first.
	 */
	public static boolean moveFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        if (!(srcFile.exists() && !srcFile.isDirectory()))
            return false;
        File destFile = new File(destPath);             
        // The parent path is the text before the last separator, so "/a/b/c.jpg" gives "/a/b".
        // destPath must contain a separator, or substring(0, -1) throws.
        String tempPath = destPath.substring(0, destPath.lastIndexOf(File.separator));
        if (destFile.isDirectory())
            return false;
        if (!new File(tempPath).exists()) {
            new File(tempPath).mkdirs();
        }
        boolean isok = false;       
        try {
        	// The copy-and-delete fallback runs when renameTo fails or throws.
        	if (!srcFile.renameTo(new File(destPath))) {
        		throw new IOException("rename failed: " + destPath);
        	}
            isok=true;
        } catch (Exception e) {
            e.printStackTrace();
            try{
                FileInputStream fis = new FileInputStream(srcFile);
                FileOutputStream fos = new FileOutputStream(destFile);
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = fis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                fis.close();
                // The source is deleted only after the copy has been flushed and closed. If the
                // copy fails, the partial destination is removed and the source is kept.
                deleteFile(srcPath);
                isok= true;
            }catch(Exception ee){
                ee.printStackTrace();
                deleteFile(destPath);
            }
        }
        return isok;
    }

    public static void deleteFile(String strFilePath) {
        File file = new File(strFilePath);        
        if (file.exists()) {
            file.delete();
        }
    }
 
    /**
     * File.length() returns 0 for a missing file.
     */
    public static long getFileSize(String strFilePath){
    	File file = new File(strFilePath);    	
    	return file.length();
    }
    
    /**
     * Drops the last byte of a file after creating its parent folders. It returns the new length
     * (10 bytes gives 9), 0 for an empty or missing file, and -1 when truncation fails.
     */
    public static long truncate1Byte(String strFilePath){
    	File f = new File(strFilePath);
		String strFileName = f.getName();
    	// The folder is the path up to the first occurrence of the file name, so "/a/b/c.tmp"
    	// gives "/a/b/".
    	String strFolder = strFilePath.substring(0,strFilePath.indexOf(strFileName));
    	File file = new File(strFolder);
		file.mkdirs();
		if( f.length() > 0 ){
			RandomAccessFile raf = null;
			try {
				try {
					raf = new RandomAccessFile(strFilePath,"rw");
					long fsize = raf.length();
					raf.setLength(fsize-1);
					return fsize-1;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(raf != null)	raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
			return -1;
		}
    	return 0;
    }
    
    /**
     * The comparison is exact, so a missing file matches only nFileSize 0.
     */
    public static boolean matchFileSize(String strFilePath,long nFileSize){
    	if( getFileSize(strFilePath) == nFileSize ) return true;
    	return false;
    }
    
    /**
	 * 更新APK时的下载缓存文件路径
	 */
	public static String getUpdateCachePath(Context context) {
		// The result has the form <root>/<package>/download_cache/<package>.tmp, and its folder
		// exists once getApplicationDirPath returns.
		StringBuilder filePath = new StringBuilder();
		filePath.append(getApplicationDirPath(context, "download_cache"));
		filePath.append(File.separator);
		filePath.append(context.getPackageName());
		filePath.append(".tmp");
		return filePath.toString();
	}

	public static File getImagesFolder(Context context)
    {
        String path = getApplicationDirPath(context, "images");
        return new File("" + path);
    }
	
    /**
     * 存储图片文件夹
     */
    public static File getSaveImagesFolder(Context context)
    {
        String path = getApplicationDirPath(context, "saved_images");
        return new File("" + path);
    }

    /**
     * 引导页等待页图片文件夹
     */
    public static File getLoadingImageFolder(Context context)
    {
        String path = getApplicationDirPath(context, "loading_image");
        return new File("" + path);
    }

    public static File getShareImageFolder(Context context){
    	String path = getApplicationDirPath(context, "share_image");
    	return new File("" + path);
    }
    
	/**
	 * 更新APK的保存路径
	 */
	public static String getUpdateApkPath(Context context,
			boolean apkForceUpdate) {
		// The result has the form <root>/<package>/download_apk/<package>_f.apk for a forced
		// update, or _n.apk otherwise.
		StringBuilder filePath = new StringBuilder();
		filePath.append(getApplicationDirPath(context, "download_apk"));
		filePath.append(File.separator);
		filePath.append(context.getPackageName());
		filePath.append("_");
		if (apkForceUpdate)
			filePath.append("f");
		else
			filePath.append("n");
		filePath.append(".apk");
		return filePath.toString();
	}

	/**
	 * Returns <external storage>/<package>/<dirname> with no trailing separator and creates that
	 * folder if it is absent. When external storage isn't mounted, /sdcard is used as the root.
	 * Every Context-based folder getter in this class goes through here.
	 */
	private static String getApplicationDirPath(Context context, String dirname) {
        StringBuilder dirPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            dirPath = new StringBuilder();
            dirPath.append(File.separator);
            dirPath.append("sdcard");
        }
        dirPath.append(File.separator);
        dirPath.append(context.getPackageName());
        dirPath.append(File.separator);
        dirPath.append(dirname);
        File path = new File(dirPath.toString());
        if (!path.exists()) {
            path.mkdirs();
        }
        return dirPath.toString();
    }

	/**
	 * 获取手机外部可用空间大小
	 */
	public static long getAvailaleSize() {
		try {
			File path = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				path = Environment.getExternalStorageDirectory();
			} else {
				path = Environment.getDataDirectory();
			}
			// Free bytes are available blocks × block size, e.g. 1000 × 4096 = 4,096,000. Internal
			// data storage is used when external storage isn't mounted, and on any error
			// Long.MAX_VALUE is returned, which reads as unlimited space.
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} catch (Exception e) {
			e.printStackTrace();
			return Long.MAX_VALUE;
		}
	}

	public static String getRecordDirPath(Context context) {
		return getApplicationDirPath(context, "voice") + File.separator;
	}
	
	/**
	 * Sums file lengths recursively. The argument must be a directory, because listFiles returns
	 * null for a plain file and the loop then throws.
	 */
	public static long getFileOrDirectorySize(File file) throws Exception{
		long size = 0;
		File flist[] = file.listFiles(); 
		for (int i = 0; i < flist.length; i++) { 
			if (flist[i].isDirectory()) { 
				size = size + getFileOrDirectorySize(flist[i]);
			} else { 
				size = size + flist[i].length(); 
			}
		}
		return size;
	}
	
	/**
	 * Deletes every file beneath the folder recursively but leaves the folder and its subfolders
	 * in place. The argument must be a directory, as for getFileOrDirectorySize.
	 */
	public static void delFileOrDirectory(File file){
		File flist[] = file.listFiles(); 
		for (int i = 0; i < flist.length; i++) { 
			if (flist[i].isDirectory()) { 
				delFileOrDirectory(flist[i]);
			} else { 
				flist[i].delete();
			}
		}
		
	}
}
