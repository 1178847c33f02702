package com.calridex.lib.protocol;

/**
 * A request in flight.
 */
public interface IRequestHandle {

	/**
	 * After this the request's callback is not called.
	 */
	public boolean cancel(boolean mayInterruptIfRunning);
}
