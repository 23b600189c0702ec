/*
 * Stand-in for xUtils 2's HttpHandler, which no registry serves: the handle of a running request.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	/** Stops the request; its callback gets onCancelled instead of onSuccess. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
