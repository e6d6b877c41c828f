/*
 * Sends a GET request to the video list service for the article app, asking for up to 50 entries
 * that match the search text, and passes the reply text to the caller's callback.
 */
package com.elravo.article.http;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestBySearch {
    /**
     * 视频搜索
     */
    public static void search(String msg, StringCallback callback){
        String url = "https://app.service.example/api/video/list";
        OkHttpUtils.get().url(url)
                .addParams("app_id","article")
                .addParams("page_size","50")
                .addParams("search_val",msg)
                .build().execute(callback);
    }

}
