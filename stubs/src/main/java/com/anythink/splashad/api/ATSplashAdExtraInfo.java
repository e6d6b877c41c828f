// Stand-in for the TopOn ad SDK (com.anythink, not served). How a splash ad was closed; the stand-in never shows one.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    private int dismissType;

    public int getDismissType() {
        return dismissType;
    }
}
