// Stand-in for the TopOn ad SDK (com.anythink, not served). The error every stand-in load reports: no ad.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ 4001 ]desc:[ " + desc + " ]";
    }
}
