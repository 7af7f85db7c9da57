/*
 * PlatformPageTest covers the browser pages (store, orders and account removal) and the toasts
 * shown instead when a login or complete role is missing. It also covers what the init answer's
 * settings do to SDataCenter and the network reports, and how core events reach the game.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.s.core.common.SDataCenter;
import com.s.core.entity.CoreEvent;
import com.s.core.helper.SNetworkConfigHelper;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.plugin.platform.entity.EventInfo;
import com.sy.framework.SYSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.SdkServer;

public class PlatformPageTest extends AppTestBase {

    private Uri openedPage() {
        // getNextStartedActivity consumes the intent, so each call sees the next page opened. If
        // nothing was started it returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void showActivityOpensTheStorePage() throws Exception {
        startGame();
        SDKAdapter.showActivity("{\"storeID\":\"5\"}");
        Uri page = openedPage();
        // The page URL carries the role id, the server id as psid, the uid the server gave alice,
        // and a token.
        assertTrue(page.toString(), page.toString().startsWith("http://127.0.0.1:18765/api/mhzhldyzlmhf?roleid=r1&psid=s1&uid="
                + SdkServer.uids.get("alice") + "&token="));
        assertTrue(page.getQueryParameter("token").matches("[-0-9a-f]{36}\\+/="));
        assertEquals("5", page.getQueryParameter("acid"));
        assertEquals("mhzhldyzlmhf", page.getQueryParameter("appid"));
    }

    @Test
    public void theStorePageNeedsALoginAndACompleteRole() throws Exception {
        init();
        SDKAdapter.showActivity("{\"storeID\":\"5\"}");
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        SDKAdapter.showActivity("{\"storeID\":\"5\"}");
        // Each of the three calls made before login shows a toast, including emitData.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("还未登录成功?", ShadowToast.getTextOfLatestToast());

        login("alice");
        // A role with an empty id and level 0 makes showActivity toast the level message and start
        // nothing.
        SDKAdapter.emitData(roleJson(4, "", "0"));
        SDKAdapter.showActivity("{\"storeID\":\"5\"}");
        assertEquals("角色信息->角色等级小于或等于0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderPagesOpenByActivityId() throws Exception {
        init();
        login("alice");
        SIPlatformFinal platform = module();
        // Without a role, both pages only toast, and no activity is started.
        platform.openOrderUrl(0);
        platform.openAccountDestroy();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        // Ids 0, 1, 2 and 9 open a page with that acid. Id 7 opens nothing.
        for (int acid : new int[]{0, 1, 2, 9}) {
            platform.openOrderUrl(acid);
            assertEquals("" + acid, openedPage().getQueryParameter("acid"));
        }
        platform.openOrderUrl(7);
        assertNull(shadowOf(activity).getNextStartedActivity());
        platform.openAccountDestroy();
        assertEquals("/api/mhzhldyzlmhf/destory", openedPage().getPath());
    }

    @Test
    public void theInitAnswerSetsReportSpareAddressAndProtocols() throws Exception {
        SdkServer.settings.setProperty("network_report_enable", "1");
        // use_spare_url moves the API base to the spare path. Giving the protocol and privacy URLs
        // turns the protocol dialog on.
        SdkServer.settings.setProperty("use_spare_url", "1");
        SdkServer.settings.setProperty("user_protocol_url", "http://127.0.0.1:18765/protocol");
        SdkServer.settings.setProperty("privacy_url", "http://127.0.0.1:18765/privacy");
        int reports = SdkServer.reports.size();
        init();
        waitFor("report", () -> SdkServer.reports.size() > reports);
        SDataCenter center = SDataCenter.getInstance();
        assertEquals("http://127.0.0.1:18765/spare/", center.getApiURL());
        assertTrue(center.isShowProtocolDialog());
        assertEquals("http://127.0.0.1:18765/protocol", center.getPolicyUrl());
        assertEquals("http://127.0.0.1:18765/privacy", center.getPrivacyUrl());

        login("alice");
        SYSDK.getInstance().reportNetworkData(center.getApiURL());
        // The second report since init is the one after login, and it must record the login call
        // against the spare address with code 0.
        waitFor("report", () -> SdkServer.reports.size() > reports + 1);
        assertTrue(SdkServer.reports.get(reports + 1).contains("\"url\":\"http:\\/\\/127.0.0.1:18765\\/spare\\/login\",\"code\":0"));
    }

    @Test
    public void cleanHistoryEmptiesTheRecordsBeforeTheReport() throws Exception {
        // A record stored before init must be dropped by clean_history_request, so the first
        // report is an empty JSON array.
        SNetworkConfigHelper.getInstance(activity).add("http://127.0.0.1:18765/api/login", 0);
        SdkServer.settings.setProperty("network_report_enable", "1");
        SdkServer.settings.setProperty("clean_history_request", "1");
        int reports = SdkServer.reports.size();
        init();
        waitFor("report", () -> SdkServer.reports.size() > reports);
        assertEquals("[]", SdkServer.reports.get(reports));
    }

    @Test
    public void coreEventsReachTheGame() throws Exception {
        init();
        module().onCoreEvent(new CoreEvent(Collections.singletonMap("event", "close")));
        waitLog("SDK", "result:{event=close}");
        // onEvent has no assertion; the test only requires it to return without throwing.
        module().onEvent("close", new EventInfo());
    }
}
