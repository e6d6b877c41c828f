// Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils, not served): a form post, or a
// multipart post when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                String filename = (String) f[1];
                String mime = URLConnection.getFileNameMap().getContentTypeFor(filename);
                MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
                // No upload progress is reported, whereas okhttputils wraps the body so that
                // inProgress is called.
                multipart.addFormDataPart((String) f[0], filename, RequestBody.create(type, (File) f[2]));
            }
            body = multipart.build();
        }
        // Unlike okhttputils, a host ending in ".example" is redirected to the "backend.url"
        // property here.
        Request.Builder builder = new Request.Builder().url(OkHttpUtils.toBackend(HttpUrl.get(url))).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        return new RequestCall(builder.build());
    }
}
