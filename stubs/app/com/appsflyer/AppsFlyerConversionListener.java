// Stand-in for the AppsFlyer SDK (ad attribution, a service not rebuilt here): the listener type
// that init takes; the project passes none.
package com.appsflyer;

/**
 * Unlike the real interface, this one declares none of the conversion callbacks.
 */
public interface AppsFlyerConversionListener {
}
