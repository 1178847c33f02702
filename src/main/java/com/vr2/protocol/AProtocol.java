/*
 * Base class for API requests built on AHProtocol. It adds signed parameters to every call and
 * offers static helpers that turn a failed request or a non-zero server result into text for the
 * user. A request counts as failed when its error code is not CODE_DONE, or when the server
 * replies with a non-zero ret. showError gets its text from showErrorMsg and shows it as a toast.
 * updateLoadingView repeats the same branching but draws into a LoadingView, where the no-network
 * case gets its own layout instead of a message.
 */
package com.vr2.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.MD5;
import com.calridex.lib.utils.ResourceUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.view.LoadingView;

@SuppressWarnings("rawtypes")
public abstract class AProtocol<T> extends AHProtocol<T>{

	 
	public AProtocol(Context context, String apiName) {
		super(context, apiName);
	}
	
	@Override
	protected void subPutHeads() {
 
	}
	
	@Override
	protected void subPutParams() {
		 
		// APPID is sent openly as "openid". APPKEY only ever enters the hash below.
		addParam("openid", ApiUtils.APPID);
		
		// actime is the current time in milliseconds, so each request carries a different
		// timestamp and therefore a different actoken.
		String actime = String.valueOf(System.currentTimeMillis());
		addParam("actime", actime);
		// actoken is the 32-character MD5 of APPID, actime and APPKEY concatenated in that order.
		// The receiver has to rebuild the same string in the same order to check it.
		String actoken =  MD5.getMD5_32(ApiUtils.APPID + actime + ApiUtils.APPKEY);

		addParam("actoken", actoken);
 
		 
	}

	 
	@SuppressWarnings("unchecked")
	@Override
	protected boolean handleResponseMessage(Callback callback,Response<T> res )
	{
		// Returns true for every response without looking at the callback or the response.
		return true;
	}

	/**
	 * Returns null when there is nothing to report: either the code is CODE_DONE and the response
	 * is null, or the response has ret 0. In every other case it returns a string, using
	 * errorDefaultString when no more specific text applies.
	 */
	public static String showErrorMsg(Context context,
			int errorCode, Response response,int errorDefaultString)
	{
		String toastText = null;
		if (errorCode != CODE_DONE) // 请求失败
		{
			if (errorCode == CODE_NETWORK_ERROR) // 网络错误
			{
				toastText = ResourceUtils.getResourceString(
						context, "error_net");
			}
			else if (errorCode == CODE_NO_NETWORK) // 无网络链接
			{
				toastText = ResourceUtils.getResourceString(
						context, "error_notnet");
			}
			else if (errorCode == CODE_PARSE_ERROR) // 协议解析错误
			{
				toastText = ResourceUtils.getResourceString(
						context, "error_protocol");
			}	
			else
			{
				toastText = ResourceUtils.getResourceString(
						context,errorDefaultString);
			}
		}
		else if (response != null)
		{
			// A transport-level success can still be a server failure. A non-zero ret prefers the
			// server's msg and falls back to the default string when msg is empty.
			if (response.ret != 0)
			{
				if (!TextUtils.isEmpty(response.msg))
				{
					toastText = response.msg;
				}
				else
				{
					toastText = ResourceUtils.getResourceString(
							context,errorDefaultString);
				}

			}
			 
		}
		return toastText;

	}

	/**
	 * 显示错误信息
	 * 
	 * @param errorCode
	 *            错误码
	 * @param response
	 *            服务器响应数据
	 * @return 返回true，有错误，false，无错误
	 */
	public static boolean showError(Context context, int errorCode,
			Response response,int errorDefaultString)
	{
		String toastText = AProtocol.showErrorMsg(
				context, errorCode, response,errorDefaultString);
		// A null text from showErrorMsg means no error, so no toast is shown.
		if (toastText == null)
		{
			return false;
		}
		else
		{
			ToastUtils.show(context, toastText);
			return true;
		}
	}

	/**
	 * 更新加载视图
	 * 
	 * @param errorCode
	 *            错误码
	 * @param response
	 *            服务器响应
	 * @return 返回true，有错误，false，无错误
	 */
	public static boolean updateLoadingView(LoadingView loadingView,
			int errorCode, Response response,int errorDefaultString)
	{
		if (errorCode != CODE_DONE) // 请求失败
		{
			if (errorCode == CODE_NETWORK_ERROR) // 网络错误
			{
				loadingView
						.showMessageLayout(ResourceUtils.getResourceString(
								loadingView.getContext(), "error_net"));
			}
			else if (errorCode == CODE_NO_NETWORK) // 无网络链接
			{
				// Unlike showErrorMsg, the no-network case shows a dedicated layout instead of a
				// text message.
				loadingView.showNoNetworkLayout();
			}
			else if (errorCode == CODE_PARSE_ERROR) // 协议解析错误
			{
				loadingView
						.showMessageLayout(ResourceUtils.getResourceString(
								loadingView.getContext(), "error_protocol"));
			}	
			else
			{
				loadingView
				.showMessageLayout(ResourceUtils.getResourceString(
						loadingView.getContext(), errorDefaultString));
			}
			// Every transport failure reports true after updating the view, whatever the code.
			return true;
		}
		else if (response != null)
		{
			if (response.ret != 0)
			{
				if (!TextUtils.isEmpty(response.msg))
				{
					loadingView.showMessageLayout(response.msg);
				}
				else
				{
					loadingView
							.showMessageLayout(ResourceUtils
									.getResourceString(loadingView.getContext(),
											errorDefaultString));
				}
				return true;

			}
		}
		// Reached on success, or when the response is null. The view is left untouched.
		return false;
	}

	 
}
