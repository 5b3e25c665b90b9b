/*
 * Checks login and account form input before it is used: each method returns true when the input
 * passes and, on most failures, shows a short toast with a string looked up by resource name, so
 * callers only branch on the result. It also keeps a static flag, set and read by other code, for
 * allowing rapid repeated taps.
 */
package com.talnora.krui.Fragment.login.base.check;

import android.content.Context;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 用户信息检查
 */
public class UserMessageCheck {
    //是否允许快速连点
    private static boolean allowQuickly=false;

    /**
     * 是否忽略快速连点
     */
    public static void setAllowQuickly(boolean allow){
        allowQuickly=allow;
    }
    /**
     * 返回当前是否忽略快速连点
     */
    public static boolean getAllowQuickly(){
       return allowQuickly;
    }

    /**
     * 网络检查
     *
     * @param context
     * @return true网络正常
     */
    public static boolean isNetWorkCheck(Context context) {
        // A failed connectivity check shows the network error toast and returns false.
        if (!EfunLocalUtil.isNetworkAvaiable(context)) {
            Toast.makeText(context, EfunResourceUtil.findStringByName(context, "wifi_error"), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    

    /**
     * 检查登录时用户名是否为空
     *
     * @param context
     */
    public static boolean isUserNameByLoginCheck(Context context, String userName) {
        if (EfunStringUtil.isEmpty(userName)) {
            Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 检查登录时密码是否为空
     *
     * @param context
     * @return false 不允许
     */
    public static boolean isPasswordByLoginCheck(Context context, String password) {

        if (EfunStringUtil.isEmpty(password)) {
            Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_password"), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
    /**
     * 密码和确认密码是否一致
     */
    public static boolean isConfirmPwdCheck(Context context,String password1,String password2){
        // A null confirmation fails with the mismatch toast, and so does a null first password
        // with a non-null confirmation, because equals returns false for null.
        if(password2!=null) {
            if (!password2.equals(password1)) {
                Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_passwrod_different") , Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        else {
            Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_passwrod_different") , Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    
    /**
     * 新密码和原密码是否一致
     */
    public static boolean isNewAndOldPwdDifferent(Context context,String oldPwd,String newPwd){
        // Passes only when the old password is non-null and differs from the new one. A null old
        // password fails without a toast, and an equal pair shows a fixed Korean message rather
        // than a resource string.
        if(oldPwd!=null) {
            if (oldPwd.equals(newPwd)) {
                //  기존 비밀번호와 동일한 비밀번호입니다.
                Toast.makeText(context, "기존 비밀번호와 동일한 비밀번호입니다." , Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        else {
            return false;
        }
    }
    public static boolean isEmailCheck(Context context,String email){
        email = email == null ? null : email.replace(" ", "");
        boolean flag = true;
        if (email == null || "".equals(email)) {
            flag = false;
        } else {
            // indexOf gives -1 when there is no @ and 0 when the @ comes first, and both fail, so
            // at least one character must come before it.
            if (email.indexOf("@") <= 0) {
                flag = false;
            } else {
                if (!email.endsWith(".com")) {
                    flag = false;
                } else {
                    if (email.lastIndexOf(".com")
                            - email.lastIndexOf("@") < 2) {
                        flag = false;
                    }
                }
            }
        }
        if (!flag) {
            Toast.makeText(context, EfunResourceUtil.findStringByName(context, "notify_email"), Toast.LENGTH_SHORT).show();
        }
        return flag;
    }
}
