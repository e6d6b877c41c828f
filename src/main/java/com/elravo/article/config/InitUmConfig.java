/*
 * Starts Umeng analytics as a phone device, passing the channel name from UmUtils to preInit and
 * then to init.
 */
package com.elravo.article.config;

import android.content.Context;

import com.elravo.article.utils.UmUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化（用户同意隐私协议后调用）。appkey 传 null 时友盟读取清单里的 UMENG_APPKEY。
 */
public class InitUmConfig {

    public static void init(Context context) {
        String channel = UmUtils.getChannelName(context);
        UMConfigure.preInit(context, null, channel);
        UMConfigure.init(context, null, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
