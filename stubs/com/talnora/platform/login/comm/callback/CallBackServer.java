// Stand-in for the platform SDK's holder of the game's login listener.
package com.talnora.platform.login.comm.callback;

import android.content.Context;

public class CallBackServer {
	private static final CallBackServer instance = new CallBackServer();
	private OnEfunLoginListener onEfunLoginListener;

	public static CallBackServer getInstance(Context context) {
		return instance;
	}

	public OnEfunLoginListener getOnEfunLoginListener() {
		return onEfunLoginListener;
	}

	public void setOnEfunLoginListener(OnEfunLoginListener listener) {
		this.onEfunLoginListener = listener;
	}
}
