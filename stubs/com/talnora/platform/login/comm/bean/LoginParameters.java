// Stand-in for the platform SDK's login result: code, user id, sign, timestamp and third-party id.
package com.talnora.platform.login.comm.bean;

public class LoginParameters {
	private String code;
	/**
	 * Boxed, so it may be null; the ads call then passes the text "null".
	 */
	private Long userId;
	private String sign;
	private long timestamp;
	private String thirdPlateId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getThirdPlateId() {
		return thirdPlateId;
	}

	public void setThirdPlateId(String thirdPlateId) {
		this.thirdPlateId = thirdPlateId;
	}
}
