/*
 * Asks the config service for the value stored under a keyword for this app, then shows or hides
 * one or two views once the reply arrives. The reply is unwrapped, checked for success and decoded
 * into a ConfigBean, and only the first data entry is read.
 */
package com.elravo.article.utils;

import android.view.View;

import com.google.gson.Gson;
import com.elravo.article.http.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class ConfigUtil {

    /**
     * 根据key获取相对应的value
     *
     * @param key
     */
    public static void getConfigData(String key ,
                                     final View keyview,
                                     final View lineview) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setKeyword(key);
            reqConfig.setAppId("article");
            // The request is asynchronous, so the try block covers only building and sending it;
            // an error reply is ignored and the views stay as they were.
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        ConfigBean configBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        if (null != configBean && configBean.getData() != null && configBean.getData().size() > 0)
                            if ("0".equals(configBean.getData().get(0).getConfigValue())) {
                                keyview.setVisibility(View.VISIBLE);
                                // lineview is optional and may be passed as null.
                                if (null != lineview) {
                                    lineview.setVisibility(View.VISIBLE);
                                }
                            } else {
                                keyview.setVisibility(View.GONE);
                                if (null != lineview) {
                                    lineview.setVisibility(View.GONE);
                                }
                            }
                    }
                }
            });

        } catch (Exception e) {
            // 处理异常
            e.printStackTrace();
        }
    }
}
