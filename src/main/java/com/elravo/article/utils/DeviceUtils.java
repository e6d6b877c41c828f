/*
 * Sends two requests to the backend: addDevice reports this install's UUID, manufacturer, channel
 * and app id, and initOssConfig fetches the cloud storage config and hands it to UploadHelper.
 * Both are asynchronous; addDevice only logs the reply, while initOssConfig acts only on a
 * successful reply with at least one data entry. Exceptions while building either request are
 * caught and logged, not thrown.
 */
package com.elravo.article.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.elravo.article.config.CloudStorageConfig;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.system.DeviceUuidFactory;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqAddDevice;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequsetDevice;

import java.util.UUID;

import okhttp3.Call;

public class DeviceUtils {
    /**
     * Log tag shared by both callbacks in this class.
     */
    private static String TAG = "DeviceUtils";

    /**
     * 提交设备信息
     */
    public static void addDevice(Context context) {
        try {
            ReqAddDevice reqAddDevice = new ReqAddDevice();
            //device
            String deviceUuid = "";
            // The manufacturer is sent as the device name.
            String manufacturer = Build.MANUFACTURER;
            // String.valueOf gives the text "null" if the factory returns no UUID, so the request
            // is still built and sent.
            UUID uuid = DeviceUuidFactory.getInstance(context).getDeviceUuid();
            deviceUuid = String.valueOf(uuid);
            //渠道号 模块号
            String appId = "article";
            String channelId = UmUtils.getChannelName(context);
            reqAddDevice.setChannelId(channelId);
            reqAddDevice.setDeviceNo(deviceUuid);
            reqAddDevice.setDeviceName(manufacturer);
            reqAddDevice.setAppId(appId);
            Log.e("addDevice", "开始设备上报..." + new Gson().toJson(reqAddDevice));
            // The callback only logs; nothing is retried or stored, so a failed report is lost.
            RequsetDevice.addData(reqAddDevice, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error :" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG, "resp:" + response);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "设备上报异常err =" + e.getMessage());
        }
    }


    public static void initOssConfig() {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("article");
            // The channel number comes from shared preferences under app_channel_no, with a fixed
            // fallback when none is stored.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.1.7");
            reqConfig.setKeyword("app.oss.cloudStorage");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        ConfigBean configBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        if (null != configBean && configBean.getData() != null && configBean.getData().size() > 0) {
                            // The first entry's configValue is itself a JSON string, so it is
                            // decoded a second time into CloudStorageConfig before being passed to
                            // UploadHelper.initAccessKey.
                            String configValue = configBean.getData().get(0).getConfigValue();
                            //初始化oss秘钥数据
                            CloudStorageConfig cloudStorageConfig = new Gson().fromJson(configValue, CloudStorageConfig.class);
                            UploadHelper.initAccessKey(cloudStorageConfig);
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
