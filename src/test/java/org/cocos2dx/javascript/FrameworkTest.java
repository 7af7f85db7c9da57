/*
 * FrameworkTest checks the startup paths. It covers the package info script given to the game,
 * date formatting in the default zone, a single init with its report and timed splash, a login
 * verified by the server and then reused, and an empty user name ending the login.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.s.core.common.SDataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

import server.SdkServer;

public class FrameworkTest extends AppTestBase {

    @Test
    public void initPackageInfoSendsPackageVersionAndMemory() {
        SDKAdapter.initPackageInfo();
        // The regex expects package, versionName and versionCode joined by hyphens, the fixed sdk
        // and channel names, and a memory figure that is a positive integer with no leading zero.
        assertTrue(lastLog("evalString"), lastLog("evalString").matches("sdkApi\\.packageInfo = 'org\\.cocos2dx\\.javascript-1\\.0-1';"
                + "sdkApi\\.sdkName = 'yougu';sdkApi\\.channel='Android';sdkApi\\.memory=[1-9][0-9]*;"));
    }

    @Test
    public void getSimpleDateFormatsInTheDefaultZone() {
        // The default zone is process-wide, so it is restored in finally and later tests do not
        // run in UTC or Shanghai time.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("2026-12-16 15:04:05", SDKAdapter.getSimpleDate(1797433445000L));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            // The instant is the same one; Shanghai is eight hours ahead of UTC, so 15:04:05
            // becomes 23:04:05.
            assertEquals("2026-12-16 23:04:05", SDKAdapter.getSimpleDate(1797433445000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void initStartsTheSdkOnceAndShowsTheSplash() throws Exception {
        SdkServer.settings.setProperty("network_report_enable", "1");
        int reports = SdkServer.reports.size();
        init();
        SDKAdapter.init();
        waitFor("the report that the init answer enables", () -> SdkServer.reports.size() > reports);
        assertTrue(SDataCenter.getInstance().isNetReportEnabled());
        assertEquals(1, count("SDK", "msg:初始化成功"));
        assertEquals("mhzhldyzlmhf", SdkServer.received.get("init").get("appid"));

        // idleFor advances the looper's clock without real waiting. The splash is visible after
        // 1.5 s and gone once 3.5 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ImageView splash = find(ImageView.class, activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void loginIsCheckedByTheServerAndThenCached() throws Exception {
        init();
        login("alice");
        Map<String, String> user = module().getUserProperties();
        // The expected script is built from the token the module stores and the uid the server
        // assigned to alice.
        String verify = "sdkApi.verifyToken({token:'" + user.get("token") + "',userId:'" + SdkServer.uids.get("alice")
                + "',gameId:'mhzhldyzlmhf'});";
        assertEquals(verify, lastLog("evalString"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A second login reuses the cached session: no new dialog opens (the latest dialog stays
        // the same), yet the verify script is sent again, giving a count of 2.
        SDKAdapter.login();
        settle();
        assertEquals(2, count("evalString", verify));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anEmptyUserNameFailsTheLogin() throws Exception {
        init();
        SDKAdapter.login();
        answerLogin("");
        waitLog("SDK", "msg:登录失败");
        // An empty name fails locally, so no login request ever reaches the server.
        assertFalse(SdkServer.received.containsKey("login"));
    }
}
