// Stand-in for the TopOn ad SDK (not served): the shown ad, whose source id is its placement id.
package com.anythink.core.api;

public class ATAdInfo {

    private final String adsourceId;

    public ATAdInfo(String adsourceId) {
        this.adsourceId = adsourceId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{adsourceId=" + adsourceId + "}";
    }
}
