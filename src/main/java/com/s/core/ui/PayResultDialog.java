/*
 * Builds the alert once in the constructor and shows it on demand.
 */
package com.s.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 实名认证确认框：确认回答 "1"，取消回答 "0"
 */
public class PayResultDialog {
    private final AlertDialog.Builder builder;

    public PayResultDialog(Activity activity, String uid, final DialogListener listener) {
        // Not cancelable, so the back key or an outside touch cannot close it and the listener
        // always hears one of the two answers.
        builder = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("账号 " + uid + " 需要完成实名认证后才能充值")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult("1");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult("0");
                    }
                });
    }

    public void show() {
        // Builder.show creates a new dialog on each call, so calling show twice shows two dialogs
        // that each report.
        builder.show();
    }
}
