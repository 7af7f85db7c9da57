/*
 * Parses the game's payment map, whose keys differ from the field names, e.g. productPrice goes to
 * price and zoneId to serverId. A null map leaves every field at 0 or null.
 */
package com.s.plugin.platform.entity;

import java.util.Map;

/**
 * 游戏传来的支付信息；缺少或不是数字的数值按 0 处理
 */
public class PayInfo {
    public float price;
    public int count;
    public int ratio;
    public int payType;
    public float amount;
    public String unitName;
    public String extInfo;
    public String serverId;
    public String productId;
    public String productName;
    public String productDesc;
    public String orderType;

    public PayInfo(Map<String, String> data) {
        if (data == null) {
            return;
        }
        price = number(data.get("productPrice"));
        // Numbers are parsed as float first, so "2.9" gives a count of 2 after the cast truncates.
        count = (int) number(data.get("productCount"));
        ratio = (int) number(data.get("coinRate"));
        payType = (int) number(data.get("productType"));
        // Derived, not read from the map: price "6.5" with count "2" gives 13.0, and a missing
        // count gives 0.
        amount = price * count;
        unitName = data.get("coinName");
        extInfo = data.get("extendInfo");
        serverId = data.get("zoneId");
        productId = data.get("productId");
        productName = data.get("productName");
        productDesc = data.get("productDesc");
        orderType = data.get("orderType");
    }

    /**
     * Package-private so RoleInfo shares it. Float.parseFloat throws NullPointerException for null
     * and NumberFormatException for text like "abc"; both are caught as RuntimeException and
     * become 0.
     */
    static float number(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
