/*
 * Keeps the signed-in user's session in the default SPUtils preferences store as strings: token,
 * user type, name, avatar, expiry date and a data-update flag. It also reads the server's JSON
 * replies. isSuccess treats a reply as successful when its code is "0". updateLogin uses isSuccess
 * to decide whether to copy the server's profile into preferences or to clear the session through
 * loginOut. Being logged in means only that the stored token is non-empty, and VIP status means
 * only that user_type equals "1".
 */
package com.elravo.article.http;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.elravo.article.utils.DateUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.util.EmptyUtils;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class ResponseUtils {

    public static boolean isSuccess(String response) {
        boolean isSucess = false;
        // Empty input, a JSON parse failure or a missing code all give false; exceptions are
        // printed, not thrown. For example, {"code":"0"} gives true and {"code":"1"} gives false.
        try {
            if (!EmptyUtils.isEmpty(response)) {
                Gson gson = new Gson();
                RespCommon common = gson.fromJson(response, RespCommon.class);
                if ("0".equals(common.getCode())) {
                    isSucess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucess;

    }
    public static void setUserToken(String token) {
        SPUtils.getInstance().put("login_token", token);
    }
    public static String getUserToken() {
        return SPUtils.getInstance().getString("login_token", "");
    }
    /**
     * loginOut stores an empty token, so this returns false after logout.
     */
    public static boolean isLogin() {
        if (EmptyUtils.isNotEmpty(SPUtils.getInstance().getString("login_token", "")))
            return true;
        return false;
    }
    public static void setUserType(String type) {
        SPUtils.getInstance().put("user_type", type);
    }

    public static void setUserName(String name) {
        SPUtils.getInstance().put("user_name", name);
    }

    public static String getUserName() {

        return SPUtils.getInstance().getString("user_name", "");
    }

    public static void setUserAvatar(String avatar) {
        SPUtils.getInstance().put("user_avatar", avatar);
    }

    public static String getUserAvatar() {

        return SPUtils.getInstance().getString("user_avatar", "");
    }
    public static void setExpiresDate(String date) {
        SPUtils.getInstance().put("expires_date", date);
    }

    /**
     * The stored expiry string is reformatted through DateUtils.dateToString. When nothing is
     * stored or the conversion throws, the result is "".
     */
    public static String getExpiresDate(String format) {
        try {
            String date = SPUtils.getInstance().getString("expires_date");
            if (EmptyUtils.isNotEmpty(date)) {
                return DateUtils.dateToString(date, format);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String getExpiresDateDays() {
        try {
            // The expiry is first formatted as "yyyy-MM-dd HH:mm:ss" and then parsed back into a
            // Date. That Date and the current time go to DateUtils.differentDays. With no stored
            // date, or on any error, the result is "0".
            String date = getExpiresDate("yyyy-MM-dd HH:mm:ss");
            if (EmptyUtils.isNotEmpty(date)) {
                Date exDate = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss");
                return String.valueOf(DateUtils.differentDays(new Date(), exDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static boolean isVipUser() {
        String userType = SPUtils.getInstance().getString("user_type", "");
        if (EmptyUtils.isNotEmpty(userType)) {
            // Only the exact value "1" counts. loginOut writes "0", so a logged-out user is never
            // VIP.
            if ("1".equals(userType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name, avatar and the data-update flag are left as they were; only the token, the type and
     * the expiry are reset.
     */
    public static void loginOut() {
        setUserToken("");
        setUserType("0");
        setExpiresDate("");
    }

    /**
     * Does nothing when no token is stored. Otherwise it requests the user's info with the stored
     * token, and the outcome is applied later in the callback.
     */
    public static void updateLogin() {
        try {
            if (isLogin()) {
                ReqUser reqUser=new ReqUser();
                reqUser.setAppId("article");
                reqUser.setToken(getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request error ends the local session.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The wrapped reply is unwrapped before its code is checked. A code other
                        // than "0" also logs the user out.
                        response = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(response)) {
                            Gson gson = new Gson();
                            RespUserInfoBean mRespuser = gson.fromJson(response, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo data = mRespuser.getData();
                            ResponseUtils.setUserType(data.getUserType());
                            ResponseUtils.setExpiresDate(data.getEndDate());
                            ResponseUtils.setUserName(data.getUserName());
                            ResponseUtils.setUserAvatar(data.getAvatar());
                        } else {
                            ResponseUtils.loginOut();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the uid, gender, iconurl and screen_name entries from the third-party login result; a
     * missing key yields null in the bean.
     */
    public static ReqLoginBean getUserInfo(Map<String, String> map, String loginType) {
        ReqLoginBean loginBean = new ReqLoginBean();
        String user_id = map.get("uid");
        String gender = map.get("gender");
        String avatar = map.get("iconurl");
        String name = map.get("screen_name");
        loginBean.setAccountType(loginType);
        loginBean.setAvatar(avatar);
        loginBean.setLoginAccount(user_id);
        loginBean.setNickName(name);
        loginBean.setAppId("article");
        // "男" (male) maps to "0" and "女" (female) maps to "1". Any other value, including null,
        // maps to "2".
        if ("男".equals(gender)) {
            loginBean.setSex("0");
        } else {
            if ("女".equals(gender)) {
                loginBean.setSex("1");
            } else {
                loginBean.setSex("2");
            }
        }
        return loginBean;
    }


    public static void setUserDataUpdate(String userDataUpdate) {
        SPUtils.getInstance().put("user_data_update", userDataUpdate);
    }

    public static void clearUserDataUpdate() {
        SPUtils.getInstance().put("user_data_update", "0");
    }

    /**
     * The flag defaults to "0" when it was never set. Any value other than "1", including the "0"
     * written by clearUserDataUpdate, reads as false.
     */
    public static boolean isUserDataUpdate() {
        String userData = SPUtils.getInstance().getString("user_data_update", "0");
        if ("1".equals(userData)) {
            return true;
        }
        return false;
    }
}
