/*
 * Static settings that SDKDelegate reads: the channel tag added to order context strings and
 * other-pay calls, and a price-to-sku table used when a payment has no product id.
 */
package com.dravirel.xms;

public class SyConfig {
    public static String channel = "xm_eyou_me";
    /**
     * Each row is {price string, sku}. Lookup compares the price exactly, so "9.9" matches but
     * "9.90" does not, and the first matching row wins.
     */
    public static String[][] appstore_ids = {
            {"9.9", "com.yn.rz.099"},
            {"19.9", "com.yn.rz.199"},
            {"49.9", "com.yn.rz.499"},
            {"149.9", "com.yn.rz.1499"},
            {"299.9", "com.yn.rz.2999"},
            {"499.9", "com.yn.rz.4999"},
            {"999.9", "com.yn.rz.9999"},
            {"29.9", "com.yn.rz.299"},
            {"39.9", "com.yn.rz.399"},
            {"59.9", "com.yn.rz.599"},
            {"69.9", "com.yn.rz.699"},
            {"79.9", "com.yn.rz.799"},
            {"89.9", "com.yn.rz.899"},
            {"99.9", "com.yn.rz.999"},
            {"109.9", "com.yn.rz.1099"},
            {"199.9", "com.yn.rz.1999"},
            {"399.9", "com.yn.rz.3999"},
            {"599.9", "com.yn.rz.5999"},
            {"699.9", "com.yn.rz.6999"},
            {"799.9", "com.yn.rz.7999"},
            {"899.9", "com.yn.rz.8999"},
    };
}
