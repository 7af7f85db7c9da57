/*
 * RoleTest checks emitData's role reports. The test expects type 3 to post "role" with isnew 1,
 * type 4 with isnew 0, and type 7 to post "gamelevelchange". The channel logs setRoleDate in each
 * case. Other types and incomplete data post nothing, and a bad role shows a toast, or throws in
 * debug mode. An unknown user is sent back to login once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.AlertDialog;

import com.sy.framework.SYSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import server.SdkServer;

public class RoleTest extends AppTestBase {

    @Test
    public void newAndExistingRolesReachTheServerAndTheChannel() throws Exception {
        init();
        login("alice");
        SDKAdapter.emitData(roleJson(3, "r1", "10"));
        waitFor("role", () -> SdkServer.received.containsKey("role"));
        Map<String, String> form = SdkServer.received.get("role");
        String[] expected = {"roleid", "r1", "rolename", "剑圣", "psid", "s1", "psname", "一区", "rolelevel", "10",
                "roleVipLevel", "2", "uid", SdkServer.uids.get("alice"), "puid", "alice", "level", "10", "isnew", "1"};
        // The array holds key and value pairs, so the loop steps by two and uses the key as the
        // assertion message.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], form.get(expected[i]));
        }
        assertEquals("setRoleDate roleId=r1 roleName=剑圣 level=10 serverId=s1 serverName=一区", lastLog("WancmsSDK"));

        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        // received keeps only the latest form per name, so the wait is for the "role" entry's
        // isnew to turn to 0.
        waitFor("existing role", () -> "0".equals(SdkServer.received.get("role").get("isnew")));
    }

    @Test
    public void aLevelUpIsSentWithTheNewLevelAndWithoutARoleBeforeOne() throws Exception {
        init();
        login("alice");
        // A level change is posted, with the uid, even before any role was reported.
        SDKAdapter.emitData(roleJson(7, "r1", "11"));
        waitFor("level change", () -> SdkServer.received.containsKey("gamelevelchange"));
        assertEquals(SdkServer.uids.get("alice"), SdkServer.received.get("gamelevelchange").get("uid"));

        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        SDKAdapter.emitData(roleJson(7, "r1", "11"));
        waitFor("level change", () -> "11".equals(SdkServer.received.get("gamelevelchange").get("rolelevel")));
        assertEquals("setRoleDate roleId=r1 roleName=剑圣 level=11 serverId=s1 serverName=一区", lastLog("WancmsSDK"));
    }

    @Test
    public void otherTypesAndIncompleteDataSendNothing() throws Exception {
        init();
        login("alice");
        SDKAdapter.emitData(roleJson(5, "r1", "10"));
        SDKAdapter.emitData("{\"type\":3,\"playerId\":\"r1\"}");
        // settle, not waitFor, is used because the test asserts an absence.
        settle();
        assertFalse(SdkServer.received.containsKey("role"));
    }

    @Test
    public void aBadRoleIsShownAndNotSentOrThrowsInDebug() throws Exception {
        init();
        login("alice");
        SDKAdapter.emitData(roleJson(4, "", "10"));
        assertEquals(1, ShadowToast.shownToastCount());
        settle();
        assertFalse(SdkServer.received.containsKey("role"));

        SYSDK.getInstance().setDebug(true);
        // Init runs again after debug is switched on, with only shortName given. The same bad role
        // then throws instead of showing a toast.
        SYSDK.getInstance().init(activity, Collections.singletonMap("shortName", "mhzhldyzlmhf"));
        assertThrows(RuntimeException.class, () -> SDKAdapter.emitData(roleJson(4, "", "10")));
        SYSDK.getInstance().setDebug(false);
    }

    @Test
    public void anUnknownUserLogsInAgainOnlyOnce() throws Exception {
        startGame();
        // With the uids cleared, the next role report finds the user unknown and opens a new login
        // dialog. A second report ends in a login failure and a toast, not a third dialog.
        SdkServer.uids.clear();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        waitFor("login again", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        SDKAdapter.emitData(roleJson(4, "r1", "10"));
        waitLog("SDK", "msg:登录失败");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoleNameChangeIsSent() throws Exception {
        startGame();
        module().onRoleNameChanged("新名字");
        waitFor("name change", () -> SdkServer.received.containsKey("rolenamechange"));
        assertEquals("新名字", SdkServer.received.get("rolenamechange").get("rolename"));
    }
}
