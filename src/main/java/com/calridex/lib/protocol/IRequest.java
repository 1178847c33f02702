/*
 * Implemented by AHProtocol, whose deliver drops a reply once the handle leaves the returned
 * array.
 */
package com.calridex.lib.protocol;

import android.util.SparseArray;

/**
 * A request that can be sent; the returned array holds its cancellable handle under key 0.
 */
@SuppressWarnings("rawtypes")
public interface IRequest {

	public SparseArray<IRequestHandle> request(AHProtocol.Callback callback);
}
