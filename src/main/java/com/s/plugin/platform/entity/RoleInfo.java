/*
 * Parses the game's role map. zoneId and zoneName go to the server fields, and roleLevel,
 * roleVipLevel and balance go through PayInfo.number.
 */
package com.s.plugin.platform.entity;

import java.util.Map;

/**
 * 游戏传来的角色信息；缺少或不是数字的数值按 0 处理
 */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public int level;
    public int vipLevel;
    public float roleMoney;
    public boolean newRole;
    public String extInfo;

    public RoleInfo(Map<String, String> data) {
        roleId = data.get("roleId");
        roleName = data.get("roleName");
        serverId = data.get("zoneId");
        serverName = data.get("zoneName");
        level = (int) PayInfo.number(data.get("roleLevel"));
        vipLevel = (int) PayInfo.number(data.get("roleVipLevel"));
        roleMoney = PayInfo.number(data.get("balance"));
        // Only the exact string "1" marks a new role; "true", "01" or a missing key give false.
        newRole = "1".equals(data.get("isNewRole"));
        extInfo = data.get("extInfo");
    }
}
