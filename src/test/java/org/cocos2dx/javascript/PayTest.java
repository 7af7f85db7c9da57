/*
 * PayTest checks the pay path. SDKAdapter.pay takes the game's JSON, and SYSDKPlatform.doPay takes
 * a product map. The pay is checked, registered with the server as "pay", then either handed to
 * the channel's showPay or opened as a web page. The channel's answer comes back to the game as a
 * success or failure log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.sy.framework.platform.SYSDKPlatform;
import com.wancms.sdk.WancmsSDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import server.SdkServer;

public class PayTest extends AppTestBase {

    /**
     * price is a string, so a test can send "0".
     */
    private static String payJson(String price) {
        return "{\"goodsId\":\"g1\",\"goodsName\":\"60钻石\",\"price\":\"" + price + "\",\"ext\":\"abc\",\"playerId\":\"r1\","
                + "\"playerName\":\"剑圣\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"guildName\":\"g\","
                + "\"playerLevel\":\"10\",\"vipLevel\":\"2\",\"playerGem\":\"100\"}";
    }

    /**
     * The map goes straight to doPay, bypassing the JSON. It has no productId, name or
     * description, so the defaults in missingProductFieldsGetDefaults apply.
     */
    private static Map<String, String> pay(String count, String ratio) {
        Map<String, String> pay = new HashMap<String, String>();
        pay.put("productPrice", "6");
        pay.put("productCount", count);
        pay.put("productType", "0");
        pay.put("coinName", "钻石");
        pay.put("coinRate", ratio);
        return pay;
    }

    @Test
    public void aPayReachesTheChannelAndItsOutcomeComesBack() throws Exception {
        startGame();
        SDKAdapter.pay(payJson("6"));
        // Payments are unpaid by default, so the channel's error comes back as a failure carrying
        // its message.
        waitLog("SDK", "msg:支付失败");
        assertTrue(lastLog("SDK").contains("message=未支付"));
        assertTrue(lastLog("WancmsSDK"), lastLog("WancmsSDK").matches(
                "showPay roleId=r1 money=6 serverId=s1 productName=60钻石 productDesc=60钻石 attach=SY[0-9]+"));
        // extinfo is the app id and the game's ext "abc" joined by a hyphen.
        assertEquals("mhzhldyzlmhf-abc", SdkServer.received.get("pay").get("extinfo"));

        WancmsSDKManager.setPaymentsPaid(true);
        SDKAdapter.pay(payJson("6"));
        waitLog("SDK", "msg:支付成功");
    }

    @Test
    public void theGivenChecksStopAPayBeforeAnyRequest() throws Exception {
        // Six pay attempts follow, each lacking something: a login, a role, a price, a count or a
        // coin rate, or most fields. The test expects five failure lines and no pay request at the
        // server.
        init();
        SDKAdapter.pay(payJson("6"));
        login("alice");
        SDKAdapter.pay(payJson("6"));
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        SDKAdapter.pay(payJson("0"));
        SYSDKPlatform.getInstance().doPay(pay("0", "1000"));
        SYSDKPlatform.getInstance().doPay(pay("1", "0"));
        SDKAdapter.pay("{\"price\":\"6\"}");
        settle();
        assertEquals(5, count("SDK", "msg:支付失败"));
        assertFalse(SdkServer.received.containsKey("pay"));
    }

    @Test
    public void missingProductFieldsGetDefaults() throws Exception {
        startGame();
        SYSDKPlatform.getInstance().doPay(pay("1", "1000"));
        waitLog("WancmsSDK", "showPay");
        Map<String, String> form = SdkServer.received.get("pay");
        // With price 6, count 1 and rate 1000, the id is the app id, type 0 and price 6.0 joined
        // by underscores. The name is 6 × 1000 = 6000.0 followed by the coin name.
        assertEquals("mhzhldyzlmhf_0_6.0", form.get("productId"));
        assertEquals("6000.0钻石", form.get("productName"));
        assertEquals("购买6000.0钻石", form.get("productDesc"));
    }

    /**
     * After logging out and answering the dialog again, the role is re-sent, because a pay without
     * a role fails.
     */
    private void relogin() throws Exception {
        int logins = count("SDK", "platformUserId=alice");
        SDKAdapter.logout();
        answerLogin("alice");
        waitFor("login", () -> count("SDK", "platformUserId=alice") > logins);
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
    }

    @Test
    public void aRefusedPayFailsAndCode30104ChecksTheRealNameState() throws Exception {
        startGame();
        // With the uid table cleared, the server no longer knows the user, and the pay answer is
        // logged with code 30000.
        SdkServer.uids.clear();
        SDKAdapter.pay(payJson("6"));
        waitLog("SDK", "code=30000");

        // Each block sets the server's real-name settings and logs in again before paying. The
        // result logged for the game follows: 5 from resultCode, 1 after accepting the real-name
        // dialog, and 2 when verifyState is 0.
        SdkServer.settings.setProperty("realname_required", "1");
        SdkServer.settings.setProperty("resultCode", "5");
        relogin();
        SDKAdapter.pay(payJson("6"));
        waitLog("SDK", "result:{result=5}");

        SdkServer.settings.setProperty("resultCode", "0");
        SdkServer.settings.setProperty("verifyState", "1");
        relogin();
        SDKAdapter.pay(payJson("6"));
        waitFor("real-name dialog", () -> "实名认证".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitLog("SDK", "result:{result=1}");

        SdkServer.settings.setProperty("verifyState", "0");
        relogin();
        SDKAdapter.pay(payJson("6"));
        waitLog("SDK", "result:{result=2}");
    }

    @Test
    public void aWebPayOpensThePageInsteadOfTheChannel() throws Exception {
        // With these settings the pay opens a browser intent on the given URL, and the channel's
        // showPay is never logged.
        SdkServer.settings.setProperty("pay_open_web", "1");
        SdkServer.settings.setProperty("pay_web_url", "http://127.0.0.1:18765/web/pay");
        startGame();
        SDKAdapter.pay(payJson("6"));
        waitFor("browser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:18765/web/pay", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, count("WancmsSDK", "showPay"));
    }
}
