/*
 * Takes the handle arrays that IRequest.request returns, the same arrays AHProtocol checks before
 * delivering.
 */
package com.calridex.lib.protocol;

import android.util.SparseArray;

/**
 * Receives the handles of new requests, to cancel them when the screen goes away.
 */
public interface NewRequestHandleCallback {

	public void onNewRequestHandle(SparseArray<IRequestHandle> requestHandle);
}
