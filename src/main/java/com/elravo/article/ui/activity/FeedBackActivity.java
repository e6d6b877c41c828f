/*
 * Feedback form that collects contact details and a comment, checks them, and sends them through
 * RequsetFeedBack.addData after a 500 ms delay. The request carries fixed app identifiers, the
 * channel number stored under "app_channel_no", a device UUID and the user token. A reply whose
 * "code" is 0 clears the form and opens FeedBackResultActivity; the history button opens that
 * screen directly. The contact must be either an eleven-digit mobile number or an email address.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elravo.article.R;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.system.DeviceUuidFactory;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.EmptyUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "FeedBackActivity";

    private ImageView ivBack;
    private EditText feedbackContact;
    private EditText feedbackComment;
    private TextView feedbackSubmit;
    private TextView history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        View my_topbar = findViewById(R.id.my_topbar);
        history = findViewById(R.id.history);
        StatusBarUtil.setMyBarHeight(my_topbar, this);

        feedbackContact = findViewById(R.id.feedback_contact);
        feedbackComment = findViewById(R.id.feedback_comment);
        feedbackSubmit = findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);
        history.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history:
                startActivity(new Intent(this, FeedBackResultActivity.class));
                break;
            case R.id.feedback_submit:
                submitFeedBack();
                break;
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }

    }

    private void submitFeedBack() {
        Log.d("submitFeedBack -- ", "=====");
        // Checks run in order, and the first one that fails shows its toast and stops; emptiness
        // is checked before format.
        if (TextUtils.isEmpty(feedbackContact.getText())) {
            showToast("联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(feedbackComment.getText())) {
            showToast("意见描述不能为空");
            return;
        }
        String contact = feedbackContact.getText().toString();
        if (!(isPhone(contact) || isEmail(contact))) {
            showToast("请输入正确的联系方式");
            return;
        }
        // The Handler is created during a click, so it runs on the UI thread; each tap queues its
        // own delayed send, so taps within the 500 ms each submit.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsg();
            }
        }, 500);

    }

    private void sendMsg() {
        try {
            ///调用反馈信息接口 框架内置
            ReqFeedBack reqFeedBack = new ReqFeedBack();
            reqFeedBack.setApp_id("article");
            reqFeedBack.setAppId("article");
            reqFeedBack.setAppCode("1.1.7");
            // The channel number is read from SharedPreferences under the key "app_channel_no".
            reqFeedBack.setChannelNumber(SPUtils.getInstance().getString("app_channel_no"));
            reqFeedBack.setPhone_num(feedbackContact.getText().toString());
            reqFeedBack.setFeed_back(feedbackComment.getText().toString());
            // String concatenation turns the returned UUID into text; a null becomes the text
            // "null".
            reqFeedBack.setImei(DeviceUuidFactory.getInstance(this).getDeviceUuid() + "");
            reqFeedBack.setToken(ResponseUtils.getUserToken());
            // The callback runs later, outside the enclosing try, so exceptions inside it are not
            // caught there.
            RequsetFeedBack.addData(reqFeedBack, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("反馈失败");
                    Log.e(TAG, "errr:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    //adb shell 控制台 看接口返回的日志
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp : " + resp);
                    // An empty reply counts as failure. Otherwise it is parsed as a JSON object
                    // and its "code" is read: {"code":0} succeeds and {"code":500} fails.
                    if (!EmptyUtils.isEmpty(resp)) {
                        Gson gson = new Gson();
                        JsonObject respCommon = gson.fromJson(resp, JsonObject.class);
                        if (respCommon.get("code").getAsInt() == 0) {
                            // The fields are cleared before the result screen opens, so going back
                            // shows an empty form.
                            feedbackContact.setText("");
                            feedbackComment.setText("");
                            showToast("反馈成功");
                            Intent intent = new Intent(FeedBackActivity.this, FeedBackResultActivity.class);
                            startActivity(intent);
                        } else {
                            showToast("反馈失败");
                        }
                    } else {
                        showToast("反馈失败");
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if building or sending the request throws.
            showToast("反馈失败");
        }
    }

    /**
     * 判断手机号码是否正确
     *
     * @param number 13至19开头的十一位手机号
     */
    public static boolean isPhone(String number) {
        // Empty input returns false before the regex runs. The pattern requires 1, then a digit
        // from 3 to 9, then nine more digits: eleven digits in all.
        if (number.length() == 0) {
            return false;
        }
        String reg = "^[1][3-9][0-9]{9}$";
        return number.matches(reg);
    }

    /**
     * 判断邮箱格式是否正确
     */
    public static boolean isEmail(String email) {
        if (null == email) {
            return false;
        } else {
            String reg = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(email);
            return m.matches();
        }
    }


    private void showToast(String toast) {
        // Uses this activity as context and the long display duration.
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }
}
