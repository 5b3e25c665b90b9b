package com.talnora.krui.util;

/**
 * What an EfunAsyncTaskOfKRUI works on: the address, the message shown while it runs, its result,
 * and whether the user cancelled it.
 */
public class EfunAsyncTaskKRBean {
	private String address;
	private String progressMessage;
	private String result;
	private boolean isCancled = false;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isCancled() {
		return isCancled;
	}

	public void setCancled(boolean isCancled) {
		this.isCancled = isCancled;
	}
}
