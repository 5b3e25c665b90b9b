package com.talnora.krui.callback;

/**
 * Called when the account service asks a guest to bind an account before logging in.
 */
public interface EfunBindCallback {
	void bind();
}
