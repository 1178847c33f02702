/*
 * Declares two setters that accept the view to show when an adapter view is empty.
 */
package com.calridex.lib.pulltoreflash.internal;

import android.view.View;

/**
 * 为AdapterView和subclasses提供set空view方法访问
 *
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
