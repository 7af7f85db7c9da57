/* Stand-in for the wancms channel SDK's login result: the fields the plugin reads. */
package com.wancms.sdk.domain;

public class LogincallBack {
    public String username;
    public long logintime;
    public String sign;
}
