/*
 * A test screen for the ad wall. On creation it turns on debug and info logging, clears the
 * unified permission-popup switch, and wires two views and a spinner. Each view reads the current
 * user's id, timestamp and sign, then opens the ad wall and shows a toast when the wall's page
 * closes. The first view also sets a language choice and opens the wall with false, while the
 * second passes true. The spinner stores the chosen language string in a simple database entry.
 */
package com.talnora.web.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.coc.kr.kyzhmx.googleone.R;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
	Button btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.mipmap.ic_launcher);

		//管理原生LOG输出
		EfunLogUtil.enableDebug(true);
		EfunLogUtil.enableInfo(true);

		//清除默认的权限弹出框统一开关
		EfunSwitchHelper.cleanUnifySwitch(this);

		// Before opening the wall, this handler passes a one-entry map to setLanguageChoice, so
		// the language choice is applied first.
		findViewById(com.talnora.os.common.R.style.Efun_Theme_DeviceDefault).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("aa", "AAAAAAAAAAAAA");
				/*************************
				 * 切换语言······························
				 **************************/
				EfunSystemAcitivtyEntrance.getInstance().setLanguageChoice(MainActivity.this, map);
				// The three values start empty, so the wall still opens with empty strings if the
				// user lookup throws. Both Exception and Error are caught and only printed.
				String userId = "";
				String timestamp = "";
				String sign = "";
				try {
					 userId = EfunCallbackManager.getUser(MainActivity.this).getUserId().toString();
					 timestamp = EfunCallbackManager.getUser(MainActivity.this).getTimestamp()+"";
					 sign = EfunCallbackManager.getUser(MainActivity.this).getSign();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}

				/*********************************************
				 * 非全屏
				 * ****************************************/
				EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(MainActivity.this,
						false, new EfunAdsWeb.CloseCallBack() {
							@Override
							public void webViewClosed() {
								// This runs when the wall's page closes. It only logs and shows a
								// short toast, and nothing is passed back.
								Log.i("efun","广告墙的页面关闭！");
								Toast.makeText(MainActivity.this, "广告墙页面关闭", Toast.LENGTH_SHORT).show();

							}
						},userId,timestamp,sign);
			}
		});

		findViewById(com.talnora.os.common.R.style.Efun_Theme_DeviceDefault_Fullscreen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String userId = "";
				String timestamp = "";
				String sign = "";
				try {
					userId = EfunCallbackManager.getUser(MainActivity.this).getUserId().toString();
					timestamp = EfunCallbackManager.getUser(MainActivity.this).getTimestamp()+"";
					sign = EfunCallbackManager.getUser(MainActivity.this).getSign();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				// This is the same call as in the first handler, but the second argument is true
				// instead of false. It is not preceded by setLanguageChoice, and its toast text
				// differs.
				EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(MainActivity.this,
						true, new EfunAdsWeb.CloseCallBack() {
							@Override
							public void webViewClosed() {
								Log.i("efun","广告墙的页面关闭！");
								Toast.makeText(MainActivity.this, "系统公告页面关闭", Toast.LENGTH_SHORT).show();

							}
						},userId,timestamp,sign);

			}
		});
		Spinner sp = findViewById(com.talnora.os.common.R.style.Efun_Theme_DeviceDefault_Fullscreen_NoTranslucent);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The position i indexes the "languages" array resource, which is looked up by
				// name, so the spinner's entries must line up with that array. For example,
				// picking the third entry stores languages[2] under EFUN_SDK_LANGUAGE in Efun.db.
				String[] languages = MainActivity.this.getResources().getStringArray(
						EfunResourceUtil.findArrayIdByName(MainActivity.this, "languages"));
				EfunDatabase.saveSimpleInfo(MainActivity.this,"Efun.db", "EFUN_SDK_LANGUAGE", languages[i]);
				Toast.makeText(MainActivity.this,"你选择的语种是:"+languages[i],2000).show();
			}

			// Clearing the selection leaves the stored language as it was.
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}

}
