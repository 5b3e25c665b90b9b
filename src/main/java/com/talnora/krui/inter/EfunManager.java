/*
 * Acts as a facade a game calls for login, the user center, KakaoTalk sharing, leaderboards and
 * achievements, and phone binding. init must run first: it stores a Context in a static field that
 * later calls use to start activities, and it builds by reflection the EfunBaseCommon class named
 * by the efunCommonClass string resource. The login and user-center calls register the caller's
 * listener on a shared callback holder, then start CocMainActivity with a "type" extra that picks
 * the flow. Phone binding either looks up a URL through the switch service or uses a fixed one,
 * then opens CocBindPhoneNumberActivity.
 */
package com.talnora.krui.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.CocBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.CocMainActivity;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.google.games.basegameutils.GoogleGameClient;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunManager {
    /**
     * Shared instance handed out by init; it stays null until a reflective build of common
     * succeeds.
     */
    private static EfunManager manager;
    private static EfunBaseCommon common;
    /**
     * Context captured by init and used by most launch methods here, so calls made before init
     * have no context to start activities with.
     */
    private static Context ctx;

    /**
     * Private, so init is the only way to get an instance.
     */
    private EfunManager() {
    }

    //应初始化传入activity
    //通过efunCommonClass配置的类名反射创建Common实例
    public static EfunManager init(Context context){
        // Replaced on every call, even when the instance already exists, so later launches use the
        // most recent context passed in.
        ctx = context;
        // If either is null, both are rebuilt; a failed attempt leaves manager null, so init
        // returns null and the next call tries again.
        if(manager == null || common== null){
            try {
                String efunCommonClass = EfunResourceUtil.findStringByName(context, "efunCommonClass");
                Class<?> commonClass = Class.forName(efunCommonClass);
                // newInstance needs an accessible no-argument constructor; a class that is not an
                // EfunBaseCommon throws ClassCastException, which the catch below logs.
                common = (EfunBaseCommon) commonClass.newInstance();
                // Created only after common is set, so a non-null manager implies a usable common.
                manager = new EfunManager();
            } catch (Exception e) {
                Log.e("efun","没有找到EfunBaseCommon的实例,请在efunGameConfig.xml中设置efunCommonClass的值");
            }
        }
        return manager;
    }


    public EfunBaseCommon getCommon(){
        return common;
    }


    public boolean efunHasUser(Context context) {

        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","判断玩家是否登陆过 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());


        // Reads the encrypted LOGIN_TYPE value from Efun.db and decrypts it; a null or empty
        // result is read as no earlier login, so the method returns false.
        String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));
        if(loginType == null ||loginType.equals("")){
            return false;
        }else {
            return true;
        }
    }

    public void efunBaseLogin(OnEfunLoginListener exporterOnEfunLoginListener,boolean isAllowQuickly){

        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","判断登录接口 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());

        // A resource value here overrides the isAllowQuickly argument, but only for the exact
        // strings "YES" or "NO"; for example "yes" in lower case is logged as unrecognized and the
        // argument is kept.
        String isFastLogin = EfunResourceUtil.findStringByName(ctx, "isFastLogin");

        if(isFastLogin!=null && !"".equals(isFastLogin)){
            if("NO".equals(isFastLogin)){
                isAllowQuickly = false;
                Log.i("efun","找到isFastLogin配置，当前值为'NO'不快速登陆");
            }else if("YES".equals(isFastLogin)){
                isAllowQuickly = true;
                Log.i("efun","找到isFastLogin配置，当前值为'YES'快速登陆");
            }else{
                Log.i("efun","找到isFastLogin配置，当前值为"+isFastLogin+"，无法识别，使用接口传入的是否快速登陆参数");
            }
        }else{
            Log.i("efun","未找到isFastLogin配置，使用接口传入的是否快速登陆参数");
        }

        // Stored before the login activity starts, so the UI it opens can read the setting.
        UserMessageCheck.setAllowQuickly(isAllowQuickly);
        //1,把登录回调注册到CallBackServer上面
        CallBackServer callBackServer=CallBackServer.getInstance(ctx);
        // Registered before the activity is launched, so the login result has a listener to reach.
        callBackServer.setOnEfunLoginListener(exporterOnEfunLoginListener);
        //2,跳转主页面
        Intent intent = new Intent(ctx, CocMainActivity.class);
        // SINGLE_TOP reuses CocMainActivity when it is already on top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // The "login" value tells CocMainActivity which flow to show; the user center sends
        // "macBind" to the same activity.
        bundle.putString("type", "login");
        intent.putExtras(bundle); //发送数据
        ctx.startActivity(intent);
    }


    public void efunUserCenter(Context context,final EfunLogoutListener mEfunLogoutListener,String roleId,String roleName,String serverCode,String vipLel) {

        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","判断个人中心接口 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());

        Log.i("efun", "韩国UI->调用了个人中心接口");
        try {
            // A null serverCode returns before the listener is registered or anything is launched.
            if (serverCode == null)return;
            // The logout listener is kept by EfunCallbackManager so the user-center screen can
            // reach it later.
            EfunCallbackManager.getInstands().setRestarGame(mEfunLogoutListener);
            Intent intent = new Intent(ctx, CocMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("type", "macBind");
            //        gameCode
            bundle.putString("gameCode", EfunResourceUtil.findStringByName(context, "efunGameCode"));
            //        language
            bundle.putString("language", EfunResourceUtil.findStringByName(context, "efunLanguage"));
            //        roleId
            bundle.putString("roleId", roleId);
            //        roleName
            bundle.putString("roleName", roleName);
            //        serverCode
            bundle.putString("serverCode", serverCode);
            //        userId
            bundle.putString("userId", EfunCallbackManager.getUser(context).getUserId()+"");
            //    vipLel
            bundle.putString("vipLel", vipLel);
            // Resources and the user are read through the context argument, but the activity is
            // started from the static ctx set by init.
            intent.putExtras(bundle); //发送数据
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void efunCustomer(Activity activity, String roleId, String roleName, String serverCode, String vipLel) {

    }

    public void efunKakaoShareNoDownload(Context context, String text, String imageURL) {
        Log.i("efun", "efunKakaoShareNoDownload:message=" + text + ";imgURL=" + imageURL);
        // Passing a null button title makes the shared method skip the app button, so only text
        // and the optional image are sent.
        efunKakaoShareWidthDownload(context, text, imageURL, null);
    }

    public void efunKakaoShareWidthDownload(final Context context, String text, String imageURL, String appButtonTitle){
        try {
            Looper looper = Looper.myLooper();//获取当前looper
            Log.i("efun","判断kakao分享 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
            Log.i("efun", "efunKakaoShareWidthDownload:message=" + text + ";imgURL=" + imageURL + ";downLoadText=" + appButtonTitle);
            final KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
            final KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
            //添加文字
            kakaoTalkLinkMessageBuilder.addText(text);
            //可选，添加图片
            if (imageURL != null && !imageURL.equals("")) {
                // The image is always added at a fixed 800 by 480 size, whatever the source image
                // measures.
                kakaoTalkLinkMessageBuilder.addImage(imageURL, 800, 480);
            }
            //可选，添加应用按钮
            if (appButtonTitle != null && !appButtonTitle.equals("")) {
                // The button carries both an Android and an iOS action, each with empty execute
                // and market parameters.
                kakaoTalkLinkMessageBuilder.addAppButton(appButtonTitle, new AppActionBuilder().addActionInfo(
                        AppActionInfoBuilder.createAndroidActionInfoBuilder().setExecuteParam("").setMarketParam("").build()).addActionInfo(
                        AppActionInfoBuilder.createiOSActionInfoBuilder().setExecuteParam("").setMarketParam("").build()).build());
            }
            //最后发送消息
            kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder, context);
        } catch (Exception e) {
            // Any failure while building or sending the Kakao message is only printed; the caller
            // gets no result or error.
            e.printStackTrace();
        }
    }

    public void efunGgGetPaiHangAll(Activity activity) {
        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","获取所有排行榜 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
        Log.i("efun", "韩国UI->获取所有排行榜");
        // This and the other leaderboard and achievement methods only log the current looper, then
        // pass their arguments unchanged to GoogleGameClient.
        GoogleGameClient.showAllLeaderboaders(activity);
    }

    public void efunGgGetPaiHangByID(Activity activity, String leaderBoaderID) {
        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","获取指定id排行榜 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
        Log.i("efun", "韩国UI->获取指定ID的排行榜");
        GoogleGameClient.showLeaderboader(activity, leaderBoaderID);
    }

    public void efunGgSetPaiHangScoreByID(Activity activity, String leaderBoaderID, long score) {
        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","上传分数到排行榜 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
        Log.i("efun", "韩国UI->上传玩家分数到指定排行榜ID");
        // The score goes to the given leaderboard ID as a long, with no range check here.
        GoogleGameClient.submitScore(activity, leaderBoaderID, score);
    }

    public void efunGgGetUserChengJiu(Activity activity) {
        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","获取玩家个人成就 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
        Log.i("efun", "韩国UI->显示玩家个人成就");
        GoogleGameClient.showAchievement(activity);
    }

    public void efunGgUnlockChengJiuNoStep(Activity activity, String chengjiuID) {
        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","解锁玩家成就不分多阶段 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
        Log.i("efun", "韩国UI->玩家解锁指定成就ID，不分多阶段");
        GoogleGameClient.unlockAchievementNoStep(activity, chengjiuID);
    }

    public void efunGgUnlockChengJiuYesStep(Activity activity, String chengjiuID) {
        Looper looper = Looper.myLooper();//获取当前looper
        Log.i("efun","解说玩家成就分多阶段 当前Looper："+looper +" 主线程:"+Looper.getMainLooper());
        Log.i("efun", "韩国UI->玩家解锁指定成就ID，分多阶段");
        GoogleGameClient.unlockAchievementYesStep(activity, chengjiuID);
    }
    public void efunLoginOut(Context context,final EfunLogoutListener exporterEfunLogoutListener){

    }


    /**
     * 通过开关名字标记获取的url
     * @param activity
     * @param typeNames
     * @param callBack
     */
    public void efunGetUrlWidthTypeName(Activity activity, String typeNames, OnEfunSwitchCallBack callBack){
        // Asks the switch service for the given type names; the outcome comes back through
        // callBack as SwitchParameters.
        EfunSwitchHelper.switchInitByTypeNames(activity, typeNames, callBack);
    }

    /*
    *  启动绑定手机WebViewActivity
    */
    public void efunStartBindPhoneNumberActivityWebView(final Activity activity,final String serverCode,final String roleId) {
        //url获取并跳转
        efunGetUrlWidthTypeName(activity, "application", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters parameters) {
                // Logs the code, request URL and raw response for every switch reply before the
                // code is checked.
                Log.e("efun", "绑定手机:"+parameters.getCode() + "@" + parameters.getRequestCompleteUrl() + "@" + parameters.getResponse());
                // Code "1001" is only logged; no page opens.
                if ("1001".equals(parameters.getCode())) {
                    Log.e("efun", "绑定手机功能后台没配置或者没开启");
                }
                // Only code "1000" leads to parsing; any other code ends the callback without
                // action.
                if ("1000".equals(parameters.getCode())) {
                    try {
                        // Expects a response shaped as application.phone.url; getJSONObject throws
                        // JSONException when a key is missing, and the catch below prints it.
                        JSONObject responseJson = new JSONObject(parameters.getResponse());
                        if(responseJson.getJSONObject("application")==null || "".equals(responseJson.getJSONObject("application"))) {
                            return;
                        }
                        JSONObject application = responseJson.getJSONObject("application");
                        if(application.getJSONObject("phone")==null || "".equals(application.getJSONObject("phone"))) {
                            return;
                        }
                        JSONObject phone = application.getJSONObject("phone");
                        // An empty url string opens nothing, so the bind page appears only when a
                        // URL is configured.
                        if(phone.getString("url")!=null && !"".equals(phone.getString("url"))){
                            String  bindPhoneNumberUrl = phone.getString("url");
                            // Reuses the serverCode and roleId captured from the outer call.
                            efunOpenWebViewWithUrl(activity, serverCode, roleId, bindPhoneNumberUrl);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 通过url打开绑定手机号的WEB页面
     * @param ctx
     * @param serverCode
     * @param roleId
     * @param linkUrl
     */
    public void efunOpenWebViewWithUrl(Context ctx,String serverCode,String roleId,String linkUrl){
        // The ctx parameter hides the static field, so this launch uses the caller's context
        // rather than the one from init.
        Intent intent = new Intent(ctx, CocBindPhoneNumberActivity.class);
        Bundle bundle = new Bundle();
        // Both launch paths put the same three keys, bindPhoneNumberUrl, serverCode and roleId, so
        // renaming one means changing it in both places.
        bundle.putString("bindPhoneNumberUrl", linkUrl);
        //        serverCode
        bundle.putString("serverCode", serverCode);
        //        roleId
        bundle.putString("roleId", roleId);
        intent.putExtras(bundle); //发送数据
        ctx.startActivity(intent);
    }

    /**
     * 使用固定url打开绑定手机号的WEB页面
     * @param serverCode
     * @param roleId
     */
    public void efunStartBindPhoneNumberActivityWebView(String serverCode, String roleId) {
        // Uses the static ctx from init and skips the switch lookup, putting a fixed URL into the
        // extras instead.
        Intent intent = new Intent(ctx, CocBindPhoneNumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bindPhoneNumberUrl", "https://www.game-portal.example/redirect_login.html?redirectUrl=https%3A%2F%2Fwww.game-portal.example%2Fphone-bind-game.html&");
        //        serverCode
        bundle.putString("serverCode", serverCode);
        //        roleId
        bundle.putString("roleId", roleId);
        intent.putExtras(bundle); //发送数据
        ctx.startActivity(intent);
    }

}
