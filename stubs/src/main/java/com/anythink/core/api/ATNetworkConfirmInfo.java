// Stand-in for the TopOn ad SDK (com.anythink, not served). Download confirm details; the stand-in never sends them.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
