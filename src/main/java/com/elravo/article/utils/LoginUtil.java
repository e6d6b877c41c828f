/*
 * Opens the login screen for a result and fetches the signed-in user's profile. toLogin starts
 * AuthLoginActivity with LOGIN_CODE, so the result arrives in onActivityResult of the fragment or
 * activity that started it. getUserInfo reads whatever token ResponseUtils holds at call time and
 * requests the profile for it. It copies the user type, expiry date, name and avatar back into
 * ResponseUtils before calling the listener.
 */
package com.elravo.article.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cyj.auth.ui.AuthLoginActivity;
import com.elravo.article.http.ResponseUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import okhttp3.Call;

/**
 * 登录及用户信息
 */
public class LoginUtil {
    private static final String TAG = "LoginUtil";

    /**
     * 登录请求码，结果中 "resultKey" 为用户 token
     */
    public static final int LOGIN_CODE = 2457;

    /**
     * Receives the profile after it has been saved, or a user-facing error message.
     */
    public interface DataInfoListener {
        void success(RespUserInfoBean.UserInfo data);

        void error(String msg);
    }

    /**
     * 打开登录页，fragment 不为空时结果回到 fragment
     */
    public static void toLogin(Activity activity, Fragment fragment) {
        Intent intent = new Intent(activity, AuthLoginActivity.class);
        // Starting from the fragment sends the result to the fragment's onActivityResult instead
        // of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, LOGIN_CODE);
        } else {
            activity.startActivityForResult(intent, LOGIN_CODE);
        }
    }

    /**
     * 获取当前 token 的用户信息并保存
     */
    public static void getUserInfo(final DataInfoListener listener) {
        try {
            ReqUser reqUser = new ReqUser();
            // The fixed app id and the stored token together identify whose profile is requested.
            reqUser.setAppId("article");
            reqUser.setToken(ResponseUtils.getUserToken());
            RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "getUserInfo: " + e);
                    listener.error("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body goes through getRealResponse before the success check and the Gson
                    // parsing.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespUserInfoBean.UserInfo data = new Gson().fromJson(response, RespUserInfoBean.class).getData();
                        // The profile fields are saved before the listener runs, so success
                        // handlers can already read them back from ResponseUtils.
                        ResponseUtils.setUserType(data.getUserType());
                        ResponseUtils.setExpiresDate(data.getEndDate());
                        ResponseUtils.setUserName(data.getUserName());
                        ResponseUtils.setUserAvatar(data.getAvatar());
                        listener.success(data);
                    } else {
                        listener.error("获取用户信息失败");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getUserInfo: " + e);
            listener.error("获取用户信息失败");
        }
    }
}
