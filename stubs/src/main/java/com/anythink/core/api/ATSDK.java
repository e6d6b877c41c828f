// Stand-in for the TopOn ad SDK (com.anythink, not served). Nothing to set up: the stand-in has no ads.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setPersonalizedAdStatus(int status) {
    }
}
