/*
 * Base platform adapter that drives the shared session lifecycle and forwards every outcome to the
 * SDK as a numeric state code. init shows a delayed splash, loads config, starts the subclass
 * plugin, then gathers device IDs and only afterwards sends the "init" analytics event through
 * mainHandler. Role, level, name and pay submissions are validated against the cached userInfo,
 * roleInfo and payInfo, turned into parameter maps and sent as requests with this object as
 * listener. The listener callbacks update that shared state and report through callbackToSdk.
 * Subclasses must implement initPlugin, startLogin and handlePayRequest, and call finishInit once
 * their own init ends.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.s.core.analytics.SAnalytics;
import com.s.core.analytics.SAnalyticsListener;
import com.s.core.common.ParamsBuilder;
import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SUtils;
import com.s.core.entity.AnalyticsResult;
import com.s.core.entity.AppInfo;
import com.s.core.entity.CoreEvent;
import com.s.core.entity.ResultInfo;
import com.s.core.helper.IDListener;
import com.s.core.helper.SDevicesHelper;
import com.s.core.helper.SNetworkConfigHelper;
import com.s.core.language.LanguageManager;
import com.s.core.module.ModuleManager;
import com.s.core.network.NetworkManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.plugin.platform.SPlatformAdapter;
import com.s.core.ui.DialogListener;
import com.s.core.ui.PayResultDialog;
import com.s.plugin.platform.entity.ErrorInfo;
import com.s.plugin.platform.entity.EventInfo;
import com.s.plugin.platform.entity.PayInfo;
import com.s.plugin.platform.entity.PayOrder;
import com.s.plugin.platform.entity.PayRequest;
import com.s.plugin.platform.entity.RoleInfo;
import com.s.plugin.platform.entity.UserInfo;
import com.s.plugin.platform.request.OrderListener;
import com.s.plugin.platform.request.PayOrderRequest;
import com.s.plugin.platform.request.ResultListener;
import com.s.plugin.platform.request.RoleRequest;
import com.s.plugin.platform.request.StateListener;
import com.s.plugin.platform.request.SubmitRequest;
import com.sy.framework.SYSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台通用功能实现
 */
public abstract class PlatformBase extends SPlatformAdapter implements SIPlatformFinal, OrderListener,
        StateListener, ResultListener {

    /**
     * Read by finishInit: when true, login() runs as soon as init completes.
     */
    protected boolean loginRequested;
    /**
     * Set to true only in finishInit.
     */
    protected boolean initDone;
    /**
     * Limits onRequestError to one automatic login() retry for code 30000; resetState clears it so
     * each new session gets its own retry.
     */
    private boolean hasRetried;
    /**
     * Replaced by order.user in onOrderCreated and cleared by resetState; getUserProperties
     * returns null while it is null, and every validation treats that as "not logged in".
     */
    protected UserInfo userInfo;
    /**
     * Rebuilt from the caller's map on each submitPayOrder, even when validation then rejects it.
     */
    protected PayInfo payInfo;
    /**
     * Rebuilt on each submitRoleInfo before validation, so invalid data still replaces the
     * previous role.
     */
    protected RoleInfo roleInfo;
    /**
     * Set by onOrderCreated; checkOrderStatus does nothing while it is null.
     */
    protected PayOrder order;
    /**
     * Read once when the object is built; when true, validation failures throw RuntimeException
     * instead of showing a toast.
     */
    protected final boolean debug = SDataCenter.getInstance().isDebug();
    protected boolean initStarted;
    /**
     * Bound to the looper of the constructing thread; message 0 is sent from the device-ID
     * callback, so requestInit runs on this thread only after the IDs are stored.
     */
    private Handler mainHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    requestInit();
                    break;
            }
        }
    };

    /**
     * 初始化请求处理方法
     */
    private void requestInit() {
        // Applies server switches from the init response; each flag counts as on only when it
        // equals 1, and a missing key defaults to 0 (off).
        SAnalytics.sendData(getActivity(), "init", null, new SAnalyticsListener() {

            @Override
            public void onSuccess(AnalyticsResult result) {
                if (result.success) {
                    if (null != result.data) {
                        boolean isClean = result.data.optInt("clean_history_request", 0) == 1;
                        boolean isReport = result.data.optInt("network_report_enable", 0) == 1;
                        boolean isUseSpareURL = result.data.optInt("use_spare_url", 0) == 1;
                        // Stored before the check below, so the report decision reads the value
                        // just received.
                        SDataCenter.getInstance().setNetReportEnabled(isReport);
                        SDataCenter.getInstance().setUseSpareURL(isUseSpareURL);
                        // 如果允许清理历史记录，则清理历史请求
                        if (isClean) {
                            SNetworkConfigHelper.getInstance(getActivity()).clean();
                        }

                        // 如果允许上报网络请求记录，则开始上报
                        if (SDataCenter.getInstance().isNetReportEnabled()) {
                            SYSDK.getInstance().reportNetworkData(SDataCenter.getInstance().getApiURL());
                        }
                        // 显示 服务协议、隐私政策
                        String serviceUrl = result.data.optString("user_protocol_url", "");
                        String privacyUrl = result.data.optString("privacy_url", "");
                        // Both URLs must be non-empty; otherwise the policy URLs and the dialog
                        // flag keep their earlier values.
                        if (serviceUrl.length() > 0 && privacyUrl.length() > 0) {
                            SDataCenter.getInstance().setPolicyUrl(serviceUrl);
                            SDataCenter.getInstance().setPrivacyUrl(privacyUrl);
                            SDataCenter.getInstance().setShowProtocolDialog(true);
                        }
                    }
                }
            }

        });
    }

    /**
     * Overlays assets/SResources/splash.png on the activity; if the asset cannot be opened it logs
     * a warning and shows nothing.
     */
    private void showSplash() {

        InputStream is = null;
        try {
            is = getActivity().getAssets().open("SResources/splash.png");
        } catch (IOException e) {
            SLog.w("");
        }
        if (is != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
            }
            final ImageView imageView = new ImageView(getActivity());
            imageView.setImageBitmap(bitmap);
            // The window's own layout attributes serve as the overlay's layout params, so the
            // image covers the window and FIT_XY stretches it to fit.
            getActivity().addContentView(imageView, getActivity().getWindow().getAttributes());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Hides the overlay after 2000 ms with GONE; the view stays attached to the content.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    imageView.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public final void onEvent(String event, EventInfo info) {
        // Final entry point that delegates to handleEvent, which does nothing unless a subclass
        // overrides it.
        handleEvent(event, info);
    }

    @Override
    public void submitRoleInfo(Map<String, String> data) {
        // All checks run without early exit, so stage ends up holding the message of the last
        // failed check.
        super.submitRoleInfo(data);
        roleInfo = new RoleInfo(data);
        String stage = null;
        boolean flag = true;
        // 逐项校验，不中途退出
        if (getUserProperties() == null) {
            stage = "";
            flag = false;
        }
        if (data == null || roleInfo == null) {
            stage = "";
            flag = false;
        }
        if (roleInfo.roleId == null || roleInfo.roleId.length() <= 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo.roleName == null || roleInfo.roleName.length() <= 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo.level <= 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo.vipLevel < 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo.serverId == null || roleInfo.serverId.length() <= 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo.serverName == null || roleInfo.serverName.length() <= 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo.roleMoney < 0.0f) {
            stage = "";
            flag = false;
        }
        if (data.get("isNewRole") == null) {
            stage = "";
            flag = false;
        } else {
            // Only "0" or "1" pass: "2" fails the range check, and non-numeric text makes
            // Integer.parseInt throw NumberFormatException.
            int isNew = Integer.parseInt(data.get("isNewRole"));
            if (isNew != 0 && 1 != isNew) {
                stage = "";
                flag = false;
            }
        }
        // On failure no role request is sent: debug builds throw, release builds show a toast and
        // return.
        if (!flag) {
            if (debug) {
                throw new RuntimeException(stage);
            } else {
                SUtils.showToast(getActivity(), stage);
            }
            return;
        }
        // Base keys are level and isnew; subclass extras are added afterwards via putAll, so a
        // subclass entry with the same key replaces them.
        Map<String, String> extra = new HashMap<String, String>();
        if (roleInfo != null) {
            extra.put("level", roleInfo.level + "");
            extra.put("isnew", roleInfo.newRole ? "1" : "0");
            Map<String, String> temp = getExtraParams(data);
            if (temp != null && temp.size() > 0) {
                extra.putAll(temp);
            }
        }
        extra = buildRoleParams(extra);
        // The "role" request reports its result to this object's listener callbacks.
        new RoleRequest(getActivity(), "role", extra, this);
    }

    /**
     * Hook for subclass-specific role fields; submitRoleInfo passes the submitted map, while level
     * and name changes pass null, and the default null adds nothing.
     */
    protected Map<String, String> getExtraParams(Map<String, String> data) {
        return null;
    }

    /**
     * Reports pay failure as state 8, with the error's properties or null.
     */
    protected final void notifyPayFailed(ResultInfo data) {
        Map<String, String> _data = null;
        if (null != data) {
            _data = data.getPropertys();
        }
        callbackToSdk(8, _data);
    }

    @Override
    public void onGameLevelChange(int level) {
        super.onGameLevelChange(level);
        // Updates the cached level first, so buildRoleParams below and later role or pay params
        // carry the new value.
        if (null != roleInfo) {
            roleInfo.level = level;
        }
        Map<String, String> data = new HashMap<String, String>();
        Map<String, String> extra = getExtraParams(null);
        if (extra != null && extra.size() > 0) {
            data.putAll(extra);
        }
        // Unlike submitRoleInfo, this runs no validation and sends even when no role has been
        // submitted.
        new RoleRequest(getActivity(), "gamelevelchange", buildRoleParams(data), this);
    }

    /**
     * Reports a real-name or order-check result as state 13, with the int passed as the "result"
     * string.
     */
    protected final void notifyRealNameResult(int result) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("result", "" + result);
        callbackToSdk(13, data);
    }

    @Override
    public Map<String, String> getExtra() {
        return null;
    }

    @Override
    public void init(final Activity activity) {
        super.init(activity);
        // The splash is posted with a 1500 ms delay, so it appears after the steps below have
        // started.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {

                showSplash();
            }
        }, 1500);

        SDataCenter.getInstance().getPlatformSDKParams(getActivity());

        loadConfig();
        if (SDataCenter.getInstance().isDebug()) {
            SUtils.showToast(getActivity(), "现在正在使用调试模式");
        }

        // The subclass plugin starts after the platform params and config are loaded, so it can
        // read them.
        initPlugin();
        // The ID callback stores oaid, vaid and aaid, then triggers requestInit through
        // mainHandler, so the init event goes out only after the IDs exist.
        new SDevicesHelper(activity).getIDS(new IDListener() {
            @Override
            public void onResult(boolean isSupported, String oaid, String vaid, String aaid) {
                SDataCenter.getInstance().setOaid(oaid);
                SDataCenter.getInstance().setVaid(vaid);
                SDataCenter.getInstance().setAaid(aaid);
                mainHandler.sendEmptyMessage(0);
            }
        });

        NetworkManager.getInstance().init(getActivity());
        NetworkManager.getInstance().start();

    }

    @Override
    public final Map<String, String> getUserProperties() {
        if (userInfo != null) {
            return userInfo.getPropertys();
        }
        return null;
    }

    /**
     * Clears all session state, including the retry flag; subclasses overriding it should call
     * super to keep that reset.
     */
    protected void resetState() {
        order = null;
        userInfo = null;
        roleInfo = null;
        payInfo = null;
        hasRetried = false;
    }

    /**
     * Clears the session first, so the state 5 callback arrives with no user, role, pay or order
     * state cached.
     */
    protected final void logout() {
        resetState();
        callbackToSdk(5, null);
    }

    protected final void notifyBackPressed() {
        callbackToSdk(10, null);
    }

    protected abstract void initPlugin();

    /**
     * Must be called by the subclass when its init finishes; it reports state 1 and then runs a
     * login that was requested earlier.
     */
    protected final void finishInit() {
        initDone = true;
        callbackToSdk(1, null);
        if (loginRequested) {
            login();
        }
    }

    protected final void notifyPaySuccess() {
        callbackToSdk(7, null);
    }

    protected final void notifyPlatformExit() {
        callbackToSdk(9, null);
    }

    protected abstract void startLogin();

    protected final AppInfo getAppInfo() {
        return SDataCenter.getInstance().getAppInfo();
    }

    @Override
    protected void release() {
        super.release();
        resetState();
    }

    protected void handleEvent(String event, EventInfo info) {
    }

    /**
     * Builds the order request from the cached user, role and pay data; the server ID prefers
     * payInfo.serverId and falls back to the role's server ID when it is empty.
     */
    protected Map<String, String> buildPayParams() {
        ParamsBuilder<String, String> params = new ParamsBuilder<String, String>();
        if (userInfo != null) {
            params.put("uid", userInfo.uid);
        }
        if (roleInfo != null) {
            String serverId = payInfo.serverId;
            if (serverId == null || serverId.length() <= 0) {
                serverId = roleInfo.serverId;
            }
            params.put("roleid", roleInfo.roleId);
            params.put("rolename", roleInfo.roleName);
            params.put("level", roleInfo.level + "");
            params.put("psid", serverId);
            params.put("psname", roleInfo.serverName);
        }
        if (payInfo != null) {
            // Amount is the float total, for example price 6.0 and count 2 give "12.0".
            params.put("amount", (payInfo.price * payInfo.count) + "");
            params.put("extinfo", payInfo.extInfo);
            params.put("paytype", payInfo.payType + "");
            params.put("orderType", payInfo.orderType);
            params.put("", payInfo.productId);
            params.put("productId", payInfo.productId);
            params.put("productName", payInfo.productName);
            params.put("productDesc", payInfo.productDesc);
        }
        return params.build();
    }

    @Override
    public void onRoleNameChanged(String roleName) {
        // Updates the cached role name before building params, so the "rolenamechange" request
        // carries the new name.
        super.onRoleNameChanged(roleName);
        if (null != roleInfo) {
            roleInfo.roleName = roleName;
        }
        Map<String, String> data = new HashMap<String, String>();
        Map<String, String> extra = getExtraParams(null);
        if (extra != null && extra.size() > 0) {
            data.putAll(extra);
        }
        new RoleRequest(getActivity(), "rolenamechange", buildRoleParams(data), this);
    }

    /**
     * 打开活动链接
     */
    @Override
    public void openRequestUrl(int acid) {
        super.openRequestUrl(acid);
        // 未登录或未提交角色时拼不出链接：直接校验并提示
        if (userInfo == null || roleInfo == null) {
            openWebViewChecked(null, true);
            return;
        }
        String baseUrl = SDataCenter.getInstance().getApiURL() + "";
        // URL layout: API base + appId + query with role ID, server ID, uid, the URL-encoded
        // access token and acid.
        String url = baseUrl + getAppInfo().appId + "?roleid=" + roleInfo.roleId + "&psid="
                + roleInfo.serverId + "&uid=" + userInfo.uid
                + "&token=" + urlEncode(userInfo.accessToken) + "&acid=" + acid;
        SLog.d("" + url);
        openWebViewChecked(url, true);
    }

    /**
     * 按活动类型打开 H5 页面
     */
    @Override
    public void openOrderUrl(int acid) {
        super.openOrderUrl(acid);
        // acid 7 skips the login check and, further down, opens nothing; every other acid needs a
        // user and a role.
        if (7 != acid && (userInfo == null || roleInfo == null)) {
            openWebViewChecked(null, true);
            return;
        }
        // acids 0, 1, 2 and the default branch all build the same URL shape; only the log text for
        // 2 differs.
        if (0 == acid) {
            String baseUrl = SDataCenter.getInstance().getApiURL() + "";
            String url = baseUrl + getAppInfo().appId + "?roleid=" + roleInfo.roleId + "&psid="
                    + roleInfo.serverId + "&uid=" + userInfo.uid
                    + "&token=" + urlEncode(userInfo.accessToken) + "&acid=" + acid;
            SLog.d("" + url);
            openWebViewChecked(url, true);
        } else if (2 == acid) {
            String baseUrl = SDataCenter.getInstance().getApiURL() + "";
            String url = baseUrl + getAppInfo().appId + "?roleid=" + roleInfo.roleId + "&psid="
                    + roleInfo.serverId + "&uid=" + userInfo.uid
                    + "&token=" + urlEncode(userInfo.accessToken) + "&acid=" + acid;
            SLog.d("单日充值兑换：" + url);
            openWebViewChecked(url, true);
        } else if (7 == acid) {
            // acid 为 7 时不打开页面
        } else if (1 == acid) {
            String baseUrl = SDataCenter.getInstance().getApiURL() + "";
            String url = baseUrl + getAppInfo().appId + "?roleid=" + roleInfo.roleId + "&psid="
                    + roleInfo.serverId + "&uid=" + userInfo.uid
                    + "&token=" + urlEncode(userInfo.accessToken) + "&acid=" + acid;
            SLog.d("" + url);
            openWebViewChecked(url, true);
        } else {
            String baseUrl = SDataCenter.getInstance().getApiURL() + "";
            String url = baseUrl + getAppInfo().appId + "?roleid=" + roleInfo.roleId + "&psid="
                    + roleInfo.serverId + "&uid=" + userInfo.uid
                    + "&token=" + urlEncode(userInfo.accessToken) + "&acid=" + acid;
            SLog.d("" + url);
            openWebViewChecked(url, true);
        }
    }

    /**
     * 打开角色销毁页面
     */
    @Override
    public void openAccountDestroy() {
        super.openAccountDestroy();
        if (userInfo == null || roleInfo == null) {
            // Passes needParams false to the web view, unlike the activity links.
            openWebViewChecked(null, false);
            return;
        }
        String baseUrl = SDataCenter.getInstance().getApiURL() + "";
        // Unlike the activity links, this path uses userInfo.token, not accessToken, and sends it
        // without encoding; only the role name is URL-encoded.
        String url = baseUrl + getAppInfo().appId + "/destory" + "?roleid=" + roleInfo.roleId + ""
                + roleInfo.serverId + "&htuid=" + userInfo.uid
                + "&role_level=" + roleInfo.level + "&role_name=" + urlEncode("" + roleInfo.roleName) + "&pfid="
                + userInfo.pfid + "&token=" + userInfo.token;
        SLog.d("" + url);
        openWebViewChecked(url, false);
    }

    /**
     * 校验登录与角色信息后打开网页，多项不满足时以最后一项的提示为准
     */
    private void openWebViewChecked(String url, boolean needParams) {
        String stage = null;
        boolean flag = true;
        // Every check guards roleInfo against null on its own, so all of them can run even when no
        // role exists.
        if (getUserProperties() == null) {
            stage = "还未登录成功?";
            flag = false;
        }
        if (roleInfo == null || roleInfo.roleId == null || roleInfo.roleId.length() <= 0) {
            stage = "角色信息->角色ID为空";
            flag = false;
        }
        if (roleInfo == null || roleInfo.roleName == null || roleInfo.roleName.length() <= 0) {
            stage = "";
            flag = false;
        }
        if (roleInfo == null || roleInfo.level <= 0) {
            stage = "角色信息->角色等级小于或等于0";
            flag = false;
        }
        if (roleInfo == null || roleInfo.serverId == null || roleInfo.serverId.length() <= 0) {
            stage = "角色信息->区服ID为空";
            flag = false;
        }
        if (roleInfo == null || roleInfo.serverName == null || roleInfo.serverName.length() <= 0) {
            stage = "";
            flag = false;
        }

        if (!flag) {
            if (debug) {
                throw new RuntimeException(stage);
            } else {
                SUtils.showToast(getActivity(), stage);
            }
            return;
        }

        // Reached only when every check passes; url and needParams go straight to
        // SUtils.openWebView.
        SUtils.openWebView(getActivity(), url, needParams);
    }

    /**
     * Encodes as UTF-8 form data, so a space becomes "+"; if UTF-8 were unsupported, the input
     * comes back unchanged.
     */
    public static String urlEncode(String str) {
        String newStr = str;
        try {
            newStr = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return newStr;
    }

    /**
     * Reports account-switch failure as state 6.
     */
    protected final void notifyAccountSwitchFailed(ResultInfo data) {
        Map<String, String> _data = null;
        if (null != data) {
            _data = data.getPropertys();
        }
        callbackToSdk(6, _data);
    }

    @Override
    public void checkOrderStatus() {
        super.checkOrderStatus();
        if (order == null) {
            return;
        }
        if (1 == order.payMode) {
            if (0 != order.resultCode) {
                notifyRealNameResult(order.resultCode);
                return;
            }
            if (1 == order.verifyState) {
                // The dialog's string result is parsed as an int and reported through
                // notifyRealNameResult as state 13.
                new PayResultDialog(getActivity(), userInfo.uid, new DialogListener() {

                    @Override
                    public void onResult(String result) {
                        notifyRealNameResult(Integer.parseInt(result));
                    }
                }).show();

            } else {
                startLogin();
            }
        } else {
            notifyRealNameResult(2);
        }

    }

    @Override
    public void onOrderCreated(PayOrder info) {
        // The order's user becomes the session user, so later pay and role params use it.
        order = info;
        userInfo = order.user;
        Map<String, String> data = userInfo.getPropertys();
        // Adds isHoliday to the user's property map, and adds extend only for one specific appId
        // when an extend value exists; the map goes out as state 3.
        data.put("isHoliday", order.holiday + "");
        if (null != order.extend && SDataCenter.getInstance().getAppInfo().appId.equals("dalsp")) {
            data.put("extend", order.extend.toString());
        }
        callbackToSdk(3, data);
    }

    @Override
    public void onPayFailed(ResultInfo data) {
        // The failure is reported before the order check, so the SDK sees state 8 even when a
        // status check follows.
        notifyPayFailed(data);
        // 错误码 30104 时查询订单状态
        if (data.code == 30104) {
            checkOrderStatus();
        }
    }

    @Override
    public final void onRequestError(ResultInfo data) {
        // Any code other than 30000 is reported at once as state 4.
        if (data.code != 30000) {
            Map<String, String> _data = null;
            if (null != data) {
                _data = data.getPropertys();
            }
            callbackToSdk(4, _data);
            return;
        }
        // A second 30000 error shows the server message and reports state 4 instead of retrying
        // again.
        if (hasRetried) {
            SUtils.showToast(getActivity(), data.message);
            Map<String, String> _data = null;
            if (null != data) {
                _data = data.getPropertys();
            }
            callbackToSdk(4, _data);
            return;
        }
        // On the first 30000 error it tries login() again and marks the retry as used.
        login();
        hasRetried = true;
    }

    /**
     * Wraps the given map and adds role fields when a role is cached, and uid and puid when a user
     * is cached.
     */
    private Map<String, String> buildRoleParams(Map<String, String> extra) {
        ParamsBuilder<String, String> params = new ParamsBuilder<String, String>(extra);
        if (roleInfo != null) {
            params.put("roleid", roleInfo.roleId);
            params.put("rolename", roleInfo.roleName);
            params.put("psid", roleInfo.serverId);
            params.put("psname", roleInfo.serverName);
            params.put("rolelevel", roleInfo.level + "");
            params.put("roleVipLevel", roleInfo.vipLevel + "");
            params.put("", roleInfo.extInfo);
        }
        if (userInfo != null) {
            params.put("uid", userInfo.uid);
            params.put("puid", userInfo.puid);
        }
        return params.build();
    }

    @Override
    public void onCoreEvent(CoreEvent data) {
        Map<String, String> _data = null;
        if (null != data) {
            _data = data.getPropertys();
        }
        callbackToSdk(12, _data);
    }

    @Override
    public final void onPlatformExit() {
        notifyPlatformExit();
    }

    @Override
    public final void submitPayOrder(Map<String, String> ext) {
        super.submitPayOrder(ext);
        payInfo = new PayInfo(ext);
        String error = null;
        // The do/while(true) acts as a breakable block: the first failed check sets error and
        // stops, and the final break exits once all checks pass.
        do {
            if (ext == null) {
                error = "";
                break;
            }
            if (getUserProperties() == null) {
                error = "";
                break;
            }
            if (0.0f >= payInfo.price) {
                error = "";
                break;
            }
            if (payInfo.count <= 0) {
                error = "";
                break;
            }
            if (payInfo.ratio <= 0) {
                error = "";
                break;
            }
            if (roleInfo == null) {
                error = "";
                break;
            }
            break;
        } while (true);

        if (error != null) {
            // Rejections never reach the server; they report state 8 through an ErrorInfo built
            // from the message.
            notifyPayFailed(ErrorInfo.create(error));
            return;
        }
        // 产品ID，默认使用 appid_类型_金额
        if (payInfo.productId == null || payInfo.productId.length() <= 0) {
            // Default ID is appId, payType and float total joined by "_", for example payType 0,
            // price 6.0, count 2 give "<appId>_0_12.0".
            payInfo.productId = getAppInfo().appId + "_"
                    + payInfo.payType + "_" + payInfo.price * payInfo.count;
        }
        // 产品名称
        if (payInfo.productName == null || payInfo.productName.length() <= 0) {
            // payType 0 names the product by currency gained, total times ratio plus unit, for
            // example 6.0 × 2 × 10 gives "120.0" plus unitName. Types 1 to 5 use the total and
            // clear the unit, type 6 gets an empty name, and other types leave the name as it was.
            switch (payInfo.payType) {
                case 0:
                    payInfo.productName = payInfo.price * payInfo.count * payInfo.ratio + payInfo.unitName;
                    break;
                case 1:
                    payInfo.productName = payInfo.price * payInfo.count + "";
                    payInfo.unitName = "";
                    break;
                case 2:
                    payInfo.productName = payInfo.price * payInfo.count + "";
                    payInfo.unitName = "";
                    break;
                case 3:
                    payInfo.productName = payInfo.price * payInfo.count + "";
                    payInfo.unitName = "";
                    break;
                case 4:
                    payInfo.productName = payInfo.price * payInfo.count + "";
                    payInfo.unitName = "";
                    break;
                case 5:
                    payInfo.productName = payInfo.price * payInfo.count + "";
                    payInfo.unitName = "";
                    break;
                case 6:
                    payInfo.productName = "";
                    payInfo.unitName = "";
                    break;

                default:
                    break;
            }
        }
        // 产品描述,默认使用产品名称 填充
        if (payInfo.productDesc == null || payInfo.productDesc.length() <= 0) {
            // The description is the localized "buy" string followed by the product name, which
            // the steps above may have just filled in.
            payInfo.productDesc = LanguageManager.getInstance().getString("buy") + payInfo.productName;
        }
        Map<String, String> params = buildPayParams();
        // The request's result comes back through this object's order and pay listener callbacks.
        new PayOrderRequest(getActivity(), params, this);

    }

    /**
     * Sends the login data to the server with this as listener, so results arrive in
     * onOrderCreated or onRequestError.
     */
    protected final void startRequest(Map<String, String> data) {
        new SubmitRequest(getActivity(), data, this);
    }

    protected final void notifyLoginResult(Map<String, String> data) {
        startRequest(data);
    }

    /**
     * The failure overload skips the server and reports state 4 directly.
     */
    protected final void notifyLoginResult(ResultInfo data) {
        notifyFailure(data);
    }

    protected final void notifyFailure(ResultInfo data) {
        Map<String, String> _data = null;
        if (null != data) {
            _data = data.getPropertys();
        }
        callbackToSdk(4, _data);
    }

    protected abstract void handlePayRequest(PayRequest payRequest);

    @Override
    public final void onPayResult(PayRequest payRequest) {
        // A web-pay result only opens the page, and handlePayRequest is not called for it.
        if (payRequest.openWeb) {
            SUtils.openWebView(getActivity(), payRequest.webUrl);
            return;
        }
        handlePayRequest(payRequest);
    }

    /**
     * Looks up the module registered under SIPlatformFinal and passes the state code on. Codes
     * used here: 1 init done, 3 order created, 4 failure, 5 logout, 6 switch failed, 7 pay
     * success, 8 pay failed, 9 exit, 10 back, 12 core event, 13 real-name result.
     */
    private void callbackToSdk(int state, Map<String, String> data) {
        ModuleManager
                .getInstance()
                .getModule(SIPlatformFinal.class)
                ._callback(
                        state, data);
    }
}
