// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): how its requests
// go out. The bean's fields become the form parameters of a POST to https://framework.example +
// path, sent through OkHttpUtils; the caller's callback gets the answer.
package com.zsxf.framework.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

class FrameworkRequest {
    private static final String BASE_URL = "https://framework.example";

    static void post(String path, Object bean, StringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(BASE_URL + path);
        for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
            builder.addParams(e.getKey(), e.getValue().getAsString());
        }
        builder.build().execute(callback);
    }
}
