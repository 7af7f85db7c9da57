/*
 * Connects the PlatformBase lifecycle to the channel SDK manager. initPlugin fetches the manager
 * and finishes init, after which login opens the SDK login window and passes username, login time
 * and sign to notifyLoginResult. Role data reaches the SDK on role submission and level changes.
 * Pay requests open the SDK pay window and map its result to success or failure. Calls through
 * sdkManager rely on initPlugin having run, while onResume fetches the manager itself, and exitApp
 * needs a second back press.
 */
package com.s.plugin.platform;

import android.widget.Toast;

import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.entity.ErrorInfo;
import com.s.plugin.platform.entity.PayRequest;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends PlatformBase {
    /**
     * Time in milliseconds of the last press that showed the toast; starting at 0 means the first
     * press always shows it.
     */
    private long lastBackTime = 0;
    /**
     * Assigned only in initPlugin, so it stays null until then.
     */
    private WancmsSDKManager sdkManager;

    /**
     * Handed to the float view in onResume; an SDK logout reruns logout then login, and a failed
     * logout is reported as a failed account switch.
     */
    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(LogoutcallBack logoutcallBack) {
            logout();
            login();
        }

        @Override
        public void logoutError(LogoutErrorMsg logoutErrorMsg) {
            notifyAccountSwitchFailed(ErrorInfo.createError());
        }
    };

    @Override
    public void login() {
        super.login();
        loginRequested = true;

        // Before init is done, login only initializes the plugin. The SDK login window is
        // shown on a later call.
        if (!initDone) {
            initPlugin();
            return;
        }

        // Every call registers a new listener; logintime becomes text through string
        // concatenation, and failure reports a generic login error.
        sdkManager.showLogin(getActivity(), new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                Map<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("username", logincallBack.username);
                userInfo.put("logintime", "" + logincallBack.logintime);
                userInfo.put("sign", logincallBack.sign);
                notifyLoginResult(userInfo);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                notifyLoginResult(ErrorInfo.createLoginError());
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Relies on sdkManager having been set by initPlugin.
        sdkManager.ReStartServer();
    }

    @Override
    protected void onResume() {
        // Shows the float view on every resume, before the base class handling runs.
        WancmsSDKManager.getInstance(getActivity()).showFloatView(logoutListener);
        super.onResume();
    }

    @Override
    public void switchAccount() {
        super.switchAccount();
        logout();
        login();
    }

    @Override
    protected void startLogin() {
        // Only reports real-name result 2; no SDK call is made here.
        notifyRealNameResult(2);
    }

    @Override
    protected void initPlugin() {
        // Skips a second init only when both flags are set. While initDone is false, every call
        // initializes again.
        if (initStarted && initDone) return;
        initStarted = true;

        // Fetched before finishInit so that the SDK calls in later methods find it set.
        sdkManager = WancmsSDKManager.getInstance(getActivity());
        finishInit();
    }

    @Override
    public void submitRoleInfo(Map<String, String> roleInfo) {
        super.submitRoleInfo(roleInfo);
        submitRoleData();
    }

    @Override
    public void onGameLevelChange(int level) {
        super.onGameLevelChange(level);
        // While roleInfo is null, level changes send nothing to the SDK.
        if (null != roleInfo) {
            submitRoleData();
        }
    }

    private void submitRoleData() {
        // Level is turned into text by concatenation, so 12 becomes "12"; the last argument is
        // passed as null.
        sdkManager.setRoleDate(getActivity(), roleInfo.roleId, roleInfo.roleName, "" + roleInfo.level, roleInfo.serverId, roleInfo.serverName, null);
    }

    @Override
    protected void handlePayRequest(PayRequest payRequest) {
        // The amount is cast to int before becoming text, so 6.99 is sent as "6"; payRequest.extra
        // is passed through unchanged.
        sdkManager.showPay(getActivity(), roleInfo.roleId, "" + (int) payInfo.amount, roleInfo.serverId, payInfo.productName, payInfo.productDesc, payRequest.extra, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                notifyPaySuccess();
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                notifyPayFailed(ErrorInfo.createError(paymentErrorMsg.msg));
            }
        });
    }

    @Override
    public void exitApp() {
        super.exitApp();
        // a second back press within 2 seconds really exits
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            Toast.makeText(getActivity(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            // Releases the SDK before the back press is passed on.
            WancmsSDKManager.getInstance(getActivity()).recycle();
            notifyBackPressed();
        }
    }

    @Override
    public String getChannelName() {
        return "zhangsheng";
    }

    @Override
    public String getSdkVersion() {
        return "1.5";
    }
}
