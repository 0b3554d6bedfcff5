// Stand-in for the Google Play Billing library (a billing service these machines lack): only what the
// project calls. See BillingClient for how it answers.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
