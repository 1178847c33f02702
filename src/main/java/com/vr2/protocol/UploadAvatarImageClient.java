/*
 * Uploads a new avatar image for the logged-in member and reports the result through ReqCallback.
 * It follows the same flow as UploadArticleAddPicClient, but sends only the member id and the
 * signing fields, and parses data into a UserFaceResponse. G() creates the single instance on
 * first use. The public upload adapts the caller's callback to UploadTools.OnUploadListener. The
 * private upload checks the login, builds the signed parameters and starts
 * UploadTools.uploadImageFile.
 */
package com.vr2.protocol;

import android.content.Context;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.utils.MD5;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.account.utils.AccountManager;
import com.vr2.protocol.response.UserFaceResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadAvatarImageClient {
	private static final String TAG = UploadAvatarImageClient.class.getSimpleName();
	private static UploadAvatarImageClient instance;

	private UploadAvatarImageClient() {
	}

	public static UploadAvatarImageClient G() {
		if (instance == null) {
			instance = new UploadAvatarImageClient();
		}
		return instance;
	}

	/**
	 * The caller gets the size before the upload, progress updates, and then one onUploadDone or
	 * onError. Response codes outside the three cases handled produce no final callback.
	 */
	public void upload(Context context,final File file, final ReqCallback listener) {
		upload(context,file, new UploadTools.OnUploadListener() {

			@Override
			public void onUploadDone(int responseCode, String message) {
				LogUtils.print_e(TAG,
						"responseCode:" + responseCode + ",message:" + message);
				switch (responseCode) {
				case UploadTools.UPLOAD_DONE:
					int successCode = 0;
					AHProtocol.Response<UserFaceResponse> result = new AHProtocol.Response<UserFaceResponse>();
					try {
						Object jsonResponse = onParse(message);
						if (jsonResponse instanceof JSONObject) {
							JSONObject jObject = (JSONObject) jsonResponse;
							// ret defaults to -1 when absent, so only an explicit 0 is treated as
							// success.
							result.ret = jObject.optInt("ret", -1);

							result.msg = jObject.optString("msg");
							if (result.ret == successCode) {
								// An absent data key gives an empty string, not null, so
								// UserFaceResponse.onParse then receives null.
								String data = jObject.optString("data");
								if (data != null) {
									data = data.trim();
									Object dataObj = null;
									// Object-valued data comes back from optString as JSON text
									// and is parsed again, so {"data":{"x":1}} yields a
									// JSONObject.
									if (data.startsWith("{")	|| data.startsWith("[")) {
										dataObj = new JSONTokener(data).nextValue();
									}

									UserFaceResponse userdata = new UserFaceResponse();
									userdata.onParse(dataObj);
									result.userData = userdata;
								}
								if(listener!=null)
									listener.onUploadDone(result.userData);
							} else {
								ToastUtils.show(context,
										String.valueOf(result.msg));
								if(listener!=null)
									listener.onError(result.ret);
							}
						} else if(listener!=null) {
							// A reply that is not a JSON object, such as plain text, is reported
							// as code 0.
							listener.onError(0);
						}

					} catch (Exception e) {
						e.printStackTrace();
						if(listener!=null)
							listener.onError(0);
					}
					break;
				case UploadTools.FILE_NOT_FOUND:
					ToastUtils.show(context,
							R.string.upload_no_file);
					listener.onError(0);
					break;
				case UploadTools.UPLOAD_FAILED:
					ToastUtils.show(context, R.string.upload_error);
					listener.onError(0);
					break;

				}
			}

			// Parses the trimmed text only when it starts with { or [. Otherwise it returns the
			// trimmed text as it is, or null.
			private Object onParse(String jsonString) throws JSONException {
				Object jsonObject = null;
				if (jsonString != null) {
					jsonString = jsonString.trim();
					if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
						jsonObject = new JSONTokener(jsonString).nextValue();
					}
				}

				return jsonObject != null ? jsonObject : jsonString;

			}

			@Override
			public void onUploadProcess(long uploadSize) {
				LogUtils.print_e(TAG, "uploadSize:" + uploadSize);
				if (listener != null) {
					listener.onUploadProcess(uploadSize);
				}
			}

			@Override
			public void onPreUpload(long fileSize) {
				LogUtils.print_e(TAG, "fileSize:" + fileSize);
				if (listener != null) {
					listener.onPreUpload(fileSize);
				}
			}
		});
	}

	private void upload(Context context,File file, UploadTools.OnUploadListener listener) {
		String url = ApiUtils.USER_EDIT_FACE_URL;
		int mid = AccountManager.getInstance().getMid(context);
		// With no logged-in member, only a toast appears. Nothing is uploaded and no callback
		// follows.
		if(mid <=0){
			ToastUtils.show(context, R.string.user_info_unloggin);
		}else{
			Map<String, String> param = new HashMap<String, String>();
			param.put("mid", String.valueOf(mid));
			param.put("openid", ApiUtils.APPID);
			
			// The timestamp and actoken are made per call, as in AProtocol, so a retry gets a new
			// signature.
			String actime = String.valueOf(System.currentTimeMillis());
			param.put("actime", actime);
			String actoken =  MD5.getMD5_32(ApiUtils.APPID + actime + ApiUtils.APPKEY);
			param.put("actoken", actoken);
			
			// The avatar is passed under "face", while the article upload uses "pic".
			String fileKey = "face";
			UploadTools.uploadImageFile(url, fileKey, file, param, listener);
		}
	}

	/**
	 * onError receives the server's ret when the server rejects the upload, and 0 for local or
	 * parsing failures.
	 */
	public interface ReqCallback {
		void onPreUpload(long fileSize);

		void onUploadDone(com.vr2.protocol.response.UserFaceResponse result);

		void onUploadProcess(long uploadSize);

		void onError(int errorCode);
	}

}
