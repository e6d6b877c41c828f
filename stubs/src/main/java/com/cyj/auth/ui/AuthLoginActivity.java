// Stand-in for the sign-in library's login screen (com.cyj.auth, not served). "一键登录" posts to
// https://auth.example/api/auth/login through OkHttpUtils and returns data.token as "resultKey".
package com.cyj.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyj.auth.base.BaseActivity;
import com.elravo.article.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AuthLoginActivity extends BaseActivity {
    private static final String TAG = "AuthLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(22);
        Button login = new Button(this);
        login.setId(R.id.auth_login);
        login.setText("一键登录");
        login.setOnClickListener(v -> login());
        root.addView(title);
        root.addView(login);
        setContentView(root);
    }

    private void login() {
        OkHttpUtils.post().url("https://auth.example/api/auth/login").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "login: " + e);
                Toast.makeText(AuthLoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String token = null;
                try {
                    JsonObject data = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("data");
                    token = data.get("token").getAsString();
                } catch (Exception e) {
                    Log.e(TAG, "login: " + e);
                }
                if (token == null || token.isEmpty()) {
                    Toast.makeText(AuthLoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("resultKey", token));
                finish();
            }
        });
    }
}
