/*
 * SessionTest covers logout and account switching, the back key's two-second exit window, which
 * activity events reach the plugin before and after init, and the channel's float button, which
 * logs out and reports a failed logout.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SdkServer;

public class SessionTest extends AppTestBase {

    @Test
    public void logoutSwitchesTheAccount() throws Exception {
        init();
        login("alice");
        SDKAdapter.logout();
        waitLog("SDK", "msg:帐号切换-注销成功");
        assertEquals("sdkApi.logoutCallBack();", lastLog("evalString"));
        // After logout the session is gone, so getUserProperties is null.
        assertNull(module().getUserProperties());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The logout already opened the channel's dialog, so login opens no second one. Answering
        // it as bob yields exactly one verify script with bob's uid.
        SDKAdapter.login();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        answerLogin("bob");
        waitLog("SDK", "platformUserId=bob");
        assertEquals(1, count("evalString", "userId:'" + SdkServer.uids.get("bob") + "'"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        init();
        controller.pause().resume();
        SDKAdapter.backPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the two-second window, so the next press counts as a first press again and
        // shows a second toast.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // This press is within the window: no new toast, the game gets the back-press script, and
        // the float view is hidden.
        SDKAdapter.backPressed();
        waitLog("evalString", "sdkApi.andoirdBackPressed();");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, floatView().getVisibility());
    }

    @Test
    public void exitReleasesTheSession() throws Exception {
        startGame();
        SDKAdapter.exit();
        assertNull(module().getUserProperties());
    }

    @Test
    public void activityEventsReachThePluginOnceTheSdkRuns() throws Exception {
        // Before init, lifecycle events and the back key leave no float view in the tree.
        controller.pause().stop().restart().start().resume();
        activity.onBackPressed();
        assertNull(floatView());

        init();
        controller.newIntent(new Intent()).configurationChange(new Configuration())
                .saveInstanceState(new Bundle()).windowFocusChanged(true).pause().resume();
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onActivityResult(1, 0, null);
        assertEquals(View.VISIBLE, floatView().getVisibility());
        floatView().setVisibility(View.GONE);
        // The float view was hidden by hand, and the restart must make it visible again.
        controller.pause().stop().restart();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        controller.start().resume().pause().stop().destroy();
    }

    @Test
    public void theFloatViewLogsOutAndReportsAFailedLogout() throws Exception {
        init();
        login("alice");
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        floatView().performClick();
        waitLog("SDK", "msg:帐号切换-注销成功");
        waitFor("login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        // The first click logged out and cleared the user. A second click before the dialog is
        // answered finds no user, and the switch fails.
        floatView().performClick();
        waitLog("SDK", "msg:帐号切换失败");
    }
}
