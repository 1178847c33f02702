/*
 * Pairs the Future of a pooled task with a cancelled flag, which HClient checks once the exchange
 * ends before calling the handler.
 */
package com.calridex.lib.http;

import com.calridex.lib.protocol.IRequestHandle;

import java.util.concurrent.Future;

/**
 * The handle of one HClient request.
 */
public class RequestHandle implements IRequestHandle {

	private volatile boolean cancelled = false;
	private Future<?> future;

	public void setFuture(Future<?> future) {
		this.future = future;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		// With no Future set yet, cancelling counts as done, and the flag alone still stops the
		// handler.
		return future == null || future.cancel(mayInterruptIfRunning);
	}
}
