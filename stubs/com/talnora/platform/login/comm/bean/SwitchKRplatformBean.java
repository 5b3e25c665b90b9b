// Stand-in for the platform SDK's switch entry of the customer-service page.
package com.talnora.platform.login.comm.bean;

public class SwitchKRplatformBean {
	private String url;
	private String code;
	private String artificial;
	private String audited;
	/**
	 * The switch helper fills this with the whole "service" JSON object as text.
	 */
	private String rawdata;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArtificial() {
		return artificial;
	}

	public void setArtificial(String artificial) {
		this.artificial = artificial;
	}

	public String getAudited() {
		return audited;
	}

	public void setAudited(String audited) {
		this.audited = audited;
	}

	public String getRawdata() {
		return rawdata;
	}

	public void setRawdata(String rawdata) {
		this.rawdata = rawdata;
	}
}
