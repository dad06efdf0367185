// Stand-in for Google Mobile Ads' AdMob adapter: it only names whose network extras a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
