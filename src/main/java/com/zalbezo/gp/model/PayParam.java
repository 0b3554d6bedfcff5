/*
 * Carries one payment's values as public strings; checkParam reports whether every required field
 * is set.
 */
package com.zalbezo.gp.model;

public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String googleSku;
    public String cpOrderId;
    public String ctext;
    public String cpNotifyUrl;

    /**
     * False when a field that a payment needs is null; ctext and cpNotifyUrl are optional.
     */
    public boolean checkParam() {
        // Only null fails, so an empty string passes the check.
        return serverId != null && roleid != null && sdkuid != null && product != null
                && amount != null && googleSku != null && cpOrderId != null;
    }
}
