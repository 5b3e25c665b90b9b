/*
 * Groups fixed values for the login UI into nested classes: activity result codes, fragment tags,
 * names for stored settings, login platform identifiers, and the platform string. Nothing here is
 * computed. The values are compared or used as keys, so changing one breaks any match against
 * values written under the old one.
 */
package com.talnora.krui.util;

public class Constant {

	/**
	 * Codes 1000 to 1004 are all distinct, so a single result handler can tell the protocol
	 * answers from the Facebook and Naver login returns; a new code must not reuse any of them.
	 */
	public static class ActivityResult {
		//协议授权
		public static final int PROTOCOL_FALSE = 1000;
		public static final int PROTOCOL_TRUE = 1001;
		
		public static final int COMMON_FACEBOOK_LOGIN = 1002;
		public static final int BIND_FACEBOOK_LOGIN = 1003;
		public static final int COMMON_NAVER_LOGIN = 1004;
	}
	
    /**AndroidMainfest的key**/
    public static class MetaData {
    	
    }
	
	/**
	 * Each tag's value equals its constant name, so the tags stay unique as long as the names do.
	 */
	public static class FragmentTags {
		
		public static final String LOGIN = "LOGIN";
		public static final String REGISTER = "REGISTER";
		public static final String RESET_PASSWORD = "RESET_PASSWORD";
		public static final String FORGET_PASSWORD = "FORGET_PASSWORD";
		public static final String BIND = "BIND";
		public static final String PROTOCOL = "PROTOCOL";
		public static final String STACK = "STACK";
		
		
	}
	
	
	/**
	 * A storage file name followed by key names. Several values differ from their constant names,
	 * such as NOT_FIRSTMAC stored as IS_FIRST_ML and PROXY_HASREADED as PROXY_READ, so go by the
	 * value when matching existing data.
	 */
	public static class DatabaseValue {
		public static final String EFUN_FILE = "Efun.db";
		
		/**输入框**/
		public static final String EDITTEXT_USERNAME="edittext_userName";
		public static final String EDITTEXT_PASSWORD="edittext_password";
		/**判断是否第一次打开APP**/
		public static final String NOT_FIRSTMAC = "IS_FIRST_ML";
		
		public static final String IS_LOGINGOUT="IS_LOGINOUT";  //注销账号
		
		/**登陆方式**/
		public static final String LOGIN_TYPE = "LOGIN_TYPE";
		
		public static final String IS_FACEBOOK_LOGIN= "IS_FACEBOOK_LOGIN";
		
		public static final String LOGIN_USERNAME= "LOGIN_USERNAME";  
		
		public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
		
		public static final String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME";
		public static final String ADS_PARTNER_NAME = "ADS_PARTNER_NAME";
		
		public static final String ALLOW_FACEBOOK_SHARE = "ALLOW_FACEBOOK_SHARE";
		
		/** 记录第三方平台登录的用户存储 **/
		public static final String THIRD_PLATFORM_EVATAR_NAME = "THIRD_PLATFORM_EVATAR_NAME";
		public static final String THIRD_PLATFORM_EVATAR_PASSWORD = "THIRD_PLATFORM_EVATAR_PASSWORD";
		
		public static final String PROXY_HASREADED = "PROXY_READ";

	}
	
	/**
	 * Short lowercase identifiers for each login source; GOOGLE_PLUS is stored as plain google.
	 */
	public static class Platform{
		public static final String FACEBOOK = "fb";  //FACEBOOK
		public static final String KAKAO = "kakao";
		public static final String BAND = "band";
		public static final String GOOGLE_PLUS = "google";
		public static final String MAC = "mac";
	}
	
	public static final String PLAT_FORM = "android";
}
