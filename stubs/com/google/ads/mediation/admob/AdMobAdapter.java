// Stand-in for Google's ads SDK: Splash only names this class for its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
