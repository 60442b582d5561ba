// Stand-in for the Ogury ad configuration (SDK not served): holds the ad unit id.
package io.presage.common;

public class AdConfig {
    public final String adUnitId;

    public AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
