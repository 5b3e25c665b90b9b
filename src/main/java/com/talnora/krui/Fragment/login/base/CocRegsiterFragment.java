/*
 * Registers a new account, or binds a third-party login to one, depending on the type value read
 * from the fragment bundle. onAttach chooses the third-party platform and id: "bind" uses the
 * device UUID, and "macBind" follows the stored login type and may start Google or Facebook
 * sign-in, whose results arrive later in onActivityResult or fbLoginResult. The register button
 * checks the inputs in order and then calls requestPermissions with a request code.
 * requestPermissionsResult turns that code into a register or bind call on EfunManager.
 * onBackPress goes to a screen chosen by the type, or finishes the activity.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocEditText;
import com.talnora.krui.view.CocImageView;
import com.talnora.krui.view.CocTitleView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.googleplus.BaseGooglePluseSignInActivity;
import com.googleplus.GooglePlusUtils;

/**
 * 用户注册
 */
public class CocRegsiterFragment extends CocBaseThirdLoginFragment {

    /**注册账号edittext*/
    CocEditText name;
    /**注册密码edittext*/
    CocEditText password;
    /**确认密码edittext*/
    CocEditText againPwd;
    /**email edittext*/
    CocEditText email;

    /** 宽*/
    int width;
    /**空余高度，和设置软键盘下方空白高度*/
    int height;

    /**获取intent传入的类型*/
    String type = "";

    /**第三方平台*/
    String thirdPlat = "";

    /**第三方平台id*/
    String thirdPlatId = null;

    /**
     * 获取intent传递参数，注册类型
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        int[] screen = EfunViewConstant.getSreen(getActivity());
        width = screen[0];
        // The height keeps a fixed 271:295 ratio to the width: a width of 1080 gives 292680/295 =
        // 992.1, cast down to 992.
        height = (int) (width * 271/295f);


        type = EfunFragmentManager.getBundleValueOfType(this);
        // Any other type, such as "login", leaves thirdPlat empty and thirdPlatId null; only the
        // two bind types need them.
        if(type.equals("bind")) {
            thirdPlat = "mac";
            isFBLogin = false;
            thirdPlatId = EfunLocalUtil.getEfunUUid(getActivity());
        } else if(type.equals("macBind")) {
            //获取登录类型
            String bean = EfunDatabase.getSimpleString(getActivity(),"Efun.db","LOGIN_TYPE");
            // The decrypted login type is compared against "MAC", "GOOGLE" and "FACEBOOK"; any
            // other value leaves the platform fields at their defaults.
            bean = EfunCipher.decryptEfunData(bean);

            LoginParameters userInfoBean = EfunCallbackManager.getUser(getActivity());
            if (bean.equals("MAC")) {
                isFBLogin = false;
                thirdPlat = "mac";
                thirdPlatId = EfunLocalUtil.getEfunUUid(getActivity());
            }else if (bean.equals("GOOGLE")) {
                isFBLogin = false;
                thirdPlat = "google";
                // A non-empty id from the current user is used directly, so no sign-in activity is
                // started.
                if (userInfoBean != null && userInfoBean.getThirdPlateId() != null && !userInfoBean.getThirdPlateId().equals("")) {
                    thirdPlatId = userInfoBean.getThirdPlateId();
                } else {
                    //google+登录第一步，获取GooglePlus
                    thirdPlat = "google";
                    Intent startGooglePlusSigninActivityIntent = new Intent(getActivity(), BaseGooglePluseSignInActivity.class);
                    // The sign-in result arrives later in onActivityResult under request code
                    // 10000. Until then a non-empty google_id saved in the Efun.db preferences is
                    // used, and the result may overwrite it.
                    startActivityForResult(startGooglePlusSigninActivityIntent, 10000);
                    android.content.SharedPreferences sharedPreferences =getActivity().getSharedPreferences("Efun.db", android.content.Context.MODE_PRIVATE);
                    String id = sharedPreferences.getString("google_id", null);
                    if (EfunStringUtil.isNotEmpty(id)) {
                        thirdPlatId = id;
                    }
                }
            } else if(bean.equals("FACEBOOK")) {
                thirdPlat = "fb";
                isFBLogin = true;
                // The id is filled in later by fbLoginResult once the Facebook login finishes.
                startFbLogin();
            }
        }


    }


    /**
     * 设置布局
     *
     * @return
     */
    public View init() {

        LinearLayout bodyLayout = new LinearLayout(getActivity());
        bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bodyLayout.getLayoutParams().width = width;

        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
                EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_bg")));

        //标题

        CocTitleView title = new CocTitleView(getActivity());
        title.init(width, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        }, null, EfunResourceUtil.findDrawableIdByName(getActivity(),"coc_ui_registertitle"), 7.976744f);
        title.setBackgrounByTitle("efun_kr_basetitlebg");
        bodyLayout.addView(title);

        // The edit-text width scales with the screen width by the inherited factor, and the same
        // value x is used for every field and the button.
        int x = (int)(width * edittextWidthDex);
        //空余高度，和设置软键盘下方空白高度
        int marginTop = (int)(width * 0.85f * 0.17634173f / 2.0f);


        //这里套一层滚动
        ScrollView sv = new ScrollView(getActivity());
        // The scroll area's height plus its top margin add up to height minus the title: with
        // height 992 and margin 80, 992 - title - 40, plus 40, gives 992 - title.
        LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(width,height - title.getViewHeight() - marginTop/2);
        //设置滚动上移和分割高一样
        svParams.topMargin = marginTop/2;
        sv.setLayoutParams(svParams);
        sv.setFadingEdgeLength(0);
        bodyLayout.addView(sv);



        LinearLayout ll = new LinearLayout(getActivity());
        // The inner column is given the same height as the scroll area, so it fills the visible
        // area even when the fields take less space.
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height - title.getViewHeight() -  marginTop/2));
        ll.getLayoutParams().width = width;
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        sv.addView(ll);
        //账号

        name = new CocEditText(getActivity(), x);
        name.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
        name.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_username_hint"));
        ll.addView(name);
        //密码
        password = new CocEditText(getActivity(), x);
        password.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
        password.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_password_hint"));
        password.isPassword();
        ll.addView(password);
        /**注册的密码，用来二次密码验证*/
        againPwd = new CocEditText(getActivity(),x);
        againPwd.init(edittextHeightDex,null,"coc_editicon_close_up","coc_editicon_close_down");
        againPwd.setHint(EfunResourceUtil.findStringByName(getActivity(),"efun_againpassword_hint"));
        againPwd.isPassword();
        ll.addView(againPwd);
        //邮箱
        email = new CocEditText(getActivity(), x);
        email.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
        email.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_email_hint"));
        email.setDismissSoftInfo(true);
        ll.addView(email);

        /**设置点击软键盘后不出现滑动界面*/
        dismissView = email;
        //注册按钮
        CocImageView registerBtn = new CocImageView(getActivity(), x);
        // The button's height comes from the factor passed to init, and its margins use the
        // marginTop split described above.
        LinearLayout.LayoutParams registerParams = registerBtn.init(0.116100766f);
        registerParams.topMargin = marginTop/2;
        registerParams.bottomMargin = marginTop;
        registerBtn.setBackgroundByEfun("coc_ui_l_login_btn_down", "coc_ui_l_login_btn_up");
        registerBtn.setOnClickListener(registerClick);
        ll.addView(registerBtn);


        return bodyLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("efun", "request:" + requestCode + ", response: " + resultCode);
        if(requestCode == 10000) {
            // Only success sets thirdPlatId. The sign-in failure and missing-service results just
            // log and keep any id already set, while the unauthorized result finishes the
            // activity.
            if (resultCode == GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED) {
                String id = data.getStringExtra("id");
                Log.d("efun", "google+ id: " + id);
                thirdPlatId = id;
            } else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED) {
                Log.d("efun", "login failed");
            } else if (resultCode == GooglePlusUtils.ERROR_GOOGLESERVICE_UNAVAILABLE) {
                Log.d("efun", "google service unsupport");
            } else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_UNAUTHORIZED) {
                Log.i("efun", "google app unauthorized");
                //没有获取到必须的信息, 自动返回主页面
                getActivity().finish();
            }
        }
    }

    @Override
    public void fbLoginResult(String id, String errorMessage) {
        // A null id leaves thirdPlatId unchanged and logs the error message.
        if(id != null) {
            thirdPlatId = id;
        }else {
            Log.i("efun", "facebook状态：" + errorMessage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init();
    }

    /**
     * 注册按钮点击事件
     */
    private View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order, and the first one that fails stops the click. The email
            // text has its spaces removed, and null email text is checked as "".
            if (!UserMessageCheck.isNetWorkCheck(getActivity()))
                return;
            if (!UserMessageCheck.isUserNameByLoginCheck(getActivity(), name.getTextView()))
                return;
            if (!UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView()))
                return;
            if (!UserMessageCheck.isConfirmPwdCheck(getActivity(), password.getTextView(), againPwd.getTextView()))
                return;
            if (!UserMessageCheck.isEmailCheck(getActivity(), email.getTextView() == null ? "" : email.getTextView().replace(" ", "")))
                return;

            // Both bind types need a non-empty third-party id; without one a Korean toast asks the
            // user to log in again, and nothing is sent.
            if(type.equals("bind") || type.equals("macBind")) {
                /**第三方id为空时提示重新登录*/
                if(thirdPlatId == null || thirdPlatId.equals("")) {
                    Toast.makeText(getActivity(), "계정매칭 실패, 다시 로그인하세요.", Toast.LENGTH_SHORT).show();
                    return ;
                }
                // These request codes select the call in requestPermissionsResult: EFUN_MAC_LOGIN is
                // the bind for an existing login, EFUN_BIND is the bind for the "bind" type, and
                // EFUN_REGISTER is plain registration.
                if (type.equals("macBind")) {
                    // The request code set here is handed back to requestPermissionsResult, which
                    // chooses the matching call.
                    requestPermissions(EFUN_MAC_LOGIN);
                }else {
                    requestPermissions(EFUN_BIND);
                }

                return;
            }

            requestPermissions(EFUN_REGISTER);

        }
    };



    @Override
    public void onBackPress() {
        super.onBackPress();

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // "login" returns to CocLoginFragment and "bind" to CocFirstFragment, both with type
        // "login"; "macBind" or any other type finishes the activity.
        if ("login".equals(type)) {
            bundle.putString("type", "login");
            fragment = new CocLoginFragment();
        } else if("bind".equals(type)) {
            bundle.putString("type","login");
            fragment = new CocFirstFragment();
        }else {
            getActivity().finish();
            return;
        }
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment, bundle);
    }





    @Override
    public void requestPermissionsResult(boolean isGranPermission, int requestCode, String[] permissions, int[] grantResults) {

        // The advertiser and partner names are read from Efun.db each time and passed to every
        // register or bind call.
        String advertisersName = EfunDatabase.getSimpleString(getActivity(),
                "Efun.db", "ADS_ADVERTISERS_NAME");
        String partnerName = EfunDatabase.getSimpleString(getActivity(),
                "Efun.db", "ADS_PARTNER_NAME");

        // The permission outcome flag is not checked here. A request code that matches no branch
        // does nothing.
        if (requestCode == EFUN_MAC_LOGIN) {
            //判断是否用mac登录过
            if (!checkMacLogin()) {
                toast();
                return;
            }
            //绑定登录
            EfunManager.init(getActivity()).getCommon().efunThirdBindLoginOut(this, thirdPlatId,
                    name.getTextView().trim(), password.getTextView().trim(),
                    email.getTextView() == null ? "" : email.getTextView().replace(" ", ""), advertisersName, partnerName, "android", thirdPlat);
        } else if (requestCode == EFUN_BIND) {
            /**绑定账号*/
            EfunManager.init(getActivity()).getCommon().efunThirdBindLoginIn(this, thirdPlatId,
                    name.getTextView().trim(), password.getTextView().trim(),
                    email.getTextView().replace(" ", ""), advertisersName, partnerName, "android", thirdPlat);
        } else if (requestCode == EFUN_REGISTER){
            // Plain registration sends no third-party platform or id, only the trimmed name and
            // password and the email with its spaces removed.
            EfunManager.init(getActivity()).getCommon().efunRegister(this, name.getTextView().trim(),
                    password.getTextView().trim(), email.getTextView().replace(" ", ""), advertisersName, partnerName, "android");
        }
    }

}
