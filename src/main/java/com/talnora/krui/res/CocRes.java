/*
 * Holds the names of Android resources as string constants, grouped into nested classes by kind:
 * strings, the fragment container, and drawables. The values are resource entry names, not
 * generated ids, so a caller turns each one into an id at runtime. EfunViewConstant.setClickState
 * does this through EfunResourceUtil.findDrawableIdByName. Renaming a constant only affects code
 * that refers to it, but changing a value means it must still match the name of an existing
 * resource file exactly.
 */
package com.talnora.krui.res;

/**
 * Made only of static nested classes of constants, so it serves as a namespace and is never
 * instantiated for its values.
 */
public final class CocRes {

	/** string资源 **/
	public static class STRING {
		/** fbid **/
		public static final String COC_STRING_FBID = "efunFBApplicationId";
		
		public static final String COC_STRING_GOOGLESHOW = "efun_show_google_login"; //是否显示google登录字符串
		
		/** 线路页面文本 **/
		public static final String COC_PROXY_NOTICE = "coc_proxy_notice";
		
		/**
		 * Callers reach the entry by this exact string, so the string, not the constant's wording,
		 * must match the resource name.
		 */
		public static final String COC_PROXY_LOAD_ERROR = "coc_protocol_connect_error";
	}

		
	
	/*Frament资源**/
	public static class Frament{
		 /**
		  * An id name and a layout name, resolved by name at runtime in the same way as the
		  * drawables below.
		  */
		 public static final String COC_ID_FRAGMENTID = "fragmentid";
		 
		 public static final String COC_LAYOUT_FRAGMENT = "efun_fragment";
	 
	 }
	
	/** drawable资源 **/
	public static class Drawable {
		
       /*公共资源*/
       public static final String DRAWABLE_UI_LINE_H="coc_ui_line_h";
       public static final String DRAWABLE_UI_LINE_V="coc_ui_line_v";
       public static final String DRAWABLE_UI_CLOSE_UP="coc_ui_close_up";
       public static final String DRAWABLE_UI_CLOSE_DOWN="coc_ui_close_down";
       /**
        * Unlike its neighbours, this value carries the efun_kr prefix, so the matching file must
        * keep that prefix.
        */
       public static final String DRAWABLE_UI_TITLE_BG="efun_kr_basetitlebg";
       public static final String DRAWABLE_UI_BACK_UP="coc_ui_back_up";
       public static final String DRAWABLE_UI_BACK_DOWN="coc_ui_back_down";
       /**条目选中**/
       public static final String DRAWABLE_UI_CB_UNCHECK="coc_ui_cb_uncheck";
       /**
        * The checked and unchecked images are a pair for selectable items and are looked up
        * separately by name.
        */
       public static final String DRAWABLE_UI_CB_CHECKED="coc_ui_cb_checked";
       
		/*登陆布局*/
	   public static final String DRAWABLE_UI_BG="coc_ui_bg";
	   public static final String DRAWABLE_UI_LOGIN_TITLE="coc_ui_l_compant";
	   public static final String DRAWABLE_UI_LOGINSELECT_COC="coc_ui_selector_coc";
	   public static final String DRAWABLE_UI_LOGINSELECT_FB="coc_ui_selector_fb";
	   public static final String DRAWABLE_UI_LOGINSELECT_GG="coc_ui_selector_gg";
	   public static final String DRAWABLE_UI_LOGINSELECT_GUEST="coc_ui_selector_guest";
	   public static final String DRAWABLE_UI_LOGINSELECT_NOTICE="coc_ui_selector_notice";
	   public static final String DRAWABLE_UI_LOGIN_CHANGEPWDTXT="coc_ui_l_changepwd_txt";
	   public static final String DRAWABLE_UI_LOGIN_REGISTERTXT="coc_ui_l_register_txt";
	   public static final String DRAWABLE_UI_LOGIN_RESETPWDTXT="coc_ui_l_resetpwd_txt";
	   public static final String DRAWABLE_UI_LOGIN_LOGINBTN="coc_ui_login_btn";
	   
	   /**
	    * The values follow the file names, not the constant suffixes: the UP constant holds the
	    * name ending in _down, and the DOWN constant holds the one ending in _up.
	    */
	   public static final String DRAWABLE_UI_LOGIN_LOGINBTN_UP="coc_ui_l_login_btn_down";
	   public static final String DRAWABLE_UI_LOGIN_LOGINBTN_DOWN="coc_ui_l_login_btn_up";
	   
	   /*修改密码布局*/
	   public static final String DRAWABLE_UI_CHANGEPWD_TITLE="coc_ui_changepwdtitle";
	   /*注册布局*/
	   public static final String DRAWABLE_UI_REGISTER_TITLE="coc_ui_registertitle";
	   /*重置密码布局*/
	   public static final String DRAWABLE_UI_RESETPWD_TITLE="coc_ui_forgetpwdtitle";
	   
	   
	   /*输入布局*/
	   public static final String DRAWABLE_UI_EIDTTEXT_NAME="coc_editicon_username";
	   public static final String DRAWABLE_UI_EIDTTEXT_PWD="coc_editicon_passward";
	   public static final String DRAWABLE_UI_EIDTTEXT_EMAIL="coc_editicon_email";
	   public static final String DRAWABLE_UI_EIDTTEXT_CLOSE_UP="coc_editicon_close_up";
	   public static final String DRAWABLE_UI_EIDTTEXT_CLOSE_DOWN="coc_editicon_close_down";
	   
	   
	   
	    /*绑定布局*/
		public static final String DRAWABLE_DIALOG_BG="coc_dialogbg";
		public static final String DRAWABLE_DIALOG_TITLE="coc_dialogtitle";
		/**
		 * Submit and bind come as _up/_down pairs, the shape EfunViewConstant.setClickState takes
		 * as its down and up arguments.
		 */
		public static final String DRAWABLE_DIALOG_SUBMIT_UP="coc_dialog_submit_up";
		public static final String DRAWABLE_DIALOG_SUBMIT_DOWN="coc_dialog_submit_down";
		public static final String DRAWABLE_DIALOG_BIND_UP="coc_dialog_bind_up";
		public static final String DRAWABLE_DIALOG_BIND_DOWN="coc_dialog_bind_down";
		/** 代理专享 **/
		public static final String DRAWABLE_UI_PROXY_USER="coc_ui_proxy_user";
		public static final String DRAWABLE_UI_PROXY_SUBMIT="coc_ui_proxy_submit";
		public static final String DRAWABLE_UI_PROXY_GAME="coc_ui_proxy_game";
		public static final String DRAWABLE_UI_PROXY_NEXT="coc_ui_proxy_next";
		public static final String DRAWABLE_UI_PROXY_TITLE="coc_ui_proxy_title";
		
		
		/** 用户中心 **/
		public static final String DRAWABLE_UI_SETTING_TITLE = "coc_ui_setting_title";
		/**
		 * Single icons with no pressed variant, apart from bind, whose alternative image is the
		 * separate _unclick entry.
		 */
		public static final String DRAWABLE_UI_SETTING_ID = "coc_ui_setting_id";
		public static final String DRAWABLE_UI_SETTING_LOGOUT = "coc_ui_setting_logout";
		public static final String DRAWABLE_UI_SETTING_BIND = "coc_ui_setting_bind";
		public static final String DRAWABLE_UI_SETTING_MAIL = "coc_ui_setting_mail";
		public static final String DRAWABLE_UI_SETTING_SERVICE = "coc_ui_setting_service";
		public static final String DRAWABLE_UI_SETTING_LOGINTYPE = "coc_ui_setting_logintype";
		public static final String DRAWABLE_UI_SETTING_EMAIL = "coc_ui_setting_email";
		public static final String DRAWABLE_UI_SETTING_BIND_UNCLICK = "coc_ui_setting_bind_unclick";
	}
}
