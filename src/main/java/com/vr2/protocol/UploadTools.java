/*
 * uploadImageFile checks the file on the caller's thread. A new thread then writes the form fields
 * and the file into one multipart body and reads the reply status. Every listener call goes
 * through post(), which turns a code into one of three callbacks and runs it on the main looper.
 * Callbacks therefore arrive in the order posted: onPreUpload, then onUploadProcess for each
 * chunk, then one onUploadDone.
 */
package com.vr2.protocol;

import android.os.Handler;
import android.os.Looper;

import com.calridex.lib.utils.NetworkUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST, off the main thread. The listener is called on
 * the main thread; onUploadDone gets 1 with the reply body when the server answered 2xx, 2 when
 * the file is missing, 3 when the upload failed.
 */
public class UploadTools {

	/**
	 * These result codes must stay apart from -1 and 0, which post() routes to onPreUpload and
	 * onUploadProcess.
	 */
	public static final int UPLOAD_DONE = 1;
	public static final int FILE_NOT_FOUND = 2;
	public static final int UPLOAD_FAILED = 3;

	/**
	 * Bound to the main looper, so listener callbacks may touch views.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface OnUploadListener {
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(long uploadSize);

		void onPreUpload(long fileSize);
	}

	public static void uploadImageFile(final String url, final String fileKey, final File file,
			final Map<String, String> params, final OnUploadListener l) {
		// A null path or a directory fails at once with FILE_NOT_FOUND, before any thread starts.
		// An empty file passes this check and uploads zero bytes.
		if (file == null || !file.isFile()) {
			post(l, FILE_NOT_FOUND, null, -1);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The boundary is a random UUID, so it is not expected to appear inside the field
				// values or the file bytes.
				String boundary = UUID.randomUUID().toString();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					// onPreUpload gets the full file size before any of the body is written.
					post(l, -1, null, file.length());
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							// Fields with a null value are left out of the body entirely.
							if (e.getValue() == null) {
								continue;
							}
							out.writeBytes("--" + boundary + "\r\n");
							out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
							// Values go out as UTF-8 bytes. writeBytes keeps only the low byte of
							// each char, so it is used only for the ASCII delimiters and headers.
							out.write(e.getValue().getBytes("UTF-8"));
							out.writeBytes("\r\n");
						}
					}
					out.writeBytes("--" + boundary + "\r\n");
					out.writeBytes("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					long sent = 0;
					int n;
					// Progress is the running total after each read of up to 8192 bytes. A
					// 20000-byte file reports 8192, 16384 and 20000. An empty file reports
					// nothing.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						sent += n;
						post(l, 0, null, sent);
					}
					in.close();
					// The closing delimiter ends the file part; the two dashes after the boundary
					// mark the end of the whole body.
					out.writeBytes("\r\n--" + boundary + "--\r\n");
					out.close();
					// getResponseCode waits for the server's reply, which is bounded by the
					// 30-second read timeout.
					int status = conn.getResponseCode();
					if (status < 200 || status >= 300) {
						post(l, UPLOAD_FAILED, null, -1);
						return;
					}
					post(l, UPLOAD_DONE, new String(NetworkUtils.readAll(conn.getInputStream()), "UTF-8"), -1);
				} catch (Exception e) {
					// Any exception here, whether a timeout, a bad url or an unreadable file, ends
					// as UPLOAD_FAILED.
					post(l, UPLOAD_FAILED, null, -1);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * code -1: onPreUpload(size); 0: onUploadProcess(size); otherwise onUploadDone(code, message).
	 */
	private static void post(final OnUploadListener l, final int code, final String message, final long size) {
		if (l == null) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (code == -1) {
					l.onPreUpload(size);
				} else if (code == 0) {
					l.onUploadProcess(size);
				} else {
					l.onUploadDone(code, message);
				}
			}
		});
	}
}
