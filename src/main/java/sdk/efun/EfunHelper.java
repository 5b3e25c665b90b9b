/*
 * Static methods connect a Cocos2d-x Lua game to the Efun platform SDK and to the Glink cafe
 * widget. onCreate must run first, because it stores the activity that the other methods use.
 * Login, permission, user center, share, ads and pay calls are posted to the UI thread. Their SDK
 * listeners hand results to Lua on the GL thread. Each method that reports back keeps its Lua
 * function handle in its own static field, and a matching do...Callback method calls that handle
 * once with a string, releases it and resets the field to 0.
 */
package sdk.efun;

import android.util.Log;

import com.talnora.core.tools.EfunReportListener;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.naver.glink.android.sdk.Glink;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class EfunHelper {
    /**
     * Only onCreate assigns this field. Methods that call runOnUiThread or runOnGLThread on it
     * would throw NullPointerException if they ran before onCreate.
     */
    static private Cocos2dxActivity _activity = null;

    /**
     * This is a Lua function handle, and 0 means no function is waiting. Each entry method
     * overwrites its own handle field before posting work.
     */
    static private int _loginCallbackHandler = 0;
    static private int _logoutCallbackHandler = 0;
    static private int _adsCloseHandler = 0;
    static private int _payCallbackHandler = 0;
    static private int _permissionDialogCloseHandler = 0;
    static private int _cocCloseHandler = 0;

    static public void onCreate(Cocos2dxActivity activity) {
        _activity = activity;
        EfunPlatform.getInstance().onCreate(_activity);
    }

    static public void onResume() {
        EfunPlatform.getInstance().onResume(_activity);
    }

    static public void onPause() {
        EfunPlatform.getInstance().onPause();
    }

    /**
     * The Lua function receives a comma-separated string whose first field gives the outcome.
     */
    static public void login(int loginCallbackHandler) {
        _loginCallbackHandler = loginCallbackHandler;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunLogin(_activity, new OnEfunLoginListener() {
                    @Override
                    public void onFinishLoginProcess(LoginParameters loginParameters) {
                        Log.i("code", loginParameters.getCode());

                        String result;
                        // Codes "1000" and "1006" produce "1,userId,sign,timestamp", code "1101"
                        // produces "2," and any other code produces "3,". For example, code 1000
                        // for user 42 with sign s and timestamp 17 sends "1,42,s,17".
                        if ("1000".equals(loginParameters.getCode()) ||
                                "1006".equals(loginParameters.getCode())) { //登入成功
                            result = "1,"
                                    + loginParameters.getUserId() + ","
                                    + loginParameters.getSign()+","
                                    + loginParameters.getTimestamp();

                        } else if ("1101".equals(loginParameters.getCode())) {
                            result = "2,";

                        } else {
                            result = "3,";
                        }
                        doLoginCallback(result);
                    }
                });
            }
        });
    }

    /**
     * The Lua call runs on the Cocos2d-x GL thread. Releasing the handle and resetting it to 0
     * makes each handle fire at most once, and results that arrive with no handle set are dropped.
     */
    static private void doLoginCallback(final String result) {
        if (_loginCallbackHandler != 0) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_loginCallbackHandler, result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_loginCallbackHandler);
                    _loginCallbackHandler = 0;
                }
            });
        }
    }

    /**
     * When the permission popup finishes, Lua receives "1". The once-only call, release and reset
     * follow the same pattern as the other callbacks, written inline here.
     */
    static public void permissionDialog(int callback) {
        _permissionDialogCloseHandler = callback;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunPermissionDialog(_activity, new EfunPermissionPopupCallback() {
                    @Override
                    public void onFinish() {
                        if (_permissionDialogCloseHandler != 0) {
                            _activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_permissionDialogCloseHandler, "1");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_permissionDialogCloseHandler);
                                    _permissionDialogCloseHandler = 0;
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * This opens the user center with the role data. Its handle fires with an empty string only
     * when the user logs out from there.
     */
    static public void userCenter(final String roleId,final String roleName,final String serverCode,final String vipLevel, int logoutCallbackHandler) {
        // A visit that ended without a logout leaves its function unused.
        if (_logoutCallbackHandler != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(_logoutCallbackHandler);
        _logoutCallbackHandler = logoutCallbackHandler;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunUserCenter(_activity, new EfunLogoutListener() {
                    @Override
                    public void afterLogout() {
                        doLogoutCallback("");
                    }
                } ,roleId,roleName,serverCode,vipLevel);
            }
        });
    }

    static private void doLogoutCallback(final String result) {
        if (_logoutCallbackHandler != 0) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_logoutCallbackHandler, result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_logoutCallbackHandler);
                    _logoutCallbackHandler = 0;
                }
            });
        }
    }

    /**
     * The Facebook share has no callback, so Lua learns nothing about its outcome.
     */
    static public void facebookShare(final String userId,final String roleId,final String roleName,final String serverCode) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunFbShare(_activity,userId,roleId,roleName,serverCode);

            }
        });
    }

    /**
     * When the ads system page closes, the stored Lua function is called with an empty string.
     */
    static public void adsSystem(int adsCloseHandler) {
        _adsCloseHandler = adsCloseHandler;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunAdsSystem(_activity, new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        doAdsCloseCallback("");
                    }
                });
            }
        });
    }

    static private void doAdsCloseCallback(final String result) {
        if (_adsCloseHandler != 0) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_adsCloseHandler, result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_adsCloseHandler);
                    _adsCloseHandler = 0;
                }
            });
        }
    }

    /**
     * This efunAdsWall overload takes a title, a server code and a role id. Its close listener is
     * empty, so Lua is not told when the wall closes.
     */
    static public void adsWallTNK(final String title,final String serverCode,final String roleId) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunAdsWall(_activity, new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {

                    }
                },title,serverCode,roleId);
            }
        });
    }

    /**
     * This uses the two-argument efunAdsWall overload. The close is reported through its own
     * handle field, so it is independent of adsSystem.
     */
    static public void adsWallCOC(int cocCloseHandler) {
        _cocCloseHandler = cocCloseHandler;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunAdsWall(_activity, new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        doCOCCloseCallback("");
                    }
                });
            }
        });
    }

    static private void doCOCCloseCallback(final String result) {
        if (_cocCloseHandler != 0) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_cocCloseHandler, result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_cocCloseHandler);
                    _cocCloseHandler = 0;
                }
            });
        }
    }

    /**
     * This call is not posted to the UI thread; it runs on whatever thread calls it.
     */
    static public void trackEvent(String level, String eventId) {
        EfunPlatform.getInstance().efunAdsOfEvent(_activity,level,eventId);
    }
    static public void trackEventPayment(String userId,String money) {
        // Double.valueOf parses the amount, so "4.99" becomes 4.99. Non-numeric text throws
        // NumberFormatException, and null throws NullPointerException, before the SDK is called.
        double num = Double.valueOf(money);
        EfunPlatform.getInstance().efunAftractEventPayment(_activity,num,userId);
    }

    /**
     * Arguments reach efunGooglePay in a different order than this method's parameters: userId,
     * creditId, serverCode, roleLevel, roleName, remark, roleId, serverName, then payid.
     */
    static public void pay(final String payid, final String userId, final String creditId, final String serverCode, final String serverName, final String roleId, final String roleLevel, final String roleName, final String remark, final String price, final String itemName,
                           int payCallbackHandler) {

        _payCallbackHandler = payCallbackHandler;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunPlatform.getInstance().efunGooglePay(_activity,userId,creditId,serverCode,roleLevel,roleName,remark,roleId,serverName,payid,new EfunReportListener() {

                    @Override
                    public void efunWallet(String serverId, String price, String currency, String eversion, String serverName, String packEArme, String eefunOrder, String data) {

                        // Success sends "1" to Lua. The listener's own price and serverName
                        // parameters shadow the outer ones inside this method.
                        Log.i("efun", "充值成功"+serverId);
                        doPayCallback("1");

                    }

                    @Override
                    public void efunError() {

                        // The error path sends "0", so Lua can tell failure from success only by
                        // this single digit.
                        Log.i("efun", "充值取消");
                        doPayCallback("0");

                    }
                });
            }
        });
    }

    /**
     * This is the same call, release and reset pattern as the other callbacks, applied to the
     * payment handle.
     */
    static private void doPayCallback(final String result) {
        if (_payCallbackHandler != 0) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_payCallbackHandler, result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_payCallbackHandler);
                    _payCallbackHandler = 0;
                }
            });
        }
    }

    /**
     * Glink is initialised on every call, and the role id is synced as the game user. Video
     * recording is turned on, and each finished recording opens a write screen with the
     * recording's uri.
     */
    static public void cafeHome(final String roleId) {
        Glink.init(_activity, "YOUR_GLINK_CLIENT_ID", "YOUR_GLINK_CLIENT_SECRET", 0);
        Glink.syncGameUserId(_activity, roleId);
        Glink.setUseVideoRecord(_activity, true);
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String uri) {
                Glink.startVideoWrite(_activity, uri);
            }
        });

        // set the screen shot write feature
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // Tapping the widget's screenshot button opens a write screen.
                Glink.startWrite(_activity);
            }
        });

        // The cafe home opens only after the listeners above are registered.
        Glink.startHome(_activity);

    }


}
