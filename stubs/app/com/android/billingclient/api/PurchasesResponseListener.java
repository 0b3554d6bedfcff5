// Stand-in for the Google Play Billing library (a billing service these machines lack): only what the
// project calls. See BillingClient for how it answers.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
