/*
 * Client helpers for an AI writing backend: a content check, article generation and a usage-count
 * lookup, plus a rating prompt that opens the app store and an analytics event hook. checkWord,
 * gpt and cheFunction each send a POST with the user token header. All three feed one shared
 * callback, which parses the JSON body and passes its data field to success or its msg field to
 * error. The text adapter turns data into a string for GptListener, while cheFunction maps it to
 * UserFuctionBean with Gson.
 */
package com.elravo.article.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.elravo.article.App;
import com.elravo.article.http.ResponseUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.UserFuctionBean;

import okhttp3.Call;

/**
 * AI 写作服务：敏感词检测、生成、次数查询，以及好评、统计
 */
public class GptUtils {
    private static final String TAG = "GptUtils";
    private static final String BASE_URL = "https://ai.example/api/ai/";

    /**
     * Used by endpoints whose data field is plain text; the data is passed on as a string.
     */
    public interface GptListener {
        void success(String desc);

        void error(String msg);
    }

    /**
     * Generic form, used internally on the raw JsonElement and by cheFunction for the parsed bean.
     */
    public interface BaseListener<T> {
        void success(T data);

        void error(String msg);
    }

    /**
     * 检测内容是否含有敏感词，通过时返回原内容
     */
    public static void checkWord(String content, GptListener listener) {
        OkHttpUtils.post().url(BASE_URL + "checkWord")
                .addParams("content", content)
                .addHeader("token", ResponseUtils.getUserToken())
                .build()
                .execute(callback(text(listener)));
    }

    /**
     * 生成文章，flag 为 true 时扣除一次使用次数
     */
    public static void gpt(String content, String title, boolean flag, GptListener listener) {
        OkHttpUtils.post().url(BASE_URL + "chat")
                .addParams("content", content)
                .addParams("title", title)
                .addParams("count", flag ? "1" : "0")
                .addHeader("token", ResponseUtils.getUserToken())
                .build()
                .execute(callback(text(listener)));
    }

    /**
     * 查询功能的使用次数（maxNum 总次数，useNum 已用次数）
     */
    public static void cheFunction(String code, final BaseListener<UserFuctionBean> listener) {
        OkHttpUtils.post().url(BASE_URL + "function")
                .addParams("code", code)
                .addHeader("token", ResponseUtils.getUserToken())
                .build()
                .execute(callback(new BaseListener<JsonElement>() {
                    @Override
                    public void success(JsonElement data) {
                        // Gson maps the data element straight onto UserFuctionBean, so the field
                        // names in data must match the bean.
                        listener.success(new Gson().fromJson(data, UserFuctionBean.class));
                    }

                    @Override
                    public void error(String msg) {
                        listener.error(msg);
                    }
                }));
    }

    /**
     * 好评弹窗
     */
    public static void showDialog(final Activity activity) {
        // The positive button opens this app's own store page. The negative button's handler is
        // empty, so it only closes the dialog. setCanCancel(true) lets the dialog be cancelled as
        // well.
        SelectDialog.show(activity, "给个好评", "觉得好用的话，去应用市场给我们一个五星好评吧！", "去好评", (dialog, which) -> {
            toStore(activity.getPackageName(), activity);
        }, "下次再说", (dialog, which) -> {

        }).setCanCancel(true);
    }

    public static void addEvent(String event) {
        // The event is logged against the application context from App, so callers need no
        // Activity.
        MobclickAgent.onEvent(App.getContext(), event);
    }

    /**
     * 打开应用市场中 pkg 的详情页
     */
    public static void toStore(String pkg, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapts the JSON callback to GptListener by reading data with getAsString, which expects data
     * to be a JSON primitive such as a string.
     */
    private static BaseListener<JsonElement> text(final GptListener listener) {
        return new BaseListener<JsonElement>() {
            @Override
            public void success(JsonElement data) {
                listener.success(data.getAsString());
            }

            @Override
            public void error(String msg) {
                listener.error(msg);
            }
        };
    }

    /**
     * Network failures and unparseable bodies each produce a fixed message; otherwise the success
     * check on the body decides between passing on data and passing on msg.
     */
    private static StringCallback callback(final BaseListener<JsonElement> listener) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e);
                listener.error("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body goes through ResponseBaseUtils.getRealResponse before it is parsed
                // and checked.
                response = ResponseBaseUtils.getRealResponse(response);
                JsonObject json;
                try {
                    // Parsing comes first, so a body that is not JSON ends here with the service
                    // error and never reaches isSuccess.
                    json = new Gson().fromJson(response, JsonObject.class);
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e);
                    listener.error("服务异常，请稍后重试");
                    return;
                }
                // Success is judged by ResponseUtils.isSuccess on the body string. On failure, the
                // server's msg text is passed to the listener unchanged.
                if (ResponseUtils.isSuccess(response)) {
                    listener.success(json.get("data"));
                } else {
                    listener.error(json.get("msg").getAsString());
                }
            }
        };
    }
}
