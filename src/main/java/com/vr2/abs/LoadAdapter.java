/*
 * Fills an AbsAdapter list page by page through requests built by subclasses. onRefresh resets to
 * page 1 and replaces the list; onLoadMore advances the page and appends, or prepends in reverse
 * mode. Each request carries a RequestResult that turns the response into rows with buildPageFrom,
 * tells the ListViewCallback whether more pages follow, applies the rows and always ends with
 * onPostRequest. setNewRequestHandleCallback and setListViewCallback must be called before the
 * first request, as both are dereferenced directly.
 */
package com.vr2.abs;

import android.content.Context;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.protocol.IRequest;
import com.calridex.lib.protocol.NewRequestHandleCallback;
import com.vr2.R;
import com.vr2.protocol.AProtocol;

import java.util.List;

/**
 * 列表加载Adapter
 */
public abstract class LoadAdapter<T, K> extends AbsAdapter<T> {

	public interface ListViewCallback {

		public static enum ReqMode {
			/**
			 * 下拉刷新
			 */
			onRefresh,
			/**
			 * 上拉加载
			 */
			onLoadMore
		}

		/**
		 * 当成功加载到最后一页最后一条数据时，不显示加载更多的按钮
		 */
		public void onLastPage(ReqMode reqMode);

		/**
		 * 当成功加载到不是最后一页最后一条数据时，显示加载更多的按钮
		 */
		public void onNotLastPage(ReqMode reqMode);

		/**
		 * 发生异常回调
		 */
		public void onError(ReqMode reqMode, String errorMsg);

		/**
		 * 成功完成一次请求回调（无论成功还是失败，都会被调用）
		 */
		public void onPostRequest(ReqMode reqMode);
	}

	/**
	 * The mode-specific way a page of rows is applied: replace on refresh, append or prepend on
	 * load more.
	 */
	private static interface RequestOp<T> {
		public void op(List<T> pageData);
	}

	private class RequestResult implements AHProtocol.Callback<K> {
		private RequestOp<T> functor;
		private ListViewCallback.ReqMode reqMode;

		public RequestResult(RequestOp<T> functor, ListViewCallback.ReqMode reqMode) {
			this.functor = functor;
			this.reqMode = reqMode;
		}

		public void onCallback(int code, AHProtocol.Response<K> response) {
			// Test mode ignores the code and response, applies buildDemo's rows and reports no
			// last-page state.
			if (isTest) {
				List<T> pageData = buildDemo();
				functor.op(pageData);
				listViewCallback.onPostRequest(reqMode);
			} else {
				// A non-null message marks failure; the list is then left unchanged and only
				// onError and onPostRequest are called.
				String errorMsg = AProtocol.showErrorMsg(mContext, code, response, R.string.listview_load_fail);
				if (errorMsg != null) {
					// A failed load more steps the page back, so the next one asks for it again.
					if (reqMode == ListViewCallback.ReqMode.onLoadMore) {
						page--;
					}
					listViewCallback.onError(reqMode, errorMsg);
				} else {
					// Kept for getResponse; only successful responses replace it.
					mResponse = response.userData;
					List<T> pageData = buildPageFrom(response.userData);
					// The paging state is reported before the rows are applied, so the pull-load
					// switch is set before the list redraws.
					if (isLastPage(response.userData)) {
						listViewCallback.onLastPage(reqMode);
					} else {
						listViewCallback.onNotLastPage(reqMode);
					}
					functor.op(pageData);
				}
				listViewCallback.onPostRequest(reqMode);
			}
		}
	}

	public abstract IRequest onNewRequest(int page);

	public abstract List<T> buildPageFrom(K response);

	private ListViewCallback listViewCallback;
	private NewRequestHandleCallback newRequestHandleCallback;
	private K mResponse;

	private boolean isTest = false;
	private boolean isReverse = false;


	/**
	 * 0 until the first request; onRefresh sets it to 1.
	 */
	private int page = 0;


	public LoadAdapter(Context context) {
		super(context);
	}

	public LoadAdapter(Context context, boolean isReverse) {
		super(context);
		this.isReverse = isReverse;
	}

	public void setNewRequestHandleCallback(NewRequestHandleCallback newRequestHandleCallback) {
		this.newRequestHandleCallback = newRequestHandleCallback;
	}

	public void setListViewCallback(ListViewCallback listViewCallback) {
		this.listViewCallback = listViewCallback;
	}

	public List<T> buildDemo() {
		return null;
	}

	public K getResponse() {
		return mResponse;
	}

	public void setIsTest(boolean isTest) {
		this.isTest = isTest;
	}

	public void onRefresh() {
		// After a refresh the page is 1, two loads more make it 3, and a failed third load leaves
		// it at 3.
		page = 1;

		IRequest request = onNewRequest(page);

		// The handle returned by request() is passed to newRequestHandleCallback.
		newRequestHandleCallback.onNewRequestHandle(request.request(new RequestResult(new RequestOp<T>() {
			public void op(List<T> pageData) {
				// The list reference is replaced by the new page, not cleared and refilled.
				mList = pageData;
				LoadAdapter.this.notifyDataSetChanged();
			}
		}, ListViewCallback.ReqMode.onRefresh)));
	}

	public void onLoadMore() {
		// The page number goes back if this request fails (see RequestResult).
		page++;

		IRequest request = onNewRequest(page);

		newRequestHandleCallback.onNewRequestHandle(request.request(new RequestResult(new RequestOp<T>() {
			public void op(List<T> pageData) {
				if (isReverse) {
					// In reverse the page goes to the front: [c, d] plus [a, b] becomes [a, b, c,
					// d].
					mList.addAll(0, pageData);
				} else {
					mList.addAll(pageData);
				}
				LoadAdapter.this.notifyDataSetChanged();
			}
		}, ListViewCallback.ReqMode.onLoadMore)));
	}

	/**
	 * Decides which of onLastPage and onNotLastPage runs after each successful response.
	 */
	public abstract boolean isLastPage(K data);

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		// The next onLoadMore requests this value plus one.
		this.page = page;
	}
}
