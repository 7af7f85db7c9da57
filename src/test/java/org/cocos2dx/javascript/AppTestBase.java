/*
 * AppTestBase gives each test a fresh app and the helpers that drive and observe it. Tests call
 * SDKAdapter's static entry points. They read results from three places: ShadowLog lines under the
 * tags "SDK", "evalString" and "WancmsSDK"; SdkServer.received, the last form posted under each
 * request name; and Robolectric's shadows of dialogs, toasts and started activities. Server
 * answers arrive on other threads and are handled through the main looper, so the waits alternate
 * idling that looper with short sleeps. startApp runs before each test and drain after it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.s.core.common.SDataCenter;
import com.s.core.module.ModuleManager;
import com.s.core.network.NetworkManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.wancms.sdk.WancmsSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.SdkServer;

/**
 * Each test starts as a new process would: the server stand-in runs, SDKAdapter's static state and the
 * module registry are empty (Robolectric keeps static fields between tests), and AppActivity is launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        SdkServer.start();
        // The fields are named as strings. Renaming one in SDKAdapter makes getDeclaredField
        // throw, and every test then fails in setup.
        setStatic("isInit", false);
        setStatic("isNoShowLogin", false);
        setStatic("userId", null);
        setStatic("token", null);
        Field modules = ModuleManager.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(ModuleManager.getInstance())).clear();
        // The WancmsSDKManager flag is static and outlives a test, so it is reset here to the
        // unpaid answer.
        WancmsSDKManager.setPaymentsPaid(false);
        // setup() drives create, start and resume, so those SDKAdapter hooks have already run,
        // before init, when a test body starts.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = SDKAdapter.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // That is 1000 rounds of 10 ms of sleep, about 10 s. The condition is checked after each
        // idle, so a callback already queued on the main looper has run before the check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets every request in flight be answered. */
    protected static void settle() throws Exception {
        // settle waits a fixed 30 × 10 ms with no condition. Tests use it before asserting that
        // something did not happen, where there is no event to wait for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static int count(String tag, String text) {
        int n = 0;
        // This is a substring match, so every message containing text counts, not only exact ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    protected static void waitLog(String tag, String text) throws Exception {
        waitFor(tag + ": " + text, () -> count(tag, text) > 0);
    }

    protected static String lastLog(String tag) {
        // If the tag has no entry, get(-1) throws IndexOutOfBoundsException.
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    protected void init() throws Exception {
        SDKAdapter.init();
        // init waits for two separate signals, the success log line and the server having received
        // "init". The settle afterwards lets the init answer's own follow-up requests finish.
        waitLog("SDK", "msg:初始化成功");
        waitFor("init request", () -> SdkServer.received.containsKey("init"));
        settle();
    }

    /** Answers the channel's login dialog with a user name. */
    protected static void answerLogin(String name) {
        // This assumes the latest dialog is the channel's login dialog, whose view is the lone
        // EditText. An empty name makes the channel report a login error.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected void login(String name) throws Exception {
        // The count taken before login means a repeated login still waits for a new verifyToken
        // script instead of matching an old one.
        int before = count("evalString", "sdkApi.verifyToken");
        SDKAdapter.login();
        answerLogin(name);
        waitFor("verifyToken", () -> count("evalString", "sdkApi.verifyToken") > before);
    }

    protected static String roleJson(int type, String playerId, String level) {
        // type is written as a JSON number and everything else as strings, so tests can pass "" or
        // "0" for playerId and level.
        return "{\"type\":" + type + ",\"playerId\":\"" + playerId + "\",\"playerName\":\"剑圣\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"guildName\":\"g\",\"playerLevel\":\"" + level + "\",\"vipLevel\":\"2\","
                + "\"playerGem\":\"100\"}";
    }

    /** init, login and the role's report, as the game starts. */
    protected void startGame() throws Exception {
        init();
        login("alice");
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        waitFor("role report", () -> SdkServer.received.containsKey("role"));
        settle();
    }

    protected static SIPlatformFinal module() {
        return ModuleManager.getInstance().getModule(SIPlatformFinal.class);
    }

    protected Button floatView() {
        // This returns null while no Button has been added to the activity's view tree, which
        // SessionTest checks before init.
        return find(Button.class, activity.getWindow().getDecorView());
    }

    /** The first view of that type in the view tree. */
    protected static <T extends View> T find(Class<T> type, View view) {
        // The search is depth-first, and the node itself is tested before its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the requests in flight be answered, so that none reaches the next test. */
    @After
    public void drain() throws Exception {
        // An array holds the flag because a lambda can only capture effectively final locals.
        final boolean[] done = {false};
        // The step is skipped when no module is registered, that is, when init never ran in this
        // test.
        if (module() != null) {
            // The answer to this extra post is taken as the sign that the earlier requests have
            // had theirs.
            NetworkManager.getInstance().post(SDataCenter.getInstance().getApiURL() + "drain",
                    new HashMap<String, String>(), (code, message, data) -> done[0] = true);
            waitFor("requests in flight", () -> done[0]);
        }
    }
}
