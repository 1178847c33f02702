/*
 * Wraps one inflated layout that holds a pull-to-refresh DragListview and a LoadingView, and
 * decides which of the two is visible. It goes by a LoadAdapter's request results or an
 * AbsAdapter's contents. setLoadAdapter sends the list's pull gestures to the adapter's onRefresh
 * and onLoadMore, and turns the adapter's callbacks into stopped pull indicators, paging switches
 * and the choice of list, empty, no-network or error view. In reverse mode the top and bottom
 * pulls swap roles everywhere. setViewGroup attaches the layout to a parent and by default calls
 * requestRefresh, which shows the loading layout until the first response.
 */
package com.vr2.abs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calridex.lib.listview.DragListview;
import com.calridex.lib.listview.IListViewListener;
import com.calridex.lib.utils.NetworkUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.view.LoadingView;

/**
 * 列表基类控制Controller
 */
public class DragListviewController {
	/**
	 * Called with the adapter's current page after a request that leaves rows to show, or no rows
	 * when the empty view is turned off.
	 */
	public interface ILoadAdapterListener {
		void complete(int page);
	}

	/**
	 * Notified on every startRefresh, after the adapter's refresh request has been issued.
	 */
	public interface IListviewListener {
		void startRefresh();
	}

	protected Context context; // 上下文
	protected LoadAdapter loadAdapter; // LoadAdapter
	protected AbsAdapter absAdapter; // AbsAdapter
	protected View container; // 管理的布局
	protected DragListview listview; // 列表
	protected LoadingView loadingView; // 加载中界面
	protected IListviewListener listener;
	/**
	 * Only assigned in the constructor, so the direction mapping used by every method below stays
	 * fixed for this controller.
	 */
	private boolean isReverse = false;// 是否反向滚动。
	private boolean isShowEmptyView = true;// 是否显示数据为空界面
	/**
	 * Set by onError and read and cleared by the onPostRequest that LoadAdapter always calls right
	 * after it.
	 */
	private boolean hasError = false;// 本次请求出错

	public DragListviewController(Context context) {
		this.context = context;
		initController(context);
	}

	public DragListviewController(Context context, boolean isReverse,
			boolean isShowEmptyView) {
		this.context = context;
		this.isReverse = isReverse;
		this.isShowEmptyView = isShowEmptyView;
		// The flags must be assigned before initController, because it reads isReverse to
		// configure the list.
		initController(context);
	}

	public ListView getListView() {
		return listview;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initController(Context context) {
		// Inflated without a parent, so the container has no layout params until setViewGroup adds
		// it with MATCH_PARENT.
		container = LayoutInflater.from(context).inflate(
				R.layout.draglistview_controller_layout, null);
		// Tapping the no-network, empty or message state of the loading view always retries
		// through requestRefresh.
		loadingView = (LoadingView) container.findViewById(R.id.loading_view);
		// 设置点击事件监听
		loadingView.setIClickListener(new LoadingView.IClickListener() {
			@Override
			public void clickNoNetwork() {
				requestRefresh();
			}

			@Override
			public void clickEmpty() {
				requestRefresh();
			}

			@Override
			public void clickMessage(String message) {
				requestRefresh();
			}
		});
		listview = (DragListview) container.findViewById(R.id.listview);
		// setReverse is only called when reverse is wanted; otherwise the list keeps its own
		// default.
		if (isReverse) {
			listview.setReverse(isReverse);
		}
	}

	/**
	 * 下拉刷新回调接口设置
	 * 
	 * @param listener
	 */
	public void setIListviewListener(IListviewListener listener) {
		this.listener = listener;
	}

	public void setEmptyText(int strid) {
		if (loadingView != null) {
			loadingView.setEmptyText(context.getString(strid));
		}
	}

	/**
	 * 添加头部布局文件
	 * 
	 * @param headview
	 * @param headHeight
	 */
	public void setHeadView(View headview, int headHeight) {
		listview.addHeaderBody(headview, headHeight);
	}

	public void addHeadView(View header) {
		listview.addHeaderView(header);
	}

	/**
	 * 移除头部布局
	 * 
	 * @param view
	 */
	public void removeHeaderView(View view) {
		listview.removeHeaderView(view);
	}

	/**
	 * LoadAdapter
	 * 
	 * @param adapter
	 */
	public void setLoadAdapter(LoadAdapter adapter) {
		setLoadAdapter(adapter, null);
	}

	public void setLoadAdapter(LoadAdapter adapter,
			final ILoadAdapterListener listener) {
		this.loadAdapter = adapter;
		listview.setAdapter(adapter);
		// Replaces any listener set by an earlier adapter; the gesture names are swapped in
		// reverse mode, so pulling the list's refresh edge loads the next page.
		listview.setListViewListener(new IListViewListener() {

			@Override
			public void onRefresh() {
				if (!isReverse) {
					startRefresh();
				} else {
					startLoadMore();
				}
			}

			@Override
			public void onLoadMore() {
				if (!isReverse) {
					startLoadMore();
				} else {
					startRefresh();
				}
			}

			@Override
			public void onMove(int direction) {
			}
		});

		adapter.setListViewCallback(new LoadAdapter.ListViewCallback() {

			@Override
			public void onNotLastPage(ReqMode reqMode) {
				// 不是最后一页--->开启上啦加载
				if (!isReverse) {
					// In reverse mode further pages come from the refresh edge, so that edge is
					// the one enabled or disabled.
					listview.setPullLoadEnable(true);
				} else {
					listview.setPullRefreshEnable(true);
				}
			}

			@Override
			public void onLastPage(ReqMode reqMode) {
				// 是最后一页---->关闭上啦加载
				if (!isReverse) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullRefreshEnable(false);
				}
			}

			@Override
			public void onError(ReqMode reqMode, String errorMsg) {
				hasError = true;
				// Full-screen states are used only when nothing is listed yet: no network first,
				// then the empty view for an empty message if allowed, otherwise the message. With
				// rows already shown, a toast keeps them visible.
				if (loadAdapter.mList.size() == 0) {
					if (!NetworkUtils.isNetworkConnected(context)) {
						showNoNetworkView();
					} else if (TextUtils.isEmpty(errorMsg) && isShowEmptyView) {
						showNoDataView();
					} else {
						showErrorMessage(errorMsg);
					}
				} else {
					ToastUtils.show(context, errorMsg);
				}
			}

			@Override
			public void onPostRequest(ReqMode reqMode) {
				// Stops the indicator that started this request, using the same reverse mapping as
				// the gesture listener above.
				switch (reqMode) {
				case onRefresh:
					if (!isReverse) {
						listview.stopRefresh();
					} else {
						listview.stopLoadMore();
					}
					break;
				case onLoadMore:
					if (!isReverse) {
						listview.stopLoadMore();
					} else {
						listview.stopRefresh();
					}
					break;
				}

				// This also runs after onError: with an empty list, the view onError chose stays.
				boolean keepError = hasError && loadAdapter.mList.size() == 0;
				// Cleared before the early return so one failure does not hide the view chosen
				// after the next request.
				hasError = false;
				if (keepError) {
					return;
				}
				// A successful request with zero rows shows no-network or empty; with three rows,
				// complete gets the current page and the list appears.
				if (loadAdapter.mList.size() == 0 && isShowEmptyView) {
					if (!NetworkUtils.isNetworkConnected(context)) {
						showNoNetworkView();
					} else {
						showNoDataView();
					}
				} else {
					// 回调Page
					if (listener != null)
						listener.complete(loadAdapter.getPage());
					// Also reached for an empty list when isShowEmptyView is false, so a blank
					// list replaces the loading view.
					showListView();
				}
			}
		});
	}

	/**
	 * AbsAdapter
	 * 
	 * @param adapter
	 */
	public void setAbsAdapter(AbsAdapter adapter) {
		// For fixed data: no request is made, pull-load is turned off and the empty or list view
		// is chosen at once from the current rows.
		this.absAdapter = adapter;
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(false); // 默认不开启上啦加载
		if (adapter.mList.size() == 0 && isShowEmptyView) {
			showNoDataView();
		} else {
			showListView();
		}
	}

	/**
	 * 设置下拉更新是否可用
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// Takes the logical direction and maps it to the list's physical edge, matching the swap
		// used in setLoadAdapter.
		if (!isReverse) {
			listview.setPullRefreshEnable(enable);
		} else {
			listview.setPullLoadEnable(enable);
		}
	}

	/**
	 * 设置上啦加载是否可用
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		if (!isReverse) {
			listview.setPullLoadEnable(enable);
		} else {
			listview.setPullRefreshEnable(enable);
		}
	}

	/**
	 * 刷新通知
	 */
	public void notifyDataSetChanged() {
		// Both adapters are checked in turn; if both are set, the loadAdapter block runs last and
		// its view choice wins. An empty adapter is not notified.
		if (absAdapter != null) {
			if (absAdapter.getCount() == 0 && isShowEmptyView) {
				showNoDataView();
			} else {
				showListView();
				absAdapter.notifyDataSetChanged();
			}
		}

		if (loadAdapter != null) {
			if (loadAdapter.getCount() == 0 && isShowEmptyView) {
				showNoDataView();
			} else {
				showListView();
				loadAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		// Unlike requestRefresh, this does not show the loading layout, so a pull refresh keeps
		// the current list visible.
		if (loadAdapter != null) {
			loadAdapter.onRefresh();
		}
		if (listener != null) {
			listener.startRefresh();
		}
	}

	/**
	 * 开始加载
	 */
	protected void startLoadMore() {
		if (loadAdapter != null) {
			loadAdapter.onLoadMore();
		}
	}

	/**
	 * 填充父布局.
	 * 
	 * @param parent
	 */
	public void setViewGroup(ViewGroup parent) {
		setViewGroup(parent, true);
	}

	public void setViewGroup(ViewGroup parent, boolean autoRequest) {
		if (parent != null && container != null) {
			ViewGroup fatherView = (ViewGroup) container.getParent();
			// A view can have only one parent, so the container is detached first; removeAllViews
			// clears every child of that old parent.
			if (fatherView != null) {
				fatherView.removeAllViews();
			}
			// 把controller加载到frame layout中
			parent.addView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// 请求网络
			if (autoRequest) {
				// With autoRequest false, the container is added showing whatever state the
				// loading view already has.
				requestRefresh();
			}
		}
	}

	/**
	 * 请求刷新
	 */
	public void requestRefresh() {
		// 显示loading
		loadingView.showLoadLayout();
		// The list stays hidden until onPostRequest or onError picks the next state.
		listview.setVisibility(View.INVISIBLE);
		startRefresh();
	}

	/**
	 * 加载无数据界面
	 */
	public void showNoDataView() {
		loadingView.showEmptyLayout();
		listview.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载列表
	 */
	public void showListView() {
		// The list state hides the loading view by visibility, while every other state goes
		// through one of its show methods.
		loadingView.setVisibility(View.INVISIBLE);
		listview.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载网络无连接界面
	 */
	protected void showNoNetworkView() {
		loadingView.showNoNetworkLayout();
		listview.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载出错界面
	 */
	protected void showErrorMessage(String errorMsg) {
		loadingView.showMessageLayout(errorMsg);
		listview.setVisibility(View.INVISIBLE);
	}

	/**
	 * 定位到列表最后
	 */
	public void ScrollToEnd() {
		if (loadAdapter != null) {
			// The last position is count minus one, so with 20 rows position 19 is selected;
			// loadAdapter is used when both are set.
			listview.setSelection(loadAdapter.getCount() - 1);
		} else if (absAdapter != null) {
			listview.setSelection(absAdapter.getCount() - 1);
		}
	}

	/**
	 * 定位到列表起始
	 */
	public void ScrollToStart() {
		if (loadAdapter != null) {
			// Does nothing when no adapter has been set.
			listview.setSelection(0);
		} else if (absAdapter != null) {
			listview.setSelection(0);
		}
	}
}
