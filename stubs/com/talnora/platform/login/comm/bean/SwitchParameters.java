// Stand-in for the platform SDK's switch answer: "1000" with the answer, "1001" when nothing asked is configured.
package com.talnora.platform.login.comm.bean;

public class SwitchParameters {
	private String code;
	private String requestCompleteUrl;
	private String response;
	private SwitchKRplatformBean switchServiceBean;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRequestCompleteUrl() {
		return requestCompleteUrl;
	}

	public void setRequestCompleteUrl(String requestCompleteUrl) {
		this.requestCompleteUrl = requestCompleteUrl;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	/** The "service" entry of the answer, or null when it has none. */
	public SwitchKRplatformBean getSwitchServiceBean() {
		return switchServiceBean;
	}

	public void setSwitchServiceBean(SwitchKRplatformBean switchServiceBean) {
		this.switchServiceBean = switchServiceBean;
	}
}
