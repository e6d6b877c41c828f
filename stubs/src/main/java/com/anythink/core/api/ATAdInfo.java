// Stand-in for the TopOn ad SDK (com.anythink, not served). Details of a shown ad; the stand-in never shows one.
package com.anythink.core.api;

public class ATAdInfo {
}
