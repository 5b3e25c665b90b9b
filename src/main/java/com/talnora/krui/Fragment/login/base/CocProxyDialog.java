/*
 * Runs a consent screen that must be accepted before login continues. onAttach sizes the screen
 * from its width and builds the user-agreement and privacy-policy URLs. init, called from
 * onCreateView, lays out a title, a game item, a divider, a user item and a submit button, and
 * forward makes each item's link open CocProxyDetailActivity with the matching URL. onAttach must
 * run before onCreateView, because init reads width and height and the link listeners read both
 * URLs when tapped. Submit moves on only when both items are checked: it stores PROXY_READ in
 * Efun.db, shows a timed toast and opens CocFirstFragment.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocButtonView;
import com.talnora.krui.view.CocProxyCheckView;
import com.talnora.krui.view.CocTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CocProxyDialog extends CocBaseFragment {


    /**
     * 宽度
     */
    private int width = 0;

    /**
     * 高度
     */
    private int height = 0;


    /**
     * 条款点击项
     */
    CocProxyCheckView privacyCheckView;
    /**
     * 条款点击项
     */
    CocProxyCheckView termsCheckView;

    /**
     * 提交按钮
     */
    CocButtonView submit;

    /**
     * 常态用户协议
     */
    String userURL;

    /**
     * 常态隐私协议
     */
    String  privateURL;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Screen width sets the layout width, and the height keeps a fixed 266:363 ratio: a width
        // of 1080 gives 1080*266/363f = 791.4, cast down to 791.
        width = EfunViewConstant.getSreen(activity)[0];
        height = (int) (width * 266/363f);

        String platform = null;
        String isInfringementValue = null;
        String gamecode = null;
        // A failed lookup leaves its value null, which is then treated as missing: the
        // infringement flag falls back to false, and the URL rewrite below is skipped when the
        // game code or platform is missing.
        try {
            platform = EfunResourceUtil.findStringByName(getContext(), "efunAppPlatform");
            gamecode = EfunResourceUtil.findStringByName(getContext(), "efunGameCode");
            isInfringementValue = EfunResourceUtil.findStringByName(getContext(), "efunIsInfringement");
        } catch (Exception e) {

        }
        // The flag is false for null, "" or "0" and true for any other value, such as "1" or
        // "yes"; it becomes the trailing 1 or 0 in the rewritten URLs.
        boolean isInfringement = false;
        if (isInfringementValue == null || isInfringementValue.equals("")) {
            isInfringement = false;
            Log.e("efun", "string.xml文件中efunIsInfringement用来表示当前用户协议是否侵权(0:非侵权),当前无值,表示默认使用非侵权用户协议");
        } else if(isInfringementValue.equals("0")) {
            isInfringement = false;
            Log.i("efun", "string.xml文件中efunIsInfringement用来表示当前用户协议是否侵权,当前值为0,表示当前使用非侵权用户协议");
        } else {
            isInfringement = true;
            Log.i("efun", "string.xml文件中efunIsInfringement用来表示当前用户协议是否侵权,当前值不为0,表示当前使用侵权用户协议");
        }
        /**
         * 常态用户协议
         */
        userURL = EfunDynamicUrl.getDynamicUrl(getActivity(), "useterms",
                EfunResourceUtil.findStringByName(getActivity(), "efun_user_protocol"));
        /**
         * 常态隐私协议
         */
        privateURL = EfunDynamicUrl.getDynamicUrl(getActivity(), "privacypolicy",
                EfunResourceUtil.findStringByName(getActivity(), "efun_persion_protocol"));
        // The rewrite runs only when both the game code and the platform are non-empty.
        // String.replace inserts "/platform/flag" after every occurrence of the game code, or of
        // "all" when the game code is absent: with game code "abc", platform "android" and flag 0,
        // ".../abc/x" becomes ".../abc/android/0/x".
        if (gamecode != null && platform != null && !gamecode.equals("") && !platform.equals("")) {
            //替换key
            if (userURL.contains(gamecode)) {
                userURL = userURL.replace(gamecode, gamecode + "/" + platform + "/" + (isInfringement ? 1 : 0));
            } else if (userURL.contains("all")) {
                userURL = userURL.replace("all", "all" + "/" + platform + "/" + (isInfringement ? 1 : 0));
            }
            if (privateURL.contains(gamecode)) {
                privateURL = privateURL.replace(gamecode, gamecode + "/" + platform + "/" + (isInfringement ? 1 : 0));
            } else if (privateURL.contains("all")) {
                privateURL = privateURL.replace("all", "all" + "/" + platform + "/" + (isInfringement ? 1 : 0));
            }
        }
        Log.i("efun", "用户协议:" + userURL);
        Log.i("efun", "隐私协议:" + privateURL);
    }

    /**
     * 布局
     *
     * @return
     */
    private View init() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        layout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_bg")));


        //设置标题
        CocTitleView titleView = new CocTitleView(getActivity());
        titleView.init(width, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
            }
        }, null, EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_proxy_title"), 6.5333333f);
        layout.addView(titleView);

        //设置游戏代理
        termsCheckView = new CocProxyCheckView(getActivity());
        // The game-proxy item (termsCheckView) is placed first, above the divider and the user item.
        RelativeLayout.LayoutParams termsParams = termsCheckView.init(width, EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_proxy_game"),
                8.775f);
        // The top margin is 0.8 of the item's own height and is set on the params returned by
        // init, which places the first item below the title.
        termsParams.topMargin = (int) (termsCheckView.getViewHeight() * 0.8);
        layout.addView(termsCheckView);
        //设置分割线
        int margin = termsCheckView.getViewMargin();
        // The divider spans the width minus the item margin on both sides, is 2 pixels tall and is
        // shifted right by the same margin, so it lines up with the check items.
        int lineWidth = width - margin * 2;
        ImageView line = new ImageView(getActivity());
        LinearLayout.LayoutParams lineParams = new
                LinearLayout.LayoutParams(lineWidth, 2);
        lineParams.leftMargin = margin;
        line.setLayoutParams(lineParams);
        line.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
                EfunResourceUtil.findDrawableIdByName(getContext(), "coc_ui_line_h")));
        layout.addView(line);

        //设置隐私协议
        privacyCheckView = new CocProxyCheckView(getActivity());
        // This item's returned params are not adjusted, so it sits directly under the divider.
        privacyCheckView.init(width, EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_proxy_user"), 11.025f);
        layout.addView(privacyCheckView);

        // privacyCheckView opens privateURL and termsCheckView opens userURL.
        forward(privacyCheckView,termsCheckView);

        //设置按钮
        submit = new CocButtonView(getActivity());
        //按钮与上方条款之间留出间距
        RelativeLayout.LayoutParams submitParams = submit.init(width, EfunResourceUtil.findDrawableIdByName(getContext(), "coc_ui_proxy_submit"), 8.632075f);
        // The submit button sits half a termsCheckView height below the last item.
        submitParams.topMargin = termsCheckView.getViewHeight() / 2;
        layout.addView(submit);
        return layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = init();
        submit.setOnClickItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either item is unchecked the tap does nothing, and no message is shown.
                if (privacyCheckView.isChecked() && termsCheckView.isChecked()) {
                    String info = EfunResourceUtil.findStringByName(getActivity(), "coc_proxy_notice");
                    // 声明simpleDateFormat对象
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    // 创建date对象
                    Date curDate = new Date(System.currentTimeMillis());
                    // 用simpleDateformat中的format()进行时间转换
                    String time = formatter.format(curDate);
                    // The read flag is stored before the toast and the fragment switch, so it is
                    // already saved when CocFirstFragment starts.
                    EfunDatabase.saveSimpleInfo(getActivity(),
                            "Efun.db",
                            "PROXY_READ", true);
                    Toast toast = Toast.makeText(getActivity(), info + "\n" + time, Toast.LENGTH_SHORT);
                    // The toast is centered and then pushed down by half the dialog height; for a
                    // height of 791 that is 395 pixels.
                    toast.setGravity(Gravity.CENTER, 0, height / 2);
                    toast.setDuration(2000);
                    toast.show();
                    CocFirstFragment fragment = new CocFirstFragment();
                    EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment);
                }


            }
        });
        return view;
    }


    /**
     * Both listeners read the URL fields when clicked, not when attached, so they open whatever
     * onAttach last stored.
     */
    private void forward(CocProxyCheckView privacyView,CocProxyCheckView termsView) {
        privacyView.setOnClickForward(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", privateURL);
                Intent intent = new Intent(getActivity(), CocProxyDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        termsView.setOnClickForward(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", userURL);
                Intent intent = new Intent(getActivity(), CocProxyDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }



    @Override
    public void onBackPress() {
        // Back press calls cancelLogin, as the title's close button does, so both exits leave the
        // flow the same way.
        super.onBackPress();
        cancelLogin();
    }
}
