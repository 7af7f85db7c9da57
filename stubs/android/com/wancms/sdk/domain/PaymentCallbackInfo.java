/* Stand-in for the wancms channel SDK's result class: the plugin reads none of its fields. */
package com.wancms.sdk.domain;

public class PaymentCallbackInfo {
}
