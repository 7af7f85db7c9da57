/*
 * Small UI helpers: a short toast, and opening an address in an external viewer through an
 * ACTION_VIEW intent.
 */
package com.s.core.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class SUtils {

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void openWebView(Activity activity, String url) {
        openWebView(activity, url, false);
    }

    /**
     * 用浏览器打开网页，needParams 时带上 appid 参数
     */
    public static void openWebView(Activity activity, String url, boolean needParams) {
        Uri uri = Uri.parse(url);
        if (needParams) {
            // Adds appid as an encoded query parameter after any existing ones, so "page?x=1" gets
            // "&appid=" plus the ID; needs the app info set by SYSDK.init.
            uri = uri.buildUpon().appendQueryParameter("appid", SDataCenter.getInstance().getAppInfo().appId).build();
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
