/*
 * Both switches read a string through the picture library's SPUtils and test it against "0", so
 * any other value, a missing one included, means off.
 */
package com.elravo.article.config;

import com.luck.picture.lib.tools.SPUtils;

/**
 * 广告与支付开关。SplashActivity 把服务端配置存入 app.ad.switch / app.pay.switch，"0" 表示开启。
 */
public class InitAdConfig {

    /**
     * 广告是否开启
     */
    public static boolean isOpenFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.ad.switch"));
    }

    /**
     * 支付（会员）是否开启
     */
    public static boolean isOpenPayFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch"));
    }
}
