/*
 * Stand-in for the wancms channel SDK (sign-in, billing and float view are the channel's services,
 * not rebuilt here). Sign-in is a dialog asking a user name; billing answers unpaid unless a test
 * marks payments paid; the float view is a logout button on the activity. Role data and pay orders
 * are logged (log tag "WancmsSDK").
 */
package com.wancms.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.math.BigInteger;
import java.security.MessageDigest;

public class WancmsSDKManager {
    private static final String TAG = "WancmsSDK";
    private static WancmsSDKManager instance;
    private static boolean paymentsPaid;
    private Context context;
    private String username;
    private Button floatView;
    private OnLogoutListener logoutListener;

    public static WancmsSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new WancmsSDKManager();
        }
        instance.context = context;
        return instance;
    }

    /** Only a test's own call sets this: billing answers unpaid otherwise. */
    public static void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public void showLogin(Activity activity, final OnLoginListener listener) {
        final EditText name = new EditText(activity);
        name.setHint("用户名");
        new AlertDialog.Builder(activity).setTitle("登录").setView(name).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String user = name.getText().toString().trim();
                        if (user.length() == 0) {
                            listener.loginError(new LoginErrorMsg());
                            return;
                        }
                        username = user;
                        LogincallBack callBack = new LogincallBack();
                        callBack.username = user;
                        callBack.logintime = System.currentTimeMillis() / 1000;
                        callBack.sign = md5(user + callBack.logintime);
                        listener.loginSuccess(callBack);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.loginError(new LoginErrorMsg());
                    }
                }).show();
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String attach, OnPaymentListener listener) {
        Log.i(TAG, "showPay roleId=" + roleId + " money=" + money + " serverId=" + serverId + " productName="
                + productName + " productDesc=" + productDesc + " attach=" + attach);
        if (paymentsPaid) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.msg = "未支付";
            listener.paymentError(error);
        }
    }

    public void setRoleDate(Context context, String roleId, String roleName, String level, String serverId,
                            String serverName, String extra) {
        Log.i(TAG, "setRoleDate roleId=" + roleId + " roleName=" + roleName + " level=" + level + " serverId="
                + serverId + " serverName=" + serverName);
    }

    public void showFloatView(OnLogoutListener listener) {
        logoutListener = listener;
        if (floatView == null || floatView.getContext() != context) {
            floatView = new Button(context);
            floatView.setText("注销");
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (username == null) {
                        logoutListener.logoutError(new LogoutErrorMsg());
                        return;
                    }
                    username = null;
                    logoutListener.logoutSuccess(new LogoutcallBack());
                }
            });
            ((Activity) context).addContentView(floatView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void ReStartServer() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void recycle() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
