// Stand-in for the AdMob mediation adapter: no ad service runs here.
// MainActivity only names its class, as the key of the request's extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
