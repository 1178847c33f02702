package com.vr2.abs;

/**
 * Listener with one call for the start and one for the end of a load.
 */
public interface LoadCallback {

	public void onLoadStart();

	public void onLoadEnd();
}
