/*
 * Receives a list of billing SkuDetails through its one method, querySuccess.
 */
package com.zalbezo.gp.listener;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface OnMoreSkuDetailsListener {
    /** The details found, or null when the query could not give them. */
    void querySuccess(List<SkuDetails> skuDetailsList);
}
