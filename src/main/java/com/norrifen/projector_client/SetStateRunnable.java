/*
 * Marks MainActivity as sending, then sends the stored key value through its controller with 1 as
 * the second argument.
 */
package com.norrifen.projector_client;

class SetStateRunnable implements Runnable {
	final MainActivity activity;

	private int value;

	public SetStateRunnable(MainActivity activity, int value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		this.activity.sending = true;
		this.activity.controller.sendKey(value, 1);
	}

}
