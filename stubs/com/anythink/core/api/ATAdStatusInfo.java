// Stand-in for the TopOn ad SDK (not served): an ad's status, as checkAdStatus() gives it.
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean loading;

    public ATAdStatusInfo(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
