/* Stand-in for the wancms channel SDK's payment error: the field the plugin reads. */
package com.wancms.sdk.domain;

public class PaymentErrorMsg {
    public String msg;
}
