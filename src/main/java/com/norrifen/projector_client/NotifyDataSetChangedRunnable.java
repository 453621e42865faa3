/*
 * Posted by WifiListAdapter.setData so that the list view is invalidated on the UI thread after
 * new data arrives.
 */
package com.norrifen.projector_client;

class NotifyDataSetChangedRunnable implements Runnable {
	final WifiListAdapter adapter;

	NotifyDataSetChangedRunnable(WifiListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		this.adapter.notifyDataSetInvalidated();
	}
}
